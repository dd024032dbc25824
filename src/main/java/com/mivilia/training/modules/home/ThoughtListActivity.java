/*
 * Lists thoughts for one contentId in pages of 20, with pull-to-refresh and load-more. page is
 * reset to 1 on resume and refresh and incremented on load-more, and getThoughtList always fetches
 * the current page. Each response also sets the right toolbar button from the server's isthought
 * flag, opening the detail screen for an existing thought or the submit screen otherwise. A page-1
 * response clears the adapter before appending, while later pages append.
 */
package com.mivilia.training.modules.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.adapter.ThoughtAdapter;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.ThoughtsResult;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 心感列表
 */

public class ThoughtListActivity extends ToolBarActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    @BindView(R.id.list_thought)
    PullLoadMoreRecyclerView listView;

    /**
     * page is one-based; contentId comes from the extra and defaults to 0.
     */
    private int page = 1, contentId;

    private ThoughtAdapter adapter;

    /**
     * Seeded from the extra but overwritten by every response, and read by the toolbar button when
     * it is tapped.
     */
    private boolean isThought;

    /**
     * Passed to the adapter and forwarded to whichever screen the toolbar button opens.
     */
    private String title;

    List<ThoughtsResult.Thought> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thought_list);
        contentId = getIntent().getIntExtra("contentId", 0);
        title = getIntent().getStringExtra("title");
        isThought = getIntent().getBooleanExtra("isthought", false);
        // The toolbar shows a fixed string, not the title extra.
        tvTitle.setText(R.string.thoughts);

        adapter = new ThoughtAdapter(this);
        adapter.setTitle(title);
        listView.setLinearLayout();
        listView.setAdapter(adapter);
        listView.setOnPullLoadMoreListener(this);
        // Shows the refresh indicator; the request itself starts from onResume, which follows
        // onCreate.
        listView.setRefreshing(true);
        // The button is visible from the start, but its label and click action are set only once a
        // response arrives.
        tvRight.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground reloads page 1, replacing whatever pages were loaded.
        page = 1;
        getThoughtList();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getThoughtList();
    }

    @Override
    public void onLoadMore() {
        page++;
        getThoughtList();
    }

    private void getThoughtList() {
        JYApi.getInstance().getHomeManager().getThoughtList(this, contentId, page, 20, new ResponseCallBack<LzyResponse<ThoughtsResult>>(this) {
            @Override
            public void onResult(Object result) {
                ThoughtsResult thoughtsResult = (ThoughtsResult) result;
                isThought = thoughtsResult.isthought();
                if (isThought) {
                    tvRight.setText(R.string.my_thought);
                } else {
                    tvRight.setText(R.string.submit_thought);
                }
                // Reattached on every response; the lambda reads isThought when tapped, so it
                // follows the latest response.
                tvRight.setOnClickListener(view -> {
                    if (isThought) {
                        startActivity(new Intent(ThoughtListActivity.this, ThoughtDetailActivity.class).putExtra("contentId", contentId).putExtra("title", title));
                    } else {
                        startActivity(new Intent(ThoughtListActivity.this, SubmitThoughtActivity.class).putExtra("contentId", contentId).putExtra("title", title));
                    }
                });
                List<ThoughtsResult.Thought> nodeList = thoughtsResult.getList();
                // A null list only stops the indicators, so even on page 1 the previous items stay
                // on screen.
                if (nodeList == null) {
                    listView.setPullLoadMoreCompleted();
                    return;
                }
                // Only page 1 clears, so refresh and resume replace the list while load-more
                // extends it.
                if (page == 1) {
                    adapter.clean();
                    adapter.notifyDataSetChanged();
                }
                if (nodeList.size() != 0) {
                    adapter.addStudyContentList(nodeList);
                    // Insert range starts after the existing items, e.g. 20 shown plus 20 new
                    // gives count 40 and inserts positions 20 to 39.
                    adapter.notifyItemRangeInserted(adapter.getItemCount() - nodeList.size(), nodeList.size());
                }
                listView.setPullLoadMoreCompleted();
            }
        });
    }

}
