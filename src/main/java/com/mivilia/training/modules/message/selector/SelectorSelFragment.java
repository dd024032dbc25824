/*
 * Shows a paged list of people from the signed-in user's own department for picking, inside
 * SelectorActivity. onCreateView sets up the list and adapter and then calls getContact, which
 * fetches 20 people per page; onRefresh resets page to 1 and onLoadMore advances it, and both
 * refetch through getContact. Each response drops people whose name matches the activity's
 * existing members or the owner passed in the intent, restores checked state from the activity's
 * selected entities, and appends the rest to the adapter. The search, department and group rows
 * switch the activity to other selector fragments, and the select-all row toggles every loaded
 * person.
 */
package com.mivilia.training.modules.message.selector;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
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

public class SelectorSelFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    @BindView(R.id.plr)
    PullLoadMoreRecyclerView listView;
    @BindView(R.id.rl_select_dep)
    RelativeLayout relativeLayout;
    @BindView(R.id.tv_sel)
    TextView tvSel;
    @BindView(R.id.tv_sel_count)
    TextView tvSelCount;
    @BindView(R.id.cb_all)
    CheckBox checkBox;
    @BindView(R.id.v_group)
    View vGroup;
    @BindView(R.id.rl_select_group)
    RelativeLayout rlGroup;
    /**
     * The adapter, page and owner are shared by the lifecycle callbacks and the network callback;
     * page is the 1-based page that the next getContact call requests.
     */
    private SelectorAdapter adapter;
    private int page = 1;
    private String owner;

    @Override
    public int getCreateView() {
        return R.layout.fragment_selector_sel;
    }

    @Override
    public void onCreateView(View view) {
        ((SelectorActivity)getActivity()).getTitleView().setText(R.string.please_select_person);
        ((SelectorActivity) getActivity()).getRightView().setVisibility(View.GONE);
        tvSel.setText(userInfoResult.getDepinfo().getName());
        // Name of a person to leave out of the list; when the extra is absent or empty, no owner
        // filter is applied in onResult.
        owner = getActivity().getIntent().getStringExtra("owner");
        listView.setLinearLayout();
        listView.setOnPullLoadMoreListener(this);
        adapter = new SelectorAdapter(getContext());
        adapter.setIsSelector(getActivity().getIntent().getBooleanExtra("isSelector", false));
        adapter.setCheckBox(checkBox);
        listView.setAdapter(adapter);
        listView.setRefreshing(true);

        // The group row stays hidden unless the intent asks for contacts and groups; a missing
        // selectorType falls back to C_iSelector_Contact, so the row also stays hidden then.
        if(getActivity().getIntent().getIntExtra("selectorType", SelectorActivity.C_iSelector_Contact) == SelectorActivity.C_iSelector_ContactAndGroup) {
            vGroup.setVisibility(View.VISIBLE);
            rlGroup.setVisibility(View.VISIBLE);
        }
        ((SelectorActivity) getActivity()).getBackImageView().setOnClickListener(v -> getActivity().finish());
        getContact();
    }

    @OnClick(R.id.fl_search_bar)
    void searchPerson() {
        ((SelectorActivity)getActivity()).showFragment(SelectorActivity.C_iSelector_Search);
    }

    @OnClick(R.id.rl_select_dep)
    void selectDep() {
        ((SelectorActivity)getActivity()).showFragment(SelectorActivity.C_iSelector_Dep);
    }

    @OnClick(R.id.rl_select_group)
    void groupClick() {
        ((SelectorActivity)getActivity()).showFragment(SelectorActivity.C_iSelector_Group);
    }

    private void getContact() {
        // A first-page load replaces the list, so old rows are cleared before the request is sent;
        // later pages append to what is shown.
        if(page==1) {
            adapter.clean();
            adapter.notifyDataSetChanged();
        }

        // Requests page `page` with 20 rows for the user's department id; the 0 argument here is
        // where StatisticsSelectorDepFragment passes 1.
        JYApi.getInstance().getMessageManager().getSelectorDep(getContext(),  page, 20, userInfoResult.getDepinfo().getId(), 0, new DialogResponseCallBack<LzyResponse<SelectorDepResult>>(getActivity()){

            @Override
            public void onResult(Object result) {
                SelectorDepResult selectorDepResult = (SelectorDepResult) result;
                List<SelectorDepResult.DepPerson> list = selectorDepResult.getEmplist();
                // A missing or empty employee list adds nothing, but the pull/load indicator is
                // still stopped below.
                if(list!=null&&list.size()>0) {
                    //remove members
                    List<SelectorDepResult.DepPerson> deleteList = new ArrayList<>();
                    // Members and owner are matched by name, selected entities by id; removal
                    // waits until after the loop because removing from list inside its own
                    // for-each would throw ConcurrentModificationException.
                    for(SelectorDepResult.DepPerson person : list) {
                        for(String member : ((SelectorActivity)getActivity()).getMembers()){
                            if(person.getName().equals(member)){
                                deleteList.add(person);
                            }
                        }
                        if(!TextUtils.isEmpty(owner)) {
                            if (person.getName().equals(owner)) {
                                deleteList.add(person);
                            }
                        }

                        // Re-applies the check state the activity already holds for this id, so
                        // earlier choices survive refresh and paging.
                        for(SelectorDepResult.DepPerson depPerson : ((SelectorActivity)getActivity()).getSelectedEntity()) {
                            if(depPerson.getId() == person.getId()) {
                                person.setChecked(depPerson.isChecked());
                            }
                        }
                    }

                    list.removeAll(deleteList);
                    // The shown count is getMaxpage() minus the department list size (0 when null)
                    // minus the people removed on this page; for example 50 with 3 departments and
                    // 2 removed shows (45).
                    tvSelCount.setText("("+(selectorDepResult.getMaxpage()-(selectorDepResult.getDeplist()==null ? 0 : selectorDepResult.getDeplist().size())-deleteList.size())+")"+getString(R.string.person));
                    adapter.addMessageSearchList(list);
                    // The start index is the count after appending minus the rows added: 20 rows
                    // already shown plus 20 new gives itemCount 40, so positions 20 to 39 are
                    // announced.
                    adapter.notifyItemRangeInserted(adapter.getItemCount()-list.size(), list.size());
                }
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
        page++;
        getContact();
    }

    @OnClick(R.id.ll_select_all)
    void selectAll() {
        // Every loaded row is set to the opposite of the box's current state before the box itself
        // flips, so all rows get the same value: with the box unchecked, each person becomes
        // checked and is added to the activity, then the box turns checked.
        for(SelectorDepResult.DepPerson person : adapter.getDepPerson()) {
            person.setChecked(!checkBox.isChecked());
            ((SelectorActivity)getActivity()).addSelectEntity(person, person.isChecked());
        }
        checkBox.setChecked(!checkBox.isChecked());
        adapter.notifyDataSetChanged();
    }
}
