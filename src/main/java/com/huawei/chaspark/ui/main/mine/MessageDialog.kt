/*
 * Shows a configurable message dialog with a confirm button and an optional cancel button. Callers
 * set the public properties before showing it, and the lifecycle callbacks read them: onCreate
 * applies cancelable, onStart sizes the window, and onViewCreated fills in the texts and colors
 * and lays out the button row according to whether a cancel label exists. Either button runs its
 * callback and then dismisses the dialog.
 */
package com.huawei.chaspark.ui.main.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment

import com.huawei.chaspark.R

import unnamed.DensityUtils

class MessageDialog : DialogFragment() {

    var title: String? = null
    var message: String? = null
    var confirmText: String? = null
    var cancelText: String? = null
    /**
     * Zero means the button keeps the color from the layout; any other value is applied as a color
     * int.
     */
    var confirmTextColor: Int = 0
    var cancelTextColor: Int = 0
    var onConfirm: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    /**
     * The JvmName keeps the generated setter from clashing with DialogFragment.setCancelable. The
     * value takes effect only in onCreate, so it must be set before the dialog is shown.
     */
    @set:JvmName("setCancelableBeforeShow")
    var cancelable: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = cancelable
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_message, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // If the fragment has no context, the whole block returns, and the window keeps its
            // default size and background.
            val width = resources.displayMetrics.widthPixels - DensityUtils.dp2px(this@MessageDialog.context?: return, 100f)
            attributes = attributes.apply {
                this.width = width
                this.height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvMessage = view.findViewById<TextView>(R.id.tv_message)
        val btnCancel = view.findViewById<Button>(R.id.btn_cancel)
        val btnConfirm = view.findViewById<Button>(R.id.btn_confirm)
        val divider = view.findViewById<View>(R.id.v_divider)

        // A null or empty title or message hides its view, so no blank gap is left.
        tvTitle.text = title?: ""
        tvTitle.isVisible = !title.isNullOrEmpty()
        tvMessage.text = message?: ""
        tvMessage.isVisible = !message.isNullOrEmpty()

        confirmText?.let { btnConfirm.text = it }
        if (confirmTextColor != 0) {
            btnConfirm.setTextColor(confirmTextColor)
        }

        btnConfirm.setOnClickListener {
            onConfirmClicked(it)
        }

        // A null or empty cancelText removes the cancel button and the divider, which makes the
        // dialog confirm-only.
        if (!cancelText.isNullOrEmpty()) {
            btnCancel.isVisible = true
            btnCancel.text = cancelText
            if (cancelTextColor != 0) {
                btnCancel.setTextColor(cancelTextColor)
            }
            btnCancel.setOnClickListener {
                onCancelClicked(it)
            }

            // Confirm button sits to the end of the cancel button and shares the row with it
            (btnConfirm.layoutParams as ConstraintLayout.LayoutParams).apply {
                startToStart = View.NO_ID
                startToEnd = R.id.btn_cancel
                endToEnd = PARENT_ID
                horizontalWeight = 1f
            }
            // Reassigning the same params object makes the view request a new layout, so the
            // changed constraints take effect.
            btnConfirm.layoutParams = btnConfirm.layoutParams
        } else {
            btnCancel.isGone = true
            divider.isGone = true

            // Confirm button alone spans the parent
            (btnConfirm.layoutParams as ConstraintLayout.LayoutParams).apply {
                startToStart = PARENT_ID
                endToEnd = PARENT_ID
                startToEnd = View.NO_ID
                horizontalWeight = 0f
            }
            btnConfirm.layoutParams = btnConfirm.layoutParams
        }
    }

    /**
     * The callback runs before dismiss, while the dialog is still showing.
     */
    private fun onConfirmClicked(v: View) {
        onConfirm?.invoke()
        dismiss()
    }

    private fun onCancelClicked(v: View) {
        onCancel?.invoke()
        dismiss()
    }
}
