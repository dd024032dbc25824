/*
 * Shows one column's details. It fetches the column container from the home manager, fills the
 * title, date, cover, view count, description and content list, and lets the user share the column
 * as chat messages. The id comes from the "columnID" extra or, when that is 0 or missing, from a
 * container serialized as JSON in the "container" extra. Either way the fetched result replaces
 * the field and initLayout draws it. Sharing opens a picker for a result, and onActivityResult
 * sends one message per chosen user or group.
 */
package com.mivilia.training.modules.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.mivilia.training.R;
import com.mivilia.training.base.BaseActivity;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.common.view.ColumnStudyView;
import com.mivilia.training.modules.message.selector.SelectorActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.model.ContentContainerResult;
import com.mivilia.training.provider.model.LzyResponse;

/**
 * 专栏modules
 */
public class ColumnActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {


    /**
     * 0 when the extra is missing, which selects the JSON path.
     */
    private int columnId;
    /**
     * Null until the first offset callback; the full-scroll branch acts only when coming from
     * COLLAPSED.
     */
    private CollapsingToolbarLayoutState state;
    @BindView(R.id.tv_column_title)
    TextView tvColumnTitle;
    @BindView(R.id.tv_column_Date)
    TextView tvColumnDate;
    @BindView(R.id.iv_column_bg)
    ImageView ivBg;
    @BindView(R.id.iv_column_m)
    ImageView ivM;
    @BindView(R.id.tv_column_des)
    TextView tvDes;
    @BindView(R.id.tv_home_watch_all)
    TextView tvWatchAll;
    @BindView(R.id.tv_study_see)
    TextView tvSee;
    @BindView(R.id.csv)
    ColumnStudyView columnStudyView;
    @BindView(R.id.tv_STitle)
    TextView tvSTitle;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    /**
     * Holds the container parsed from the extra, if any, and then the one the fetch returns.
     * initLayout, the watch-all click and the share thread all read it.
     */
    private ContentContainerResult.Container container;
    /**
     * Request code that onActivityResult matches against the picker's result.
     */
    private static final int SHARE_REQUEST_CODE = 1016;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_detail);
        findViewById(R.id.iv_study_back).setOnClickListener((view) -> finish());
        columnId = getIntent().getIntExtra("columnID", 0);
        // The JSON extra is parsed only when no id was passed, and its id then drives the fetch,
        // so the extra is required in that case.
        if (columnId == 0) {
            container = Convert.fromJson(getIntent().getStringExtra("container"), ContentContainerResult.Container.class);
        }

        if (columnId != 0) {
            // The response replaces container, and the layout is drawn only after it arrives,
            // never from the parsed extra alone.
            JYApi.getInstance().getHomeManager().getContainerDetail(this, columnId, new DialogResponseCallBack<LzyResponse<ContentContainerResult.Container>>(this) {
                @Override
                public void onResult(Object object) {
                    container = (ContentContainerResult.Container) object;
                    initLayout();
                }
            });
        } else {
            JYApi.getInstance().getHomeManager().getContainerDetail(this, container.getId(), new DialogResponseCallBack<LzyResponse<ContentContainerResult.Container>>(this) {
                @Override
                public void onResult(Object object) {
                    container = (ContentContainerResult.Container) object;
                    initLayout();
                }
            });
        }

        // Registered straight away, without waiting for the fetch.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    private void initLayout() {
        // Drawing is skipped when the response gave no container.
        if (container == null) {
            return;
        }
        columnStudyView.setContent(container.getContentList());
        Utils.setPicassoImage(ivBg, container.getBgUrl(), R.mipmap.load_column);
        tvColumnTitle.setText(getString(R.string.guess_you_column) + "|" + container.getName());
        tvSTitle.setText(container.getName());
        tvColumnDate.setText(getString(R.string.column_modify_time) + " " + Utils.getColumnFormatDate(this, container.getModifyDate()));
        tvSee.setText(container.getSeeNum() + "");
        // Alpha 125 on the 0–255 scale makes the overlay about half transparent.
        ivM.getBackground().setAlpha(125);
        // Long descriptions show their first 100 characters plus the watch-all link. For example,
        // 150 characters shows 100 until the link is tapped, then all 150 with the link hidden.
        if (container.getDescription().length() > 100) {
            tvDes.setText(container.getDescription().substring(0, 100));
            tvWatchAll.setVisibility(View.VISIBLE);
            tvWatchAll.setOnClickListener(view -> {
                // Reads the field at click time, so it shows the latest container's text.
                tvDes.setText(this.container.getDescription());
                tvWatchAll.setVisibility(View.GONE);
            });
        } else {
            tvDes.setText(container.getDescription());
            tvWatchAll.setVisibility(View.GONE);
        }

        // Opens the contact and group picker, passing the logged-in username as owner.
        findViewById(R.id.iv_study_share).setOnClickListener(view -> {
            Intent intent = new Intent(ColumnActivity.this, SelectorActivity.class);
            intent.putExtra("isSelector", true);
            intent.putExtra("selectorType", SelectorActivity.C_iSelector_ContactAndGroup);
            intent.putExtra("owner", SharePreferenceUtils.getLoginEntity(ColumnActivity.this).getUsername());
            startActivityForResult(intent, SHARE_REQUEST_CODE);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker sends nothing.
        if (requestCode == SHARE_REQUEST_CODE && resultCode == RESULT_OK) {
            // There is nothing to share before a container has loaded.
            if (container == null) {
                return;
            }
            // Either array may be absent, and an absent one is skipped.
            final String[] newMembers = data.getStringArrayExtra("newmembers");
            final String[] groups = data.getStringArrayExtra("groups");

            // Sends off the UI thread, one message per recipient.
            new Thread(() -> {
                if (newMembers != null) {
                    for (String user : newMembers) {
                        //创建一条文本消息
                        EMMessage message = EMMessage.createTxtSendMessage(getString(R.string.column_share_link), user);
                        // Every message carries the same share attributes built from container;
                        // only the recipient differs.
                        message.setAttribute("isChatShare", true);
                        message.setAttribute("shareType", 2);
                        message.setAttribute("type", container.getType());
                        message.setAttribute("shareId", container.getId());
                        message.setAttribute("shareTitle", container.getName());
                        message.setAttribute("shareContent", container.getDescription());
                        message.setAttribute("attachmentUrl", "");
                        message.setAttribute("shareCover", container.getBgUrl());
                        //发送消息
                        EMClient.getInstance().chatManager().sendMessage(message);
                    }
                }
                if (groups != null) {
                    for (String group : groups) {
                        //创建一条群聊文本消息
                        EMMessage message = EMMessage.createTxtSendMessage(getString(R.string.column_share_link), group);
                        // Marks the message as a group chat, so the recipient string is treated as
                        // a group id.
                        message.setChatType(EMMessage.ChatType.GroupChat);
                        message.setAttribute("isChatShare", true);
                        message.setAttribute("shareType", 2);
                        message.setAttribute("type", container.getType());
                        message.setAttribute("shareId", container.getId());
                        message.setAttribute("shareTitle", container.getName());
                        message.setAttribute("attachmentUrl", "");
                        message.setAttribute("shareContent", container.getDescription());
                        message.setAttribute("shareCover", container.getBgUrl());
                        //发送消息
                        EMClient.getInstance().chatManager().sendMessage(message);
                    }
                }
                // The toast is posted back to the main looper once every message has been handed
                // to the chat manager.
                new Handler(Looper.getMainLooper()).post(() -> {
                    ToastUtils.showToast(this, getString(R.string.share_success));
                });
            }).start();
        }
    }

    /**
     * verticalOffset is 0 when fully expanded and reaches minus the total scroll range when fully
     * collapsed. With a range of 300, offset 0 gives EXPANDED, -150 gives COLLAPSED, and -300 then
     * gives INTERNEDIATE with the short title shown. A jump straight from EXPANDED to -300 leaves
     * the state EXPANDED and the title hidden.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        Log.i(TAG, "verticalOffset=" + verticalOffset + "rang=" + appBarLayout.getTotalScrollRange());
        if (verticalOffset == 0) {
            if (state != CollapsingToolbarLayoutState.EXPANDED) {
                state = CollapsingToolbarLayoutState.EXPANDED;//修改状态标记为展开
                tvSTitle.setVisibility(View.GONE);
            }
        } else if (Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange()) {
            if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                tvSTitle.setVisibility(View.GONE);
                state = CollapsingToolbarLayoutState.COLLAPSED;//修改状态标记为折叠
            }
        } else {
            // The title appears only on reaching full scroll from the partly collapsed state.
            if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                    tvSTitle.setVisibility(View.VISIBLE);
                    state = CollapsingToolbarLayoutState.INTERNEDIATE;//修改状态标记为中间
                }
            }
        }

    }

    /**
     * Last applied bar state, so title visibility changes only on transitions.
     */
    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }
}
