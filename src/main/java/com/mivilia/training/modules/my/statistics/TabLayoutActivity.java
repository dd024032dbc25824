/*
 * Shows two tabs of paged lists for one exam, in one of three modes chosen by the "type" intent
 * extra: joined or not joined, qualified or not qualified, or departments. The mode sets the
 * toolbar title, the tab captions, the adapter and the request: modes 0 and 1 call
 * getJoinCountRate, and mode 2 calls getJoinDep. Tab selection, refresh and load-more each update
 * the type or page field and then call getContentList. Each reply rewrites both tab captions with
 * their totals and adds rows for the selected tab only.
 */
package com.mivilia.training.modules.my.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.adapter.StatisticsTabAdapter;
import com.mivilia.training.common.adapter.StatisticsTabDepAdapter;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.StatisticsDepResult;
import com.mivilia.training.provider.model.StatisticsJoinCountRateResult;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.List;

public class TabLayoutActivity extends ToolBarActivity implements TabLayout.OnTabSelectedListener, PullLoadMoreRecyclerView.PullLoadMoreListener {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.prl)
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    /**
     * Custom tab views; every reply rewrites their captions with counts, so they must exist before
     * the first request is sent.
     */
    TextView tvTab1, tvTab2;
    /**
     * Tag of the selected tab: 1 for the first tab and 0 for the second. It starts at 1 because
     * the first tab is selected at start.
     */
    private int type = 1;
    private int page = 1;
    private StatisticsTabAdapter statisticsTabAdapter;
    private StatisticsTabDepAdapter statisticsTabDepAdapter;
    /**
     * Mode from the "type" extra, 0 when absent; any value other than 0, 1 or 2 leaves the title
     * and tab captions unset.
     */
    private int viewType;
    private String tabText1;
    private String tabText2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_tab);
        viewType = getIntent().getIntExtra("type", 0);
        switch (viewType) {
            case 0:
                tvTitle.setText(R.string.join_person);
                tabText1 = getString(R.string.joined);
                tabText2 = getString(R.string.not_join);
                break;
            case 1:
                tvTitle.setText(R.string.exam_qualified_rate);
                tabText1 = getString(R.string.qualified);
                tabText2 = getString(R.string.not_qualified);
                break;
            case 2:
                tvTitle.setText(R.string.join_dep);
                tabText1 = getString(R.string.all_join_dep);
                tabText2 = getString(R.string.i_manager_dep);
                break;
            default:
                break;
        }
        // Both adapters are built, but only the one for the current mode is attached and filled.
        statisticsTabAdapter = new StatisticsTabAdapter(this);
        statisticsTabDepAdapter = new StatisticsTabDepAdapter(this);
        pullLoadMoreRecyclerView.setLinearLayout();
        if (viewType == 2) {
            pullLoadMoreRecyclerView.setAdapter(statisticsTabDepAdapter);
        } else
            pullLoadMoreRecyclerView.setAdapter(statisticsTabAdapter);
        pullLoadMoreRecyclerView.setRefreshing(true);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        // initLayout runs after the captions are chosen, because the tab views use them, and
        // before the first load, because its reply writes to those views.
        initLayout();
        getContentList();
    }

    private void initLayout() {
        initTabLayout();
    }

    private void getContentList() {
        if (viewType == 2) {
            getJoinDep();
        } else
            getJoinCountRate();
    }

    private void getJoinCountRate() {
        if (page == 1) {
            statisticsTabAdapter.clean();
            statisticsTabAdapter.notifyDataSetChanged();
        }
        int examId = getIntent().getIntExtra("id", 0);
        // The view type sent to the server is one higher than the mode: mode 0 sends 1 and mode 1
        // sends 2.
        int viewtype = viewType + 1;
        int depId = getIntent().getIntExtra("depId", 0);
        JYApi.getInstance().getMyManager().getStatisticsJoinCountRate(this, page, 20, examId, viewtype, type, depId,
                new ResponseCallBack<LzyResponse<StatisticsJoinCountRateResult>>(TabLayoutActivity.this) {
                    @Override
                    public void onResult(Object result) {
                        StatisticsJoinCountRateResult statisticsJoinCountRateResult = (StatisticsJoinCountRateResult) result;
                        // Only a two-entry list is used, entry 0 for the first tab and entry 1 for
                        // the second; a list of any other size adds no rows but still stops the
                        // spinner.
                        if (statisticsJoinCountRateResult.getList().size() == 2) {
                            setTabLayoutTitle(tvTab1, tabText1,
                                            statisticsJoinCountRateResult.getList().get(0).getTotalnum());
                            setTabLayoutTitle(tvTab2,  tabText2, statisticsJoinCountRateResult.getList()
                                    .get(1).getTotalnum());
                            // 1 - type turns the tab tag into a list index: the first tab (tag 1)
                            // reads entry 0 and the second tab (tag 0) reads entry 1.
                            List<StatisticsJoinCountRateResult.ListBean.SublistBean> sublist = statisticsJoinCountRateResult.getList().get
                                    (1 - type).getSublist();
                            if (sublist != null && sublist.size() > 0) {
                                statisticsTabAdapter.addStudyContentList(sublist);
                                statisticsTabAdapter.notifyItemRangeInserted(statisticsTabAdapter.getItemCount() - sublist.size(), sublist.size());
                            }
                        }
                        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    }

                });
    }


    private void getJoinDep() {
        if (page == 1) {
            statisticsTabDepAdapter.clean();
            statisticsTabDepAdapter.notifyDataSetChanged();
        }
        int examId = getIntent().getIntExtra("id", 0);
        int depId = getIntent().getIntExtra("depId", 0);
        // The adapter receives the exam id again on every call, refresh and tab change included.
        statisticsTabDepAdapter.setExamId(examId);
        int t;
        // Maps the tab tag to the value the department request takes: the second tab (0) sends 2
        // and the first tab (1) sends 1.
        if(type==0){
            t=2;
        }else{
            t=1;
        }
        JYApi.getInstance().getMyManager().getStatisticsDep(this, examId, t,depId,
                new ResponseCallBack<LzyResponse<StatisticsDepResult>>(TabLayoutActivity.this) {
                    @Override
                    public void onResult(Object result) {
                        StatisticsDepResult statisticsDepResult = (StatisticsDepResult) result;
                        if (statisticsDepResult.getList().size() == 2) {
                            setTabLayoutTitle(tvTab1,  tabText1,
                                    statisticsDepResult.getList().get(0).getTotalnum());
                            setTabLayoutTitle(tvTab2, tabText2, statisticsDepResult.getList()
                                    .get(1).getTotalnum());
                            List<StatisticsDepResult.ListBean.SublistBean> sublist = statisticsDepResult.getList().get
                                    (1 - type).getSublist();
                            // The adapter gets the selected entry's type even on a load-more, when
                            // no rows are added.
                            statisticsTabDepAdapter.setType(statisticsDepResult.getList().get
                                    (1 - type).getType());
                            // The request has no page, so every reply holds the whole list: only
                            // page 1 adds it, and a load-more adds no row again.
                            if (page == 1 && sublist != null && sublist.size() > 0) {
                                statisticsTabDepAdapter.addStudyContentList(sublist);
                                statisticsTabDepAdapter.notifyItemRangeInserted(statisticsTabDepAdapter.getItemCount() - sublist.size(), sublist.size());
                            }
                        }
                        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    }

                });
    }


    /**
     * Builds a caption such as title(12); counts above 99 are shown as 99+, so 150 gives
     * title(99+).
     */
    private void setTabLayoutTitle(TextView tv, String title, int num) {
        String numText = num + "";
        if (num > 99) {
            numText = "99+";
        }
        Utils.setTextViewSpannable(this, tv, title + "(" + numText + ")");
    }

    private void initTabLayout() {
        // Inflated without a parent; setCustomView attaches each one to its tab.
        tvTab1 = (TextView) LayoutInflater.from(this).inflate(R.layout.view_search_tab, null, false);
        tvTab2 = (TextView) LayoutInflater.from(this).inflate(R.layout.view_search_tab, null, false);
        tvTab1.setText(tabText1);
        tvTab2.setText(tabText2);
        // The tags are boxed ints read back in onTabSelected: 1 for the first tab and 0 for the
        // second.
        tabLayout.addTab(tabLayout.newTab().setCustomView(tvTab1).setTag(1));
        tabLayout.addTab(tabLayout.newTab().setCustomView(tvTab2).setTag(0));
        // The listener is added after both tabs, so the first tab's automatic selection does not
        // trigger a load; onCreate makes the first load itself.
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Unboxes the tag set in initTabLayout; switching tabs restarts at page 1, which also
        // clears the list before the new rows arrive.
        type = (int) tab.getTag();
        page = 1;
        pullLoadMoreRecyclerView.setRefreshing(true);
        getContentList();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onRefresh() {
        page = 1;
        getContentList();
    }

    @Override
    public void onLoadMore() {
        // In department mode the request has no page, so this increment only stops later replies
        // from adding rows until a refresh or a tab change.
        page++;
        getContentList();
    }
}
