/*
 * Search screen built on ToolBarActivity: it inflates activity_search into the toolbar content
 * frame, which binds the @BindView fields, and sets the toolbar title. setEmptyView switches from
 * the recent-search history to results, showing either the empty state or the result list.
 */
package com.mivilia.training.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mivilia.training.R;
import com.mivilia.training.common.view.SearchRecentlyView;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class SearchActivity extends ToolBarActivity {

    @BindView(R.id.et_search)
    public EditText etSearch;
    @BindView(R.id.tab_search)
    public TabLayout tabLayout;

    @BindView(R.id.rl_search_history)
    public View vSearchHistory;
    @BindView(R.id.tv_search_recently_clean)
    public TextView tvCleanHistory;
    @BindView(R.id.srv)
    public SearchRecentlyView searchRecentlyView;

    @BindView(R.id.ll_search_none)
    public LinearLayout llSearchNone;
    @BindView(R.id.rcl_search)
    public PullLoadMoreRecyclerView pullLoadMoreRecyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any bound field is used; tvTitle was already looked up in
        // ToolBarActivity.onCreate.
        setContentView(R.layout.activity_search);

        tvTitle.setText(R.string.search);
    }

    /**
     * Always shows the tabs and hides the history. When empty is true, the no-result layout
     * replaces the list; when false, the list is shown instead.
     */
    protected void setEmptyView(boolean empty) {
        tabLayout.setVisibility(View.VISIBLE);
        vSearchHistory.setVisibility(View.GONE);

        if (empty) {
            llSearchNone.setVisibility(View.VISIBLE);
            pullLoadMoreRecyclerView.setVisibility(View.GONE);
        } else {
            llSearchNone.setVisibility(View.GONE);
            pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
        }
    }
}
