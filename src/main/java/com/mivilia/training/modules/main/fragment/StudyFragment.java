/*
 * Runs the study tab: it greets the user, pages a list of daily questions from StudyManager into a
 * RecyclerView, and shows a knowledge category view that can be filtered by department. Two tabs
 * swap between the question list and the category view inside a NestedScrollView, and user
 * permissions can hide the tabs entirely. The fields page, isLoadMore, examType, depID, depName
 * and isHasPermission are shared by the scroll listener, both popups and the network callbacks.
 * onCreateView must build the adapter and fetch the manager before initLayout, and each time the
 * tab becomes visible the first page and the categories are reloaded.
 */
package com.mivilia.training.modules.main.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivilia.training.JYApplication;
import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarFragment;
import com.mivilia.training.common.adapter.ExamAdapter;
import com.mivilia.training.common.bitmap.CircleTransform;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.common.utils.TransitionDate;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.common.view.BaseStudyView;
import com.mivilia.training.modules.my.FavoriteActivity;
import com.mivilia.training.modules.study.AnyTimeListenActivity;
import com.mivilia.training.modules.study.StudySearchActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.manager.study.StudyManager;
import com.mivilia.training.provider.model.CategoryResult;
import com.mivilia.training.provider.model.DepartmentResult;
import com.mivilia.training.provider.model.ExamResult;
import com.mivilia.training.provider.model.LzyResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StudyFragment extends ToolBarFragment implements TabLayout.OnTabSelectedListener {
    @BindView(R.id.tv_study_name)
    TextView tvName;
    @BindView(R.id.tv_study_hint)
    TextView tvHint;
    @BindView(R.id.tv_study_des)
    TextView tvDes;
    @BindView(R.id.tab_study)
    TabLayout tabLayout;
    @BindView(R.id.plv_study)
    RecyclerView pullLoadMoreRecyclerView;
    @BindView(R.id.iv_study_head)
    ImageView ivHead;
    @BindView(R.id.bsv_study)
    BaseStudyView baseStudyView;
    @BindView(R.id.nsv)
    NestedScrollView nestedScrollView;

    /**
     * Holds the loaded questions across pages and keeps a back-reference to this fragment;
     * onScrolled and onActivityResult read its content list directly.
     */
    private ExamAdapter examAdapter;
    //   0-全部 1-未做错题 2-错题汇总
    private int examType;

    /**
     * Recomputed before every category request, so this starting value is always overwritten.
     */
    private int categoryType = 2;

    /**
     * 0 means no department is selected, which is also the id given to the synthetic "my
     * knowledge" entry; either case makes the category request use type 1.
     */
    private int depID;
    private String depName;
    private PopupWindow popupWindow;
    private PopupWindow popupDepWindow;

    /**
     * Copied from the department picked in the popup and passed on to baseStudyView with each
     * category result.
     */
    private boolean isHasPermission = true;

    private StudyManager studyManager;
    /**
     * Both positions are cached by onScrolled, so onScrollStateChanged and the header text work
     * from the positions seen on the previous scroll callback.
     */
    private int lastVisibleItem;
    private int firstVisibleItem;
    /**
     * Pages are 1-based; requesting page 1 clears the adapter first.
     */
    private int page = 1;
    /**
     * Replaced by each department response and read live by depAdapter.
     */
    List<DepartmentResult.Dep> depList = new ArrayList<>();

    /**
     * Cleared when a next page is requested and set back only when a non-empty page arrives, so at
     * most one paging request is pending and an empty page stops further scroll loading.
     */
    private boolean isLoadMore = true;

    @Override
    public int getCreateView() {
        return R.layout.fragment_study;
    }

    @Override
    public void onCreateView(View view) {
        tvTitle.setText(R.string.dashboard_study);
        ivRight.setImageResource(R.mipmap.icon_sift);
        ivLeft.setVisibility(View.GONE);

        tvRight.setText(R.string.switch_dep);

        examAdapter = new ExamAdapter(getContext());
        examAdapter.setStudyFragment(this);
        userInfoResult = ((JYApplication) getActivity().getApplication()).getUserInfo();
        // Without department info depID stays 0, so the first category request goes out with type
        // 1.
        if (userInfoResult.getDepinfo() != null) {
            depID = userInfoResult.getDepinfo().getId();
            depName = userInfoResult.getDepinfo().getName();
        }

        studyManager = JYApi.getInstance().getStudyManager();
        initLayout();

    }

    /**
     * The greeting depends on the hour: 7 to 11 gives morning, 12 to 18 afternoon, and every other
     * hour, including 0 to 6, night. The date pattern is built from the month and day strings in
     * resources.
     */
    private void initLayout() {
        tvName.setText("Hi, " + userInfoResult.getNickname());
        Date currentDate = new Date();
        int hour = currentDate.getHours();
        if (hour > 6 && hour < 12) {
            tvHint.setText(getString(R.string.morning_hello, TransitionDate.DateToStr(currentDate, "M" + getString(R.string.month) + "d" + getString(R.string.day))));
        } else if (hour >= 12 && hour < 19) {
            tvHint.setText(getString(R.string.after_hello, TransitionDate.DateToStr(currentDate, "M" + getString(R.string.month) + "d" + getString(R.string.day))));
        } else {
            tvHint.setText(getString(R.string.night_hello, TransitionDate.DateToStr(currentDate, "M" + getString(R.string.month) + "d" + getString(R.string.day))));
        }
        // An empty avatar URL falls back to the bundled head image; both paths crop to a circle.
        if (!TextUtils.isEmpty(userInfoResult.getHeadimgurl())) {
            Picasso.with(getContext()).load(userInfoResult.getHeadimgurl()).transform(new CircleTransform()).placeholder(R.mipmap.load_gesture_head).into(ivHead);
        } else {
            Picasso.with(getContext()).load(R.mipmap.load_gesture_head).transform(new CircleTransform()).into(ivHead);
        }
        // The list and tabs are wired before the first loads so results land in an attached
        // adapter.
        initListView();
        initTabLayout();
        initEvent();
        getExamEveryday();
        getBaseStudyCategory();
        // Leaders without question permission see only the category view: tabs, filter icon,
        // header and list are hidden and the department label is shown.
        if (userInfoResult.getPermissions() != null) {
            if (userInfoResult.isleader() && !userInfoResult.getPermissions().isquestion()) {
                tabLayout.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
                tvRight.setVisibility(View.VISIBLE);
                tvDes.setVisibility(View.GONE);
                pullLoadMoreRecyclerView.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.VISIBLE);
            }
            // A leader with the knowledge flag gets the "my knowledge" label, and the department
            // popup later gains a synthetic entry for it.
            if (userInfoResult.isleader() && userInfoResult.isknowledge()) {
                tvRight.setText(R.string.my_knowledge);
                isHasMyKnowledge = true;
            }
        }
    }

    /**
     * Example: depID 0 requests type 1 with id 0, depID 5 requests type 2 with id 5. The callback
     * reads isHasPermission, depName and depID when the response arrives, not when the request was
     * sent.
     */
    private void getBaseStudyCategory() {
        if (studyManager == null)
            return;
        if (depID==0){
            categoryType = 1;
        }else {
            categoryType = 2;
        }
        studyManager.getCategory(getContext(), categoryType, depID, new ResponseCallBack<LzyResponse<CategoryResult>>(getContext()) {
            @Override
            public void onResult(Object result) {
                baseStudyView.addCategory((CategoryResult) result);
                baseStudyView.setHasPermission(isHasPermission);
                baseStudyView.setDepName(depName);
                baseStudyView.setDepID(depID);
            }
        });
    }

    /**
     * Paging happens when scrolling stops near the end: with 20 items and last visible index 18,
     * 18 + 2 >= 20, so page becomes 2 and the next request is sent, but only if isLoadMore allows
     * it.
     */
    private void initListView() {
        linearLayoutManager = new LinearLayoutManager(getContext());
        pullLoadMoreRecyclerView.setLayoutManager(linearLayoutManager);
        pullLoadMoreRecyclerView.setAdapter(examAdapter);
        pullLoadMoreRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (lastVisibleItem + 2 >= linearLayoutManager.getItemCount()) {
                        if (isLoadMore) {
                            page++;
                            isLoadMore = false;
                            getExamEveryday();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (examAdapter.getContentList() != null && examAdapter.getContentList().size() > 0) {
                    // findFirstVisibleItemPosition can return -1 when nothing is visible, and this
                    // check keeps that from being used as a list index.
                    if (firstVisibleItem >= 0) {
                        ExamResult.Exam et = examAdapter.getContentList().get(firstVisibleItem);
                        // The exam date is in seconds; the long literal keeps the millisecond
                        // product from overflowing int.
                        Date date = new Date(et.getDate() * 1000L);
                        String difference;
                        if (TransitionDate.isToday(date)) {
                            difference = getString(R.string.today);
                        } else if (TransitionDate.isYesterday(date)) {
                            difference = getString(R.string.yesterday);
                        } else {
                            difference = TransitionDate.DateToStr(date, "yyyy-MM-dd");
                        }
                        // The header describes the day of the topmost visible question, so it
                        // changes as the user scrolls across days.
                        Utils.setExamTextSpannable(getContext(), tvDes, getString(R.string.today_study_count, difference, et.getTotalquestions() + "", et.getFinishquestions() + ""));
                    }
                }
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            }
        });
    }

    private LinearLayoutManager linearLayoutManager;

    //获取每日一题
    private void getExamEveryday() {
        if (examAdapter == null)
            return;
        if (page == 1) {
            examAdapter.clean();
            examAdapter.notifyDataSetChanged();
        }
        studyManager.getExamEveryDay(getContext(), page, 20, examType, new DialogResponseCallBack<LzyResponse<ExamResult>>(getActivity()) {
            @Override
            public void onResult(Object result) {
                ExamResult er = (ExamResult) result;
                List<ExamResult.Exam> ets = er.getList();
                // The header text is taken from the first item of the page just received, and it
                // is shown only for the "all" filter while the list is on screen.
                if ((ets != null) && (ets.size() > 0)) {
                    Date date = new Date(ets.get(0).getDate() * 1000L);
                    String difference;
                    if (TransitionDate.isToday(date)) {
                        difference = getString(R.string.today);
                    } else if (TransitionDate.isYesterday(date)) {
                        difference = getString(R.string.yesterday);
                    } else {
                        difference = TransitionDate.DateToStr(date, "yyyy-MM-dd");
                    }
                    if ((examType == 0) && pullLoadMoreRecyclerView.isShown()) {
                        tvDes.setVisibility(View.VISIBLE);
                    } else {
                        tvDes.setVisibility(View.GONE);
                    }
                    Utils.setExamTextSpannable(getContext(), tvDes, getString(R.string.today_study_count, difference, ets.get(0).getTotalquestions() + "", ets.get(0).getFinishquestions() + ""));
                    isLoadMore = true;
                    examAdapter.addStudyContentList(ets);
                    // Inserted items are announced by range: with 20 existing and 20 new items,
                    // getItemCount is 40, so the range starts at 20 with 20 items.
                    examAdapter.notifyItemRangeInserted(examAdapter.getItemCount() - ets.size(), ets.size());
                } else {
                    // On an empty page isLoadMore stays false, so scrolling requests nothing more
                    // until page is reset to 1 and a non-empty page arrives.
                    tvDes.setVisibility(View.GONE);
                }
            }
        });
    }


    //处理结果以刷新页面
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result pair 1016/1028 is handled; the returned exam JSON updates the first
        // matching item's status and submitted options in place instead of reloading the list.
        if ((requestCode == 1016) && (resultCode == 1028)) {
            ExamResult.Exam et = Convert.fromJson(data.getStringExtra("exam"), ExamResult.Exam.class);
            for (ExamResult.Exam exam : examAdapter.getContentList()) {
                if (et.getId() == exam.getId()) {
                    exam.setStatus(et.getStatus());
                    exam.setSubmitoptions(et.getSubmitoptions());
                    examAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            page = 1;
            if (userInfoResult != null) {
                tvName.setText("Hi, " + userInfoResult.getNickname());
                Date currentDate = new Date();
                int hour = currentDate.getHours();
                if (hour > 6 && hour < 12) {
                    tvHint.setText(getString(R.string.morning_hello, TransitionDate.DateToStr(currentDate, "M" + getString(R.string.month) + "d" + getString(R.string.day))));
                } else if (hour >= 12 && hour < 19) {
                    tvHint.setText(getString(R.string.after_hello, TransitionDate.DateToStr(currentDate, "M" + getString(R.string.month) + "d" + getString(R.string.day))));
                } else {
                    tvHint.setText(getString(R.string.night_hello, TransitionDate.DateToStr(currentDate, "M" + getString(R.string.month) + "d" + getString(R.string.day))));
                }
                if (!TextUtils.isEmpty(userInfoResult.getHeadimgurl())) {
                    Picasso.with(getContext()).load(userInfoResult.getHeadimgurl()).transform(new CircleTransform()).placeholder(R.mipmap.load_gesture_head).into(ivHead);
                } else {
                    Picasso.with(getContext()).load(R.mipmap.load_gesture_head).transform(new CircleTransform()).into(ivHead);
                }
                if (userInfoResult.getPermissions() != null) {
                    if (userInfoResult.isleader() && !userInfoResult.getPermissions().isquestion()) {
                        tabLayout.setVisibility(View.GONE);
                        ivRight.setVisibility(View.GONE);
                        tvRight.setVisibility(View.VISIBLE);
                        tvDes.setVisibility(View.GONE);
                        pullLoadMoreRecyclerView.setVisibility(View.GONE);
                        nestedScrollView.setVisibility(View.VISIBLE);
                    } else {
                        tabLayout.setVisibility(View.VISIBLE);
                        // The same visibility rules as onTabSelected, applied to whichever tab is
                        // current.
                        if (currentTab == 1) {
                            ivRight.setVisibility(View.VISIBLE);
                            tvRight.setVisibility(View.GONE);
                            pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                            nestedScrollView.setVisibility(View.GONE);
                            if ((examAdapter != null) && (examAdapter.getContentList().size() > 0)) {
                                if ((examType == 0) && (pullLoadMoreRecyclerView.isShown())) {
                                    tvDes.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (currentTab == 2) {
                            ivRight.setVisibility(View.GONE);
                            tvRight.setVisibility(View.VISIBLE);
                            tvDes.setVisibility(View.GONE);
                            pullLoadMoreRecyclerView.setVisibility(View.GONE);
                            nestedScrollView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (userInfoResult.isleader() && userInfoResult.isknowledge()) {
                        tvRight.setText(R.string.my_knowledge);
                        isHasMyKnowledge = true;
                    } else {
                        // Without the knowledge flag, a missing department or a leftover "my
                        // knowledge" label resets the selection to the user's own department.
                        if (depID == 0 || tvRight.getText().toString().equals(getString(R.string.my_knowledge))) {
                            if (userInfoResult.getDepinfo() != null){
                                depID = userInfoResult.getDepinfo().getId();
                                depName = userInfoResult.getDepinfo().getName();
                                tvRight.setText(depName);
                            }
                        }
                        isHasMyKnowledge = false;
                    }
                }
            }
            getExamEveryday();
            getBaseStudyCategory();
        }
    }


    private void initEvent() {
        // The filter icon opens the question-type popup. The department label first fetches page 1
        // with up to 50 departments and shows its popup only after the response.
        ivRight.setOnClickListener(view -> showPop());
        tvRight.setOnClickListener(view -> studyManager.getDepForStudy(getContext(), 1, 50, new DialogResponseCallBack<LzyResponse<DepartmentResult>>(getActivity()) {
            @Override
            public void onResult(Object result) {
                DepartmentResult departmentResult = (DepartmentResult) result;
                depList = departmentResult.getList();
                if (depList == null) {
                    depList = new ArrayList<>();
                }

                // The synthetic entry has id 0 and permission, so choosing it sets depID to 0 and
                // the next category request uses type 1.
                if (isHasMyKnowledge) {
                    DepartmentResult.Dep dep = new DepartmentResult().new Dep();
                    dep.setName(getString(R.string.my_knowledge));
                    dep.setIshavepermission(true);
                    dep.setId(0);
                    depList.add(0, dep);
                }
                showPopDep();
            }
        }));
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        currentTab = (int) tab.getTag();
        if (currentTab == 1) {
            ivRight.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.GONE);
            pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
            nestedScrollView.setVisibility(View.GONE);
            if ((examAdapter != null) && (examAdapter.getContentList().size() > 0)) {
                if ((examType == 0) && (pullLoadMoreRecyclerView.isShown())) {
                    tvDes.setVisibility(View.VISIBLE);
                }
            }
        } else if (currentTab == 2) {
            ivRight.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
            tvDes.setVisibility(View.GONE);
            pullLoadMoreRecyclerView.setVisibility(View.GONE);
            nestedScrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private void initTabLayout() {
        // Adding tabs before the listener means the automatic selection of the first tab does not
        // reach onTabSelected, so currentTab's starting value of 1 must match this first tab.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.oneday_ti).setTag(1));// 每日一题
        tabLayout.addTab(tabLayout.newTab().setText(R.string.base_know).setTag(2));
        tabLayout.addOnTabSelectedListener(this);
    }

    //随时听听
    @OnClick(R.id.fl_study_anytime)
    void anyTimeListen() {
        startActivity(new Intent(getContext(), AnyTimeListenActivity.class));
    }

    //搜索
    @OnClick(R.id.fl_search_bar)
    void searchClick() {
        startActivity(new Intent(getActivity(), StudySearchActivity.class));
    }

    //收藏
    @OnClick(R.id.fl_study_favorite)
    void favoriteClick() {
        startActivity(new Intent(getContext(), FavoriteActivity.class));
    }


    //筛选的弹框
    private void showPop() {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_study_pop, null, false);
            View vSeeAll = contentView.findViewById(R.id.rl_see_all);
            View vSeeNo = contentView.findViewById(R.id.rl_see_no);
            View vSeeError = contentView.findViewById(R.id.rl_see_error);
            ImageView ivAll = (ImageView) contentView.findViewById(R.id.iv_see_all);
            ImageView ivNo = (ImageView) contentView.findViewById(R.id.iv_see_no);
            ImageView ivError = (ImageView) contentView.findViewById(R.id.iv_see_error);
            View[] vTags = new View[]{vSeeAll, vSeeNo, vSeeError};
            ImageView[] ivTags = new ImageView[]{ivAll, ivNo, ivError};
            for (int i = 0; i < vTags.length; i++) {
                vTags[i].setTag(i);
                vTags[i].setOnClickListener(action ->
                {
                    examType = (int) action.getTag();
                    tvDes.setVisibility(examType == 0 ? View.VISIBLE : View.GONE);
                    for (int j = 0; j < ivTags.length; j++) {
                        // The selected row is found by comparing it with each icon's parent, so
                        // each icon must be a direct child of its row.
                        if (action == ivTags[j].getParent())
                            ivTags[j].setImageResource(R.mipmap.sift_icon_choose);
                        else
                            ivTags[j].setImageResource(R.mipmap.transport);
                    }
                    // A new filter restarts from page 1, which clears the list before the filtered
                    // results arrive.
                    page = 1;
                    getExamEveryday();
                    popupWindow.dismiss();
                });
            }
            // Full toolbar width; height is three rows of the 46dp dimension, cast to whole pixels
            // before multiplying.
            popupWindow = new PopupWindow(contentView, toolbar.getWidth(), (int) getResources().getDimension(R.dimen.dimen_46dp) * 3);
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.transport));
            contentView.setFocusableInTouchMode(true);
            contentView.setFocusable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
        popupWindow.update();
        popupWindow.showAsDropDown(toolbar, toolbar.getWidth() / 2, 0);
    }

    //部门的popWindow
    private BaseAdapter depAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return depList.size();
        }

        @Override
        public Object getItem(int i) {
            return depList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null)
                view = LayoutInflater.from(getContext()).inflate(R.layout.view_pop_study_item, null, false);
            ImageView ivHead = (ImageView) view.findViewById(R.id.iv_pop_study);
            ImageView ivSee = (ImageView) view.findViewById(R.id.iv_dep_see);
            TextView tvDep = (TextView) view.findViewById(R.id.tv_pop_study);

            DepartmentResult.Dep dep = (DepartmentResult.Dep) getItem(i);
            if (TextUtils.isEmpty(dep.getIcon())) {
                Picasso.with(getContext()).load(R.mipmap.classified_icon_all).into(ivHead);
            } else {
                Picasso.with(getContext()).load(dep.getIcon()).placeholder(R.mipmap.classified_icon_all).into(ivHead);
            }
            if (dep.ishavepermission()) {
                ivSee.setVisibility(View.GONE);
            } else {
                ivSee.setVisibility(View.GONE);
            }
            tvDep.setText(dep.getName());
            // The row listener is rebound on every getView call, so recycled rows act on their
            // current department. A click applies that department's permission, id and name,
            // relabels the toolbar and reloads categories.
            view.setOnClickListener(view1 -> {
                isHasPermission = dep.ishavepermission();
                depID = dep.getId();
                depName = dep.getName();
                tvRight.setText(depName);
                getBaseStudyCategory();
                popupDepWindow.dismiss();
            });
            return view;
        }
    };
    /**
     * Set by initLayout and setUserVisibleHint; decides whether the department list gets the
     * synthetic "my knowledge" entry.
     */
    boolean isHasMyKnowledge;

    //选择部门的
    final void showPopDep() {
        if (popupDepWindow == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_pop_study, null, false);
            ListView lvDep = (ListView) contentView.findViewById(R.id.lv_pop_study);
            lvDep.setAdapter(depAdapter);
            popupDepWindow = new PopupWindow(contentView, (int) getResources().getDimension(R.dimen.study_pop_width), (int) getResources().getDimension(R.dimen.study_pop_height));
            popupDepWindow.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.transport));
            contentView.setFocusableInTouchMode(true);
            contentView.setFocusable(true);
            popupDepWindow.setFocusable(true);
            popupDepWindow.setOutsideTouchable(true);
        }
        popupDepWindow.update();
        // The cast applies to the dimension before halving, so with a 1080px toolbar and a 400px
        // popup the x offset is 1080 - 200 = 880.
        popupDepWindow.showAsDropDown(toolbar, toolbar.getWidth() - (int) getResources().getDimension(R.dimen.study_pop_width) / 2, 0);
    }

    /**
     * 1 for the question list, 2 for the category view; read by setUserVisibleHint to restore the
     * layout.
     */
    private int currentTab = 1;

}
