/*
 * Bottom sheet form that collects a school, a major and an education level, then submits them
 * through the view model's addEducation. The result comes back asynchronously: the dialog observes
 * the view model's education save status for as long as it is shown. On Success, the returned id
 * is stored on the submitted EducationInfo, the entry is passed to the result callback and the
 * sheet closes. On Failure, a toast is shown and the sheet stays open. Any dismissal removes the
 * observer, resets the save status and drops the binding.
 */
package com.huawei.chaspark.ui.main.mine

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.huawei.chaspark.R
import com.huawei.chaspark.ui.main.mine.model.EducationInfo
import com.huawei.chaspark.ui.main.mine.viewModel.AccountSettingViewModel

import unnamed.DialogAccountAddEducationBinding
import unnamed.OptionPickerDialog
import unnamed.LoadResult
import unnamed.ToastUtils

/**
 * Bottom sheet dialog for adding an education entry.
 */
class AccountAddEducationDialog(
    context: Context,
    private val viewModel: AccountSettingViewModel,
    private val lifecycleOwner: LifecycleOwner,
    theme: Int = R.style.BottomSheetInputDialog
) : BottomSheetDialog(context, theme) {

    private var binding : DialogAccountAddEducationBinding? = null
    /**
     * This is the level sent if the user never opens the picker; a selection replaces it with the
     * picker index plus one, as a string.
     */
    private var educationLevel = "3"
    private var resultCallback : ((EducationInfo?) -> Unit)? = null

    private var dataObserver: Observer<Any?>? = null

    private var educationInfo : EducationInfo? = null

    init {
        val v = LayoutInflater.from(context)
        binding = DialogAccountAddEducationBinding.inflate(v, null, false)

        behavior?.setDraggable(false)
        behavior?.setState(3)
        behavior?.setPeekHeight(-1)

        binding?.root?.let { setContentView(it) }

        binding?.titleLayout?.setOnCloseClickListener {
            this.dismiss()
        }

        // Starts disabled because the major field is empty; only the major gates submission, while
        // the school may be blank.
        binding?.confirmButton?.isEnabled = false

        binding?.major?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Trimming means text made only of spaces keeps the button disabled and dimmed.
                val text : CharSequence? = s?.trim()
                binding?.confirmButton?.isEnabled = !(text.isNullOrEmpty())
                binding?.confirmButton?.alpha = if (!text.isNullOrEmpty()) 1.0f else 0.5f
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding?.confirmButton?.setOnClickListener{
            val school = binding?.school?.text?.toString()
            val major = binding?.major?.text?.toString()
            // The id is left empty here and filled in from the Success result in handleResult.
            educationInfo = EducationInfo(major, school, educationLevel,"")
            // The sheet stays open here; handleResult closes it once the save status reports
            // Success.
            educationInfo?.let { viewModel.addEducation(it) }
        }

        val array = context.resources.getStringArray(R.array.education_level)
        binding?.educationLevel?.setOnClickListener{
            val f = OptionPickerDialog(context)
            f.setOnOptionSelectedListener {
                // The picker index selects the label shown from the education_level array.
                binding?.educationLevel?.text = array[it]
                // Levels are stored 1-based
                setEducationLevel((it+1).toString())
            }
            f.show()
        }

        bindObservers(context)
    }

    private fun setEducationLevel(value: String){
        educationLevel = value
    }

    private fun handleResult(context: Context, result : LoadResult<Any>?){
        when(result){
            is LoadResult.Loading -> {
            }
            is LoadResult.Success -> {
                resultCallback?.let {
                    // Assumes Success carries the new id as a String; the id is written only when
                    // a callback has been set, but the dismiss below happens either way.
                    educationInfo?.id = result.data as String
                    it.invoke(educationInfo)
                }
                this.dismiss()
            }
            is LoadResult.Failure -> {
                // On Failure the sheet is not dismissed, so the user can press confirm again.
                ToastUtils.showToastRes(context, R.string.account_info_add_fail)
            }
            else -> {}
        }
    }

    private fun onDismissed(dialog : DialogInterface){
        release()
    }

    private fun bindObservers(context: Context){
        dataObserver = Observer {
            handleResult(context, it as LoadResult<Any>?)
        }
        dataObserver?.let {
            // Bound to lifecycleOwner, not to the dialog, so release has to remove the observer
            // explicitly on dismiss.
            viewModel.getEducationSaveStatusUnused().observe(lifecycleOwner,
                it
            )
        }

        setOnDismissListener {
            onDismissed(it)
        }
    }

    private fun release(){
        dataObserver?.let {
            viewModel.getEducationSaveStatusUnused().removeObserver(it)
            dataObserver = null
        }
        // The status is reset on every dismiss, whether it follows a Success, a Failure or the
        // user closing the sheet.
        viewModel.resetEducationSaveStatus()
        // Once the binding is null, any listener still firing becomes a no-op through the safe
        // calls.
        binding = null
    }

    /**
     * This must be set before a save succeeds, or the new entry is never reported to the caller.
     */
    fun setResultCallback(resultCallback : ((EducationInfo?) -> Unit)?){
        this.resultCallback = resultCallback
    }

}
