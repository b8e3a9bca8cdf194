/*
 * Renders an EducationInfo row for an ItemDelegate-based list. Binding fills the content text and
 * left label and sets a row click. The click opens EducationEditDialog with the shared view model
 * and lifecycle owner, and saving there calls callback.
 */
package com.huawei.chaspark.ui.main.mine

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.huawei.chaspark.R
import com.huawei.chaspark.ui.main.mine.model.EducationInfo
import com.huawei.chaspark.ui.main.mine.viewModel.AccountSettingViewModel
import com.huawei.chaspark.ui.main.mine.widget.AccountSettingItem
import unnamed.DelegateViewHolder
import unnamed.EducationEditDialog
import unnamed.ItemDelegate

//展示学历信息
class EducationInfoItem(
    private val viewModel: AccountSettingViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val callback: ((EducationInfo) -> Unit)?
) : ItemDelegate<Any>() {
    fun bindEducationInfo(
        holder: DelegateViewHolder,
        item: EducationInfo,
        position: Int
    ) {
        // This runs on every bind, before getDisplayName is read.
        item.initAcademic(holder.itemView.context)
        holder.getView<TextView>(R.id.tv_content)
            ?.run { text = item.getDisplayName() }
        holder.getView<AccountSettingItem>(R.id.as_item)?.setLeftText(item.school)
        holder.rootView.setOnClickListener { itemView -> onItemClick(item, itemView) }
    }

    // 当前 Item 对应的布局
    override fun getLayoutId(): Int {
        return R.layout.item_account_info
    }


    private fun onItemClick(item: EducationInfo, itemView: View) {
        EducationEditDialog(
            context = itemView.context,
            item,
            viewModel,
            lifecycleOwner
        )
            .apply {
                // The listener passes on item, the object this row was bound with, not the i
                // argument the dialog supplies.
                setOnSaveListener { i: EducationInfo ->
                    callback?.invoke(item)
                }
            }.show()
    }

    // Item 的视图绑定
    override fun onBindViewHolder(holder: DelegateViewHolder, item: Any?, position: Int) {
        // The cast assumes only EducationInfo items reach this delegate. Any other type throws.
        bindEducationInfo(holder, item as EducationInfo, position)
    }
}
