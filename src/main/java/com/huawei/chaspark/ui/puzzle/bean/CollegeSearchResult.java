/*
 * Plain holder for one college content search hit; every field is a public string and the class
 * has no logic.
 */
package com.huawei.chaspark.ui.puzzle.bean;

/**
 * 类描述：college内容搜索出来的搜索结果
 */
public final class CollegeSearchResult {
    public String keyword;
    
    public String id;
    
    public String searchText;
    
    public String collegeName;
    
    public String personNames;
}
