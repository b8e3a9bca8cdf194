/*
 * Builds a horizontal row of single-choice tabs from a list of titles and reports which position
 * the user picks. Tab items are created in code and placed inside one internal RadioGroup that
 * keeps one item checked. Its change callback is mapped back to an index in the tabs array and
 * passed to the registered listener. Titles come from setTabs or from the first attribute of the
 * TabGroup styleable. setCheckedItem switches the selection without notifying the listener.
 */
package com.huawei.chaspark.widget.basewidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.huawei.chaspark.widget.TabItem;

import com.huawei.chaspark.R;

/**
 * 轻量级页签组件（纯代码创建，无需模板）
 * 底层使用 RadioGroup 维护单选状态；
 * 对外暴露最小接口：
 *   - setTabs(CharSequence[] titles)：设置页签数据
 *   - setOnTabCheckedListener(OnTabCheckedListener)：监听选中变化
 * （可选）setCheckedItem(index)：程序化切换选中项
 */
public final class TabGroup extends FrameLayout {

    /**
     * 页签变化监听器
     */
    public interface OnTabCheckedListener {
        /**
         * @param index    选中页签的在 tabs 中的位置
         */
        void onTabChecked(int index);
    }

    // ---------------------------------------------------------------------------------------------
    // 内部依赖
    // ---------------------------------------------------------------------------------------------
    public final Context context;
    /**
     * Every TabItem is added here, never to the TabGroup itself.
     */
    public final RadioGroup radioGroup;
    public final float density;
    /**
     * Items in display order, so an array position is the index reported to the listener; null
     * until setTabs first succeeds.
     */
    public TabItem[] tabs;

    // ---- 最小 API：监听 ----
    public OnTabCheckedListener tabCheckedListener;

    // ---------------------------------------------------------------------------------------------
    // 构造
    // ---------------------------------------------------------------------------------------------
    public TabGroup(Context context) {
        this(context, null);
    }

    public TabGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;

        // 默认高度：以手指友好高度为基准（48dp）
        setMinimumHeight(dpToPx(48));

        // 内部 RadioGroup（不对外暴露）
        radioGroup = new RadioGroup(context);
        LayoutParams rgParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        rgParams.gravity = Gravity.CENTER;
        // Goes through super because this class's own addView discards every child.
        super.addView(radioGroup, -1, rgParams);

        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        radioGroup.setGravity(Gravity.CENTER);

        // 监听 RadioGroup 的选中变化，并分发到 TabGroup 的监听器
        radioGroup.setOnCheckedChangeListener(new CheckedChangeHandler());

        // 初始化可选页签数据（XML 属性）
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabGroup);
            // When this text array is missing or empty, placeholder titles are used only in the
            // layout editor preview.
            CharSequence[] arrays = a.getTextArray(0);
            if (arrays != null && arrays.length > 0) {
                setTabs(arrays);
            } else if (isInEditMode()) {
                // 预览占位
                setTabs(new CharSequence[]{"One", "Two", "Three"});
            }
            a.recycle();
        }
    }

    // 禁止外部直接 addView
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // no-op
    }


    // ---------------------------------------------------------------------------------------------
    // 内部工具
    // ---------------------------------------------------------------------------------------------
    /**
     * RadioGroup 选中状态变化的内部处理器
     */
    public final class CheckedChangeHandler implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // With no listener or no tabs the change is simply not reported.
            if (tabCheckedListener == null) {
                return;
            }
            if (tabs == null || tabs.length == 0) {
                return;
            }
            // Linear search for the item whose view id equals checkedId; for tabs A, B, C and the
            // id of C this yields 2. An id that matches no tab, such as -1 after the group is
            // cleared, leaves index at -1 and nothing is reported.
            int index = -1;
            for (int i = 0; i < tabs.length; i++) {
                if (checkedId == tabs[i].getId()) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                return;
            }
            tabCheckedListener.onTabChecked(index);
        }
    }

    /**
     * True only when tabs exist and each new title has the same characters as the current title at
     * that position. For current One, Two and new One, Two it returns true, so setTabs keeps the
     * existing items and their selection. newTabs must not be null, which setTabs ensures.
     */
    public final boolean isSameTabs(CharSequence[] newTabs) {
        if (tabs == null) {
            return false;
        }
        if (tabs.length != newTabs.length) {
            return false;
        }
        for (int i = 0, size = newTabs.length; i < size; i++) {
            if (!TextUtils.equals(newTabs[i], tabs[i].title)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rounds half up by adding 0.5 before truncating; 12dp at density 2.625 is 31.5, giving 32
     * pixels.
     */
    public final int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }

    /**
     * 供外部调用，程序化切换当前选中项
     * @param index 页签索引
     */
    public void setCheckedItem(int index) {
        // Ignored before any tabs exist or for an index outside 0 to length minus one.
        if (tabs == null) {
            return;
        }
        if (index < 0 || index >= tabs.length) {
            return;
        }
        // The handler is detached while checking, so a programmatic switch never reaches
        // tabCheckedListener; a fresh handler is attached afterwards.
        radioGroup.setOnCheckedChangeListener(null);
        tabs[index].setChecked(true);
        radioGroup.setOnCheckedChangeListener(new CheckedChangeHandler());
    }

    // ---------------------------------------------------------------------------------------------
    // 最小 API：监听
    // ---------------------------------------------------------------------------------------------
    public void setOnTabCheckedListener(OnTabCheckedListener listener) {
        this.tabCheckedListener = listener;
    }

    // ---------------------------------------------------------------------------------------------
    // 最小 API
    // ---------------------------------------------------------------------------------------------
    public void setTabs(CharSequence[] tabTexts) {
        // A null or empty list is ignored, so the row cannot be emptied here.
        if (tabTexts == null || tabTexts.length == 0) {
            return;
        }
        if (isSameTabs(tabTexts)) {
            return;
        }
        // 清空旧的
        radioGroup.removeAllViews();

        // 创建新的页签并添加到 RadioGroup
        int length = tabTexts.length;
        // This local shadows the field, which is replaced only after the new items are built and
        // the first one is checked.
        TabItem[] tabs = new TabItem[length];
        for (int i = 0; i < length; i++) {
            final TabItem rb = new TabItem(context, tabTexts[i]);
            tabs[i] = rb;
            // Each item after the first gets a 12dp left margin, so gaps appear only between
            // neighbours.
            if (i > 0) {
                LayoutParams childParams =
                        new LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                childParams.leftMargin = dpToPx(12);
                radioGroup.addView(rb, -1, childParams);
            } else {
                radioGroup.addView(rb);
            }
        }
        // 默认选中第一项
        tabs[0].setChecked(true);
        // Assigned after the default check. On the first call the field is still null at that
        // point, so the handler returns early and the listener is not told about the initial
        // selection.
        this.tabs = tabs;
    }
}
