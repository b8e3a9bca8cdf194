/*
 * Asks the user API whether the current user is banned and reports the outcome through one of two
 * abstract callbacks. load starts the request on the io scheduler and handles the result on the
 * Android main thread. Any missing data, non-"0" result code or error counts as allowed. The
 * constructor registers the helper on the activity lifecycle, and onDestroy unregisters it and
 * cancels any pending request.
 */
package com.huawei.chaspark.util;

import androidx.fragment.app.FragmentActivity;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.UserForbidInfo;

import io.reactivex.rxjava3.disposables.Disposable;

import unnamed.ApiClientFactory;
import unnamed.UserApi;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public abstract class ForbiddenInfoHelper implements DefaultLifecycleObserver {
    public Disposable disposable;

    public abstract void onAllowed();

    public abstract void onForbidden(UserForbidInfo userForbidInfo);

    public void load() {
        // Cancels the previous request first, so only the latest load can deliver a callback.
        disposeSubscription();
        this.disposable = ((UserApi) ApiClientFactory.INSTANCE.create(UserApi.class)).getUserInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                result -> handleResult(result),
                error -> handleError(error));
    }

    private void disposeSubscription() {
        Disposable current = this.disposable;
        if (current != null) {
            if (!current.isDisposed()) {
                this.disposable.dispose();
            }
            this.disposable = null;
        }
    }

    /**
     * A null info or forbidType 0 means allowed. For example, forbidType 1 with forbidEndTime 1000
     * stays forbidden until the clock reaches 1,000,000 ms.
     */
    public final void handleForbidInfo(UserForbidInfo userForbidInfo) {
        // forbidType 3 never expires; other types last until forbidEndTime (seconds)
        if (userForbidInfo != null && userForbidInfo.forbidType != 0 && (userForbidInfo.forbidType == 3 || System.currentTimeMillis() <= userForbidInfo.forbidEndTime * 1000L)) {
            onForbidden(userForbidInfo);
        } else {
            onAllowed();
        }
    }

    public final void handleResult(BaseResultEntity baseResultEntity) {
        if (baseResultEntity == null) {
            onAllowed();
        } else if (!"0".equals(baseResultEntity.getCode())) {
            onAllowed();
        } else {
            UserInfo data = (UserInfo) baseResultEntity.getData();
            if (data == null) {
                onAllowed();
            } else {
                handleForbidInfo(data.getUserForbidInfo());
            }
        }
    }

    public final void handleError(Throwable throwable) {
        // Network and parse errors never block the user.
        onAllowed();
    }

    public ForbiddenInfoHelper(FragmentActivity fragmentActivity) {
        // Registering here ties every subclass instance to the activity's lifecycle, so onDestroy
        // runs without further setup.
        fragmentActivity.getLifecycle().addObserver(this);
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().removeObserver(this);
        disposeSubscription();
    }
}
