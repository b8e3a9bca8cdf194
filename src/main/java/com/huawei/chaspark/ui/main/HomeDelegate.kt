/*
 * Moves the app to the main screen and refreshes the user's "home" permissions. navigateToMain
 * initialises SDKs, resets start flags and can record privacy consent before starting
 * MainActivity. goToMain either does that or, if MainActivity is already in the stack, posts event
 * 70006; in both cases it then finishes every other activity. The permission path runs request,
 * then PermissionConsumer, then LoginManager.getUserPermissions, then PermissionCallback, and
 * every failure reports false. logoutAndGoMain chains the two.
 */
package com.huawei.chaspark.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.huawei.chaspark.MainActivity
import com.huawei.chaspark.base.BaseResultEntity
import com.huawei.chaspark.bean.UserInfo
import com.huawei.chaspark.beansecond.BusEvent
import com.huawei.chaspark.login.LoginManager
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils
import unnamed.ActivityStack
import unnamed.ApiClientFactory
import unnamed.Logger
import unnamed.ErrorCodeHandler
import unnamed.PermissionService
import unnamed.PrivacyInitManager
import unnamed.SdkInitializer
import org.greenrobot.eventbus.EventBus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.functions.Consumer

/**
 * 主页 代理 流转逻辑
 * */
class HomeDelegate {

    /**
     * With a null context and no MainActivity in the stack, nothing is started, yet the other
     * activities are still finished.
     */
    fun goToMain(context: Context?) {
        if (!ActivityStack.getInstance().contains(MainActivity::class.java)) {
            context?.let {
                navigateToMain(it, false)
            }
        } else {
            EventBus.getDefault().post(BusEvent(70006, ""))
        }
        // Runs in both branches. The activity is matched by its class-name string, which must stay
        // equal to MainActivity's name.
        ActivityStack.getInstance().finishAllExcept("com.huawei.chaspark.MainActivity")
    }
    /**
     * 跳转到主页
     * @param agreePrivacy 是否同意隐私协议
     * */
    fun navigateToMain(context: Context, agreePrivacy: Boolean) {
        val appContext = context.applicationContext
        // attach must come before initialize so the SDKs have an application context.
        SdkInitializer.attach(appContext)
        SdkInitializer.initialize()

        // 重置
        SharedPreferencesUtils.setParam("start_basic", false)
        SharedPreferencesUtils.setParam("first_start", false)
        if (agreePrivacy) {
            // The consent flag is saved only when no user is logged in. initAfterAgree runs either
            // way.
            if (!LoginManager.getInstance().userIsLogin) {
                SharedPreferencesUtils.setParam(
                    "user_agrees_privacy_", true
                )
            }
            PrivacyInitManager.instance.initAfterAgree()
        }

        context.startActivity(Intent(context, MainActivity::class.java))
        // Only an Activity context is finished. Any other context simply starts MainActivity.
        if (context is Activity) {
            context.finish()
        }
    }

    /**
     * 加载home权限
     * @param onCompleted 返回是否获取成功
     * */
    fun loadHomePermissions(
        onCompleted: ((Boolean) -> Unit)?,
    ) {
        val userInfo = SharedPreferencesUtils.getUserInfo()
        // Without a stored user with an nid no request is made and onCompleted reports false.
        if (userInfo != null && !userInfo.getNid().isNullOrEmpty()) {
            val service = ApiClientFactory.INSTANCE.create(
                PermissionService::class.java,
            )
            // Work runs on the io scheduler and results are observed on the main thread, so
            // onCompleted is called on the main thread.
            service.getPermissions("home")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PermissionConsumer(onCompleted), { e ->
                    Logger.errorThrowable("HomeDelegate", e)
                    onCompleted?.invoke(false)
                })
        } else {
            onCompleted?.invoke(false)
        }
    }
    /**
     * 重新加载权限后回到主页
     * @param context 上下文对象
     * */
    fun logoutAndGoMain(
        context: Context?,
    ) {
        // The result is ignored: the user is sent to the main screen whether loading succeeded or
        // failed. kickHandled is then reset to false.
        loadHomePermissions { status ->
            goToMain(context)
            ErrorCodeHandler.kickHandled.set(false)
        }
    }

    /**
     * 请求权限返回
     * */
    private class PermissionConsumer(
        private val onCompleted: ((Boolean) -> Unit)?,
    ) : Consumer<BaseResultEntity<*>> {
        override fun accept(baseResultEntity: BaseResultEntity<*>) {
            // A code other than "0" reports false to onCompleted.
            if (baseResultEntity.getCode() == "0") {
                // Called with two empty strings. A second request is made here, and its callback
                // decides the final result.
                LoginManager.getInstance().getUserPermissions(
                    "", "", PermissionCallback(onCompleted)
                )
            } else {
                onCompleted?.invoke(false)
            }
        }
        /**
         * 获取用户权限回调
         * */
        private class PermissionCallback(
            private val onCompleted: ((Boolean) -> Unit)?,
        ) : LoginManager.UserInfoCallback {
            override fun onUserInfo(userInfo: UserInfo?) {
                // Clears "X-Authorization" before saving the new user info and clearing the login
                // status.
                SharedPreferencesUtils.setParam("X-Authorization", "")
                SharedPreferencesUtils.saveUserInfo(userInfo)
                LoginManager.getInstance().clearStatus()
                // Event 10001 is posted only on this success path, before onCompleted(true).
                EventBus.getDefault().post(BusEvent(10001, ""))
                onCompleted?.invoke(true)
            }

            override fun onError(e: Throwable?) {
                Logger.errorThrowable("LoginDelegate", e)
                onCompleted?.invoke(false)
            }
        }
    }

    companion object
}
