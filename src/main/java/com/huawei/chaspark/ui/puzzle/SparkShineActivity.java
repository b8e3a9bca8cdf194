/*
 * Drives a screen for composing a sparks post: a title, a rich-text body with inserted images,
 * labels, domains, a posting identity and a visible range. Edits flow from the views into
 * SparksViewModel, and observers push view-model values back into the views and ask SparksHelper
 * to schedule an auto-save; the helper also runs the pickers, loading, saving and publishing.
 * initData relies on viewModel and helper created in initView, so initView has to run first.
 * Leaving through close or back saves a draft first when there are unsaved changes, and the save
 * or publish result then sets the activity result and either finishes or opens the published item.
 */
package com.huawei.chaspark.ui.puzzle;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.bean.Domain;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.environment.EnvManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.puzzle.bean.SparksDetail;
import com.huawei.chaspark.util.AttachmentPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.ActivitySparkShineBinding;
import unnamed.KeyboardAwareHelper;
import unnamed.KeyboardVisibilityHelper;
import unnamed.Logger;
import unnamed.AnalyticsTracker;
import unnamed.ContextUtils;
import unnamed.CreatorListener;
import androidx.lifecycle.Observer;
import unnamed.OnItemCountChangeListener;
import unnamed.PrivacyLinksBuilder;
import unnamed.SingleClickListener;
import unnamed.SparksViewModel;
import unnamed.RichEditorWrapper;
import unnamed.TextChangeListener;

public class SparkShineActivity extends BaseActivity<ActivitySparkShineBinding> {

    /**
     * Handed to the floating toolbar in setupViews so picked images can be inserted into the rich
     * editor.
     */
    public AttachmentPicker fileChooser;
    public SparksViewModel viewModel;
    public SparksHelper helper;

    /**
     * Bound to the looper of the thread that constructs the activity; every deferred UI task here
     * goes through it, so onDestroy can cancel them all at once.
     */
    public final Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_spark_shine;
    }

    @Override
    public void initData() {
        final Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves the content id null, and observeAudienceAndLoad then loads
            // nothing and treats the screen as a new post.
            final String contentId = intent.getStringExtra("sparks_content_id");
            this.viewModel.setContentId(contentId);
            final boolean fromPublished = intent.getBooleanExtra("from_published", false);
            this.viewModel.setFromPublished(fromPublished);
            // When editing an already published post, the identity option is greyed with the
            // divider colour and disabled, so the posting identity cannot be changed.
            if (fromPublished) {
                final TextView optionText = this.binding.identityField.optionView;
                optionText.setTextColor(this.getColor(R.color.horizontal_dividing_line));
                optionText.setEnabled(false);
            }
        }

        // 数据的观察者
        this.observeData();

        // 表单状态的观察者
        this.observeFormState();

        // 观察选取的可见范围
        this.observeAudienceAndLoad();

        // Called only after all observers are registered, so state updates it triggers reach the
        // views.
        this.helper.scheduleStateUpdate();
    }

    @Override
    public void initView() {
        // 附件的选择
        this.fileChooser = new AttachmentPicker(this);

        // 页面的view数据
        this.viewModel = new ViewModelProvider(this).get(SparksViewModel.class);
        // The helper is given the same view-model instance the observers watch, so its loads and
        // saves show up in the UI.
        this.helper = new SparksHelper(this, this.viewModel);

        this.setupViews();
        // The statement with the agreement and privacy links is built and shown only for this
        // account type; for any other account it stays hidden.
        if (LoginManager.getInstance().isW3Account()) {
            // W3发帖特殊处理
            PrivacyLinksBuilder.with(this)
                    .addLink(R.string.privacy_chaspark_user_agreement, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The page URL is the environment base URL plus a hash route and the
                            // current language, opened through gotoDetail.
                            String url = EnvManager.getBaseUrl() + "#/terms?lang=" + ContextUtils.getLanguage();
                            gotoDetail(url, "", true);
                        }
                    })
                    .addLink(R.string.privacy_chaspark_and_privacy, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String url = EnvManager.getBaseUrl() + "#/privacy-statement?lang=" + ContextUtils.getLanguage();
                            gotoDetail(url, "", true);
                        }
                    })
                    .setTemplate(R.string.publish_sparks_statement_w3)
                    .applyTo(this.binding.tvStatement);
            this.binding.tvStatement.setVisibility(View.VISIBLE);
        } else {
            this.binding.tvStatement.setVisibility(View.GONE);
        }
        this.binding.btnPost.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // 点击发帖按钮
                helper.publishArticle();
                // Analytics read the view-model values at click time, so the event records the
                // form as it was when publish was requested.
                trackPageEvent("发布火花闪耀");
            }
        });
        // Deferred to a later message so the heights read are the ones laid out by then; each area
        // keeps that height as its minimum and switches to wrap_content, so it can grow with
        // content but not shrink below its first size.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                final ViewGroup.LayoutParams contentParams = binding.editorContainer.getLayoutParams();
                contentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                binding.editorContainer.setMinimumHeight(binding.editorContainer.getHeight());
                binding.editorContainer.setLayoutParams(contentParams);

                final ViewGroup.LayoutParams editorParams = binding.richEditor.getLayoutParams();
                editorParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                binding.richEditor.setMinimumHeight(binding.richEditor.getHeight());
                binding.richEditor.setLayoutParams(editorParams);
            }
        });

        // 键盘的监听
        this.setupKeyboardListeners();
    }

    // 键盘的弹出和隐藏
    private void setupKeyboardListeners() {
        // Two keyboard helpers work side by side: this one hides the floating toolbar while the
        // keyboard is up, the second hides the bottom layout.
        final KeyboardAwareHelper keyboardEventHelper = new KeyboardAwareHelper(this.binding.getRoot(),
                new RichEditorWrapper(this.binding.richEditor));
        keyboardEventHelper.attachEditText(this.binding.titleInputField.getEditText());
        keyboardEventHelper.setKeyboardListener(new KeyboardAwareHelper.KeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                // A zero delay still queues the task, so the toolbar reappears after the current
                // message has been handled rather than inside the callback.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.floatToolbar.setVisibility(View.VISIBLE);
                    }
                }, 0);
            }

            @Override
            public void onKeyboardShown() {
                // 关闭底部的区域
                binding.floatToolbar.setVisibility(View.GONE);
            }
        });

        // 键盘出现或者隐藏的时候
        final KeyboardVisibilityHelper keyboardVisibilityHelper = new KeyboardVisibilityHelper(this.binding.getRoot());
        keyboardVisibilityHelper.setListener(new KeyboardVisibilityHelper.ScrollDismissListener() {
            @Override
            public void onKeyboardShown() {
                binding.bottomLayout.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHidden() {
                // The bottom layout comes back 50 ms after the keyboard hides.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.bottomLayout.setVisibility(View.VISIBLE);
                    }
                }, 50);
            }
        });
    }

    // 选择发帖领域，帖子标签，发帖人，可见范围的信息
    public final void setupViews() {
        // With unsaved draft changes the close button saves first and the activity closes later
        // from observeSaveState; otherwise it logs the exit event and finishes without setting a
        // result, unlike onBackPressed.
        this.binding.saveAndNextBar.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shouldSaveDraft()) {
                    helper.saveDraftWithLoading(true);
                } else {
                    trackPageEvent("退出火花闪耀发布页");
                    SparkShineActivity.this.finish();
                }
            }
        });

        // Titles are capped at 200 characters.
        this.binding.titleInputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        this.binding.titleInputField.setOnTextChangeListener(new TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s) {
                // A null text is stored as an empty string, so the title value is not set to null
                // by typing.
                viewModel.setTitle(s == null ? "" : s.toString());
            }
        });
        this.binding.richEditor.setPlaceholder(this.getString(R.string.publish_pls_enter_main_text));
        this.binding.richEditor.setWordNumVisible(false);
        this.binding.richEditor.setOnTextChangeListener(new TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s) {
                viewModel.setContent(s == null ? "" : s.toString());
            }
        });

        // The count argument is ignored; the full label list is read from the field and replaces
        // the view-model value on every change.
        this.binding.labelField.setOnItemCountChangeListener(new OnItemCountChangeListener() {
            @Override
            public void onItemCountChanged(int count) {
                viewModel.setLabels(binding.labelField.getLabelList());
            }
        });
        this.binding.labelField.setOptionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helper.showContentPicker();
            }
        });

        this.binding.domainField.setOnItemCountChangeListener(new OnItemCountChangeListener() {
            @Override
            public void onItemCountChanged(int count) {
                viewModel.setDomains(binding.domainField.getDomainList());
            }
        });
        this.binding.domainField.setSelectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.showDomainPicker();
            }
        });

        this.binding.identityField.setOptionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helper.showUserPicker();
            }
        });

        this.binding.visibleRangeField.setOptionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener holds this activity so a picked option can update the view model,
                // the field text and the auto-save.
                helper.showVisibleRangePicker(new OptionSelectListener(SparkShineActivity.this));
            }
        });

        // 图片的选择
        binding.floatToolbar.setupFileChooser(fileChooser);
        // The callback's raw list is treated as LocalMedia; each media path becomes a File and all
        // of them are inserted into the editor in one call.
        binding.floatToolbar.setOnPictureChooseListener(new AttachmentPicker.SelectionCallback() {
            @Override
            public void onSelected(ArrayList medias) {
                List<File> files = new ArrayList<>();
                for (LocalMedia media : (ArrayList<LocalMedia>) medias) {
                    files.add(new File(media.getPath()));
                }
                binding.richEditor.insertImages(files);
            }
        });
    }

    /**
     * Builds one JSON object from the current form and sends it as an analytics event; if filling
     * it throws, the error is logged and the event is still sent with the fields put so far.
     */
    private void trackPageEvent(String event) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", this.viewModel.getTitle().getValue());
            jsonObject.put("content", this.viewModel.getContent().getValue());

            List<Domain> domainList = this.viewModel.getDomains().getValue();
            StringBuilder domainString = new StringBuilder();
            // Each name is followed by a comma, so domains named A and B give "A,B,".
            for (Domain item : domainList) {
                domainString.append(item.name).append(",");
            }
            jsonObject.put("domains", domainString);

            List<Domain> labelList = this.viewModel.getLabels().getValue();
            StringBuilder labelString = new StringBuilder();
            for (Domain item : labelList) {
                labelString.append(item.name).append(",");
            }
            jsonObject.put("label", labelString);

            UserInfo userInfo = this.viewModel.getUserInfo().getValue();
            String identidyType = "游客";
            // Identity type is chosen in order: no nid keeps the guest label; a utype other than
            // "0" gives W3; otherwise code authentication gives vip1, then email authentication
            // vip2, else the unverified label. Example: nid present, utype "0", code false, email
            // true gives vip2.
            if (!TextUtils.isEmpty(userInfo.getNid())) {
                if (!"0".equals(userInfo.getUtype())) {
                    identidyType = "W3";
                } else if (userInfo.isCodeAuthenticated()) {
                    identidyType = "vip1";
                } else if (userInfo.isEmailAuthenticated()) {
                    identidyType = "vip2";
                } else {
                    identidyType = "示例未认证";
                }
            }
            jsonObject.put("identity_type", identidyType);
        } catch (Exception e) {
            Logger.errorFormat("SparkShineActivity", "traceEventColumn", e.getMessage());
        }
        AnalyticsTracker.traceEventWithProperties("app_challenges_function", event, jsonObject);
    }

    // 监听加载状态、保存结果、发布结果以及标题和正文
    private void observeData() {
        // Null states are ignored; otherwise the loading dialog follows the loading flag.
        this.viewModel.getLoadingState().observe(this, new Observer<SparksViewModel.LoadingState>() {
            @Override
            public void onChanged(SparksViewModel.LoadingState loadingState) {
                if (loadingState != null) {
                    if (loadingState.loading) {
                        showLoading();
                    } else {
                        hideLoading();
                    }
                }
            }
        });

        this.observeSaveState();

        this.viewModel.getPublishResult().observe(this, new Observer<SparksDetail>() {
            @Override
            public void onChanged(final SparksDetail sparksDetail) {
                // A non-null publish result marks the finish type as 2, shows a toast, and one
                // second later opens the published item; that delayed task is dropped if the
                // activity is destroyed first.
                if (sparksDetail != null) {
                    // 提示发布成功
                    setResultWithType(2);
                    Toast.makeText(SparkShineActivity.this, R.string.publish_post_success, Toast.LENGTH_SHORT).show();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 跳转到文章详情
                            helper.openQuestionWebView(sparksDetail.contentId);
                        }
                    }, 1000L);
                }
            }
        });
        this.viewModel.getTitle().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String title) {
                // Every title change, typed or loaded, is written back into the field and
                // schedules an auto-save.
                binding.titleInputField.setTextMutely(title);
                helper.scheduleAutoSave();
            }
        });
        this.viewModel.getContent().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String content) {
                // Simulated clicks on the editor container are enabled only while the body is
                // empty.
                if (TextUtils.isEmpty(content)) {
                    binding.richEditor.setTextMutely("");
                    binding.editorContainer.setSimulateClickEnable(true);
                } else {
                    binding.richEditor.setTextMutely(content);
                    binding.editorContainer.setSimulateClickEnable(false);
                }
                helper.scheduleAutoSave();
            }
        });
    }

    public final void observeFormState() {
        this.viewModel.getLabels().observe(this, new Observer<List<Domain>>() {
            @Override
            public void onChanged(List<Domain> labels) {
                binding.labelField.setLabelList(labels);
                helper.scheduleAutoSave();
            }
        });
        this.viewModel.getDomains().observe(this, new Observer<List<Domain>>() {
            @Override
            public void onChanged(List<Domain> domains) {
                binding.domainField.setDomainList(domains);
                helper.scheduleAutoSave();
            }
        });
        this.viewModel.getUserInfo().observe(this, new Observer<UserInfo>() {
            @Override
            public void onChanged(UserInfo userInfo) {
                if (userInfo != null) {
                    binding.identityField.setOptionText(userInfo.getName());
                    helper.scheduleAutoSave();
                }
            }
        });
        this.viewModel.getPublishEnabled().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean enable) {
                // A null value counts as disabled.
                binding.btnPost.setEnabled(enable != null && enable);
            }
        });
    }

    public final void observeAudienceAndLoad() {
        this.viewModel.getVisibleRange().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                // Position 0 shows the all-users text, 1 the second fixed option, and any other
                // position the generic more-options text; OptionSelectListener then sets the
                // picked name directly.
                if (position == 0) {
                    binding.visibleRangeField.setOptionText(R.string.publish_all_users);
                } else if (position == 1) {
                    binding.visibleRangeField.setOptionText(R.string.publish_only_huawei_employees);
                } else {
                    binding.visibleRangeField.setOptionText(R.string.publish_more_options);
                }
            }
        });

        // 人员信息的处理
        final UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // Setting the logged-in user here fires the identity observer, which fills the identity
        // field and schedules an auto-save.
        this.viewModel.setUserInfo(userInfo);

        // Only an existing content id triggers loading: the published-article loader when opened
        // from a published post, the draft loader otherwise.
        if (!TextUtils.isEmpty(this.viewModel.getContentId())) {
            if (this.viewModel.isPublished()) {
                this.helper.loadArticleDetail();
            } else {
                this.helper.loadDraftDetail();
            }
        }
    }

    public final void observeSaveState() {
        this.viewModel.getSaveResult().observe(this, new Observer<SparksViewModel.SaveResult>() {
            @Override
            public void onChanged(final SparksViewModel.SaveResult saveResult) {
                if (saveResult != null) {
                    // 更新UI上的状态展示
                    binding.saveAndNextBar.setSaveState(saveResult.state);

                    // 不同的状态下，需要执行不同的操作
                    switch (saveResult.state) {
                        case SAVED: {
                            // A successful save always marks the finish type as 1, even when the
                            // screen stays open.
                            setResultWithType(1);
                            if (saveResult.finishAfterSave) {
                                trackPageEvent("退出火花闪耀发布页");
                                finish();
                            }
                            break;
                        }
                        case SAVE_FAILED: {
                            // A failed save still closes the screen when closing was requested, so
                            // leaving is not blocked by the failure; no result is set in this
                            // branch.
                            if (saveResult.finishAfterSave) {
                                trackPageEvent("退出火花闪耀发布页");
                                finish();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        });
    }

    // 选择可见范围
    public static class OptionSelectListener implements CreatorListener<String> {

        /**
         * Non-static access to the activity's fields goes through this reference, so the listener
         * is only valid while the activity is alive.
         */
        private final SparkShineActivity activity;

        public OptionSelectListener(SparkShineActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onOptionSelected(int position, String name) {
            this.activity.viewModel.setVisibleRange(position);
            // The changed flag is set on every pick, even if the same position is chosen again.
            this.activity.viewModel.setVisibleRangeChanged(true);

            this.activity.binding.visibleRangeField.setOptionText(name);

            this.activity.helper.scheduleAutoSave();
        }
    }

    @Override
    public void onBackPressed() {
        if (shouldSaveDraft()) {
            helper.saveDraftWithLoading(true);
        } else {
            trackPageEvent("退出火花闪耀发布页");
            // Leaving without a draft to save still reports finish type 1 to the caller.
            setResultWithType(1);
            super.onBackPressed();
        }
    }

    /**
     * The caller always gets RESULT_OK; the extra tells apart a save or exit (1) from a publish
     * (2).
     */
    public final void setResultWithType(int type) {
        final Intent intent = new Intent();
        intent.putExtra("extra_finish_type", type);
        setResult(Activity.RESULT_OK, intent);
    }

    public final boolean shouldSaveDraft() {
        // A draft is saved on exit only when drafts are enabled for this post and something
        // changed since the last save.
        return this.viewModel.isDraftEnabled() && this.viewModel.hasUnsavedChanges();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so the delayed toolbar,
        // bottom-layout and detail-opening tasks never run after destroy.
        this.handler.removeCallbacksAndMessages(null);
    }
}
