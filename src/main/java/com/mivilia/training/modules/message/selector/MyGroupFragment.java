/*
 * Lists the current user's chat groups on two tabs, one for groups the user joined and one for
 * groups the user owns. onCreateView sets up the title bar, tabs and adapter, then starts a worker
 * thread that fetches the joined groups from the Hyphenate server. Each group goes into ownerList
 * when its owner is the current user, or into joinedList otherwise. The worker then posts message
 * 1028 to the handler, which redraws from currentList on the UI thread. Picking a tab only points
 * currentList at one of the two lists and posts the same message, so both lists and currentList
 * are shared between the worker thread and the UI thread.
 */
package com.mivilia.training.modules.message.selector;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.mivilia.training.R;
import com.mivilia.training.base.BaseFragment;
import com.mivilia.training.common.adapter.MyGroupAdapter;
import com.mivilia.training.common.entity.GroupEntity;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyGroupFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, PullLoadMoreRecyclerView.PullLoadMoreListener {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.prl)
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    private MyGroupAdapter myGroupAdapter;
    private List<GroupEntity> ownerList = new ArrayList<>();
    private List<GroupEntity> joinedList = new ArrayList<>();
    private List<GroupEntity> currentList;
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates it, which
     * is the fragment's UI thread, so handleMessage may touch the adapter and views even when the
     * worker thread sent the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Redraw code sent by the loader thread and by tab changes. Clearing first makes a
                // tab switch replace the rows rather than append to them.
                case 1028:
                    myGroupAdapter.clean();
                    myGroupAdapter.notifyDataSetChanged();
                    // A null or empty currentList leaves the adapter cleared, so the tab shows no
                    // rows.
                    if (currentList != null && currentList.size() > 0) {
                        myGroupAdapter.addStudyContentList(currentList);
                        myGroupAdapter.notifyItemInserted(currentList.size() - 1);
                    }
                    // Stops the spinner started by setRefreshing(true) in onCreateView; this runs
                    // whether or not any rows were added.
                    pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getCreateView() {
        return R.layout.activity_my_group;
    }

    @Override
    public void onCreateView(View view) {
        ((SelectorActivity) getActivity()).getTitleView().setText(R.string.my_group);
        ((SelectorActivity) getActivity()).getBackImageView().setOnClickListener(v -> {
            if (getActivity().getIntent().getBooleanExtra("isSelector", false)) {
                getActivity().getSupportFragmentManager().popBackStack();
            } else {
                getActivity().finish();
            }
        });
        initTabLayout();
        // The activity keeps this fragment, so a new view loads the groups into emptied lists.
        ownerList.clear();
        joinedList.clear();
        myGroupAdapter = new MyGroupAdapter(getActivity());
        myGroupAdapter.setSelector(getActivity().getIntent().getBooleanExtra("isSelector", false));
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        // Pull-to-refresh and load-more are both turned off, which is why onRefresh and onLoadMore
        // are empty.
        pullLoadMoreRecyclerView.setPullRefreshEnable(false);
        pullLoadMoreRecyclerView.setPushRefreshEnable(false);
        pullLoadMoreRecyclerView.setRefreshing(true);
        pullLoadMoreRecyclerView.setAdapter(myGroupAdapter);
        // getJoinedGroupsFromServer is a blocking network call, so it runs off the UI thread. If
        // it throws HyphenateException, only the stack trace is printed and no redraw message is
        // sent.
        new Thread(() -> {
            try {
                List<EMGroup> grouplist = EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                for (EMGroup emGroup : grouplist) {
                    GroupEntity groupEntity = new GroupEntity();
                    groupEntity.setEmGroup(emGroup);
                    if (EMClient.getInstance().getCurrentUser().equals(emGroup.getOwner())) {
                        ownerList.add(groupEntity);
                    } else {
                        joinedList.add(groupEntity);
                        // The joined tab (tag 1) is added first, so it is selected before the
                        // listener is attached and never triggers onTabSelected; currentList is
                        // set to joinedList here instead.
                        currentList = joinedList;
                    }
                }
                handler.sendEmptyMessage(1028);
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }).start();
        // Hides the soft keyboard after 200 ms, using the tab layout's window token once the view
        // is attached.
        handler.postDelayed(() -> ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(tabLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS), 200);
    }

    private void initTabLayout() {
        // The tags 1 and 2 are what onTabSelected reads to pick the list.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.i_join_group).setTag(1));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.i_create_group).setTag(2));
        tabLayout.addOnTabSelectedListener(this);
    }

    @OnClick(R.id.ll_search)
    void searchClick() {
        // Opens a fresh SelectorActivity in search mode. SearchFragment reads type 2 from this
        // intent as its starting search category, and isSelector false makes its back button close
        // the activity.
        Intent intent = new Intent(getActivity(), SelectorActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("isSelector", false);
        intent.putExtra("selectorType", SelectorActivity.C_iSelector_Search);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tag 1 selects the joined list; any other tag, here only 2, selects the owned list.
        if ((int) tab.getTag() == 1) {
            currentList = joinedList;
        } else {
            currentList = ownerList;
        }
        handler.sendEmptyMessage(1028);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
