/*
 * Switches the signed-in identity to the account the user picked in MineFragment's switch dialog,
 * once LoginManager's check calls onDone. It first resets and closes the dialog, then aborts if
 * checkAccountSelection reports a blocked selection. Otherwise it posts the chosen nid to
 * switchAccount off the main thread. On success it refreshes permissions, clears login status and
 * reloads the fragment; on failure it shows the network hint.
 */
package com.huawei.chaspark.ui.main.mine;

import android.view.View;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.base.BaseSimpleResultEntity;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.manager.AudioManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiClientFactory;
import org.greenrobot.eventbus.EventBus;
import unnamed.MineApi;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import unnamed.ToastUtils;

public class AccountDeleteCallback implements LoginManager.DoneCallback {

    private final MineFragment fragment;
    private final View view;
    private final List accounts;

    public AccountDeleteCallback(MineFragment fragment, View view, List accounts) {
        this.fragment = fragment;
        this.view = view;
        this.accounts = accounts;
    }


    @Override
    public void onDone() {
        fragment.resetChangeDialog(view);
        // Returns true when the selected account is blocked. Otherwise it also copies the selected
        // account's nid into fragment.currentNid, which the request body below reads.
        if (fragment.checkAccountSelection(accounts)) {
            return;
        }

        fragment.showLoadingState();
        Map<String, String> body = new HashMap<>();
        // The nid comes from the selection made just above, not from the account that is active
        // now.
        body.put("nid", fragment.currentNid);
        ((MineApi) ApiClientFactory.INSTANCE.create(MineApi.class)).switchAccount(body).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onDeleteSuccess(result), error -> onDeleteError(error));

        // Runs as soon as the request is subscribed, without waiting for the switch result.
        AudioManager.getInstance().release();
    }

    private void onDeleteSuccess(BaseResultEntity<BaseSimpleResultEntity> result) {
        EventBus.getDefault().post(new BusEvent(70003, ""));
        fragment.fetchPermissions();
        LoginManager.getInstance().clearStatus();
        fragment.initData();
        fragment.hideLoadingState();
    }

    private void onDeleteError(Throwable throwable) {
        fragment.hideLoadingState();
        ToastUtils.showNetworkHint(fragment.getActivity());
    }
}
