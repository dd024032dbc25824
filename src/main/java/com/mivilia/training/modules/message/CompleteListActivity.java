/*
 * Shows a paged list of the receivers of one message, identified by the "id" intent extra, split
 * into a finished tab (tag 1) and an unfinished tab (tag 2). Tab selection, pull-to-refresh and
 * load-more all update the shared page and viewType fields and then call getReceiverList. That
 * method clears the adapter on page 1 and appends the entries for the current viewType. Every
 * response also rewrites both tab titles with their totals. Because the request reads page and
 * viewType, they must be set before each call.
 */
package com.mivilia.training.modules.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.adapter.MessageSearchAdapter;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.MessageSearchResult;
import com.mivilia.training.provider.model.ReceiverResult;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.List;

public class CompleteListActivity extends ToolBarActivity implements TabLayout.OnTabSelectedListener,
        PullLoadMoreRecyclerView.PullLoadMoreListener {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.prl)
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;

    private MessageSearchAdapter messageSearchAdapter;

    /**
     * One-based page index. It is reset to 1 on refresh or tab change and incremented on
     * load-more.
     */
    private int page = 1;

    /**
     * Holds the tag of the selected tab: 1 for finished, 2 for not finished. It starts at 1 to
     * match the first tab added.
     */
    private int viewType = 1;
    /**
     * Message id taken from the launching intent; it is 0 when the extra is absent.
     */
    private int id;
    /**
     * The custom tab views are kept so that each response can rewrite their counts.
     */
    private TextView tvSee;
    private TextView tvNoSee;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_notify_record);
        tvTitle.setText(R.string.complete_state);
        id = getIntent().getIntExtra("id", 0);
        initLayout();
        initTabLayout();
        getReceiverList();
    }


    private void initLayout() {
        messageSearchAdapter = new MessageSearchAdapter(this);
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setAdapter(messageSearchAdapter);
        pullLoadMoreRecyclerView.setRefreshing(true);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
    }

    private void initTabLayout() {
        tvSee = (TextView) LayoutInflater.from(this).inflate(R.layout.view_search_tab, null, false);
        tvNoSee = (TextView) LayoutInflater.from(this).inflate(R.layout.view_search_tab, null, false);
        tvSee.setText(R.string.finished);
        tvNoSee.setText(R.string.no_finish);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tvSee).setTag(1));
        tabLayout.addTab(tabLayout.newTab().setCustomView(tvNoSee).setTag(2));
        // The listener is registered after both tabs are added, so selecting the first tab while
        // adding it does not start a load; the first request comes from onCreate instead.
        tabLayout.addOnTabSelectedListener(this);

    }

    /**
     * Counts above 99 are capped. For example, num 120 gives "title(99+)" and num 5 gives
     * "title(5)".
     */
    private void setTabLayoutTitle(TextView textView, String title, int num) {
        String numStr = num + "";
        if (num > 99) {
            numStr = "99+";
        }
        Utils.setTextViewSpannable(this, textView, title + "(" + numStr + ")");
    }

    private void getReceiverList() {
        // Page 1 means a fresh list, so old rows are removed before requesting; later pages only
        // append.
        if (page == 1) {
            messageSearchAdapter.clean();
            messageSearchAdapter.notifyDataSetChanged();
        }
        // Asks for 20 entries of the current page, filtered by viewType and the message id.
        JYApi.getInstance().getMessageManager().getCompleteList(this,
                page, 20, viewType, id,
                new ResponseCallBack<LzyResponse<ReceiverResult>>(this) {
                    @Override
                    public void onResult(Object result) {
                        ReceiverResult receiverResult = (ReceiverResult) result;
                        List<ReceiverResult.SubList> subList = receiverResult.getList();
                        for (ReceiverResult.SubList sub : subList) {
                            // Only the sublist whose type equals the selected tab is appended, but
                            // every sublist updates a tab title.
                            if (sub.getType() == viewType) {
                                List<MessageSearchResult.MessageSearch> list = sub.getSublist();
                                if (list != null && list.size() > 0) {
                                    messageSearchAdapter.addMessageSearchList(list);
                                    // The insert start is computed after appending. With 20 rows
                                    // already present and 20 added, the count is 40, so the range
                                    // 20 to 39 is announced.
                                    messageSearchAdapter.notifyItemRangeInserted(messageSearchAdapter.getItemCount() - list.size(), list.size());
                                }
                            }
                            // Type 1 sets the finished tab's title; any other type sets the
                            // unfinished tab's title.
                            if (sub.getType() == 1) {
                                setTabLayoutTitle(tvSee, getString(R.string.finished), sub.getTotalnum());
                            } else {
                                setTabLayoutTitle(tvNoSee, getString(R.string.no_finish), sub.getTotalnum());
                            }
                        }

                        // Ends the refresh or load-more indicator even when nothing was appended.
                        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    }
                });
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tags were set as Integer in initTabLayout, so this cast holds for both tabs.
        viewType = (Integer) tab.getTag();
        page = 1;
        getReceiverList();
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
        getReceiverList();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before fetching and stays advanced even if that page comes back
        // empty.
        page++;
        getReceiverList();
    }
}
