/*
 * Binds SearchFragment's seven view fields: the constructor looks up each id in the inflated view
 * and assigns it to the fragment, and unbind sets them all back to null. A missing id or a view of
 * the wrong class makes the lookup throw an exception that names the field, so the layout must
 * contain every id listed here.
 */
package com.mivilia.training.modules.message.selector;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivilia.training.R;
import com.mivilia.training.common.view.SearchRecentlyView;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class SearchFragment_ViewBinding implements Unbinder {

    private SearchFragment target;

    @UiThread
    public SearchFragment_ViewBinding(SearchFragment target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_search, "field 'tabLayout'", TabLayout.class);
        target.searchRecentlyView = Utils.findRequiredViewAsType(source, R.id.srv,
                "field 'searchRecentlyView'", SearchRecentlyView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.et_message_search,
                "field 'editText'", EditText.class);
        target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcl_search,
                "field 'pullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
        target.vSearchHistory = Utils.findRequiredView(source, R.id.rl_search_history, "field 'vSearchHistory'");
        target.llSearchNone = Utils.findRequiredViewAsType(source, R.id.ll_search_none, "field 'llSearchNone'", LinearLayout.class);
        target.tvCleanHistory = Utils.findRequiredViewAsType(source, R.id.tv_search_recently_clean, "field 'tvCleanHistory'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchFragment target = this.target;
        // A second unbind throws, because the target reference was already cleared the first time.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The binding drops its own reference to the fragment before nulling the fragment's
        // fields.
        this.target = null;

        target.tabLayout = null;
        target.searchRecentlyView = null;
        target.editText = null;
        target.pullLoadMoreRecyclerView = null;
        target.vSearchHistory = null;
        target.llSearchNone = null;
        target.tvCleanHistory = null;
    }
}
