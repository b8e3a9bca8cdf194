/*
 * Shared constants: bundle and preference keys, request header names, image size suffixes, paging
 * defaults, content-type identifiers, codes, activity class names, request codes and a list of
 * column names. Page size, page number and image suffixes are kept as strings, not numbers.
 */
package com.huawei.chaspark.base;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Constant {


    /**
     * 用户相关常量
     */
    public static final String FROM_TYPE = "from_type";
    public static final String USER = "user";
    public static final String TOKEN_KEY = "csrf_token";
    public static final String COOKIE_KEY = "csrf_cookie";

    /**
     * 跳转WebView参数常量
     */
    public static final String SHARE_WEB_URL = "share_web_url";
    public static final String ACTIVITY = "activity";

    /**
     * 网络相关常量
     */
    public static final String X_AUTHORIZATION = "X-Authorization";
    public static final String X_CSRF_TOKEN = "X-CSRF-TOKEN";

    /**
     * 图片后缀
     */
    public static final String IMAGE_NEW_ONE = "400";

    public static final String IMAGE_RELOAD_ONE = "420";

    public static final String IMAGE_ONE = "392";

    public static final String IMAGE_CAROUSEL = "180";

    public static final String IMAGE_AVATAR = "120";

    /**
     * 接口分页参数
     */
    public static final String PAGE_SIZE = "10";
    public static final String PAGE_CURRENT = "1";

    /**
     * 接口类型参数
     */
    public static final String HOMECHASPARKMASTERCOLLECTION = "homeChasparkMasterCollection";
    public static final String HOMEINNOVATIONINSIGHTS = "homeInnovationInsights";
    public static final String HOMECOMMUNITY = "homecommunity";
    public static final String PAPER = "paper";
    public static final String THESIS = "thesis";
    public static final String PATENT = "patent";
    public static final String REVIEW = "review";
    public static final String COMBINED = "combined";
    public static final String RACES = "races";
    public static final String VIDEO = "video";
    /**
     * PAGE参数
     */
    public static final String BUNDLE_PAGE_PARAMETER= "page";
    /**
     * These codes are strings, so compare them with equals, not ==.
     */
    public static final String CODE_BLOCK_USER_1 = "100021";
    public static final String CODE_BLOCK_USER_2 = "10012";
    public static final String CODE_MUTE = "10019";

    /**
     * Fully qualified class names: renaming or moving those activities means updating these
     * strings too.
     */
    public static final String MAIN_PATCH_NAME = "com.huawei.chaspark.MainActivity";
    public static final String SPLASH_PATHNAME = "com.huawei.chaspark.ui.main.SplashActivity";

    /**
     * The two request codes differ (1002 and 1003), so results from the two sign-in requests can
     * be told apart.
     */
    public static final int REQUEST_SIGN_IN_LOGIN = 1002;
    public static final int REQUEST_SIGN_IN_LOGIN_CODE = 1003;

    public static final String DEFAULT_SHARE_ICON = "defaultShareLogo.jpg";


    public static final int IS_LOG = 1;

    /**
     * This is a modifiable ArrayList, so code that adds or removes entries changes it for every
     * reader in the process.
     */
    public static final List<String> PICTURE_REVIEW_COLUMN= new ArrayList<>(Arrays.asList("hotspots", "thesis", "stwForumVideo", "talkVideo"));

    public static final int FROM_SHARE_PUZZLE = 1;
}
