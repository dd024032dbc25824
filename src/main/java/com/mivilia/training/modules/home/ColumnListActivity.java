/*
 * Shows a paged list of content containers from the home manager, twenty per request, in a
 * pull-to-refresh and load-more list. onRefresh sets page back to 1 and onLoadMore advances it,
 * and both call getColumnList. The callback from getColumnList empties the adapter when page is 1,
 * appends the nodes it gets back, and then ends the pull or load indicator. A scroll listener
 * shows or hides the shared audio player view by comparing the vertical scroll delta of one
 * callback with the delta of the one before it.
 */
package com.mivilia.training.modules.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import butterknife.BindView;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.adapter.ColumnAdapter;
import com.mivilia.training.common.view.media.AudioPlayerView;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.manager.home.HomeManager;
import com.mivilia.training.provider.model.ContentContainerResult;
import com.mivilia.training.provider.model.LzyResponse;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ColumnListActivity extends ToolBarActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener{

    /**
     * Page number sent with each request. It starts at 1, onRefresh resets it and onLoadMore
     * increments it.
     */
    private int page = 1;

    @BindView(R.id.list_column)
    PullLoadMoreRecyclerView listView;

    private ColumnAdapter columnAdapter;
    List<ContentContainerResult.Container> containerList = new ArrayList<>();
    /**
     * Holds the dy of the previous onScrolled call, so a change in scroll step can be measured
     * rather than a position.
     */
    private int oldY;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_column_list);
        tvTitle.setText(R.string.guess_you_column);
        columnAdapter = new ColumnAdapter(this);
        listView.setLinearLayout();
        listView.setAdapter(columnAdapter);
        listView.setOnPullLoadMoreListener(this);
        // Shows the refresh indicator for the first load; setPullLoadMoreCompleted in the callback
        // clears it.
        listView.setRefreshing(true);
        setOnRecyclerViewScrollListener();
        getColumnList();
    }

    private void getColumnList() {
        HomeManager homeManager = JYApi.getInstance().getHomeManager();
        homeManager.getContentContainer(this, page, 20, new ResponseCallBack<LzyResponse<ContentContainerResult>>(this) {
            @Override
            public void onResult(Object result) {
                ContentContainerResult contentContainerResult = (ContentContainerResult) result;
                List<ContentContainerResult.Container> nodeList = contentContainerResult.getNodeList();
                // With a null node list the adapter is left untouched and only the indicator is
                // stopped; page keeps any value onLoadMore already advanced it to.
                if (nodeList == null) {
                    listView.setPullLoadMoreCompleted();
                    return;
                }
                containerList = nodeList;
                // Page 1 means a fresh load, so the old items are dropped before the new ones are
                // appended.
                if (page == 1) {
                    columnAdapter.clean();
                    columnAdapter.notifyDataSetChanged();
                }
                if (nodeList.size() != 0) {
                    columnAdapter.addStudyContentList(nodeList);
                    // The inserted range starts at the new count minus the added size: with 20 old
                    // items and 20 new ones the count is 40, so the range is 20 items starting at
                    // index 20.
                    columnAdapter.notifyItemRangeInserted(columnAdapter.getItemCount() - nodeList.size(), nodeList.size());
                }
                listView.setPullLoadMoreCompleted();
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getColumnList();
    }

    @Override
    public void onLoadMore() {
        page++;
        getColumnList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setOnRecyclerViewScrollListener() {
        listView.getRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                AudioPlayerView audioPlayerView = getAudioPlayerView();
                // Example: the previous dy is 5 and this dy is 30, so 5 - 30 = -25 < -20 and the
                // player is shown; the previous dy is 30 and this dy is 5, so 25 > 20 and it is
                // hidden. A dy of 0 after a nonzero one also shows it, and smaller changes leave
                // it as it is.
                if (oldY - dy < -20 || (dy == 0 && oldY != 0)) {
                    audioPlayerView.show(true);
                } else if (oldY - dy > 20) {
                    audioPlayerView.show(false);
                }
                oldY = dy;
            }
        });
    }


}
