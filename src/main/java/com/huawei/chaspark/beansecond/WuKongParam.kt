/*
 * Holds connection details: a uid, a token and a TCP address from JSON, plus ip and port, which
 * Gson maps by their own names.
 */
package com.huawei.chaspark.beansecond

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class WuKongParam(
    @SerializedName("uid") var uid:String?,
    @SerializedName("wuKongToken") var wuKongToken:String?,
    @SerializedName("tcpAddr") var address :String?,
    var ip:String?,
    var port:String?,
)
