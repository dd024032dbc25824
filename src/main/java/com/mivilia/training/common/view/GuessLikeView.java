/*
 * Shows three recommended study items from the guessLike request and reloads them when the replace
 * control is tapped. initLayout takes the first three children of ll_guess as fixed slots and
 * fills them at once. Each reply fills the slots in order and hides any slot beyond the returned
 * list. A progress dialog, created on the first replace tap, is shown before each reload and
 * dismissed in both onResult and onFinish.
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
public class GuessLikeView extends FrameLayout {

    private View view;
    /**
     * Null until the first replace tap; the first load shows no dialog, so the callbacks check for
     * null.
     */
    private Dialog progressDialog;

    public GuessLikeView(@NonNull Context context) {
        this(context, null);
    }

    public GuessLikeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        view = LayoutInflater.from(context).inflate(R.layout.view_home_guess, null, false);
        addView(view);
        initLayout();
    }

    private void initLayout() {
        LinearLayout linearLayout = view.findViewById(R.id.ll_guess);
        // With fewer than three children no request is made and the replace control gets no
        // listener.
        if (linearLayout.getChildCount() > 2) {
            View recommend0 = linearLayout.getChildAt(0);
            View recommend1 = linearLayout.getChildAt(1);
            View recommend2 = linearLayout.getChildAt(2);
            // The listener captures this same array, so every reload writes into the same three
            // slots.
            View[] views = new View[]{recommend0, recommend1, recommend2};
            setRecommendContent(views);
            view.findViewById(R.id.tv_guess_replace).setOnClickListener(v -> {
                if (progressDialog == null) {
                    progressDialog = DialogUtils.getProgressDialog(getContext());
                }
                progressDialog.show();
                setRecommendContent(views);
            });
        }
    }

    private void setRecommendContent(View[] views) {
        // Differs from the four-slot view only in passing 3 instead of 4 as the second argument.
        JYApi.getInstance().getHomeManager().guessLike(getContext(), 1, 3, 2, new ResponseCallBack<LzyResponse<StudyContentResult>>(getContext()) {
            @Override
            public void onResult(Object result) {
                if (GuessLikeView.this.progressDialog != null) {
                    GuessLikeView.this.progressDialog.dismiss();
                }
                List<StudyContentResult.StudyContent> list = ((StudyContentResult) result).getList();
                for (int i = 0; i < views.length; i++) {
                    // E.g. a list of two items fills slots 0 and 1 and hides slot 2; an empty list
                    // hides all three.
                    if (i < list.size()) {
                        views[i].setVisibility(VISIBLE);
                        StudyContentResult.StudyContent studyContent = list.get(i);
                        TextView title = views[i].findViewById(R.id.tv_guess_title);
                        ImageView ivBg = views[i].findViewById(R.id.iv_guess_bg);
                        ImageView ivMode = views[i].findViewById(R.id.iv_guess_mode);
                        title.setText(studyContent.getTitle());
                        // The icon is set after this helper call, so the type-based icon is the
                        // one that is shown.
                        Utils.setStudyContentItem(GuessLikeView.this.getContext(), studyContent, views[i], ivBg, ivMode, title, null, null, null, null, 0);
                        // Type 2 gets the audio icon, type 3 the video icon, and any other type
                        // the transport image.
                        if (studyContent.getType() == 2) {
                            ivMode.setImageResource(R.mipmap.guess_icon_audio);
                        } else if (studyContent.getType() == 3) {
                            ivMode.setImageResource(R.mipmap.guess_icon_video);
                        } else {
                            ivMode.setImageResource(R.mipmap.transport);
                        }

                    } else {
                        views[i].setVisibility(GONE);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // A failed replace closes its dialog too.
                if (GuessLikeView.this.progressDialog != null) {
                    GuessLikeView.this.progressDialog.dismiss();
                }
            }
        });
    }
}
