/*
 * Supplies a common base for fragments: it adjusts the resource configuration before creation,
 * inflates the subclass layout and runs its view and data setup hooks, manages one reusable
 * loading dialog, and opens external links. Banner and detail-navigation calls are forwarded to
 * delegates built in onViewCreated, so they work only after the view has been created. Banner list
 * data comes from a RecommendViewModel scoped to this fragment. When a list arrives, the pager is
 * sized to half its laid-out width, or collapsed to zero height when the list is empty.
 */
package com.huawei.chaspark.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.BaseRecommend;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.zhpan.bannerview.BannerViewPager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import unnamed.ContextUtils;
import unnamed.ImageViewUtils;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.RecommendViewModel;
import unnamed.OnRepeatCheckListener;
import unnamed.StatusBarHost;
import unnamed.ToastUtils;
import unnamed.UrlConfig;

public abstract class BaseFragment extends Fragment implements StatusBarHost, OnRepeatCheckListener {

    private static final String TAG = "BaseFragment";

    /**
     * Created lazily on the first showLoading call and reused afterwards, so each fragment
     * instance has at most one dialog.
     */
    private LoadingDialog mLoadingDialog;

    private RecommendViewModel mViewModel;

    private BannerDelegate bannerDelegate;

    private DetailOpenDelegate detailOpenDelegate;

    public void showLoading() {
        showLoading(R.string.home_loading);
    }

    public void showLoading(int resId) {
        showLoading(getString(resId));
    }

    /**
     * Does nothing when the host activity is missing, finishing or destroyed, because a dialog
     * cannot be shown on such a window. If the dialog is already visible, its message is left
     * unchanged rather than replaced.
     */
    public void showLoading(String msg) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(activity);
            }

            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.setMessage(msg);
                mLoadingDialog.show();
            }
        }
    }

    /**
     * Uses the same activity guard as showLoading, so no dismiss is attempted on a finishing or
     * destroyed activity.
     */
    public void hideLoading() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * Returns true only if some activity resolves the VIEW intent for this URL and it was started.
     * If there is no handler or no context, the result is false. Any exception is logged and
     * turned into false rather than thrown. NEW_TASK lets the target app open in its own task.
     */
    public boolean gotoOtherApp(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Context context = getContext();
            if (context != null && intent.resolveActivity(context.getPackageManager()) != null) {
                startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            Logger.errorFormat(TAG, "Failed to gotoOtherApp, ", e.toString());
        }
        return false;
    }

    /**
     * Appends the URL-encoded link to the configured base URL and tries to open it in another app.
     * An empty link, an encoding failure or no app able to handle it all end in the jump-failed
     * toast. For example, the link "a b" is appended as "a+b".
     */
    public void gotoLinstar(String mLink) {
        String uriString = UrlConfig.getLinstarUrl();
        try {
            if (!TextUtils.isEmpty(mLink)) {
                uriString += URLEncoder.encode(mLink, "utf-8");
                if (gotoOtherApp(uriString)) {
                    return;
                }
            }
        } catch (UnsupportedEncodingException e) {
            Logger.errorFormat("onItemClick", "failed to encode uri, ", e.toString());
        }
        ToastUtils.showShortToast(getContext(), getString(R.string.home_search_expert_jump_fail));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ContextUtils.refreshResources(getContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 在界面初始化前更新 Configuration
        Resources res = getResources();
        Configuration configuration = res.getConfiguration();
        // Both helpers adjust the configuration in place, and it is written back to the resources
        // before super.onCreate, so layouts inflated later see the adjusted values.
        ImageViewUtils.adjustConfiguration(configuration);
        ContextUtils.applyConfiguration(configuration);
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        super.onCreate(savedInstanceState);

        // The provider is keyed to this fragment, so the view model outlives configuration changes
        // of this fragment but is not shared with other fragments.
        mViewModel = new ViewModelProvider(this).get(RecommendViewModel.class);
    }

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void initData();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned view. initView runs before initData so that data loading can use views already
        // set up. The delegates are still null at this point.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        initData();
        return rootView;
    }

    /**
     * Passes this fragment's lifecycle to the delegate. It can only be called after onViewCreated,
     * because bannerDelegate is null before then.
     */
    public void initBanner(BannerViewPager<RecommendActivityList> viewPager, String contentType, List<BaseRecommend<RecommendActivityList>> data, String source) {
        bannerDelegate.initBanner(viewPager, contentType, data, source, getLifecycle());
    }

    public void initBaseBanner(BannerViewPager<RecommendActivityList> viewPager, int compensation, String source,
                                  List<BaseRecommend<RecommendActivityList>> data, String typeId) {
        bannerDelegate.initBaseBanner(viewPager, compensation, source, data, typeId, getLifecycle());
    }

    public void createBanner(BannerViewPager<RecommendActivityList> viewPager, int compensation, List<RecommendActivityList> recommendLists, String contentType) {
        bannerDelegate.createBanner(viewPager, compensation, recommendLists, contentType, getLifecycle());
    }

    @Override
    public boolean onRepeatCheck(View view) {
        // Returns false for every view unless a subclass overrides it.
        return false;
    }

    public void refreshBannerList() {
        mViewModel.refreshBanners();
    }

    public void goDetailByRecommendList(boolean isLoadNativeInput, int position, RecommendActivityList recommendActivityList, String bannerType) {
        bannerDelegate.goDetailByRecommendList(isLoadNativeInput, position, recommendActivityList, bannerType);
    }

    @Override
    public void setStatusBarColor(int color) {
        // The call is forwarded only when the host activity implements StatusBarHost; otherwise it
        // has no effect.
        FragmentActivity activity = getActivity();
        if (activity instanceof StatusBarHost) {
            ((StatusBarHost) activity).setStatusBarColor(color);
        }
    }

    public void initBanner(String typeId, String[] classify,
                              BannerViewPager<RecommendActivityList> viewPager) {
        // Observed with the view lifecycle owner, so the observer goes away with the view and this
        // method must be called after onCreateView. A non-empty list resizes the pager and fills
        // it with offset 0 and content type "app_hot_function". A null or empty list sets the
        // height to 0.
        mViewModel.getBannerList(typeId, classify).observe(getViewLifecycleOwner(), recommendActivityLists -> {
            if (recommendActivityLists != null && recommendActivityLists.size() > 0) {
                setupCarouselRect(viewPager);
                createBanner(viewPager, 0, recommendActivityLists, "app_hot_function");
            } else {
                // 没有数据时隐藏 Banner
                ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                layoutParams.height = 0;
                viewPager.setLayoutParams(layoutParams);
            }
        });
    }

    public void setupCarouselRect(BannerViewPager viewPager) {
        final ViewTreeObserver viewTreeObserver = viewPager.getViewTreeObserver();
        // If the observer is no longer alive, no listener is added and the pager keeps its current
        // size.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removing the listener first makes it run once. Without that, the
                            // layout request below would fire it again on every pass.
                            viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            //这时获取的宽高才是真实的宽高
                            int height = viewPager.getWidth();
                            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                            // The params are set back on the view, which requests a new layout
                            // pass with the new height.
                            layoutParams.height = height / 2;
                            viewPager.setLayoutParams(layoutParams);
                        }
                    });
        }
    }

    /**
     * Each detail and login method forwards to detailOpenDelegate, which exists only from
     * onViewCreated on.
     */
    public void gotoDetail(String itemTypeIndex, String ownerId, String uid, boolean isNeedCheckLogin) {
        detailOpenDelegate.gotoDetail(itemTypeIndex, ownerId, uid, isNeedCheckLogin);
    }

    public void gotoDetail(String itemTypeIndex, String contentId, boolean isNeedCheckLogin) {
        detailOpenDelegate.gotoDetail(itemTypeIndex, contentId, isNeedCheckLogin);
    }

    public void gotoDetail(String itemTypeIndex, String contentId) {
        detailOpenDelegate.gotoDetail(itemTypeIndex, contentId);
    }

    public void gotoLogin() {
        detailOpenDelegate.gotoLogin();
    }

    public void gotoLogin(String from) {
        detailOpenDelegate.gotoLogin(from);
    }

    public void goWebViewH5(String url, String title, Boolean isOldSign) {
        detailOpenDelegate.goWebViewH5(url, title, isOldSign);
    }

    public void gotoDetailByUrl(boolean isPush, String id, String title, String url, boolean isOldSign) {
        detailOpenDelegate.gotoDetailByUrl(isPush, id, title, url, isOldSign);
    }

    public void gotoDetailByUrl(boolean isOldSign, String url, String title) {
        detailOpenDelegate.gotoDetailByUrl(isOldSign, url, title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireContext is safe to call here because the fragment is attached. Both delegates are
        // created here, after onCreateView has already run initView and initData, so calls made
        // from those hooks would still find them null.
        bannerDelegate = new BannerDelegate(requireContext());
        detailOpenDelegate = new DetailOpenDelegate(requireContext());
    }
}
