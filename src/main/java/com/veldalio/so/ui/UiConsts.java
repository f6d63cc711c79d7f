/*
 * Shared constants for the UI layer: a database file name, string ids for activities, intent
 * action and extra keys, and integer ids grouped by kind. Each integer group has its own base, and
 * members are the base plus a small offset.
 */
package com.veldalio.so.ui;

public final class UiConsts {
	public static final String DB_NAME = "veldalio_so.db";

	public static final String ACTIVITY_ID_SEARCH = "act_search";
	public static final String ACTIVITY_ID_CARDS  = "act_cards";
	public static final String ACTIVITY_ID_PLUGINS = "act_plugins";
	public static final String ACTIVITY_ID_FUNCTIONMANAGE="act_fm";

	/**
	 * Event ids start just above 0x300, e.g. EVENT_ID_SEARCH_KEYWORD is 0x301 and
	 * EVENT_ID_CARDS_ZOOM is 0x303.
	 */
	public static final int EVENT_ID_BASE = 0x300;
	public static final int EVENT_ID_SEARCH_KEYWORD = EVENT_ID_BASE + 1;
	public static final int EVENT_ID_TOUCH_EVENT = EVENT_ID_BASE + 2;
	public static final int EVENT_ID_CARDS_ZOOM = EVENT_ID_BASE + 3;

	/**
	 * Menu ids occupy 0x101 to 0x104, so they cannot collide with the toolbar ids that start at
	 * 0x201.
	 */
	public static final int MENU_ID_BASE = 0x100;
	public static final int MENU_ID_ADD  = MENU_ID_BASE + 1;
	public static final int MENU_ID_FAV  = MENU_ID_BASE + 2;
	public static final int MENU_ID_SETTINGS = MENU_ID_BASE + 3;
	public static final int MENU_ID_HELP = MENU_ID_BASE + 4;

	public static final int TOOLBAR_BUTTON_ID_BASE    = 0x200;
	public static final int TOOLBAR_BUTTON_ID_BACK    = TOOLBAR_BUTTON_ID_BASE + 1;
	public static final int TOOLBAR_BUTTON_ID_FORWARD = TOOLBAR_BUTTON_ID_BASE + 2;
	public static final int TOOLBAR_BUTTON_ID_REFRESH = TOOLBAR_BUTTON_ID_BASE + 3;
	public static final int TOOLBAR_BUTTON_ID_FAV     = TOOLBAR_BUTTON_ID_BASE + 4;
	public static final int TOOLBAR_BUTTON_ID_SHARE   = TOOLBAR_BUTTON_ID_BASE + 5;
	public static final int TOOLBAR_BUTTON_ID_HOME    = TOOLBAR_BUTTON_ID_BASE + 6;

	/**
	 * Search screen actions run from 0x501 (open) to 0x504 (clear).
	 */
	public static final int SEARCH_ACTIVITY_ACTION_BASE   = 0x500;
	public static final int SEARCH_ACTIVITY_ACTION_OPEN   = SEARCH_ACTIVITY_ACTION_BASE + 1;
	public static final int SEARCH_ACTIVITY_ACTION_SEARCH = SEARCH_ACTIVITY_ACTION_BASE + 2;
	public static final int SEARCH_ACTIVITY_ACTION_CLOSE  = SEARCH_ACTIVITY_ACTION_BASE + 3;
	public static final int SEARCH_ACTIVITY_ACTION_CLEAR  = SEARCH_ACTIVITY_ACTION_BASE + 4;

    public static final String INTENT_ACTION_START_SERVICE = "com.veldalio.so.action.START_SERVICE";
	
	/**
	 * Keys for putting values into intent extras; sender and receiver must use the same key.
	 */
	public static final String INTENT_EXTRA_KEY_SEARCH_RESULT = "iek_sr";
	public static final String INTENT_EXTRA_KEY_URL = "iek_url";
	public static final String INTENT_EXTRA_KEY_KEYWORD = "iek_keyword";
	public static final String INTENT_EXTRA_KEY_ACTION = "iek_action";
	public static final String INTENT_EXTRA_KEY_INDEX = "iek_index";
	public static final String INTENT_EXTRA_KEY_TITLE = "iek_title";
}
