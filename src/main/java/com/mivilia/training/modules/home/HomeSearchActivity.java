/*
 * Search screen. A keyword is submitted through the keyboard search action or by tapping a recent
 * search, the results appear in a paged list, and tabs filter them by department. The fields page,
 * depID and keyWord are shared by every request. A new keyword resets page to 1 and depID to 0, a
 * tab selection resets page and takes depID from the tab's tag, and refresh and load-more reuse
 * keyWord. The result callback switches between the history panel, the result list and the empty
 * panel, saves the keyword to recent searches, and rebuilds the tabs only for searches across all
 * departments (depID 0).
 */
package com.mivilia.training.modules.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivilia.training.R;
import com.mivilia.training.base.BaseActivity;
import com.mivilia.training.common.adapter.StudyAdapter;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.common.view.SearchRecentlyView;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.manager.home.HomeManager;
import com.mivilia.training.provider.model.DepartmentResult;
import com.mivilia.training.provider.model.HomeSearchResult;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.StudyContentResult;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.List;

public class HomeSearchActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener, TabLayout.OnTabSelectedListener, TextView.OnEditorActionListener {

    @BindView(R.id.tab_search)
    TabLayout tabLayout;
    @BindView(R.id.srv)
    SearchRecentlyView searchRecentlyView;
    @BindView(R.id.tv_search_recently_clean)
    TextView tvCleanHistory;
    @BindView(R.id.et_search_key)
    EditText editText;
    @BindView(R.id.iv_search_del)
    ImageView ivDel;
    @BindView(R.id.rl_search_history)
    View vSearchHistory;
    @BindView(R.id.rcl_search)
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    private HomeManager homeManager;
    private StudyAdapter studyAdapter;
    /**
     * Items of the most recent response page.
     */
    private List<StudyContentResult.StudyContent> studyContentList;
    @BindView(R.id.ll_search_none)
    LinearLayout llSearchNone;

    /**
     * Department filter sent with each search; 0 is the "all" tab.
     */
    private int depID;
    private int page = 1;
    /**
     * Keyword of the last search that returned a result. It is null until the first result arrives
     * and is reused by refresh, load-more and tab changes.
     */
    private String keyWord;
    /**
     * Set when existing tabs are rebuilt, so that the next onTabSelected call is ignored once.
     */
    private boolean tabFlag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search);
        homeManager = JYApi.getInstance().getHomeManager();
        initLayout();
    }

    private void initLayout() {
        initSearchRecently();
        studyAdapter = new StudyAdapter(this);
        pullLoadMoreRecyclerView.setAdapter(studyAdapter);
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        editText.setOnEditorActionListener(this);
    }

    private void initSearchRecently() {
        // Recent searches are stored under the "Search_Home" key; the same key is used when saving
        // and when clearing them.
        String[] recentSearches = SharePreferenceUtils.getSearchRecently(this, "Search_Home");
        searchRecentlyView.setRecentlySearchTexts(recentSearches);
        // Tapping a recent entry acts as a new search: it fills the box, resets page and
        // department, then searches.
        searchRecentlyView.setOnTextListener(text -> {
            editText.setText(text);
            page = 1;
            depID = 0;
            search(text);
        });
        tvCleanHistory.setOnClickListener(v -> {
            SharePreferenceUtils.cleanSearchRecently(getBaseContext(), "Search_Home");
            // Reloads the list after clearing so the view shows the now-empty history.
            initSearchRecently();
        });
    }

    public void search(String key) {
        // The list is cleared before the request is sent, so a new search empties it at once.
        if (page == 1) {
            studyAdapter.clean();
            studyAdapter.notifyDataSetChanged();
        }
        homeManager.search(this, key, depID, page, 20, new DialogResponseCallBack<LzyResponse<HomeSearchResult>>(this) {
            @Override
            public void onResult(Object result) {
                // The keyword is stored only when a result arrives, so later refresh, load-more
                // and tab searches repeat this key.
                HomeSearchActivity.this.keyWord = key;
                tabLayout.setVisibility(View.VISIBLE);
                vSearchHistory.setVisibility(View.GONE);
                llSearchNone.setVisibility(View.GONE);
                pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                // Empty first page: the empty panel replaces the list. Tabs are hidden only when
                // searching all departments, so a department with no results still lets the user
                // switch tabs.
                if (page == 1 && ((HomeSearchResult) result).getList().size() == 0) {
                    pullLoadMoreRecyclerView.setVisibility(View.GONE);
                    llSearchNone.setVisibility(View.VISIBLE);
                    if (depID == 0) tabLayout.setVisibility(View.GONE);
                }
                // The keyword is saved on every result, including load-more pages and tab pages.
                SharePreferenceUtils.setSearchRecently(getBaseContext(), key, "Search_Home");
                // Only a search across all departments rebuilds the tabs from the returned
                // department list and count; with a department filter the current tabs stay.
                if (depID == 0) {
                    initTabLayout(((HomeSearchResult) result).getDeplist(), ((HomeSearchResult) result).getMaxpage());
                }
                studyContentList = ((HomeSearchResult) result).getList();
                if (studyContentList.size() != 0) {
                    studyAdapter.addStudyContentList(studyContentList);
                    // Same range arithmetic as a fresh append: the inserted block sits at the end
                    // of the adapter.
                    studyAdapter.notifyItemRangeInserted(studyAdapter.getItemCount() - studyContentList.size(), studyContentList.size());
                }
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Builds one "all" tab showing the value passed as size, then one tab per department showing
     * its record count, and selects the first tab.
     */
    private void initTabLayout(List<DepartmentResult.Dep> deplist, int size) {
        // Rebuilding existing tabs selects the first one; skip that selection callback
        if (tabLayout.getTabCount() > 0) tabFlag = true;
        tabLayout.removeAllTabs();
        // Runs deplist.size() + 1 times; index 0 is the "all" tab and index i uses deplist.get(i -
        // 1).
        for (int i = 0; i < deplist.size() + 1; i++) {
            String depName;
            int matchNum;
            int depID;
            if (i == 0) {
                depName = getString(R.string.all);
                matchNum = size;
                depID = 0;
            } else {
                DepartmentResult.Dep dep = deplist.get(i - 1);
                depName = dep.getName();
                matchNum = dep.getRecordnum();
                depID = dep.getId();
            }
            // A count of 5 gives "(5)", 150 gives "(99+)", and 0 gives "", in which case no span
            // is set.
            String matchText = (matchNum > 0) ? "(" + ((matchNum > 99) ? "99+" : (matchNum + "")) + ")" : "";
            String text = depName + matchText;
            SpannableString spannableString = new SpannableString(text);
            if (matchNum > 0) {
                // The span covers only what lies between the parentheses: for name "ABC" and count
                // 5, text "ABC(5)" gets span 4..5, which colors "5"; "ABC(99+)" gets 4..7, which
                // colors "99+".
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)), depName.length() + 1, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.view_search_tab, null, false);
            textView.setText(spannableString);
            // The tag holds the depID that onTabSelected reads back; the second argument selects
            // only the tab at index 0.
            tabLayout.addTab(tabLayout.newTab().setTag(depID).setCustomView(textView), i == 0);
        }
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onRefresh() {
        page = 1;
        search(keyWord);
    }

    @Override
    public void onLoadMore() {
        page++;
        search(keyWord);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Ignores the selection fired by the rebuild in initTabLayout, which would otherwise start
        // a second search.
        if (tabFlag) {
            tabFlag = false;
            return;
        }
        page = 1;
        // The tag was set as an Integer in initTabLayout, so it unboxes to the department id; 0
        // means all.
        depID = (int) tab.getTag();
        search(keyWord);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            String key = editText.getText().toString();
            // An empty key only shows a toast and sends no request.
            if (TextUtils.isEmpty(key)) {
                ToastUtils.showToast(this, getString(R.string.please_input_search));
            } else {
                page = 1;
                depID = 0;
                search(key);
            }
            // Returning true consumes the search action; other actions return false and keep their
            // default handling.
            return true;
        }
        return false;
    }

    @OnClick(R.id.iv_search_del)
    void delSearchContent() {
        // Clears only the text; results, page and department stay as they are.
        editText.setText("");
    }

    @OnClick(R.id.tv_search_cancel)
    void back() {
        finish();
    }

}
