/*
 * Load-more fires from the scroll listener only with a LinearLayoutManager, which includes
 * GridLayoutManager as a subclass. mIsLoadMore blocks repeat calls until setPullLoadMoreCompleted
 * clears it.
 */
package com.wuxiaolong.pullloadmorerecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for PullLoadMoreRecyclerView 1.1.x: a RecyclerView inside a SwipeRefreshLayout. Pulling
 * down calls onRefresh; scrolling onto the last item calls onLoadMore once, until
 * setPullLoadMoreCompleted.
 */
public class PullLoadMoreRecyclerView extends LinearLayout {
    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final RecyclerView mRecyclerView;
    private PullLoadMoreListener mPullLoadMoreListener;
    private boolean mPushRefreshEnable = true;
    private boolean mIsLoadMore;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mSwipeRefreshLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (mPullLoadMoreListener != null) {
                mPullLoadMoreListener.onRefresh();
            }
        });
        // addOnScrollListener, because callers replace the single setOnScrollListener slot.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if ((dx > 0 || dy > 0) && isLastItemVisible()) {
                    loadMore();
                }
            }
        });
    }

    private boolean isLastItemVisible() {
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return false;
        }
        int count = manager.getItemCount();
        return count > 0 && ((LinearLayoutManager) manager).findLastVisibleItemPosition() == count - 1;
    }

    private void loadMore() {
        if (!mPushRefreshEnable || mIsLoadMore || mSwipeRefreshLayout.isRefreshing() || mPullLoadMoreListener == null) {
            return;
        }
        mIsLoadMore = true;
        mPullLoadMoreListener.onLoadMore();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setLinearLayout() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    public void setPullLoadMoreCompleted() {
        mIsLoadMore = false;
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public void setPullRefreshEnable(boolean enable) {
        mSwipeRefreshLayout.setEnabled(enable);
    }

    public void setPushRefreshEnable(boolean enable) {
        mPushRefreshEnable = enable;
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        mPullLoadMoreListener = listener;
    }

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }
}
