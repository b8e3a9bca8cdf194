/*
 * Holds a list of TechnicalChallengeViewModel2.NavigatorItem values as one data object.
 */
package com.huawei.chaspark.beansecond

import com.huawei.chaspark.ui.main.home.challenge.TechnicalChallengeViewModel2

data class ButtonEntranceData(
    val list: List<TechnicalChallengeViewModel2.NavigatorItem>
)
