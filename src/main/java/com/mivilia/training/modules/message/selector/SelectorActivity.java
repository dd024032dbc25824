/*
 * Hosts one picker fragment at a time in a single content frame and shows the running selection as
 * a strip of avatar chips along the bottom. onCreate reads the picker type, the selector flag, the
 * members to hide and a JSON list of earlier picks from the launching intent. It loads those picks
 * as chips and then shows the fragment for the type. Fragments call back through
 * getSelectedEntity, getMembers and addSelectEntity, so the selectedEntity list and the llBottom
 * chips are shared state that must change together. The finish button returns the picked member
 * names, the group names and the whole selection as JSON.
 */
package com.mivilia.training.modules.message.selector;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.mivilia.training.R;
import com.mivilia.training.base.BaseFragment;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.bitmap.CircleTransform;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.provider.model.SelectorDepResult;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择器界面, 包括：
 * 搜索选择
 * 通讯录选择
 * 我的群选择
 * 部门选择
 * 部门选择（统计）
 */

public class SelectorActivity extends ToolBarActivity {

    /**
     * Request code a caller can use when starting this screen for a result; nothing shown here
     * reads it.
     */
    public static final int C_Activity_Request = 1016;
    /**
     * Keys of the intent extras read in onCreate and showFragment.
     */
    public static final String C_sSelector_Type = "selectorType";
    public static final String C_sSelector_IsSelector = "isSelector";
    public static final String C_sSelector_Boss = "selectorBoss";

    /**
     * Picker types passed under C_sSelector_Type and matched in showFragment; Contact and
     * ContactAndGroup both open the same fragment.
     */
    public static final int C_iSelector_Search = 1;
    public static final int C_iSelector_Contact = 2;
    public static final int C_iSelector_Dep = 3;
    public static final int C_iSelector_StatisticsDep = 4;
    public static final int C_iSelector_Group = 5;
    public static final int C_iSelector_ContactAndGroup = 6;

    @BindView(R.id.fl_selector_content)
    FrameLayout flSelectorContent;
    @BindView(R.id.ll_selector_bottom)
    LinearLayout llBottom;
    /**
     * Wrapper around the chip strip; addSelectEntity hides it whenever selectedEntity is empty.
     */
    @BindView(R.id.ll_c_selector_bottom)
    LinearLayout llCBottom;

    /**
     * Each fragment is created the first time showFragment needs it and reused after that, so its
     * fields survive later visits.
     */
    private BaseFragment searchFragment;
    private BaseFragment groupFragment;
    private BaseFragment selectorDepFragment;
    private BaseFragment statisticsSelectorDepFragment;
    private BaseFragment selectorSelFragment;

    private int selectorType;
    private boolean isSelector;

    private static final String FragmentStack = "Selector";

    /**
     * Current picks; each entry has a chip in llBottom whose tag is that same object, which is how
     * removal finds it.
     */
    private List<SelectorDepResult.DepPerson> selectedEntity = new ArrayList<>();
    /**
     * Picks passed in by the caller; after onCreate they are also in selectedEntity, because they
     * are added as chips.
     */
    private List<SelectorDepResult.DepPerson> initSelectedEntity = new ArrayList<>();

    private ArrayList<String> members; // 已经在群里的成员（隐藏）

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selector);

        setShowAudioBar(false);

        // Falls back to the contact picker when the caller gives no type.
        selectorType = getIntent().getIntExtra(C_sSelector_Type, C_iSelector_Contact);
        isSelector = getIntent().getBooleanExtra(C_sSelector_IsSelector, false);
        members = getIntent().getStringArrayListExtra("members");
        // The selectEntity extra is a JSON array of DepPerson, the same form that selectFinish
        // returns, so a caller can pass earlier picks back in.
        initSelectedEntity = Convert.fromJson(getIntent().getStringExtra("selectEntity"), new TypeToken<List<SelectorDepResult.DepPerson>>() {}.getType());

        // Fragments loop over getMembers() directly, so it must not be null.
        if (members == null) members = new ArrayList<>();
        if (initSelectedEntity == null) initSelectedEntity = new ArrayList<>();
        // Chips are added before the first fragment is shown, so that fragment can mark these
        // entries as checked when it loads.
        addSelectEntities(initSelectedEntity, true);

        showFragment(selectorType);
    }

    public TextView getTitleView() {
        return tvTitle;
    }

    public ImageView getBackImageView() {
        return ivLeft;
    }

    /**
     * Reading the right-hand view also makes it visible as a side effect.
     */
    public TextView getRightView() {
        tvRight.setVisibility(View.VISIBLE);
        return tvRight;
    }

    /**
     * Replaces whatever is in the content frame. Dep is always put on the back stack, Search and
     * Group only in selector mode, and Contact and StatisticsDep never, so popping the stack from
     * Dep returns to the earlier picker. An unknown type commits an empty transaction.
     */
    public void showFragment(int fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (fragment) {
            case C_iSelector_Search:
                if (searchFragment == null) searchFragment = new SearchFragment();
                fragmentTransaction.replace(R.id.fl_selector_content, searchFragment);

                if (getIntent().getBooleanExtra(C_sSelector_IsSelector, false))
                    fragmentTransaction.addToBackStack(null);
                break;
            case C_iSelector_Group:
                if (groupFragment == null) groupFragment = new MyGroupFragment();
                fragmentTransaction.replace(R.id.fl_selector_content, groupFragment);

                if (getIntent().getBooleanExtra(C_sSelector_IsSelector, false))
                    fragmentTransaction.addToBackStack(null);
                break;
            case C_iSelector_Dep:
                if (selectorDepFragment == null) selectorDepFragment = new SelectorDepFragment();
                fragmentTransaction.replace(R.id.fl_selector_content, selectorDepFragment);
                fragmentTransaction.addToBackStack(null);
                break;
            case C_iSelector_Contact:
            case C_iSelector_ContactAndGroup:
                if (selectorSelFragment == null) selectorSelFragment = new SelectorSelFragment();
                fragmentTransaction.replace(R.id.fl_selector_content, selectorSelFragment);
                break;
            case C_iSelector_StatisticsDep:
                if (statisticsSelectorDepFragment == null) statisticsSelectorDepFragment = new StatisticsSelectorDepFragment();
                fragmentTransaction.replace(R.id.fl_selector_content, statisticsSelectorDepFragment);
                break;
        }

        fragmentTransaction.commit();
    }

    public List<SelectorDepResult.DepPerson> getSelectedEntity() {
        return selectedEntity;
    }

    // 如果是加入、如果已添加就不添加了
    public void addSelectEntity(SelectorDepResult.DepPerson depPerson, boolean isAdd) {
        // Duplicates are found by getName, not by id. For example, adding a second entry whose
        // name is already in selectedEntity leaves both the list and the strip unchanged.
        if (isAdd) {
            boolean isContain = false;
            for (SelectorDepResult.DepPerson person : selectedEntity)
                if (person.getName().equals(depPerson.getName())) isContain = true;
            if (!isContain) {
                View view = LayoutInflater.from(this).inflate(R.layout.view_selector_entity, null, false);
                ImageView ivHead = (ImageView) view.findViewById(R.id.iv_head);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);

                if (!TextUtils.isEmpty(depPerson.getHeadimgurl())) {
                    Picasso.with(SelectorActivity.this).load(depPerson.getHeadimgurl()).transform(new CircleTransform()).placeholder(R.mipmap.load_gesture_head).into(ivHead);
                }
                // Type 5 marks a group entry, which gets the group icon in place of an avatar.
                if (depPerson.getType() == 5) {

                    ivHead.setImageResource(R.drawable.ease_group_icon);
                }

                tvName.setText(depPerson.getNickname());

                // The list entry and the chip are added together, and the chip is tagged with the
                // entry so the removal branch can match it.
                selectedEntity.add(depPerson);
                view.setTag(depPerson);

                llBottom.addView(view);
            }
        } else {
            // Removal matches chips by name and drops both the view and its tagged entry from
            // selectedEntity.
            for (int i = 0; i < llBottom.getChildCount(); i++) {
                View view = llBottom.getChildAt(i);
                if (view.getTag() instanceof SelectorDepResult.DepPerson)
                    if (((SelectorDepResult.DepPerson) view.getTag()).getName().equals(depPerson.getName())) {
                        llBottom.removeView(view);
                        selectedEntity.remove(view.getTag());
                    }
            }
        }
        // Runs after both add and remove, so the bar disappears as soon as the last pick is
        // removed.
        llCBottom.setVisibility(selectedEntity.size() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Applies addSelectEntity to each entry in order, so the same name rules apply to bulk
     * changes.
     */
    public void addSelectEntities(List<SelectorDepResult.DepPerson> depPerson, boolean isAdd) {
        for (SelectorDepResult.DepPerson person : depPerson) addSelectEntity(person, isAdd);
    }

    public ArrayList<String> getMembers() {
        return members;
    }

    @OnClick(R.id.tv_finish)
    void selectFinish() {
        List<String> strings = new ArrayList<>();
        List<String> groups = new ArrayList<>();
        List<String> userIds = new ArrayList<>();
        List<String> mobiles = new ArrayList<>();
        for (int i = 0; i < selectedEntity.size(); i++) {
            SelectorDepResult.DepPerson depPerson = selectedEntity.get(i);
            if (depPerson.getType() != 5) {
                strings.add(depPerson.getName());

                userIds.add("" + depPerson.getId());
                mobiles.add(depPerson.getNickname());
            } else groups.add(depPerson.getName());
        }
        String[] newmembers = new String[strings.size()];
        String[] groupsStr = new String[groups.size()];
        String[] userIdsStr = new String[userIds.size()];
        String[] mobilesStr = new String[mobiles.size()];
        // strings, userIds and mobiles grow together in the loop above, so indexing by
        // strings.size() stays in range for all three.
        for (int i = 0; i < strings.size(); i++) {
            newmembers[i] = strings.get(i);

            userIdsStr[i] = userIds.get(i);
            mobilesStr[i] = mobiles.get(i);
        }
        for (int i = 0; i < groups.size(); i++) groupsStr[i] = groups.get(i);
        setResult(RESULT_OK, new Intent().putExtra("newmembers", newmembers).putExtra("groups", groupsStr).putExtra("selectEntity", Convert.toJson(selectedEntity)));
        finish();
    }
}
