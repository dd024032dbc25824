/*
 * Shows who has and has not viewed a record, chosen by the "type" and "id" intent extras, as two
 * tabs over a paged list with pull-to-refresh. viewType tracks the selected tab and page tracks
 * the page number. Tab switches and refreshes reset page to 1, load-more increments it, and every
 * path ends in getReceiverList. That method clears the list on page 1, requests 20 rows, appends
 * only the group whose viewtype matches the current tab, and refreshes both tab counts. onCreate
 * builds the adapter and the tab views before the first request, because the request and its
 * callback use both.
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

public class RecordListActivity extends ToolBarActivity implements TabLayout.OnTabSelectedListener, PullLoadMoreRecyclerView.PullLoadMoreListener {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.prl)
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    private MessageSearchAdapter messageSearchAdapter;
    private TextView tvSee;
    private TextView tvNoSee;
    private int type;
    /**
     * Defaults to 0 when the intent has no "id". type, above, defaults to 1. Both are sent
     * unchanged with every request.
     */
    private int id;
    /**
     * Page numbers start at 1; page 1 means the list is rebuilt from scratch.
     */
    private int page = 1;
    /**
     * Must hold one of the tab tags set in initTabLayout, 1 or 2. It starts at 1, which matches
     * the first tab.
     */
    private int viewType = 1;//已查看、未查看

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_notify_record);
        tvTitle.setText(R.string.see_record);
        type = getIntent().getIntExtra("type", 1);
        id = getIntent().getIntExtra("id", 0);
        initLayout();
        initTabLayout();
        getReceiverList();
    }

    private void initLayout() {
        messageSearchAdapter = new MessageSearchAdapter(this);
        messageSearchAdapter.setSearchType(type);
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setAdapter(messageSearchAdapter);
        // Shows the refresh indicator for the initial request; onResult clears it through
        // setPullLoadMoreCompleted.
        pullLoadMoreRecyclerView.setRefreshing(true);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
    }

    private void initTabLayout() {
        tvSee = (TextView) LayoutInflater.from(this).inflate(R.layout.view_search_tab, null, false);
        tvNoSee = (TextView) LayoutInflater.from(this).inflate(R.layout.view_search_tab, null, false);
        tvSee.setText(R.string.have_see);
        tvNoSee.setText(R.string.no_see);
        // Each tag is the viewType its tab stands for. onTabSelected casts the tag back to int, so
        // tags must stay Integer values.
        tabLayout.addTab(tabLayout.newTab().setCustomView(tvSee).setTag(1));
        tabLayout.addTab(tabLayout.newTab().setCustomView(tvNoSee).setTag(2));
        // The listener is added after both tabs, so the automatic selection of the first tab does
        // not fire a second request next to the one in onCreate.
        tabLayout.addOnTabSelectedListener(this);

    }

    /**
     * Caps the count label: num 7 gives "(7)" after the text, and num 150 gives "(99+)".
     */
    private void setTabLayoutTitle(TextView tv, String txt, int num) {
        String n = num + "";
        if (num > 99)
            n = "99+";
        Utils.setTextViewSpannable(this, tv, txt + "(" + n + ")");
    }

    private void getReceiverList() {
        // On a fresh page 1 the old rows are cleared first, so rows from the previous tab or an
        // earlier refresh do not mix with the new results.
        if (page == 1) {
            messageSearchAdapter.clean();
            messageSearchAdapter.notifyDataSetChanged();
        }
        // Asks for page `page` with 20 rows for the current viewType. The response holds one group
        // per viewtype, each with its rows and a total count.
        JYApi.getInstance().getMessageManager().getReceiverList(this, page, 20, type, id, viewType, new ResponseCallBack<LzyResponse<ReceiverResult>>(this) {
            @Override
            public void onResult(Object result) {
                ReceiverResult receiverResult = (ReceiverResult) result;
                List<ReceiverResult.SubList> subList = receiverResult.getList();
                for (ReceiverResult.SubList sub : subList) {
                    // Only the group for the active tab fills the list; the other groups only
                    // update their tab counts.
                    if (sub.getViewtype() == viewType) {
                        List<MessageSearchResult.MessageSearch> list = sub.getSublist();
                        if (list != null && list.size() > 0) {
                            messageSearchAdapter.addMessageSearchList(list);
                            // Announces just the appended range. For example, with 20 rows shown
                            // and 20 added, the count becomes 40, and the insert starts at
                            // position 20 for 20 items.
                            messageSearchAdapter.notifyItemRangeInserted(messageSearchAdapter.getItemCount() - list.size(), list.size());
                        }
                    }
                    // Any viewtype other than 1 updates the not-seen tab title.
                    if (sub.getViewtype() == 1) {
                        setTabLayoutTitle(tvSee, getString(R.string.have_see), sub.getTotalnum());
                    } else {
                        setTabLayoutTitle(tvNoSee, getString(R.string.no_see), sub.getTotalnum());
                    }
                }
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Reads back the Integer tag set in initTabLayout and reloads from page 1 for that tab.
        viewType = (int) tab.getTag();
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
        // Asks for the next page; getReceiverList appends it without clearing, because page is no
        // longer 1.
        page++;
        getReceiverList();
    }
}
