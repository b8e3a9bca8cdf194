/*
 * Watches the add-nickname input. It keeps the text within a display length of 16 and shows an
 * "n/16" counter. For lengths 4 to 16 it asks the server whether the name is available and writes
 * the answer into fragment.nameStatus, which submitNickname requires to be "0".
 */
package com.huawei.chaspark.ui.main.mine;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseResultEntity;

import unnamed.ApiClientFactory;
import unnamed.MineApi;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import unnamed.StringUtils;
import unnamed.ToastUtils;

public class NicknameWatcher implements TextWatcher {
    private final MineFragment fragment;
    private final AppCompatEditText editText;
    private final AppCompatTextView countView;
    /**
     * Holds the latest text; afterTextChanged overwrites it before reading it.
     */
    private CharSequence lastText;

    public NicknameWatcher(MineFragment fragment, AppCompatEditText editText, AppCompatTextView countView) {
        this.fragment = fragment;
        this.editText = editText;
        this.countView = countView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastText = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        lastText = editable;
        int selectionStart = this.editText.getSelectionStart();
        int selectionEnd = this.editText.getSelectionEnd();
        // Over 16, the character just before the cursor is removed and the text is set back. That
        // setText runs this watcher again with the shorter text.
        if (StringUtils.getDisplayLength(lastText.toString()) > 16) {
            editable.delete(selectionStart - 1, selectionEnd);
            this.editText.setText(editable);
            this.editText.setSelection(editable.length());
        }
        if (editable.length() > 0) {
            countView.setText(StringUtils.getDisplayLength(lastText.toString()) + "/16");
        } else {
            countView.setText("");
        }
        // Every in-range edit sends a check, and a failed check leaves nameStatus unchanged.
        if (StringUtils.getDisplayLength(lastText.toString()) >= 4 && StringUtils.getDisplayLength(lastText.toString()) <= 16) {
            ((MineApi) ApiClientFactory.INSTANCE.create(MineApi.class)).checkNickname(lastText.toString()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onNicknameChecked(result), throwable -> { });
        }
    }

    private void onNicknameChecked(BaseResultEntity<String> result) {
        // The answer can arrive after the fragment is detached, when getString would throw, so it
        // is dropped.
        if (!fragment.isAdded()) {
            return;
        }
        if (result.getCode().equals("0")) {
            fragment.nameStatus = result.getCode();
        } else {
            // Any code other than "0" blocks submitting until a later check succeeds.
            fragment.nameStatus = "";
            ToastUtils.showShortToast(fragment.getActivity(), fragment.getString(R.string.mine_nickname_exists));
        }
    }
}
