/*
 * Decides where the splash screen goes next and opens that screen. A background permission request
 * starts at once. An IO check then looks for locally stored column data while the user is not
 * blocked. If the check passes, stored user info is sent to gotoMain. If it fails, a second
 * permission request whose callbacks are active takes over. gotoMain leaves the splash screen only
 * when first_start is false and agreed is false, and blocked users see a notice instead.
 */
package com.huawei.chaspark.ui.main

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.huawei.chaspark.MainActivity
import com.huawei.chaspark.bean.UserInfo
import com.huawei.chaspark.login.LoginManager
import com.huawei.chaspark.util.ColumnListManager
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils
import com.huawei.chaspark.utilsecond.SimpleAsynchronousTool
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.core.os.TraceCompat
import unnamed.UrlParamUtils
import unnamed.UserTrackUtils

/**
 * 启动页的启动流程：判断能否快速启动，并跳转到主页或外部链接对应的详情页。
 */
class SplashLaunchHelper(private val splashActivity: SplashActivity) {

    fun gotoMain(userInfo: UserInfo?) {
        TraceCompat.beginSection("SplashLaunchHelper-gotoMain")
        // A null userInfo skips the block check and continues toward navigation.
        if (userInfo != null && userInfo.isUserBlock) {
            splashActivity.showBlockedNotice(userInfo.userBlockResDto, userInfo.nickUserBlockResDto)
            return
        }

        splashActivity.viewBinding.tvWelcometags.visibility = View.VISIBLE
        splashActivity.viewBinding.linearBanaccount.visibility = View.GONE

        // When nothing is stored, first_start defaults to true, so no navigation happens on this
        // path.
        val firstStart = SharedPreferencesUtils.getParam("first_start", true) as Boolean
        if (!firstStart && !splashActivity.agreed) {
            val uid = userInfo?.uid
            if (!uid.isNullOrEmpty()) {
                UserTrackUtils.setUserId(userInfo?.uid)
            }
            UserTrackUtils.start()

            // A null or empty targetUrl opens the plain main screen. A patents URL opens
            // MainActivity with a page extra. Any other URL goes to the external detail page.
            if (splashActivity.targetUrl.isNullOrEmpty()) {
                splashActivity.startActivity(Intent(splashActivity, MainActivity::class.java))
            } else {
                if (UrlParamUtils.isPatentsPage(splashActivity.targetUrl)) {
                    val intent = Intent(splashActivity, MainActivity::class.java)
                    intent.putExtra("page", "main/patents")
                    splashActivity.startActivity(intent)
                } else {
                    splashActivity.gotoDetailByExternal(splashActivity.targetUrl, "", true)
                }
            }
            splashActivity.finish()
            TraceCompat.endSection()
        }
    }

    fun launch() {
        TraceCompat.beginSection("SplashLaunchHelper-launch1")

        // Passing false makes both callbacks return at once, so this call only has effects inside
        // LoginManager.
        SimpleAsynchronousTool.asyncRun({
            requestUserPermissionFromNet(false)
        })

        splashActivity.lifecycleScope.launch {
            // 本地已有栏目数据且用户未被封禁时可直接进入，否则等待网络返回的用户权限
            var exeLaunch2 = false
            // withContext suspends until the block finishes, so the exeLaunch2 value set on the IO
            // thread is seen by the check below.
            withContext(Dispatchers.IO) {
                val alregdata = ColumnListManager.getLawTabList()
                if (alregdata.isNotEmpty() && !LoginManager.getInstance().isUserBlock) {
                    ColumnListManager.updateTabList(alregdata, true)
                    exeLaunch2 = true
                }
            }

            TraceCompat.endSection()
            TraceCompat.beginSection("SplashLaunchHelper-launch2")
            if (!exeLaunch2) {
                // This fallback passes true, so its result drives navigation through gotoMain or
                // the error path.
                requestUserPermissionFromNet(true)
                return@launch
            }

            // Suspends for 10 ms on the IO dispatcher before the stored user info is read.
            withContext(Dispatchers.IO) {
                kotlinx.coroutines.delay(10L)
            }

            val userInfo = SharedPreferencesUtils.getUserInfo()
            gotoMain(userInfo)
            TraceCompat.endSection()
        }
    }

    private fun requestUserPermissionFromNet(callback: Boolean) {
        // Both credentials default to empty strings when they were never saved.
        val csrf = SharedPreferencesUtils.getParam("csrf_cookie", "") as String
        val xAuthorization = SharedPreferencesUtils.getParam("X-Authorization", "") as String;
        LoginManager.getInstance()
            .getUserPermissions(xAuthorization, csrf, false, object : LoginManager.UserInfoCallback {
                override fun onUserInfo(userInfo: UserInfo) {
                    // With callback false, results are ignored; see the call in launch.
                    if (!callback) return
                    gotoMain(userInfo)
                }

                override fun onError(e: Throwable?) {
                    if (!callback) return
                    // Uses the same first_start and agreed gate as gotoMain, but waits 500 ms and
                    // opens MainActivity without checking targetUrl or the block status.
                    val firstStart = SharedPreferencesUtils.getParam("first_start", true) as Boolean
                    if (!firstStart && !splashActivity.agreed) {
                        splashActivity.lifecycleScope.launch {
                            withContext(Dispatchers.IO) {
                                kotlinx.coroutines.delay(500L)
                            }
                            UserTrackUtils.start()
                            splashActivity.startActivity(Intent(splashActivity, MainActivity::class.java))
                            splashActivity.finish()
                        }
                    }
                }
            })
    }
}
