/*
 * Builds a vertical list of category sections, each a titled grid of tappable category names three
 * to a row, from a CategoryResult. addCategory(CategoryResult) clears the content container, calls
 * setRecommendContent on the embedded GuessRecLikeView, stores the result and adds one section per
 * SubCategory through the overload. Each name's click listener opens CategoryActivity and reads
 * depName, depID, isHasPermission and categoryResult only when tapped, so setters called after the
 * grid is built still change the extras sent.
 */
package com.mivilia.training.common.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivilia.training.R;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.modules.study.CategoryActivity;
import com.mivilia.training.provider.model.CategoryResult;

import java.util.List;

public class BaseStudyView extends LinearLayout implements View.OnClickListener {
    private LinearLayout llBase;
    private GuessRecLikeView guessRecLikeView;
    private View view;
    private String depName;
    private int depID;
    /**
     * Defaults to true, so the permission extra is true unless setHasPermission(false) is called.
     */
    private boolean isHasPermission = true;
    private CategoryResult categoryResult;

    public BaseStudyView(Context context) {
        this(context,null);
    }

    public BaseStudyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Inflated with no parent and then added below with MATCH_PARENT params, so width and
        // height come from this class and not from the layout root.
        view = LayoutInflater.from(getContext()).inflate(R.layout.view_top_base_study, null, false);
        llBase = (LinearLayout) view.findViewById(R.id.ll_content);
        guessRecLikeView = (GuessRecLikeView) view.findViewById(R.id.grl);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDepName(String depName){
        this.depName = depName;
    }
    public void setDepID(int depID){
        this.depID = depID;
    }
    public void setHasPermission(boolean isHasPermission){
        this.isHasPermission = isHasPermission;
    }

    public void addCategory(CategoryResult result) {
        // Removing old sections first makes a repeated call replace the content rather than add to
        // it.
        llBase.removeAllViews();
        guessRecLikeView.setRecommendContent();
        this.categoryResult = result;
        if (result.getList() != null && result.getList().size() > 0){
            for (CategoryResult.SubCategory subCategory : result.getList()){
                addCategory(subCategory);
            }
        }
    }

    /**
     * 添加分割标题
     */
    public void addCategory(CategoryResult.SubCategory subCategory){
        String title = subCategory.getName();
        List<CategoryResult.Category> arr = subCategory.getSublist();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_base_study,null,false);
        llBase.addView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_study_category);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_study_container);
        tvTitle.setText(title);

        // Holds the current row and is only reassigned when a new row starts, so later items in
        // the same row reuse it.
        LinearLayout item = null;
        for (int i = 0;i<arr.size(); i++){
            //每行3个
            int childCount = i%3;
            // i%3 picks the slot within the row and a new row starts at slot 0; for 7 items, rows
            // start at i = 0, 3 and 6, and the last row fills only slot 0.
            if (childCount == 0){
                item = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_base_study_item, null, false);
                linearLayout.addView(item);
            }
            // Only filled slots are made visible, so unused slots in the last row keep the
            // visibility set by the row layout. Each slot must hold the name TextView at child 0
            // and the new-marker ImageView at child 1.
            RelativeLayout rl = (RelativeLayout) item.getChildAt(childCount);
            rl.setVisibility(VISIBLE);
            TextView textView = (TextView) rl.getChildAt(0);
            ImageView imageView = (ImageView) rl.getChildAt(1);
            // The category id is kept as the tag and read back with an int cast in the click
            // listener.
            textView.setTag(arr.get(i).getId());
            textView.setText(arr.get(i).getName());
            imageView.setVisibility(arr.get(i).isnew() ? VISIBLE : GONE);

            textView.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), CategoryActivity.class);
                intent.putExtra("subID", subCategory.getId());
                intent.putExtra("id", (int)v.getTag());
                intent.putExtra("category", Convert.toJson(categoryResult));
                intent.putExtra("depName", depName);
                intent.putExtra("depID", depID);
                intent.putExtra("permission", isHasPermission);
                getContext().startActivity(intent);
            });
        }
    }

    @Override
    public void onClick(View v) {

    }
}
