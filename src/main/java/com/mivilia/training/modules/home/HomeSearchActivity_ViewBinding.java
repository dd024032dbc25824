/*
 * Fills HomeSearchActivity's annotated view fields from a root view and connects two click
 * targets: the delete icon calls delSearchContent and the cancel view calls back, each through a
 * DebouncingOnClickListener. It keeps its own references to both clicked views, so unbind can
 * detach their listeners after the activity fields are cleared. unbind sets every bound field to
 * null and throws IllegalStateException if called a second time.
 */
package com.mivilia.training.modules.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivilia.training.R;
import com.mivilia.training.common.view.SearchRecentlyView;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class HomeSearchActivity_ViewBinding implements Unbinder {
    private HomeSearchActivity target;

    /**
     * Same view as target.ivDel, held here because unbind sets ivDel to null before removing the
     * listener.
     */
    private View delSearchView;
    /**
     * The cancel view has no activity field; this reference is the only way unbind can reach it.
     */
    private View cancelSearchView;

    @UiThread
    public HomeSearchActivity_ViewBinding(HomeSearchActivity target) {
        // Uses the window's decor view as the root, so any view in the activity's window can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeSearchActivity_ViewBinding(HomeSearchActivity target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_search, "field 'tabLayout'", TabLayout.class);
        target.searchRecentlyView = Utils.findRequiredViewAsType(source, R.id.srv, "field 'searchRecentlyView'", SearchRecentlyView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.et_search_key, "field 'editText'", EditText.class);
        // One lookup serves both the ivDel field and the delSearchContent handler; the message
        // names both so a missing view reports both uses.
        View view = Utils.findRequiredView(source, R.id.iv_search_del, "field 'ivDel' and method 'delSearchContent'");
        target.ivDel = Utils.castView(view, R.id.iv_search_del, "field 'ivDel'", ImageView.class);
        delSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.delSearchContent();
            }
        });
        target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcl_search, "field 'pullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
        // Bound as a plain View, with no cast, because the field is declared as View.
        target.vSearchHistory = Utils.findRequiredView(source, R.id.rl_search_history, "field 'vSearchHistory'");
        target.llSearchNone = Utils.findRequiredViewAsType(source, R.id.ll_search_none, "field 'llSearchNone'", LinearLayout.class);
        target.tvCleanHistory = Utils.findRequiredViewAsType(source, R.id.tv_search_recently_clean, "field 'tvCleanHistory'", TextView.class);
        // Bound only for its click handler, so no activity field is set.
        view = Utils.findRequiredView(source, R.id.tv_search_cancel, "method 'back'");
        cancelSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        HomeSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind fail the null check above.
        this.target = null;

        target.tabLayout = null;
        target.searchRecentlyView = null;
        target.editText = null;
        target.ivDel = null;
        target.pullLoadMoreRecyclerView = null;
        target.vSearchHistory = null;
        target.llSearchNone = null;
        target.tvCleanHistory = null;

        // Removing the listeners drops the callbacks that call methods on the activity.
        delSearchView.setOnClickListener(null);
        delSearchView = null;
        cancelSearchView.setOnClickListener(null);
        cancelSearchView = null;
    }
}
