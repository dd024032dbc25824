/*
 * Shows one thought entry with its rank badge, author avatar and name, date, text and admiration
 * count, and lets the user toggle their admiration of it. The entry arrives as JSON in the
 * "content" extra with its zero-based rank in "index". When that yields null, it is fetched by
 * "contentId" and the rank is taken from the response. initLayout reads content, so it runs only
 * once content is set, either at once or inside the fetch callback. setAdmireView redraws the
 * count and button from content, and admire changes content only after the server call succeeds.
 */
package com.mivilia.training.modules.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.ThoughtsResult;

public class ThoughtDetailActivity extends ToolBarActivity {

    /**
     * Found with findViewById in onCreate rather than bound by annotation; ivHeadW is looked up
     * but not otherwise used here.
     */
    ImageView ivIcon, ivHead, ivHeadW;

    TextView tvIndex, tvName, tvThought, tvTime, tvAdmiration, tvAdmire;

    /**
     * The entry being shown, shared by initLayout, setAdmireView and the admire click handler;
     * admire mutates it in place.
     */
    ThoughtsResult.Thought content;

    /**
     * Zero-based rank: 0, 1 and 2 get medal badges, and the extra defaults to 0 when absent, which
     * selects the first-place badge.
     */
    private int index;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thought_detail);
        tvTitle.setText(getIntent().getStringExtra("title"));
        content = Convert.fromJson(getIntent().getStringExtra("content"), ThoughtsResult.Thought.class);
        index = getIntent().getIntExtra("index", 0);
        ivIcon = findViewById(R.id.iv_icon);
        ivHead = findViewById(R.id.iv_head);
        ivHeadW = findViewById(R.id.iv_head_w);
        tvIndex = findViewById(R.id.tv_thought_index);
        tvName = findViewById(R.id.tv_name);
        tvAdmiration = findViewById(R.id.tv_admiration);
        tvAdmire = findViewById(R.id.tv_admire);
        tvThought = findViewById(R.id.tv_thought);
        tvTime = findViewById(R.id.tv_time);
        // With no parsed entry, layout is deferred until the fetch returns, so the views keep
        // their layout defaults until then.
        if (content == null) {
            JYApi.getInstance().getHomeManager().getMyThought(this, getIntent().getIntExtra("contentId", 0), new DialogResponseCallBack<LzyResponse<ThoughtsResult.Thought>>(this) {
                @Override
                public void onResult(Object result) {
                    content = (ThoughtsResult.Thought) result;
                    // The response rank is one-based, so rank 1 gives index 0 (first-place badge)
                    // and rank 7 gives index 6 (shown as "7").
                    index = content.getRank() - 1;
                    // Name and avatar are filled from the inherited userInfoResult rather than
                    // from the response.
                    content.setEmpName(userInfoResult.getNickname());
                    content.setEmpAvatar(userInfoResult.getHeadimgurl());
                    initLayout();
                }
            });
        } else
            initLayout();
    }

    private void initLayout() {
        // Branches test exact values; any index other than 0, 1 or 2, negatives included, falls to
        // the numbered case.
        if (index == 0) {
            tvIndex.setBackgroundResource(R.mipmap.thoughts_icon_1st);
            tvIndex.setText("");
            ivIcon.setImageResource(R.mipmap.thoughts_icon_crown_1st);
        } else if (index == 1) {
            tvIndex.setBackgroundResource(R.mipmap.thoughts_icon_2nd);
            tvIndex.setText("");
            ivIcon.setImageResource(R.mipmap.thoughts_icon_crown_2nd);
        } else if (index == 2) {
            tvIndex.setBackgroundResource(R.mipmap.thoughts_icon_3rd);
            tvIndex.setText("");
            ivIcon.setImageResource(R.mipmap.thoughts_icon_crown_3rd);
        } else {
            // The transport image replaces any medal on both views, and the rank is shown as text
            // instead, e.g. index 4 displays "5".
            ivIcon.setImageResource(R.mipmap.transport);
            tvIndex.setBackgroundResource(R.mipmap.transport);
            tvIndex.setText((index + 1) + "");
        }
        Utils.setPicassoCicImage(ivHead, content.getEmpAvatar(), R.mipmap.load_gesture_head);
        tvTime.setText(Utils.getFormatDate(this, (content.getDate())));
        tvName.setText(content.getEmpName());
        // The four leading spaces indent the first line of the thought text.
        tvThought.setText("    " + content.getThought());
        setAdmireView();
        tvAdmire.setOnClickListener(v -> {
            // content.isAdmire() is read at click time, so each tap requests the opposite of the
            // state currently shown.
            admire(content, !content.isAdmire());
        });
    }

    /**
     * Called on first layout and after each successful toggle, so the count and button always
     * reflect content's current fields.
     */
    private void setAdmireView() {
        Utils.setAdmireTextViewSpannable(this, tvAdmiration, getString(R.string.get_admiration, content.getAdmiration() + ""));
        if (content.isAdmire()) {
            Drawable topDrawable = getResources().getDrawable(R.mipmap.thoughts_icon_like_selected);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first or it would not appear.
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            tvAdmire.setCompoundDrawables(null, topDrawable, null, null);
            tvAdmire.setText(R.string.cancel_admire);
        } else {
            Drawable topDrawable = getResources().getDrawable(R.mipmap.thoughts_icon_like_default);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            tvAdmire.setCompoundDrawables(null, topDrawable, null, null);
            tvAdmire.setText(R.string.sure_admire);
        }
    }

    /**
     * The local flag and count change only in the success callback, so a failed request leaves the
     * display untouched. Example: count 4 and isAdmire true gives 5; count 5 and isAdmire false
     * gives 4.
     */
    private void admire(ThoughtsResult.Thought thought, boolean isAdmire) {
        JYApi.getInstance().getHomeManager().admireThought(this, thought.getId(), isAdmire, new DialogResponseCallBack<LzyResponse<Object>>(this) {
            @Override
            public void onResult(Object object) {
                thought.setAdmire(isAdmire);
                thought.setAdmiration(isAdmire ? thought.getAdmiration() + 1 : thought.getAdmiration() - 1);
                setAdmireView();
            }
        });
    }

}
