package com.veldalio.so.common.constant;

/** Common app constants. */
public class AppConstants {

    /** Debug */
    public static final boolean DEBUG = false;
    /** request code 771 */
    public static final int REQUEST_CODE_771 = 0x303;
    /** M_PUSH TAG */
    public static final String MPUSH_TAG = "mpush";
    /** DEFAULT_PAGE_SIZE */
    public static final int PAGE_SIZE = 100;
    /** Encrypt Key */
    public static final String ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";

    /** ACTION_SET_CITY */
    public static final String ACTION_SET_CITY = "setCity";
    /** LOCATION_KEY */
    public static final String LOCATION_KEY = "location";
    /** LOCATION_SUCCESS_RECEIVER */
    public static final String LOCATION_SUCCESS_ACTION = "locationSuccess";

    /** request code 1280 */
    public static final int REQUEST_CODE_1280 = 0x500;
    /** request code 1281 */
    public static final int REQUEST_CODE_1281 = 0x501;
    /** request code 1282 */
    public static final int REQUEST_CODE_1282 = 0x502;
    /** request code 1283 */
    public static final int REQUEST_CODE_1283 = 0x503;
    /** request code 1284 */
    public static final int REQUEST_CODE_1284 = 0x504;
    /** request code 1285 */
    public static final int REQUEST_CODE_1285 = 0x505;
    /** request code 1286 */
    public static final int REQUEST_CODE_1286 = 0x506;

    /** signaturehash md5  和 release 包的签名证书相对应的 */
    public static final String SIGNATURE_HASH = "8F:C7:3E:A1:E4:4D:39:4C:5E:A7:EC:3E:2B:84:32:E7";

    /**
     * Timeout in milliseconds; 1000 is one second.
     */
    public static final int DEFAULT_TIMEOUT_MS = 1000;

    /**
     * Content type codes 0 to 4, named only by their value, so callers must agree on what each
     * number selects.
     */
    public static final int CONTENT_TYPE_0 = 0;
    public static final int CONTENT_TYPE_1 = 1;
    public static final int CONTENT_TYPE_2 = 2;
    public static final int CONTENT_TYPE_3 = 3;
    public static final int CONTENT_TYPE_4 = 4;
    /** FrontModuleKey */
    public static final String FRONT_MODULES_KEY = "front_modules";
    /** StartPageKey */
    public static final String STARTPAGE_KEY = "startpage";
    /** FrontSearchKey */
    public static final String SEARCH_KEY = "search";
    /** FrontCardResources */
    public static final String FRONT_CARD_RESOURCE_KEY = "front_card_resou";
    /** DetailShareKey */
    public static final String DETAIL_SHARE_KEY = "detail_share";

    /** initData */
    public static final String INIT_DATA_ACTION = "com.veldalio.initData";
    /** imageDownloadDir */
    public static final String IMAGE_DOWNLOAD_DIR = "/veldalio/Download/image";
    /** splashImageName */
    public static final String SPLASH_IMAGE_NAME = "veldalio_splash.jpg";
    /** WEB_CACHE_DIR */
    public static final String WEB_CACHE_DIR = "/veldalio_webcache";

    /**
     * View type codes 0 to 6. If these serve as adapter view types, Android requires values from 0
     * to the type count minus 1, so keep them consecutive from 0.
     */
    public static final int VIEW_TYPE_0 = 0;
    public static final int VIEW_TYPE_1 = 1;
    public static final int VIEW_TYPE_2 = 2;
    public static final int VIEW_TYPE_3 = 3;
    public static final int VIEW_TYPE_4 = 4;
    public static final int VIEW_TYPE_5 = 5;
    public static final int VIEW_TYPE_6 = 6;

    /** RESULT_CODE_256 */
    public static final int RESULT_CODE_256 = 0x100;
    /** RESULT_CODE_257 */
    public static final int RESULT_CODE_257 = 0x101;
    /** RESULT_CODE_258 */
    public static final int RESULT_CODE_258 = 0x102;

    /** MSG_CODE_512 */
    public static final int MSG_CODE_512 = 0x200;
    /** MSG_CODE_513 */
    public static final int MSG_CODE_513 = 0x201;
    /** MSG_CODE_514 */
    public static final int MSG_CODE_514 = 0x202;
    /** MSG_CODE_515 */
    public static final int MSG_CODE_515 = 0x203;
    /** MSG_CODE_516 */
    public static final int MSG_CODE_516 = 0x204;
    /** MSG_CODE_517 */
    public static final int MSG_CODE_517 = 0x205;
    /** MSG_CODE_518 */
    public static final int MSG_CODE_518 = 0x206;

    /** SEARCH_TYPETYPE */
    public static final String SEARCH_TYPE_KEY = "searchType";

    /** EVENT_CODE_768 */
    public static final int EVENT_CODE_768 = 0x300;
    /** EVENT_CODE_769 */
    public static final int EVENT_CODE_769 = 0x301;
    /** EVENT_CODE_770 */
    public static final int EVENT_CODE_770 = 0x302;

    /** MenubarShareKey */
    public static final String MENUBAR_SHARE_KEY = "menubar_share";
    /** AppSetting */
    public static final String APP_SETTING_KEY = "app_setting";
    /** DetailSearchKey */
    public static final String DETAIL_SEARCH_KEY = "detail_search";
    /** NewsViewPageKey */
    public static final String NEWS_VIEW_PAGE_KEY = "news_view_page";

    /** FULL_ALPHA */
    public static final float FULL_ALPHA = 1.0F;
    /** DIM_ALPHA */
    public static final float DIM_ALPHA = 0.4F;

    /** Whether the home news lists may scroll; lists built later read it. */
    public static boolean NEWS_SCROLL_ENABLED = false;
    /**
     * True while a news list screen is in front, where lists always scroll. Unlike the final
     * flags above, NEWS_SCROLL_ENABLED and this flag are mutable statics. They can be switched at
     * runtime, and every reader sees the value current at the time of the read.
     */
    public static boolean NEWS_LIST_SCREEN_SHOWN = false;
}
