/*
 * Shows a learner's study statistics: two totals from the inherited userInfoResult, two bar charts
 * of study time and study pages over the last seven days, a pie chart of question counts by
 * status, and a list of study records. onCreate fixes the time window before initLayout runs, so
 * both bar-chart requests use the same start and end. initLayout configures each chart before
 * requesting its data, and the responses fill the bar charts and the list later, in callbacks. The
 * pie chart is filled at once from userInfoResult. The list adapter reads the studyRecordList
 * field on every call, so the list callback only has to replace that field and notify the adapter.
 */
package com.mivilia.training.modules.my;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.chart.DayAxisValueFormatter;
import com.mivilia.training.common.chart.MyAxisValueFormatter;
import com.mivilia.training.common.utils.TransitionDate;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.common.view.ScrollListView;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.StudyRecordResult;
import com.mivilia.training.provider.model.StudyStatisticsResult;
import com.mivilia.training.provider.model.UserInfoResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Registered as the value-selection listener on all three charts.
 */
public class StudyRecordActivity extends ToolBarActivity implements OnChartValueSelectedListener {

    @BindView(R.id.tv_study_times)
    TextView tvStudyTime;
    @BindView(R.id.tv_study_days)
    TextView tvStudyDay;
    @BindView(R.id.bc_study_time)
    BarChart bcStudyTime;
    @BindView(R.id.bc_study_page)
    BarChart bcStudyPage;
    @BindView(R.id.pc_exam)
    PieChart pcExam;
    @BindView(R.id.slv)
    ScrollListView scrollListView;
    @BindView(R.id.sv)
    ScrollView scrollView;
    @BindView(R.id.ll_pie)
    LinearLayout llPie;
    /**
     * End of the statistics window, taken once when the activity is created.
     */
    private Date date;
    /**
     * Start of the statistics window, moved back seven days from date in onCreate.
     */
    private Calendar calendar;
    /**
     * Backs the adapter; the list response replaces it rather than appending to it, and only when
     * the response has records.
     */
    private List<StudyRecordResult.StudyRecord> studyRecordList = new ArrayList<>();
    /**
     * Page number sent with the record request; nothing in this class changes it from 1.
     */
    private int page = 1;
    /**
     * Becomes true after the first list response, so the scroll to the top happens only once.
     */
    private boolean flag;
    private StudyRecordAdapter studyRecordAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_record);
        date = new Date();
        calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Subtracting from the day field relies on Calendar's default lenient mode to roll into
        // the previous month: on the 3rd the field becomes -4, which normalizes to seven days
        // earlier in the month before.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 7);
        initLayout();
    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        tvTitle.setText(R.string.study_record);
        // Appended after the text the label already holds in the layout, separated by two spaces.
        tvStudyTime.append("  " + Utils.formatTime1(userInfoResult.getStudytime()));
        tvStudyDay.append("  " + userInfoResult.getStudydays() + getString(R.string.day_t));
        // Each bar chart's axes, formatters and listener are set before its request starts, so
        // setBarData only has to supply the data set.
        initBarChart(bcStudyTime);
        getStudyTimes(bcStudyTime);
        initBarChart(bcStudyPage);
        getStudyPages(bcStudyPage);
        initPieChart(pcExam);
        initListView();
        // The pie section is hidden only for leaders whose permissions lack the question flag; it
        // stays visible if the user info or its permissions object is null.
        if (userInfoResult != null && userInfoResult.getPermissions() != null)
            if (userInfoResult.isleader() && !userInfoResult.getPermissions().isquestion()) {
                llPie.setVisibility(View.GONE);
            }
    }

    /**
     * 初始化BarChart
     *
     * @param mChart
     */
    private void initBarChart(BarChart mChart) {
        mChart.setOnChartValueSelectedListener(this);
        // An empty no-data text keeps the chart blank until data arrives, and it stays blank when
        // the response list is empty.
        mChart.setNoDataText("");
        mChart.setDrawBarShadow(false);
        mChart.getDescription().setEnabled(false);
        // MPAndroidChart stops drawing value labels once more than 60 entries are visible.
        mChart.setMaxVisibleValueCount(60);
        // scaling can now only be done on x- and y-axis separately
        mChart.setPinchZoom(false);

        mChart.setDrawBarShadow(false);
        mChart.setDrawGridBackground(false);

        // Formats the x-values, which are the day counts built in getStudyTimes and getStudyPages.
        IAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(mChart);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // only intervals of 1 day
        xAxis.setLabelCount(7);
        xAxis.setValueFormatter(xAxisFormatter);

        IAxisValueFormatter custom = new MyAxisValueFormatter();

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setValueFormatter(custom);
        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        // The legend is turned off, so the legend settings after this line take effect only if it
        // is enabled again.
        l.setEnabled(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);
        mChart.animateY(2500);

    }

    /**
     * 学习时长统计图
     *
     * @param mChart
     */
    private void getStudyTimes(BarChart mChart) {
        // Both ends of the window are sent as whole seconds since the epoch.
        long endTime = date.getTime() / 1000;
        long startTime = calendar.getTime().getTime() / 1000;
        JYApi.getInstance().getMyManager().getStudyTimes(this, startTime, endTime, new ResponseCallBack<LzyResponse<StudyStatisticsResult>>(this) {
            @Override
            public void onResult(Object result) {
                StudyStatisticsResult statisticsResult = (StudyStatisticsResult) result;
                List<StudyStatisticsResult.StudyStatistics> list = statisticsResult.getList();
                ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
                if (list != null && list.size() > 0) {
                    for (StudyStatisticsResult.StudyStatistics studyStatistics : list) {
                        // Converts the record's date in seconds to a whole day count and adds one:
                        // 1641600000 / 86400 = 19000, giving an x-value of 19001.
                        long date = studyStatistics.getStudydate() / 60 / 60 / 24 + 1;
                        // The y-value is the timespan divided by 60, so 3600 becomes 60. The third
                        // argument stores 1 as the entry's data, which marks it as a study-time
                        // entry.
                        yVals1.add(new BarEntry(date, studyStatistics.getTimespan() / 60, 1));
                    }
                    // Reached only when the list has entries, so an empty response leaves the
                    // chart blank.
                    setBarData(mChart, yVals1, "#c7e4a7", StudyRecordActivity.this.getString(R.string.study_times));
                }
            }
        });
    }

    /**
     * 学习页数统计图
     *
     * @param mChart
     */
    private void getStudyPages(BarChart mChart) {
        long endTime = date.getTime() / 1000;
        long startTime = calendar.getTime().getTime() / 1000;
        JYApi.getInstance().getMyManager().getStudyPages(this, startTime, endTime, new ResponseCallBack<LzyResponse<StudyStatisticsResult>>(this) {
            @Override
            public void onResult(Object result) {
                StudyStatisticsResult statisticsResult = (StudyStatisticsResult) result;
                List<StudyStatisticsResult.StudyStatistics> list = statisticsResult.getList();
                ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
                if (list != null && list.size() > 0) {
                    for (StudyStatisticsResult.StudyStatistics studyStatistics : list) {
                        long date = studyStatistics.getStudydate() / 60 / 60 / 24 + 1;
                        // The y-value is the article count, and the entry's data is 2, which marks
                        // it as a study-page entry.
                        yVals1.add(new BarEntry(date, studyStatistics.getArticlenum(), 2));
                    }
                    setBarData(mChart, yVals1, "#b3d7ff", StudyRecordActivity.this.getString(R.string.study_pages));
                }

            }
        });
    }

    /**
     * 配置数据
     *
     * @param mChart
     * @param yVals1
     * @param color
     * @param bar
     */
    private void setBarData(BarChart mChart, ArrayList<BarEntry> yVals1, String color, String bar) {
        // If the chart already has a data set, only its values are swapped and both the data and
        // the chart are notified; the first set's colour and label are kept.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            // On the first call, builds a single-set BarData whose bars and value text use the
            // given hex colour and whose label is the given string.
            set1 = new BarDataSet(yVals1, bar);
            set1.setDrawIcons(false);
            set1.setColors(new int[]{ColorTemplate.rgb(color)});
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextColor(ColorTemplate.rgb(color));
            IAxisValueFormatter custom = new MyAxisValueFormatter();
            data.setValueFormatter(custom);
            mChart.setData(data);
            // Makes the bars fit the x-range so the first and last bars are not cut off at the
            // edges.
            mChart.setFitBars(true);
            mChart.notifyDataSetChanged();
        }
    }

    /**
     * 初始化PieChart
     *
     * @param mChart
     */
    private void initPieChart(PieChart mChart) {
        // Slice values are converted to percentages of the total, but drawing of those values is
        // turned off in setData.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);
        mChart.setNoDataText("");
        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        // A hole radius of 0 draws a solid pie, even though the hole is enabled with a white
        // colour.
        mChart.setHoleRadius(0f);
        mChart.setTransparentCircleRadius(0f);

        mChart.setDrawCenterText(false);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        // add a selection listener
        mChart.setOnChartValueSelectedListener(this);
        // Fills the chart synchronously from userInfoResult, unlike the bar charts, which wait for
        // a response.
        setData(mChart);
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend l = mChart.getLegend();
        // The legend to the right of the chart is where each slice's label text, with its count
        // and percent, is shown, since the slice labels themselves are made transparent and
        // zero-sized below.
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        //设置显示饼状图Value的字体颜色
        mChart.setEntryLabelColor(Color.TRANSPARENT);
        //设置显示饼状图Value的文字大小
        mChart.setEntryLabelTextSize(0f);
    }

    /**
     * 学习记录列表
     */
    private void initListView() {
        studyRecordAdapter = new StudyRecordAdapter();
        scrollListView.setAdapter(studyRecordAdapter);
        // Requests page 1 with 20 records. The loading dialog callback fills the list when the
        // response comes back.
        JYApi.getInstance().getMyManager().getStudyRecord(this, page, 20, new DialogResponseCallBack<LzyResponse<StudyRecordResult>>(this) {
            @Override
            public void onResult(Object result) {
                StudyRecordResult studyRecordResult = (StudyRecordResult) result;
                List<StudyRecordResult.StudyRecord> list = studyRecordResult.getList();
                // With no records, the empty view fl_empty stays visible and the list keeps its
                // previous contents.
                if (list != null && list.size() > 0) {
                    StudyRecordActivity.this.findViewById(R.id.fl_empty).setVisibility(View.GONE);
                    studyRecordList = list;
                    studyRecordAdapter.notifyDataSetChanged();
                }
                // On the first response only, the ScrollView is sent back to the top 10 ms later,
                // once the new rows have been handled.
                if (!flag) {
                    new Handler().postDelayed(
                            () -> scrollView.scrollTo(0, 0), 10);
                    flag = true;
                }

            }
        });
    }

    /**
     * Required by OnChartValueSelectedListener; selecting a bar or a slice has no further effect.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Builds at most one pie slice per status from userInfoResult's question list, then replaces
     * the chart's data and clears highlights. An empty or null list gives an empty data set, so
     * the chart shows nothing.
     */
    private void setData(PieChart mChart) {
        List<UserInfoResult.QuestionEveryday> questioneveryday = userInfoResult.getQuestioneveryday();
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        if (questioneveryday != null && questioneveryday.size() > 0) {
            PieEntry rightPie = null, wrongPie = null, noDonePie = null;
            for (UserInfoResult.QuestionEveryday question : questioneveryday) {
                StringBuffer content = new StringBuffer();
                // Status -1, 0 and 1 each fill their own slot. If a status appears twice, the
                // later item overwrites the earlier one, and any other status is ignored.
                switch (question.getStatus()) {
                    case -1:
                        content.append(getString(R.string.no_done_z) + " ");
                        content.append(question.getNum() + getString(R.string.ti) + " ");
                        content.append(question.getPercent() + "%");
                        // The slice value is the percent from the data; the label combines the
                        // status text, the count and the percent, for example a count of 5 and 25
                        // gives a label ending in 25%.
                        noDonePie = new PieEntry(question.getPercent(), content.toString());
                        break;
                    case 0:
                        content.append(getString(R.string.wrong_z) + " ");
                        content.append(question.getNum() + getString(R.string.ti) + " ");
                        content.append(question.getPercent() + "%");
                        wrongPie = new PieEntry(question.getPercent(), content.toString());
                        break;
                    case 1:
                        content.append(getString(R.string.right_z) + " ");
                        content.append(question.getNum() + getString(R.string.ti) + " ");
                        content.append(question.getPercent() + "%");
                        rightPie = new PieEntry(question.getPercent(), content.toString());
                        break;
                }
            }
            // Entries are added in the order right, wrong, not done; a status without questions
            // today has no entry.
            if (rightPie != null) entries.add(rightPie);
            if (wrongPie != null) entries.add(wrongPie);
            if (noDonePie != null) entries.add(noDonePie);
        }

        // The empty label keeps the data set itself out of the legend text.
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // Colours are applied by position, not by status. With all three slices, right gets
        // ffca86; if there is no right slice, wrong takes ffca86 and not-done takes ffe2bc.
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(ColorTemplate.rgb("ffca86"));
        colors.add(ColorTemplate.rgb("ffe2bc"));
        colors.add(ColorTemplate.rgb("fff2e1"));
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setDrawValues(false);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        mChart.invalidate();
    }

    /**
     * 学习记录适配器
     */
    class StudyRecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The list is read on each call, so it follows the replacement made in initListView.
            return studyRecordList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; only a new row is inflated.
            if (convertView == null) {
                // Inflated without a parent, so the row's layout parameters come from the list
                // when it is added.
                convertView = LayoutInflater.from(StudyRecordActivity.this).inflate(R.layout.view_study_record_item, null, false);
            }
            StudyRecordResult.StudyRecord studyRecord = studyRecordList.get(position);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            tvTitle.setText(studyRecord.getName());
            // The record date is in seconds and is multiplied by 1000L to get milliseconds for
            // Date; for example 1500000000 becomes 1500000000000.
            tvTime.setText(TransitionDate.DateToStr(new Date(studyRecord.getDate() * 1000L), "yyyy-MM-dd HH:mm:ss"));
            return convertView;
        }
    }

}
