/*
 * Binds exam question statistics into a RecyclerView. Callers clear the adapter with clean() and
 * append SublistBean items. Each bound row then shows the question, its correct answer, the pass
 * rate as a percentage and a label for the question type. Neither clean() nor the add method
 * notifies the RecyclerView, so the caller must do that after changing the data.
 */
package com.mivilia.training.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivilia.training.R;
import com.mivilia.training.provider.model.StatisticsExamResult;

import java.util.ArrayList;
import java.util.List;

public class StatisticsPaperAdapter extends RecyclerView.Adapter<StatisticsPaperAdapter.ViewHolder> {

    private Context context;
    private int type;
    /**
     * addAll copies the caller's item references into this list, so later changes to the caller's
     * own list do not add or remove rows.
     */
    private List<StatisticsExamResult.SublistBean> contentList = new ArrayList<>();


    public StatisticsPaperAdapter(Context context) {
        this.context = context;
    }


    /**
     * Appends to the existing rows rather than replacing them. To show a fresh result set, call
     * clean() first.
     */
    public void addStudyContentList(List<StatisticsExamResult.SublistBean> studyContentList) {
        contentList.addAll(studyContentList);
    }


    public void clean() {
        if (contentList != null) {
            contentList.clear();
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_statistics_paper_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final StatisticsExamResult.SublistBean content = contentList.get(position);
        holder.tvTitle.setText(content.getQuestion());
        // The localized label, a colon, two spaces and then the answer text, for example the label
        // followed by ":  B".
        holder.tvContent.setText(context.getString(R.string.correct_answer) + ":  " + content.getCorrectanswer());

        // The label sits on one line and the rate on the next. The rate is shown unscaled with a
        // percent sign, so a passrate of 85 becomes "85%".
        holder.tvRate.setText(context.getString(R.string.qualified) + "\n" + content.getPassrate() + "%");

        // Type 1 maps to the single-choice label, 2 to multiple-choice and 4 to judgment. Any
        // other type value sets no text in this call.
        switch (content.getType()) {
            case 1:
                holder.tvState.setText(R.string.exam_single);
                break;
            case 2:
                holder.tvState.setText(R.string.exam_multi);
                break;
            case 4:
                holder.tvState.setText(R.string.exam_judge);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    /**
     * The four text views are looked up once per inflated row, and each later bind reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvContent;
        TextView tvState;
        TextView tvRate;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvState = itemView.findViewById(R.id.tv_state);
            tvRate = itemView.findViewById(R.id.tv_rate);

        }
    }


}
