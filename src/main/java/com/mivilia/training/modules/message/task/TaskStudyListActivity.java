/*
 * Shows a list of study items handed over as a JSON extra, one inflated row per item, under a
 * title taken from another extra. Tapping a row opens StudyActivity for that item's ID. Each row
 * carries a coloured label for the item's task state.
 */
package com.mivilia.training.modules.message.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.modules.home.StudyActivity;
import com.mivilia.training.provider.model.StudyContentResult.StudyContent;

import java.util.List;

public class TaskStudyListActivity extends ToolBarActivity {
    @BindView(R.id.ll_task_study_list)
    LinearLayout linearLayout;

    private List<StudyContent> studyContentList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_study_list);
        // The "studyList" extra is parsed as a JSON array of StudyContent. The loop below is
        // skipped when the conversion yields null, so an empty screen is shown rather than a
        // crash.
        studyContentList = Convert.fromJson(getIntent().getStringExtra("studyList"), new TypeToken<List<StudyContent>>() {
        }.getType());
        tvTitle.setText(getIntent().getStringExtra("title"));
        if (studyContentList != null) {
            for (StudyContent studyContent : studyContentList) {
                setStudyItem(studyContent);
            }
        }
    }

    private void setStudyItem(StudyContent studyContent) {
        // The row is inflated without a parent and then added to the bound LinearLayout, so rows
        // stack in the same order as the list.
        View item = LayoutInflater.from(this).inflate(R.layout.view_select_content_item, null, false);
        linearLayout.addView(item);
        ImageView imageView = item.findViewById(R.id.iv_select_bg);
        TextView tvTitle = item.findViewById(R.id.tv_select_title);
        TextView tvContent = item.findViewById(R.id.tv_select_content);
        TextView tvState = item.findViewById(R.id.tv_study_state);
        // The checkbox frame of the shared selection-row layout is hidden and the state label is
        // shown, turning it into a read-only row.
        item.findViewById(R.id.fl_cb).setVisibility(View.GONE);
        tvState.setVisibility(View.VISIBLE);
        Utils.setPicassoImage(imageView, studyContent.getBgimg(), R.mipmap.load_cover);
        tvTitle.setText(studyContent.getTitle());
        tvContent.setText(studyContent.getContent());
        // The lambda captures this item's ID, so each row opens its own study content.
        item.setOnClickListener(v -> startActivity(new Intent(this, StudyActivity.class)
                .putExtra("studyID", studyContent.getId())));
        // Task states 2, 0 and 1 each map to a label text and colour, and state 2 alone uses the
        // login button colour. Any other state leaves the label with the text and colour it got
        // from the layout.
        switch (studyContent.getTaskstate()) {
            case 2:
                tvState.setText(R.string.studyed);
                tvState.setTextColor(ContextCompat.getColor(this, R.color.login_btn_default));
                break;
            case 0:
                tvState.setText(R.string.no_study);
                tvState.setTextColor(ContextCompat.getColor(this, R.color.home_tab_default));
                break;
            case 1:
                tvState.setText(R.string.no_study_finish);
                tvState.setTextColor(ContextCompat.getColor(this, R.color.home_tab_default));
                break;
        }
    }
}
