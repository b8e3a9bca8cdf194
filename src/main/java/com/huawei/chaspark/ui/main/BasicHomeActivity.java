/*
 * Hosts the home screen. It places a FeaturedFragment in the basic_fragment container, shows or
 * hides a banner pair based on a saved dismissal time, and opens a menu popup from the header. The
 * banner's close button stores the current time and hides the banner. Both the gopen button and
 * the popup's text1 entry start SplashActivity with an open_splash flag and finish this activity.
 * Back sends the user to the device home screen instead of closing this page.
 */
package com.huawei.chaspark.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.ui.main.home.FeaturedFragment;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import java.util.Date;

import unnamed.BasicHomeBinding;
import unnamed.ShadowLabelView;

public class BasicHomeActivity extends BaseActivity<BasicHomeBinding>
        implements View.OnClickListener {
    public LayoutInflater inflater;

    @Override
    public int getLayoutId() {
        return R.layout.activity_basic_home;
    }

    @Override
    public void initData() {
        // 获取Fragment管理器
        FragmentManager fm = getSupportFragmentManager();
        // 开启事务
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes any fragment already in the container, so a repeated initData still
        // leaves only one.
        transaction.replace(R.id.basic_fragment, new FeaturedFragment());
        transaction.commit();//提交
    }

    @Override
    public void initView() {
        inflater = LayoutInflater.from(this);
        setSupportActionBar(binding.header);
        // Holds the millisecond time of the last banner dismissal, or 0 if it was never dismissed.
        Long system_variable_check = (Long) SharedPreferencesUtils.getParam("open_full", 0l);
        // 保存的是毫秒时间戳
        Date systemAppDate = new Date(system_variable_check);
        Date nowDate = new Date();
        long dateSub = nowDate.getTime() - systemAppDate.getTime();
        // The banner is hidden only when a dismissal exists and is less than 172800000 ms, that is
        // 48 hours, old. For example, a dismissal 10 hours ago keeps it hidden, while one 50 hours
        // ago shows it again.
        if (system_variable_check != 0l && dateSub < 172800000l) {
            binding.openFull.setVisibility(View.GONE);
            binding.closeFull.setVisibility(View.GONE);
        } else {
            binding.openFull.setVisibility(View.VISIBLE);
            binding.closeFull.setVisibility(View.VISIBLE);
        }
        binding.closeFull.setOnClickListener(this);
        binding.gopenBtn.setOnClickListener(this);
        binding.ivMenu.setOnClickListener(this);
        binding.collection.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starting the home intent leaves this activity alive, so returning to the app finds it
        // unchanged.
        startActivity(intent);
    }

    public final void openSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("open_splash", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                showMenu();
                break;
            case R.id.close_full:
                // Saving the current time restarts the 48-hour window that initView checks.
                SharedPreferencesUtils.setParam("open_full", System.currentTimeMillis());
                binding.openFull.setVisibility(View.GONE);
                binding.closeFull.setVisibility(View.GONE);
                break;
            case R.id.gopen_btn:
                openSplash();
                break;
        }
    }

    public final void showMenu() {
        View view = inflater.inflate(R.layout.activity_basic_home_menu_layout, null, false);
        // The popup layout must contain views with the android content and text1 IDs; otherwise
        // findViewById returns null here.
        view.findViewById(android.R.id.content).setBackground(new ShadowLabelView(Color.WHITE, 0));
        view.findViewById(android.R.id.text1).setOnClickListener(v -> onOpenSplashClicked(v));
        PopupWindow popWindow = new PopupWindow();
        popWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with focusable lets the popup close on outside touches
        // and on back.
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.setContentView(view);
        popWindow.setFocusable(true);
        popWindow.showAsDropDown(binding.ivMenu);
    }

    public final void onOpenSplashClicked(View v) {
        openSplash();
    }
}
