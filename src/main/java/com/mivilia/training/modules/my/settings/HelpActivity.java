/*
 * Shows a help screen that fetches help questions from the server into a list and, on tap, swaps
 * the list for one question's answer in the same screen. The list and the detail panel are toggled
 * by visibility rather than by starting a new screen, so both the toolbar back icon and the system
 * back button first return from the detail panel to the list, and only finish the activity when
 * the list is already showing. The toolbar's right action opens the feedback screen.
 */
package com.mivilia.training.modules.my.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.model.HelpResult;
import com.mivilia.training.provider.model.LzyResponse;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends ToolBarActivity{

    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.lv)
    ListView lv;;
    @BindView(R.id.tv_help_title)
    TextView tvHelpTitle;

    @BindView(R.id.ll_help_content)
    LinearLayout llHelpContent;
    @BindView(R.id.tv_help_content)
    TextView tvHelpContent;

    /**
     * Page number sent with the single help list request made in onCreate; nothing in this class
     * changes it.
     */
    private int page = 1;
    /**
     * Read by the adapter on every call, so replacing this reference and then notifying the
     * adapter is enough to show new data.
     */
    private List<HelpResult.Help> helpList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        lv.setDividerHeight(0);
        tvTitle.setText(R.string.settings_help);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.settings_help_reply);
        tvRight.setOnClickListener(v -> startActivity(new Intent(this,HelpReplyActivity.class)));

        // isShown is true only while the detail panel and all its ancestors are visible, which is
        // how the current mode is detected here and in onBackPressed.
        ivLeft.setOnClickListener(v -> {
            if (llHelpContent.isShown()){
                tvQuestion.setVisibility(View.VISIBLE);
                lv.setVisibility(View.VISIBLE);
                llHelpContent.setVisibility(View.GONE);
            }else {
                this.finish();
            }
        });
        HelpAdapter helpAdapter = new HelpAdapter();
        lv.setAdapter(helpAdapter);

        JYApi.getInstance().getMyManager().getHelpList(this, page, 20, 0,
                new DialogResponseCallBack<LzyResponse<HelpResult>>(this) {
                    @Override
                    public void onResult(Object o) {
                        List<HelpResult.Help> list = ((HelpResult) o).getList();
                        // A null or empty response leaves the previous (initially empty) list in
                        // place instead of clearing it.
                        if (list != null && list.size() > 0) {
                            helpList = list;
                            helpAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    @Override
    public void onBackPressed() {
        if (llHelpContent.isShown()){
            tvQuestion.setVisibility(View.VISIBLE);
            lv.setVisibility(View.VISIBLE);
            llHelpContent.setVisibility(View.GONE);
        }else {
            finish();
        }
    }


    /**
     * Adapter over helpList whose rows show the question text; tapping a row hides the question
     * header and the list and fills the detail panel with that item's question and answer.
     */
    class HelpAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return helpList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Reuses the recycled row when the ListView supplies one, inflating a new row only
            // when none is given.
            if (convertView == null){
                convertView = LayoutInflater.from(HelpActivity.this).inflate(R.layout.view_help_item,null,false);
            }
            HelpResult.Help help = helpList.get(i);
            TextView  textView = convertView.findViewById(R.id.tv_help);
            textView.setText(help.getQuestion());
            // The listener captures this position's item, so a recycled row always opens the
            // answer of the item it currently shows.
            convertView.setOnClickListener(v -> {
                tvQuestion.setVisibility(View.GONE);
                lv.setVisibility(View.GONE);
                llHelpContent.setVisibility(View.VISIBLE);
                tvHelpTitle.setText(help.getQuestion());
                // The answer text may carry literal backslash-n and backslash-r pairs; these are
                // turned into real line breaks before display.
                tvHelpContent.setText(help.getAnswer().replace("\\n","\n").replace("\\r","\r"));
            });
            return convertView;
        }
    }

}
