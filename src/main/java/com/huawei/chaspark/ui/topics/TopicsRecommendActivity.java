/*
 * Runs the form for recommending a resource to a topic: contact email, a referee's name and email,
 * a document link, attachments and rich-text content, followed by submission. initView wires each
 * input so that edits are written into TopicsViewModel. initData subscribes to the view model's
 * LiveData, so loaded drafts, published details and dialog input flow back into the views, and
 * then starts a load when a content id was passed in. A TopicsHelper subclass, built over the same
 * view model, handles the delayed checks, the toasts, finishing the screen and building the web
 * address. initData reads the viewModel and helper that initView creates, so initView must run
 * first.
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

import unnamed.AnalyticsTracker;
import unnamed.DialogBuilder;
import unnamed.JsonParser;
import unnamed.KeyboardVisibilityHelper;
import unnamed.LoadActionListener;
import unnamed.Logger;
import androidx.lifecycle.Observer;
import unnamed.RegulationDialog;
import unnamed.ReferralInputCallback;
import unnamed.SimpleTextWatcher;
import unnamed.TextChangeListener;
import unnamed.TopicsRecommendBinding;
import unnamed.TopicsViewModel;

/**
 * Views are reached through the inherited binding, which is typed by TopicsRecommendBinding, and
 * getLayoutId names the layout that backs it.
 */
public class TopicsRecommendActivity extends BaseActivity<TopicsRecommendBinding> {

    /**
     * Holds all form state. It is created at the start of initView, and the helper, the listeners
     * and the observers all read it.
     */
    public TopicsViewModel viewModel;
    /**
     * Built in initHelpers around the same viewModel, so it sees the values the listeners write.
     */
    public TopicsHelper helper;
    /**
     * One picker instance is handed to both the attachment field and the floating toolbar.
     */
    public AttachmentPicker fileChooser;
    public KeyboardVisibilityHelper keyboardHelper;

    /**
     * 初始化辅助对象
     */
    private void initHelpers() {
        // Extras are copied into the view model before any observer is registered. Missing string
        // extras pass null, and a missing from_published extra becomes false.
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            // The topics_id extra is stored through setDescription, and the draft and detail
            // observers write to the same setter later.
            String topicsId = intent.getStringExtra("topics_id");
            String contentId = intent.getStringExtra("content_id");
            boolean fromPublished = intent.getBooleanExtra("from_published", false);
            viewModel.setTitle(title);
            viewModel.setDescription(topicsId);
            viewModel.setContentId(contentId);
            // This flag decides two later choices: initData loads the published detail instead of
            // the draft, and a successful submit finishes the screen instead of opening the web
            // page.
            viewModel.setEditable(fromPublished);
        }

        fileChooser = new AttachmentPicker(this);

        keyboardHelper = new KeyboardVisibilityHelper(binding.getRoot());
        // The keyboard's visibility is mirrored into the view model's title-valid flag: true while
        // the keyboard is shown, false once it is hidden.
        keyboardHelper.setListener(new KeyboardVisibilityHelper.ScrollDismissListener() {
            @Override
            public void onKeyboardShown() {
                viewModel.setTitleValid(true);
            }

            @Override
            public void onKeyboardHidden() {
                viewModel.setTitleValid(false);
            }
        });

        // The anonymous subclass supplies the only web address built here. For example, contentId
        // "42" yields the base URL followed by "#/topics/referral/42?tab=detail".
        helper = new TopicsHelper(this, viewModel) {
            @Override
            public String buildWebUrl(String contentId) {
                return EnvManager.getBaseUrl() + "#/topics/referral/" + contentId + "?tab=detail";
            }
        };
    }

    private void handleExit() {
        // When the user is the creator and a save is pending, a draft save with flag true is
        // started and the screen is left open. Otherwise the screen closes at once. The exit event
        // is tracked in both cases.
        if (viewModel.isCreator() && viewModel.isSaving()) {
            viewModel.saveDraft3(true);
        } else {
            finish();
        }
        trackEvent("退出申请页面");
    }

    /**
     * 将详情数据填充到表单
     *
     * @param detail 详情对象
     */
    private void fillFormFromDetail(TopicsDetail detail) {
        // Contact and referee are each applied only when present, so a detail without them keeps
        // the current values.
        if (detail.contact != null) {
            viewModel.setContactName(detail.contact.name);
            viewModel.setContactEmail(detail.contact.email);
        }

        if (detail.referee != null) {
            viewModel.setRefereeName(detail.referee.name);
            viewModel.setRefereeEmail(detail.referee.email);
        }

        // Material, attachments and content are passed through unchecked, including null values.
        viewModel.setMaterial(detail.material);
        viewModel.setAttachments(detail.attachments);
        viewModel.setContent(detail.content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_topics_recommend;
    }

    /**
     * 初始化布局
     */
    @Override
    public void initView() {
        // Created before initHelpers, because initHelpers writes intent extras into it and builds
        // the helper with it.
        viewModel = new ViewModelProvider(this).get(TopicsViewModel.class);
        initHelpers();

        // 退出
        binding.saveAndNextBar.setOnCloseClickListener(this::handleCloseClick);
        // 我的邮箱
        binding.etEmail.addTextChangedListener(
                new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // A null Editable becomes "" so that this listener never writes null into
                        // the contact email.
                        String text = s == null ? "" : s.toString();
                        viewModel.setContactEmail(text);
                    }
                });
        // 添加推荐信息
        binding.tvAddReferred.setOnClickListener(this::handleEditClick);
        // 编辑推荐咨询信息
        binding.referredInfoField.setOnEditClickListener(this::handleReferralEditClick);
        // 相关报告
        binding.etDocumentLink.addTextChangedListener(
                new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = s == null ? "" : s.toString();
                        viewModel.setMaterial(text);
                    }
                });

        // These three calls run after initHelpers because initRegulation uses helper and
        // initAttachmentEditor uses fileChooser.
        initAttachmentEditor();
        initContentEditor();
        initRegulation();

        binding.btnCommit.setOnClickListener(this::handleSubmitClick);
        // The toolbar shares the attachment field's picker. Pictures chosen through it are
        // inserted into the rich editor by onPicturesChosen.
        binding.floatToolbar.setupFileChooser(fileChooser);
        binding.floatToolbar.setOnPictureChooseListener(this::onPicturesChosen);
    }

    /**
     * 配置附件选择器
     */
    public final void initAttachmentEditor() {
        // The column type and upload scene strings are passed to the attachment widget unchanged.
        binding.attachmentField.setColumnType("puzzleRecommend");
        binding.attachmentField.setUploadScene("puzzleQuestionReferralAttachment");
        binding.attachmentField.setOnAttachmentChangedListener(this::onAttachmentsChanged);
        binding.attachmentField.setOnUploadStateListener(new LoadActionListener() {
            @Override
            public void onConfirm() {
                // A confirmed upload action schedules the helper's clear after 50 ms.
                helper.scheduleDelayedClear(50);
            }

            @Override
            public void onCancel() {
                // A cancelled upload schedules a validity check and notifies the view model that
                // edit mode changed.
                helper.scheduleDelayedCheck();
                viewModel.onEditModeChanged();
            }
        });
        binding.attachmentField.setupFileChooser(fileChooser);
    }

    /**
     * 配置内容编辑器
     */
    public final void initContentEditor() {
        binding.richEditor.setPlaceholder(getString(R.string.publish_please_enter_required));
        // Caps the rich editor at 50,000 words.
        binding.richEditor.setMaxWordNum(50_000);
        binding.richEditor.setOnFocusChangeListener(this::onContentFocusChanged);
        binding.richEditor.setOnCursorPositionChangeListener(this::onCursorPositionChanged);
        binding.richEditor.setOnTextChangeListener(
                new TextChangeListener() {
                    @Override
                    public void onTextChanged(CharSequence s) {
                        // The simulated click on the container is enabled only while the editor
                        // text is empty, and null content is stored as "".
                        binding.flContainer.setSimulateClickEnable(TextUtils.isEmpty(s));
                        viewModel.setContent(s == null ? "" : s.toString());
                    }
                });
    }

    /**
     * 配置底部声明
     */
    public final void initRegulation() {
        // A click on the statement outside the link toggles edit mode, which the edit-mode
        // observer in initData mirrors into the checkbox. A click on the link span opens the
        // regulation dialog.
        helper.setupRegulationLink(
                binding.tvStatement,
                new ClickOnceSpan(this) {
                    @Override
                    public void onViewClicked() {
                        viewModel.toggleEditMode();
                    }

                    @Override
                    public void onSpanClicked() {
                        // Users with a nonzero user type get the w3 regulation text; everyone else
                        // gets the other regulation text.
                        int titleRes = helper.hasNonZeroUserType()
                                ? R.string.home_topics_regulation_detail_w3
                                : R.string.home_topics_referral_regulation_detail_huawei;
                        RegulationDialog dialog = new RegulationDialog(TopicsRecommendActivity.this, titleRes);
                        dialog.show();
                    }
                });
        binding.checkbox.setOnCheckChangeListener(
                new CommonCheckBox.OnCheckChangeListener() {
                    @Override
                    public void onCheckChanged(CommonCheckBox s, boolean checked) {
                        // The checkbox writes edit mode. The edit-mode observer writes back only
                        // when the value differs, which keeps the two from calling each other
                        // endlessly.
                        viewModel.setEditMode(checked);
                    }
                });
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // All subscriptions are registered before the loads below are started and before the
        // contact defaults are written.
        observeLoadingState();
        observeSaveState();
        observeTopicState();
        observeDraft();
        observeDetail();
        observeSubmitResult();
        observeFormFields();
        observeAttachmentsAndContent();

        // 监听 CheckBox 状态
        viewModel
                .getEditMode()
                .observe(
                        this,
                        new Observer<Boolean>() {
                            @Override
                            public void onChanged(Boolean enabled) {
                                // A null edit mode counts as false.
                                enabled = enabled != null ? enabled : false;
                                // setChecked is called only on a real change, so the check
                                // listener does not write the same value back into the view model.
                                if (binding.checkbox.isChecked() != enabled) {
                                    binding.checkbox.setChecked(enabled);
                                }
                            }
                        });
        // 监听提交按钮状态
        viewModel
                .getPreviewEnabled()
                .observe(
                        this,
                        new Observer<Boolean>() {
                            @Override
                            public void onChanged(Boolean s) {
                                binding.btnCommit.setEnabled(s);
                            }
                        });

        // w3
        if (helper.hasNonZeroUserType()) {
            // For a nonzero user type the checkbox is hidden and edit mode is forced to true, so
            // the user never toggles it.
            binding.checkbox.setVisibility(View.GONE);
            viewModel.setEditMode(true);
        }

        // 草稿
        if (!TextUtils.isEmpty(viewModel.getContentId())) {
            showLoading(); // 显示加载框
            if (viewModel.isEditable()) {
                // 从已发布，加载详情
                viewModel.loadTopicDetail();
            } else {
                viewModel.loadTopicsContent();
            }
        }

        // 联系人
        TopicsContact contact = helper.buildContact();
        viewModel.setContactName(contact.name);
        viewModel.setContactEmail(contact.email);

        refreshStatus();
    }

    // =================== LiveData 订阅 ===================

    private void observeLoadingState() {
        viewModel
                .getCanSubmit()
                .observe(
                        this,
                        new Observer<Boolean>() {
                            @Override
                            public void onChanged(Boolean enabled) {
                                // Both views are hidden at once, and the delayed runnable then
                                // shows exactly one of them after 50 ms.
                                binding.bottomLayout.setVisibility(View.INVISIBLE);
                                binding.floatToolbar.setVisibility(View.INVISIBLE);
                                enabled = enabled != null ? enabled : false;
                                // A final copy is needed for the anonymous Runnable because
                                // enabled was reassigned. A true value shows the toolbar and
                                // removes the bottom layout; false or null does the reverse.
                                final boolean finalEnabled = enabled;
                                helper.postDelayedRunnable(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                if (finalEnabled) {
                                                    binding.bottomLayout.setVisibility(View.GONE);
                                                    binding.floatToolbar.setVisibility(View.VISIBLE);
                                                } else {
                                                    binding.bottomLayout.setVisibility(View.VISIBLE);
                                                    binding.floatToolbar.setVisibility(View.GONE);
                                                }
                                            }
                                        },
                                        50);
                            }
                        });
    }

    public final void observeSaveState() {
        viewModel
                .getSaveState()
                .observe(
                        this,
                        new Observer<SaveAndNextBar.SaveState>() {
                            @Override
                            public void onChanged(SaveAndNextBar.SaveState state) {
                                // SAVING, SAVED and SAVE_FAILED each map to one bar display. A
                                // SAVED state also records the draft-saved result on the helper
                                // first. Any other state leaves the bar unchanged.
                                if (state == SaveAndNextBar.SaveState.SAVING) {
                                    binding.saveAndNextBar.showSaving();
                                } else if (state == SaveAndNextBar.SaveState.SAVED) {
                                    helper.setDraftSavedResult();
                                    binding.saveAndNextBar.showSaved();
                                } else if (state == SaveAndNextBar.SaveState.SAVE_FAILED) {
                                    binding.saveAndNextBar.showSaveFailed();
                                }

                                // The blocking loading dialog applies only to saves flagged
                                // finishAfterSave. It is shown while the state is SAVING and
                                // hidden for every other state.
                                if (state.finishAfterSave) {
                                    if (state == SaveAndNextBar.SaveState.SAVING) {
                                        showLoading(R.string.publish_saving);
                                    } else {
                                        hideLoading();
                                    }
                                }
                            }
                        });
    }

    public final void observeTopicState() {
        viewModel
                .getSaveResultEvent()
                .observe(
                        this,
                        new Observer<BaseTopicsViewModel.SaveResult>() {
                            @Override
                            public void onChanged(BaseTopicsViewModel.SaveResult r) {
                                // Loading is hidden before the null check, so even an empty event
                                // clears the dialog.
                                hideLoading();
                                if (r != null) {
                                    // A non-empty data value from the save becomes the content id,
                                    // and the pending save is stopped. An empty value keeps the
                                    // previous id.
                                    if (!TextUtils.isEmpty(r.data)) {
                                        viewModel.setContentId(r.data);
                                        viewModel.stopSaving();
                                    }

                                    // A save flagged finishAfterSave closes the screen through the
                                    // helper, whatever the returned data was.
                                    if (r.finishAfterSave) {
                                        helper.finishAsDraftSaved();
                                    }
                                }
                            }
                        });
    }

    public final void observeDraft() {
        viewModel
                .getTopicsData()
                .observe(
                        this,
                        new Observer<BaseResultEntity<DraftDetail>>() {
                            @Override
                            public void onChanged(BaseResultEntity<DraftDetail> response) {
                                // Loading is hidden first. Each guard below then returns silently:
                                // a null response, a code other than "0", missing data, empty
                                // content, or JSON that does not parse.
                                hideLoading();
                                if (response == null) {
                                    return;
                                }
                                String code = response.getCode();
                                if (!"0".equals(code)) {
                                    return;
                                }
                                DraftDetail data = response.getData();
                                if (data == null) {
                                    return;
                                }
                                // A draft stores the whole form as a JSON string, which is parsed
                                // into the same TopicsDetail type that the published detail uses.
                                String json = data.content;
                                if (TextUtils.isEmpty(json)) {
                                    return;
                                }
                                TopicsDetail topicsDetail = JsonParser.fromJson(json, TopicsDetail.class);
                                if (topicsDetail == null) {
                                    return;
                                }

                                viewModel.setTitle(topicsDetail.title);
                                // Drafts supply topicsContentId for the description, while
                                // published details supply topicsId.
                                viewModel.setDescription(topicsDetail.topicsContentId);

                                fillFormFromDetail(topicsDetail);

                                // After the form is filled, refreshStatus stops the pending save
                                // and schedules the helper's clear, so filling the form does not
                                // leave a save pending.
                                refreshStatus();
                            }
                        });
    }

    public final void observeDetail() {
        viewModel
                .getDetail()
                .observe(
                        this,
                        new Observer<BaseResultEntity<TopicsDetail>>() {
                            @Override
                            public void onChanged(BaseResultEntity<TopicsDetail> response) {
                                // This has the same silent early returns as the draft observer,
                                // but the detail arrives already typed and needs no JSON parsing.
                                hideLoading();
                                if (response == null) {
                                    return;
                                }
                                String code = response.getCode();
                                if (!"0".equals(code)) {
                                    return;
                                }
                                TopicsDetail data = response.getData();
                                if (data == null) {
                                    return;
                                }

                                viewModel.setTitle(data.title);
                                viewModel.setDescription(data.topicsId);

                                fillFormFromDetail(data);

                                refreshStatus();
                            }
                        });
    }

    public final void observeSubmitResult() {
        viewModel
                .getSubmitResult()
                .observe(
                        this,
                        new Observer<BaseResultEntity<TopicsData>>() {
                            @Override
                            public void onChanged(BaseResultEntity<TopicsData> response) {
                                // A null response, a non-"0" code, or missing data each show a
                                // failure toast and stop. Only code 1110818 gets the
                                // subject-closed toast instead.
                                if (response == null) {
                                    helper.showSubmitFailureToast();
                                    return;
                                }
                                String code = response.getCode();
                                if (!"0".equals(code)) {
                                    if ("1110818".equals(code)) {
                                        helper.showSubjectClosedToast();
                                    } else { // 提交失败
                                        helper.showSubmitFailureToast();
                                    }
                                    return;
                                }
                                TopicsData data = response.getData();
                                if (data == null) {
                                    helper.showSubmitFailureToast();
                                    return;
                                }

                                helper.showSubmitSuccessToast();

                                // On success a published entry schedules finishing, and a draft
                                // schedules opening the web view with the returned contentId.
                                if (viewModel.isEditable()) {
                                    // 已发布
                                    helper.scheduleDelayedFinish();
                                } else {
                                    // 草稿
                                    helper.scheduleOpenWebView(data.contentId);
                                }
                            }
                        });
    }

    public final void observeFormFields() {
        // 监听推荐人姓名
        viewModel.getContactNameLiveData().observe(this, name -> binding.tvName.setText((String) name));
        // 监听邮箱
        viewModel
                .getContactEmailLiveData()
                .observe(
                        this,
                        new Observer<String>() {
                            @Override
                            public void onChanged(String email) {
                                Editable editable = binding.etEmail.getText();
                                String currentEmail = editable == null ? "" : editable.toString();
                                // 更新值
                                if (!currentEmail.equals(email)) {
                                    binding.etEmail.setText(email);
                                    helper.scheduleDelayedCheck();
                                }
                            }
                        });
        // 监听推荐咨询姓名
        viewModel
                .getRefereeNameLiveData()
                .observe(
                        this,
                        new Observer<String>() {
                            @Override
                            public void onChanged(String s) {
                                // Both referee observers refresh the add-referee hint, because it
                                // depends on name and email together.
                                binding.referredInfoField.setName(s);
                                updateEmptyHint();
                                helper.scheduleDelayedCheck();
                            }
                        });
        // 监听推荐咨询邮箱
        viewModel
                .getRefereeEmailLiveData()
                .observe(
                        this,
                        new Observer<String>() {
                            @Override
                            public void onChanged(String s) {
                                binding.referredInfoField.setEmail(s);
                                updateEmptyHint();
                                helper.scheduleDelayedCheck();
                            }
                        });
        // 监听推荐可见性
        viewModel
                .getHasRefereeLiveData()
                .observe(
                        this,
                        new Observer<Boolean>() {
                            @Override
                            public void onChanged(Boolean visible) {
                                if (visible) {
                                    binding.referredInfoField.setVisibility(View.VISIBLE);
                                } else {
                                    binding.referredInfoField.setVisibility(View.GONE);
                                }
                            }
                        });
        // 监听相关报告
        viewModel
                .getMaterialLiveData()
                .observe(
                        this,
                        new Observer<String>() {
                            @Override
                            public void onChanged(String material) {
                                Editable editable = binding.etDocumentLink.getText();
                                String currentMaterial = editable == null ? "" : editable.toString();
                                // This uses the same differ-only guard as the email field. After
                                // replacing the text, the cursor moves to the end; "abc" puts the
                                // selection at 3. Unlike the email observer, a check is scheduled
                                // even when nothing changed.
                                if (!currentMaterial.equals(material)) {
                                    binding.etDocumentLink.setText(material);
                                    if (material.length() > 0) {
                                        binding.etDocumentLink.setSelection(material.length());
                                    }
                                }
                                helper.scheduleDelayedCheck();
                            }
                        });
    }

    public final void observeAttachmentsAndContent() {
        // 监听附件
        viewModel
                .getAttachmentsLiveData()
                .observe(
                        this,
                        new Observer<List>() {
                            @Override
                            public void onChanged(List attachments) {
                                // The sentinel list is compared by identity and skipped, as is
                                // null, so neither reaches the attachment widget.
                                if (attachments == BaseTopicsViewModel.EMPTY_LIST) {
                                    return;
                                }
                                if (attachments != null) {
                                    binding.attachmentField.setAttachments(attachments);
                                    helper.scheduleDelayedCheck();
                                }
                            }
                        });
        // 监听内容，更新 HTML
        viewModel
                .getContentLiveData()
                .observe(
                        this,
                        new Observer<String>() {
                            @Override
                            public void onChanged(String content) {
                                // Content is pushed to the editor without comparing it to the
                                // current editor text, and the simulated click follows emptiness
                                // as it does in the text listener.
                                binding.richEditor.setContent(content, true);
                                binding.flContainer.setSimulateClickEnable(TextUtils.isEmpty(content));
                                helper.scheduleDelayedCheck();
                            }
                        });
    }

    // =================== UI 事件 ===================

    private void refreshStatus() {
        // Stops any pending save and schedules the helper's clear after 50 ms. initData and both
        // load observers call it after setting form values.
        viewModel.stopSaving();
        helper.scheduleDelayedClear(50);
    }

    public final void updateEmptyHint() {
        String name = (String) viewModel.getRefereeNameLiveData().getValue();
        String email = (String) viewModel.getRefereeEmailLiveData().getValue();

        // The add-referee link shows only when both name and email are empty. With name "Li" and
        // an empty email it is hidden.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(email)) {
            binding.tvAddReferred.setVisibility(View.VISIBLE);
        } else {
            binding.tvAddReferred.setVisibility(View.GONE);
        }
    }

    private void handleCloseClick(View v) {
        handleExit();
    }

    /**
     * The add link and the field's edit button open the same dialog.
     */
    private void handleEditClick(View v) {
        showReferralDialog();
    }

    private void handleReferralEditClick(View v) {
        showReferralDialog();
    }

    public final void showReferralDialog() {
        String name = (String) viewModel.getRefereeNameLiveData().getValue();
        String email = (String) viewModel.getRefereeEmailLiveData().getValue();

        // The dialog is pre-filled with the current referee values. Confirming writes both name
        // and email back to the view model.
        DialogBuilder.builder(this)
                .setTitle(R.string.home_topics_referred_info)
                .setName(name, false)
                .setEmail(email, false)
                .setListener(
                        new ReferralInputCallback() {
                            @Override
                            public void onReferralInput(String name, String email) {
                                viewModel.setRefereeName(name);
                                viewModel.setRefereeEmail(email);
                            }
                        })
                .show();
    }

    private void handleSubmitClick(View v) {
        submit();
    }

    private void submit() {
        // The email is checked first. The attachment condition is checked only after the email
        // passes, and each failure shows its own toast and stops.
        String email = (String) viewModel.getContactEmailLiveData().getValue();
        if (!helper.isValidEmail(email)) {
            Toast.makeText(this, R.string.publish_enter_valid_email, Toast.LENGTH_SHORT).show();
            return;
        }

        // When hasUnfinishedAttachments returns false, the at-least-one-item toast is shown and
        // nothing further runs.
        if (!viewModel.hasUnfinishedAttachments()) {
            Toast.makeText(this, R.string.home_topics_recommend_at_least_one_item, Toast.LENGTH_SHORT).show();
            return;
        }

        // Reached only when both checks pass. The helper is reset and dismissed, then the click is
        // tracked.
        helper.resetAndDismiss();
        trackEvent("点击提交按钮");
    }

    public final void onAttachmentsChanged(List attachments) {
        // Attachment edits from the widget go to the view model, and a validity check is
        // scheduled.
        viewModel.setAttachments(attachments);
        helper.scheduleDelayedCheck();
    }

    public final void onPicturesChosen(ArrayList<LocalMedia> result) {
        // Each chosen media item is turned into a File from its real path, and all of them are
        // inserted into the editor in one call, in the order chosen.
        List<File> files = new ArrayList<>();
        for (LocalMedia media : result) {
            files.add(new File(media.getRealPath()));
        }
        binding.richEditor.insertImages(files);
    }

    public final void onContentFocusChanged(View v, boolean hasFocus) {
        // Content focus is stored as the content-valid flag: true on focus and false on blur.
        viewModel.setContentValid(hasFocus);
    }

    public final void onCursorPositionChanged(int left, int top) {
        // Cursor coordinates are forwarded with the scroll view and editor, so the helper can
        // schedule scrolling to the caret.
        helper.scheduleScrollAndEdit(binding.scrollView, binding.richEditor, left, top);
    }

    // =================== 埋点 ===================

    private void trackEvent(String eventText) {
        // Any exception while filling params is logged, including one from a null attachment list.
        // The event is still sent with the keys added so far.
        JSONObject params = new JSONObject();
        try {
            params.put("contribute_type", "资源推荐");
            // Labels the permission as W3 for a nonzero user type and as the account type
            // otherwise, matching the checkbox and regulation choices.
            params.put("permission_type", helper.hasNonZeroUserType() ? "W3" : "华为账号");
            params.put("name", viewModel.getContactNameLiveData().getValue());
            params.put("topic_name", "");
            // is_annex is true only when the attachment list has at least one entry.
            params.put("is_annex", ((List) viewModel.getAttachmentsLiveData().getValue()).size() > 0);
            params.put("content", viewModel.getContentLiveData().getValue());
        } catch (Exception e) {
            Logger.errorFormat("TopicsCooperationActivity", "traceEventColumn", e.getMessage());
        }
        AnalyticsTracker.traceEventWithProperties("topic_collaborate_fuction", eventText, params);
    }
}
