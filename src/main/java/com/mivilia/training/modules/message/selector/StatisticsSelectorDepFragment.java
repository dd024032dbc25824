/*
 * Lets the user walk down the company's department tree inside SelectorActivity, one level at a
 * time. getContact fetches the departments under depId, 20 per page, tags each as type 2 and
 * appends them. The adapter calls getDepList to open a department, which pushes it on depStack;
 * the activity's back button pops the stack and reloads the parent, or finishes the activity when
 * the stack is empty. After each response the header shows the company name followed by the names
 * on the stack.
 */
package com.mivilia.training.modules.message.selector;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mivilia.training.R;
import com.mivilia.training.base.BaseFragment;
import com.mivilia.training.common.adapter.StatisticsSelectorAdapter;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.SelectorDepResult;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.List;
import java.util.Stack;

public class StatisticsSelectorDepFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    @BindView(R.id.ll_dep_bar)
    LinearLayout llDepBar;
    @BindView(R.id.tv_sel_count)
    TextView tvSelCount;
    @BindView(R.id.plr)
    PullLoadMoreRecyclerView listView;
    @BindView(R.id.tv_dep_bar)
    TextView tvDepBar;
    @BindView(R.id.ll_select_all)
    LinearLayout llSelectAll;
    @BindView(R.id.cb_all)
    CheckBox checkBox;
    private StatisticsSelectorAdapter adapter;
    /**
     * Path of opened departments from the root; the constructor creates it once and onCreateView
     * empties it, so a re-created view starts at depId 0 with no path.
     */
    private Stack<SelectorDepResult.DepPerson> depStack;
    private int page = 1, depId;
    private SelectorDepResult.DepPerson currentDep;

    public StatisticsSelectorDepFragment() {
        depStack = new Stack<>();
    }

    @Override
    public int getCreateView() {
        return R.layout.fragment_selector_dep;
    }

    @Override
    public void onCreateView(View view) {
        depId = 0;
        page = 1;
        depStack.removeAllElements();

        ((SelectorActivity)getActivity()).getTitleView().setText(R.string.please_select_dep);

        TextView close = ((SelectorActivity) getActivity()).getRightView();
        close.setText(R.string.close);
        // The activity's right view is reused as a close button here, while SelectorSelFragment
        // hides it.
        close.setOnClickListener(v -> getActivity().finish());

        llSelectAll.setVisibility(View.GONE);

        listView.setLinearLayout();
        listView.setOnPullLoadMoreListener(this);
        adapter = new StatisticsSelectorAdapter(getContext());
        adapter.setIsSelector(getActivity().getIntent().getBooleanExtra("isSelector", false));
        adapter.setSelectorDepFragment(this);
        listView.setAdapter(adapter);
        listView.setRefreshing(true);
        ((SelectorActivity) getActivity()).getBackImageView().setOnClickListener(v -> {
            // Back example: with stack [A, B] showing B, pop removes B and loads B's parent id
            // with isPop true so nothing is pushed again; the header then reads company > A.
            if(depStack.isEmpty()) {
                getActivity().finish();
            }else {
                SelectorDepResult.DepPerson pop = depStack.pop();
                getDepList(pop, pop.getParentid(), true);
            }
        });
        getContact();
    }

    /**
     * Called when a department is opened (isPop false, so it is pushed) or when going back (isPop
     * true, already popped); resetting to page 1 makes getContact clear the old rows.
     */
    public void getDepList(SelectorDepResult.DepPerson depPerson, int depId, boolean isPop) {
        this.currentDep = depPerson;
        if(!isPop) {
            depStack.push(depPerson);
        }
        this.depId = depId;
        this.page = 1;
        getContact();
    }


    private void getContact() {
        if(page==1) {
            adapter.clean();
            adapter.notifyDataSetChanged();
        }

        // The 1 argument here is where SelectorSelFragment passes 0 for the same request.
        JYApi.getInstance().getMessageManager().getSelectorDep(getContext(),  page, 20, depId, 1, new DialogResponseCallBack<LzyResponse<SelectorDepResult>>(getActivity()){

            @Override
            public void onResult(Object result) {
                SelectorDepResult selectorDepResult = (SelectorDepResult) result;
                List<SelectorDepResult.DepPerson> list = selectorDepResult.getDeplist();
                if(list!=null) {
                    for(SelectorDepResult.DepPerson depPerson : list) {
                        // Every returned entry is marked type 2; the added all entry below gets
                        // the same type.
                        depPerson.setType(2);
                    }
                }
                if(list!=null&&list.size()>0) {
                    if(page==1 && getActivity().getIntent().getBooleanExtra("selectorBoss", false)) {
                        // With selectorBoss set, a made-up "all" entry with id 0 is put at the top
                        // of a non-empty first page.
                        SelectorDepResult.DepPerson all = new SelectorDepResult().new DepPerson();
                        all.setId(0);
                        all.setType(2);
                        all.setName(getString(R.string.all));
                        list.add(0, all);
                    }
                    // The count label is hidden whenever a page returns departments.
                    tvSelCount.setVisibility(View.GONE);
                    adapter.addMessageSearchList(list);
                    adapter.notifyItemRangeInserted(adapter.getItemCount()-list.size(), list.size());

                }
                // The header is rebuilt from scratch on every response, empty or not, so it
                // follows pushes and pops made before the request returned.
                tvDepBar.setText(userInfoResult.getCompanyinfo().getName());
                for(SelectorDepResult.DepPerson depPerson : depStack) {
                    tvDepBar.append(" > " + depPerson.getName());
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
        // depId is kept, so the next page comes from the same department.
        page++;
        getContact();
    }

}
