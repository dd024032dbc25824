/*
 * Shows a paged news list in a pull-to-refresh RecyclerView. onCreateView sets up the list and
 * adapter and fetches page 1. A pull-down calls onRefresh, which resets to page 1, and reaching
 * the end calls onLoadMore, which moves to the next page; becoming visible also reloads from page
 * 1. getNewsList clears the adapter when loading page 1, requests 20 items for the current page,
 * appends whatever arrives and then stops the loading indicator.
 */
package com.mivilia.training.modules.main.fragment;

import android.view.View;

import butterknife.BindView;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarFragment;
import com.mivilia.training.common.adapter.NewsAdapter;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.NewsResult;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class NewsFragment extends ToolBarFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    /**
     * A 1-based page index shared by refresh, load-more and visibility reloads; each request asks
     * for 20 items.
     */
    private int page = 1;
    @BindView(R.id.prl)
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    NewsAdapter newsAdapter;

    @Override
    public int getCreateView() {
        return R.layout.fragment_news;
    }

    @Override
    public void onCreateView(View rootView) {
        tvTitle.setText(R.string.dashboard_news);
        ivLeft.setVisibility(View.GONE);

        newsAdapter = new NewsAdapter(getContext());
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setRefreshing(true);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        pullLoadMoreRecyclerView.setAdapter(newsAdapter);
        getNewsList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (pullLoadMoreRecyclerView != null) {
                // Stops any refresh or load-more indicator that is still showing before starting
                // over.
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
            page = 1;
            getNewsList();
        }
    }

    private void getNewsList() {
        // The adapter only exists once the view has been created.
        if (newsAdapter == null) {
            return;
        }
        // Clearing only on page 1 lets a refresh replace the list while later pages append to it.
        if (page == 1) {
            newsAdapter.clean();
            newsAdapter.notifyDataSetChanged();
        }
        JYApi.getInstance().getNewsManager().getNewsList(getContext(), page, 20, new ResponseCallBack<LzyResponse<NewsResult>>(getContext()) {
            @Override
            public void onResult(Object newsResult) {
                if (((NewsResult) newsResult).getList() != null && ((NewsResult) newsResult).getList().size() > 0) {
                    newsAdapter.addStudyContentList(((NewsResult) newsResult).getList());
                    // The inserted range starts at the new count minus the batch size: with 20
                    // items already shown and 20 added, positions 20 to 39 are announced.
                    newsAdapter.notifyItemRangeInserted(newsAdapter.getItemCount() - ((NewsResult) newsResult).getList().size(), ((NewsResult) newsResult).getList().size());
                }
                // This also runs when the batch is empty or null, so the indicator stops even when
                // no items arrive.
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }


    @Override
    public void onRefresh() {
        page = 1;
        getNewsList();
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request and is not rolled back if the result is empty.
        page += 1;
        getNewsList();
    }
}
