/*
 * Two public fields with no accessors; each stays null until written.
 */
package com.huawei.chaspark.ui.puzzle.bean;

/**
 * Answer to posting a puzzle: the ids under which the server keeps it.
 */
public class PuzzleResult {
    public String contentId;

    public String id;
}
