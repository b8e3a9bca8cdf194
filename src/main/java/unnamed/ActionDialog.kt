/*
 * Builds a single delete row in code and calls deleteJob on tap. The outcome comes from the view
 * model's job delete status, observed while the sheet exists. Success runs the listener set
 * through setOnAction and dismisses the sheet. Failure shows a network toast and leaves the sheet
 * open. On dismiss the observer is detached and the status reset.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.huawei.chaspark.R
import com.huawei.chaspark.ui.main.mine.model.JobInfo
import com.huawei.chaspark.ui.main.mine.viewModel.AccountSettingViewModel

/**
 * Bottom sheet for one job entry of the user's card: its delete action removes the entry on
 * the server, and once that succeeds the action listener runs and the sheet closes.
 */
class ActionDialog(
    context: Context,
    private val item: JobInfo,
    private val viewModel: AccountSettingViewModel,
    private val lifecycleOwner: LifecycleOwner
) : BottomSheetDialog(context) {

    private var actionListener: (() -> Unit)? = null

    /**
     * A single observer instance, so the same object can be removed on dismiss.
     */
    private val statusObserver = Observer<LoadResult<Any>?> { handleResult(it) }

    init {
        // 16dp converted to pixels, used as the row's padding on all sides.
        val padding = DensityUtils.dpToPx(context, 16f)
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        val deleteView = AppCompatTextView(context)
        deleteView.setText(R.string.publish_delete)
        deleteView.gravity = Gravity.CENTER
        deleteView.setPadding(padding, padding, padding, padding)
        // Each tap sends another delete request for the same entry.
        deleteView.setOnClickListener { viewModel.deleteJob(item) }
        content.addView(deleteView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT))
        setContentView(content)
        // The observer is tied to lifecycleOwner, so it also stops when that owner is destroyed,
        // even if the sheet is never dismissed.
        viewModel.getJobDeleteStatusUnused().observe(lifecycleOwner, statusObserver)
        // The stored result is cleared on close so another sheet does not replay it.
        setOnDismissListener {
            viewModel.getJobDeleteStatusUnused().removeObserver(statusObserver)
            viewModel.resetJobDeleteStatus()
        }
    }

    fun setOnAction(listener: (() -> Unit)?) {
        actionListener = listener
    }

    private fun handleResult(result: LoadResult<Any>?) {
        when (result) {
            is LoadResult.Success -> {
                // The listener runs before the sheet closes, while the observer is still attached.
                actionListener?.invoke()
                dismiss()
            }
            is LoadResult.Failure -> ToastUtils.showToastRes(context, R.string.home_no_net_work)
            else -> {}
        }
    }
}
