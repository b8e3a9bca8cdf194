package com.huawei.clouds.koocdp.sdk;

import org.json.JSONObject;

/**
 * 跟踪事件回调
 */
interface KoocdpTrackCallback {
    /**
     * 构建事件的公共属性
     */
    JSONObject collectProperties();
}
