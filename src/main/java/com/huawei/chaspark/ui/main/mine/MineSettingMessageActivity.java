/*
 * Shows eight on/off notification switches and keeps them in step with the server. initData
 * fetches the settings, turns each "1" string into true, and redraws the switch images. Each tap
 * flips one flag in memory, redraws it, and at once saves the full set through saveSettings. A
 * successful save calls initData again, so the server's copy overwrites the local flags. Both
 * requests run on a new thread and deliver their result on the main thread.
 */
package com.huawei.chaspark.ui.main.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.ui.main.mine.model.MineSettingMessage;

import java.util.HashMap;

import unnamed.ApiClientFactory;
import unnamed.MineSettingApi;
import unnamed.MineSettingMessageBinding;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class MineSettingMessageActivity extends BaseActivity<MineSettingMessageBinding>
        implements View.OnClickListener {

    /**
     * The id and nid are copied from the fetched settings and sent back with every save; they stay
     * empty until a fetch succeeds.
     */
    public String messageId = "";
    public String messageNid = "";
    public boolean orgPubContent;
    public boolean orgPubActivity;
    public boolean userPublish;
    public boolean follow;
    public boolean likes;
    public boolean favorite;
    public boolean comment;
    public boolean mentionMe;
    /**
     * There is no switch view for this flag. It is only read from the fetch and echoed back in
     * each save.
     */
    public boolean adminSwitch ;
    public static void launch(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity, MineSettingMessageActivity.class);
        activity.startActivity(intent);
    }
    @Override
    public int getLayoutId() {
        return R.layout.mine_settingmessage_activity;
    }

    @Override
    public void initData() {
        MineSettingApi messageSettingService = ApiClientFactory.INSTANCE.create(MineSettingApi.class);
        messageSettingService.fetchMessageSettings()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    BaseResultEntity baseResultEntity = (BaseResultEntity) response;
                    // Only the code "0" updates the fields. Any other code leaves the fields and
                    // the images unchanged.
                    if (baseResultEntity.getCode().equals("0")){
                        messageId =((MineSettingMessage)baseResultEntity.getData()).getId();
                        messageNid =((MineSettingMessage)baseResultEntity.getData()).getNid();
                        // Only the exact string "1" means on. A null value would throw inside this
                        // consumer; RxJava would then route it to the error handler, and the
                        // fields assigned before it would keep their new values.
                        orgPubContent = ((MineSettingMessage)baseResultEntity.getData()).getOrgPubContent().equals("1");
                        orgPubActivity = ((MineSettingMessage)baseResultEntity.getData()).getOrgPubActivity().equals("1");
                        userPublish = ((MineSettingMessage)baseResultEntity.getData()).getUserPublish().equals("1");
                        follow = ((MineSettingMessage)baseResultEntity.getData()).getFollow().equals("1");
                        likes = ((MineSettingMessage)baseResultEntity.getData()).getLikes().equals("1");
                        favorite = ((MineSettingMessage)baseResultEntity.getData()).getFavorite().equals("1");
                        comment = ((MineSettingMessage)baseResultEntity.getData()).getComment().equals("1");
                        mentionMe = ((MineSettingMessage)baseResultEntity.getData()).getMentionMe().equals("1");
                        adminSwitch =((MineSettingMessage)baseResultEntity.getData()).getAdminSwitch().equals("1");
                        bindSwitches();
                    }
                }, throwable -> {
                    // A failed fetch leaves the fields and switch images as they are.
                });


    }

    @Override
    public void initView() {
        AppCompatTextView textView = (AppCompatTextView) findViewById(R.id.tv_title);
        textView.setText(getString(R.string.setting_message_settings));
        findViewById(R.id.iv_back).setOnClickListener(this);
        // imCheck1 to imCheck8 are matched to the flags in the order used by bindSwitches and
        // onClick.
        binding.imCheck1.setOnClickListener(this);
        binding.imCheck2.setOnClickListener(this);
        binding.imCheck3.setOnClickListener(this);
        binding.imCheck4.setOnClickListener(this);
        binding.imCheck5.setOnClickListener(this);
        binding.imCheck6.setOnClickListener(this);
        binding.imCheck7.setOnClickListener(this);
        binding.imCheck8.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.im_check1) {
            // The flag is flipped and shown before the request, so the image changes even if the
            // save later fails.
            orgPubContent = !orgPubContent;
            bindSwitches();
            saveSettings();
        } else if (id == R.id.im_check2) {
            orgPubActivity = !orgPubActivity;
            bindSwitches();
            saveSettings();
        } else if (id == R.id.im_check3) {
            userPublish = !userPublish;
            bindSwitches();
            saveSettings();
        } else if (id == R.id.im_check4) {
            follow = !follow;
            bindSwitches();
            saveSettings();
        } else if (id == R.id.im_check5) {
            likes = !likes;
            bindSwitches();
            saveSettings();
        } else if (id == R.id.im_check6) {
            favorite = !favorite;
            bindSwitches();
            saveSettings();
        } else if (id == R.id.im_check7) {
            comment = !comment;
            bindSwitches();
            saveSettings();
        } else if (id == R.id.im_check8) {
            mentionMe = !mentionMe;
            bindSwitches();
            saveSettings();
        }
    }
    /**
     * Redraws all eight switches from the fields, so it must run after any flag change.
     */
    public final void bindSwitches() {
        setSwitchImage(binding.imCheck1, orgPubContent);
        setSwitchImage(binding.imCheck2, orgPubActivity);
        setSwitchImage(binding.imCheck3, userPublish);
        setSwitchImage(binding.imCheck4, follow);
        setSwitchImage(binding.imCheck5, likes);
        setSwitchImage(binding.imCheck6, favorite);
        setSwitchImage(binding.imCheck7, comment);
        setSwitchImage(binding.imCheck8, mentionMe);
    }
    public final void setSwitchImage(androidx.appcompat.widget.AppCompatImageView imageView, boolean on) {
        if (on) {
            imageView.setImageResource(R.drawable.ic_switch_light_on);
        } else {
            imageView.setImageResource(R.drawable.ic_switch_light_off);
        }
    }
    /**
     * Sends the whole settings record, not just the changed flag. Each boolean is sent as 1 or 0;
     * for example, with only likes on, likes maps to 1 and the other eight flags map to 0.
     */
    public final void saveSettings() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", messageId);
        params.put("nid", messageNid);
        params.put("orgPubContent", orgPubContent ? 1 : 0);
        params.put("orgPubActivity", orgPubActivity ? 1 : 0);
        params.put("userPublish", userPublish ? 1 : 0);
        params.put("follow", follow ? 1 : 0);
        params.put("likes", likes ? 1 : 0);
        params.put("favorite", favorite ? 1 : 0);
        params.put("comment", comment ? 1 : 0);
        params.put("mentionMe", mentionMe ? 1 : 0);
        params.put("adminSwitch", adminSwitch ? 1 : 0);
        MineSettingApi messageSettingService = ApiClientFactory.INSTANCE.create(MineSettingApi.class);
        messageSettingService.saveMessageSettings(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    BaseResultEntity baseResultEntity = (BaseResultEntity) response;
                    if (baseResultEntity.getCode().equals("0")) {
                        // 保存成功，重新读取服务器最新数据
                        initData();
                    }
                }, throwable -> {
                    // A failed save leaves the flipped flags as they are and reloads nothing.
                });
    }
}
