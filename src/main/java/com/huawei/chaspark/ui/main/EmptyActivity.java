/*
 * Finishes itself as soon as it is created, so it never shows content of its own.
 */
package com.huawei.chaspark.ui.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class EmptyActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
