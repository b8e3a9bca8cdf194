/*
 * Runs a form for applying to cooperate on a topic. The view model holds name, email, attachments,
 * content, edit mode and save state, and LiveData observers copy those values back into the
 * widgets. initView creates the view model and helpers, reads the intent and wires the widget
 * listeners. initData's observers depend on those objects, so initView must run first. Widget
 * edits go into view model setters, and many setters and observers end by scheduling a delayed
 * check or clear on the helper. Load, save and submit outcomes arrive as LiveData events. Leaving
 * the page either finishes it at once or first starts a draft save.
 */
package com.huawei.chaspark.ui.topics;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.beansecond.DraftDetail;
import com.huawei.chaspark.environment.EnvManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.huawei.chaspark.ui.topics.bean.TopicsContact;
import com.huawei.chaspark.ui.topics.bean.TopicsData;
import com.huawei.chaspark.ui.topics.bean.TopicsDetail;
import com.huawei.chaspark.util.AttachmentPicker;
import com.huawei.chaspark.widget.basewidget.ClickOnceSpan;
import com.huawei.chaspark.widget.basewidget.CommonCheckBox;
import com.huawei.chaspark.widget.edit.SaveAndNextBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.CooperateTopicsViewModel;
import unnamed.KeyboardVisibilityHelper;
import unnamed.JsonParser;
import unnamed.Logger;
import unnamed.AnalyticsTracker;
import unnamed.LoadActionListener;
import androidx.lifecycle.Observer;
import unnamed.RegulationDialog;
import unnamed.SimpleTextWatcher;
import unnamed.TextChangeListener;
import unnamed.TopicsCooperationBinding;

/**
 * 专题合作申请页面
 *
 */
public final class TopicsCooperationActivity extends BaseActivity<TopicsCooperationBinding> {

    private static final String TAG = "TopicsCooperationActivity";

    /**
     * Obtained from ViewModelProvider in initView, so it is scoped to this activity. Every
     * listener and observer here reads and writes form state through it.
     */
    public CooperateTopicsViewModel viewModel;
    /**
     * Built in initHelpers around the view model. It supplies account checks, contact defaults,
     * toasts, delayed checks and page exits.
     */
    public TopicsHelper helper;
    public KeyboardVisibilityHelper keyboardWatcher;
    /**
     * A single picker instance is handed to both the attachment field and the floating toolbar.
     */
    public AttachmentPicker fileChooser;

    /**
     * 规则说明弹窗
     */
    public final void showRegulation() {
        // The same account check hides the acceptance checkbox in loadInitialState and picks the
        // permission type in traceEvent.
        int statementRes = helper.hasNonZeroUserType()
                ? R.string.home_topics_regulation_detail_w3
                : R.string.home_topics_cooperate_regulation_detail_huawei;
        new RegulationDialog(this, statementRes).show();
    }

    /**
     * 初始化辅助类和逻辑监听
     */
    private void initHelpers() {
        // === 附件选择器 ===
        fileChooser = new AttachmentPicker(this);
        // === 键盘工具 ===
        keyboardWatcher = new KeyboardVisibilityHelper(binding.getRoot());
        keyboardWatcher.setListener(new KeyboardVisibilityHelper.ScrollDismissListener() {
            @Override
            public void onKeyboardShown() {
                // The keyboard state is one of the two flags behind getCanSubmit, which shows the
                // floating toolbar through updateLoading.
                viewModel.setContentValid(true);
            }

            @Override
            public void onKeyboardHidden() {
                viewModel.setContentValid(false);
            }
        });
        // === 功能工具 ===
        helper = new TopicsHelper(this, viewModel) {
            @Override
            public String buildWebUrl(String topicsId) {
                // For a topic id "42" this yields the base URL followed by
                // "#/topics/cooperate/42?tab=detail".
                return EnvManager.getBaseUrl() + "#/topics/cooperate/" + topicsId + "?tab=detail";
            }
        };
    }

    /**
     * 填充详情数据
     *
     * @param topicsDetail 详情
     */
    public final void fillDetail(TopicsDetail topicsDetail) {
        // With no contact, the name and email already set, such as the defaults from
        // loadInitialState, stay unchanged. Attachments and content are set even when they are
        // null.
        if (topicsDetail.contact != null) {
            viewModel.setName(topicsDetail.contact.name);
            viewModel.setEmail(topicsDetail.contact.email);
        }
        viewModel.setAttachments(topicsDetail.attachments);
        viewModel.setContent(topicsDetail.content);
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        // === 顶部导航 ===
        binding.saveAndNextBar.setOnCloseClickListener(this::onCloseClicked);
        // === 邮箱 ===
        binding.etEmail.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A null Editable becomes an empty string, so this field never sends null to the
                // view model.
                String email = s == null ? "" : s.toString();
                viewModel.setEmail(email);
            }
        });
        // === 附件 ===
        binding.attachmentField.setColumnType("puzzleRecommend");
        // User edits to the attachment list go through onAttachmentsChanged into the view model.
        binding.attachmentField.setOnAttachmentChangedListener(this::onAttachmentsChanged);
        binding.attachmentField.setUploadScene("puzzleQuestionUnveilAttachment");
        binding.attachmentField.setOnUploadStateListener(new LoadActionListener() {
            @Override
            public void onConfirm() {
                // A confirmed upload schedules a clear after 50 ms, while a cancelled one
                // schedules a check instead.
                helper.scheduleDelayedClear(50L);
            }

            @Override
            public void onCancel() {
                helper.scheduleDelayedCheck();
            }
        });
        binding.attachmentField.setupFileChooser(fileChooser);
        // === 详情 ===
        binding.richEditor.setPlaceholder(getString(R.string.publish_please_enter_required));
        // The editor caps the detail text at 50000 words.
        binding.richEditor.setMaxWordNum(50000);
        binding.richEditor.setOnFocusChangeListener(this::onContentFocusChanged);
        binding.richEditor.setOnCursorPositionChangeListener(this::onCursorChanged);
        binding.richEditor.setOnTextChangeListener(new TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence text) {
                // Simulated clicks on the container are enabled only while the editor is empty.
                // The content observer applies the same rule when content is loaded.
                binding.flContainer.setSimulateClickEnable(TextUtils.isEmpty(text));
                String textStr = text == null ? "" : text.toString();
                viewModel.setContent(textStr);
            }
        });
    }

    /**
     * 提交
     *
     * @param contentRichEditor 提交按钮
     */
    private void onSubmitClicked(View contentRichEditor) {
        // The clicked view is not used; the click only delegates to submit.
        submit();
    }

    /**
     * 关闭
     *
     * @param closeIconImageView 关闭按钮
     */
    private void onCloseClicked(View closeIconImageView) {
        exitPage();
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    private void exitPage() {
        // Leaving with unsaved changes only starts a draft save with finish requested; the page
        // then closes through the save result's finishAfterSave flag in onActionResult rather than
        // here.
        if (viewModel.isCreator() && viewModel.isSaving()) {
            viewModel.saveDraft3(true);
        } else {
            finish();
        }
        // The exit event is traced on both branches, because finish does not end this method.
        traceEvent("退出申请页面");
    }

    @Override
    public void initData() {
        observeViewModel();
        // The list is raw, so the attachment widget receives whatever element type the view model
        // holds.
        viewModel.getAttachments().observe(this, new Observer<List>() {
            @Override
            public void onChanged(List attachments) {
                // 初始占位列表不处理
                if (attachments == BaseTopicsViewModel.EMPTY_LIST) {
                    return;
                }
                if (attachments != null) {
                    binding.attachmentField.setAttachments(attachments);
                    helper.scheduleDelayedCheck();
                }
            }
        });
        viewModel.getContent().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String content) {
                binding.richEditor.setContent(content, true);
                binding.flContainer.setSimulateClickEnable(TextUtils.isEmpty(content));
                helper.scheduleDelayedCheck();
            }
        });
        viewModel.getEditMode().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean checked) {
                // A null edit mode counts as unchecked.
                boolean isChecked = checked == null ? false : checked;
                boolean boxChecked = binding.checkbox.isChecked();
                // setChecked runs only when the states differ, so a change that started at the
                // checkbox is not written back to it.
                if (boxChecked != isChecked) {
                    binding.checkbox.setChecked(isChecked);
                }
            }
        });
        viewModel.getPreviewEnabled().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean submitEnabled) {
                binding.btnCommit.setEnabled(submitEnabled);
            }
        });
        // The observers are registered before these calls, so loads started here report to
        // handlers that are already listening.
        loadInitialState();
        refreshState();
    }

    /**
     * 读取数据
     */
    public final void loadInitialState() {
        // 是否内网
        if (helper.hasNonZeroUserType()) {
            // For these accounts the checkbox is hidden and edit mode is set to true without any
            // user input.
            binding.checkbox.setVisibility(View.GONE);
            viewModel.setEditMode(true);
            Logger.debug(TAG, "mHelper.isW3Account()");
        }
        // Without a content id nothing is fetched. With one, isEditable, which comes from the
        // from_published extra, chooses between the detail load and the content load. hideLoading
        // is called in the result handlers.
        if (!TextUtils.isEmpty(viewModel.getContentId())) {
            showLoading();
            if (viewModel.isEditable()) {
                viewModel.loadTopicDetail();
            } else {
                viewModel.loadTopicsContent();
            }
        }
        {
            // The helper's contact is applied right after the load starts. A detail that later
            // arrives with a contact overwrites it through fillDetail.
            TopicsContact contact = helper.buildContact();
            viewModel.setName(contact.name);
            viewModel.setEmail(contact.email);
        }
    }

    /**
     * 观察
     */
    public final void observeViewModel() {
        viewModel.getCanSubmit().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                // Despite the parameter name, the value is the submit flag, and it decides whether
                // the floating toolbar or the bottom bar is shown.
                updateLoading(isLoading);
            }
        });
        observeSaveState();
        viewModel.getSaveResultEvent().observe(this, new Observer<BaseTopicsViewModel.SaveResult>() {
            @Override
            public void onChanged(BaseTopicsViewModel.SaveResult result) {
                onActionResult(result);
            }
        });
        observeDraftDetail();
        viewModel.getDetail().observe(this, new Observer<BaseResultEntity<TopicsDetail>>() {
            @Override
            public void onChanged(BaseResultEntity<TopicsDetail> resultEntity) {
                onPublishResult(resultEntity);
            }
        });
        observeSubmitResult();
        viewModel.getName().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String name) {
                binding.tvName.setText(name);
                helper.scheduleDelayedCheck();
            }
        });
        viewModel.getEmail().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String email) {
                // Comparing with the field's current text avoids a setText call that would fire
                // the email watcher again.
                Editable editable = binding.etEmail.getText();
                String currentEmail = editable == null ? "" : editable.toString();
                if (!currentEmail.equals(email)) {
                    binding.etEmail.setText(email);
                    helper.scheduleDelayedCheck();
                }
            }
        });
    }

    /**
     * 切换底部栏与悬浮工具栏的显示
     *
     * @param isLoading 是否显示悬浮工具栏
     */
    public final void updateLoading(Boolean isLoading) {
        // Both bars are hidden first, and INVISIBLE keeps their layout space during the 50 ms
        // delay. True then shows the toolbar and removes the bottom bar, while false or null does
        // the reverse.
        binding.bottomLayout.setVisibility(View.INVISIBLE);
        binding.floatToolbar.setVisibility(View.INVISIBLE);
        final boolean show = isLoading == null ? false : isLoading;
        helper.postDelayedRunnable(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    binding.bottomLayout.setVisibility(View.GONE);
                    binding.floatToolbar.setVisibility(View.VISIBLE);
                } else {
                    binding.bottomLayout.setVisibility(View.VISIBLE);
                    binding.floatToolbar.setVisibility(View.GONE);
                }
            }
        }, 50L);
    }

    /**
     * 提交结果
     */
    public final void observeSubmitResult() {
        viewModel.getSubmitResult().observe(this, new Observer<BaseResultEntity<TopicsData>>() {
            @Override
            public void onChanged(BaseResultEntity<TopicsData> resultEntity) {
                // The spinner is hidden before any branch, so every outcome, including a null
                // result, clears it.
                hideLoading();
                if (resultEntity == null) {
                    helper.showSubmitFailureToast();
                    return;
                }
                String code = resultEntity.getCode();
                Logger.debug(TAG, "mViewModel.getSubmitResult()");
                // Code "0" means success, but success with null data is still reported as a
                // failure.
                if ("0".equals(code)) {
                    TopicsData data = resultEntity.getData();
                    Logger.debug(TAG, "mViewModel.getSubmitResult()---data");
                    if (data == null) {
                        helper.showSubmitFailureToast();
                        return;
                    }
                    helper.showSubmitSuccessToast();
                    // Content opened from a published entry finishes the page. Otherwise the
                    // returned contentId is passed to the helper to open a web view.
                    if (viewModel.isEditable()) {
                        helper.finishAsSubmitted();
                    } else {
                        helper.scheduleOpenWebView(data.contentId);
                    }
                } else {
                    // Code "1110818" gets the subject-closed toast, and any other non-zero code
                    // gets the generic failure toast.
                    if ("1110818".equals(code)) {
                        helper.showSubjectClosedToast();
                    } else {
                        helper.showSubmitFailureToast();
                    }
                }
            }
        });
    }

    /**
     * 草稿
     */
    public final void observeDraftDetail() {
        viewModel.getTopicsData().observe(this, new Observer<BaseResultEntity<DraftDetail>>() {
            @Override
            public void onChanged(BaseResultEntity<DraftDetail> resultEntity) {
                // Each early return below leaves the form unchanged, with the spinner already
                // hidden.
                hideLoading();
                if (resultEntity == null) {
                    return;
                }
                String code = resultEntity.getCode();
                if (!"0".equals(code)) {
                    Logger.debug(TAG, "draftDetailObserve---mViewModel.getDraftDetail()");
                    return;
                }
                DraftDetail detail = resultEntity.getData();
                if (detail == null) {
                    return;
                }
                String content = detail.content;
                if (TextUtils.isEmpty(content)) {
                    Logger.debug(TAG, "draftDetailObserve---TextUtils.isEmpty(content)");
                    return;
                }
                // The draft stores the whole form as a JSON string in content, which is parsed
                // back into a TopicsDetail.
                TopicsDetail topicsDetail = JsonParser.parse(content, TopicsDetail.class);
                if (topicsDetail == null) {
                    return;
                }
                viewModel.setTitle(topicsDetail.title);
                // Drafts take the description from topicsContentId, whereas onPublishResult uses
                // topicsId.
                viewModel.setDescription(topicsDetail.topicsContentId);
                fillDetail(topicsDetail);
                Logger.debug(TAG, "draftDetailObserve---end");
                // The form is refreshed only after a draft is fully parsed and applied.
                refreshState();
            }
        });
    }

    /**
     * 已发布内容详情
     *
     * @param resultEntity 详情结果
     */
    public final void onPublishResult(BaseResultEntity<TopicsDetail> resultEntity) {
        hideLoading();
        if (resultEntity == null) {
            return;
        }
        String code = resultEntity.getCode();
        // A non-zero code or null data leaves the form as it is.
        if ("0".equals(code)) {
            TopicsDetail topicsDetail = resultEntity.getData();
            if (topicsDetail == null) {
                return;
            }
            viewModel.setTitle(topicsDetail.title);
            viewModel.setDescription(topicsDetail.topicsId);
            fillDetail(topicsDetail);
            refreshState();
        }
    }

    /**
     * 保存结果
     *
     * @param result 保存结果
     */
    public final void onActionResult(BaseTopicsViewModel.SaveResult result) {
        hideLoading();
        if (result != null) {
            // A non-empty id from the save becomes the content id, so later saves use it. The
            // saving flag is then stopped.
            if (!TextUtils.isEmpty(result.data)) {
                viewModel.setContentId(result.data);
                viewModel.stopSaving();
            }
            // finishAfterSave is checked even when no id came back, so a save requested on exit
            // still closes the page.
            if (result.finishAfterSave) {
                helper.finishAsDraftSaved();
            }
        }
    }

    /**
     * 刷新状态
     */
    public final void refreshState() {
        // The saving flag is stopped before a 50 ms delayed clear is scheduled. This runs after
        // the initial load and after each detail is filled.
        viewModel.stopSaving();
        helper.scheduleDelayedClear(50L);
    }

    /**
     * 观察保存
     */
    public final void observeSaveState() {
        viewModel.getSaveState().observe(this, new Observer<SaveAndNextBar.SaveState>() {
            @Override
            public void onChanged(SaveAndNextBar.SaveState saveState) {
                // Each save state maps to one bar display. SAVED also records the draft-saved
                // result through the helper.
                if (saveState == SaveAndNextBar.SaveState.SAVING) {
                    Logger.debug(TAG, "saveStateObserve   onChanged----");
                    binding.saveAndNextBar.showSaving();
                } else if (saveState == SaveAndNextBar.SaveState.SAVED) {
                    helper.setDraftSavedResult();
                    binding.saveAndNextBar.showSaved();
                } else if (saveState == SaveAndNextBar.SaveState.SAVE_FAILED) {
                    binding.saveAndNextBar.showSaveFailed();
                }
                // When the save should end the page, SAVING shows a blocking saving spinner and
                // every other state hides it.
                if (saveState.finishAfterSave) {
                    Logger.debug(TAG, "saveStateObserve   saveState.finishAfterSave----");
                    if (saveState == SaveAndNextBar.SaveState.SAVING) {
                        showLoading(R.string.publish_saving);
                    } else {
                        hideLoading();
                    }
                }
            }
        });
    }

    /**
     * 处理选中的图片
     *
     * @param selectedMedias 选中的图片
     */
    public final void onPicturesChosen(ArrayList<LocalMedia> selectedMedias) {
        // Each selected item's real path becomes a File, and the files are inserted in selection
        // order.
        List<File> files = new ArrayList<>();
        for (LocalMedia localMedia : selectedMedias) {
            files.add(new File(localMedia.getRealPath()));
        }
        binding.richEditor.insertImages(files);
    }

    /**
     * 附件变化
     *
     * @param attachments 附件
     */
    public final void onAttachmentsChanged(List attachments) {
        // Attachment edits go to the view model first and then trigger a delayed check.
        viewModel.setAttachments(attachments);
        helper.scheduleDelayedCheck();
    }

    /**
     * 详情焦点
     *
     * @param v        编辑器
     * @param hasFocus 判断焦点
     */
    public final void onContentFocusChanged(View v, boolean hasFocus) {
        // The editor's focus state is written into the view model's title-valid flag.
        viewModel.setTitleValid(hasFocus);
    }

    /**
     * 光标变化
     *
     * @param start 开始
     * @param end   结束
     */
    public final void onCursorChanged(int start, int end) {
        // The cursor range, scroll view and editor are handed to the helper together.
        helper.scheduleScrollAndEdit(binding.scrollView, binding.richEditor, start, end);
    }

    /**
     * 提交
     */
    private void submit() {
        // The email is read from the view model, not the field. An invalid email shows a toast and
        // returns before the spinner appears.
        String email = viewModel.getEmail().getValue();
        if (!helper.isValidEmail(email)) {
            Toast.makeText(this, R.string.publish_enter_valid_email, Toast.LENGTH_SHORT).show();
            return;
        }
        // The spinner shown here is hidden by hideLoading calls in the result observers.
        showLoading();
        helper.resetAndDismiss();
        traceEvent("点击提交按钮");
    }

    /**
     * Missing extras give null strings and false. from_published becomes the editable flag that
     * later chooses the load path and the exit after submit.
     */
    public final void readIntent(Intent intent) {
        String title = intent.getStringExtra("title");
        String topicsId = intent.getStringExtra("topics_id");
        String contentId = intent.getStringExtra("content_id");
        boolean fromPublished = intent.getBooleanExtra("from_published", false);
        viewModel.setTitle(title);
        viewModel.setDescription(topicsId);
        viewModel.setContentId(contentId);
        viewModel.setEditable(fromPublished);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_topics_cooperation;
    }

    @Override
    public void initView() {
        // The view model has to exist before readIntent and initHelpers, because both use it.
        viewModel = new ViewModelProvider(this).get(CooperateTopicsViewModel.class);
        Intent intent = getIntent();
        if (intent != null) {
            readIntent(intent);
        }
        initHelpers();
        bindListeners();
        // 规则声明
        helper.setupRegulationLink(binding.tvStatement, new ClickOnceSpan(this) {
            @Override
            public void onViewClicked() {
                viewModel.toggleEditMode();
            }

            @Override
            public void onSpanClicked() {
                showRegulation();
            }
        });
        // 是否接受
        binding.checkbox.setOnCheckChangeListener(new CommonCheckBox.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(CommonCheckBox view, boolean isChecked) {
                // The checkbox writes its state to the view model, and the edit mode observer
                // syncs it back only when they differ.
                viewModel.setEditMode(isChecked);
            }
        });
        // 底部按钮与工具栏
        binding.btnCommit.setOnClickListener(this::onSubmitClicked);
        binding.floatToolbar.setupFileChooser(fileChooser);
        binding.floatToolbar.setOnPictureChooseListener(this::onPicturesChosen);
    }

    /**
     * 埋点上报
     *
     * @param name 埋点名称
     */
    private void traceEvent(String name) {
        // An exception while building the properties is logged, and the event is still sent with
        // the properties added so far. topic_name is always empty, and is_annex is true when the
        // attachment list is non-empty.
        JSONObject properties = new JSONObject();
        try {
            properties.put("contribute_type", "合作申请");
            properties.put("permission_type", helper.hasNonZeroUserType() ? "W3" : "华为账号");
            properties.put("name", viewModel.getName().getValue());
            properties.put("topic_name", "");
            properties.put("is_annex", viewModel.getAttachments().getValue().size() > 0);
            properties.put("content", viewModel.getContent().getValue());
        } catch (Exception e) {
            Logger.errorFormat(TAG, "traceEventColumn", e.getMessage());
        }
        AnalyticsTracker.traceEventWithProperties("topic_collaborate_fuction", name, properties);
    }
}
