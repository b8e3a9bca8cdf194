/*
 * Login screen that will only request a login authorization code once the agreement checkbox is
 * ticked. On success it returns the code to the caller as the "authorize_code" extra with
 * RESULT_OK. Tapping login while the box is unticked opens a dialog: its agree button ticks the
 * box and starts the same request, and cancel only closes the dialog. The agreement text on the
 * screen and in the dialog is built the same way, by appending AgreementSpan pieces whose taps
 * call gotoDetail on this activity.
 */
package com.huawei.chaspark.login.huawei

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.huawei.chaspark.R
import com.huawei.chaspark.base.BaseActivity
import com.huawei.chaspark.base.BaseDialog
import com.huawei.chaspark.environment.EnvManager
import unnamed.ActivityHwLoginBinding
import unnamed.ContextUtils
import unnamed.LoginHelper

/**
 * 登陆页面
 */
class HWLoginActivity : BaseActivity<ActivityHwLoginBinding>() {
    /**
     * Holds the dialog most recently built by showAgreementDialog so that the agree and cancel
     * handlers can dismiss it. Each new dialog replaces the previous one.
     */
    var dialog: BaseDialog?=null
    private val loginHelper =  LoginHelper()

    override fun getLayoutId(): Int {
        return R.layout.activity_hw_login
    }

    override fun initData() {
    }

    override fun initView() {
        // Initialised before the click listeners are set, because fastLogin depends on this
        // helper.
        loginHelper.init(this)
        binding?.btnLogin?.setOnClickListener {
            onLoginClick(it)
        }
        // Appends to the text the view already holds, so calling this twice on one view would
        // duplicate the links.
        appendAgreementLinks(binding?.tvAgreement)
        binding?.btnBack?.setOnClickListener {
            onBackClick(it)
        }
    }

    /**
     * 拼接协议和隐私声明链接
     * */
    private fun appendAgreementLinks(tvAgree: TextView?) {
        // 拼接点击变色的span

        tvAgree?.append(createAgreementSpan("3", R.string.setting_user_agreement))
        // Separator between the first two links.
        tvAgree?.append("、")

        tvAgree?.append(createAgreementSpan("1", R.string.setting_user_agreement))

        tvAgree?.append(getString(R.string.setting_and))

        tvAgree?.append(createAgreementSpan("2", R.string.setting_privacy_statement))

        // Without LinkMovementMethod the spans are still drawn but their onClick never fires.
        tvAgree?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * One span covers the whole string. SPAN_EXCLUSIVE_EXCLUSIVE stops text inserted at either
     * edge from becoming part of the link.
     */
    private fun createAgreementSpan(agreementType: String, agreementNameRes: Int): SpannableString {
        val spannableString = SpannableString(getString(agreementNameRes))
        spannableString.setSpan(
            AgreementSpan(agreementType, this),
            0,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        return spannableString
    }

    /**
     * 点击登陆
     * */
    private fun onLoginClick(view: View?) {
        // A null binding is handled the same as an unticked box: both show the dialog.
        if(binding?.cbAgree != null && binding!!.cbAgree.isChecked) {
            //快速登陆
            fastLogin()
        }else{
            showAgreementDialog()
        }
    }

    private fun onBackClick(view: View?) {
        // Also reports RESULT_OK, but with no extras, so callers must check whether
        // "authorize_code" is present.
        setResult(RESULT_OK, Intent())
        finish()
    }

    /**
     * 弹出隐私协议框
     * */
    private fun showAgreementDialog() {
        val builder = BaseDialog.Builder(this)
        builder.setView(R.layout.dialog_agree_fast_login)
        builder.addViewOnClick(R.id.btn_agree) {
            onDialogAgreeClick(it)
        }
        builder.addViewOnClick(R.id.tv_cancel) {
            onDialogCancelClick(it)
        }
        // The dialog body gets the same set of links as the screen. If the view is not found, the
        // safe calls append nothing.
        appendAgreementLinks(builder.findViewById<TextView>(R.id.tv_content))
        dialog = builder.build()
        dialog?.show()
    }

    private fun onDialogAgreeClick(view: View?) {
        // Ticking the box means the next tap on login skips the dialog.
        binding?.cbAgree?.isChecked = true
        if(dialog?.isShowing ==true) {
            dialog?.dismissDialog()
        }
        fastLogin()
    }

    private fun onDialogCancelClick(view: View?) {
        if(dialog?.isShowing ==true) {
            dialog?.dismissDialog()
        }
    }

    private fun fastLogin() {
        showLoading()
        loginHelper.requestAuthCode(this) {
            hideLoading()
            // With an empty code only the loading indicator is hidden, and the screen stays open.
            if(it.length>0) {
                val intent = Intent()
                intent.putExtra("authorize_code", it)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * 点击协议帮助文档
     * */
    class AgreementSpan(
        val type: String,
        private val activity: HWLoginActivity
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            // Type "3" calls gotoDetail with empty strings. Types "1" and "2" build a URL instead.
            if ("3" == type) {
                activity.gotoDetail("", "", true)
            } else {
                var langUrl = ""
                if ("1" == type) {
                    langUrl = "#/terms"
                } else if ("2" == type) {
                    langUrl = "#/privacy-statement"
                }
                val destLang = "?lang=" + ContextUtils.getLanguage()

                val env = EnvManager.currentConfig()
                // For example, type "2" gives <baseUrl>#/privacy-statement?lang=<language>. Any
                // other type adds only the lang query after the base URL.
                val url = env.getBaseUrl() + langUrl +destLang
                activity.gotoDetail(url, "", true)
            }
        }

        override fun updateDrawState(textPaint: TextPaint) {
            super.updateDrawState(textPaint)
            // Set after super, so it overrides the default link colour and removes the underline.
            textPaint.color = activity.getColor(R.color.colorPrimary)
            textPaint.isUnderlineText = false
        }
    }

    companion object
}
