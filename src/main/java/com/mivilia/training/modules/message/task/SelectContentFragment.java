/*
 * Shows recently used study content in a pull-to-refresh list, loading it in pages of 20 from the
 * message manager and appending each page to the adapter. Refresh resets the page to 1, which
 * empties the adapter first; load-more moves to the next page. Returned items that match an entry
 * in the host activity's selection take that entry's checked flag, so the list reflects earlier
 * picks. The fragment casts its activity to SelectContentActivity, so it only works when hosted
 * there. Tapping the search box asks that activity to show the search fragment.
 */
package com.mivilia.training.modules.message.task;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivilia.training.R;
import com.mivilia.training.base.BaseFragment;
import com.mivilia.training.common.adapter.SelectContentAdapter;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.StudyContentResult;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.List;

public class SelectContentFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {

  @BindView(R.id.plr)
  PullLoadMoreRecyclerView pullLoadMoreRecyclerView;

  private SelectContentAdapter selectContentAdapter;

  /**
   * One-based page number sent with each request; onRefresh resets it and onLoadMore increments
   * it.
   */
  private int page = 1;

  @Override
  public int getCreateView() {
    return R.layout.fragment_select_content;
  }

  @Override
  public void onCreateView(View view) {
    // The adapter must exist before getRecentlyList runs, because page 1 calls clean on it.
    selectContentAdapter = new SelectContentAdapter(getActivity());
    pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
    pullLoadMoreRecyclerView.setLinearLayout();
    pullLoadMoreRecyclerView.setRefreshing(true);
    pullLoadMoreRecyclerView.setAdapter(selectContentAdapter);
    getRecentlyList();
  }

  private void getRecentlyList() {
    // Only the first page clears old rows, so later pages append to what is already shown.
    if (page == 1) {
      selectContentAdapter.clean();
      selectContentAdapter.notifyDataSetChanged();
    }
    JYApi.getInstance().getMessageManager().getRecentLyContents(getContext(), page, 20, new ResponseCallBack<LzyResponse<StudyContentResult>>(getActivity()) {
      @Override
      public void onResult(Object obj) {
        StudyContentResult studyContentResult = (StudyContentResult) obj;
        List<StudyContentResult.StudyContent> studyContents = studyContentResult.getList();
        if (studyContents != null && studyContents.size() > 0) {
          for (StudyContentResult.StudyContent studyContent : studyContents) {
            // Items are matched to the selection by id here, while the activity matches them by
            // title when adding or removing.
            for (StudyContentResult.StudyContent studyContent1 : ((SelectContentActivity) getActivity()).getSelectedEntity()) {
              if (studyContent.getId() == studyContent1.getId()) {
                studyContent.setChecked(studyContent1.isChecked());
              }
            }
          }

          selectContentAdapter.addStudyContentList(studyContents);
          // Example: the adapter held 20 rows and this page adds 20, so the count is 40 and the
          // inserted range starts at 40 - 20 = 20 with length 20.
          selectContentAdapter.notifyItemRangeInserted(selectContentAdapter.getItemCount() - studyContents.size(), studyContents.size());
        }
        // This runs even for an empty page, so the refresh or load-more indicator always stops
        // once a reply arrives.
        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
      }
    });
  }

  @Override
  public void onRefresh() {
    page = 1;
    getRecentlyList();

  }

  @Override
  public void onLoadMore() {
    ++page;
    getRecentlyList();
  }


  //搜索内容
  @OnClick(R.id.rl_search_content)
  void searchClick() {
    ((SelectContentActivity) getActivity()).showFragment(SelectContentActivity.C_iSelectContent_Search);
  }
}
