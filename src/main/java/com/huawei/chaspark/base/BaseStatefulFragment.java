/*
 * Fragment base that wraps a subclass layout in a shared frame with four panels: content, guest,
 * unauthorised and permission-denied. onCreateView inflates the frame, caches the panels and text
 * views, and wires the login, authorise and permission-denied buttons. It then puts the subclass
 * layout inside the content container before it calls initView and initData.
 * updateLayoutWithLoginState reads the LoginManager state and calls one show method, and each show
 * method leaves exactly one panel visible. The text setters and show methods do nothing until
 * onCreateView has run, and fromFragment picks the source label used by the login and
 * authorisation flows.
 */
package com.huawei.chaspark.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.utilsecond.Utils;

import unnamed.AnalyticsTracker;
import unnamed.DataReporter;
import org.greenrobot.eventbus.EventBus;
import unnamed.Logger;
import unnamed.ReportTarget;
import unnamed.ToastUtils;

/**
 * 根据登录状态切换页面的fragment基类（基于{@link com.huawei.chaspark.base.BaseFragment} ）
 */
public abstract class BaseStatefulFragment extends BaseFragment {
    private static final String DETAIL_PERMISSIONS = "detail_permissions";

    private View mContentView;
    private View mGuestView;
    private View mUnauthorizedView;
    private View mPermissiondeniedView;
    private TextView mTvGuestContent;
    private TextView mTvUnauthorizedTitle;
    private TextView mTvUnauthorizedContent;
    private AppCompatButton mBtnAuthorized;
    /**
     * Set to true in onCreateView once every panel field is assigned. Every setter and show method
     * checks it, so calls made before view creation are ignored and never touch null fields. No
     * code here sets it back to false.
     */
    private boolean mViewCreated;

    /**
     * Source code used for labels: values 1–3 map to columns in both click handlers, and 9 and 10
     * map to video labels only in onLoginBtnClick. The default -1 and any other value give the
     * "other" label.
     */
    protected int fromFragment = -1;

    /**
     * This only replaces the guest text; whether it is visible is left to showGuestView.
     */
    public void setGuestContent(int stringRes) {
        if (mViewCreated) {
            mTvGuestContent.setText(getString(stringRes));
        }
    }

    /**
     * Unlike the String overload, this also makes the title visible, so a hidden title appears
     * with whatever text it already holds.
     */
    public void setUnauthorizedContent(int stringRes) {
        if (mViewCreated) {
            mTvUnauthorizedContent.setText(getString(stringRes));
            mTvUnauthorizedContent.setVisibility(View.VISIBLE);
            mTvUnauthorizedTitle.setVisibility(View.VISIBLE);
        }
    }

    public void setUnauthorizedTitle(int stringRes) {
        if (mViewCreated) {
            mTvUnauthorizedTitle.setText(getString(stringRes));
            mTvUnauthorizedTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With a non-null adapter, one or more items hide emptyView, and zero items show it only when
     * needReportEmpty is true; otherwise its visibility stays as it was. A null adapter leaves
     * emptyView untouched. For example, a count of 0 with needReportEmpty false changes nothing.
     * reporter is used only when gotoDetail is non-null, and it receives the fragment's root view
     * with that target.
     */
    public void updateUiOnDataChanged(RecyclerView.Adapter<?> adapter, View emptyView, ReportTarget gotoDetail, boolean needReportEmpty, DataReporter reporter) {
        if (adapter != null) {
            if (adapter.getItemCount() > 0) {
                emptyView.setVisibility(View.GONE);
            } else if (needReportEmpty) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        if (gotoDetail != null) {
            reporter.report(getView(), gotoDetail);
        }
    }

    public void setGuestContent(String content) {
        if (mViewCreated) {
            mTvGuestContent.setText(content);
        }
    }

    public void setUnauthorizedTitle(String title) {
        if (mViewCreated) {
            mTvUnauthorizedTitle.setText(title);
            mTvUnauthorizedTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This shows only the content line and leaves the title's visibility unchanged, unlike the
     * resource-id overload.
     */
    public void setUnauthorizedContent(String content) {
        if (mViewCreated) {
            mTvUnauthorizedContent.setText(content);
            mTvUnauthorizedContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes a null target, so this overload never calls reporter.
     */
    public void updateUiOnDataChanged(RecyclerView.Adapter<?> adapter, View emptyView, boolean needReportEmpty, DataReporter reporter) {
        updateUiOnDataChanged(adapter, emptyView, null, needReportEmpty, reporter);
    }


    /**
     * Styles the authorise button from the stored user. A disabled user gets roundbtn_normal with
     * me_info_30black text, and any other user gets roundbtn_select with white text. When the user
     * is logged out or no user info is stored, the button keeps its current style. getActivity()
     * must be non-null here, because it is used for getColor.
     */
    private void setBtnAuthorized() {
        UserInfo userInfo = SharedPreferencesUtils.getUserInfo();
        if (LoginManager.getInstance().getUserIsLogin() && userInfo != null) {
            if (userInfo.isDisabled()) {
                mBtnAuthorized.setBackgroundResource(R.drawable.roundbtn_normal);
                mBtnAuthorized.setTextColor(getActivity().getColor(R.color.me_info_30black));
            } else {
                mBtnAuthorized.setBackgroundResource(R.drawable.roundbtn_select);
                mBtnAuthorized.setTextColor(getActivity().getColor(R.color.white));
            }
        }
    }

    /**
     * Apart from logging, this does nothing unless the user is logged in and user info is stored.
     * A disabled user gets the auth_error toast. Anyone else gets the authorisation dialog with a
     * label chosen from fromFragment; for example, 3 picks the third column's label and -1 gives
     * "other".
     */
    public void onAuthorizedBtnClick() {
        Logger.info(getClass().getSimpleName(), "onAuthorizedBtnClick(), 点击了认证按钮");
        UserInfo userInfo = SharedPreferencesUtils.getUserInfo();
        if (LoginManager.getInstance().getUserIsLogin() && userInfo != null) {
            if (userInfo.isDisabled()) {
                Logger.info(getClass().getSimpleName(), "onAuthorizedBtnClick(), 抱歉，您无法进行认证");
                ToastUtils.showToastRes(getActivity(), R.string.auth_error);
            } else {
                String from;
                switch (fromFragment) {
                    case 1:
                        from = "高端论坛栏目认证";
                        break;
                    case 2:
                        from = "咖啡茶话栏目认证";
                        break;
                    case 3:
                        from = "难题揭榜栏目认证";
                        break;
                    default:
                        from = "其他";
                        break;
                }
                Utils.showAuthDialog(getActivity(), from, "");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the returned view is attached by the fragment framework rather
        // than here.
        View fragmentLayout = inflater.inflate(R.layout.fragment_base_stateful, container, false);

        ViewGroup layoutContainer = fragmentLayout.findViewById(R.id.layout_container);
        // layout_container is both the content panel that the show methods toggle and the parent
        // of the subclass layout.
        mContentView = layoutContainer;
        mGuestView = fragmentLayout.findViewById(R.id.layout_guest);
        mUnauthorizedView = fragmentLayout.findViewById(R.id.layout_unauthorized);

        mTvGuestContent = fragmentLayout.findViewById(R.id.tv_guest_content);
        mTvUnauthorizedTitle = fragmentLayout.findViewById(R.id.tv_unauthorized_title);
        mTvUnauthorizedContent = fragmentLayout.findViewById(R.id.tv_unauthorized_content);
        mPermissiondeniedView = fragmentLayout.findViewById(R.id.layout_permissiondenied);
        mBtnAuthorized = fragmentLayout.findViewById(R.id.btn_authorized);
        // This is set before setBtnAuthorized, initView and initData run, so setter or show calls
        // made from them already take effect.
        mViewCreated = true;
        setBtnAuthorized();
        fragmentLayout.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginBtnClick();
            }
        });
        // Same view as mBtnAuthorized, looked up a second time.
        fragmentLayout.findViewById(R.id.btn_authorized).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAuthorizedBtnClick();
            }
        });
        fragmentLayout.findViewById(R.id.btn_permissiondenied).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts event code 10005 with an empty payload on the default bus; the fragment's
                // own panel state is not changed here.
                EventBus.getDefault().post(new BusEvent(10005, ""));
            }
        });

        // 初始化子类相关页面内容
        View view = inflater.inflate(getLayoutId(), null);
        // The subclass view was inflated without a parent, so its root layout_* attributes are not
        // applied. It is added to the container with default layout params.
        layoutContainer.addView(view);
        // initView receives the whole frame, not only the subclass view, so subclass lookups can
        // reach both; initData runs after that.
        initView(fragmentLayout);
        initData();
        return fragmentLayout;
    }

    /**
     * Maps fromFragment to a source label (1–3 for columns, 9 and 10 for video labels, anything
     * else "other") and passes it to gotoLogin.
     */
    public void onLoginBtnClick() {
        Logger.info(getClass().getSimpleName(), "onLoginBtnClick(), 点击了登录按钮");
        String from;
        switch (fromFragment) {
            case 1:
                from = "高端论坛栏目";
                break;
            case 2:
                from = "咖啡茶话栏目";
                break;
            case 3:
                from = "难题揭榜栏目";
                break;
            case 9:
                from = "关注视频";
                break;
            case 10:
                from = "精选视频";
                break;
            default:
                from = "其他";
                break;
        }
        gotoLogin(from);
    }

    public void showContentView() {
        if (mViewCreated) {
            mContentView.setVisibility(View.VISIBLE);
            mGuestView.setVisibility(View.GONE);
            mUnauthorizedView.setVisibility(View.GONE);
            mPermissiondeniedView.setVisibility(View.GONE);
        }
    }

    /**
     * The content panel goes INVISIBLE rather than GONE, so it keeps its layout space while the
     * guest panel shows. showPermissiondeniedView uses GONE instead.
     */
    public void showGuestView() {
        if (mViewCreated) {
            mContentView.setVisibility(View.INVISIBLE);
            mGuestView.setVisibility(View.VISIBLE);
            mUnauthorizedView.setVisibility(View.GONE);
            mPermissiondeniedView.setVisibility(View.GONE);
        }
    }

    public void showPermissiondeniedView() {
        if (mViewCreated) {
            mContentView.setVisibility(View.GONE);
            mGuestView.setVisibility(View.GONE);
            mUnauthorizedView.setVisibility(View.GONE);
            mPermissiondeniedView.setVisibility(View.VISIBLE);
        }
    }

    public void showUnauthorizedView() {
        if (mViewCreated) {
            mContentView.setVisibility(View.INVISIBLE);
            mGuestView.setVisibility(View.GONE);
            // Restyles the authorise button every time this panel is shown, so a change to the
            // stored disabled flag shows up.
            setBtnAuthorized();
            mUnauthorizedView.setVisibility(View.VISIBLE);
            mPermissiondeniedView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the state view from the login state. Unauthorised and guest states also send a
     * page-view event tagged with pageName. Every other state shows the permission-denied view when
     * permissionDenied is true (callers pass true when no column is permitted) and the content view
     * otherwise.
     */
    public void updateLayoutWithLoginState(boolean permissionDenied, String pageName) {
        LoginManager.LoginState state = LoginManager.getInstance().getLoginState();
        if (state == LoginManager.LoginState.UNAUTHORIZED) {
            this.showUnauthorizedView();
            // The event is sent on every call, so refreshing the state again records the exposure
            // again.
            AnalyticsTracker.traceCommonFunctionEvent("page_view",
                    "认证页面曝光",
                    pageName);
        } else if (state == LoginManager.LoginState.GUEST) {
            this.showGuestView();
            AnalyticsTracker.traceCommonFunctionEvent("page_view",
                    "app登录入口曝光",
                    pageName);
        } else if (permissionDenied) {
            this.showPermissiondeniedView();
        } else {
            this.showContentView();
        }
    }
}
