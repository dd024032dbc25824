/*
 * Shows the user's tasks and PK records in a paged, pull-to-refresh list, with tabs whose tags
 * carry the numeric type sent to the server. Tab changes, the receive/send bar, the filter popups,
 * refresh and load-more each set the shared page, type, status, status1 and sendType fields, then
 * call getTaskList(boolean). That method sends type 0 and 1 to getPkList with a PkAdapter, and
 * every other type to the task request with a TaskAdapter. A response is dropped if the type has
 * changed since it was requested; page 1 replaces the list and later pages append to it.
 */
package com.mivilia.training.modules.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.adapter.PkAdapter;
import com.mivilia.training.common.adapter.TaskAdapter;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.ExamNotifyResult;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.PKResult;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.List;

public class PKListActivity extends ToolBarActivity implements TabLayout.OnTabSelectedListener, PullLoadMoreRecyclerView.PullLoadMoreListener {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.prl)
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    /**
     * Receive/send bar, hidden by onTabSelected for types 0 and 1 and shown for all other types.
     */
    @BindView(R.id.ll_task_tab)
    LinearLayout llTaskTab;
    @BindView(R.id.fl_my_receive)
    FrameLayout flMyReceive;
    @BindView(R.id.fl_my_send)
    FrameLayout flMySend;
    @BindView(R.id.iv_my_receive)
    ImageView ivMyReceive;
    @BindView(R.id.tv_my_receive)
    TextView tvMyReceive;
    /**
     * Badge filled from the task response's nofinishcount in getTaskList(int).
     */
    @BindView(R.id.tv_my_receive_count)
    TextView tvMyReceiveCount;
    @BindView(R.id.iv_my_send)
    ImageView ivMySend;
    @BindView(R.id.tv_my_send)
    TextView tvMySend;
    /**
     * Gets the task response's maxpage value as text; setTaskBarStyle keeps it GONE in both bar
     * states.
     */
    @BindView(R.id.tv_my_send_count)
    TextView tvMySendCount;
    /**
     * Only one adapter is attached at a time; getTaskList(true) swaps in a fresh instance of
     * whichever one matches the current type.
     */
    private TaskAdapter taskAdapter;
    private PkAdapter pkAdapter;
    /**
     * page is 1-based with 20 rows per request, and type starts at 7, the tag of the first tab.
     * status holds the filter chosen in showPop and is read only by getPkList when type is 0;
     * status1 holds the other filters. sendType is 0 for received and 1 for sent.
     */
    private int page = 1, status, type = 7, status1, sendType;
    /**
     * Each popup is built on first use and then reused; popupWindow writes status, and the other
     * two write status1.
     */
    private PopupWindow popupWindow, popupWindow1,popupWindow2;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_list);
        tvTitle.setText(R.string.tab_task);
        ivRight.setImageResource(R.mipmap.icon_sift);
        // The popup is chosen by the current type: 0 opens the five-row showPop, 5, 6 and 9 open
        // the three-row showPop2, and the remaining tab types 7 and 1 open showPop1.
        ivRight.setOnClickListener(v -> {
            if (type == 0) {
                showPop();
            } else if (type == 5 || type == 6|| type == 9) {
                showPop2();

            } else {
                showPop1();

            }

        });
        // Both adapters must exist before initListView, which attaches taskAdapter.
        pkAdapter=new PkAdapter(this);
        taskAdapter=new TaskAdapter(this);

        // Tabs are added before the first load, and type is still its default 7 here, so
        // getTaskList(true) attaches a new TaskAdapter and requests page 1 of tasks.
        initTabLayout();
        initListView();
        getTaskList(true);


    }

    private void initListView() {
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        // The spinner runs until a response callback calls setPullLoadMoreCompleted.
        pullLoadMoreRecyclerView.setRefreshing(true);
        pullLoadMoreRecyclerView.setAdapter(taskAdapter);
        // Switching between received and sent keeps the current adapter; with page reset to 1, the
        // callback clears the old rows before adding the new ones.
        flMyReceive.setOnClickListener(v -> {
            setTaskBarStyle(0);
            page = 1;
            getTaskList(false);
        });
        flMySend.setOnClickListener(v -> {
            setTaskBarStyle(1);
            page = 1;
            getTaskList(false);
        });


    }

    /**
     * The parameter shadows the type field. 0 selects received, and any other value selects sent
     * and sets sendType to 1. The sent badge is hidden in both branches.
     */
    private void setTaskBarStyle(int type) {
        if (type == 0) {
            sendType=0;
            ivMyReceive.setImageResource(R.mipmap.my_task_receiver_selected);
            tvMyReceive.setTextColor(ContextCompat.getColor(this, R.color.black));
            tvMyReceiveCount.setVisibility(View.VISIBLE);
            ivMySend.setImageResource(R.mipmap.my_task_release_default);
            tvMySend.setTextColor(ContextCompat.getColor(this, R.color.home_tab_default));
            tvMySendCount.setVisibility(View.GONE);
        } else {
            sendType=1;
            ivMyReceive.setImageResource(R.mipmap.my_task_receiver_default);
            tvMyReceive.setTextColor(ContextCompat.getColor(this, R.color.home_tab_default));
            tvMyReceiveCount.setVisibility(View.GONE);
            ivMySend.setImageResource(R.mipmap.my_task_release_selected);
            tvMySend.setTextColor(ContextCompat.getColor(this, R.color.black));
            tvMySendCount.setVisibility(View.GONE);
        }
    }

    private void initTabLayout() {
        // Each tag is the type value that onTabSelected reads back and sends in requests.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.task_study1).setTag(7));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.task_meeting1).setTag(6));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.task_train1).setTag(5));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.exam_k).setTag(0));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.pk).setTag(1));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.task_others1).setTag(9));

        // The listener is registered after the tabs are added, so selecting the first tab during
        // setup does not reach onTabSelected. The default type of 7 already matches that tab.
        tabLayout.addOnTabSelectedListener(this);

    }

    /**
     * t is the type when the request is sent and is compared to type in the callback. Type 0 sends
     * status as the filter, and type 1 sends status1.
     */
    private void getPkList(int t) {
        int sta = 0;
        if(type==0){
            sta=status;
        }else{
            sta=status1;
        }
        JYApi.getInstance().getMyManager().getPkList(this, page, 20, sta,type,new ResponseCallBack<LzyResponse<PKResult>>(this) {
            @Override
            public void onResult(Object result) {
                // Drops stale responses. For example, a request sent on the tag-0 tab returns
                // after the user picked the tag-1 tab: type is 1, not 0, so the list is left alone
                // and the new tab's own request ends the spinner.
                if(type!=t){
                    return;
                }
                // Page 1 means a refresh or a new filter, so old rows are cleared before the new
                // page is inserted.
                if (page == 1) {
                    pkAdapter.clean();
                    pkAdapter.notifyDataSetChanged();
                }
                PKResult pkResult = (PKResult) result;
                List<PKResult.Pk> list = pkResult.getList();
                if (list != null && list.size() > 0) {
                    pkAdapter.addStudyContentList(list);
                    // The insert range starts after the earlier rows. With 20 rows shown and 20
                    // added, getItemCount is 40, so insertion starts at index 20 for 20 items.
                    pkAdapter.notifyItemRangeInserted(pkAdapter.getItemCount() - list.size(), list.size());
                }

                // Runs even for an empty or null list, so refresh and load-more always stop once a
                // response is accepted.
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private void getTaskList(int t) {
        // Sends the current type, sendType and status1 with page and a page size of 20; t guards
        // against tab changes as in getPkList.
        JYApi.getInstance().getMessageManager().getTaskList(this, type, sendType, status1, page, 20, new ResponseCallBack<LzyResponse<ExamNotifyResult>>(this) {
            @Override
            public void onResult(Object result) {
                if(type!=t){
                    return;
                }
                if (page == 1) {
                    taskAdapter.clean();
                    taskAdapter.notifyDataSetChanged();
                }
                ExamNotifyResult examNotifyResult = (ExamNotifyResult) result;
                // A count of 0 hides the badge, counts up to 99 show the number at 10dp, and
                // larger counts show "99+" at the smaller 8dp size (150 becomes "99+").
                if(examNotifyResult.getNofinishcount()==0){
                    tvMyReceiveCount.setVisibility(View.GONE);
                }else if(examNotifyResult.getNofinishcount()<=99){
                    tvMyReceiveCount.setVisibility(View.VISIBLE);
                    tvMyReceiveCount.setText(""+examNotifyResult.getNofinishcount());
                    tvMyReceiveCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_10dp));
                }else{
                    tvMyReceiveCount.setVisibility(View.VISIBLE);
                    tvMyReceiveCount.setText("99+");
                    tvMyReceiveCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_8dp));
                }
                tvMySendCount.setText(""+examNotifyResult.getMaxpage());

                List<ExamNotifyResult.ExamNotify> list = examNotifyResult.getList();
                if (list != null && list.size() > 0) {
                    taskAdapter.addStudyContentList(list);
                    taskAdapter.notifyItemRangeInserted(taskAdapter.getItemCount() - list.size(), list.size());
                }

                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Five rows are tagged 0 to 4 by position. A tap stores the row's tag in status, moves the
     * check icon to that row, reloads from page 1 and closes the popup.
     */
    private void showPop() {
        if (popupWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_pk_pop, null, false);
            View vAll = view.findViewById(R.id.rl_all);
            View vDone = view.findViewById(R.id.rl_done);
            View vDoing = view.findViewById(R.id.rl_doing);
            View vNoStart = view.findViewById(R.id.rl_no_start);
            View vFinish = view.findViewById(R.id.rl_finish);
            ImageView ivAll = (ImageView) view.findViewById(R.id.iv_all);
            ImageView ivDone = (ImageView) view.findViewById(R.id.iv_done);
            ImageView ivDoing = (ImageView) view.findViewById(R.id.iv_doing);
            ImageView ivNoStart = (ImageView) view.findViewById(R.id.iv_no_start);
            ImageView ivFinish = (ImageView) view.findViewById(R.id.iv_finish);
            View[] views = {vAll, vDone, vDoing, vNoStart, vFinish};
            ImageView[] imageViews = {ivAll, ivDone, ivDoing, ivNoStart, ivFinish};
            for (int i = 0; i < views.length; i++) {
                views[i].setTag(i);
                views[i].setOnClickListener(v -> {
                    status = (int) v.getTag();
                    for (int j = 0; j < imageViews.length; j++) {
                        // The tapped row is matched to its icon through the icon's parent, so each
                        // icon must be a direct child of its row.
                        if (v == (View) imageViews[j].getParent()) {
                            imageViews[j].setImageResource(R.mipmap.sift_icon_choose);
                        } else {
                            imageViews[j].setImageResource(R.mipmap.transport);
                        }
                    }
                    page = 1;
                    getTaskList(false);
                    popupWindow.dismiss();
                });
            }

            // Full toolbar width, with height for five rows. The dimension is truncated to int
            // before multiplying, so a 46dp row of 138px gives 690px.
            popupWindow = new PopupWindow(view, toolbar.getWidth(), (int) getResources().getDimension(R.dimen.dimen_46dp) * 5);
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.mipmap.transport));
            view.setFocusableInTouchMode(true);
            view.setFocusable(true);
            // A background drawable plus outside-touchable and focusable lets a touch outside the
            // popup, or the back key, dismiss it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
        popupWindow.update();
        // An x offset of half the toolbar width starts the popup at the toolbar's horizontal
        // middle.
        popupWindow.showAsDropDown(toolbar, toolbar.getWidth() / 2, 0);

    }

    /**
     * Same five-row filter as showPop, but it writes status1 and uses its own window.
     */
    private void showPop1() {
        if (popupWindow1 == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_pk_pop, null, false);
            View vAll = view.findViewById(R.id.rl_all);
            View vDone = view.findViewById(R.id.rl_done);
            View vDoing = view.findViewById(R.id.rl_doing);
            View vNoStart = view.findViewById(R.id.rl_no_start);
            View vFinish = view.findViewById(R.id.rl_finish);
            ImageView ivAll = (ImageView) view.findViewById(R.id.iv_all);
            ImageView ivDone = (ImageView) view.findViewById(R.id.iv_done);
            ImageView ivDoing = (ImageView) view.findViewById(R.id.iv_doing);
            ImageView ivNoStart = (ImageView) view.findViewById(R.id.iv_no_start);
            ImageView ivFinish = (ImageView) view.findViewById(R.id.iv_finish);
            View[] views = {vAll, vDone, vDoing, vNoStart, vFinish};
            ImageView[] imageViews = {ivAll, ivDone, ivDoing, ivNoStart, ivFinish};
            for (int i = 0; i < views.length; i++) {
                views[i].setTag(i);
                views[i].setOnClickListener(v -> {
                    status1 = (int) v.getTag();
                    for (int j = 0; j < imageViews.length; j++) {
                        if (v == (View) imageViews[j].getParent()) {
                            imageViews[j].setImageResource(R.mipmap.sift_icon_choose);
                        } else {
                            imageViews[j].setImageResource(R.mipmap.transport);
                        }
                    }
                    page = 1;
                    getTaskList(false);
                    popupWindow1.dismiss();
                });
            }

            popupWindow1 = new PopupWindow(view, toolbar.getWidth(), (int) getResources().getDimension(R.dimen.dimen_46dp) * 5);
            popupWindow1.setBackgroundDrawable(ContextCompat.getDrawable(this, R.mipmap.transport));
            view.setFocusableInTouchMode(true);
            view.setFocusable(true);
            popupWindow1.setFocusable(true);
            popupWindow1.setOutsideTouchable(true);
        }
        popupWindow1.update();
        popupWindow1.showAsDropDown(toolbar, toolbar.getWidth() / 2, 0);

    }

    /**
     * Three-row filter for types 5, 6 and 9, built from a separate layout and writing status1.
     */
    private void showPop2() {
        if (popupWindow2 == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_my_task_pop, null, false);
            View vAll = view.findViewById(R.id.rl_all);
            View vDoing = view.findViewById(R.id.rl_doing);
            View vNoStart = view.findViewById(R.id.rl_no_start);
            ImageView ivAll = (ImageView) view.findViewById(R.id.iv_all);
            ImageView ivDoing = (ImageView) view.findViewById(R.id.iv_doing);
            ImageView ivNoStart = (ImageView) view.findViewById(R.id.iv_no_start);
            View[] views = {vAll, vDoing, vNoStart};
            ImageView[] imageViews = {ivAll, ivDoing,  ivNoStart};
            for (int i = 0; i < views.length; i++) {
                views[i].setTag(i);
                // Tags become 0, 2 and 3, so these rows send the same status1 values as the rows
                // with the same ids in the five-row popups, whose positional tags are 0, 2 and 3.
                if(i!=0)
                views[i].setTag(i+1);
                views[i].setOnClickListener(v -> {
                    status1 = (int) v.getTag();
                    for (int j = 0; j < imageViews.length; j++) {
                        if (v == (View) imageViews[j].getParent()) {
                            imageViews[j].setImageResource(R.mipmap.sift_icon_choose);
                        } else {
                            imageViews[j].setImageResource(R.mipmap.transport);
                        }
                    }
                    page = 1;
                    getTaskList(false);
                    popupWindow2.dismiss();
                });
            }

            // Same sizing as the five-row popups, but three rows high.
            popupWindow2 = new PopupWindow(view, toolbar.getWidth(), (int) getResources().getDimension(R.dimen.dimen_46dp) * 3);
            popupWindow2.setBackgroundDrawable(ContextCompat.getDrawable(this, R.mipmap.transport));
            view.setFocusableInTouchMode(true);
            view.setFocusable(true);
            popupWindow2.setFocusable(true);
            popupWindow2.setOutsideTouchable(true);
        }
        popupWindow2.update();
        popupWindow2.showAsDropDown(toolbar, toolbar.getWidth() / 2, 0);

    }
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Every tab from initTabLayout has an Integer tag, so the cast holds.
        type = (int) tab.getTag();
        if (type == 0 || type == 1) {
            llTaskTab.setVisibility(View.GONE);
        } else {
            llTaskTab.setVisibility(View.VISIBLE);
        }
        page = 1;
        // status1 returns to 0 on every tab change, while status keeps its last exam filter.
        status1=0;

        // getTaskList(true) below replaces this adapter again with a fresh one that matches the
        // new type.
        pkAdapter=new PkAdapter(this);
        pkAdapter.setType(type);
        pullLoadMoreRecyclerView.setRefreshing(true);
        pullLoadMoreRecyclerView.setAdapter(pkAdapter);
        getTaskList(true);

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onRefresh() {
        // Keeps the current adapter; the callback's page-1 branch clears the old rows.
        page = 1;
        getTaskList(false);

    }

    @Override
    public void onLoadMore() {
        // page is raised before the request. Rows are appended on the assumption that the server
        // returns the next 20.
        page++;
        getTaskList(false);

    }

    /**
     *
     * @param isInit 是否初始化和切换 type 初始化
     */
    private void getTaskList( boolean isInit) {
        // isInit resets page and attaches a new adapter of the right kind; otherwise the current
        // adapter and page are kept. The type is passed on so the callback can detect a later tab
        // change.
        if (type == 0 || type == 1) {
            if(isInit){
                page = 1;
                pkAdapter=new PkAdapter(this);
                pkAdapter.setType(type);
                pullLoadMoreRecyclerView.setRefreshing(true);
                pullLoadMoreRecyclerView.setAdapter(pkAdapter);
            }
            getPkList(type);
        } else {
            if(isInit){
                page = 1;
                taskAdapter=new TaskAdapter(this);
                taskAdapter.setType(type);
                pullLoadMoreRecyclerView.setRefreshing(true);
                pullLoadMoreRecyclerView.setAdapter(taskAdapter);
            }
            getTaskList(type);
        }

    }


}
