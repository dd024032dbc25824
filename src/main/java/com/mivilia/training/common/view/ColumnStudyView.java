/*
 * Appends one tappable card per StudyContent to the ll_column container, filling title, content
 * and a formatted modify date, then passing the card and its views to Utils.setStudyContentItem.
 * Tapping a card finishes the hosting Activity and starts StudyActivity for a result, passing the
 * item as Convert.toJson output.
 */
package com.mivilia.training.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilia.training.R;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.modules.home.StudyActivity;
import com.mivilia.training.provider.model.StudyContentResult;

import java.util.List;

public class ColumnStudyView extends FrameLayout {

    private View view;

    public ColumnStudyView(@NonNull Context context) {
        this(context,null);
    }

    public ColumnStudyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        view = LayoutInflater.from(context).inflate(R.layout.view_column_study, null, false);
        addView(view);
    }

    public void setContent(List<StudyContentResult.StudyContent> list){
        // A null list leaves the view unchanged; otherwise cards are added after any added
        // earlier, since nothing is removed.
        if (list == null) return;
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_column);
        for (StudyContentResult.StudyContent content : list){
            // This local view is one item's card and shadows the field that holds the inflated
            // root.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_column_study_item, null, false);
            linearLayout.addView(view);

            TextView title = (TextView) view.findViewById(R.id.tv_recommend_title);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_recommend_content);
            TextView date = (TextView) view.findViewById(R.id.tv_recommend_date);
            ImageView ivBg = (ImageView) view.findViewById(R.id.iv_recommend_bg);
            ImageView ivMode = (ImageView) view.findViewById(R.id.iv_recommend_mode);

            title.setText(content.getTitle());
            tvContent.setText(content.getContent());
            date.setText(Utils.getColumnFormatDate(getContext(), content.getModifydate()));

            Utils.setStudyContentItem(getContext(), content,
                    view, ivBg, ivMode, title, tvContent, null, null, null, 0);
            // The cast to Activity requires this view to live in an Activity context; finish is
            // called on it before the new screen is started with request code 201.
            view.setOnClickListener(v -> {
                ((Activity) getContext()).finish();
                Intent intent = new Intent(getContext(), StudyActivity.class);
                intent.putExtra("study", Convert.toJson(content));
                ((Activity)getContext()).startActivityForResult(intent, 201);
            });
        }
    }
}
