/*
 * Searches study content by keyword in pages of 20 and lists the results inside
 * SelectContentActivity. Each result's checked flag is copied from the host's current selection.
 * page and keyWord are shared across calls: a new search or a pull-to-refresh resets page to 1 and
 * clears the list. Load-more increments page and reuses keyWord, which is only set once a response
 * arrives. Recent keywords are kept in shared preferences under "Search_Home" and shown until the
 * first results hide them.
 */
package com.mivilia.training.modules.message.task;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivilia.training.R;
import com.mivilia.training.base.BaseFragment;
import com.mivilia.training.common.adapter.SelectContentAdapter;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.common.view.SearchRecentlyView;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.model.HomeSearchResult;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.StudyContentResult;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.List;

public class SearchContentFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener, TextView.OnEditorActionListener {

    @BindView(R.id.et_search_key)
    EditText editText;
    @BindView(R.id.srv)
    SearchRecentlyView searchRecentlyView;
    @BindView(R.id.tv_search_recently_clean)
    TextView tvCleanHistory;
    @BindView(R.id.rl_search_history)
    View vSearchHistory;
    @BindView(R.id.rcl_search)
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    @BindView(R.id.ll_search_none)
    LinearLayout llSearchNone;
    private SelectContentAdapter studyAdapter;
    private List<StudyContentResult.StudyContent> studyContentList;
    /**
     * 1-based page number for the next request; reset to 1 before each new keyword.
     */
    private int page = 1;
    /**
     * Last keyword that got a response; refresh and load-more reuse it.
     */
    private String keyWord;
    /**
     * Passed unchanged with every search request; nothing in this class changes it.
     */
    private int depID=-1;

    @Override
    public int getCreateView() {
        return R.layout.fragment_search_content;
    }

    @Override
    public void onCreateView(View view) {
        studyAdapter=new SelectContentAdapter(getActivity());
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        pullLoadMoreRecyclerView.setLinearLayout();
        // Shows the refresh indicator from the start, until a response calls
        // setPullLoadMoreCompleted.
        pullLoadMoreRecyclerView.setRefreshing(true);
        pullLoadMoreRecyclerView.setAdapter(studyAdapter);
        editText.setOnEditorActionListener(this);
        initSearchRecently();
    }

    private void initSearchRecently() {
        // Loads the saved keywords; tapping one fills the box and starts a first-page search.
        String[] s = SharePreferenceUtils.getSearchRecently(getActivity(), "Search_Home");
        searchRecentlyView.setRecentlySearchTexts(s);
        searchRecentlyView.setOnTextListener(text -> {
            editText.setText(text);
            page = 1;
            search(text);
        });
        // 清除历史记录
        tvCleanHistory.setOnClickListener(v -> {
            // After clearing, initSearchRecently runs again to rebuild the list view, which also
            // registers both listeners again.
            SharePreferenceUtils.cleanSearchRecently(getActivity(), "Search_Home");
            initSearchRecently();
        });
    }

    public void search(String key) {
        // Clearing before the request means a new search shows an empty list while it loads; later
        // pages are appended instead.
        if (page == 1) {
            studyAdapter.clean();
            studyAdapter.notifyDataSetChanged();
        }
        // Asks for 20 items of the given page for key, sending depID with the request.
        JYApi.getInstance().getHomeManager().search(getActivity(), key,depID, page, 20, new DialogResponseCallBack<LzyResponse<HomeSearchResult>>(getActivity()) {
            @Override
            public void onResult(Object responseJson) {
                HomeSearchResult searchResult = (HomeSearchResult) responseJson;
                // keyWord is recorded only here, so refresh and load-more repeat the last keyword
                // that got an answer.
                keyWord = key;
                vSearchHistory.setVisibility(View.GONE);
                llSearchNone.setVisibility(View.GONE);
                pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                // An empty first page swaps the list for the no-results view; an empty later page
                // leaves the list as it is.
                if (page == 1 && searchResult.getList().size() == 0) {
                    pullLoadMoreRecyclerView.setVisibility(View.GONE);
                    llSearchNone.setVisibility(View.VISIBLE);
                }
                // Each answered keyword is saved to history, including keywords that returned
                // nothing.
                SharePreferenceUtils.setSearchRecently(getActivity(), key, "Search_Home");
                studyContentList = searchResult.getList();
                if (studyContentList.size() != 0) {
                    for (StudyContentResult.StudyContent studyContent : studyContentList) {
                        // Requires the host to be SelectContentActivity. Items are matched by id,
                        // so n results and m selected items take n×m comparisons.
                        for (StudyContentResult.StudyContent contents :((SelectContentActivity)getActivity()).getSelectedEntity()) {
                            if (studyContent.getId() == contents.getId()) {
                                studyContent.setChecked(contents.isChecked());
                            }
                        }
                    }
                    studyAdapter.addStudyContentList(studyContentList);
                    // The insert start is the count after appending minus the new items: 20 shown
                    // plus 20 new gives a count of 40, start 20, 20 items.
                    studyAdapter.notifyItemRangeInserted(studyAdapter.getItemCount() - studyContentList.size(), studyContentList.size());
                }
                // Called even when nothing was added, so the loading indicator stops.
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh restarts from page 1 with the stored keyword.
        page = 1;
        search(keyWord);
    }

    @Override
    public void onLoadMore() {
        // Advances page before the request; search appends the new page to the list.
        page++;
        search(keyWord);
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {//点击搜索键后的操作
            // Hides the keyboard, then searches only on non-empty input and shows a toast
            // otherwise. Returning true consumes the search action; other actions are passed on.
            InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            String key = editText.getText().toString();
            if (TextUtils.isEmpty(key)) {
                ToastUtils.showToast(getActivity(), getString(R.string.please_input_search));
            } else {
                page = 1;
                search(key);
            }
            return true;
        }
        return false;
    }

    @OnClick(R.id.iv_search_del)
    void delSearchContent(){
        // Clears only the text box; results and history stay as they are.
        editText.setText("");
    }

    @OnClick(R.id.tv_search_cancel)
    void back(){
        // Pops the host's fragment back stack to leave the search view.
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
