/*
 * Shared literal values: action names, broadcast action strings, cache directory names, mode and
 * state codes, request codes, toolbar button ids and search types.
 */
package com.veldalio.so.common.constant;

public class Constants {
    //data command定义
    public static final String ACTION_SHOWNEWS = "ShowNews";
    public static final String ACTION_SHOWWEB = "ShowWeb";
    public static final String ACTION_SHOWMENU = "ShowMenu";
    public static final String ACTION_REFRESH = "Refresh";
    public static final String ACTION_DISCOVERY = "Discovery";
    public static final String ACTION_SELECTCITY = "SelectCity";
    public static final String ACTION_DELETE = "DeleteCard";

    //头传递的数据定义
    public static final String SEARCHTYPE = "searchType";

    //app内部保存的sd卡根目录
    public static final String APP_CACAHE_DIRNAME = "/veldalio_webcache";
    //app的图片缓存地址
    public static final String DOWNIMAGES = "/veldalio/Download/image";

    /**
     * Action strings are prefixed with the app's package path to keep them distinct from other
     * apps' actions.
     */
    public static final String LEFT_BACK_ACTION = "com.veldalio.leftBack";
    public static final String INIT_DATA_ACTION = "com.veldalio.initData";

    //加解密的key
    public final static String SECRET_KEY = "YOUR_SECRET_KEY";

    public static final String SPLASH_FILE_NAME = "veldalio_splash.jpg";//开屏广告图片（固定命名）
    //夜间模式状态
    public static final int NIGHTSTATE_ON = 3;
    public static final int NIGHTSTATE_OFF = 4;
    //推送状态
    public static final int PUSHSTATE_ON = 5;
    public static final int PUSHSTATE_OFF = 6;

    /**
     * Mode codes 0 to 2 are kept apart from the request codes below, which lie at 0x100 to 0x102
     * (256 to 258).
     */
    public static final int MODE_VOICE = 0;
    public static final int MODE_SCAN = 1;
    public static final int MODE_SEARCH = 2;

    /**
     * Each request code is distinct, so a returned result can be matched to the request that
     * produced it.
     */
    public static final int CITY_REQUEST_CODE = 0x0101;
    public static final int MODE_REQUEST_CODE = 0x0102;
    public static final int SCANNING_REQUEST_CODE = 0x0100;

    //工具栏id定义
    public static final int TOOLBAR_BUTTON_ID_BASE = 0x200;
    /**
     * Button ids count up from TOOLBAR_BUTTON_ID_BASE: BACK is 0x200 + 1 = 0x201, and so on
     * through HOME at 0x206.
     */
    public static final int TOOLBAR_BUTTON_ID_BACK = 0x201;
    public static final int TOOLBAR_BUTTON_ID_FORWARD = 0x202;
    public static final int TOOLBAR_BUTTON_ID_REFRESH = 0x203;
    public static final int TOOLBAR_BUTTON_ID_FAV = 0x204;
    public static final int TOOLBAR_BUTTON_ID_SHARE = 0x205;
    public static final int TOOLBAR_BUTTON_ID_HOME = 0x206;


    /**
     * Search types derive from this base, giving NEWS 0x301 (769), WEBSITE 0x302 and MAP 0x303, a
     * range that does not overlap the toolbar ids.
     */
    public static final int SEARCHTYPE_BASE = 0x300;
    public static final int SEARCHTYPE_NEWS = SEARCHTYPE_BASE + 1;
    public static final int SEARCHTYPE_WEBSITE = SEARCHTYPE_BASE + 2;
    public static final int SEARCHTYPE_MAP = SEARCHTYPE_BASE + 3;


    //用户头像的最大上传限制
    public static final int USER_AVATAR_MAX_SIZE = 100;

    public static final String JPUSH = "jpush";

    public static final String INTENT_EXTRA_KEY_URL = "iek_url";
}
