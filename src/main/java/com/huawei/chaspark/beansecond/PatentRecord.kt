package com.huawei.chaspark.beansecond

//年度专利文档数据
data class PatentRecord(
    val pn: String? = null,
    val title: String? = "",
    val inventor: String? = "",
    val pbdt: String? = null, //公开日期
    val countrys: String? = null,//国家
    val currentAssignee: String = "", //专利权人
    val firstPriorityDate: String? = null, //优先权日
    val abstracts: String? = null, //摘要
    val apdt: String? = "",  //申请日
    val apno: String? = "",  //申请号
    val oneSummary: String? = null, //一句话摘要
    val inpadocFamily: List<InpadocFamily>? = listOf(), //年度专利文档数据中的Inpadoc-family
    val patentId: String? = "",//专利ID
    val firstInventor: String? = "",//第一发明人
    val firstAssignee: String? = "",//第一申请人
    val originalAssignee: String? = "", //专利申请权人
    val firstPriorityNumber: List<String>? = null, //优先权号
    val origin: String? = "",  // 数据来源
    val isEmptyView: Boolean = false
)
