/*
 * Shows a row's buttons all at once, by switching a button strip from GONE to VISIBLE as soon as a
 * swipe passes the touch slop, and hides them the same way; the library instead moves the row with
 * the finger and animates it open and shut.
 */
package com.yydcdut.sdlv;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for SlideAndDragListView (0.7-era API): a ListView whose rows carry the menu's
 * buttons, hidden until the row is swiped (left shows the DIRECTION_RIGHT buttons, right the
 * DIRECTION_LEFT ones). A tap on a button closes the menu and reports the row. No dragging.
 * setMenu must come before setAdapter.
 */
public class SlideAndDragListView extends ListView {
    private final SparseArray<Menu> mMenus = new SparseArray<>();
    private final int mTouchSlop;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private MenuRow mOpenRow;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;

    public SlideAndDragListView(Context context) {
        this(context, null);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenu(Menu menu) {
        mMenus.put(menu.getMenuViewType(), menu);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return detectSwipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (detectSwipe(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * True while a horizontal swipe that opened or closed a menu is going on.
     */
    private boolean detectSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                if (mOpenRow != null && rowAt(mDownX, mDownY) != mOpenRow) {
                    closeMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (!mSwiping && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    MenuRow row = rowAt(mDownX, mDownY);
                    if (row != null && row.swipe(dx < 0 ? MenuItem.DIRECTION_RIGHT : MenuItem.DIRECTION_LEFT)) {
                        mSwiping = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean swiping = mSwiping;
                mSwiping = false;
                return swiping;
            default:
                break;
        }
        return mSwiping;
    }

    private MenuRow rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        return child instanceof MenuRow ? (MenuRow) child : null;
    }

    private void closeMenu() {
        if (mOpenRow != null) {
            mOpenRow.show(0);
            mOpenRow = null;
        }
    }

    /**
     * A row: the adapter's view between the left and the right buttons.
     */
    private class MenuRow extends LinearLayout {
        private final LinearLayout mLeft;
        private final LinearLayout mRight;
        private View mContent;
        private int mPosition;
        private int mShown;

        MenuRow(Context context, Menu menu) {
            super(context);
            mLeft = addButtons(menu, MenuItem.DIRECTION_LEFT);
            mRight = addButtons(menu, MenuItem.DIRECTION_RIGHT);
            show(0);
        }

        private LinearLayout addButtons(Menu menu, int direction) {
            LinearLayout buttons = new LinearLayout(getContext());
            List<MenuItem> items = menu == null ? Collections.<MenuItem>emptyList() : menu.getItems(direction);
            for (int i = 0; i < items.size(); i++) {
                MenuItem item = items.get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.text);
                button.setTextColor(item.textColor);
                button.setTextSize(item.textSize);
                if (item.background != null) {
                    Drawable.ConstantState state = item.background.getConstantState();
                    button.setBackground(state != null ? state.newDrawable() : item.background);
                }
                final int buttonPosition = i;
                button.setOnClickListener(v -> {
                    closeMenu();
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.onMenuItemClick(mContent, mPosition, buttonPosition, direction);
                    }
                });
                buttons.addView(button, new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
            addView(buttons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            return buttons;
        }

        void setContent(View content, int position) {
            mPosition = position;
            if (content != mContent) {
                if (mContent != null) {
                    removeView(mContent);
                }
                mContent = content;
                // The content takes whatever width the visible buttons leave (weight 1), so an
                // open menu narrows the content beside the buttons; in the library the content
                // slides sideways to uncover buttons lying behind it.
                addView(content, 1, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }

        /**
         * Opens the menu of direction, or closes the other side's; false if there is nothing to
         * open.
         */
        boolean swipe(int direction) {
            if (mShown == -direction) {
                closeMenu();
                return true;
            }
            if ((direction == MenuItem.DIRECTION_LEFT ? mLeft : mRight).getChildCount() == 0) {
                return false;
            }
            if (mOpenRow != this) {
                closeMenu();
            }
            show(direction);
            mOpenRow = this;
            return true;
        }

        /** 0 hides both sides. */
        void show(int direction) {
            mShown = direction;
            mLeft.setVisibility(direction == MenuItem.DIRECTION_LEFT ? VISIBLE : GONE);
            mRight.setVisibility(direction == MenuItem.DIRECTION_RIGHT ? VISIBLE : GONE);
        }
    }

    /**
     * Wraps each view of the caller's adapter in a MenuRow.
     */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = (MenuRow) convertView;
            if (row == null) {
                row = new MenuRow(parent.getContext(), mMenus.get(getItemViewType(position), mMenus.size() > 0 ? mMenus.valueAt(0) : null));
            } else if (row == mOpenRow) {
                closeMenu();
            }
            row.setContent(mAdapter.getView(position, row.mContent, parent), position);
            return row;
        }
    }

    /**
     * Returns what the list should do with the row; the stand-in closes the menu whatever is
     * returned (the library's 2 means "delete the row", which callers here do themselves).
     */
    public interface OnMenuItemClickListener {
        int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction);
    }
}
