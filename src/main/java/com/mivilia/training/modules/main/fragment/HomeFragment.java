/*
 * Builds the home screen: an ad carousel, a row of department tabs, and up to two study items for
 * the chosen department. HomeManager callbacks drive all of it: getAdvise fills the banner,
 * getDepartment labels the first four tabs and calls getStudyContentByDep, and that call's result
 * is drawn by initStudy into llStudy. The fields currentDep, departmentResult and mIndex are
 * shared by the callbacks, the lifecycle hooks and the tab listeners. initLayout must run from
 * onCreateView before getDepartment can do anything, because it sets views. The fifth tab opens a
 * full list activity and then moves the indicator back to the last department tab, and app bar
 * scrolling shows or hides the activity's audio player.
 */
package com.mivilia.training.modules.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivilia.training.R;
import com.mivilia.training.base.BaseFragment;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.common.view.ColumnView;
import com.mivilia.training.common.view.media.AudioPlayerView;
import com.mivilia.training.modules.home.HomeSearchActivity;
import com.mivilia.training.modules.home.StudyActivity;
import com.mivilia.training.modules.home.StudyContentActivity;
import com.mivilia.training.modules.news.NewsContentActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.manager.home.HomeManager;
import com.mivilia.training.provider.model.AdviseResult;
import com.mivilia.training.provider.model.DepartmentResult;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.StudyContentResult;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own app bar offset and tab selection; both listeners are registered in initLayout
 * and initTabLayout.
 */
public class HomeFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, TabLayout.OnTabSelectedListener {
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    @Override
    public int getCreateView() {
        return R.layout.fragment_home;
    }

    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.tab_home_dep)
    TabLayout tabLayout;

    @BindView(R.id.column_view)
    ColumnView columnView;

    @BindView(R.id.ll_study)
    LinearLayout llStudy;

    /**
     * Assigned in onCreateView, so initBanner, getDepartment and getStudyContentByDep must not run
     * before that.
     */
    private HomeManager homeManager;
    /**
     * Used only to post the delayed indicator reset in onTabReselected.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreateView(View view) {
        homeManager = JYApi.getInstance().getHomeManager();
        initLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {
            banner.startAutoPlay();
        }
        // currentDep stays null until the first department load, so this reload of the last shown
        // department happens only on later resumes.
        if (null != currentDep) {
            getStudyContentByDep(currentDep);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called while the fragment is detached, in which case
        // getActivity() is null and nothing is refreshed.
        if (isVisibleToUser && getActivity() != null) {
            columnView.refreshLayout();
            initBanner();
            // The first department load comes from initTabLayout, so the departments are fetched
            // again only once one has already been chosen.
            if (currentDep != null) {
                getDepartment();

            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @OnClick(R.id.iv_home_search)
    void search() {
        startActivity(new Intent(getContext(), HomeSearchActivity.class));
    }

    private void initLayout() {
        initBanner();
        initTabLayout();
        appBarLayout.addOnOffsetChangedListener(this);
    }

    private void initBanner() {
        // The callback builds one image per advise entry in list order, so banner position i
        // matches adviseResult.getList().get(i) in the click listener below.
        homeManager.getAdvise(getContext(), 1, 10, new ResponseCallBack<LzyResponse<AdviseResult>>(getContext()) {
            @Override
            public void onResult(Object result) {
                AdviseResult adviseResult = (AdviseResult) result;
                List<String> images = new ArrayList<>();
                for (AdviseResult.Advise advise : adviseResult.getList()) {
                    images.add(advise.getBgimg());
                }

                // Slides advance every 3000 ms.
                banner.setDelayTime(3000);
                banner.isAutoPlay(true);
                banner.setImageLoader(new GlideImageLoader());
                banner.setImages(images);
                banner.start();

                // Type 1 treats content as an integer study id, and non-numeric content is only
                // logged. Type 2 treats content as a news URL. Any other type, or empty content,
                // does nothing on click.
                banner.setOnBannerListener(position -> {
                    AdviseResult.Advise item = adviseResult.getList().get(position);
                    if (item.getType() == 1 && !TextUtils.isEmpty(item.getContent())) {
                        try {
                            startActivity(new Intent(getActivity(), StudyActivity.class)
                                    .putExtra("studyID", Integer.valueOf(item.getContent())));

                        } catch (NumberFormatException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    } else if (item.getType() == 2 && !TextUtils.isEmpty(item.getContent())) {
                        startActivity(new Intent(getActivity(), NewsContentActivity.class)
                                .putExtra("url", item.getContent())
                                .putExtra("title", false));

                    }
                });

            }
        });
    }

    private void initTabLayout() {
        // A made-up department with id 0 named "all", used only for the extras sent when the fifth
        // tab opens StudyContentActivity.
        depAll = new DepartmentResult().new Dep();
        depAll.setId(0);
        depAll.setName(getString(R.string.all));

        // All five tab views come from one layout and differ only in background drawable; the
        // fifth also gets a fixed "all" label and icon.
        View view1 = LayoutInflater.from(getContext()).inflate(R.layout.view_dep_bar_one, null, false);
        View view2 = LayoutInflater.from(getContext()).inflate(R.layout.view_dep_bar_one, null, false);
        View view3 = LayoutInflater.from(getContext()).inflate(R.layout.view_dep_bar_one, null, false);
        View view4 = LayoutInflater.from(getContext()).inflate(R.layout.view_dep_bar_one, null, false);
        View view5 = LayoutInflater.from(getContext()).inflate(R.layout.view_dep_bar_one, null, false);
        ((ImageView) view1.findViewById(R.id.iv_dep_0)).setImageResource(R.drawable.home_dep_0_shape);
        ((ImageView) view2.findViewById(R.id.iv_dep_0)).setImageResource(R.drawable.home_dep_1_shape);
        ((ImageView) view3.findViewById(R.id.iv_dep_0)).setImageResource(R.drawable.home_dep_2_shape);
        ((ImageView) view4.findViewById(R.id.iv_dep_0)).setImageResource(R.drawable.home_dep_3_shape);
        ((ImageView) view5.findViewById(R.id.iv_dep_0)).setImageResource(R.drawable.home_dep_4_shape);
        ((TextView) view5.findViewById(R.id.tv_dep_0)).setText(R.string.all);
        Picasso.with(getContext())
                .load(R.mipmap.classified_icon_all)
                .into(((ImageView) view5.findViewById(R.id.iv_dep_01)));

        // Only the first four views go here, because getDepartment writes server department names
        // and icons into them; view5 keeps its fixed label.
        views = new View[]{view1, view2, view3, view4};
        // The tags 0 to 4 are the indexes read by the tab listeners. Tags below 4 index into
        // departmentResult's list, and tag 4 is the "all" tab. This first tab is selected before
        // the listener is added, so no onTabSelected fires here.
        tabLayout.addTab(tabLayout.newTab().setCustomView(view1).setTag(0), true);
        tabLayout.addTab(tabLayout.newTab().setCustomView(view2).setTag(1));
        tabLayout.addTab(tabLayout.newTab().setCustomView(view3).setTag(2));
        tabLayout.addTab(tabLayout.newTab().setCustomView(view4).setTag(3));
        tabLayout.addTab(tabLayout.newTab().setCustomView(view5).setTag(4));
        tabLayout.addOnTabSelectedListener(this);
        // Must come after views is assigned, since getDepartment returns at once while views is
        // null.
        getDepartment();
    }

    private DepartmentResult.Dep currentDep;
    private int currentDepID;
    private String currentDepTitle;
    private DepartmentResult.Dep depAll;


    private View[] views = null;
    private DepartmentResult departmentResult;

    private void getDepartment() {
        // Protects against calls from setUserVisibleHint before initTabLayout has run.
        if (views == null) return;

        homeManager.getDepartment(getContext(), new ResponseCallBack<LzyResponse<DepartmentResult>>(getContext()) {
            @Override
            public void onResult(Object result) {
                DepartmentResult departments = (DepartmentResult) result;

                // Kept for tab selection and watchAll, both of which do nothing while it is null.
                departmentResult = departments;
                for (int i = 0; i < departments.getList().size(); i++) {
                    // Departments past the fourth get no tab, but the loop still visits them.
                    if (i < views.length) {
                        ((TextView) views[i].findViewById(R.id.tv_dep_0)).setText(departments.getList().get(i).getName());
                        if (!TextUtils.isEmpty(departments.getList().get(i).getIcon())) {
                            Picasso.with(getContext())
                                    .load(departments.getList().get(i).getIcon())
                                    .into(((ImageView) views[i].findViewById(R.id.iv_dep_01)));
                        }

                    }
                    // With no department chosen yet, pass i == 0 loads the first department. That
                    // call sets currentDep at once, so later passes take this branch with the same
                    // department.
                    if (currentDep != null) {
                        getStudyContentByDep(currentDep);

                    } else if (i == 0) {
                        getStudyContentByDep(departments.getList().get(i));

                    }
                }
            }
        });
    }

    /**
     * 获取部门内容
     */
    private void getStudyContentByDep(DepartmentResult.Dep dep) {
        // State is set before the request, so onResume, watchAll and getDepartment see this
        // department whether or not the request succeeds.
        currentDep = dep;
        currentDepID = dep.getId();
        currentDepTitle = dep.getName();
        homeManager.getStudyContentByDep(getContext(), 1, 2, currentDepID, 1,
                new ResponseCallBack<LzyResponse<StudyContentResult>>(getContext()) {
                    @Override
                    public void onResult(Object result) {
                        StudyContentResult studyContentResult = (StudyContentResult) result;
                        initStudy(studyContentResult);

                    }
                });
    }

    private void initStudy(StudyContentResult studyContentResult) {
        View view1, view2;
        // A child count of 4 is read as the two item views having already been inserted at
        // positions 0 and 1, so they are reused. Any other count inserts two fresh views at the
        // top, each with the study_item_height dimension.
        if (llStudy.getChildCount() == 4) {
            view1 = llStudy.getChildAt(0);
            view2 = llStudy.getChildAt(1);

        } else {
            view1 = LayoutInflater.from(getContext()).inflate(R.layout.view_home_dep_study, null, false);
            view2 = LayoutInflater.from(getContext()).inflate(R.layout.view_home_dep_study, null, false);
            llStudy.addView(view1, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.study_item_height)));
            llStudy.addView(view2, 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.study_item_height)));
        }
        View[] views = new View[]{view1, view2};
        List<StudyContentResult.StudyContent> studyContentList = studyContentResult.getList();
        // An empty list hides both views, one entry shows only the first, and two or more show
        // both.
        if (studyContentList.size() == 0) {
            views[0].setVisibility(View.GONE);
            views[1].setVisibility(View.GONE);

        } else if (studyContentList.size() == 1) {
            views[0].setVisibility(View.VISIBLE);
            views[1].setVisibility(View.GONE);

        } else if (studyContentList.size() > 1) {
            views[0].setVisibility(View.VISIBLE);
            views[1].setVisibility(View.VISIBLE);
        }

        if (studyContentList.size() > 0) {
            // The loop indexes views by i, so it relies on the result holding at most two entries;
            // a third would index past views.
            for (int i = 0; i < studyContentList.size(); i++) {
                StudyContentResult.StudyContent studyContent = studyContentList.get(i);
                ImageView ivBg = ((ImageView) views[i].findViewById(R.id.iv_study_bg));
                ImageView ivMode = ((ImageView) views[i].findViewById(R.id.iv_study_mode));
                ImageView ivFavorite = ((ImageView) views[i].findViewById(R.id.iv_study_favorite));
                TextView tvTitle = ((TextView) views[i].findViewById(R.id.tv_study_title));
                TextView tvContent = ((TextView) views[i].findViewById(R.id.tv_study_content));
                TextView tvSee = ((TextView) views[i].findViewById(R.id.tv_study_see));
                TextView tvFavorite = ((TextView) views[i].findViewById(R.id.tv_study_favorite));
                Utils.setStudyContentItem(getContext(), studyContent, views[i], ivBg, ivMode, tvTitle, tvContent, tvSee, tvFavorite, ivFavorite, 0);

            }
        }
    }

    @OnClick(R.id.tv_study_watch_all)
    void watchAll() {
        // Nothing opens until departments have loaded. The current department id and title are
        // sent together with the whole department list as JSON.
        if (departmentResult == null) return;

        Intent intent = new Intent(getContext(), StudyContentActivity.class);
        intent.putExtra("depID", currentDepID);
        intent.putExtra("depTitle", currentDepTitle);
        intent.putExtra("department", Convert.toJson(departmentResult));
        startActivity(intent);
    }

    private int mVerticalOffset;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // Repeated callbacks with an unchanged offset are ignored.
        if (verticalOffset == mVerticalOffset) {
            return;
        }
        AudioPlayerView audioPlayerView = getBaseActivity().getAudioPlayerView();
        Log.i(TAG, "verticalOffset=" + verticalOffset);
        // AppBarLayout reports 0 when fully expanded and negative values as it collapses. Going
        // from -120 to -80 shows the player, and going from -80 to -150 hides it.
        if (mVerticalOffset < verticalOffset || (verticalOffset == 0 && mVerticalOffset != 0)) {
            audioPlayerView.show(true);
        } else if (mVerticalOffset > verticalOffset) { //向上滑动缩放
            audioPlayerView.show(false);

        }
        // Saved for the next comparison, and starts at 0, the expanded state.
        mVerticalOffset = verticalOffset;

    }


    /**
     * Index of the last department tab shown, so the indicator can be moved back after the "all"
     * tab opens its activity.
     */
    private int mIndex;

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tags are the Integer values 0 to 4 set in initTabLayout.
        int index = (int) tab.getTag();
        if (index < 4) {
            if (departmentResult == null) return;
            // If the server returned fewer departments than this tab index, the tap does nothing
            // and mIndex is unchanged.
            if (index < departmentResult.getList().size()) {
                getStudyContentByDep(departmentResult.getList().get((Integer) tab.getTag()));
                mIndex = index;
            }
        } else {
            if (departmentResult == null) return;
            Intent intent = new Intent(getContext(), StudyContentActivity.class);
            intent.putExtra("depID", depAll.getId());
            intent.putExtra("depTitle", depAll.getName());
            intent.putExtra("department", Convert.toJson(departmentResult));
            startActivity(intent);
            // setScrollPosition moves only the indicator and leaves tab 4 selected, so the next
            // tap on it arrives in onTabReselected.
            tabLayout.setScrollPosition(mIndex, 0f, true);

        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Repeats the selection logic, but here mIndex is updated even when the index has no
        // matching department.
        int index = (int) tab.getTag();
        if (index < 4) {
            if (departmentResult == null) return;
            if (index < departmentResult.getList().size()) {
                getStudyContentByDep(departmentResult.getList().get((Integer) tab.getTag()));
            }
            mIndex = index;
        } else {
            if (departmentResult == null) return;
            Intent intent = new Intent(getContext(), StudyContentActivity.class);
            intent.putExtra("depID", depAll.getId());
            intent.putExtra("depTitle", depAll.getName());
            intent.putExtra("department", Convert.toJson(departmentResult));
            startActivity(intent);

            // The indicator reset is posted after 500 ms through handler, instead of running right
            // away as in onTabSelected.
            handler.postDelayed(() -> tabLayout.setScrollPosition(mIndex, 0f, true), 500);

        }
    }

    /**
     * 加载轮播图片
     */
    public class GlideImageLoader extends ImageLoader {
        /**
         * Loads banner images with Picasso, fitted to the view and showing load_ad while loading.
         * Non-string or empty paths leave the ImageView untouched.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            if (path instanceof String && !TextUtils.isEmpty((String) path)) {
                Picasso.with(context).load((String) path).fit().placeholder(R.mipmap.load_ad).into(imageView);

            }

        }
    }
}
