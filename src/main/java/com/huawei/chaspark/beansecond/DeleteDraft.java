/*
 * Carries a single list of content id strings and nothing else.
 */
package com.huawei.chaspark.beansecond;

import java.util.List;

public class DeleteDraft {
    public List<String> contentIds; //内容id
}
