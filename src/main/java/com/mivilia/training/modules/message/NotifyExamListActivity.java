/*
 * Shows a paged list of either notices or tasks. The kind is fixed at creation by comparing the
 * intent title with the task tab string. One page counter is shared by resume, pull-to-refresh,
 * load-more and the filter popup. Page 1 always clears the adapter before its request, and each
 * response is appended and ends the loading indicator. The filter popup sets status from the
 * tapped row's tag and refetches from page 1; only the task request sends status.
 */
package com.mivilia.training.modules.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.adapter.NotifyExamAdapter;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.ExamNotifyResult;
import com.mivilia.training.provider.model.LzyResponse;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.List;

public class NotifyExamListActivity extends ToolBarActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {


    @BindView(R.id.prl)
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;

    private PopupWindow popupWindow;
    /**
     * Pages start at 1; each request asks for 20 rows, and load-more moves to the next page.
     */
    private int page = 1;
    /**
     * Is 0 until a filter row is tapped; after that it holds that row's tag as an integer.
     */
    private int status;
    /**
     * 0 requests the notice list and 1 requests the task list.
     */
    private int type;
    private NotifyExamAdapter notifyExamAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_exam_list);

        String title = getIntent().getStringExtra("title");
        // Any title other than the task tab string leaves type at 0, the notice list.
        if (title.equals(getString(R.string.tab_task)))
            type = 1;//task
        tvTitle.setText(title);
        ivRight.setImageResource(R.mipmap.icon_sift);
        ivRight.setOnClickListener(v -> showPop());

        initLayout();
    }

    /**
     * Fetches the first page again on every resume, so the list is cleared first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        getNotifyExamList();
    }

    private void initLayout() {
        // The spinner stays on until setAdapterData calls setPullLoadMoreCompleted.
        pullLoadMoreRecyclerView.setLinearLayout();
        notifyExamAdapter = new NotifyExamAdapter(this);
        pullLoadMoreRecyclerView.setRefreshing(true);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        pullLoadMoreRecyclerView.setAdapter(notifyExamAdapter);
        // type is already set in onCreate before initLayout runs, so the adapter gets its final
        // value.
        notifyExamAdapter.setType(type);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getNotifyExamList();
    }

    @Override
    public void onLoadMore() {
        page++;
        getNotifyExamList();
    }

    private void getNotifyExamList() {
        // Clears and redraws before the request goes out, so a page 1 response never lands on
        // stale rows.
        if (page == 1) {
            notifyExamAdapter.clean();
            notifyExamAdapter.notifyDataSetChanged();
        }
        if (type == 0)
            JYApi.getInstance().getMessageManager().getNotifyList(this, page, 20, new ResponseCallBack<LzyResponse<ExamNotifyResult>>(this) {
                @Override
                public void onResult(Object object) {
                    setAdapterData((ExamNotifyResult) object);
                }
            });
        else
            JYApi.getInstance().getMessageManager().getTaskList(this, status, 0, 0, page, 20, new ResponseCallBack<LzyResponse<ExamNotifyResult>>(this) {
                @Override
                public void onResult(Object object) {
                    setAdapterData((ExamNotifyResult) object);
                }
            });
    }

    private void setAdapterData(ExamNotifyResult result) {
        List<ExamNotifyResult.ExamNotify> list = result.getList();
        // The insert range starts after the new rows are added: e.g. 20 rows plus 20 new gives a
        // count of 40, so the range is 20 to 39. A null or empty page inserts nothing, but the
        // indicator is still completed.
        if (list != null && list.size() > 0) {
            notifyExamAdapter.addStudyContentList(list);
            notifyExamAdapter.notifyItemRangeInserted(notifyExamAdapter.getItemCount() - list.size(), list.size());
        }
        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
    }

    private void showPop() {
        // The popup is built once and reused, so the check marks on the rows keep their last state
        // between showings.
        if (popupWindow == null) {

            View view = LayoutInflater.from(this).inflate(R.layout.view_task_pop, null, false);
            View vAll = view.findViewById(R.id.rl_all);
            View vExam = view.findViewById(R.id.rl_exam);
            View vPk = view.findViewById(R.id.rl_pk);
            View vTrain = view.findViewById(R.id.rl_train);
            View vMeeting = view.findViewById(R.id.rl_meeting);
            View vStudy = view.findViewById(R.id.rl_study);
            View vOther = view.findViewById(R.id.rl_other);

            ImageView ivAll = view.findViewById(R.id.iv_all);
            ImageView ivExam = view.findViewById(R.id.iv_exam);
            ImageView ivPk = view.findViewById(R.id.iv_pk);
            ImageView ivTrain = view.findViewById(R.id.iv_train);
            ImageView ivMeeting = view.findViewById(R.id.iv_meeting);
            ImageView ivStudy = view.findViewById(R.id.iv_study);
            ImageView ivOther = view.findViewById(R.id.iv_other);

            // The two arrays match by index; each ImageView's parent is its row view, which lets
            // the click handler mark the tapped row.
            View[] views = new View[]{vAll, vExam, vPk, vTrain, vMeeting, vStudy, vOther};
            ImageView[] imageViews = new ImageView[]{ivAll, ivExam, ivPk, ivTrain, ivMeeting, ivStudy, ivOther};

            for (int i = 0; i < views.length; i++) {
                views[i].setOnClickListener(v -> {
                    // The row tag must be a String holding an integer; Integer.valueOf throws on
                    // anything else.
                    status = Integer.valueOf((String) v.getTag());
                    for (int j = 0; j < imageViews.length; j++) {
                        if (v == imageViews[j].getParent())
                            imageViews[j].setImageResource(R.mipmap.sift_icon_choose);
                        else
                            imageViews[j].setImageResource(R.mipmap.transport);
                    }
                    page = 1;
                    getNotifyExamList();
                    popupWindow.dismiss();
                });
            }

            // The popup is as wide as the toolbar and seven 46dp rows tall; at a density of 2,
            // that is 92 px times 7, giving 644 px.
            popupWindow = new PopupWindow(view,
                    toolbar.getWidth(),
                    (int) getResources().getDimension(R.dimen.dimen_46dp) * 7
            );
            // With a background set and setOutsideTouchable(true), a touch outside the popup
            // dismisses it.
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.mipmap.transport));
            view.setFocusableInTouchMode(true);
            view.setFocusable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
        popupWindow.update();
        // The popup drops below the toolbar, shifted right by half the toolbar's width.
        popupWindow.showAsDropDown(toolbar, toolbar.getWidth() / 2, 0);
    }
}
