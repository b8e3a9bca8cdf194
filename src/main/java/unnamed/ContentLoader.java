/*
 * Handles the actions of content list rows. Open and share both build a page URL from the item:
 * its own URL, a relative one joined to the base URL, or a column-type/id page. Favouriting
 * toggles the item's state through VideoService. A single requesting flag lets only one request
 * run at a time. The item changes only on a "0" result, after which the adapter row and the
 * optional callback are notified. With a lifecycle owner, pending requests are disposed on
 * destroy.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.share.ShareData;
import com.huawei.chaspark.share.interfacez.ShareType;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Carries out what a content row offers: opening the content, favouriting or unfavouriting it,
 * and sharing it; the row is refreshed in its adapter when the favourite state changes.
 */
public class ContentLoader implements DefaultLifecycleObserver {
    public final Context context;
    /**
     * May be null; notifyChanged then only calls the callback.
     */
    public final RecyclerView.Adapter adapter;
    /**
     * Null when built with the lifecycle constructor.
     */
    public final ItemOperateCallback operateCallback;
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * One flag for the whole loader, so a favourite tap on any row is ignored while another row's
     * request is still running.
     */
    public boolean requesting;

    /**
     * Registering the observer lets onDestroy dispose pending requests; with a null owner nothing
     * is registered.
     */
    public ContentLoader(Context context, LifecycleOwner lifecycleOwner, RecyclerView.Adapter adapter) {
        this.context = context;
        this.adapter = adapter;
        this.operateCallback = null;
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    /**
     * Registers no lifecycle observer, so disposables are never cleared automatically.
     */
    public ContentLoader(Context context, ItemOperateCallback operateCallback, RecyclerView.Adapter adapter) {
        this.context = context;
        this.adapter = adapter;
        this.operateCallback = operateCallback;
    }

    /**
     * Opens the content in the web view: its own URL when it has one (relative ones are taken from
     * the base URL), otherwise the page of its column type and id.
     */
    public void onItemClick(int position, ContentItem contentItem) {
        if (contentItem == null) {
            return;
        }
        // With an empty URL, column "blog" and id "12" give base + "#/blog/12"; "#/p/1" gives base
        // + "#/p/1"; a URL starting with "http" is used as is.
        String url = contentItem.getCustomUrl();
        if (TextUtils.isEmpty(url)) {
            url = EnvManager.getBaseUrl() + "#/" + contentItem.getColumnType() + "/" + contentItem.getContentId();
        } else if (!url.startsWith("http")) {
            url = EnvManager.getBaseUrl() + url;
        }
        Intent intent = new Intent(context, MyH5WebViewActivity.class);
        intent.putExtra(MyH5WebViewActivity.EXTRA_URL, url);
        intent.putExtra(MyH5WebViewActivity.EXTRA_TITLE_BAR, MyH5WebViewActivity.TITLE_BAR_AUTO);
        // Starting an activity from a context that is not an Activity needs NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Favourites the content, or takes it out of the favourites when it is one already. One request
     * runs at a time; the item's state and count change only when the server accepts.
     */
    public void onItemPrimaryAction(int position, ContentItem contentItem) {
        if (contentItem == null || requesting) {
            return;
        }
        VideoService api = ApiClientFactory.INSTANCE.create(VideoService.class);
        String columnType = contentItem.getColumnType();
        String contentId = contentItem.getContentId();
        // The target state is the opposite of the current one.
        final boolean favorite = !contentItem.isFavorite();
        Observable<BaseResultEntity<Object>> request;
        if (favorite) {
            // Adding sends a body holding the id and column type; cancelling passes both as call
            // arguments.
            Map<String, Object> body = new HashMap<>();
            body.put("contentId", contentId);
            body.put("columnType", columnType);
            request = api.addFavorite(columnType, body);
        } else {
            request = api.cancelFavorite(columnType, contentId);
        }
        // Set before subscribing and cleared in both the success and the error path.
        requesting = true;
        // Runs on the io scheduler; the result is handled on the main thread, where the item and
        // the adapter are updated.
        disposables.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    requesting = false;
                    // Only code "0" counts as success; anything else leaves the item unchanged.
                    if (result == null || !"0".equals(result.getCode())) {
                        Logger.error("ContentLoader", "favorite failed, contentId = " + contentId);
                        return;
                    }
                    contentItem.setFavorite(favorite);
                    int count = contentItem.getFavoriteCount() + (favorite ? 1 : -1);
                    // Clamped at zero: unfavouriting with a count of 0 gives -1, stored as 0.
                    contentItem.setFavoriteCount(Math.max(count, 0));
                    notifyChanged(position, contentItem);
                }, throwable -> {
                    requesting = false;
                    Logger.error("ContentLoader", "favorite failed, contentId = " + contentId + ", throwable = " + throwable);
                }));
    }

    /**
     * Opens the share sheet for the content; the sheet itself records the share.
     */
    public void onItemSecondaryAction(int position, ContentItem contentItem) {
        if (contentItem == null) {
            return;
        }
        // Same URL rule as onItemClick.
        String url = contentItem.getCustomUrl();
        if (TextUtils.isEmpty(url)) {
            url = EnvManager.getBaseUrl() + "#/" + contentItem.getColumnType() + "/" + contentItem.getContentId();
        } else if (!url.startsWith("http")) {
            url = EnvManager.getBaseUrl() + url;
        }
        // The share carries the title, URL and image, plus a summary, id and column type.
        ShareData shareData = new ShareData(ShareType.WEB_URL, contentItem.getTitle(), url, contentItem.getImgUrl());
        shareData.setShareSummary(contentItem.getShareSummary());
        shareData.setContentId(contentItem.getContentId());
        shareData.setColumnType(contentItem.getColumnType());
        new ShareDialog(context, shareData).show();
    }

    public void notifyChanged(int position, ContentItem contentItem) {
        // An out-of-range position skips the adapter, but the callback is still called.
        if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
            adapter.notifyItemChanged(position);
        }
        if (operateCallback != null) {
            operateCallback.onItemChanged(position, contentItem);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Disposing pending requests keeps their callbacks from touching items after destroy.
        disposables.clear();
        owner.getLifecycle().removeObserver(this);
    }
}
