package com.veldalio.swipemenulistview;

/**
 * Implements this interface if you want to create a custom menu for each item.
 */
public interface SwipeMenuCreator {
  /**
   * NOTE:
   * every time this method was called, a new SwipeMenu instance was created.
   */
  void create(SwipeMenu menu);
}
