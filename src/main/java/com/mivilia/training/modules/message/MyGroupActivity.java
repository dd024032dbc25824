/*
 * Shows the chat groups the current user belongs to under two tabs, one for groups the user owns
 * and one for the rest. onCreate starts a background thread that fetches the groups from the
 * Hyphenate server and sorts them on the main thread into ownerList or joinedList. Every change of
 * what is shown goes through a handler message, which redraws the adapter from currentList; tab
 * selection only repoints currentList and posts that message. A search icon opens SelectorActivity
 * in search mode.
 */
package com.mivilia.training.modules.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.adapter.MyGroupAdapter;
import com.mivilia.training.common.entity.GroupEntity;
import com.mivilia.training.modules.message.selector.SelectorActivity;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群组
 */

public class MyGroupActivity extends ToolBarActivity implements TabLayout.OnTabSelectedListener, PullLoadMoreRecyclerView.PullLoadMoreListener {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.prl)
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;

    private MyGroupAdapter myGroupAdapter;
    private List<GroupEntity> ownerList = new ArrayList<>();

    private List<GroupEntity> joinedList = new ArrayList<>();

    private List<GroupEntity> currentList = new ArrayList<>();

    /**
     * Created with the activity on the main thread, so its messages run there; 0x404 is the only
     * code handled, and it replaces the adapter's rows with currentList and stops the spinner.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x404) {
                myGroupAdapter.clean();
                myGroupAdapter.notifyDataSetChanged();
                if (currentList.size() > 0) {
                    myGroupAdapter.addStudyContentList(currentList);
                    myGroupAdapter.notifyItemInserted(currentList.size() - 1);
                }
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group);
        tvTitle.setText(R.string.my_group);
        initTabLayout();
        myGroupAdapter = new MyGroupAdapter(this);
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        // Both pull and push refresh are off, so the empty onRefresh and onLoadMore are not
        // reached; the spinner shown next stays until the first handler message.
        pullLoadMoreRecyclerView.setPullRefreshEnable(false);
        pullLoadMoreRecyclerView.setPushRefreshEnable(false);
        pullLoadMoreRecyclerView.setRefreshing(true);
        pullLoadMoreRecyclerView.setAdapter(myGroupAdapter);
        new Thread(() -> {
            try {
                // Blocking network call, hence the separate thread.
                List<EMGroup> grouplist = EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                // 需异步处理: the lists are filled on the main thread, where the tabs read them
                runOnUiThread(() -> {
                    for (EMGroup emGroup : grouplist) {
                        final GroupEntity groupEntity = new GroupEntity();
                        groupEntity.setEmGroup(emGroup);
                        // A group whose owner equals the current user goes to the created list;
                        // every other group goes to the joined list.
                        if (EMClient.getInstance().getCurrentUser().equals(emGroup.getOwner())) {
                            ownerList.add(groupEntity);
                        } else {
                            joinedList.add(groupEntity);
                            // currentList points at one of the two lists rather than holding a copy,
                            // so it sees later additions; a created tab picked meanwhile stays.
                            if (tabLayout.getSelectedTabPosition() == 0) currentList = joinedList;
                        }
                    }
                    handler.sendEmptyMessage(0x404);
                });
            } catch (HyphenateException e) {
                // A failed fetch is printed, and the handler still shows the empty list and stops
                // the refresh indicator.
                e.printStackTrace();
                handler.sendEmptyMessage(0x404);
            }
        }).start();
    }

    private void initTabLayout() {
        // The joined tab is added first, so it sits at position 0 and is selected by default; tags
        // 1 and 2 tell the tabs apart in onTabSelected. The listener is attached after both tabs,
        // so that default selection does not call it.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.i_join_group).setTag(1));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.i_create_group).setTag(2));
        tabLayout.addOnTabSelectedListener(this);
    }

    @OnClick(R.id.iv_search)
    void searchClick() {
        // Opens the selector with type 2, isSelector false and the search selector type.
        Intent intent = new Intent(this, SelectorActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("isSelector", false);
        intent.putExtra("selectorType", SelectorActivity.C_iSelector_Search);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tag 1 shows the joined list and any other tag the created list; no copy is made, so the
        // handler draws whatever the chosen list holds when it runs.
        if ((int) tab.getTag() == 1) {
            currentList = joinedList;
        } else {
            currentList = ownerList;
        }
        handler.sendEmptyMessage(0x404);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
