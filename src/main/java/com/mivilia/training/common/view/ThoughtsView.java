/*
 * Shows a content item's thoughts panel: a button to submit or view one's own thought, and up to
 * three thought summaries, each with a name, a round avatar and an admiration count. The
 * constructor only inflates the layout and caches view references; nothing is loaded until
 * refreshLayout is called with the content. The getThoughtList response sets the button's label,
 * icon and target activity, fills the first three thoughts into fixed slots by position, and links
 * the entry area to the full thought list. Every navigation passes the content's title, and all
 * but the per-thought rows also pass its id.
 */
package com.mivilia.training.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilia.training.R;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.modules.home.SubmitThoughtActivity;
import com.mivilia.training.modules.home.ThoughtDetailActivity;
import com.mivilia.training.modules.home.ThoughtListActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.StudyContentResult;
import com.mivilia.training.provider.model.ThoughtsResult;

import java.util.List;

public class ThoughtsView extends FrameLayout {

    private View view;
    private TextView tvSubmit;
    private TextView tvAdmiration1;
    private TextView tvAdmiration2;
    private TextView tvAdmiration3;
    private ImageView ivHead1;
    private ImageView ivHead2;
    private ImageView ivHead3;
    private TextView tvName1;
    private TextView tvName2;
    private TextView tvName3;
    /**
     * Opens the full thought list; it gets a listener only after a response with at least one
     * thought.
     */
    private FrameLayout flInto;
    private LinearLayout linearLayout;

    public ThoughtsView(@NonNull Context context) {
        this(context, null);
    }

    public ThoughtsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        view = LayoutInflater.from(context).inflate(R.layout.view_thoughts,
                null, false);
        tvName1 = (TextView) view.findViewById(R.id.tv_name_1);
        tvName2 = (TextView) view.findViewById(R.id.tv_name_2);
        tvName3 = (TextView) view.findViewById(R.id.tv_name_3);
        tvAdmiration1 = (TextView) view.findViewById(R.id.tv_admire_1);
        tvAdmiration2 = (TextView) view.findViewById(R.id.tv_admire_2);
        tvAdmiration3 = (TextView) view.findViewById(R.id.tv_admire_3);
        ivHead1 = (ImageView) view.findViewById(R.id.iv_head_1);
        ivHead2 = (ImageView) view.findViewById(R.id.iv_head_2);
        ivHead3 = (ImageView) view.findViewById(R.id.iv_head_3);
        tvSubmit = (TextView) view.findViewById(R.id.tv_submit_thought);
        flInto = (FrameLayout) view.findViewById(R.id.fl_into);
        addView(view);
    }

    /**
     * Each call sends a new request, and its callback replaces the button and row listeners so
     * they point at this content.
     */
    public void refreshLayout(StudyContentResult.StudyContent content) {

        JYApi.getInstance().getHomeManager().getThoughtList(getContext(), content.getId(), 1, 4,
                new ResponseCallBack<LzyResponse<ThoughtsResult>>(getContext()) {
                    @Override
                    public void onResult(Object obj) {
                        ThoughtsResult thoughtsResult = (ThoughtsResult) obj;
                        // The response flag chooses the button: when true it shows the "my
                        // thought" label and opens ThoughtDetailActivity, otherwise it shows the
                        // submit label and opens SubmitThoughtActivity; both pass contentId and
                        // title.
                        if (thoughtsResult.isthought()) {
                            tvSubmit.setText(R.string.my_thought);
                            Drawable drawable = ThoughtsView.this.getContext().getResources().getDrawable(R.mipmap.transport);
                            // setCompoundDrawables draws the drawable at its current bounds, so
                            // the bounds are set to its minimum size first; without this the icon
                            // would have zero size.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvSubmit.setCompoundDrawables(drawable, null, null, null);
                            tvSubmit.setOnClickListener((v -> {
                                ThoughtsView.this.getContext().startActivity(new Intent(ThoughtsView.this.getContext(), ThoughtDetailActivity.class)
                                        .putExtra("contentId", content.getId()).putExtra("title", content.getTitle()));
                            }));
                        } else {
                            tvSubmit.setText(R.string.submit_thought);
                            Drawable drawable = ThoughtsView.this.getContext().getResources().getDrawable(R.mipmap.thoughts_icon_publish);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvSubmit.setCompoundDrawables(drawable, null, null, null);
                            tvSubmit.setOnClickListener((v -> {
                                ThoughtsView.this.getContext().startActivity(new Intent(ThoughtsView.this.getContext(), SubmitThoughtActivity.class)
                                        .putExtra("contentId", content.getId()).putExtra("title", content.getTitle()));
                            }));
                        }
                        List<ThoughtsResult.Thought> thoughtList = thoughtsResult.getList();
                        // A null or empty list leaves all three slots and the flInto listener as
                        // they were, either from an earlier refresh or from the layout.
                        if (thoughtList != null && thoughtList.size() > 0) {
                            // Position j fills slot j + 1 and positions past 2 are ignored; for
                            // example, with two thoughts slots 1 and 2 are filled and slot 3 keeps
                            // its earlier content.
                            for (int j = 0; j < thoughtList.size(); j++) {
                                ThoughtsResult.Thought thought = thoughtList.get(j);
                                if (j == 0) {
                                    tvName1.setText(thought.getEmpName());
                                    Utils.setPicassoCicImage(ivHead1, thought.getEmpAvatar(),
                                            R.mipmap.load_gesture_head);
                                    // The admiration number is formatted into the get_admiration
                                    // string as text, and the helper then styles the result.
                                    Utils.setAdmireTextViewSpannable(ThoughtsView.this.getContext(), tvAdmiration1,
                                            ThoughtsView.this.getContext().getString(R.string.get_admiration, "" + thought.getAdmiration()));
                                    ((ViewGroup) tvName1.getParent()).setOnClickListener(v -> {
                                        // The name's parent group is the tap target, so the whole
                                        // group opens the detail screen with index 0 and the
                                        // thought as JSON; unlike the button, this path sends no
                                        // contentId.
                                        ThoughtsView.this.getContext().startActivity(new Intent(ThoughtsView.this.getContext(), ThoughtDetailActivity.class)
                                                .putExtra("index", 0)
                                                .putExtra("content", Convert.toJson(thought))
                                                .putExtra("title", content.getTitle()));
                                    });
                                }
                                // Same as the first slot, using the second set of views and index
                                // 1.
                                if (j == 1) {
                                    tvName2.setText(thought.getEmpName());
                                    Utils.setPicassoCicImage(ivHead2, thought.getEmpAvatar(),
                                            R.mipmap.load_gesture_head);
                                    Utils.setAdmireTextViewSpannable(ThoughtsView.this.getContext(), tvAdmiration2,
                                            ThoughtsView.this.getContext().getString(R.string.get_admiration, "" + thought.getAdmiration()));
                                    ((ViewGroup) tvName2.getParent()).setOnClickListener(v -> {
                                        ThoughtsView.this.getContext().startActivity(new Intent(ThoughtsView.this.getContext(), ThoughtDetailActivity.class)
                                                .putExtra("index", 1)
                                                .putExtra("content", Convert.toJson(thought))
                                                .putExtra("title", content.getTitle()));
                                    });
                                }
                                // Same as the first slot, using the third set of views and index
                                // 2.
                                if (j == 2) {
                                    tvName3.setText(thought.getEmpName());
                                    Utils.setPicassoCicImage(ivHead3, thought.getEmpAvatar(),
                                            R.mipmap.load_gesture_head);
                                    Utils.setAdmireTextViewSpannable(ThoughtsView.this.getContext(), tvAdmiration3,
                                            ThoughtsView.this.getContext().getString(R.string.get_admiration, "" + thought.getAdmiration()));
                                    ((ViewGroup) tvName3.getParent()).setOnClickListener(v -> {
                                        ThoughtsView.this.getContext().startActivity(new Intent(ThoughtsView.this.getContext(), ThoughtDetailActivity.class)
                                                .putExtra("index", 2)
                                                .putExtra("content", Convert.toJson(thought))
                                                .putExtra("title", content.getTitle()));
                                    });
                                }

                            }
                            // Opens the full list with the content's own isthought flag, which is
                            // separate from the response flag that set up the button.
                            flInto.setOnClickListener(v -> {
                                ThoughtsView.this.getContext().startActivity(new Intent(ThoughtsView.this.getContext(), ThoughtListActivity.class)
                                        .putExtra("contentId", content.getId()).putExtra("title", content.getTitle())
                                        .putExtra("isthought", content.isthought()));
                            });
                        }
                    }
                });
    }

}
