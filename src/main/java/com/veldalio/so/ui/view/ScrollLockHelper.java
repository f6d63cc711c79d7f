package com.veldalio.so.ui.view;

/**
 * Scroll locking of a card list. CardListView only declares a field of this type and locks itself
 * through LockableScrollView.setLocked, so the helper has no members of its own.
 */
public class ScrollLockHelper {
}
