package com.huawei.chaspark.beansecond

import unnamed.DataModel
import com.google.gson.annotations.SerializedName

/**
 * Ip and port have no JsonKey, unlike the fields above.
 */
@DataModel
data class WuKongParam(
    @SerializedName("uid") var uid:String?,
    @SerializedName("wuKongToken") var wuKongToken:String?,
    @SerializedName("tcpAddr") var address :String?,
    var ip:String?,
    var port:String?,
)
