/*
 * Holds one row's menu items in insertion order; SwipeMenuListView builds one button per item from
 * this list, left to right.
 */
package com.veldalio.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu items shown behind one list row when it is swiped left, in the order they were added.
 */
public class SwipeMenu {
  private final List<SwipeMenuItem> menuItems = new ArrayList<>();

  public void addMenuItem(SwipeMenuItem item) {
    menuItems.add(item);
  }

  public List<SwipeMenuItem> getMenuItems() {
    // The live list is returned, so items added through it count too.
    return menuItems;
  }
}
