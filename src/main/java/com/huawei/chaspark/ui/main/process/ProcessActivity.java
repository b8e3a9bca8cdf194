/*
 * Screen for verifying by email or international phone number, with a single-line row of removable
 * tags. initData fills the tag layout with a fixed sample list. initView checks the email option,
 * then wires the back button, the email/phone switch and the country-code picker, whose choice is
 * written into the area-code text.
 */
package com.huawei.chaspark.ui.main.process;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ProcessActivityBinding;
import kotlin.Unit;

public class ProcessActivity extends BaseActivity<ProcessActivityBinding> {
  @Override
  public int getLayoutId() {
    return R.layout.activity_process;
  }

  @Override
  public void initData() {
    SingleLineTagLayout tagLayout = binding.tagLayout;
    List<String> tags = new ArrayList<>();
    tags.add("无线领域");
    tags.add("网络领域");
    tags.add("光领域");
    tags.add("无线领域");
    tags.add("网络领域");
    tags.add("光领域");
    tags.add("无线领域");
    tags.add("网络领域");
    tags.add("光领域");
    
    for (String tag : tags) {
      View tagView = LayoutInflater.from(this).inflate(R.layout.item_process_tag, null);
      AppCompatTextView tagName = tagView.findViewById(R.id.tag_name);
      tagName.setText(tag);
      AppCompatImageView tagClose = tagView.findViewById(R.id.tag_close);
      // The close listener captures this iteration's own tagView, so each close icon removes only
      // its own tag.
      tagClose.setOnClickListener(v -> tagLayout.removeTag(tagView));
      tagLayout.addTag(tagView);
    }
  }

  @Override
  public void initView() {
    // The option is checked before bindListeners attaches the change listener, so this first check
    // does not run the visibility switch, and the initial visibility comes from the layout.
    binding.rbEmail.setChecked(true);
    bindListeners();
  }

  public final void bindListeners() {
    // 返回
    binding.startImg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    // 邮箱 / 国际手机号切换
    binding.rgAuthMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_email) {
          binding.etEmail.setVisibility(View.VISIBLE);
          // INVISIBLE keeps the hidden field's space, so switching modes does not shift the
          // surrounding layout.
          binding.llPhoneComponent.setVisibility(View.INVISIBLE);
        } else {
          binding.etEmail.setVisibility(View.INVISIBLE);
          binding.llPhoneComponent.setVisibility(View.VISIBLE);
        }
      }
    });

    // 点击国家代码区域
    binding.areaCode.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showCountryCodeDialog();
      }
    });
  }

  public final void showCountryCodeDialog() {
    CountryCodeDialog dialog = new CountryCodeDialog(this, this::onCountrySelected);
    dialog.show();
  }

  private Unit onCountrySelected(CountryCode countryCode) {
    // The selected country's phone code replaces the area-code text; Unit is returned to fit the
    // dialog's callback type.
    binding.tvAreaCode.setText(countryCode.getPhoneCode());
    return Unit.INSTANCE;
  }
}
