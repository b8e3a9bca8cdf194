/*
 * Shows a non-draggable bottom sheet built from DialogAccountAddJobBinding, whose confirm button
 * is enabled only while the company name has non-blank text. Confirm builds a JobInfo and calls
 * addJob. The outcome arrives through the view model's job save status LiveData, observed from
 * construction. Success hands the entry to the result callback and closes the sheet, while failure
 * shows a toast and keeps it open. Closing the sheet in any way runs release, which detaches the
 * observer and resets the status.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.huawei.chaspark.R
import com.huawei.chaspark.ui.main.mine.model.JobInfo
import com.huawei.chaspark.ui.main.mine.viewModel.AccountSettingViewModel

/**
 * Bottom sheet dialog for adding a job entry: company, industry and job. The entry is saved
 * through the view model; on success the callback gets it with the id the server gave it.
 */
class AccountAddJobDialog(
    context: Context,
    private val viewModel: AccountSettingViewModel,
    private val lifecycleOwner: LifecycleOwner,
    theme: Int = R.style.BottomSheetInputDialog
) : BottomSheetDialog(context, theme) {

    /**
     * Set to null on release. The listeners reach the views only through it, so after release they
     * do nothing.
     */
    private var binding: DialogAccountAddJobBinding? = null
    private var resultCallback: ((JobInfo?) -> Unit)? = null
    /**
     * Kept so that release can remove exactly this observer.
     */
    private var dataObserver: Observer<LoadResult<Any>?>? = null
    /**
     * The entry last sent. The success handler writes the server id into it before handing it on.
     */
    private var jobInfo: JobInfo? = null

    init {
        binding = DialogAccountAddJobBinding.inflate(LayoutInflater.from(context), null, false)

        behavior.isDraggable = false
        behavior.state = 3
        behavior.peekHeight = -1

        binding?.root?.let { setContentView(it) }

        binding?.titleLayout?.setOnCloseClickListener {
            this.dismiss()
        }

        // Starts disabled because the company name starts empty, and the watcher below turns it
        // on.
        binding?.confirmButton?.isEnabled = false

        binding?.companyName?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A company name of only whitespace counts as empty.
                val text: CharSequence? = s?.trim()
                binding?.confirmButton?.isEnabled = !(text.isNullOrEmpty())
                binding?.confirmButton?.alpha = if (!text.isNullOrEmpty()) 1.0f else 0.5f
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding?.confirmButton?.setOnClickListener {
            val companyName = binding?.companyName?.text?.toString()
            val industry = binding?.industry?.text?.toString()
            val job = binding?.job?.text?.toString()
            jobInfo = JobInfo(companyName, industry, "", job)
            // Each tap builds a new entry and sends it. The sheet stays open until the save status
            // answers.
            jobInfo?.let { viewModel.addJob(it) }
        }

        bindObservers(context)
    }

    private fun handleResult(context: Context, result: LoadResult<Any>?) {
        when (result) {
            is LoadResult.Success -> {
                // Without a callback the sheet still closes, but the id is not copied.
                resultCallback?.let {
                    jobInfo?.id = (result.data as JobInfo).id
                    it.invoke(jobInfo)
                }
                this.dismiss()
            }
            is LoadResult.Failure -> {
                // The sheet stays open with its input, so the user can try again.
                ToastUtils.showToastRes(context, R.string.account_info_add_fail)
            }
            else -> {}
        }
    }

    private fun onDismissed(dialog: DialogInterface) {
        release()
    }

    private fun bindObservers(context: Context) {
        val observer = Observer<LoadResult<Any>?> { handleResult(context, it) }
        dataObserver = observer
        // LiveData hands a new observer its latest value, so a status left over from an earlier
        // save would fire at once, and release resets it for that reason. The observer is tied to
        // lifecycleOwner, so it also stops when that owner is destroyed.
        viewModel.getJobSaveStatusUnused().observe(lifecycleOwner, observer)
        // A dialog keeps a single dismiss listener. A caller that sets its own replaces this one,
        // and release then never runs.
        setOnDismissListener {
            onDismissed(it)
        }
    }

    /**
     * Removes the observer and clears the stored result so a later dialog on the same view model
     * does not replay an old success or failure.
     */
    private fun release() {
        dataObserver?.let {
            viewModel.getJobSaveStatusUnused().removeObserver(it)
            dataObserver = null
        }
        viewModel.resetJobSaveStatus()
        binding = null
    }

    fun setResultCallback(resultCallback: ((JobInfo?) -> Unit)?) {
        this.resultCallback = resultCallback
    }
}
