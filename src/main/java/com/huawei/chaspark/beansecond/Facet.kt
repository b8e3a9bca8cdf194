/*
 * Groups filter values where every field may be null: assignee and inventor are lists of FacetItem
 * name and count pairs, and every other field is a single string.
 */
package com.huawei.chaspark.beansecond

/**
 * The ipc and cpc fields each come in four levels: section, class, sub-class and main group.
 */
data class Facet(
    val assignee: List<FacetItem>?,
    val inventor: List<FacetItem>?,
    val currentAssignee: String?,
    val originalAssignee: String?,
    val stdOriginalAssignee: String?,
    val applicationYear: String?,
    val publicationYear: String?,
    val ancsType: String?,
    val authority: String?,
    val patentType: String?,
    val ipcSection: String?,
    val ipcClass: String?,
    val ipcSubClass: String?,
    val ipcMainGroup: String?,
    val cpcSection: String?,
    val cpcClass: String?,
    val cpcSubClass: String?,
    val cpcMainGroup: String?
)
