/*
 * Runs a dialog where the user enters a verification code and confirms unbinding an account.
 * Sending a code and confirming both go through the activity-scoped AccountSettingViewModel. The
 * two status streams observed in initData decide what happens next: a code success starts a
 * 60-second countdown on the resend button, and an unbind success reports the type and dismisses.
 * Either failure shows a no-network toast.
 */
package com.huawei.chaspark.ui.main.mine

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.huawei.chaspark.R
import com.huawei.chaspark.login.LoginManager
import com.huawei.chaspark.ui.main.mine.viewModel.AccountSettingViewModel
import unnamed.DialogConfirmUnboundBinding
import unnamed.LoadResult
import unnamed.ToastUtils
import unnamed.DensityUtils

/**
 * Asks for a verification code to confirm unbinding the given account type. On success it reports
 * the type through unBindSuccess and closes. The defaults give the no-argument constructor the
 * framework uses to re-create the dialog (rotation, process restore); the type then comes back
 * from the arguments, but unBindSuccess does not, so a re-created dialog reports nothing.
 */
class AccountConfirmUnboundDialog(
    type: BindType? = null,
    private val unBindSuccess: (BindType) -> Unit = {}
) :
    DialogFragment() {
    init {
        // putSerializable needs BindType to be Serializable. Setting arguments here, before the
        // fragment is attached, is what lets the type getter read the value back.
        type?.let { arguments = Bundle().apply { putSerializable("type", it) } }
    }

    // The type is read from the arguments on every access, not cached. requireArguments throws if
    // no arguments were set, and the cast throws if the key is absent, so the dialog must first be
    // built with a non-null type.
    private val type: BindType
        get() = requireArguments().getSerializable("type") as BindType

    // This view model is shared with the host activity, so its state outlives this dialog.
    private val viewModel: AccountSettingViewModel by activityViewModels()

    // The binding is non-null only between onCreateView and onDestroyView, which is why every use
    // goes through ?.
    var mBinding: DialogConfirmUnboundBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = DialogConfirmUnboundBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model lives longer than this dialog, so its verify and bind status is reset
        // when this view goes away.
        viewModel.resetVerifyAndBindStatus()
        mBinding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            val dm = resources.displayMetrics
            val width = dm.widthPixels
            val params = attributes
            // This return exits onStart itself, because run is inline. With no context, neither
            // the width nor the transparent background is applied.
            val context = this@AccountConfirmUnboundDialog.context ?: return
            // The window is 24dp narrower than the screen. For example, if dp2px gives 72 on a
            // 1080-pixel-wide screen, the width is 1008.
            params.width = width - DensityUtils.dp2px(context, 24f)
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = params
            // The transparent window background lets the layout's own background define how the
            // dialog looks.
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userInfo = LoginManager.getInstance().getUserCardInfo()
        mBinding?.tvPhone?.run {
            // The mobile number is preferred, and the email is shown only when the number is null
            // or empty. The same test picks the authorize label below.
            text = if (userInfo?.mobileNumber.isNullOrEmpty()) {
                userInfo?.email
            } else userInfo?.mobileNumber
        }
        mBinding?.run {
            tvConfirm.isEnabled = false
            tvUnboundTip.text = getString(type.stringId)
            tvAuthorizeMethod.text = if (userInfo?.mobileNumber.isNullOrEmpty()) {
                getString(R.string.account_email_authorize)
            } else getString(R.string.account_phone_authorize)
            tvConfirm.setOnClickListener {
                onConfirmClick(it)
            }

            etVerifyCode.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Confirm can be used only while the code field has text. Alpha 1 or 0.5
                    // mirrors the enabled state.
                    if (!s.isNullOrEmpty()) {
                        mBinding?.tvConfirm?.let { tvConfirm ->
                            tvConfirm.isEnabled = true
                            tvConfirm.alpha = 1F
                        }

                    } else {
                        mBinding?.tvConfirm?.let { tvConfirm ->
                            tvConfirm.isEnabled = false
                            tvConfirm.alpha = 0.5F
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }

            })
            tvCancel.setOnClickListener { v: View? -> onCancelClick(v) }
            tvGetCode.setOnClickListener { v: View? -> onResendClick(v) }
        }
        initData()
    }

    private fun onConfirmClick(view: View?) {
        val code = mBinding?.etVerifyCode?.text?.toString()
        // The code is null if the binding is gone. The outcome does not come back from this call
        // but through getBindStatusUnused.
        viewModel.bindAccountWithCode(code, type)
    }

    private fun onCancelClick(view: View?) {
        dismiss()
    }

    private fun onResendClick(view: View?) {
        viewModel.sendVerifyCode()
    }

    private fun initData() {
        // These observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.getVerifyStatusUnused().observe(viewLifecycleOwner) {
            when (it) {
                is LoadResult.Loading -> {

                }

                is LoadResult.Failure -> {
                    ToastUtils.showToastRes(context, R.string.home_no_net_work)
                }

                is LoadResult.Success -> {
                    // With 42 seconds left, the button reads "42s" followed by the after-60
                    // string. At zero it shows the get-again text and becomes clickable again.
                    CountDownUtil.startCountDown(
                        scope = viewLifecycleOwner.lifecycleScope,
                        textView = mBinding?.tvGetCode,
                        onTick = { remain -> "${remain}s" + context?.getString(R.string.account_get_verify_code_after_60) }
                        ,
                        totalSeconds = 60,
                        onFinishText = context?.getString(R.string.account_get_verify_code_again)
                            .toString()
                    )
                }

                else -> {}
            }
        }
        viewModel.getBindStatusUnused().observe(viewLifecycleOwner) {
            when (it) {
                is LoadResult.Loading -> {

                }

                is LoadResult.Success -> {
                    unBindSuccess.invoke(type)
                    dismiss()
                }

                is LoadResult.Failure -> {
                    ToastUtils.showToastRes(context, R.string.home_no_net_work)
                }

                else -> {}
            }
        }
    }


}
