/*
 * Reports the mobile country code to the page through window.cswAppCallbackMCC. getMccCode takes
 * the SIM operator string when it is non-empty, otherwise falls back to the network operator, and
 * keeps its first three characters. With no TelephonyManager, or no value from either source, the
 * page receives an empty string.
 */
package com.huawei.chaspark.webview.plugin.entry;

import android.telephony.TelephonyManager;

import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;

public final class MobileMCC extends SingleEntryJsFunction {

    public final ActivityHost container;

    public final String url;

    public MobileMCC(ActivityHost container, String url) {
        super(container, url);
        this.container = container;
        this.url = url;
    }


    @Override
    public String getFunctionName() {
        return "getMobileMCC";
    }

    @Override
    public void handle(ActivityHost host, JSONObject jsonObject, String callbackName) {
        container.runScript("window.cswAppCallbackMCC("+ "'" +
                getMccCode()  + "')");
    }

    public final String getMccCode() {
        String mccCode = null;
        // "phone" is the telephony service name; the instanceof check below turns any other result
        // into a null manager.
        Object systemService = container.getActivity().getSystemService("phone");
        boolean isTelephony = systemService instanceof TelephonyManager;
        TelephonyManager manager;
        if (isTelephony) {
            manager = (TelephonyManager)systemService;
        } else {
            manager = null;
        }

        CharSequence simOperator;
        if (manager != null) {
            simOperator = manager.getSimOperator();
        } else {
            simOperator = null;
        }

        String result = "";
        if (simOperator != null && simOperator.length() != 0) {
            if (manager != null) {
                mccCode = manager.getSimOperator();
            }
            if (mccCode != null) {
                result = mccCode;
            }

        } else {
            if (manager != null) {
                mccCode = manager.getNetworkOperator();
            }
            if (mccCode != null) {
                result = mccCode;
            }
        }

        // MCC 为运营商代码的前三位
        if (result.length() > 3) {
            // For an operator string such as "46001" this yields "460"; a string of three
            // characters or fewer, including empty, is returned unchanged.
            result = result.substring(0, 3);
            return result;
        }
        return result;
    }

}
