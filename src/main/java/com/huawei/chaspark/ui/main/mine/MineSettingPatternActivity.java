/*
 * Lets the user choose between basic mode and the complete service mode. Choosing basic opens a
 * confirm dialog. Confirming records the private-signature choice, marks the basic start in shared
 * preferences and resets app state. For a logged-in user it then uploads the signatures, and
 * BasicModeSuccessCallback reloads the home pattern and moves to BasicHomeActivity; a logged-out
 * user moves there at once. Choosing complete only changes the radio icons.
 */
package com.huawei.chaspark.ui.main.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.BasicHomeActivity;
import com.huawei.chaspark.util.PrivateSignRecorder;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.video.FloatingWindowService;

import unnamed.AppStateUtils;
import unnamed.ApiClientFactory;
import unnamed.ColumnService;
import unnamed.DialogManager;
import org.greenrobot.eventbus.EventBus;
import unnamed.LanguageProvider;
import unnamed.MineSettingApi;
import unnamed.SettingPatternActivityBinding;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import unnamed.ThrottleClick;

public class MineSettingPatternActivity extends BaseActivity<SettingPatternActivityBinding>
        implements View.OnClickListener {

    public static void launch(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity, MineSettingPatternActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_settingpattern_activity;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        AppCompatTextView textView = (AppCompatTextView) findViewById(R.id.tv_title);
        textView.setText(getString(R.string.setting_application_mode));
        findViewById(R.id.iv_back).setOnClickListener(this);
        binding.rlBasic.setOnClickListener(this);
        binding.rlCompletely.setOnClickListener(this);

        // Throttling is added on top of the plain listener, so a double tap opens only one dialog.
        ThrottleClick.setThrottledClickListener(binding.rlBasic, this);
        ThrottleClick.setThrottledClickListener(binding.rlCompletely, this);

        // The text is looked up by resource name through LanguageProvider instead of getString.
        String completeServices = LanguageProvider.getString(MineSettingPatternActivity.this, "setting_complete_services");
        binding.tvCompletely.setText(completeServices);
    }

    public static void loadHomePatternFromCallback(MineSettingPatternActivity activity) {
        activity.loadHomePattern();
    }

    public static void navigateHomeFromCallback(MineSettingPatternActivity activity) {
        activity.goToBasicHome();
    }

    public final void goToBasicHome() {
        startActivity(new Intent(MineSettingPatternActivity.this, BasicHomeActivity.class));
        // Both bus events are posted after the new screen is started and before this one finishes.
        EventBus.getDefault().post(new BusEvent(10007, ""));
        EventBus.getDefault().post(new BusEvent(60001, ""));
        // Hides the floating video window, passing false, before leaving.
        FloatingWindowService.hide(this, false);
        finish();
    }

    public final void confirmBasicMode() {
        DialogManager.getInstance().showConfirm(MineSettingPatternActivity.this,
                getString(R.string.setting_switch_basic_mode),
                (view) -> applyBasicMode(view));
    }

    public final void applyBasicMode(View view) {
        // Runs before the flags and the upload, so the signatures sent below already reflect this
        // choice.
        PrivateSignRecorder.recordSignature(false);

        binding.imBasic.setImageResource(R.drawable.ic_radio_selected);
        binding.imCompletely.setImageResource(R.drawable.ic_radio_unselected);
        // Both preference flags are written before resetAppState, and before either branch leaves
        // the screen.
        SharedPreferencesUtils.setParam("first_start", true);
        SharedPreferencesUtils.setParam("start_basic", true);
        AppStateUtils.resetAppState();
        if (LoginManager.getInstance().getUserIsLogin()){
            ColumnService columnService = ApiClientFactory.INSTANCE.create(ColumnService.class);
            // The signature list is sent as given, with the current private info. On success the
            // callback navigates; on failure the error is only logged and the user stays on this
            // screen.
            columnService.updateSignatures("1,3,7", PrivateSignRecorder.currentPrivateInfo())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BasicModeSuccessCallback(MineSettingPatternActivity.this),
                            new BasicModeErrorCallback(MineSettingPatternActivity.this));
        }else {
            goToBasicHome();
        }
    }

    public final void loadHomePattern() {
        UserInfo userInfo = SharedPreferencesUtils.getUserInfo();
        // Returns without a request when there is no saved user or the nid is null or empty.
        if (userInfo==null||userInfo.getNid()==null||userInfo.getNid().length()<=0){
            return;
        }
        MineSettingApi service = ApiClientFactory.INSTANCE.create(MineSettingApi.class);
        service.fetchHomePattern("home")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handlePatternResponse(response), throwable -> {
                    // A failed fetch leaves the permissions as they are.
                });
    }

    public final void handlePatternResponse(BaseResultEntity baseResultEntity) {
        if (baseResultEntity.getCode().equals("0")) {
            // Only a "0" code triggers the permission refresh; any other code is ignored.
            LoginManager.getInstance().getUserPermissions("", "", new UserPermissionCallback(MineSettingPatternActivity.this));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.rl_basic) {
            confirmBasicMode();
        } else if (id == R.id.rl_completely) {
            // Only the icons change; no preference is written and no request is sent.
            binding.imCompletely.setImageResource(R.drawable.ic_radio_selected);
            binding.imBasic.setImageResource(R.drawable.ic_radio_unselected);
        }
    }
}
