/*
 * Shows one level of the department tree as a paged list, with sub-departments first and employees
 * after, and lets the user go down a level, go back and pick employees. getDepList pushes a
 * department onto a path stack and reloads, and the activity's back arrow pops that stack.
 * getContact fetches pages of 20, removes people already in the group and the owner, and marks
 * rows the activity already holds as picked. Select-all writes picks back through
 * SelectorActivity.addSelectEntity, so both screens share one selection.
 */
package com.mivilia.training.modules.message.selector;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivilia.training.R;
import com.mivilia.training.base.BaseFragment;
import com.mivilia.training.common.adapter.SelectorAdapter;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.SelectorDepResult;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class SelectorDepFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    @BindView(R.id.plr)
    PullLoadMoreRecyclerView listView;
    @BindView(R.id.ll_dep_bar)
    LinearLayout llDepBar;
    @BindView(R.id.tv_dep_bar)
    TextView tvDepBar;
    @BindView(R.id.tv_sel_count)
    TextView tvSelCount;
    @BindView(R.id.ll_select_all)
    LinearLayout llSelectAll;
    @BindView(R.id.cb_all)
    CheckBox checkBox;

    private String owner;

    /**
     * Pages start at 1; loading page 1 clears the adapter first, and later pages are appended.
     */
    private int page = 1;
    /**
     * Department whose contents are listed; onCreateView starts it at 0.
     */
    private int depId;

    private SelectorAdapter adapter;

    /**
     * Departments entered so far, from first to most recent; used for going back and for the
     * breadcrumb text.
     */
    private Stack<SelectorDepResult.DepPerson> dep = new Stack<>();
    private SelectorDepResult.DepPerson currentDep;

    @Override
    public int getCreateView() {
        return R.layout.fragment_selector_dep;
    }

    @Override
    public void onCreateView(View rootView) {
        // Resets navigation so each time the view is built it starts at depId 0 with an empty
        // path.
        depId = 0;
        page = 1;
        dep.removeAllElements();

        ((SelectorActivity) getActivity()).getTitleView().setText(R.string.please_select_dep);
        TextView tvRight = ((SelectorActivity) getActivity()).getRightView();
        tvRight.setText(R.string.close);
        // Close works because showFragment always puts the Dep picker on the back stack.
        tvRight.setOnClickListener(v -> {
            getActivity().getSupportFragmentManager().popBackStack();
        });

        owner = getActivity().getIntent().getStringExtra("owner");

        listView.setLinearLayout();
        listView.setOnPullLoadMoreListener(this);

        adapter = new SelectorAdapter(getContext());
        adapter.setIsSelector(getActivity().getIntent().getBooleanExtra(SelectorActivity.C_sSelector_IsSelector, false));

        adapter.setCheckBox(checkBox);
        adapter.setSelectorDepFragment(this);

        listView.setAdapter(adapter);

        listView.setRefreshing(true);

        ((SelectorActivity) getActivity()).getBackImageView().setOnClickListener(v -> {
            if (dep.isEmpty()) getActivity().getSupportFragmentManager().popBackStack();
            else {
                SelectorDepResult.DepPerson person = dep.pop();
                getDepList(person, person.getParentid(), true);
            }
        });

        getContact();
    }

    /**
     * Moving to a department always goes back to page 1, so the old rows are cleared before the
     * new list arrives.
     */
    public void getDepList(SelectorDepResult.DepPerson person, int depId, boolean isBack) {
        currentDep = person;
        if (!isBack) dep.push(person);
        this.depId = depId;
        this.page = 1;
        getContact();
    }


    private void getContact() {
        // Clearing only on page 1 lets refresh and navigation replace the list while load-more
        // appends to it.
        if (page == 1) {
            adapter.clean();
            adapter.notifyDataSetChanged();
        }
        JYApi.getInstance().getMessageManager().getSelectorDep(getContext(), page, 20, depId, 0, new DialogResponseCallBack<LzyResponse<SelectorDepResult>>(getActivity()) {
            @Override
            public void onResult(Object response) {
                SelectorDepResult selectorDepResult = (SelectorDepResult) response;

                List<SelectorDepResult.DepPerson> emplist = selectorDepResult.getEmplist();
                List<SelectorDepResult.DepPerson> deplist = selectorDepResult.getDeplist();
                // Null lists from the response are treated as empty, so the merging and loops
                // below need no extra checks.
                if (emplist == null) emplist = new ArrayList<>();
                if (deplist == null) deplist = new ArrayList<>();

                // Decided before departments are merged in, so the select-all row appears only
                // when this page has employees.
                if (emplist != null && emplist.size() > 0) llSelectAll.setVisibility(View.VISIBLE);
                else llSelectAll.setVisibility(View.GONE);

                // Departments are tagged type 2 and put in front of the employees in one list;
                // selectAll uses that type to skip them.
                for (SelectorDepResult.DepPerson person : deplist) person.setType(2);
                emplist.addAll(0, deplist);

                if (emplist != null && emplist.size() > 0) {
                    List<SelectorDepResult.DepPerson> remove = new ArrayList<>();

                    // 去掉群里已经存在的成员、标记已选择成员
                    for (SelectorDepResult.DepPerson person : emplist) {
                        // People are dropped by name if they are already group members or are the
                        // owner. Checked state is copied by id from the activity's selection, so
                        // earlier picks show as ticked.
                        for (String member : ((SelectorActivity) getActivity()).getMembers()) {
                            if (person.getName().equals(member)) remove.add(person);
                        }
                        if (!TextUtils.isEmpty(owner)) {
                            if (person.getName().equals(owner)) remove.add(person);
                        }

                        for (SelectorDepResult.DepPerson depPerson : ((SelectorActivity) getActivity()).getSelectedEntity()) {
                            if (depPerson.getId() == person.getId()) person.setChecked(depPerson.isChecked());
                        }
                    }
                    emplist.removeAll(remove);

                    // 判断是否全选
                    boolean isAll = true;
                    for (SelectorDepResult.DepPerson depPerson : emplist)
                        if (!depPerson.isChecked()) {
                            isAll = false;
                        }
                    checkBox.setChecked(isAll);

                    tvSelCount.setText("(" + (selectorDepResult.getMaxpage() - deplist.size() - remove.size()) + ")" + getString(R.string.person));

                    adapter.addMessageSearchList(emplist);
                    // Only the newly appended range is signalled, so rows from earlier pages are
                    // not redrawn.
                    adapter.notifyItemRangeInserted(adapter.getItemCount() - emplist.size(), emplist.size());
                }
                tvDepBar.setText(userInfoResult.getCompanyinfo().getName());

                // A Stack iterates from bottom to top, so the breadcrumb reads company > first
                // department > … > current department.
                for (SelectorDepResult.DepPerson person : dep)
                    tvDepBar.append(" > " + person.getName());

                // Stops the refresh or load-more spinner once the page has been handled.
                listView.setPullLoadMoreCompleted();
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getContact();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page; getContact appends it because page is no longer 1.
        page++;
        getContact();
    }

    @OnClick(R.id.ll_select_all)
    void selectAll() {
        List<SelectorDepResult.DepPerson> depPersonList = adapter.getDepPerson();
        for (SelectorDepResult.DepPerson person : depPersonList) {
            // Department rows (type 2) are in the same list but are not picked.
            if (person.getType() == 2) continue;
            person.setChecked(!checkBox.isChecked());
            ((SelectorActivity) getActivity()).addSelectEntity(person, person.isChecked());
        }
        checkBox.setChecked(!checkBox.isChecked());
        adapter.notifyDataSetChanged();
    }
}
