/*
 * Builds analytics event payloads as JSON objects and hands them to EventReporter. Static trace
 * methods need no instance; the instance methods are reached through the lazily created singleton.
 * Each trace method fills a fresh or caller-supplied JSONObject with event fields plus common
 * fields such as language, a fixed network label and the platform, then logs the event name with
 * the payload and sends it. User identity comes from LoginManager's current UserInfo, and the same
 * derivation also feeds user profile updates through EventReporter.setProfile. The instance
 * methods turn codes from search beans into display labels and add page-load timing columns.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.huawei.chaspark.base.StaticField;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.search.bean.TraceEventSearchBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsTracker {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed tracker.
     */
    public static volatile AnalyticsTracker instance;

    /**
     * Maps Integer content type codes 0 to 16 to display labels. The constructor fills it once and
     * later code only reads it. It is a raw map, so lookups rely on int arguments being autoboxed
     * to Integer to match the keys.
     */
    public final HashMap contentTypeNames = new HashMap();

    public AnalyticsTracker() {
        //初始化contentTypeNames
        initContentTypeNames();
    }

    /**
     * Lazily creates the single tracker. The second null check inside the lock stops two threads
     * that both saw null from each building an instance.
     */
    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new AnalyticsTracker();
                }
            }
        }
        return instance;
    }

    /**
     * trace function click
     */
    public static void traceFunctionEvent(String eventName,String function, int position, String url, String classification,String subElement) {
        // A JSONException leaves the fields already put in the object, and the event is still
        // logged and sent after the catch, so a failure yields a partial payload rather than no
        // event.
        JSONObject properties = new JSONObject();

        // The position is sent one-based, so a caller's index 0 is reported as 1.
        try {
            //点击功能
            properties.put("function",function);

            //点击位置
            properties.put("position",position+1);

            //所属链接
            properties.put("url",url);

            //子元素
            if (!TextUtils.isEmpty(subElement)) {
                // Only a non-empty subElement is sent; null or empty leaves the key out.
                properties.put("sub_element",subElement);
            }

            //tab
            if (eventName.equals("app_challenges_function")) {
                // is_tab is added only for the challenges function event. It is true while the
                // bottom navigation index is 2 and false otherwise, and other events omit the key.
                if (StaticField.getMBottomNavIndex() == 2) {
                    properties.put("is_tab",true);
                } else {
                    properties.put("is_tab",false);
                }
            }

            //用户身份
            String identityType = "";
            // With no logged-in user the identity stays an empty string. An empty nid gives the
            // guest label, and a utype other than "0" gives W3. Otherwise code authentication wins
            // over email authentication; for example, utype "0" with code false and email true
            // gives vip2.
            UserInfo userInfo = LoginManager.getInstance().getUserInfo();
            if (userInfo != null) {
                if (TextUtils.isEmpty(userInfo.getNid())) {
                    identityType = "游客";
                } else {
                    if (!"0".equals(userInfo.getUtype())) {
                        identityType = "W3";
                    } else {
                        identityType = userInfo.isCodeAuthenticated() ? "vip1" : (userInfo.isEmailAuthenticated() ? "vip2" : "示例未认证");
                    }
                }
            }
            properties.put("identity_type",identityType);

            //内容：栏目
            properties.put("content",classification);

            //系统语言
            properties.put("language",ContextUtils.getLanguage());

            //网络
            properties.put("network","外网");

            //平台
            properties.put("platForm","Android");
        } catch (JSONException exception) {
            Logger.errorFormat("DivineStrategyUtil", "traceEventColumn", exception.getMessage());
        }
        Logger.info("DivineStrategyUtil","eventName=" + eventName + ";" + "properties=" + properties.toString());

        //send
        EventReporter.send(eventName, properties);
    }

    /**
     * Builds a lighter payload with no position, url or identity. For the common function event,
     * the refresh and load-more function labels file className under page_title, while every other
     * function and every other event file it under class. eventName must be non-null, and for that
     * event so must function, because equals is called on them.
     */
    public static void traceCommonFunctionEvent(String eventName, String function, String className) {
        JSONObject properties = new JSONObject();

        try {

            //点击功能
            properties.put("function",function);
            if (eventName.equals("app_common_function")) {
                if (function.equals("下滑刷新") || function.equals("上滑加载")) {
                    properties.put("page_title",className);
                } else {
                    properties.put("class",className);
                }
            } else {
                properties.put("class",className);
            }

            //系统语言
            properties.put("language",ContextUtils.getLanguage());

            //网络
            properties.put("network","外网");

            //平台
            properties.put("platForm","Android");
        } catch (JSONException exception) {
            Logger.errorFormat("DivineStrategyUtil", "traceEventColumn", exception.getMessage());
        }
        Logger.info("DivineStrategyUtil","eventName=" + eventName + ";" + "properties=" + properties.toString());

        //send
        EventReporter.send(eventName, properties);
    }

    /**
     *
     * @param position 点击位置
     * @param url 所属链接
     */
    public static void traceFunctionEventWithPosition(String eventName, String function, String
            position, String url, String classification) {
        // An empty or null position becomes 0, which traceFunctionEvent then reports as 1, so an
        // absent position looks the same as the first slot. A non-numeric string throws
        // NumberFormatException, which nothing here catches.
        int _position = 0;
        if (!TextUtils.isEmpty(position)) {
            _position = Integer.parseInt(position);
        }
        // Passes an empty subElement so no sub_element key is added.
        traceFunctionEvent(eventName, function, _position, url,classification,"");
    }

    /**
     * Unlike traceFunctionEvent, this adds no identity or is_tab fields and takes the position as
     * a string.
     */
    public static void traceContentEvent(String eventName, String function, String position, String url, String
            content, String classification, String tab) {
        JSONObject properties = new JSONObject();

        try {

            //点击功能
            properties.put("function",function);

            //点击位置
            if (!TextUtils.isEmpty(position)) {
                // A numeric position is sent one-based, so "4" becomes 5. A non-numeric one throws
                // NumberFormatException, which the JSONException handler does not catch.
                properties.put("position",Integer.parseInt(position)+1);
            } else {
                // An empty string is kept as it is, while a null position makes put remove the
                // key, so the payload then has no position field.
                properties.put("position",position);
            }

            //所属链接
            properties.put("url",url);

            //内容
            properties.put("content",content);
            //栏目
            properties.put("subclassification",classification);

            //tab
            properties.put("tab", tab);

            //系统语言
            properties.put("language",ContextUtils.getLanguage());

            //网络
            properties.put("network","外网");

            //平台
            properties.put("platForm","Android");
        } catch (JSONException exception) {
            Logger.errorFormat("DivineStrategyUtil", "traceEventColumn", exception.getMessage());
        }

        Logger.info("DivineStrategyUtil","eventName=" + eventName + ";" + "properties=" + properties.toString());

        //send
        EventReporter.send(eventName, properties);
    }

    /**
     * Sends the same fields as traceContentEvent apart from tab, and adds state and series.
     */
    public static void traceSeriesEvent(String eventName, String function, String position,
                                        String url, String
                                                content, String classification, String state, String series) {
        JSONObject properties = new JSONObject();

        try {

            //点击功能
            properties.put("function",function);

            //点击位置
            if (!TextUtils.isEmpty(position)) {
                // Same one-based conversion and parsing rule as traceContentEvent.
                properties.put("position",Integer.parseInt(position)+1);
            } else {
                properties.put("position",position);
            }

            //所属链接
            properties.put("url",url);

            //内容
            properties.put("content",content);

            //栏目
            properties.put("subclassification",classification);

            //状态
            properties.put("state",state);

            //系列
            properties.put("series",series);

            //系统语言
            properties.put("language",ContextUtils.getLanguage());

            //网络
            properties.put("network","外网");

            //平台
            properties.put("platForm","Android");
        } catch (JSONException exception) {
            Logger.errorFormat("DivineStrategyUtil", "traceEventColumn", exception.getMessage());
        }
        Logger.info("DivineStrategyUtil","eventName=" + eventName + ";" +  "properties=" +  properties.toString());

        //send
        EventReporter.send(eventName, properties);
    }

    /**
     * Writes the common fields into the caller's own object, so the caller's JSONObject is changed
     * and any existing function, language, network or platForm entries are overwritten. properties
     * must be non-null.
     */
    public static void traceEventWithProperties(String eventName,String function, JSONObject properties) {

        try {
            //点击功能
            properties.put("function",function);

            //系统语言
            properties.put("language",ContextUtils.getLanguage());

            //网络
            properties.put("network","外网");

            //平台
            properties.put("platForm","Android");
        } catch (JSONException exception) {
            Logger.errorFormat("DivineStrategyUtil", "traceEventColumn", exception.getMessage());
        }
        Logger.info("DivineStrategyUtil","eventName=" + eventName + ";" + "properties=" + properties.toString());

        //send
        EventReporter.send(eventName, properties);
    }

    /**
     * Updates the user profile instead of sending an event. The profile always carries the network
     * label, and permission_type is added only when a user is logged in, using the same identity
     * rules as traceFunctionEvent.
     */
    public static void traceUserPermissions() {
        try {
            JSONObject specificUserProperties = new JSONObject();
            specificUserProperties.put("network","外网");

            //用户身份
            String userType = "";
            UserInfo userInfo = LoginManager.getInstance().getUserInfo();
            if (userInfo != null) {
                if (TextUtils.isEmpty(userInfo.getNid())) {
                    userType = "游客";
                } else {
                    if (!"0".equals(userInfo.getUtype())) {
                        userType = "W3";
                    } else {
                        userType = userInfo.isCodeAuthenticated() ? "vip1" : (userInfo.isEmailAuthenticated() ? "vip2" : "示例未认证");
                    }
                }
                // Sits inside the null check, so with no user the profile is set without
                // permission_type.
                specificUserProperties.put("permission_type", userType);
            }

            EventReporter.setProfile(specificUserProperties);
        } catch (JSONException e) {
            Logger.errorFormat("DivineStrategyUtil", "traceUserNetworkProperties" + " profileSet fail", e.getMessage());
        }
    }

    /**
     * 追踪用户信息
     *
     * @param userInfo
     */
    public static void traceSpecificPermissions(UserInfo userInfo) {
        // Same profile update as traceUserPermissions, but for a given user. That user must be
        // non-null because getNid is called on it directly, so permission_type is always set.
        try {
            JSONObject specificUserProperties = new JSONObject();
            specificUserProperties.put("network","外网");

            //用户身份
            String userType = "";
            if (TextUtils.isEmpty(userInfo.getNid())) {
                userType = "游客";
            } else {
                if (!"0".equals(userInfo.getUtype())) {
                    userType = "W3";
                } else {
                    userType = userInfo.isCodeAuthenticated() ? "vip1" : (userInfo.isEmailAuthenticated() ? "vip2" : "示例未认证");
                }
            }
            specificUserProperties.put("permission_type", userType);

            EventReporter.setProfile(specificUserProperties);
        } catch (JSONException e) {
            Logger.errorFormat("DivineStrategyUtil", "getSpecificPermissionsList profileSet fail", e.getMessage());
        }
    }

    /**
     * Returns the label for a code in contentTypeNames, or an empty string for any code outside 0
     * to 16. For example, 3 yields its label and 17 yields an empty string.
     */
    public final String getContentTypeName(int contentType) {
        return contentTypeNames.containsKey(contentType)?(String) contentTypeNames.get(contentType):"";
    }

    /**
     * Differs from the static identity rules. W3 is chosen by isWUser rather than by utype, the
     * authenticated labels are V1 and V2, and the unauthenticated label is different. Returns an
     * empty string when no user is logged in.
     */
    public final String getIdentityType() {
        String identityType = "";
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null) {
            if (TextUtils.isEmpty(userInfo.getNid())) {
                identityType = "游客";
            } else {
                if (userInfo.isWUser()) {
                    identityType = "W3";
                } else {
                    identityType = userInfo.isCodeAuthenticated() ? "V1" : (userInfo.isEmailAuthenticated() ? "V2" : "未认证");
                }
            }
        }
        return identityType;
    }

    /**
     * getActiveNetworkInfo needs the network-state permission. With no active network, type is -1,
     * which gives the fallback label.
     */
    public final String getNetworkType(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectMgr.getActiveNetworkInfo();
        int type = activeNetInfo != null ? activeNetInfo.getType() : -1;
        if (type == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        } else {
            // Any mobile network, whatever its subtype and whether roaming or not, is reported as
            // mobile data. Every other type falls through to the fallback.
            if (type == ConnectivityManager.TYPE_MOBILE) {
                return "手机流量";
            }
            return "其他";
        }
    }

    /**
     * "-1", "0" and "1" get their own labels, and any other value gets the default label. A switch
     * on a String calls hashCode, so a null sortType throws NullPointerException.
     */
    public final String getSortTypeName(String sortType) {
        String sortTypeName = "";
        switch (sortType) {
            case "-1":
                sortTypeName = "相关性";
                break;
            case "0":
                sortTypeName = "时间";
                break;
            case "1":
                sortTypeName = "热度";
                break;
            default:
                sortTypeName = "默认";
                break;
        }
        return sortTypeName;
    }

    /**
     * Null, empty and unrecognised request IDs all keep the initial label; only the six listed IDs
     * change it.
     */
    public final String getTabName(String requestID) {
        String name = "综合";
        if (!TextUtils.isEmpty(requestID)) {
            switch (requestID) {
                case "video":
                    name = "视频";
                    break;
                case "thesis":
                    name = "文章";
                    break;
                case "review":
                    name = "回顾";
                    break;
                case "activity":
                    name = "活动";
                    break;
                case "user":
                    name = "用户";
                    break;
                case "races":
                    name = "科技赛事";
                    break;

                default:
                    break;
            }
        }
        return name;
    }

    /**
     * Returns whatever the user's getNid gives, or an empty string when no user is logged in.
     */
    public final String getNid() {
        String nid = "";
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null) {
            nid = userInfo.getNid();
        }
        return nid;
    }

    /**
     * Called from the constructor; calling it again would only overwrite the same keys with the
     * same labels.
     */
    public final void initContentTypeNames() {
        this.contentTypeNames.put(0, "活动");
        this.contentTypeNames.put(1, "视频");
        this.contentTypeNames.put(2, "头条");
        this.contentTypeNames.put(3, "个人文章");
        this.contentTypeNames.put(4, "论文");
        this.contentTypeNames.put(5, "想法");
        this.contentTypeNames.put(6, "父难题");
        this.contentTypeNames.put(7, "子难题");
        this.contentTypeNames.put(8, "完整版论文");
        this.contentTypeNames.put(9, "完整版论文子章节");
        this.contentTypeNames.put(10, "圈子");
        this.contentTypeNames.put(11, "简报与纪要");
        this.contentTypeNames.put(12, "直播");
        this.contentTypeNames.put(13, "揭榜方案");
        this.contentTypeNames.put(14, "专家推荐");
        this.contentTypeNames.put(15, "赛题");
        this.contentTypeNames.put(16, "页面模板");
    }

    /**
     * Writes the shared page columns and four timing values into the caller's properties. The
     * timings are stored as given, with no unit conversion or range checks. A JSONException is
     * logged here and not rethrown, so the columns written before it stay in place.
     */
    public final void putPerformanceColumns(Context context, long pageLoadTime,
                                       long timeToServer, long timeToBackFromServer,
                                       long timeToCompleted, JSONObject properties) {
        try {
            //平台
            properties.put("platForm","Android");
            // Network type, identity and nid are looked up at call time, so the payload reflects
            // the state at the moment the event is built.
            properties.put("network_type",getNetworkType(context));
            properties.put("identity_type",getIdentityType());
            properties.put("nid",getNid());
            properties.put("operating_time", DateUtils.formatDateTime(System.currentTimeMillis()));
            //运行时间
            properties.put("completion_time",pageLoadTime);

            //发送请求时间
            properties.put("before_request_time",timeToServer);

            //接受服务时间
            properties.put("request_time",timeToBackFromServer);

            //请求完成时间
            properties.put("after_request_time",timeToCompleted);
        } catch (JSONException e) {
            Logger.errorFormat("DivineStrategyUtil", "traceEventColumn", e.getMessage());
        }
    }

    /**
     * Sends without the info log that the trace methods write.
     */
    public void sendEvent(String eventName, JSONObject properties) {
        EventReporter.send(eventName, properties);
    }

    /**
     * App returned to the foreground
     */
    public static void onAppForeground() {
        // Goes through the singleton and sends an empty property object, so no common fields such
        // as platForm are attached.
        getInstance().sendEvent("app_foreground", new JSONObject());
    }


    /**
     * 搜索事件
     *
     * @param searchSuccessBean
     */
    public void traceSearchEvent(TraceEventSearchBean searchSuccessBean) {

        // The three search methods share their first eight fields. searchSuccessBean must be
        // non-null, because getEventName is called outside the try.
        JSONObject properties = new JSONObject();
        try {
            properties.put("search_id", searchSuccessBean.getSearchId());

            // 模块
            properties.put("element_area", searchSuccessBean.getElementArea());

            // 搜索关键字
            properties.put("keywords", searchSuccessBean.getKeywords());
            // 搜索方式
            properties.put("search_method", searchSuccessBean.getSearchMethod());

            // 排序方式 相关性/时间/热度
            properties.put("sort_type", getSortTypeName(searchSuccessBean.getSortType()));

            // 点击tab
            properties.put("tab_name", getTabName(searchSuccessBean.getRequestID()));

            //查看搜索结果
            properties.put("details_click_type", searchSuccessBean.getDetailsClickType());

            properties.put("search_result_num",searchSuccessBean.getSearchResultNum());
        } catch (JSONException exception) {
            Logger.errorFormat("DivineStrategyUtil", "traceEventColumn", exception.getMessage());
        }

        Logger.info("DivineStrategyUtil", "eventName=" + searchSuccessBean.getEventName() + ";" +  "properties=" +  properties.toString());

        //send
        EventReporter.send(searchSuccessBean.getEventName(), properties);
    }

    public void traceSearchClickEvent(TraceEventSearchBean searchSuccessBean) {

        // Adds content and click fields on top of the shared search fields. Here the title goes
        // under content_title, whereas exposure events put it under content_name.
        JSONObject properties = new JSONObject();
        try {
            properties.put("search_id", searchSuccessBean.getSearchId());

            // 模块
            properties.put("element_area", searchSuccessBean.getElementArea());

            // 搜索关键字
            properties.put("keywords", searchSuccessBean.getKeywords());
            // 搜索方式
            properties.put("search_method", searchSuccessBean.getSearchMethod());

            // 排序方式 相关性/时间/热度
            properties.put("sort_type", getSortTypeName(searchSuccessBean.getSortType()));

            // 点击tab
            properties.put("tab_name", getTabName(searchSuccessBean.getRequestID()));

            //查看搜索结果
            properties.put("details_click_type", searchSuccessBean.getDetailsClickType());

            properties.put("search_result_num",searchSuccessBean.getSearchResultNum());
            properties.put("content_id", searchSuccessBean.getContentId());
            properties.put("content_title", searchSuccessBean.getContentTitle());
            // The int content type is converted to its label, and unknown codes are sent as an
            // empty string.
            properties.put("content_type", getContentTypeName(searchSuccessBean.getContentType()));
            properties.put("result_type",searchSuccessBean.getResultType());
            properties.put("exposure_position_index", searchSuccessBean.getExposurePositionIndex());
            properties.put("click_content",searchSuccessBean.getClickContent());
        } catch (JSONException exception) {
            Logger.errorFormat("DivineStrategyUtil", "traceEventColumn", exception.getMessage());
        }

        Logger.info("DivineStrategyUtil", "eventName=" + searchSuccessBean.getEventName() + ";" + "properties=" +  properties.toString());

        //send
        EventReporter.send(searchSuccessBean.getEventName(), properties);
    }

    public void traceSearchExposureEvent(TraceEventSearchBean searchSuccessBean) {
        // Exposure events carry the same content fields as click events, minus click_content.
        JSONObject properties = new JSONObject();
        try {
            properties.put("search_id", searchSuccessBean.getSearchId());

            // 模块
            properties.put("element_area", searchSuccessBean.getElementArea());

            // 搜索关键字
            properties.put("keywords", searchSuccessBean.getKeywords());
            // 搜索方式
            properties.put("search_method", searchSuccessBean.getSearchMethod());

            // 排序方式 相关性/时间/热度
            properties.put("sort_type", getSortTypeName(searchSuccessBean.getSortType()));

            // 点击tab
            properties.put("tab_name", getTabName(searchSuccessBean.getRequestID()));

            //查看搜索结果
            properties.put("details_click_type", searchSuccessBean.getDetailsClickType());

            properties.put("search_result_num",searchSuccessBean.getSearchResultNum());
            properties.put("content_id", searchSuccessBean.getContentId());
            properties.put("content_name", searchSuccessBean.getContentTitle());
            // 内容类型 0：活动 1：视频 2：头条 3：个人文章 4：论文 5：想法 6父难题 7子难题
            properties.put("content_type", getContentTypeName(searchSuccessBean.getContentType()));
            properties.put("result_type",searchSuccessBean.getResultType());
            properties.put("exposure_position_index", searchSuccessBean.getExposurePositionIndex());
        } catch (JSONException exception) {
            Logger.errorFormat("DivineStrategyUtil", "traceEventColumn", exception.getMessage());
        }

        Logger.info("DivineStrategyUtil", "eventName=" + searchSuccessBean.getEventName() + ";" + "properties=" +  properties.toString());

        //send
        EventReporter.send(searchSuccessBean.getEventName(), properties);
    }

    /**
     * 页面加载事件
     */
    public void traceLoadEvent(String eventName, Context context, long pageLoadTime, String className,
                               long timeToServer, long timeToBackFromServer,
                               long timeToCompleted, String isFirstLoad) {
        // Timing columns come first, then class and isFirstLoad. putPerformanceColumns handles its
        // own JSONException, so this catch covers only the last two puts.
        JSONObject properties = new JSONObject();

        try {
            putPerformanceColumns(context, pageLoadTime, timeToServer, timeToBackFromServer, timeToCompleted, properties);

            properties.put("class",className);

            properties.put("isFirstLoad",isFirstLoad);
        } catch (JSONException exception) {
            Logger.errorFormat("DivineStrategyUtil", "traceEventColumn", exception.getMessage());
        }
        Logger.info("DivineStrategyUtil","eventName=" + eventName + ";"  + "properties=" + properties.toString());

        //send
        EventReporter.send(eventName, properties);
    }

    /**
     * 性能
     */
    public void tracePerformanceEvent(String eventName, Context context, long pageLoadTime,
                                      long timeToServer, long timeToBackFromServer, long timeToCompleted) {
        // No try block is needed here because putPerformanceColumns catches its own JSONException.
        JSONObject properties = new JSONObject();

        putPerformanceColumns(context, pageLoadTime, timeToServer, timeToBackFromServer, timeToCompleted, properties);

        Logger.info("DivineStrategyUtil","eventName=" + eventName + ";"  + "properties=" + properties.toString());

        //send
        EventReporter.send(eventName, properties);
    }

    /**
     * 页面事件
     */
    public void tracePageEvent(String eventName, Context context, long pageLoadTime, String className, String url, String pageTitle) {
        // Repeats the leading columns of putPerformanceColumns, adds class, page_url and
        // page_title, and carries only one timing, completion_time.
        JSONObject properties = new JSONObject();

        try {
            //平台
            properties.put("platForm","Android");
            properties.put("network_type",getNetworkType(context));
            properties.put("identity_type",getIdentityType());
            properties.put("nid",getNid());
            properties.put("operating_time", DateUtils.formatDateTime(System.currentTimeMillis()));
            properties.put("class",className);
            properties.put("page_url",url);
            properties.put("page_title",pageTitle);
            properties.put("completion_time",pageLoadTime);
        } catch (JSONException exception) {
            Logger.errorFormat("DivineStrategyUtil", "traceEventColumn", exception.getMessage());
        }

        Logger.info("DivineStrategyUtil","eventName=" + eventName + ";"  + "properties=" + properties.toString());

        //send
        EventReporter.send(eventName, properties);
    }
}
