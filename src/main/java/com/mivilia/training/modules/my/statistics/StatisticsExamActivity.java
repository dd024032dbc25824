/*
 * Shows the statistics of one exam: participation, highest, lowest and average scores, pass rate,
 * and a pie chart of score ranges. The exam id and department id arrive as intent extras, are sent
 * in a single request from onCreate, and are passed on when the participation or pass-rate rows
 * are tapped. The title starts from the "title" extra and is replaced by the exam name from the
 * response.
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

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.StatisticsExamPkContentResult;

import java.util.ArrayList;
import java.util.List;

public class StatisticsExamActivity extends ToolBarActivity implements OnChartValueSelectedListener{

    @BindView(R.id.ll_join_count)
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_exam);
        tvRight.setVisibility(View.VISIBLE);
        tvTitle.setText(getIntent().getStringExtra("title"));
        tvRight.setText(R.string.see_exam_paper);
        // The right action ends up hidden, although its click listener and text are still set.
        tvRight.setVisibility(View.GONE);
        tvRight.setOnClickListener(v -> startActivity(new Intent(this,StatisticsPaperActivity.class).putExtra("id",getIntent().getIntExtra("id",0))));
        initPieChart();
        getExamContent();
    }

    private void initPieChart(){
        Utils.initPieChart(pieChart);
        pieChart.setOnChartValueSelectedListener(this);
    }

    private void getExamContent(){
        JYApi.getInstance().getMyManager().getStatisticsExamPkContent(this, getIntent().getIntExtra("id",0), getIntent().getIntExtra("depId",0),
                new DialogResponseCallBack<LzyResponse<StatisticsExamPkContentResult>>(this) {
                    @Override
                    public void onResult(Object o) {
                        StatisticsExamPkContentResult statisticsExamPkContentResult = (StatisticsExamPkContentResult) o;
                        List<StatisticsExamPkContentResult.ScorerangesBean> list = statisticsExamPkContentResult.getScoreranges();
                        setData(list);
                        tvTitle.setText(statisticsExamPkContentResult.getName());
                        // Participation is shown as participants over total followed by the
                        // localized person unit, e.g. 12/40 plus that unit.
                        tvJoinCount.setText(statisticsExamPkContentResult.getParticipatenum()+"/"+statisticsExamPkContentResult.getParticipatetotalnum()+getString(R.string.person));
                        tvJoinRate.setText(statisticsExamPkContentResult.getParticipaterate()+"%");
                        tvHighest.setText(statisticsExamPkContentResult.getHighscore()+getString(R.string.score));
                        tvLowest.setText(statisticsExamPkContentResult.getLowscore()+getString(R.string.score));
                        tvAverage.setText(statisticsExamPkContentResult.getAvgscore()+getString(R.string.score));
                        tvQualified.setText(statisticsExamPkContentResult.getPassrate()+"%");
                    }
                });
    }

    @OnClick(R.id.ll_join_count)
    void joinCountClick(){
        // Opens the same TabLayoutActivity as the pass-rate row with identical id and depId; only
        // the "type" extra differs, 0 here and 1 there.
        startActivity(new Intent(this,TabLayoutActivity.class).putExtra("id",getIntent().getIntExtra("id",0)).putExtra("depId", getIntent().getIntExtra("depId",0)).putExtra("type",0));
    }

    @OnClick(R.id.ll_qualified_rate)
    void qualifiedRateClick(){
        startActivity(new Intent(this,TabLayoutActivity.class).putExtra("id",getIntent().getIntExtra("id",0)).putExtra("depId", getIntent().getIntExtra("depId",0)).putExtra("type",1));
    }

    /**
     * Turns each score range into one slice sized by its percent, labelled with its type, head
     * count and percent.
     */
    private void setData(List<StatisticsExamPkContentResult.ScorerangesBean> scoreranges) {
        ArrayList<PieEntry> yVals = new ArrayList<>();
        // A null or empty range list returns before the chart is touched, so it keeps whatever
        // state initPieChart gave it.
        if(scoreranges==null||scoreranges.size()<=0){
            return;
        }
        for(StatisticsExamPkContentResult.ScorerangesBean bean:scoreranges){
            StringBuffer buffer = new StringBuffer();
            buffer.append(bean.getType()+" ");
            buffer.append(bean.getNum()+getString(R.string.person)+" ");
            // The label casts the percent to int, which truncates, so 33.7 shows as 33% while the
            // slice itself is still sized by 33.7.
            buffer.append((int)bean.getPercent()+"%");

            yVals.add(new PieEntry(bean.getPercent(), buffer.toString()));
        }
        //设置数据
        Utils.setPieChartData(pieChart,yVals);
    }



    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
}
