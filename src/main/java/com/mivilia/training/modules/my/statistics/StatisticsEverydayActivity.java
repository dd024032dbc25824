/*
 * Shows one day's exercise results as a pie chart of correct, wrong and unfinished counts,
 * followed by a list of item views for the returned entries. The title and a year-month heading
 * come from intent extras, and the "id" and "date" extras are also sent to the server in a single
 * request started from onCreate. When the response arrives, the chart is filled first and then the
 * list area is filled with either one empty-state view or one view per entry.
 */
package com.mivilia.training.modules.my.statistics;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.utils.TransitionDate;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.common.view.ErrorTiView;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.StatisticsEverydayContentResult;

import java.util.ArrayList;
import java.util.Date;

public class StatisticsEverydayActivity extends ToolBarActivity{

    @BindView(R.id.pc_exam)
    PieChart pieChart;

    @BindView(R.id.ll_error_list)
    LinearLayout llErrorList;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_everyday);
        tvTitle.setText(getIntent().getStringExtra("name"));
        // The "date" extra is in seconds and is multiplied by 1000 for Date's milliseconds, e.g.
        // 1500000000 becomes 1500000000000; the pattern keeps yyyy and M as format letters with
        // the localized year and month strings between them.
        tvTime.setText(TransitionDate.DateToStr(new Date(getIntent().getLongExtra("date",0)*1000),"yyyy"+getString(R.string.year)+"M"+getString(R.string.month_end)));
        initLayout();
        getEveryday();
    }

    private void initLayout(){
        Utils.initPieChart(pieChart);
    }

    /**
     * Sends the raw seconds value of "date", not the millisecond value used for display.
     */
    private void getEveryday(){
        JYApi.getInstance().getMyManager().getStatisticsEverydayContent(this, getIntent().getIntExtra("id", 0),
                getIntent().getLongExtra("date",0), new DialogResponseCallBack<LzyResponse<StatisticsEverydayContentResult>>(this) {
                    @Override
                    public void onResult(Object o) {
                        StatisticsEverydayContentResult statisticsEverydayContentResult = (StatisticsEverydayContentResult) o;
                        setData(statisticsEverydayContentResult);
                        // An empty list gets a single empty-state view; otherwise each entry gets
                        // its own view, appended in response order.
                        if (statisticsEverydayContentResult.getList().size() == 0){
                            llErrorList.addView(LayoutInflater.from(StatisticsEverydayActivity.this).inflate(R.layout.view_empty1,null,false));
                        }else {
                            for (StatisticsEverydayContentResult.ListBean listBean : statisticsEverydayContentResult.getList()){
                                ErrorTiView errorTiView = new ErrorTiView(StatisticsEverydayActivity.this);
                                errorTiView.setContent(listBean);
                                llErrorList.addView(errorTiView);
                            }
                        }
                    }
                });
    }

    /**
     * Builds one slice each for correct, wrong and unfinished counts, labelling each slice with
     * its name, its count and its share of the total.
     */
    private void setData(StatisticsEverydayContentResult statisticsEverydayContentResult) {
        ArrayList<PieEntry> yVals = new ArrayList<>();
        StringBuffer correctBuffer = new StringBuffer();
        StringBuffer errorBuffer = new StringBuffer();
        StringBuffer noDoBuffer = new StringBuffer();

        int total=statisticsEverydayContentResult.getCorrectnum()+statisticsEverydayContentResult.getNofinishednum()+statisticsEverydayContentResult.getErrornum();

        // Returning on a zero total avoids dividing by zero below and leaves the chart without
        // data.
        if(total==0){
            return;
        }

        noDoBuffer.append(getString(R.string.no_done_z) + " ");
        noDoBuffer.append(statisticsEverydayContentResult.getNofinishednum() + getString(R.string.ti) + " ");
        // Integer division truncates the share: with 7 correct, 2 wrong and 1 unfinished (total
        // 10) the labels read 70%, 20% and 10%, but with 1 of each (total 3) every label reads
        // 33%, summing to 99.
        noDoBuffer.append(statisticsEverydayContentResult.getNofinishednum()*100/total + "%");

        PieEntry entryNodo= new PieEntry(statisticsEverydayContentResult.getNofinishednum(), noDoBuffer.toString());

        errorBuffer.append(getString(R.string.wrong_z) + " ");
        errorBuffer.append(statisticsEverydayContentResult.getErrornum() + getString(R.string.ti) + " ");
        errorBuffer.append(statisticsEverydayContentResult.getErrornum()*100/total + "%");

        PieEntry   entryError = new PieEntry(statisticsEverydayContentResult.getErrornum(), errorBuffer.toString());


        correctBuffer.append(getString(R.string.right_z) + " ");
        correctBuffer.append(statisticsEverydayContentResult.getCorrectnum() + getString(R.string.ti) + " ");
        correctBuffer.append(statisticsEverydayContentResult.getCorrectnum()*100/total+ "%");
        PieEntry   entryCorrect = new PieEntry(statisticsEverydayContentResult.getCorrectnum(), correctBuffer.toString());

        //设置数据
        yVals.add(entryCorrect);
        // Slices are added in the order correct, wrong, unfinished, whatever order the labels were
        // built in.
        yVals.add(entryError);
        yVals.add(entryNodo);


        Utils.setPieChartData(pieChart,yVals);
    }
}
