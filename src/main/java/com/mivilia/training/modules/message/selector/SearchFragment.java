/*
 * Runs a paged search through MessageManager and shows the results grouped by category, with a tab
 * bar whose labels carry per-category hit counts. onCreateView reads the starting category from
 * the intent, and initLayout wires up the adapter, the keyboard search key and the search history.
 * A search can start from the keyboard, a history entry, a tab change, pull-to-refresh or
 * load-more; each sets page and calls search(). The callback in search() flattens the grouped
 * result, switches between the history, results and "none" views, and saves the key to history. It
 * rebuilds the tabs when type is 0, drops entries that match the picker activity's members, copies
 * checked state from its selection, and appends the rest to the adapter. page, type, keyWord and
 * tabFlag are the state shared by these paths.
 */
package com.mivilia.training.modules.message.selector;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mivilia.training.R;
import com.mivilia.training.base.BaseFragment;
import com.mivilia.training.common.adapter.MessageSearchAdapter;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.common.view.SearchRecentlyView;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.manager.message.MessageManager;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.MessageSearchResult;
import com.mivilia.training.provider.model.SelectorDepResult;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener, TextView.OnEditorActionListener, TabLayout.OnTabSelectedListener {

    @BindView(R.id.et_message_search)
    EditText editText;
    @BindView(R.id.rcl_search)
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    @BindView(R.id.tab_search)
    TabLayout tabLayout;
    @BindView(R.id.srv)
    SearchRecentlyView searchRecentlyView;
    @BindView(R.id.rl_search_history)
    View vSearchHistory;
    @BindView(R.id.ll_search_none)
    LinearLayout llSearchNone;
    @BindView(R.id.tv_search_recently_clean)
    TextView tvCleanHistory;
    /**
     * Pages start at 1. Page 1 clears the adapter before the request goes out, and onLoadMore
     * increments the page.
     */
    private int page = 1;
    /**
     * Category sent to the server and matched by tab tags 0 to 4. Only type 0 rebuilds the tab bar
     * from the response.
     */
    private int type;
    private MessageSearchAdapter adapter;
    private MessageManager messageManager;
    /**
     * Last key whose response carried a non-null list. Refresh, load-more and tab changes search
     * again with it.
     */
    private String keyWord;
    /**
     * Set when the tabs are rebuilt over existing ones. It makes the next onTabSelected, fired
     * when tab 0 is re-added as selected, only record the type and skip starting another search.
     */
    private boolean tabFlag;

    private void initLayout() {
        ((SelectorActivity) getActivity()).getTitleView().setText(R.string.search);
        initSearchRecently();
        adapter = new MessageSearchAdapter(getContext());
        adapter.setIsSelector(getActivity().getIntent().getBooleanExtra("isSelector", false));
        pullLoadMoreRecyclerView.setAdapter(adapter);
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        editText.setOnEditorActionListener(this);
        ((SelectorActivity) getActivity()).getBackImageView().setOnClickListener(v -> {
            if (getActivity().getIntent().getBooleanExtra("isSelector", false)) {
                getActivity().getSupportFragmentManager().popBackStack();
            } else {
                getActivity().finish();
            }
        });
    }

    private void initSearchRecently() {
        // History is stored under the "Search_Message" key. Tapping an entry fills the box and
        // starts a new search from page 1.
        String[] s = SharePreferenceUtils.getSearchRecently(getContext(), "Search_Message");
        searchRecentlyView.setRecentlySearchTexts(s);
        searchRecentlyView.setOnTextListener(text -> {
            editText.setText(text);
            page = 1;
            search(text);
        });
        tvCleanHistory.setOnClickListener(v -> {
            // Calling initSearchRecently again after clearing reloads the now empty history into
            // the view and sets both listeners again.
            SharePreferenceUtils.cleanSearchRecently(getContext(), "Search_Message");
            initSearchRecently();
        });
    }

    private void search(String key) {
        // Page 1 means a new search, so the old rows are removed at once rather than when the
        // response arrives.
        if (page == 1) {
            adapter.clean();
            adapter.notifyDataSetChanged();
        }
        // Requests 20 results per page.
        messageManager.search(getContext(), page, 20, type, key, new ResponseCallBack<LzyResponse<MessageSearchResult>>(getActivity()) {
            @Override
            public void onResult(Object data) {
                MessageSearchResult messageSearchResult = (MessageSearchResult) data;
                List<MessageSearchResult.MessageSearchList> list = messageSearchResult.getList();
                // A null list returns before keyWord, the views or the pull state are touched.
                if (list == null) {
                    return;
                }
                keyWord = key;
                // The tab bar shows for the "all" category, or stays shown if it is already
                // visible. This keeps it on screen after switching to another tab, where type is
                // no longer 0.
                if (type == 0 || tabLayout.isShown()) {
                    tabLayout.setVisibility(View.VISIBLE);
                } else {
                    tabLayout.setVisibility(View.GONE);
                }
                vSearchHistory.setVisibility(View.GONE);
                llSearchNone.setVisibility(View.GONE);
                pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                List<MessageSearchResult.MessageSearch> searchList = getMessageSearchList(list);
                // The key is saved to history only after a response with a list arrives.
                SharePreferenceUtils.setSearchRecently(SearchFragment.this.getContext(), key, "Search_Message");
                // Only an empty first page swaps in the "none" view; an empty later page leaves
                // the rows already shown. For type 0 the tab bar is hidden as well.
                if (page == 1 && searchList.size() == 0) {
                    pullLoadMoreRecyclerView.setVisibility(View.GONE);
                    llSearchNone.setVisibility(View.VISIBLE);
                    if (type == 0) {
                        tabLayout.setVisibility(View.GONE);
                    }
                }
                if (type == 0) {
                    initTabLayout(list);
                }
                if (searchList.size() != 0) {
                    // Matches are collected and removed after both loops, because removing from
                    // searchList while the for-each walks it would throw
                    // ConcurrentModificationException.
                    List<MessageSearchResult.MessageSearch> deleteList = new ArrayList<>();
                    for (MessageSearchResult.MessageSearch p : searchList) {
                        for (String memberId : ((SelectorActivity) getActivity()).getMembers()) {
                            // Drops entries with no name, and entries whose name equals an id in
                            // the picker activity's member list.
                            if (p.getName() == null || p.getName().equals(memberId)) {
                                deleteList.add(p);
                            }
                        }
                        for (SelectorDepResult.DepPerson depPerson : ((SelectorActivity) getActivity()).getSelectedEntity()) {
                            // An entry whose id matches an already selected person takes that
                            // person's checked state, so selections made elsewhere show up in the
                            // results.
                            if (depPerson.getId() == p.getId()) {
                                p.setChecked(depPerson.isChecked());
                            }
                        }
                    }
                    searchList.removeAll(deleteList);
                    adapter.setSearchType(type);
                    adapter.addMessageSearchList(searchList);
                    // Marks only the appended range. For example, with 20 rows shown and 15 added,
                    // the count becomes 35, so the range starts at 35 - 15 = 20 and covers 15
                    // items.
                    adapter.notifyItemRangeInserted(adapter.getItemCount() - searchList.size(), searchList.size());
                }
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Flattens the category groups into one list and mutates each item in place. Each item gets
     * its group's type, and the first flag is true only at index 0 of its group. For example,
     * groups of 3 and 2 items give 5 entries, with first set at positions 0 and 3.
     */
    private List<MessageSearchResult.MessageSearch> getMessageSearchList(List<MessageSearchResult.MessageSearchList> list) {
        List<MessageSearchResult.MessageSearch> searchList = new ArrayList<>();
        for (MessageSearchResult.MessageSearchList l : list) {
            for (int i = 0; i < l.getSublist().size(); i++) {
                if (i == 0) {
                    l.getSublist().get(i).setType(l.getType());
                    l.getSublist().get(i).setFirst(true);
                } else {
                    l.getSublist().get(i).setType(l.getType());
                    l.getSublist().get(i).setFirst(false);
                }
                searchList.add(l.getSublist().get(i));
            }
        }
        return searchList;
    }

    @Override
    public void onRefresh() {
        // Starts again from page 1 with the last successful key and the current type.
        page = 1;
        search(keyWord);
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page with the same key; the callback appends it, because only page 1
        // clears the adapter.
        page++;
        search(keyWord);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled and consumed (returns true); other actions
        // return false and keep their default handling. Empty input shows a toast and sends no
        // request.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
            String key = editText.getText().toString();
            if (TextUtils.isEmpty(key)) {
                ToastUtils.showToast(getContext(), getString(R.string.please_input_search));
            } else {
                page = 1;
                search(key);
            }
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the five tabs (tags 0 to 4) from the response, with each count in red inside
     * parentheses.
     */
    private void initTabLayout(List<MessageSearchResult.MessageSearchList> list) {
        if (tabLayout.getTabCount() > 0) {
            tabFlag = true;
        }
        tabLayout.removeAllTabs();
        String numTxt0 = getString(R.string.all);
        String numTxt1 = getString(R.string.tab_contact);
        String numTxt2 = getString(R.string.tab_group);
        String numTxt3 = getString(R.string.tab_notify);
        String numTxt4 = getString(R.string.tab_exam);
        SpannableString spannableString0 = new SpannableString(numTxt0);
        SpannableString spannableString1 = new SpannableString(numTxt1);
        SpannableString spannableString2 = new SpannableString(numTxt2);
        SpannableString spannableString3 = new SpannableString(numTxt3);
        SpannableString spannableString4 = new SpannableString(numTxt4);
        // Counts are added only when the response has at least four category groups. The "all" tab
        // shows the sum of the first four totals, and only when that sum is above 0.
        if (list.size() > 3) {
            // 全部
            if (list.get(0).getTotalnum() + list.get(1).getTotalnum() + list.get(2).getTotalnum() + list.get(3).getTotalnum() > 0) {
                numTxt0 += "(" + (list.get(0).getTotalnum() + list.get(1).getTotalnum() + list.get(2).getTotalnum() + list.get(3).getTotalnum()) + ")";
                spannableString0 = new SpannableString(numTxt0);
                // The red span runs from just after "(" to just before ")". For example, with the
                // label "All" and a sum of 8, the text is "All(8)", so the span runs from 4 to 5
                // and covers only "8".
                spannableString0.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.red)), getString(R.string.all).length() + 1, numTxt0.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (MessageSearchResult.MessageSearchList l : list) {
                // Each group's type picks the tab with the same tag (1 to 4); unknown types are
                // ignored. Because the test is >= 0, these tabs show "(0)", while the "all" tab
                // shows no count for zero.
                switch (l.getType()) {
                    // 通讯录
                    case 1:
                        if (l.getTotalnum() >= 0) {
                            numTxt1 += "(" + l.getTotalnum() + ")";
                            spannableString1 = new SpannableString(numTxt1);
                            spannableString1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.red)), getString(R.string.tab_contact).length() + 1, numTxt1.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        break;
                    // 我的群
                    case 2:
                        if (l.getTotalnum() >= 0) {
                            numTxt2 += "(" + l.getTotalnum() + ")";
                            spannableString2 = new SpannableString(numTxt2);
                            spannableString2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.red)), getString(R.string.tab_group).length() + 1, numTxt2.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        break;
                    // 通知
                    case 3:
                        if (l.getTotalnum() >= 0) {
                            numTxt3 += "(" + l.getTotalnum() + ")";
                            spannableString3 = new SpannableString(numTxt3);
                            spannableString3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.red)), getString(R.string.tab_notify).length() + 1, numTxt3.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        break;
                    // 考试
                    case 4:
                        if (l.getTotalnum() >= 0) {
                            numTxt4 += "(" + l.getTotalnum() + ")";
                            spannableString4 = new SpannableString(numTxt4);
                            spannableString4.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.red)), getString(R.string.tab_exam).length() + 1, numTxt4.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // Each tab needs its own inflated TextView as its custom view, since one view can't be
        // used by two tabs.
        TextView textView0 = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_search_tab, null, false);
        TextView textView1 = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_search_tab, null, false);
        TextView textView2 = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_search_tab, null, false);
        TextView textView3 = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_search_tab, null, false);
        TextView textView4 = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_search_tab, null, false);
        textView0.setText(spannableString0);
        textView1.setText(spannableString1);
        textView2.setText(spannableString2);
        textView3.setText(spannableString3);
        textView4.setText(spannableString4);
        // Tag 0 is added as selected, so every rebuild lands on the "all" tab.
        tabLayout.addTab(tabLayout.newTab().setTag(0).setCustomView(textView0), true);
        tabLayout.addTab(tabLayout.newTab().setTag(1).setCustomView(textView1));
        tabLayout.addTab(tabLayout.newTab().setTag(2).setCustomView(textView2));
        tabLayout.addTab(tabLayout.newTab().setTag(3).setCustomView(textView3));
        tabLayout.addTab(tabLayout.newTab().setTag(4).setCustomView(textView4));
        // On the first build the listener is attached only after tab 0 is selected, so no callback
        // fires. On later builds the listener is already registered, which is the case tabFlag
        // covers.
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // type is stored even when the search is skipped, so later refreshes and load-mores use
        // the tab's category.
        type = (int) tab.getTag();
        if (tabFlag) {
            tabFlag = false;
            return;
        }
        // A tab change restarts from page 1, shows the spinner and repeats the last key under the
        // new category. That category is not 0, so the tab bar keeps its counts.
        page = 1;
        pullLoadMoreRecyclerView.setRefreshing(true);
        search(keyWord);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public int getCreateView() {
        return R.layout.activity_message_search;
    }

    @Override
    public void onCreateView(View view) {
        messageManager = JYApi.getInstance().getMessageManager();
        // A missing "type" extra gives 0, the "all" category, which is the only type that builds
        // the tab bar.
        type = getActivity().getIntent().getIntExtra("type", 0);
        initLayout();
    }
}
