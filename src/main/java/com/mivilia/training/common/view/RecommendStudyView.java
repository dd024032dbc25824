/*
 * Shows up to three recommended study items from the home manager's guessLike request inside an
 * inflated layout, and offers a "replace" control that repeats the same request behind a progress
 * dialog. initLayout takes the first three children of the recommend container and passes them to
 * setRecommendContent. When the response arrives, setRecommendContent fills or hides each of those
 * slots. Tapping a filled slot finishes the hosting activity and opens StudyActivity with the item
 * as JSON, so the view's context must be an Activity for the cast in that listener to succeed.
 */
package com.mivilia.training.common.view;

import android.app.Activity;
import android.app.Dialog;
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
import com.mivilia.training.common.utils.DialogUtils;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.modules.home.StudyActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.StudyContentResult;

import java.util.List;

public class RecommendStudyView extends FrameLayout {

    private View view;
    /**
     * Created lazily on the first replace tap and reused after that; the first load has no dialog,
     * which is why the callback checks it for null before dismissing.
     */
    private Dialog progressDialog;

    public RecommendStudyView(@NonNull Context context) {
        this(context, null);
    }

    public RecommendStudyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent and then added as this frame's single child.
        view = LayoutInflater.from(context).inflate(R.layout.view_recommend_study,
                null, false);
        addView(view);
        initLayout();
    }

    private void initLayout() {
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_recommend);
        // Needs at least three children in the container; with fewer, no request is made and the
        // replace control gets no listener.
        if (linearLayout.getChildCount() > 2) {
            final View view1 = linearLayout.getChildAt(0);
            final View view2 = linearLayout.getChildAt(1);
            final View view3 = linearLayout.getChildAt(2);
            // The replace listener captures this same array, so every reload writes into the same
            // three slots.
            final View[] views = {view1, view2, view3};
            setRecommendContent(views);
            // The dialog is shown before the request is sent, and the response callback dismisses
            // it.
            view.findViewById(R.id.tv_recommend_replace).setOnClickListener((view -> {
                if (progressDialog == null) {
                    progressDialog = DialogUtils.getProgressDialog(getContext());
                }
                progressDialog.show();
                setRecommendContent(views);
            }));
        }
    }

    private void setRecommendContent(final View[] views) {
        JYApi.getInstance().getHomeManager().guessLike(
                getContext(), 1, 3, 1,
                new ResponseCallBack<LzyResponse<StudyContentResult>>(getContext()) {
                    @Override
                    public void onResult(Object obj) {
                        if (RecommendStudyView.this.progressDialog != null) {
                            RecommendStudyView.this.progressDialog.dismiss();
                        }
                        StudyContentResult studyContentResult = (StudyContentResult) obj;
                        final List<StudyContentResult.StudyContent> contentList = studyContentResult.getList();
                        // Slot i gets item i when the list has one, and any slot without an item
                        // is hidden; for example, with two items slots 0 and 1 are filled and slot
                        // 2 is GONE, and items past the third are ignored.
                        for (int i = 0; i < views.length; i++) {
                            if (i < contentList.size()) {
                                // Reset to VISIBLE because an earlier reload may have hidden this
                                // slot.
                                views[i].setVisibility(VISIBLE);
                                final StudyContentResult.StudyContent studyContent = contentList.get(i);
                                TextView tvTitle = (TextView) views[i].findViewById(R.id.tv_recommend_title);
                                TextView tvContent = (TextView) views[i].findViewById(R.id.tv_recommend_content);
                                ImageView ivRecommendBg = (ImageView) views[i].findViewById(R.id.iv_recommend_bg);
                                ImageView ivRecommendMode = (ImageView) views[i].findViewById(R.id.iv_recommend_mode);
                                tvTitle.setText(studyContent.getTitle());
                                tvContent.setText(studyContent.getContent());
                                // Passes this slot's views to the shared helper, with null and 0
                                // for the remaining parameters.
                                Utils.setStudyContentItem(RecommendStudyView.this.getContext(), studyContent, views[i],
                                        ivRecommendBg, ivRecommendMode, tvTitle, tvContent, null,
                                        null, null, 0);
                                // Replaced on every reload so the tap always uses the latest item;
                                // the hosting activity is finished first and then starts
                                // StudyActivity with request code 201.
                                views[i].setOnClickListener((view -> {
                                    ((Activity) RecommendStudyView.this.getContext()).finish();
                                    Intent intent = new Intent(RecommendStudyView.this.getContext(), StudyActivity.class);
                                    // The item is sent as a JSON string under the "study" key.
                                    intent.putExtra("study", Convert.toJson(studyContent));
                                    ((Activity) RecommendStudyView.this.getContext()).startActivityForResult(intent, 201);
                                }));
                            } else {
                                views[i].setVisibility(GONE);
                            }
                        }
                    }
                });
    }

}
