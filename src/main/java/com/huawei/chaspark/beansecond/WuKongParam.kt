package com.huawei.chaspark.beansecond

import unnamed.DataModel
import unnamed.JsonKey

/**
 * Ip and port have no JsonKey, unlike the fields above.
 */
@DataModel
data class WuKongParam(
    @JsonKey("uid") var uid:String?,
    @JsonKey("wuKongToken") var wuKongToken:String?,
    @JsonKey("tcpAddr") var address :String?,
    var ip:String?,
    var port:String?,
)
