/*
 * Lists the contacts in the logged-in user's department, 20 per page, keyed by the department id
 * from the application's cached user info. getContact clears the adapter on page 1 and appends
 * each returned page, marking every entry with type 1. Refresh and load-more only set page before
 * calling it. Two clickable areas open SelectorActivity, one in search mode and one in group mode,
 * both with isSelector false.
 */
package com.mivilia.training.modules.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivilia.training.JYApplication;
import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.adapter.MessageSearchAdapter;
import com.mivilia.training.modules.message.selector.SelectorActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.ContactResult;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.MessageSearchResult;
import com.mivilia.training.provider.model.UserInfoResult;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

/**
 * 联系人
 */

public class ContactActivity extends ToolBarActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    @BindView(R.id.plr)
    PullLoadMoreRecyclerView listView;
    /**
     * One-based page index, shared by refresh, load-more and getContact.
     */
    private int page = 1;
    private MessageSearchAdapter adapter;
    private UserInfoResult userInfoResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        tvTitle.setText(R.string.contact);
        listView.setLinearLayout();
        listView.setOnPullLoadMoreListener(this);
        adapter = new MessageSearchAdapter(this);
        adapter.setSearchType(1);
        listView.setAdapter(adapter);
        listView.setRefreshing(true);
        // The user info is read once here; getContact calls getDepinfo().getId() on it, so the
        // user info and its department must be available when this screen opens.
        userInfoResult = ((JYApplication) getApplication()).getUserInfo();
        getContact();
    }

    @OnClick(R.id.fl_search_bar)
    void searchPerson() {
        Intent intent = new Intent(this, SelectorActivity.class);
        // Opens the selector in search mode with type 1 and isSelector false, so it is used for
        // lookup rather than for picking members.
        intent.putExtra("type", 1);
        intent.putExtra("isSelector", false);
        intent.putExtra("selectorType",SelectorActivity.C_iSelector_Search);
        startActivity(intent);
    }

    @OnClick(R.id.rl_my_group)
    void myGroupClick() {
        Intent intent = new Intent(this, SelectorActivity.class);
        intent.putExtra("selectorType",SelectorActivity.C_iSelector_Group);
        intent.putExtra("isSelector", false);
        startActivity(intent);
    }


    private void getContact() {
        // As in the other paged lists, page 1 wipes existing rows before the new request.
        if (page == 1) {
            adapter.clean();
            adapter.notifyDataSetChanged();
        }
        JYApi.getInstance().getMessageManager().getContact(this, page, 20,
                userInfoResult.getDepinfo().getId(),
                new ResponseCallBack<LzyResponse<ContactResult>>(this) {

                    @Override
                    public void onResult(Object result) {
                        ContactResult contactResult = (ContactResult) result;
                        if (contactResult.getList() != null && contactResult.getList().size() > 0) {
                            for (MessageSearchResult.MessageSearch messageSearch : contactResult.getList()) {
                                // Every returned entry is stamped with type 1 before it reaches
                                // the adapter.
                                messageSearch.setType(1);
                            }
                            adapter.addMessageSearchList(contactResult.getList());
                            // The start index is taken after the append, so count minus the page
                            // size is the first new row.
                            adapter.notifyItemRangeInserted(adapter.getItemCount() - contactResult.getList().size(), contactResult.getList().size());
                        }
                        // Stops the loading indicator whether or not any contacts came back.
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
        // Advances to the next page; the request reads the new value.
        page++;
        getContact();
    }
}
