/*
 * Lists approval records in pages of 20, filtered by a status tab and by whether the user is
 * looking at their own submissions or at the ones they review. Tab selection, pull-to-refresh,
 * load-more and the toolbar popup each reset or advance `page` and then call getApplyList. That
 * method clears the adapter when on page 1, fetches the page, appends the entries of the current
 * `type`, and rewrites all four tab titles with their counts. Only users whose isapprover() is
 * true get the popup for switching `applyType`.
 */
package com.mivilia.training.modules.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.adapter.FlowAdapter;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.model.ApplyResult;
import com.mivilia.training.provider.model.ApplyResult.Apply;
import com.mivilia.training.provider.model.ApplyResult.SubList;
import com.mivilia.training.provider.model.LzyResponse;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.List;

/**
 * The activity is its own tab listener and pull/load-more listener, so all list reloads go through
 * the same fields.
 */
public class ApplyActivity extends ToolBarActivity implements TabLayout.OnTabSelectedListener,
        PullLoadMoreRecyclerView.PullLoadMoreListener {

    @BindView(R.id.prl)
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    private PopupWindow popupWindow;
    /**
     * This adapter is replaced by a new instance when the popup switches the record kind.
     */
    private FlowAdapter flowAdapter;

    /**
     * 1.我的提交
     * 2.我的审核
     */
    private int applyType = 2;
    /**
     * This is the 1-based page number for the next request; it is reset to 1 whenever the filter
     * changes.
     */
    private int page = 1;
    /**
     * 0.全部
     * 1.待处理
     * 2.已通过
     * 3.已驳回
     */
    private int type;
    private TextView tvAll;
    private TextView tvNoFlow;
    private TextView tvPassed;
    private TextView tvRejected;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);
        tvTitle.setText(R.string.my_recorder);
        flowAdapter = new FlowAdapter(this);
        // Approvers start in review mode (applyType 2) and can switch modes through the popup.
        // Everyone else is fixed to their own submissions and the right-hand label does nothing
        // when tapped.
        if (userInfoResult.isapprover()) {
            tvRight.setText(R.string.my_flow);
            tvRight.setOnClickListener(v -> showPop());
        } else {
            applyType = 1;
            flowAdapter.setOptType(applyType);
            tvRight.setText(R.string.my_apply);
        }
        tvRight.setVisibility(View.VISIBLE);
        initLayout();
        getApplyList();
    }

    private void initLayout() {
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        pullLoadMoreRecyclerView.setAdapter(flowAdapter);
        // The refreshing indicator is shown before the first request; setPullLoadMoreCompleted in
        // the callback stops it.
        pullLoadMoreRecyclerView.setRefreshing(true);
        initTabLayout();
    }

    private void initTabLayout() {
        // Each tab label is inflated on its own so it can be kept as a field and its count text
        // changed later.
        tvAll = (TextView) LayoutInflater.from(this).inflate(R.layout.view_search_tab, null, false);
        tvNoFlow = (TextView) LayoutInflater.from(this).inflate(R.layout.view_search_tab, null, false);
        tvPassed = (TextView) LayoutInflater.from(this).inflate(R.layout.view_search_tab, null, false);
        tvRejected = (TextView) LayoutInflater.from(this).inflate(R.layout.view_search_tab, null, false);
        tvAll.setText(R.string.all);
        tvNoFlow.setText(R.string.no_flow);
        tvPassed.setText(R.string.passed);
        tvRejected.setText(R.string.rejected);
        // 0:ALL 1:待处理 2:已通过 3:已驳回
        tabLayout.addTab(tabLayout.newTab().setCustomView(tvAll).setTag(0));
        tabLayout.addTab(tabLayout.newTab().setCustomView(tvNoFlow).setTag(1));
        tabLayout.addTab(tabLayout.newTab().setCustomView(tvPassed).setTag(2));
        tabLayout.addTab(tabLayout.newTab().setCustomView(tvRejected).setTag(3));
        // The listener is attached only after the tabs are added. Adding the first tab selects it,
        // and that selection does not fire a request, so onCreate's own getApplyList is the only
        // initial load.
        tabLayout.addOnTabSelectedListener(this);
    }

    /**
     * This reloads from page 1 with the current tab and mode.
     */
    public void refreshApplyList() {
        page = 1;
        getApplyList();
    }

    private void getApplyList() {
        // On page 1 the list is emptied before the request, so refreshes and filter changes do not
        // append to stale rows.
        if (page == 1) {
            flowAdapter.clean();
            flowAdapter.notifyDataSetChanged();
        }
        // The request sends the page, a page size of 20, the status tab and the record kind, and
        // its callback runs with the decoded ApplyResult.
        JYApi.getInstance().getMyManager().getApplyList(this, page, 20, type, applyType, new DialogResponseCallBack<LzyResponse<ApplyResult>>(this) {
            @Override
            public void onResult(Object result) {
                // All four counts are first reset to 0, so a status missing from the response
                // shows (0) instead of an older count.
                initTabLayoutCount();
                ApplyResult applyResult = (ApplyResult) result;
                List<SubList> list = applyResult.getList();
                for (SubList subList : list) {
                    List<Apply> applyList = subList.getSublist();
                    // The response carries one sublist per status, but only the one matching the
                    // selected tab is added to the list.
                    if (subList.getType() == type) {
                        //set the applyList of the specified type
                        if (applyList != null && applyList.size() > 0) {
                            //add to the curr list
                            flowAdapter.addStudyContentList(applyList);
                            // Rows are inserted at the end of the list. For example, 20 existing
                            // rows plus 5 new ones gives a count of 25, so 5 rows are inserted
                            // from position 20.
                            flowAdapter.notifyItemRangeInserted(flowAdapter.getItemCount() - applyList.size(), applyList.size());
                        }
                    }
                    // Every sublist's total updates its tab title, whichever tab is selected.
                    switch (subList.getType()) {
                        case 0:
                            setTabLayoutTitle(tvAll, getString(R.string.all), subList.getTotalnum());
                            break;
                        case 1:
                            setTabLayoutTitle(tvNoFlow, getString(R.string.no_flow), subList.getTotalnum());
                            break;
                        case 2:
                            setTabLayoutTitle(tvPassed, getString(R.string.passed), subList.getTotalnum());
                            break;
                        case 3:
                            setTabLayoutTitle(tvRejected, getString(R.string.rejected), subList.getTotalnum());
                            break;
                    }
                }
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * The count is shown in brackets and capped: 42 gives "(42)", and 150 gives "(99+)".
     */
    private void setTabLayoutTitle(TextView tv, String txt, int num) {
        String n = "" + num;
        if (num > 99) {
            n = "99+";
        }
        Utils.setTextViewSpannable(this, tv, txt + "(" + n + ")");
    }

    private void initTabLayoutCount() {
        setTabLayoutTitle(tvAll, getString(R.string.all), 0);
        setTabLayoutTitle(tvNoFlow, getString(R.string.no_flow), 0);
        setTabLayoutTitle(tvPassed, getString(R.string.passed), 0);
        setTabLayoutTitle(tvRejected, getString(R.string.rejected), 0);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tag is the Integer set in initTabLayout, 0 to 3, and it becomes the `type` filter
        // for the next request.
        type = (int) tab.getTag();
        page = 1;
        getApplyList();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private void showPop() {
        // The popup is built once and reused. Its click handlers capture the two rows and two
        // icons created here.
        if (popupWindow == null) {
            View pop = LayoutInflater.from(this).inflate(R.layout.view_apply_pop, null, false);
            View vMyFlow = pop.findViewById(R.id.rl_my_flow);
            View vMyApply = pop.findViewById(R.id.rl_my_apply);
            ImageView ivFlow = pop.findViewById(R.id.iv_my_flow);
            ImageView ivApply = pop.findViewById(R.id.iv_my_apply);
            View[] views = {vMyFlow, vMyApply};
            ImageView[] imageViews = {ivFlow, ivApply};
            for (int i = 0; i < views.length; i++) {
                views[i].setTag(i);
                views[i].setOnClickListener((v) -> {
                    for (int j = 0; j < imageViews.length; j++) {
                        // The clicked row is found by matching it against each icon's parent. That
                        // row's icon shows as chosen, and the first child of the row, read as a
                        // TextView, supplies the new right-hand label.
                        if (v == imageViews[j].getParent()) {
                            imageViews[j].setImageResource(R.mipmap.sift_icon_choose);
                            tvRight.setText(((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString());
                        } else {
                            imageViews[j].setImageResource(R.mipmap.transport);
                        }
                    }
                    page = 1;
                    // The row's index becomes the mode: index 0 (my flow) gives applyType 2, and
                    // index 1 (my apply) gives 1.
                    applyType = 2 - (int) v.getTag();
                    // A fresh adapter with the new option type replaces the old one, so rows from
                    // the previous mode are dropped.
                    flowAdapter = new FlowAdapter(this);
                    flowAdapter.setOptType(applyType);
                    pullLoadMoreRecyclerView.setAdapter(flowAdapter);
                    getApplyList();
                    popupWindow.dismiss();
                });
            }
            // The popup is as wide as the toolbar and two 46dp rows tall.
            popupWindow = new PopupWindow(pop, toolbar.getWidth(), (int) getResources().getDimension(R.dimen.dimen_46dp) * 2);
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.mipmap.transport));
            pop.setFocusableInTouchMode(true);
            pop.setFocusable(true);
            // Being focusable and touchable outside, with the background drawable set above, lets
            // a tap outside the popup dismiss it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
        popupWindow.update();
        // The popup opens below the toolbar, shifted right by half the toolbar width.
        popupWindow.showAsDropDown(toolbar, toolbar.getWidth() / 2, 0);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getApplyList();
    }

    @Override
    public void onLoadMore() {
        // Load-more requests the next page, and its results are appended because page is greater
        // than 1.
        page += 1;
        getApplyList();
    }

}
