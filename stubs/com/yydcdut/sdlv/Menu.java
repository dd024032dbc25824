package com.yydcdut.sdlv;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SlideAndDragListView's Menu: the buttons shown on the rows of one adapter view
 * type.
 */
public class Menu {
    private final int mMenuViewType;
    private final List<MenuItem> mItems = new ArrayList<>();

    /**
     * wannaOver: in the library, whether a row may be swiped past its buttons' width; this
     * stand-in shows the buttons at their width either way.
     */
    public Menu(boolean wannaOver, int menuViewType) {
        mMenuViewType = menuViewType;
    }

    public void addItem(MenuItem item) {
        mItems.add(item);
    }

    int getMenuViewType() {
        return mMenuViewType;
    }

    /** The items of one side, in the order they were added. */
    List<MenuItem> getItems(int direction) {
        List<MenuItem> items = new ArrayList<>();
        for (MenuItem item : mItems) {
            if (item.direction == direction) {
                items.add(item);
            }
        }
        return items;
    }
}
