/*
 * Bottom-sheet dialog that lists share targets and carries out the one the user taps. onCreate
 * builds the list from installed apps, login state, the hide flag and the share data, then binds
 * the item listener and the cancel view. A tap first records the share with the server and tells
 * the optional ShareModeListener. It then runs the chosen mode: a card message, copying the link
 * to the clipboard, or a delegated share. The report mode instead opens a report form. mShareData,
 * mContext and mResHelper are shared by all these paths.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.share.ShareData;
import com.huawei.chaspark.share.ShareMode;
import com.huawei.chaspark.share.interfacez.ShareType;
import com.huawei.chaspark.widget.comment.Language;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import org.json.JSONObject;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.functions.Consumer;

public class ShareDialog extends BottomSheetDialog implements View.OnClickListener {

    public RecyclerView mRecyclerView;
    public TextView mConfirmView = null;
    public ShareAdapter mAdapter = null;
    /**
     * Modes in display order. Adapter positions index straight into this list, so it must be the
     * one the adapter was built with.
     */
    public ArrayList<ShareMode> mModes;

    public ShareData mShareData;

    public Context mContext;
    public Language mLanguage;
    /**
     * Read only by buildShareModes, which runs once from onCreate. Set it before the dialog is
     * first shown.
     */
    public boolean mHideExternal;

    /**
     * Null after the two-argument constructor. Toasts then use mContext strings and the cancel
     * text keeps its layout value.
     */
    public LanguageManager mResHelper;
    public ShareModeListener mCallback;

    /**
     * Success handler for recordShare; it only logs the content id.
     */
    public static void logShareSuccess(String contentId, BaseResultEntity baseResultEntity){
        Logger.debug("ShareDialog", "分享成功, contentId = "+contentId);
    }


    /**
     * Runs the two-argument constructor first, then sets up language-aware strings for the
     * adapter, the cancel text and toasts.
     */
    public ShareDialog(Context context, ShareData data, Language language, ShareModeListener callback) {
        this(context, data);
        mLanguage = language;
        mResHelper = new LanguageManager(context);
        mResHelper.setLanguage(language);
        this.mCallback = callback;
    }

    public ShareDialog(Context context, ShareData data) {
        super(context, R.style.BottomSheetDialog);
        mContext = context;
        mShareData = data;
    }

    public ShareAdapter.ItemClickListener mIntemClickListener = new ShareAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // position comes from the adapter built over mModes, so it maps one-to-one to this
            // list.
            ShareMode mode = mModes.get(position);
            // Report opens the report form for the shared content. It is not recorded as a share and
            // the listener is not told.
            if (mode == ShareMode.SHARE_REPORT) {
                new ReportDialog(mContext, mShareData.getContentId(), mLanguage, mShareData.getColumnType()).show();
                dismiss();
                return;
            }
            // 记录分享次数
            recordShare();

            if(mCallback != null){
                mCallback.onModeSelected(mode);
            }

            // The card mode builds and sends a message; copy link writes the web URL to the
            // clipboard from a main-looper task.
            if (mode == ShareMode.SHARE_WE_LINK) {
                shareByType();
            } else if (mode == ShareMode.SHARE_COPY_LINK) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        ClipboardManager cm = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(ClipData.newPlainText("text", mShareData.getShareWebUrl()));
                        showMessage(R.string.auth_copy_success);
                    }
                });
            } else if (mShareData != null) {
                // Any other mode is handed to ShareShortcutHelper with the current share data.
                String webUrl = mShareData.getShareWebUrl();
                mShareData.setShareWebUrl(webUrl);
                ShareShortcutHelper.share(mContext, mode, mShareData);
            } else {
                Logger.debug("ShareFactory", "数据为空 。。。mShareListener=null");
                showMessage(R.string.share_not_share);
            }
            // Every path except report closes the dialog here.
            dismiss();
        }
    };

    public void onCreate(Bundle bundle) {
        // The locale is applied to mContext before the dialog and its layout are created.
        ContextUtils.applyLocale(mContext);
        super.onCreate(bundle);
        setContentView(R.layout.dialog_xinsheng_share);

        this.setCancelable(true);

        this.mRecyclerView = super.findViewById(R.id.share_grid_view);
        // Share targets scroll in one horizontal row, spaced by SpaceItemDecoration with a
        // separate leading gap.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        int space = mContext.getResources().getDimensionPixelSize(R.dimen.share_space);
        int spaceHead = mContext.getResources().getDimensionPixelSize(R.dimen.share_space_start);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(space, spaceHead));

        mConfirmView = super.findViewById(R.id.share_confirm);

        // Only the language-aware constructor replaces the cancel label.
        if (mResHelper != null) {
            mConfirmView.setText(mResHelper.getString(R.string.common_btn_cancel));
        }


        setFullScreenLayout();

        // applyTheme runs before setupAdapter, so on first creation mAdapter is still null and
        // only the text colour changes.
        applyTheme();
        setupAdapter();

        // Bound last because the listeners need the adapter and the confirm view created above.
        bindListeners();
    }

    /**
     * Sizes the window to the full display width and height and clears the decor padding so the
     * sheet spans edge to edge.
     */
    public final void setFullScreenLayout() {
        Window shareWindow = getWindow();
        if (shareWindow != null) {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            int screenW = metrics.widthPixels;
            int screenH = metrics.heightPixels;

            shareWindow.setLayout(screenW, screenH);

            View view = shareWindow.getDecorView();
            if (view != null) {
                view.setPadding(0, 0, 0, 0);
            }
        }
    }

    public final void setupAdapter() {
        // Rebuilds the mode list each time, so mModes and the new adapter always match.
        mModes = buildShareModes(mContext);
        mAdapter = new ShareAdapter(mContext, mModes, mLanguage);
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    public void bindListeners() {
        if (mAdapter != null) {
            mAdapter.setItemClickListener(mIntemClickListener);
        }
        if (mConfirmView != null) {
            mConfirmView.setOnClickListener(this);
        }
    }

    public void applyTheme() {
        mConfirmView.setTextColor(ViewUtils.getColor(R.color.black));
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the cancel view uses this listener, so any click here just closes the dialog.
     */
    public void onClick(View view) {
        dismiss();
    }

    /**
     * Example: with no matching apps, an empty content id and no mail app, the result is only copy
     * link. A non-empty content id adds report at the end.
     */
    public final ArrayList<ShareMode> buildShareModes(Context context){
        ArrayList<ShareMode> modes = new ArrayList<>();

        // A set, so an app with several text-sharing activities is counted once.
        HashSet<String> apps = new HashSet<>();

        PackageManager pm = context.getPackageManager();
        // 获取支持分享文本的app
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.setType("text/plain");
        List<ResolveInfo> appResolve = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo info : appResolve) {
            String pkgName = info.activityInfo.applicationInfo.packageName;
            apps.add(pkgName);
        }
        // The comparator returns -1 whenever its first argument is one particular package name,
        // moving that name forward. The order of the other names comes from the set and is not
        // fixed.
        List<String> sortedAppNames = apps.stream().sorted((first,second) -> {
            if(first.equals("com.huawei.works")){
                return -1;
            }
            return 0;
        }).collect(Collectors.toList());

        for(String name : sortedAppNames){
            // The first package name yields the card mode only when isW3Account is true. The
            // second adds two chat modes unless mHideExternal is set.
            if("com.huawei.works".equals(name) && LoginManager.getInstance().isW3Account()){
                modes.add(ShareMode.SHARE_WE_LINK);
            }
            if("com.tencent.mm".equals(name) && !mHideExternal){
                modes.add(ShareMode.SHARE_WEI_CHAT);           // 微信
                modes.add(ShareMode.SHARE_WEI_CHAT_MOMENTS);   // 朋友圈
            }
        }
        // Copy link is added on every call.
        modes.add(ShareMode.SHARE_COPY_LINK);       // 复制链接

        intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        // Email appears only if some app resolves a mailto: intent and external sharing is not
        // hidden.
        if(intent.resolveActivity(mContext.getPackageManager()) != null && !mHideExternal){
            modes.add(ShareMode.SHARE_EMAIL);       // 邮箱
        }

        // Report needs a content id, since ReportDialog is opened with it.
        if(!TextUtils.isEmpty(mShareData.getContentId())){
            modes.add(ShareMode.SHARE_REPORT);
        }

        return modes;
    }

    /**
     * Returns an empty string for null and removes every CR and LF; for example, "a\r\nb" becomes
     * "ab".
     */
    public final String stripLineBreaks(String content) {
        return (content != null ? content.replace("\r", "") : "").replace("\n", "");
    }

    public void setHideExternal(boolean hide){
        mHideExternal = hide;
    }

    public final void shareByType() {
        // Images use a local path when one is set and otherwise the image URL. Every other type
        // becomes a JSON card.
        if (mShareData.getShareType() == ShareType.IMAGE) {
            if (!TextUtils.isEmpty(mShareData.getShareImgPath())) {
                this.shareImage(mShareData.getShareImgPath());
            } else {
                shareImageFromUrl(mShareData.getShareImgUrl(), new ImageShareCallback() {});
            }
        } else {
            try {
                String url = stripLineBreaks(mShareData.getShareWebUrl());
                JSONObject object = new JSONObject();
                object.put("title", stripLineBreaks(mShareData.getShareTitle()));
                // The card's uri is the image URL if present, else a FileProvider URI to the saved
                // default icon. If saving the icon fails, the card has no uri.
                if(!TextUtils.isEmpty(mShareData.getShareImgUrl())){
                    object.put("uri", mShareData.getShareImgUrl());
                }else{
                    if(ShareShortcutHelper.saveDefaultShareIcon(mContext)){
                        File file = new File(ShareShortcutHelper.shareIconPath);
                        object.put("uri", FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file));
                    }
                }
                object.put("desc", stripLineBreaks(mShareData.getShareSummary()));
                object.put("sourceURL", url);
                object.put("shareType", "image-txt");
                object.put("from", "xinsheng");
                object.put("isPCDisplay", 1);

                WeLinkApp welinkApp = new WeLinkApp("示例应用");
                WeLinkMessage messageInfo = new WeLinkMessage(welinkApp);
                // The message title is the raw share title plus a space and the stripped URL; the
                // card itself uses the stripped title.
                messageInfo.setTitle(mShareData.getShareTitle() + " " + url);
                messageInfo.setLink(url);

                messageInfo.setAppId("com.huawei.works.im");
                Bundle bundle = new Bundle();
                // The whole card travels as a JSON string under the customCard key.
                bundle.putString("customCard", object.toString());
                messageInfo.setExtraBundle(bundle);
                WeLinkHelper.getInstance(mContext).sendToWeLink(messageInfo);
            } catch (Exception e) {
                // Any failure while building or sending is only logged with its message.
                Logger.error("shareWelink", (e).getMessage());
            }
        }
    }

    public final void recordShare() {
        Map<String, Object> shareMap = new HashMap<>();
        String contentId = "";
        // With no content id, the id is taken from the last path segment of the web URL through
        // CONTENT_ID_PATTERN group 1. For example, .../item/abc tests "abc". With no match the id
        // sent is an empty string.
        if(TextUtils.isEmpty(mShareData.getContentId())){
            String contentUrl = mShareData.getShareWebUrl();
            if (!TextUtils.isEmpty(contentUrl)) {
                String testStr = contentUrl.substring(contentUrl.lastIndexOf("/") + 1);
                Matcher matcher = RegexUtil.matcher(RegexUtil.CONTENT_ID_PATTERN, testStr);
                if (matcher.find()) {
                    contentId = matcher.group(1);
                }
            }
        }else{
            contentId = mShareData.getContentId();
        }

        String finalContentId = contentId;
        // The request runs on a new thread and its result is handled on the main thread. Both
        // outcomes are only logged.
        shareMap.put("contentId", finalContentId);
        ((InviteApiService) ApiClientFactory.INSTANCE.create(InviteApiService.class)).postShare(shareMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
            logShareSuccess(finalContentId, (BaseResultEntity) result);
        }, new Consumer() {
            public void logFailure(Throwable throwable) {
                Logger.error("ShareDialog", "分享失败, contentId = "+finalContentId);
            }

            @Override
            public void accept(Object o) {
                // Receives the failure as a plain Object and casts it to Throwable for logging.
                logFailure((Throwable) o);
            }
        });
    }

    public final void shareImageFromUrl(String imgUrl, ImageShareCallback shareListener) {
    }

    private void shareImage(String shareImgPath) {
        Uri uri = FileUriHelper.toUri(shareImgPath);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");

        mContext.startActivity(Intent.createChooser(intent, "分享到"));
    }

    private void showMessage(int resId){
        // Uses language-aware strings when the helper exists, otherwise the context's own
        // resources.
        if(mResHelper == null){
            Toast.makeText(mContext, mContext.getString(resId), Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(mContext, mResHelper.getString(resId), Toast.LENGTH_SHORT).show();
        }
    }

    public interface ImageShareCallback {
    }

    /**
     * Receives the tapped mode after the share is recorded and before the mode's action runs;
     * report taps are never passed on.
     */
    public interface ShareModeListener {
        void onModeSelected(ShareMode mode);
    }

}
