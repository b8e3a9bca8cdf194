/*
 * Wraps the inflated filter bar layout in a ConstraintLayout and exposes it through the public
 * binding field.
 */
package com.huawei.chaspark.ui.main.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import unnamed.ViewFilterBarBinding;

public final class FilterBarView extends ConstraintLayout {

    public ViewFilterBarBinding binding;

    public FilterBarView(@NonNull Context context) {
        this(context, null);
    }

    public FilterBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so binding is set once any constructor returns.
        binding = ViewFilterBarBinding.inflate(LayoutInflater.from(context), this);
    }
}
