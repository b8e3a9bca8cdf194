/*
 * Hosts a ColumnHostFragment of type "shine" in fragment_container; initData does nothing.
 */
package com.huawei.chaspark.ui.main.home.challenge;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;

public class SparkShineListActivity extends BaseActivity<Object> {
    @Override
    public int getLayoutId() {
        return R.layout.activity_spark_shine_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        ColumnHostFragment challengeHostFragment = ColumnHostFragment.createWithType("shine");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, challengeHostFragment).commit();

    }


}
