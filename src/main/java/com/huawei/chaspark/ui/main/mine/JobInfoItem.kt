/*
 * Binds a JobInfo row in a delegate-based list and opens an ActionDialog when the row is tapped.
 * The dialog receives the shared viewModel and lifecycleOwner, and its action callback passes the
 * tapped item to the optional onItemClick.
 */
package com.huawei.chaspark.ui.main.mine

import android.view.View
import android.widget.TextView

import com.huawei.chaspark.R
import com.huawei.chaspark.ui.main.mine.model.JobInfo
import com.huawei.chaspark.ui.main.mine.viewModel.AccountSettingViewModel
import com.huawei.chaspark.ui.main.mine.widget.AccountSettingItem

import unnamed.ActionDialog
import unnamed.DelegateViewHolder
import unnamed.ItemDelegate
import androidx.lifecycle.LifecycleOwner
class JobInfoItem(
    private val viewModel: AccountSettingViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val onItemClick: ((JobInfo) -> Unit)?
) : ItemDelegate<Any>() {

    /**
     * The adapter must route only JobInfo items to this delegate; any other type fails the cast
     * with a ClassCastException.
     */
    override fun onBindViewHolder(holder: DelegateViewHolder, item: Any, position: Int) {
        bindItem(holder, item as JobInfo, position)
    }

    private fun bindItem(holder: DelegateViewHolder, item: JobInfo, position: Int) {
        holder.getView<TextView>(R.id.tv_content)?.text = item.getDisplayName()
        holder.getView<AccountSettingItem>(R.id.as_item)?.setLeftText(item.companyName)

        // The listener is set again on every bind, so a recycled row opens the dialog for its
        // current item.
        holder.rootView.setOnClickListener { showActionDialog(item, it) }
    }

    override fun getLayoutId(): Int = R.layout.item_account_info

    private fun showActionDialog(item: JobInfo, view: View) {
        ActionDialog(view.context, item, viewModel, lifecycleOwner)
            .apply { setOnAction { onItemClick?.invoke(item) } }
            .show()
    }
}
