/*
 * Collects app-wide constants: request codes, file and directory names, input modes, search types,
 * night and push states, toolbar button ids, action names and broadcast action strings. The
 * numeric groups use separate ranges: modes 0 to 2, states 3 to 6, toolbar ids from 0x200 and
 * search types from 0x300. This keeps values from one group distinct from the other groups.
 */
package com.veldalio.so.parameter;

public class Constant {

    /**
     * The two codes differ (257 and 256), so results for each can be told apart.
     */
    public static final int CITY_REQUEST_CODE = 257;
    public static final int SCANNING_REQUEST_CODE = 256;
    public static final String SPLASH_FILE_NAME = "veldalio_splash.jpg";
    /**
     * Both directory constants begin with a slash, ready to be added to the end of a base path.
     */
    public static final String APP_CACAHE_DIRNAME = "/veldalio_webcache";

    public static final String DOWNIMAGES = "/veldalio/Download/image";
    /**
     * The three modes take the values 0, 1 and 2.
     */
    public static final int MODE_VOICE = 0;
    public static final int MODE_SCAN = 1;
    public static final int MODE_SEARCH = 2;
    public static final String JPUSH = "jpush";

    public static final String INTENT_EXTRA_KEY_URL = "iek_url";

    public static final String SEARCHTYPE ="searchType";
    /**
     * SEARCHTYPE_BASE is 0x300, which is 768; news, website and map follow as 769, 770 and 771.
     */
    public static final int SEARCHTYPE_BASE = 0X300;
    public static final int SEARCHTYPE_NEWS = 0X301;
    public static final int SEARCHTYPE_WEBSITE = 0X302;
    public static final int SEARCHTYPE_MAP = 0X303;

    /* 用于更换模式 */
    public static final int NIGHTSTATE_ON = 3;
    /**
     * These values, 3 to 6, do not overlap the mode values 0 to 2.
     */
    public static final int NIGHTSTATE_OFF = 4;
    public static final int PUSHSTATE_ON = 5;
    public static final int PUSHSTATE_OFF = 6;

    //tool bar buttons
    public static final int TOOLBAR_BUTTON_ID_BASE=0x200;
    /**
     * Ids are computed from the base 0x200 (512), so BACK is 513 and HOME is 518; changing the
     * base moves all six together.
     */
    public static final int TOOLBAR_BUTTON_ID_BACK=TOOLBAR_BUTTON_ID_BASE+1;
    public static final int TOOLBAR_BUTTON_ID_FORWARD=TOOLBAR_BUTTON_ID_BASE+2;
    public static final int TOOLBAR_BUTTON_ID_REFRESH=TOOLBAR_BUTTON_ID_BASE+3;
    public static final int TOOLBAR_BUTTON_ID_FAV=TOOLBAR_BUTTON_ID_BASE+4;
    public static final int TOOLBAR_BUTTON_ID_SHARE=TOOLBAR_BUTTON_ID_BASE+5;
    public static final int TOOLBAR_BUTTON_ID_HOME=TOOLBAR_BUTTON_ID_BASE+6;


    //方便action的统一管理
    public static final String ACTION_DELETE = "DeleteCard";
    /**
     * Action names are plain words that are compared as strings.
     */
    public static final String ACTION_REFRESH = "Refresh";
    public static final String ACTION_DISCOVERY = "Discovery";
    public static final String ACTION_SHOWNEWS = "ShowNews";
    public static final String ACTION_SHOWMENU = "ShowMenu";
    public static final String ACTION_SELECTCITY = "SelectCity";
    public static final String ACTION_SHOWWEB = "ShowWeb";


    //统一广播action
    public static final String LEFT_BACK_ACTION="com.veldalio.leftBack";
    /**
     * Broadcast actions share the "com.veldalio." prefix.
     */
    public static final String HOME_BACK_ACTION="com.veldalio.homeBack";
    public static final String INIT_DATA_ACTION="com.veldalio.initData";

}
