/*
 * Assigns the list_column view from a root view to ColumnListActivity.listView and sets that field
 * back to null on unbind. The one-argument constructor searches the activity window's decor view.
 * unbind works once; a second call throws IllegalStateException.
 */
package com.mivilia.training.modules.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivilia.training.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class ColumnListActivity_ViewBinding implements Unbinder {
    private ColumnListActivity target;

    @UiThread
    public ColumnListActivity_ViewBinding(ColumnListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ColumnListActivity_ViewBinding(ColumnListActivity target, View source) {
        this.target = target;
        // Throws if the view is missing or is not a PullLoadMoreRecyclerView, naming the field in
        // the message.
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_column, "field 'listView'", PullLoadMoreRecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ColumnListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means any later unbind call fails the null check above.
        this.target = null;

        target.listView = null;
    }
}
