/*
 * Shows monthly training statistics in one pull-to-refresh list that switches between a
 * daily-question adapter and an exam/PK adapter, depending on the selected tab. The fields type,
 * page, depId and calendar are shared, and together they drive every request. getContentList picks
 * the fetch by type, and each fetch sends page, a page size of 20, depId and the calendar time in
 * seconds. Changing the tab, month or department resets page to 1 and fetches again, which clears
 * the current adapter before new rows are appended. Loading more only raises page. The chosen
 * department comes back from SelectorActivity as JSON in onActivityResult.
 */
package com.mivilia.training.modules.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.qqtheme.framework.picker.DatePicker;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.adapter.StatisticsEverydayAdapter;
import com.mivilia.training.common.adapter.StatisticsExamAdapter;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.common.utils.TransitionDate;
import com.mivilia.training.modules.message.selector.SelectorActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.manager.my.MyManager;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.SelectorDepResult;
import com.mivilia.training.provider.model.StatisticsEverydayResult;
import com.mivilia.training.provider.model.StatisticsExamPkListResult;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StatisticsActivity extends ToolBarActivity implements TabLayout.OnTabSelectedListener,
        PullLoadMoreRecyclerView.PullLoadMoreListener {

    @BindView(R.id.prl)
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.tv_dep)
    TextView tvDep;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_select_dep)
    LinearLayout llSelectDep;
    @BindView(R.id.ll_select_time)
    LinearLayout llSelectTime;

    private MyManager myManager;
    /**
     * Page number sent to the server: 1 means start over and clear the adapter, and onLoadMore
     * raises it by one each time.
     */
    private int page = 1;
    private int type;//0:每日，1:测验，2pk
    private StatisticsExamAdapter statisticsExamAdapter;
    private StatisticsEverydayAdapter statisticsEverydayAdapter;
    private Date date;
    /**
     * Holds the selected year and month; its millisecond time divided by 1000 is the seconds value
     * sent with every request and given to both adapters.
     */
    private Calendar calendar;
    /**
     * Department filter: it starts as the user's own department id and is replaced by the
     * selector's choice.
     */
    private int depId;
    /**
     * Computed once in onCreate from the starting depId and passed to the selector; it is not
     * updated when another department is picked.
     */
    private boolean isBoss;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        tvTitle.setText(R.string.Statistics);
        date = new Date();
        calendar = Calendar.getInstance();
        calendar.setTime(date);
        myManager = JYApi.getInstance().getMyManager();
        // userInfoResult and its department info are dereferenced here without checks, so both
        // must be present when the activity is created.
        depId = userInfoResult.getDepinfo().getId();
        // A department id of 0 counts as the whole organisation: it selects the "all" label and is
        // passed to the selector as selectorBoss.
        isBoss = depId == 0;
        initLayout();
    }

    private void initLayout() {
        llSelectDep.setOnClickListener(v -> {
            Intent intent = new Intent(StatisticsActivity.this, SelectorActivity.class);
            intent.putExtra("isSelector", true);
            intent.putExtra("selectorBoss", isBoss);
            intent.putExtra("selectorType", SelectorActivity.C_iSelector_StatisticsDep);
            // onActivityResult matches this request code to read the chosen department.
            startActivityForResult(intent, 1028);
        });
        llSelectTime.setOnClickListener(v -> onYearMonthPicker());
        tvDep.setText(depId == 0 ? getString(R.string.all) : userInfoResult.getDepinfo().getName());
        // The pattern puts the localized year and month words after the yyyy and MM fields, so the
        // label reads year, word, month, word.
        tvTime.setText(TransitionDate.DateToStr(date, "yyyy" + getString(R.string.year) + "MM" + getString(R.string.month_end)));
        pullLoadMoreRecyclerView.setLinearLayout();
        statisticsExamAdapter = new StatisticsExamAdapter(StatisticsActivity.this);
        // Integer division turns milliseconds into whole seconds; for example, 5,999 ms becomes 5.
        statisticsExamAdapter.setDate(calendar.getTimeInMillis() / 1000);
        statisticsExamAdapter.setDepId(depId);
        statisticsEverydayAdapter = new StatisticsEverydayAdapter(StatisticsActivity.this);
        statisticsEverydayAdapter.setDate(calendar.getTimeInMillis() / 1000);
        pullLoadMoreRecyclerView.setAdapter(statisticsEverydayAdapter);
        // The refresh indicator is shown before the first request; each response callback ends it
        // with setPullLoadMoreCompleted.
        pullLoadMoreRecyclerView.setRefreshing(true);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        // The first fetch runs before any tab exists, while type is still 0, so the daily list
        // loads.
        getContentList();
        initTabLayout();
    }

    private void initTabLayout() {
        // Each tab's tag is the type value that onTabSelected reads back.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.oneday_ti).setTag(0));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.exam_k).setTag(1));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.pk).setTag(2));
        // The listener is attached after the tabs, so the automatic selection of the first added
        // tab does not reach onTabSelected and repeat the first fetch.
        tabLayout.addOnTabSelectedListener(this);
    }

    private void getEveryDayExam() {
        // Page 1 means a fresh query, so the old rows are removed before the request; later pages
        // keep them and append.
        if (page == 1) {
            statisticsEverydayAdapter.clean();
            statisticsEverydayAdapter.notifyDataSetChanged();
        }
        myManager.getStatisticsEverydayList(this, page, 20, depId, calendar.getTimeInMillis() / 1000, new ResponseCallBack<LzyResponse<StatisticsEverydayResult>>(this) {
            @Override
            public void onResult(Object result) {
                StatisticsEverydayResult statisticsEverydayResult = (StatisticsEverydayResult) result;
                List<StatisticsEverydayResult.ListBean> list = statisticsEverydayResult.getList();
                if (list != null && list.size() > 0) {
                    statisticsEverydayAdapter.addStudyContentList(list);
                    // The insert range starts after the old rows: with 20 rows shown and 20
                    // returned, the count becomes 40 and the range covers positions 20 to 39.
                    statisticsEverydayAdapter.notifyItemRangeInserted(statisticsEverydayAdapter.getItemCount() - list.size(), list.size());
                }
                // Runs even when the list is empty, so once a response reaches onResult the
                // refresh or load-more indicator stops.
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private void getExamPkList() {
        if (page == 1) {
            statisticsExamAdapter.clean();
            statisticsExamAdapter.notifyDataSetChanged();
        }
        // type is sent along, so one request serves both the exam and the PK lists.
        myManager.getStatisticsExamPkList(this, page, 20, type, depId, calendar.getTimeInMillis() / 1000, new ResponseCallBack<LzyResponse<StatisticsExamPkListResult>>(this) {
            @Override
            public void onResult(Object result) {
                StatisticsExamPkListResult statisticsExamPkListResult = (StatisticsExamPkListResult) result;
                List<StatisticsExamPkListResult.ListBean> list = statisticsExamPkListResult.getList();
                if (list != null && list.size() > 0) {
                    statisticsExamAdapter.addStudyContentList(list);
                    statisticsExamAdapter.notifyItemRangeInserted(statisticsExamAdapter.getItemCount() - list.size(), list.size());
                }
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private void getContentList() {
        // Any type other than 0 goes to the exam/PK request.
        if (type == 0) {
            getEveryDayExam();
        } else {
            getExamPkList();
        }
    }


    public void onYearMonthPicker() {
        DatePicker picker = new DatePicker(this, 1);//年月模式
        picker.setCanceledOnTouchOutside(true);
        picker.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        picker.setCancelTextColor(ContextCompat.getColor(this, R.color.login_btn_default));//顶部取消按钮文字的颜色
        picker.setSubmitTextColor(ContextCompat.getColor(this, R.color.login_btn_default));//顶部确定按钮文字的颜色
        picker.setTitleTextColor(ContextCompat.getColor(this, R.color.login_btn_default));//顶部标题文字的颜色
        picker.setTopLineColor(ContextCompat.getColor(this, R.color.login_btn_default));//顶部线条的颜色

        picker.setRangeStart(2010, 10, 14);//开始范围
        picker.setRangeEnd(2040, 11, 11);//结束范围
        // Calendar months count from 0 while the picker counts from 1, hence the +1 here and the
        // -1 when a month is picked.
        picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
            @Override
            public void onDatePicked(String year, String month) {
                tvTime.setText(year + getString(R.string.year) + month + getString(R.string.month_end));
                page = 1;
                pullLoadMoreRecyclerView.setRefreshing(true);
                // The day goes to the 1st first, so a shorter month does not roll into the next.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                // The picker hands back strings; Integer.valueOf parses them and would throw
                // NumberFormatException on a non-numeric value.
                calendar.set(Calendar.YEAR, Integer.valueOf(year));
                calendar.set(Calendar.MONTH, Integer.valueOf(month) - 1);
                // Both adapters receive the new month, so whichever one is displayed matches the
                // header.
                statisticsEverydayAdapter.setDate(calendar.getTimeInMillis() / 1000);
                statisticsExamAdapter.setDate(calendar.getTimeInMillis() / 1000);
                getContentList();
            }
        });
        picker.show();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tag set in initTabLayout is unboxed to an int here; a tab without an Integer tag
        // would fail on this cast.
        type = (Integer) tab.getTag();
        page = 1;
        pullLoadMoreRecyclerView.setRefreshing(true);
        if (type == 0) {
            // A fresh adapter is created on each switch, so rows from the other tab or from
            // earlier pages never linger.
            statisticsEverydayAdapter = new StatisticsEverydayAdapter(StatisticsActivity.this);
            statisticsEverydayAdapter.setDate(calendar.getTimeInMillis() / 1000);
            pullLoadMoreRecyclerView.setAdapter(statisticsEverydayAdapter);
            getEveryDayExam();
        } else {
            statisticsExamAdapter = new StatisticsExamAdapter(StatisticsActivity.this);
            statisticsExamAdapter.setDate(calendar.getTimeInMillis() / 1000);
            // type and depId are set every time because the new exam adapter starts without them.
            statisticsExamAdapter.setType(type);
            statisticsExamAdapter.setDepId(depId);
            pullLoadMoreRecyclerView.setAdapter(statisticsExamAdapter);
            getExamPkList();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1, which clears the current adapter inside the fetch.
        page = 1;
        getContentList();
    }

    @Override
    public void onLoadMore() {
        // Only page changes here; type, depId and the month stay the same, so the next page
        // continues the same query.
        page++;
        getContentList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1028:
                // The selector can return without an Intent, for example when cancelled, and then
                // nothing changes.
                if (data == null) {
                    return;
                }
                // The department arrives as a JSON string under "dep" and is parsed into a
                // DepPerson; a null result leaves the filter as it was.
                SelectorDepResult.DepPerson result = Convert.fromJson(data.getStringExtra("dep"), SelectorDepResult.DepPerson.class);
                if (result != null) {
                    tvDep.setText(result.getName());
                    depId = result.getId();
                    page = 1;
                    pullLoadMoreRecyclerView.setRefreshing(true);
                    // Only the exam adapter stores depId; the daily list gets the department only
                    // through the request.
                    if (statisticsExamAdapter != null)
                        statisticsExamAdapter.setDepId(depId);
                    getContentList();
                }
                break;
        }
    }
}
