/*
 * Callback that receives the scrolled ObservableScrollView with its new and old positions.
 */
package com.mivilia.training.common.view.note;

public interface OnScrollChangedListener {

    void onScrollChanged(ObservableScrollView who, int l, int t, int old_l, int old_t);
}
