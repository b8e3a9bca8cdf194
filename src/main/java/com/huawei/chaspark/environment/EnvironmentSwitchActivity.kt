/*
 * Shows a list of five backend environments and lets the user pick one. Each row is drawn by
 * EnvironmentSwitchItem, and EnvManager does the actual switch. Once a switch completes, the row's
 * callback redraws the list. It then shows a dialog that cannot be dismissed, and its only button
 * closes every activity and ends the process.
 */
package com.huawei.chaspark.environment

import androidx.appcompat.app.AlertDialog
import com.huawei.chaspark.R
import com.huawei.chaspark.base.BaseActivity
import kotlin.system.exitProcess
import unnamed.ActivityEnviromentSwitchBinding
import unnamed.ActivityStack
import unnamed.MultiTypeAdapter

class EnvironmentSwitchActivity : BaseActivity<ActivityEnviromentSwitchBinding>() {

    private val adapter = MultiTypeAdapter.create()

    override fun getLayoutId(): Int {
        return R.layout.activity_enviroment_switch
    }

    override fun initView() {
        binding?.topBinding?.tvTitle?.text = getString(R.string.environment_switch_title)
        binding?.topBinding?.ivBack?.setOnClickListener {
            finish()
        }
        // The callback runs only after EnvManager finishes the switch. Redrawing moves the lit
        // switch icon to the newly current environment before the dialog covers the screen.
        adapter.register(Environment::class.java, EnvironmentSwitchItem { // onSwitched
            adapter.notifyDataSetChanged()
            // 退出应用
            AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(R.string.environment_switch_tip)
                .setPositiveButton(R.string.common_btn_confirm) { dialog, _ ->
                    dialog.dismiss()
                    // All activities tracked by ActivityStack are finished first, then the process
                    // exits with status 0, so no screen is left running.
                    ActivityStack.getInstance().finishAll()
                    exitProcess(0)
                }
                .show()
        })
        binding?.recyclerView?.adapter = adapter
        // The order of this list is the order of the rows on screen.
        adapter.setItems(
            listOf(
                Environment.PRD,
                Environment.MAGIC,
                Environment.PRE,
                Environment.UAT,
                Environment.ICSL,
            )
        )
        adapter.notifyDataSetChanged()
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding is cleared after the base class has run its own teardown.
        binding = null
    }
}
