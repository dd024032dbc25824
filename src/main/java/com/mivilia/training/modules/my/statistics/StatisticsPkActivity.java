/*
 * Shows the department comparison for one exam, read from the "id" intent extra: a score-range pie
 * chart, summary figures, a bar chart of department scores and a bar chart of department pass
 * rates. onCreate sets the toolbar action that opens the paper view and styles the three charts.
 * getPkContent then sends a single request, and its reply fills every view. The two tappable rows
 * open TabLayoutActivity with the same exam and department ids, choosing its mode through the
 * "type" extra.
 */
package com.mivilia.training.modules.my.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.StatisticsExamPkContentResult;

import java.util.ArrayList;
import java.util.List;

public class StatisticsPkActivity extends ToolBarActivity {

    @BindView(R.id.ll_join_dep)
    LinearLayout llJoinCount;
    @BindView(R.id.tv_join_count)
    TextView tvJoinCount;
    @BindView(R.id.tv_join_rate)
    TextView tvJoinRate;
    @BindView(R.id.tv_join_highest)
    TextView tvHighest;
    @BindView(R.id.tv_lowest)
    TextView tvLowest;
    @BindView(R.id.tv_average_score)
    TextView tvAverage;
    @BindView(R.id.ll_qualified_rate)
    LinearLayout llQualified;
    @BindView(R.id.tv_qualified_rate)
    TextView tvQualified;
    @BindView(R.id.pc_exam)
    PieChart pieChart;
    @BindView(R.id.bc)
    BarChart barChart;
    @BindView(R.id.bc_rate)
    BarChart barChartRate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_pk);
        // tvRight and tvTitle come from ToolBarActivity; here the right-hand toolbar text becomes
        // a link to StatisticsPaperActivity for the same exam id.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.see_exam_paper);
        tvRight.setOnClickListener(v->startActivity(new Intent(this, StatisticsPaperActivity.class).putExtra
                ("id",getIntent().getIntExtra("id",0))));
        // The charts are styled before the request, so the data set in the reply is drawn with
        // that styling.
        initChart();
        getPkContent();
    }

    private void initChart() {
        Utils.initPieChart(pieChart);
        Utils.initBarChart(barChart);
        Utils.initBarChart(barChartRate);
    }

    private void getPkContent() {
        // One request loads everything this screen shows; there is no paging or refresh here.
        JYApi.getInstance().getMyManager().getStatisticsExamPkContent(this, getIntent().getIntExtra("id", 0), 0,
                new DialogResponseCallBack<LzyResponse<StatisticsExamPkContentResult>>(this) {
            @Override
            public void onResult(Object result) {
                // Declared final because the two axis formatters below capture it and look
                // department names up from it after this method returns.
                final StatisticsExamPkContentResult statisticsExamPkContentResult = (StatisticsExamPkContentResult) result;
                List<StatisticsExamPkContentResult.ScorerangesBean> scoreranges = statisticsExamPkContentResult
                        .getScoreranges();
                setData(scoreranges);
                tvTitle.setText(statisticsExamPkContentResult.getName());
                tvJoinRate.setText(statisticsExamPkContentResult.getParticipaterate() + "%");
                tvHighest.setText(statisticsExamPkContentResult.getHighscore()+getString(R.string.score));
                tvLowest.setText(statisticsExamPkContentResult.getLowscore()+getString(R.string.score));
                tvAverage.setText(statisticsExamPkContentResult.getAvgscore()+getString(R.string.score));
                tvQualified.setText(statisticsExamPkContentResult.getPassrate() + "%");
                ArrayList<BarEntry> yValsScore = new ArrayList<BarEntry>();
                ArrayList<BarEntry> yValsRate = new ArrayList<BarEntry>();
                // Each entry uses the list index as its x value, so bar i is department i, and the
                // formatter maps x back to that same index.
                for (int i = 0; i < statisticsExamPkContentResult.getContestorders().size(); i++) {
                    StatisticsExamPkContentResult.ContestordersBean contestordersBean = statisticsExamPkContentResult
                            .getContestorders().get(i);
                    yValsScore.add(new BarEntry(i, contestordersBean.getScore(), contestordersBean));
                    // The list order is taken as the ranking: if the user's department is at index
                    // 2, the join row shows the rank text followed by 3.
                    if(contestordersBean.getDepid()== userInfoResult.getDepinfo().getId()){
                        Utils.setRankTextViewSpannable(StatisticsPkActivity.this, tvJoinCount, getString(R.string
                                        .rank)+ " " +(i+1),
                                getString(R.string.rank));
                    }
                }
                for (int i = 0; i < statisticsExamPkContentResult.getContestpassrates().size(); i++) {
                    StatisticsExamPkContentResult.ContestpassratesBean contestpassratesBean =
                            statisticsExamPkContentResult
                            .getContestpassrates().get(i);
                    yValsRate.add(new BarEntry(i, contestpassratesBean.getPercent(), contestpassratesBean));
                }
                // The axis value is cast to int to index the list; it works because the entries
                // above were placed at x positions 0 to n-1.
                barChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {

                        return statisticsExamPkContentResult.getContestorders().get((int) value).getDepname();
                    }

                });

                barChartRate.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {

                        return statisticsExamPkContentResult.getContestpassrates().get((int) value).getDepname();
                    }

                });

                // Hex colours and an empty label go to the shared chart helper; the score chart
                // and the rate chart differ only in colour and data.
                Utils.setBarChartData(barChart, yValsScore, "#c7e4a7",
                        "");
                Utils.setBarChartData(barChartRate, yValsRate, "#b3d7ff", "");
            }
        });
    }

    @OnClick(R.id.ll_join_dep)
    void joinCountClick() {
        // type 2 puts TabLayoutActivity in its department mode, which uses its department adapter
        // and request; depId is forwarded from this screen's intent, 0 if absent.
        startActivity(new Intent(this, TabLayoutActivity.class).putExtra("id", getIntent().getIntExtra("id", 0)).putExtra("depId",getIntent().getIntExtra("depId",0)).putExtra("type", 2));
    }

    @OnClick(R.id.ll_qualified_rate)
    void qualifiedRateClick() {
        // type 1 makes TabLayoutActivity show the qualified and not-qualified tabs.
        startActivity(new Intent(this, TabLayoutActivity.class).putExtra("id", getIntent().getIntExtra("id", 0)).putExtra("depId", getIntent().getIntExtra("depId", 0)).putExtra("type", 1));
    }

    /**
     * Builds one pie slice per score range; with a null or empty list the pie is left as initChart
     * set it up.
     */
    private void setData(List<StatisticsExamPkContentResult.ScorerangesBean> scorerangesBeans) {
        ArrayList<PieEntry> yValues = new ArrayList<>();
        if (scorerangesBeans != null && scorerangesBeans.size() > 0) {
            for (StatisticsExamPkContentResult.ScorerangesBean scorerangesBean : scorerangesBeans) {
                StringBuffer content = new StringBuffer();
                content.append(scorerangesBean.getType() + " ");
                content.append(scorerangesBean.getNum() + getString(R.string.person) + " ");
                // The label truncates the percent to an int while the slice size keeps the
                // fraction, so 33.7 is labelled 33% but sized as 33.7.
                content.append((int) scorerangesBean.getPercent() + "%");
                yValues.add(new PieEntry(scorerangesBean.getPercent(), content.toString()));
            }
            Utils.setPieChartData(pieChart, yValues);
        }
    }
}
