/*
 * Shows a paged list of study content for one department, sorted by time or by heat, and lets the
 * user switch department from a toolbar popup. The start, the two sort rows, pull-to-refresh and a
 * department pick all begin at page 1 and call getStudyContent, while load-more raises page first.
 * getStudyContent cancels the previous request and asks for 20 items for the current depID, page
 * and type. Results reach StudyAdapter after a one-second delay on the UI thread: page 1 replaces
 * the rows and later pages append. The fields page, depID and type are shared state that the
 * callback reads, and studyContentList keeps the last batch so onLoadMore can tell when the list
 * has ended.
 */
package com.mivilia.training.modules.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.adapter.StudyAdapter;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.common.view.media.AudioPlayerView;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.DepartmentResult;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.StudyContentResult;
import com.lzy.okgo.request.PostRequest;
import com.squareup.picasso.Picasso;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.List;

/**
 * Registered as the list's pull/load listener in onCreate, so pull-to-refresh calls onRefresh and
 * reaching the bottom calls onLoadMore.
 */
public class StudyContentActivity extends ToolBarActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    @BindView(R.id.list_study)
    PullLoadMoreRecyclerView listView;
    @BindView(R.id.tv_study_time)
    TextView tvTime;
    @BindView(R.id.tv_study_hot)
    TextView tvHot;
    @BindView(R.id.ll_study_time)
    LinearLayout llStudy;

    private StudyAdapter studyAdapter;
    /**
     * Holds only the most recent batch returned, not the whole list; onLoadMore uses its size to
     * decide whether another page is worth requesting.
     */
    private List<StudyContentResult.StudyContent> studyContentList;
    /**
     * 1-based page number sent with each request; reset to 1 whenever the list must be rebuilt,
     * since the callback clears the adapter only when page is 1.
     */
    private int page = 1;
    /**
     * Department filter sent with each request; 0 when the intent carries no depID, which is also
     * the id given to the prepended "all" entry.
     */
    private int depID;
    /**
     * Last request issued, kept so the next getStudyContent call can cancel it before starting
     * another.
     */
    PostRequest request;
    private String depTitle;
    /**
     * Departments parsed from the intent's JSON, with an "all" entry inserted at index 0 in
     * onCreate; DepAdapter reads this list directly.
     */
    private DepartmentResult departmentResult;
    private DepAdapter depAdapter;
    /**
     * Created on the first showPopDep call and reused afterwards.
     */
    private PopupWindow popupWindow;
    /**
     * The dy passed to the previous onScrolled call, not a scroll position.
     */
    private int oldY;

    /**
     * 1.按时间,2按热度
     */
    private int type = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_study);
        depID = getIntent().getIntExtra("depID",0);
        depTitle = getIntent().getStringExtra("depTitle");
        departmentResult = Convert.fromJson(getIntent().getStringExtra("department"),DepartmentResult.class);
        // Dep is an inner class, so creating one needs an enclosing DepartmentResult instance; a
        // throwaway one is made here.
        DepartmentResult.Dep item = (new DepartmentResult()).new Dep();
        item.setId(0);
        item.setName(getString(R.string.all));
        // Inserted at index 0 so the popup's first row carries id 0 with the localized "all"
        // label.
        departmentResult.getList().add(0,item);
        tvTitle.setText(depTitle);

        studyAdapter = new StudyAdapter(this);
        listView.setLinearLayout();
        listView.setAdapter(studyAdapter);
        listView.setOnPullLoadMoreListener(this);
        // Shows the refresh indicator for the first load; setPullLoadMoreCompleted in the callback
        // hides it again.
        listView.setRefreshing(true);
        depAdapter = new DepAdapter();
        setOnRecyclerViewScrollListener();
        getStudyContent(depID,type);

        ivRight.setImageResource(R.mipmap.icon_more);
        // Toggles the department popup: a tap while it is showing closes it, otherwise it is
        // shown.
        ivRight.setOnClickListener((view) -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                return;
            }
            showPopDep();
        });
    }

    @OnClick(R.id.rl_study_time)
    void studyTimeClick() {
        type = 1;
        // Page goes back to 1 so the callback clears the old rows instead of appending the newly
        // sorted ones after them.
        page = 1;
        setBarTextViewStyle(true);
        listView.setRefreshing(true);
        getStudyContent(depID,type);
    }

    @OnClick(R.id.rl_study_hot)
    void studyHotClick() {
        type = 2;
        page = 1;
        setBarTextViewStyle(false);
        listView.setRefreshing(true);
        getStudyContent(depID,type);
    }

    private void getStudyContent(int depID, int type) {
        // Cancels the previous call so an earlier request does not keep running alongside this
        // one.
        if (request != null) {
            request.getRawCall().cancel();
        }
        request = JYApi.getInstance().getHomeManager()
                .getStudyContentByDep(this, page, 20, depID, type,new ResponseCallBack<LzyResponse<StudyContentResult>>(this) {
                    @Override
                    public void onResult(final Object result) {
                        // Waits one second before applying the result, then switches to the UI
                        // thread to touch the adapter and list.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Here type is the parameter captured when the request was
                                        // made and the other is the current field, so a response
                                        // for a sort the user has since left is dropped: a time
                                        // request (1) whose response arrives after the user tapped
                                        // heat (field now 2) returns without changing the list.
                                        if (type != StudyContentActivity.this.type) {
                                            return;
                                        }
                                        // page is read from the field when the callback runs, so a
                                        // first-page load empties the adapter before the new rows
                                        // are added.
                                        if (page == 1) {
                                            studyAdapter.clean();
                                            studyAdapter.notifyDataSetChanged();
                                        }
                                        studyContentList = ((StudyContentResult) result).getList();
                                        // An empty batch adds no rows, but the loading state is
                                        // still finished below.
                                        if(studyContentList.size()!=0) {
                                            studyAdapter.addStudyContentList(studyContentList);
                                            // The start position is the count after adding minus
                                            // the batch size: with 40 items after adding a batch
                                            // of 20, positions 20 to 39 are reported as inserted.
                                            studyAdapter.notifyItemRangeInserted(studyAdapter.getItemCount() - studyContentList.size(), studyContentList.size());
                                        }
                                        listView.setPullLoadMoreCompleted();
                                    }
                                });
                            }
                        }, 1000);
                    }
                });
    }

    /**
     * true highlights the time row with the selected color and icon and dims the heat row; false
     * does the reverse.
     */
    private void setBarTextViewStyle(boolean type) {
        int color1 = type ? R.color.login_btn_default : R.color.home_tab_default;
        int color2 = type ? R.color.home_tab_default : R.color.login_btn_default;
        int draw1 = type ? R.mipmap.classified_icon_time_selected : R.mipmap.classified_icon_time_default;
        int draw2 = type ? R.mipmap.classified_icon_heat_default : R.mipmap.classified_icon_heat_selected;
        tvTime.setTextColor(ContextCompat.getColor(this, color1));
        Drawable nav_up1 = ContextCompat.getDrawable(this, draw1);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; with empty bounds the icon would not appear.
        nav_up1.setBounds(0, 0, nav_up1.getMinimumWidth(), nav_up1.getMinimumHeight());
        tvTime.setCompoundDrawables(nav_up1, null, null, null);
        tvHot.setTextColor(ContextCompat.getColor(this, color2));
        Drawable nav_up2 = ContextCompat.getDrawable(this, draw2);
        nav_up2.setBounds(0, 0, nav_up2.getMinimumWidth(), nav_up2.getMinimumHeight());
        tvHot.setCompoundDrawables(nav_up2, null, null, null);
    }

    private void showPopDep() {
        // Built once; later calls only update and reshow the same window.
        if (popupWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_pop_study, null, false);
            // This local listView is the popup's ListView and shadows the activity's recycler
            // field of the same name.
            ListView listView = (ListView) view.findViewById(R.id.lv_pop_study);
            listView.setAdapter(depAdapter);
            depAdapter.notifyDataSetChanged();
            int width =(int) getResources().getDimension(R.dimen.study_pop_width);
            int height = (int) getResources().getDimension(R.dimen.study_pop_height);
            popupWindow = new PopupWindow(view,width,height);
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.mipmap.transport));
            view.setFocusableInTouchMode(true);
            view.setFocusable(true);
            // Focusable and outside-touchable with a background set, so a touch outside the window
            // dismisses it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
        popupWindow.update();
        // The x offset is the toolbar width minus half the popup width: a 1080 px toolbar and a
        // 300 px popup give 1080 - 150 = 930 px from the toolbar's left edge.
        popupWindow.showAsDropDown(toolbar, toolbar.getWidth() - (int) getResources().getDimension(R.dimen.study_pop_width) / 2, 0);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1 with the current department and sort.
        page = 1;
        getStudyContent(depID,type);
    }

    @Override
    public void onLoadMore() {
        // A last batch under 20 items is taken as the end of the list, so page is not advanced and
        // only the loading footer is closed after 500 ms; before any result arrives
        // studyContentList is null and the load goes ahead.
        if (studyContentList != null && studyContentList.size() < 20) {
            new Handler().postDelayed(() -> listView.setPullLoadMoreCompleted(), 500);
            return;
        }
        // page is raised before the request so the callback appends rather than clears.
        page += 1;
        getStudyContent(depID,type);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen, and the event is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setOnRecyclerViewScrollListener() {
        // Shows or hides the audio player based on how the scroll step changes between consecutive
        // callbacks.
        listView.getRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                AudioPlayerView audioPlayerView = getAudioPlayerView();
                // Compares this dy with the previous one: oldY 5 and dy 30 give -25, so the player
                // is shown; oldY 30 and dy 5 give 25, so it is hidden; dy 0 after nonzero movement
                // also shows it, and changes within 20 px leave it as is.
                if (oldY - dy < -20 || (dy == 0 && oldY != 0)) {
                    audioPlayerView.show(true);
                } else if (oldY - dy > 20) {
                    audioPlayerView.show(false);
                }
                oldY = dy;
            }
        });
    }

    /**
     * Feeds the department popup from departmentResult's entries, including the "all" row at
     * position 0.
     */
    class DepAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return departmentResult.getList().size();
        }

        @Override
        public Object getItem(int position) {
            return departmentResult.getList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view ;
            // Reuses convertView when the ListView offers one, inflating a new row only when
            // needed.
            if(convertView == null){
                view = LayoutInflater.from(getBaseContext()).inflate(R.layout.view_pop_study_item,null,false);
            }else{
                view = convertView;
            }
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_pop_study);
            TextView textView = (TextView) view.findViewById(R.id.tv_pop_study);
            DepartmentResult.Dep dep = (DepartmentResult.Dep) getItem(position);
            // An entry with an empty or null icon URL shows the bundled placeholder image instead
            // of a remote one.
            if(TextUtils.isEmpty(dep.getIcon())){
                Picasso.with(getBaseContext())
                        .load(R.mipmap.classified_icon_all)
                        .into(imageView);
            }else {
                Picasso.with(getBaseContext())
                        .load(dep.getIcon())
                        .into(imageView);
            }
            textView.setText(dep.getName());
            // Reloads page 1 with the current sort, then closes the popup.
            view.setOnClickListener((v) -> {
                tvTitle.setText(dep.getName());
                // The picked id becomes depID, so later refreshes and load-more calls stay on this
                // department.
                depID = dep.getId();
                page = 1;
                listView.setRefreshing(true);
                getStudyContent(depID,type);
                popupWindow.dismiss();
            });
            return view;
        }
    }
}
