/*
 * Shows one exam paper's summary and a paged list of its statistics rows, using the exam id from
 * the "id" intent extra. onCreate connects the pull-to-refresh list to the adapter, registers
 * itself as listener and loads page 1. onRefresh resets the page counter to 1 and onLoadMore
 * advances it, and both then call getPaperContent. Each reply rewrites the title, score,
 * time-limit and date-range headers and appends its rows. Page 1 first empties the adapter, so a
 * refresh replaces the list instead of extending it.
 */
package com.mivilia.training.modules.my.statistics;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.adapter.StatisticsPaperAdapter;
import com.mivilia.training.common.utils.TransitionDate;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.StatisticsExamResult;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.Date;
import java.util.List;

public class StatisticsPaperActivity extends ToolBarActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener{

    @BindView(R.id.prl)
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_time)
    TextView tvTime;
    private StatisticsPaperAdapter statisticsPaperAdapter;
    /**
     * Next page to request, counted from 1; page 1 means start over and clear the list.
     */
    private int page = 1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_paper);
        pullLoadMoreRecyclerView.setLinearLayout();
        statisticsPaperAdapter = new StatisticsPaperAdapter(this);
        // Shows the refresh spinner for the first load; setPullLoadMoreCompleted in the reply
        // hides it.
        pullLoadMoreRecyclerView.setRefreshing(true);
        pullLoadMoreRecyclerView.setAdapter(statisticsPaperAdapter);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        getPaperContent();
    }

    private void getPaperContent() {
        // The list is cleared before the request is sent, so during a refresh it stays empty until
        // the reply arrives.
        if (page == 1) {
            statisticsPaperAdapter.clean();
            statisticsPaperAdapter.notifyDataSetChanged();
        }
        // Requests 20 rows per page; a missing "id" extra sends 0.
        JYApi.getInstance().getMyManager().getStatisticsExam(this, page, 20, getIntent().getIntExtra("id",0),
                new ResponseCallBack<LzyResponse<StatisticsExamResult>>(this) {
                    @Override
                    public void onResult(Object result) {
                        StatisticsExamResult statisticsExamResult = (StatisticsExamResult) result;
                        tvTitle.setText(statisticsExamResult.getName());
                        tvState.setText(getString(R.string.all_score)+statisticsExamResult.getTotalscore()+getString(R.string.score) + "  " + getString(R.string.time_limit)+Utils.formatTime(statisticsExamResult.getLimittime()));
                        // Begin and end dates arrive as seconds and are multiplied by 1000L into
                        // the milliseconds Date takes; the long literal keeps the product in long
                        // arithmetic. The "yyyy/M/d" pattern prints month and day without zero
                        // padding.
                        tvTime.setText(getString(R.string.exam_paper_time)+TransitionDate.DateToStr(new Date(statisticsExamResult.getBegindate()*1000L), "yyyy/M/d")+
                                "-"+TransitionDate.DateToStr(new Date(statisticsExamResult.getEnddate()*1000L), "yyyy/M/d"));
                        List<StatisticsExamResult.SublistBean> sublist = statisticsExamResult.getList();
                        if(sublist!=null&&sublist.size()>0){
                            statisticsPaperAdapter.addStudyContentList(sublist);
                            // The start index assumes the new rows were appended at the end: with
                            // 20 rows shown and 20 received, the count is 40, so the inserted
                            // range starts at 20 and covers 20 rows.
                            statisticsPaperAdapter.notifyItemRangeInserted(statisticsPaperAdapter.getItemCount()-sublist.size(), sublist.size());
                        }
                        // Runs even when a page is empty, so the spinner or load-more footer stops
                        // either way.
                        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    }

                });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getPaperContent();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; an empty reply adds nothing, and the next
        // load-more asks for the page after that.
        page++;
        getPaperContent();
    }
}
