/*
 * Chooses one picture URL for a list item, and every layout check is derived from it. The cover is
 * used when it is non-empty, otherwise the first non-empty image. An item has a picture exactly
 * when that URL is non-empty, so a null item gives "" and the no-picture layout.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.bean.RecommendedArticles;

import java.util.List;

/**
 * Picks the picture link of a list article (its cover, else its first image) and the list layout
 * that follows from it: with a picture or without.
 */
public final class ArticleLinkBuilder {
    private ArticleLinkBuilder() {
    }

    /**
     * Same result as getCoverUrl.
     */
    public static String build(RecommendedArticles article) {
        return getCoverUrl(article);
    }

    public static String buildLink(RecommendActivityList item) {
        if (item == null) {
            return "";
        }
        return pick(item.getCover(), item.getImages());
    }

    public static String getCoverUrl(RecommendedArticles article) {
        if (article == null) {
            return "";
        }
        return pick(article.getCover(), article.getImages());
    }

    public static boolean hasImage(RecommendedArticles article) {
        return !TextUtils.isEmpty(getCoverUrl(article));
    }

    public static boolean hasImage(RecommendActivityList item) {
        return !TextUtils.isEmpty(buildLink(item));
    }

    /**
     * An article shown as a link card: one with a picture.
     */
    public static boolean isLinkArticle(RecommendedArticles article) {
        return hasImage(article);
    }

    public static boolean isOnePicLayout(RecommendActivityList item) {
        return hasImage(item);
    }

    public static boolean isNoPicLayout(RecommendActivityList item) {
        // Always the opposite of isOnePicLayout, so each item gets exactly one of the two layouts.
        return !hasImage(item);
    }

    public static boolean isNoPictureItem(RecommendActivityList item) {
        return isNoPicLayout(item);
    }

    /**
     * Example: cover "" with images [null, "", "b.jpg"] returns "b.jpg"; null images, or images
     * that are all empty, give "".
     */
    private static String pick(String cover, List<String> images) {
        if (!TextUtils.isEmpty(cover)) {
            return cover;
        }
        if (images != null) {
            for (String image : images) {
                if (!TextUtils.isEmpty(image)) {
                    return image;
                }
            }
        }
        return "";
    }
}
