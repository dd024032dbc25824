/*
 * Searches messages by keyword and shows the results as a paged list, with an optional row of
 * category tabs. A keyword comes from the keyboard's search action or a tapped recent term, and
 * search sends it with the current page and type to MessageManager; the callback flattens the
 * grouped result into the adapter, saves the term, and, when type is 0, rebuilds the tabs with
 * per-category counts. Refresh, load-more and tab selection all re-run search with the last
 * keyword, so they share the page, type and keyWord fields; page must be set before search is
 * called, because search reads it to decide whether to clear the list.
 */
package com.mivilia.training.modules.message;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.adapter.MessageSearchAdapter;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.common.view.SearchRecentlyView;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.manager.message.MessageManager;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.MessageSearchResult;
import com.mivilia.training.provider.model.MessageSearchResult.MessageSearch;
import com.mivilia.training.provider.model.MessageSearchResult.MessageSearchList;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息查询
 */

public class MessageSearchActivity extends ToolBarActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener, TextView.OnEditorActionListener, TabLayout.OnTabSelectedListener {

    @BindView(R.id.tab_search)
    TabLayout tabLayout;


    @BindView(R.id.srv)
    SearchRecentlyView searchRecentlyView;

    @BindView(R.id.et_message_search)
    EditText editText;

    @BindView(R.id.rcl_search)
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;

    /**
     * Holds every loaded page; search empties it when it asks for page 1 and appends to it
     * otherwise.
     */
    private MessageSearchAdapter adapter;
    private MessageManager messageManager;
    /**
     * Set only when a search returns a non-null list, so refresh, load-more and tab changes repeat
     * the last search that got an answer, not whatever is typed in the box.
     */
    private String keyWord;
    /**
     * Category sent with each search; starts from the intent's "type" extra (0 when absent) and
     * afterwards takes the tag of the selected tab, 0 to 4.
     */
    private int type;
    /**
     * One-shot flag raised when the tabs are rebuilt, so the selection fired by the rebuild does
     * not start a second search.
     */
    private boolean tabFlag;

    /**
     * 1-based page number; each request asks for 20 items.
     */
    private int page = 1;


    @BindView(R.id.rl_search_history)
    View vSearchHistory;

    @BindView(R.id.ll_search_none)
    LinearLayout llSearchNone;

    @BindView(R.id.tv_search_recently_clean)
    TextView tvCleanHistory;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_search);
        messageManager = JYApi.getInstance().getMessageManager();
        type = getIntent().getIntExtra("type", 0);
        initLayout();
    }

    private void initLayout() {
        tvTitle.setText(R.string.search);
        initSearchRecently();
        adapter = new MessageSearchAdapter(this);
        pullLoadMoreRecyclerView.setAdapter(adapter);
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        editText.setOnEditorActionListener(this);
    }

    private void initSearchRecently() {
        // Recent terms are kept under the "Search_Message" key, the same key used when saving and
        // clearing them.
        String s[] = SharePreferenceUtils.getSearchRecently(this, "Search_Message");
        searchRecentlyView.setRecentlySearchTexts(s);
        // A tapped recent term fills the box and runs search directly.
        searchRecentlyView.setOnTextListener(text -> {
            editText.setText(text);
            search(text);
        });
        // After clearing, the view is reloaded from storage so it shows the now-empty list; the
        // listeners are set again on each reload.
        tvCleanHistory.setOnClickListener(v1 -> {
            SharePreferenceUtils.cleanSearchRecently(getBaseContext(), "Search_Message");
            initSearchRecently();
        });
    }

    private void search(final String key) {
        // The first page replaces the list, so the adapter is emptied before the request rather
        // than in the callback.
        if (page == 1) {
            adapter.clean();
            adapter.notifyDataSetChanged();
        }
        // The arguments are this activity, the page, a page size of 20, the category and the
        // keyword; the answer arrives in onResult.
        messageManager.search(this, page, 20, type, key, new ResponseCallBack<LzyResponse<MessageSearchResult>>(this) {
            @Override
            public void onResult(Object result) {
                MessageSearchResult messageSearchResult = (MessageSearchResult) result;
                List<MessageSearchResult.MessageSearchList> list = messageSearchResult.getList();
                // A null list ends here, leaving every view and the stored keyword unchanged.
                if (list == null) {
                    return;
                }
                keyWord = key;
                // The tab row is shown for type 0 and kept if it is already on screen, which is
                // the case after a category tab was picked from an earlier type-0 search.
                if (type == 0 || tabLayout.isShown()) {
                    tabLayout.setVisibility(View.VISIBLE);
                } else {
                    tabLayout.setVisibility(View.GONE);
                }
                vSearchHistory.setVisibility(View.GONE);
                llSearchNone.setVisibility(View.GONE);
                pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                List<MessageSearch> searchList = getMessageSearchList(list);
                SharePreferenceUtils.setSearchRecently(getBaseContext(), key, "Search_Message");
                // Only an empty first page counts as no results; an empty later page just adds
                // nothing. For type 0 the tab row is hidden as well, though initTabLayout still
                // rebuilds it.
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
                    adapter.setSearchType(type);
                    adapter.addMessageSearchList(searchList);
                    // The new rows sit at the end, so the inserted range starts at the old count:
                    // with 20 rows loaded and 20 added, getItemCount is 40 and the range covers
                    // positions 20 to 39.
                    adapter.notifyItemRangeInserted(adapter.getItemCount() - searchList.size(), searchList.size());
                }
                // Stops the refresh or load-more indicator for this request.
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });

    }

    /**
     * Each group becomes its own rows in order; each row gets its group's type, and only a group's
     * first row is marked first. Groups A with three rows and B with two give five rows, with rows
     * 0 and 3 marked first. The row objects are changed in place and added as they are.
     */
    private List<MessageSearch> getMessageSearchList(List<MessageSearchList> list) {
        List<MessageSearch> searchList = new ArrayList<>();
        for (MessageSearchList messageSearchList : list) {
            for (int i = 0; i < messageSearchList.getSublist().size(); i++) {
                if (i == 0) {
                    messageSearchList.getSublist().get(i).setType(messageSearchList.getType());
                    messageSearchList.getSublist().get(i).setFirst(true);
                } else {
                    messageSearchList.getSublist().get(i).setType(messageSearchList.getType());
                    messageSearchList.getSublist().get(i).setFirst(false);
                }
                searchList.add(messageSearchList.getSublist().get(i));
            }
        }
        return searchList;
    }

    /**
     * Reloads page 1 for the last successful keyword and the current type.
     */
    @Override
    public void onRefresh() {
        page = 1;
        search(keyWord);
    }

    /**
     * Advances the page before searching, so the callback appends instead of clearing.
     */
    @Override
    public void onLoadMore() {
        page++;
        search(keyWord);
    }

    /**
     * Only the keyboard's search action is handled; returning false for any other action leaves it
     * to the EditText's default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before the input is checked, so it also closes on empty
            // input.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            String key = editText.getText().toString();
            // Empty input shows a hint and consumes the action without searching.
            if (TextUtils.isEmpty(key)) {
                ToastUtils.showToast(this, getString(R.string.please_input_search));
                return true;
            }
            page = 1;
            search(key);
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the five category tabs, adding a red count to each label that has results. The
     * counts come from the first four groups of the result, in the order contact, group, notify
     * and exam, with the all tab showing their sum; with three or fewer groups every label is
     * shown without a count.
     */
    private void initTabLayout(List<MessageSearchList> list) {
        // Tabs already present means this is a rebuild, and the listener added on the first build
        // will see the selection below; on the first build the listener is attached after the
        // tabs, so there is nothing to skip.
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
        if (list.size() > 3) {
            if (list.get(0).getTotalnum() + list.get(1).getTotalnum() + list.get(2).getTotalnum() + list.get(3).getTotalnum() > 0) {
                numTxt0 = numTxt0 + "(" + (list.get(0).getTotalnum() + list.get(1).getTotalnum() + list.get(2).getTotalnum() + list.get(3).getTotalnum()) + ")";
                spannableString0 = new SpannableString(numTxt0);
                // The span covers only the digits: for a label "All" and a total of 12 the text is
                // "All(12)", length 7, and the span runs from 4 to 6, past "(" and before ")".
                spannableString0.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)), getString(R.string.all).length() + 1, numTxt0.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (list.get(0).getTotalnum() > 0) {
                numTxt1 = numTxt1 + "(" + list.get(0).getTotalnum() + ")";
                spannableString1 = new SpannableString(numTxt1);
                spannableString1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)), getString(R.string.tab_contact).length() + 1, numTxt1.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (list.get(1).getTotalnum() > 0) {
                numTxt2 = numTxt2 + "(" + list.get(1).getTotalnum() + ")";
                spannableString2 = new SpannableString(numTxt2);
                spannableString2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)), getString(R.string.tab_group).length() + 1, numTxt2.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (list.get(2).getTotalnum() > 0) {
                numTxt3 = numTxt3 + "(" + list.get(2).getTotalnum() + ")";
                spannableString3 = new SpannableString(numTxt3);
                spannableString3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)), getString(R.string.tab_notify).length() + 1, numTxt3.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (list.get(3).getTotalnum() > 0) {
                numTxt4 = numTxt4 + "(" + list.get(3).getTotalnum() + ")";
                spannableString4 = new SpannableString(numTxt4);
                spannableString4.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)), getString(R.string.tab_exam).length() + 1, numTxt4.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        TextView textView0 = (TextView) LayoutInflater.from(this).inflate(R.layout.view_search_tab, null, false);
        TextView textView1 = (TextView) LayoutInflater.from(this).inflate(R.layout.view_search_tab, null, false);
        TextView textView2 = (TextView) LayoutInflater.from(this).inflate(R.layout.view_search_tab, null, false);
        TextView textView3 = (TextView) LayoutInflater.from(this).inflate(R.layout.view_search_tab, null, false);
        TextView textView4 = (TextView) LayoutInflater.from(this).inflate(R.layout.view_search_tab, null, false);
        textView0.setText(spannableString0);
        textView1.setText(spannableString1);
        textView2.setText(spannableString2);
        textView3.setText(spannableString3);
        textView4.setText(spannableString4);
        // Tags 0 to 4 become the type sent with the next search; the true flag selects the all
        // tab, so after a rebuild type is back to 0.
        tabLayout.addTab(tabLayout.newTab().setTag(0).setCustomView(textView0), true);
        tabLayout.addTab(tabLayout.newTab().setTag(1).setCustomView(textView1));
        tabLayout.addTab(tabLayout.newTab().setTag(2).setCustomView(textView2));
        tabLayout.addTab(tabLayout.newTab().setTag(3).setCustomView(textView3));
        tabLayout.addTab(tabLayout.newTab().setTag(4).setCustomView(textView4));
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The type is taken before the skip check, so even a skipped selection updates it.
        type = (int) tab.getTag();
        // Skip the selection fired while the tabs are being rebuilt
        if (tabFlag) {
            tabFlag = false;
            return;
        }
        // A picked tab restarts at page 1 and shows the spinner; only a type-0 search rebuilds the
        // tabs, while other types keep the row because it is on screen.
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
}
