/*
 * Shows one department's study content for a category picked through two rows of tabs. The top row
 * lists the subcategories of a CategoryResult passed as JSON in the intent. The lower row lists an
 * "all" entry plus the leaf categories of the chosen subcategory. getCategory rebuilds the lower
 * row and selects a tab in it, and picking a leaf tab stores its id and reloads page 1 through
 * getStudyByCategory. Pull-to-refresh and load-more both work on the shared page counter, and the
 * adapter gets the permission flag, department id and name before any content arrives.
 */
package com.mivilia.training.modules.study;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;

import butterknife.BindView;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.adapter.StudyAdapter;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.CategoryResult;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.StudyContentResult;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.List;

public class CategoryActivity extends ToolBarActivity implements PullLoadMoreRecyclerView
        .PullLoadMoreListener
        , TabLayout.OnTabSelectedListener {

    /**
     * 部门ID 提供权限控制
     */
    private int depID;
    /**
     * 是否有权限
     */
    private boolean isHasPermission;
    /**
     * Leaf category id sent as the request filter; the "all" tab carries id 0.
     */
    private int id;
    /**
     * Id of the subcategory whose leaves fill tabLayout1.
     */
    private int subID;
    private String depName;

    @BindView(R.id.tab_layout1)
    TabLayout tabLayout1;
    @BindView(R.id.tab_layout0)
    TabLayout tabLayout0;
    @BindView(R.id.prl)
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;

    private StudyAdapter studyAdapter;
    /**
     * Page sent with each request of 20 items; reset to 1 on refresh or leaf tab change,
     * incremented on load more.
     */
    private int page = 1;
    /**
     * Content type passed unchanged to every request; nothing in this class changes it.
     */
    private int type = 2;
    /**
     * Position in tabLayout1 to select after a rebuild; the leaf at sublist position i sits at i +
     * 1 because "all" takes position 0.
     */
    private int index;

    /**
     * Gates subcategory handling in onTabSelected; it is set true only after initLayout has run.
     */
    private boolean tabFlag;
    private CategoryResult categoryResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_category);
        depName = getIntent().getStringExtra("depName");
        tvTitle.setText(depName);
        id = getIntent().getIntExtra("id", 0);
        subID = getIntent().getIntExtra("subID", 0);
        depID = getIntent().getIntExtra("depID", 0);
        // Permission defaults to true when the extra is absent.
        isHasPermission = getIntent().getBooleanExtra("permission", true);
        // If this yields null, getCategory builds no tabs at all.
        categoryResult = Convert.fromJson(getIntent().getStringExtra("category"),
                CategoryResult.class);
        initLayout();
        tabFlag = true;
    }

    private void initLayout() {
        studyAdapter = new StudyAdapter(this);
        studyAdapter.setHasPermissionContent(isHasPermission, depID, depName);
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setAdapter(studyAdapter);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        pullLoadMoreRecyclerView.setRefreshing(true);
        initTabLayout();
    }

    private void initTabLayout() {
        getCategory(subID, id, true);
    }

    /**
     * Stores the ids first so the loop below and later requests read the new selection. With
     * isAddTabLayout0 false the top row is left as is and only the lower row is rebuilt.
     */
    private void getCategory(int subId, int ID, boolean isAddTabLayout0) {
        subID = subId;
        id = ID;
        if (categoryResult != null && categoryResult.getList() != null) {
            for (CategoryResult.SubCategory subCategory : categoryResult.getList()) {
                if (isAddTabLayout0) {
                    tabLayout0.addTab(
                            tabLayout0.newTab().setText(subCategory.getName()).setTag(subCategory),
                            subID == subCategory.getId());
                }
                if (subID == subCategory.getId()) {
                    CategoryResult.Category category = new CategoryResult().new Category();
                    category.setId(0);
                    category.setName(getString(R.string.all));
                    // Drops the previous subcategory's leaves so the row holds only the current
                    // ones.
                    tabLayout1.removeAllTabs();
                    tabLayout1.addTab(
                            tabLayout1.newTab().setText(category.getName()).setTag(category),
                            id == category.getId());

                    for (int i = 0; i < subCategory.getSublist().size(); i++) {
                        category = subCategory.getSublist().get(i);
                        tabLayout1.addTab(
                                tabLayout1.newTab().setText(category.getName()).setTag(category),
                                false);
                        // Example: leaf ids 5, 7, 9 and id 7 give i = 1, so index = 2. If no leaf
                        // matches, index keeps its prior value.
                        if (id == category.getId()) {
                            index = i + 1;
                        }
                    }
                }
            }
            // Listeners are attached after the loop, so tabs added during the first build fire no
            // callback here.
            tabLayout0.addOnTabSelectedListener(this);
            tabLayout1.addOnTabSelectedListener(this);
            tabLayout1.getTabAt(index).select();
        }
    }

    private void getStudyByCategory() {
        // On page 1 the old list is emptied before the request so results don't append to another
        // category's items.
        if (page == 1) {
            studyAdapter.clean();
            studyAdapter.notifyDataSetChanged();
        }
        JYApi.getInstance().getStudyManager().getCategoryStudyContent(this, page, 20, type,
                depID, id,
                new ResponseCallBack<LzyResponse<StudyContentResult>>(this) {

                    @Override
                    public void onResult(Object responseData) {
                        StudyContentResult studyContents = (StudyContentResult) responseData;
                        List<StudyContentResult.StudyContent> studyContentList =
                                studyContents.getList();
                        if (studyContentList != null && studyContentList.size() > 0) {
                            studyAdapter.addStudyContentList(studyContentList);
                            // The range start is computed after adding: with 20 items shown and 20
                            // new ones, the start is 20 and the count is 20. An empty page adds
                            // nothing but still stops the indicator below.
                            studyAdapter.notifyItemRangeInserted(studyAdapter.getItemCount() - studyContentList.size(), studyContentList.size());
                        }
                        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getStudyByCategory();
    }

    @Override
    public void onLoadMore() {
        page++;
        getStudyByCategory();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Top-row tabs carry SubCategory tags and lower-row tabs carry Category tags, so the tag
        // type tells which row fired.
        if (tab.getTag() instanceof CategoryResult.SubCategory) {
            if (tabFlag) {
                index = 0;
                // Switching subcategory resets index and id to 0, so the rebuilt lower row lands
                // on "all".
                getCategory(((CategoryResult.SubCategory) tab.getTag()).getId(), 0, false);
            }
        } else {
            page = 1;
            id = ((CategoryResult.Category) tab.getTag()).getId();
            getStudyByCategory();
        }

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
