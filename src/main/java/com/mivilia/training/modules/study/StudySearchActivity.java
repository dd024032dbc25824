/*
 * Searches study material by keyword, with three tabs tagged 0 for all, 1 for daily questions and
 * 2 for base knowledge. A keyword comes from the keyboard's search action or a tap on a recent
 * search. Each new search, tab change or refresh resets page to 1 and calls search, which clears
 * the adapter first on page 1. The response groups entries by type: each group's total updates its
 * tab title, and its entries are flattened into one list, each marked with a position state and
 * subtype for the adapter. The all tab shows a short preview per group and never pages.
 */
package com.mivilia.training.modules.study;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.mivilia.training.R;
import com.mivilia.training.base.SearchActivity;
import com.mivilia.training.common.adapter.StudySearchAdapter;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.StudySearchResult;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class StudySearchActivity extends SearchActivity implements PullLoadMoreRecyclerView
        .PullLoadMoreListener, TextView.OnEditorActionListener, TabLayout.OnTabSelectedListener {

    private int page = 1;
    /**
     * Selected tab tag, also sent as the search type; it starts at 0 to match the all tab, which
     * is selected first.
     */
    private int type;
    /**
     * Last searched keyword; tab changes and paging reuse it.
     */
    private String keyWord;
    private StudySearchAdapter studySearchAdapter;

    /**
     * Custom tab views, kept so their titles can later be rewritten with counts.
     */
    private TextView tvAll;
    private TextView tvEveryday;
    private TextView tvBaseStudy;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studySearchAdapter = new StudySearchAdapter(this);
        initLayout();
    }

    private void initLayout() {
        tvTitle.setText(R.string.search);
        initSearchRecently();
        initTabLayout();
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        // Pushing for more starts off because the all tab is selected first.
        pullLoadMoreRecyclerView.setPushRefreshEnable(false);
        pullLoadMoreRecyclerView.setAdapter(studySearchAdapter);
        studySearchAdapter.setTabLayout(tabLayout);
        etSearch.setOnEditorActionListener(this);
    }

    private void initTabLayout() {
        tvAll = (TextView) LayoutInflater.from(this).inflate(R.layout.view_search_tab, null,
                false);
        tvEveryday = (TextView) LayoutInflater.from(this).inflate(R.layout.view_search_tab, null,
                false);
        tvBaseStudy = (TextView) LayoutInflater.from(this).inflate(R.layout.view_search_tab, null,
                false);
        tvAll.setText(R.string.all);
        tvEveryday.setText(R.string.oneday_ti);
        tvBaseStudy.setText(R.string.base_know);
        // Tags are the int types read back in onTabSelected.
        tabLayout.addTab(
                tabLayout.newTab().setCustomView(tvAll).setTag(0), true);
        tabLayout.addTab(
                tabLayout.newTab().setCustomView(tvEveryday).setTag(1), false);
        tabLayout.addTab(
                tabLayout.newTab().setCustomView(tvBaseStudy).setTag(2), false);
        tabLayout.addOnTabSelectedListener(this);
    }

    private void setTabLayoutTitle(TextView tv, String title, int size) {
        // Example: 7 gives "(7)" and 150 gives "(99+)".
        String suffix = "(" + (size > 99 ? "99+" : size + "") + ")";
        title = title + suffix;
        Utils.setTextViewSpannable(this, tv, title);
    }

    private void initSearchRecently() {
        String[] recentSearches = SharePreferenceUtils.getSearchRecently(this,
                "Search_Study");
        searchRecentlyView.setRecentlySearchTexts(recentSearches);
        // Tapping a recent entry fills the box and runs a fresh search from page 1.
        searchRecentlyView.setOnTextListener(key -> {
            keyWord = key;
            etSearch.setText(key);
            page = 1;
            search();
        });
        tvCleanHistory.setOnClickListener(v -> {
            SharePreferenceUtils.cleanSearchRecently(getBaseContext(),
                    "Search_Study");
            // Rereading the stored list after clearing it refreshes the shown entries.
            initSearchRecently();
        });
    }

    private void search() {
        if (page == 1) {
            studySearchAdapter.clean();
            studySearchAdapter.notifyDataSetChanged();
        }
        // Requests 20 entries per page.
        JYApi.getInstance().getStudyManager().search(this, page, 20, type, keyWord, new
                DialogResponseCallBack<LzyResponse<StudySearchResult>>(this) {
                    @Override
                    public void onResult(Object result) {

                        StudySearchResult searchResult = (StudySearchResult) result;
                        // Only a non-empty response saves the keyword and updates the counts and
                        // the list; any response stops the indicator and sets the empty view.
                        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                        if (searchResult.getList() != null && searchResult.getList().size() > 0) {
                            SharePreferenceUtils.setSearchRecently(
                                    StudySearchActivity.this.getBaseContext(),
                                    keyWord,
                                    "Search_Study");
                            List<StudySearchResult.StudySearch> studySearches = new ArrayList<>();
                            List<StudySearchResult.SubList> subLists = searchResult.getList();
                            int size = 0;
                            for (StudySearchResult.SubList bean : subLists) {
                                // A group's count updates its tab even when its entries are
                                // skipped because the other specific tab is selected.
                                if (bean.getType() == 1) {
                                    setTabLayoutTitle(tvEveryday, getString(R.string.oneday_ti),
                                            bean.getTotalnum());
                                    // size sums the totals of the type 1 and type 2 groups and
                                    // becomes the all-tab count.
                                    size = size + bean.getTotalnum();
                                    if (type == 2) {
                                        continue;
                                    }
                                } else if (bean.getType() == 2) {
                                    setTabLayoutTitle(tvBaseStudy, getString(R.string.base_know),
                                            bean.getTotalnum());
                                    size = size + bean.getTotalnum();
                                    if (type == 1) {
                                        continue;
                                    }
                                }
                                // the "all" tab shows at most three entries per group
                                int shownCount = bean.getSublist().size();
                                if (type == 0) {
                                    shownCount = 3;
                                }
                                for (int i = 0; i < shownCount; i++) {
                                    if (bean.getSublist().size() > i) {
                                        StudySearchResult
                                                .StudySearch studySearch = bean.getSublist()
                                                .get(i);
                                        // Example: on the all tab, a group of 5 yields states 0,
                                        // 1, 2 for its first three entries. A group of 2 yields
                                        // only 0 and 1, since i = 2 finds no entry and no 2 is
                                        // set. On a specific tab the first entry gets 0 and the
                                        // rest get 1.
                                        if (i == 0) {
                                            studySearch.setIndexState(0);
                                        } else if (i == shownCount - 1 && type == 0) {
                                            studySearch.setIndexState(2);
                                        } else {
                                            studySearch.setIndexState(1);
                                        }
                                        studySearch.setSubType(bean.getType());
                                        studySearches.add(studySearch);
                                    }
                                }
                            }
                            setTabLayoutTitle(tvAll, getString(R.string.all), size);
                            // The tab type is set before the entries are added.
                            studySearchAdapter.setTabType(type);
                            studySearchAdapter.addStudyContentList(studySearches);
                            // The start is derived after adding, so it points at the first new
                            // entry.
                            studySearchAdapter.notifyItemRangeInserted(studySearchAdapter.getItemCount() - studySearches.size(), studySearches.size());
                        }
                        // The empty view also shows when groups came back but none of their
                        // entries belong to the selected tab, and the list holds none either.
                        if (studySearchAdapter.getItemCount() > 0) {
                            setEmptyView(false);
                        } else {
                            setEmptyView(true);
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        page = 1;
        search();
    }

    @Override
    public void onLoadMore() {
        // The all tab only previews each group, so load more stops the indicator without sending a
        // request.
        if (type == 0) {
            pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            return;
        }
        page++;
        search();
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; other actions return false for default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager im = (InputMethodManager) etSearch.getContext().getSystemService
                    (Context
                            .INPUT_METHOD_SERVICE);
            // The keyboard is hidden before the keyword is checked.
            im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            keyWord = etSearch.getText().toString();
            // An empty box shows a prompt and sends nothing.
            if (TextUtils.isEmpty(keyWord)) {
                ToastUtils.showToast(this, getString(R.string.please_input_search));
            } else {
                page = 1;
                search();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        type = (int) tab.getTag();
        page = 1;
        // Load more is turned on only for the specific tabs.
        if (type == 0) {
            pullLoadMoreRecyclerView.setPushRefreshEnable(false);
        } else {
            pullLoadMoreRecyclerView.setPushRefreshEnable(true);
        }
        // type is set before this call, so the rerun uses the new tab with the current keyword
        // from page 1.
        search();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
