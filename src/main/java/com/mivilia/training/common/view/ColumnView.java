/*
 * Shows up to two column cards on the home screen, using the first two children of ll_column,
 * filled by an asynchronous getContentContainer call. The constructor calls refreshLayout, which
 * requests data only when the layout already provides at least two children. In the callback the
 * whole view is hidden for an empty list, the see-all link and second card are shown or hidden by
 * list size, and each filled card opens ColumnActivity with its container as Convert.toJson
 * output, while see-all opens ColumnListActivity.
 */
package com.mivilia.training.common.view;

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
import com.mivilia.training.modules.home.ColumnActivity;
import com.mivilia.training.modules.home.ColumnListActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.ContentContainerResult;
import com.mivilia.training.provider.model.LzyResponse;

import java.util.List;

public class ColumnView extends FrameLayout {

    private View view;
    private View llSeeAll;

    public ColumnView(@NonNull Context context) {
        this(context, null);
    }

    public ColumnView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        view = LayoutInflater.from(context).inflate(R.layout.view_home_column, null, false);
        llSeeAll = (LinearLayout) view.findViewById(R.id.ll_see_all);
        addView(view);
        refreshLayout();
    }

    public void refreshLayout(){
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_column);

        // With fewer than two children there are no card slots to fill, so no request is sent and
        // the view keeps its inflated content.
        if (linearLayout.getChildCount() > 1){
            View recommend0 = linearLayout.getChildAt(0);
            View recommend1 = linearLayout.getChildAt(1);
            View[] views = {recommend0,recommend1};
            setRecommendContent(views);
        }
    }

    private void setRecommendContent(View[] views) {
        JYApi.getInstance().getHomeManager().getContentContainer(getContext(), 1, 20, new ResponseCallBack<LzyResponse<ContentContainerResult>>(getContext()) {
            @Override
            public void onResult(Object o) {
                // The callback hands back an Object, cast here to the model the callback is typed
                // for.
                ContentContainerResult result = (ContentContainerResult) o;
                List<ContentContainerResult.Container> contentList = result.getNodeList();

                // An empty list hides this whole view and returns before any listener or card is
                // set.
                if (contentList.size() == 0) {
                    ColumnView.this.setVisibility(GONE);
                    return;
                } else {
                    ColumnView.this.setVisibility(VISIBLE);

                }

                llSeeAll.setOnClickListener(v -> {
                    ColumnView.this.getContext().startActivity(new Intent(ColumnView.this.getContext(), ColumnListActivity.class));
                });

                // Only two cards exist, so see-all appears only when items would be left out: 3
                // items show it, 2 hide it.
                if (contentList.size() <= 2){
                    llSeeAll.setVisibility(GONE);
                }else{
                    llSeeAll.setVisibility(VISIBLE);
                }

                // With exactly one item the second card is hidden because the loop leaves it
                // unfilled; with two or more it is made visible again, undoing a hide from an
                // earlier response.
                if (contentList.size() == 1) {
                    views[1].setVisibility(GONE);
                } else if (contentList.size() > 1) {
                    views[1].setVisibility(VISIBLE);
                }
                // Bounded by both the two slots and the list size, so for 5 items only the first
                // two are shown and for 1 item only slot 0 is filled.
                for (int i = 0; i < views.length; i++) {
                    if (i < contentList.size()) {
                        ContentContainerResult.Container container = contentList.get(i);
                        TextView title = (TextView) views[i].findViewById(R.id.tv_study_title);
                        TextView tvDate = (TextView) views[i].findViewById(R.id.tv_study_date);
                        TextView content = (TextView) views[i].findViewById(R.id.tv_study_content);
                        ImageView ivBg = (ImageView) views[i].findViewById(R.id.iv_study_bg);

                        title.setText(container.getName());
                        content.setText(container.getDescription());
                        // The date line is the column_modify_time string, a space, then the date
                        // formatted by Utils.getColumnFormatDate.
                        tvDate.setText(ColumnView.this.getContext().getString(R.string.column_modify_time) + " " + Utils.getColumnFormatDate(ColumnView.this.getContext(), container.getModifyDate()));

                        Utils.setPicassoImage(ivBg, container.getBgUrl(), R.mipmap.load_column);
                        // Each card's listener captures its own container, so tapping a card opens
                        // that card's item.
                        views[i].setOnClickListener(v -> {
                            ColumnView.this.getContext().startActivity(new Intent(ColumnView.this.getContext(), ColumnActivity.class)
                                    .putExtra("container", Convert.toJson(container)));
                        });
                    }
                }
            }
        });

    }
}
