/*
 * Base for the page that PuzzleBaseActivity.openNextPage opens. onCreate loads the passed content
 * into the view model before super.onCreate. The page reports back either with setResultOk, which
 * makes the opening page finish, or with setCancelResult, which returns the content and flags for
 * onEditResult to restore.
 */
package com.huawei.chaspark.ui.puzzle;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.ui.puzzle.bean.PuzzleContent;

import unnamed.PuzzleViewModel;

public abstract class PuzzleBaseNextActivity<T> extends BaseActivity<T> {

    /**
     * A single intent reused for every cancel result; each call to setCancelResult overwrites its
     * extras.
     */
    public final Intent resultIntent = new Intent();
    public boolean fromPublished;

    /**
     * 读取Intent数据并设置ViewModel状态
     */
    private void readIntentData() {
        // Reads the keys that openNextPage writes. The agreement flag and fromPublished are set
        // even when no draft was passed.
        PuzzleViewModel viewModel = getPuzzleViewModel();
        if (viewModel == null) {
            return;
        }

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // 设置同意条款状态
        viewModel.setAgreementChecked(intent.getBooleanExtra("is_agree", false));

        // 读取fromPublished标志
        fromPublished = intent.getBooleanExtra("from_published", false);

        // 从Intent获取PuzzleContent
        PuzzleContent draft = intent.getParcelableExtra("puzzle_draft");
        if (draft == null) {
            return;
        }

        // 从Intent获取谜题名称
        String puzzleName = intent.getStringExtra("puzzle_name");

        // 提取和设置ID
        String puzzleContentId = draft.contentId;
        viewModel.setPuzzleContentId(puzzleContentId);

        // 提取和设置名称
        viewModel.setSubTitle(puzzleName);

        // 恢复内容到ViewModel
        viewModel.restoreContent(draft);
        // 内容恢复后进行初始化
        viewModel.initFromIntent();
    }

    /**
     * 设置成功结果并返回给调用者
     */
    public final void setResultOk() {
        // No data intent is attached, so the opening page relies only on the result code and
        // finishes itself.
        setResult(RESULT_OK);
    }

    /**
     * 获取此组件的PuzzleViewModel
     *
     * @return 此Activity使用的PuzzleViewModel，若无则返回null
     */
    public abstract PuzzleViewModel getPuzzleViewModel();

    /**
     * 初始化视图
     */
    public abstract void initViews();

    /**
     * 将当前状态保存为草稿
     */
    public final void saveDraft() {
        PuzzleViewModel viewModel = getPuzzleViewModel();
        if (viewModel == null) {
            return;
        }

        viewModel.saveDraft();
    }

    /**
     * 配置取消结果Intent，包含PuzzleContent以便数据恢复
     */
    public final void setCancelResult() {
        PuzzleViewModel viewModel = getPuzzleViewModel();
        // With no view model the intent carries no extras. onEditResult then resets the agreement
        // to false and restores nothing, because the draft is null.
        if (viewModel != null) {
            PuzzleContent puzzleContent = viewModel.getPuzzleContent();
            resultIntent.putExtra("is_agree", viewModel.isAgreementChecked());
            resultIntent.putExtra("puzzle_draft", puzzleContent);
            resultIntent.putExtra("puzzle_draft_unsaved", viewModel.hasUnsavedChanges());
        }
        setResult(RESULT_CANCELED, resultIntent);
    }

    @Override
    public void initData() {
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        readIntentData();
        super.onCreate(savedInstanceState);
    }

}
