/*
 * Shows the same kind of recommendation strip as the three-slot view, but with four slots from
 * view_home_guess_rec and 4 as the second guessLike argument. initLayout stores the slots in
 * recViews and loads them at once. The replace control shows a progress dialog, created on its
 * first tap, and then reloads. setRecommendContent is public so that callers can reload the strip,
 * and it does nothing until recViews is set.
 */
package com.mivilia.training.common.view;

import android.app.Dialog;
import android.content.Context;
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
import com.mivilia.training.common.utils.DialogUtils;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.StudyContentResult;

import java.util.List;

/**
 * 猜你想学
 */
public class GuessRecLikeView extends FrameLayout {

    private View view;
    private Dialog progressDialog;
    /**
     * Package-private and null when ll_guess has too few children; setRecommendContent returns
     * early in that case.
     */
    View[] recViews;

    public GuessRecLikeView(@NonNull Context context) {
        this(context, null);
    }

    public GuessRecLikeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        view = LayoutInflater.from(context).inflate(R.layout.view_home_guess_rec, null, false);
        addView(view);
        initLayout();
    }

    private void initLayout() {
        LinearLayout linearLayout = view.findViewById(R.id.ll_guess);
        if (linearLayout.getChildCount() > 2) {
            View recommend0 = linearLayout.getChildAt(0);
            View recommend1 = linearLayout.getChildAt(1);
            View recommend2 = linearLayout.getChildAt(2);
            View recommend3 = linearLayout.getChildAt(3);
            // The slots keep child order, so list item i goes to the i-th child.
            recViews = new View[]{recommend0, recommend1, recommend2, recommend3};
            setRecommendContent();
            view.findViewById(R.id.tv_guess_replace).setOnClickListener(v -> {
                if (progressDialog == null) {
                    progressDialog = DialogUtils.getProgressDialog(getContext());
                }
                progressDialog.show();
                setRecommendContent();
            });
        }
    }

    public void setRecommendContent() {
        // With this guard, an outside call does nothing when the layout had no slots.
        if (recViews == null) {
            return;
        }
        JYApi.getInstance().getHomeManager().guessLike(getContext(), 1, 4, 2, new ResponseCallBack<LzyResponse<StudyContentResult>>(getContext()) {
            @Override
            public void onResult(Object result) {
                // The dialog is null before the first replace tap, so earlier loads skip the
                // dismiss.
                if (GuessRecLikeView.this.progressDialog != null) {
                    GuessRecLikeView.this.progressDialog.dismiss();
                }
                List<StudyContentResult.StudyContent> list = ((StudyContentResult) result).getList();
                for (int i = 0; i < recViews.length; i++) {
                    // E.g. three items fill slots 0 to 2 and hide slot 3; an empty list hides all
                    // four.
                    if (i < list.size()) {
                        recViews[i].setVisibility(VISIBLE);
                        StudyContentResult.StudyContent studyContent = list.get(i);
                        TextView title = recViews[i].findViewById(R.id.tv_guess_title);
                        ImageView ivBg = recViews[i].findViewById(R.id.iv_guess_bg);
                        ImageView ivMode = recViews[i].findViewById(R.id.iv_guess_mode);
                        title.setText(studyContent.getTitle());
                        Utils.setStudyContentItem(GuessRecLikeView.this.getContext(), studyContent, recViews[i], ivBg, ivMode, title, null, null, null, null, 0);
                        // Set after the helper call so the type-based icon wins: type 2 gets
                        // audio, type 3 video, and any other type the transport image.
                        if (studyContent.getType() == 2) {
                            ivMode.setImageResource(R.mipmap.guess_icon_audio);
                        } else if (studyContent.getType() == 3) {
                            ivMode.setImageResource(R.mipmap.guess_icon_video);
                        } else {
                            ivMode.setImageResource(R.mipmap.transport);
                        }

                    } else {
                        recViews[i].setVisibility(GONE);
                    }
                }
            }
        });
    }
}
