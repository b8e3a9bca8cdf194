/*
 * Binds one Environment row. The title comes from a string resource picked by the config, and the
 * subtitle is its API URL. The switch icon is lit only when EnvManager reports this item as the
 * current environment. Tapping the icon asks EnvManager to switch, and onItemClick runs from that
 * switch's completion callback.
 */
package com.huawei.chaspark.environment

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.huawei.chaspark.R
import unnamed.DelegateViewHolder
import unnamed.ItemDelegate

class EnvironmentSwitchItem(private val onItemClick: (() -> Unit)?) : ItemDelegate<Environment>() {
    override fun getLayoutId(): Int {
        return R.layout.item_enviroment_switch
    }

    override fun onBindViewHolder(
        holder: DelegateViewHolder,
        item: Environment,
        position: Int
    ) {
        holder.getView<TextView>(R.id.tv_title)?.text =
            holder.itemView.context.getString(item.config.env())
        holder.getView<TextView>(R.id.tv_sub_title)?.text =
            item.config.apiUrl

        val switchIv = holder.getView<AppCompatImageView>(R.id.iv_witch)
        // If another environment is current, this row gets the off icon.
        val openWit = EnvManager.currentEnvironment() == item
        switchIv?.setImageResource(
            when (openWit) {
                true -> {
                    R.drawable.ic_switch_light_on
                }

                false -> {
                    R.drawable.ic_switch_light_off
                }
            }
        )
        // The listener is set on every row, the current one included, so tapping an already lit
        // switch still calls switchEnvironment.
        switchIv?.setOnClickListener {
            EnvManager.switchEnvironment(item) {
                onItemClick?.invoke()
            }
        }
    }
}
