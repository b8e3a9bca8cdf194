package com.huawei.chaspark.beansecond

import unnamed.DataModel
import unnamed.JsonKey

/**
 * Order is kept as a nullable string, so sorting by it compares text, not numbers.
 */
@DataModel
data class SubColumnNew(
    @JsonKey("titleZh")var titleZh:String?,
    @JsonKey("titleEn")var titleEn:String?,
    @JsonKey("order")var order:String?,
    @JsonKey("subColumnType")var subColumnType:String?,
   )
