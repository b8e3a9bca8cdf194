/*
 * Builds web URLs for recommended activities and articles and opens them in an in-app web view. A
 * stored custom link wins when present. Otherwise the link comes from a thesis or contest link, or
 * from a static table that maps a column type to a path under the environment base URL, shaped as
 * base + "#/" + path + "/" + id. A URL that passes the validity check opens directly; any other
 * opens only after the user confirms in a dialog. Either way the content is marked read, saved as
 * the user's last-read item and reported to analytics for its tab. The path table is filled on the
 * first getInstance call, and the table-based builders depend on it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.chaspark.bean.LastRead;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.bean.RecommendedArticles;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.JavascriptInterface;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class RecommendLinkManager {
    /**
     * volatile lets the unlocked null check in getInstance see the reference written inside the
     * lock.
     */
    public volatile static RecommendLinkManager instance;

    /**
     * Maps a column type to its path segment, and several types share one path: puzzle and
     * puzzleSub both map to "questions", and the three spark types map to "questions/sparks". The
     * map stays null until getInstance first runs.
     */
    public static Map linkPathMap;

    /**
     * Creates the single instance lazily and fills linkPathMap once, under the class lock.
     */
    public static RecommendLinkManager getInstance() {
        if (instance == null) {
            synchronized (RecommendLinkManager.class) {
                if (instance == null) {
                    instance = new RecommendLinkManager();
                    initLinkPaths();
                }
            }
        }
        return instance;
    }

    public static void initLinkPaths() {
        linkPathMap = new HashMap();
        linkPathMap.put("activity", "research/activities");
        linkPathMap.put("circles", "circles/posts");
        linkPathMap.put("hotspots", "hotspots");
        linkPathMap.put("preprint", "preprint");
        linkPathMap.put("published", "periodicals/content");
        linkPathMap.put("puzzle", "questions");
        linkPathMap.put("puzzleSub", "questions");
        linkPathMap.put("rankings", "questions/rankings");
        linkPathMap.put("sparkAward", "questions/sparks");
        linkPathMap.put("sparkArticle", "questions/sparks");
        linkPathMap.put("sparkVideo", "questions/sparks");
        linkPathMap.put("stwForumActivity", "stw/activities");
        linkPathMap.put("stwForumVideo", "stw/media");
        linkPathMap.put("talkActivity", "coffeeHours/activities");
        linkPathMap.put("talkVideo", "coffeeHours/media");
        linkPathMap.put("thesis", "research/paper");
        linkPathMap.put("video", "research/media");
        linkPathMap.put("live", "live");
        linkPathMap.put("stwBriefingMinutes", "scientific/minutes");
        linkPathMap.put("scientificMinutes", "stw/minutes");
        linkPathMap.put("gatherActivity", "scientific/activities");
        linkPathMap.put("racesQuestion", "races/competitions");
        linkPathMap.put("shine", "questions/shine");
    }

    /**
     * Falls back step by step: first the custom link, then for an empty result a thesis link, a
     * contest link or a table-based link, chosen by owner type and column type.
     */
    public String buildActivityLink(RecommendActivityList activityList) {
        String customLink = activityList.getCustomLink();
        // For gatherActivity the races link replaces the custom link even when a custom link is
        // set.
        if ("gatherActivity".equals(activityList.getColumnType())) {
            customLink = activityList.getRacesLink();
        }
        if (TextUtils.isEmpty(customLink)) {
            // Owner type 2 takes the thesis link as it is, with no further fallback if that link
            // is empty too.
            if (activityList.getOwnerType() == 2) {
                customLink = activityList.getThesisLink();
            } else if ("races".equals(activityList.getColumnType())) {
                customLink = activityList.getRacesLink();
                if (TextUtils.isEmpty(customLink)) {
                    // Example: contentId "7" with races language "en" gives base +
                    // "#/races/contests/7?multi=en"; with no language the query part is left off.
                    customLink = EnvManager.getBaseUrl()+ "#/races/contests/" + activityList.getContentId();
                    String lang = activityList.getRacesLang();
                    if (!TextUtils.isEmpty(lang)) {
                        customLink = customLink + "?multi=" + lang;
                    }
                }
            } else {

                String parentId = "";
                String contentId = "";
                // puzzleSub links point at the parent puzzle and carry the item's own id as the
                // sub parameter. Every other type passes only its content id and an empty sub.
                if ("puzzleSub".equals(activityList.getColumnType())) {
                    parentId = activityList.getPuzzleContentId();
                    contentId = activityList.getContentId();
                } else {
                    parentId = activityList.getContentId();
                }

                customLink = buildLinkWithSub(activityList.getColumnType(), parentId, contentId);
            }
        }
        // Surrounding whitespace is trimmed only from a non-empty link; null or "" comes back
        // unchanged, which openRecommendActivity treats as nothing to open.
        return !TextUtils.isEmpty(customLink) ? customLink.trim() : customLink;
    }

    /**
     * Works like buildActivityLink but for articles, and compares owner type with the string "2"
     * rather than a number.
     */
    public String buildArticleLink(RecommendedArticles item) {
        String parentId = "";
        String contentId = "";
        if ("puzzleSub".equals(item.getColumnType())) {
            parentId = item.getParentContentId();
            contentId = parentId;
        } else {
            parentId = item.getContentId();
        }
        String itemUrl = "";
        String columnType = item.getColumnType();
        if ("2".equals(item.getOwnerType())) {
            itemUrl = item.getThesisLink();
        } else if ("races".equals(columnType)) {
            String url = item.getRacesLink();
            String lang = item.getRacesLang();
            if (TextUtils.isEmpty(url)) {
                if (TextUtils.isEmpty(lang)) {
                    url = EnvManager.getBaseUrl() + "#/races/contests/" + item.getContentId();
                } else {
                    url = EnvManager.getBaseUrl() + "#/races/contests/" + item.getContentId() + "?multi=" + lang;
                }
            } else if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(lang)) {
                url = UrlParamUtils.addQueryParameter(url, "multi", lang);
            }
            itemUrl = url;
        } else if ("live".equals(columnType)) {
            String url = RecommendLinkManager.getInstance().buildLinkWithSub(columnType, parentId, contentId);
            // English live items get "?multi=en" appended to the table-based link. If the live
            // type is not in the table the link is "", so the result would be just "?multi=en".
            if ("live".equals(columnType) && "en".equals(item.getLiveType())) {
                url = url + "?multi=en";
            }
            itemUrl = url;
        } else {
            itemUrl = RecommendLinkManager.getInstance().buildLinkWithSub(columnType, parentId, contentId);
        }
        return itemUrl;
    }

    /**
     * Unlike buildLinkWithSub, never adds a sub query. An unknown type gives "" rather than a
     * partial URL.
     */
    public String buildLinkByType(String type, String contentId) {
        if (linkPathMap.containsKey(type)) {
            return EnvManager.getBaseUrl()+"#/" + linkPathMap.get(type) + "/" + contentId;
        }
        return "";
    }

    /**
     * Example: ("puzzleSub", "p1", "c2") gives base + "#/questions/p1?sub=c2", and ("hotspots",
     * "42", "") gives base + "#/hotspots/42". The puzzleSub check runs before the general lookup
     * so that only that type gets the sub query. Any type missing from the table gives "".
     */
    public String buildLinkWithSub(String type, String main, String sub) {
        if ("puzzleSub".equals(type)) {
            return EnvManager.getBaseUrl()+"#/" + linkPathMap.get(type) + "/" + main + "?sub=" + sub;
        }
        if (linkPathMap.containsKey(type)) {
            return EnvManager.getBaseUrl()+"#/" + linkPathMap.get(type) + "/" + main;
        }
        return "";
    }

    public void openRecommendActivity(Context context, String tabItem, int index, RecommendActivityList activityList) {
        String url = buildActivityLink(activityList);
        // An empty link is only logged with the item's key fields, and nothing is opened.
        if (TextUtils.isEmpty(url)) {
            Logger.info("DealDetailUrl", "url为空, columnType = " + activityList.getColumnType() + ", ownerType = " + activityList.getOwnerType() + ", isOrigion = " + activityList.getIsOrigion() + ", contentId = " + activityList.getContentId());
            return;
        }
        if (isValidUrl(url)) {
            openWebView(false, context, url, tabItem, index, activityList);
        } else {
            // For a URL that fails the check, the web view opens only when the user submits the
            // dialog, and then with the title-bar flag set.
            ConfirmDialog confirmDialog = new ConfirmDialog(context, new ConfirmDialog.OnSubmitListener() {
                @Override
                public void onSubmit() {
                    openWebView(true, context, url, tabItem, index, activityList);
                }
            }, url);
            confirmDialog.show();
        }
    }

    /**
     * Records the visit before starting the activity and sends the analytics event afterwards.
     * Every path through openRecommendActivity that opens a page goes through here.
     */
    public final void openWebView(boolean showTitleBar, Context context, String url, String tabItem, int index, RecommendActivityList activityList) {
        String title = activityList.getTitle();
        Intent intent = new Intent(context, MyH5WebViewActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("title", title);
        if (showTitleBar) {
            // Only the dialog path passes true, so only URLs that failed the validity check get
            // this extra.
            intent.putExtra("title_bar", -1);
        }
        // Marks the content id as read and stores the title and URL as last-read under a key that
        // includes the current user id, so each user keeps their own last-read entry.
        SharedPreferencesUtils.setRead(context, activityList.getContentId());
        SharedPreferencesUtils.saveLastRead("last_read_" + LoginManager.getInstance().getUserId(), new LastRead(title, url));
        context.startActivity(intent);
        if (!TextUtils.isEmpty(tabItem)) {
            switch (tabItem) {
                case "app_CoffeeTalk_function":
                case "app_summits_function":
                    // For the two series tabs, a classification label is chosen from the column
                    // type: one label for the forum or talk activity type and another for every
                    // other column type.
                    String classification = "";
                    if (tabItem.equals("app_summits_function")) {
                        if (activityList.getColumnType().equals("stwForumActivity")) {
                            classification = "峰会预告";
                        } else {
                            classification = "往期视频";
                        }
                    } else {
                        if (activityList.getColumnType().equals("talkActivity")) {
                            classification = "活动预告";
                        } else {
                            classification = "活动回顾";
                        }
                    }
                    // The list position is sent as a decimal string.
                    AnalyticsTracker.traceSeriesEvent(tabItem, "列表", index + "", url, title, classification, "", "");
                    break;
                case "app_hot_function":
                    AnalyticsTracker.traceContentEvent(tabItem, "热点列表", index + "", url, title, "", "");
                    break;
                case "app_paper_function":
                    AnalyticsTracker.traceContentEvent(tabItem, "列表", index + "", url, title, "", "");
                    break;
                case "app_picked_function":
                    AnalyticsTracker.traceContentEvent(tabItem, "列表", index + "", url, title, "", "");
                    break;
                // Any other tab, or an empty tabItem, sends no analytics event.
                default:
                    break;
            }
        }
    }

    /**
     * Delegates to JavascriptInterface.isValid, the same check the web bridge uses.
     */
    public boolean isValidUrl(String url) {
        return JavascriptInterface.isValid(url);
    }
}
