/*
 * Shows a permission-denied tip whose button works only when a recommendation column exists.
 * initView scans the sorted tabs from ColumnListManager. The first tab with column type
 * "recommendation" wires the button to post BusEvent 10005 on the default EventBus. If no tab
 * matches, the button is hidden.
 */
package com.huawei.chaspark.base;

import android.view.View;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.ColumnList;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.util.ColumnListManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PermissionDeniedTipFragment extends BaseFragment {

    public static PermissionDeniedTipFragment newInstance() {
        return new PermissionDeniedTipFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_permissiondenied;
    }

    @Override
    public void initView(View rootView) {
        rootView.setVisibility(View.VISIBLE);
        List<ColumnList> sortedTabs = ColumnListManager.getSortedTabs();
        for (ColumnList tab : sortedTabs) {
            if ("recommendation".equals(tab.getColumnType())) {
                rootView.findViewById(R.id.btn_permissiondenied).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new BusEvent(10005, ""));
                    }
                });
                // Returning here skips the hide step below, and a single listener is installed
                // even if several tabs match.
                return;
            }
        }
        rootView.findViewById(R.id.btn_permissiondenied).setVisibility(View.GONE);
    }

    @Override
    public void initData() {
    }
}
