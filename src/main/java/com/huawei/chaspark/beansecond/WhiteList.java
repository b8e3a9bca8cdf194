/*
 * Gson-mapped white domain list. getList returns the strings stored under the "value" key of the
 * first entry's ext.
 */
package com.huawei.chaspark.beansecond;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class WhiteList {

    public static class ChaosData {
        private Ext ext;

        private ChaosData() {
        }

        public static Ext getExt(ChaosData data) {
            return data.ext;
        }
    }

    public static class Ext {
        @SerializedName("value")
        private List<String> list;

        private Ext() {
        }

        public static List getList(Ext ext) {
            return ext.list;
        }
    }

    @SerializedName("white_domain_list")
    private List<ChaosData> chaosDataList;

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    // Only the first entry of the white domain list is used
    public List<String> getList() {
        // Returns an immutable empty list when the outer list is null or empty, the first entry is
        // null, its ext is null, or its value list is null or empty. Otherwise it returns the same
        // list instance held by Ext, for example ["a","b"] from ext {value:["a","b"]}.
        if (isNullOrEmpty(chaosDataList)) {
            return Collections.emptyList();
        }
        ChaosData data = chaosDataList.get(0);
        return data == null || ChaosData.getExt(data) == null
                || isNullOrEmpty(Ext.getList(ChaosData.getExt(data))) ? Collections.emptyList() : Ext.getList(ChaosData.getExt(data));
    }
}
