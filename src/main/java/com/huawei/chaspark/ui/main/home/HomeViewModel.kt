/*
 * Loads the home tab list. It serves the ColumnListManager cache when that is non-empty. Otherwise
 * it fetches user permissions through LoginManager with the stored csrf cookie and token, then
 * re-reads the sorted tabs. Progress goes to stateData and tabs to columnListData, both through
 * postValue so the callback may run off the main thread. Only UnknownHostException while the
 * network is available gets a delayed retry.
 */
package com.huawei.chaspark.ui.main.home

import androidx.lifecycle.viewModelScope
import com.huawei.chaspark.bean.ColumnList
import com.huawei.chaspark.bean.UserInfo
import com.huawei.chaspark.login.LoginManager
import com.huawei.chaspark.util.ColumnListManager
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.net.UnknownHostException

import unnamed.BaseViewModel
import unnamed.LoadState
import androidx.lifecycle.MutableLiveData
import unnamed.NetworkUtils

/**
 * 首页栏目菜单加载
 */
class HomeViewModel : BaseViewModel() {

    companion object {
        /**
         * Callers start at 0. Attempts run with counts 0, 1 and 2, and the third failure posts
         * Error, giving at most three requests.
         */
        private const val MAX_RETRY_COUNT = 2 // 网络错误时自动重试最大次数
        private const val RETRY_DELAY_MS = 3000L // 3秒
    }

    val columnListData = MutableLiveData<List<ColumnList>>()

    val stateData = MutableLiveData<LoadState>()

    fun loadMenuList(retryCount: Int) {
        @Suppress("UNCHECKED_CAST")
        val localList = ColumnListManager.getSortedTabs()!! as List<ColumnList>
        // A cached list skips the network entirely, and Success is posted before the data.
        if (localList.isNotEmpty()) {
            stateData.postValue(LoadState.Success())
            columnListData.postValue(localList)
            return
        }
        // Loading is posted only when a network fetch is needed.
        stateData.postValue(LoadState.Loading())

        // Missing preferences default to empty strings and are sent as is.
        val cookie = SharedPreferencesUtils.getParam("csrf_cookie", "") as String
        val token = SharedPreferencesUtils.getParam("X-Authorization", "") as String

        LoginManager.getInstance().getUserPermissions(
            token,
            cookie,
            false,
            object : LoginManager.UserInfoCallback {
                // userInfo is ignored. The tabs are read again from ColumnListManager, and the
                // nullable cast means null may be posted.
                override fun onUserInfo(userInfo: UserInfo) {
                    stateData.postValue(LoadState.Success())
                    @Suppress("UNCHECKED_CAST")
                    val sortedTabs = ColumnListManager.getSortedTabs() as List<ColumnList>?
                    columnListData.postValue(sortedTabs)
                }

                override fun onError(error: Throwable) {
                    // Other errors, or DNS failure while offline, report Error at once without
                    // retrying.
                    if (error is UnknownHostException && NetworkUtils.isNetworkAvailable()) {
                        if (retryCount < MAX_RETRY_COUNT) {
                            // viewModelScope cancels a pending retry if the ViewModel is cleared
                            // during the delay. The retry re-checks the cache first.
                            viewModelScope.launch {
                                delay(RETRY_DELAY_MS)
                                this@HomeViewModel.loadMenuList(retryCount + 1)
                            }
                        } else {
                            stateData.postValue(LoadState.Error(error))
                        }
                    } else {
                        stateData.postValue(LoadState.Error(error))
                    }
                }
            })
    }
}
