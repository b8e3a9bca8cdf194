/*
 * Holds typed references to the thirteen views of the activity_spark_shine layout so callers reach
 * them without repeated lookups. The inflate entry point delegates to inflateAndAttach, which
 * inflates the layout and then hands the resulting tree to bind. bind finds each child by resource
 * ID, stops at the first one that is absent, and finally calls the constructor with the root plus
 * the twelve children. Every field is final and set once, so an instance reflects one inflated
 * tree and must be created again if that tree is replaced.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.post.widget.DomainFieldView;
import com.huawei.chaspark.ui.post.widget.RichEditor;
import com.huawei.chaspark.widget.StatefulButton;
import com.huawei.chaspark.widget.edit.ClickDelegateLayout;
import com.huawei.chaspark.widget.edit.FloatToolbar;
import com.huawei.chaspark.widget.edit.InputFieldView;
import com.huawei.chaspark.widget.edit.LabelFieldView;
import com.huawei.chaspark.widget.edit.SaveAndNextBar;
import com.huawei.chaspark.widget.edit.TextFieldView;

/**
 * 发布页面的 ViewBinding 包装类
 */
public final class ActivitySparkShineBinding implements ViewBinding {

    // 根布局
    public final LinearLayoutCompat rootView;

    // 底部布局
    public final LinearLayoutCompat bottomLayout;

    // 发布按钮（有加载状态）
    public final StatefulButton btnPost;

    // 领域输入字段
    public final DomainFieldView domainField;

    // 编辑器容器
    public final ClickDelegateLayout editorContainer;

    // 浮动工具栏
    public final FloatToolbar floatToolbar;

    // 标识字段
    public final TextFieldView identityField;

    // 标签字段
    public final LabelFieldView labelField;

    // 富文本编辑器
    public final RichEditor richEditor;

    // 保存并下一个按钮栏
    public final SaveAndNextBar saveAndNextBar;

    // 标题输入字段
    public final InputFieldView titleInputField;

    // 声明文字
    public final AppCompatTextView tvStatement;

    // 可见范围字段
    public final TextFieldView visibleRangeField;

    /**
     * Only assigns fields, with no lookups or null checks, so every argument is stored exactly as
     * given; bind is the path that ensures all twelve children are non-null.
     */
    public ActivitySparkShineBinding(
            LinearLayoutCompat rootView,
            LinearLayoutCompat bottomLayout,
            StatefulButton btnPost,
            DomainFieldView domainField,
            ClickDelegateLayout editorContainer,
            FloatToolbar floatToolbar,
            TextFieldView identityField,
            LabelFieldView labelField,
            RichEditor richEditor,
            SaveAndNextBar saveAndNextBar,
            InputFieldView titleInputField,
            AppCompatTextView tvStatement,
            TextFieldView visibleRangeField
    ) {
        // The root is kept as its own field because getRoot returns it typed as LinearLayoutCompat
        // rather than as a plain View.
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.btnPost = btnPost;
        this.domainField = domainField;
        this.editorContainer = editorContainer;
        this.floatToolbar = floatToolbar;
        this.identityField = identityField;
        this.labelField = labelField;
        this.richEditor = richEditor;
        this.saveAndNextBar = saveAndNextBar;
        this.titleInputField = titleInputField;
        this.tvStatement = tvStatement;
        this.visibleRangeField = visibleRangeField;
    }

    /**
     * Satisfies ViewBinding with a narrower return type, so callers can use LinearLayoutCompat
     * methods on the root without a cast.
     */
    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * 绑定布局
     */
    public static ActivitySparkShineBinding bind(View rootView) {
        // 绑定底部布局
        LinearLayoutCompat bottomLayout = ViewBindings.findChildViewById(rootView, R.id.bottom_layout);
        // Each lookup is checked right after it is made, so the first missing ID ends binding. The
        // message uses getResourceName to turn the numeric ID into its readable resource name,
        // which points straight at the view the layout lacks.
        if (bottomLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bottom_layout));
        }

        // 绑定发布按钮
        StatefulButton btnPost = ViewBindings.findChildViewById(rootView, R.id.btn_post);
        // Same check as above; findChildViewById searches below rootView, so the button may sit at
        // any depth inside the layout.
        if (btnPost == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_post));
        }

        // 绑定领域字段
        DomainFieldView domainField = ViewBindings.findChildViewById(rootView, R.id.domain_field);
        if (domainField == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.domain_field));
        }

        // 绑定编辑器容器
        ClickDelegateLayout editorContainer = ViewBindings.findChildViewById(rootView, R.id.editor_container);
        if (editorContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.editor_container));
        }

        // 绑定浮动工具栏
        FloatToolbar floatToolbar = ViewBindings.findChildViewById(rootView, R.id.float_toolbar);
        if (floatToolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.float_toolbar));
        }

        // 绑定标识字段
        TextFieldView identityField = ViewBindings.findChildViewById(rootView, R.id.identity_field);
        if (identityField == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.identity_field));
        }

        // 绑定标签字段
        LabelFieldView labelField = ViewBindings.findChildViewById(rootView, R.id.label_field);
        if (labelField == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.label_field));
        }

        // 绑定富文本编辑器
        RichEditor richEditor = ViewBindings.findChildViewById(rootView, R.id.rich_editor);
        // The editor is bound here like any other child, and its placement inside editorContainer
        // is left entirely to the layout file.
        if (richEditor == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rich_editor));
        }

        // 绑定保存并下一个按钮栏
        SaveAndNextBar saveAndNextBar = ViewBindings.findChildViewById(rootView, R.id.save_and_next_bar);
        if (saveAndNextBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.save_and_next_bar));
        }

        // 绑定标题输入字段
        InputFieldView titleInputField = ViewBindings.findChildViewById(rootView, R.id.title_input_field);
        if (titleInputField == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title_input_field));
        }

        // 绑定声明文字
        AppCompatTextView tvStatement = ViewBindings.findChildViewById(rootView, R.id.tv_statement);
        if (tvStatement == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_statement));
        }

        // 绑定可见范围字段
        TextFieldView visibleRangeField = ViewBindings.findChildViewById(rootView, R.id.visible_range_field);
        // This is the last check, so reaching the constructor call means all twelve children were
        // found. The root itself is cast without a check, so a root that is not a
        // LinearLayoutCompat throws ClassCastException.
        if (visibleRangeField == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.visible_range_field));
        }

        // 返回绑定实例
        return new ActivitySparkShineBinding(
                (LinearLayoutCompat) rootView,
                bottomLayout,
                btnPost,
                domainField,
                editorContainer,
                floatToolbar,
                identityField,
                labelField,
                richEditor,
                saveAndNextBar,
                titleInputField,
                tvStatement,
                visibleRangeField
        );
    }

    /**
     * 扩展并绑定布局
     */
    public static ActivitySparkShineBinding inflateAndAttach(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, even when attaching is requested. The parent still
        // lets the inflater build layout params for the new view, and adding the view is left to
        // the explicit addView step below.
        View view = inflater.inflate(R.layout.activity_spark_shine, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(view);
        }
        // bind receives the inflated root itself, not the parent, so every lookup starts from the
        // layout's own root.
        return bind(view);
    }

    /**
     * 扩展布局
     */
    public static ActivitySparkShineBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and no attachment, so the root's XML layout attributes are not
        // turned into layout params, and the caller has to place the view itself.
        return inflateAndAttach(inflater, null, false);
    }
}
