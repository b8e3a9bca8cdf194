/*
 * Runs the feedback form: the user types a problem description and contact info, picks up to four
 * media attachments, can include recent log files, then submits. Picker results go through the
 * view model, whose observed list is merged into the attachment adapter by onMediaSelected.
 * Submitting flat-maps each attachment into its upload chain, stores each returned id on its
 * AttachmentFile, then uploads checked logs if enabled, and finally posts one feedback request. A
 * success response swaps the form for a result panel. The feedback-record unread badge is
 * refreshed on every resume.
 */
package com.huawei.chaspark.ui.main.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.beansecond.Attachment;
import com.luck.picture.lib.entity.LocalMedia;
import com.huawei.chaspark.ui.main.mine.model.AttachmentFile;
import com.huawei.chaspark.ui.main.mine.model.LogFile;
import com.huawei.chaspark.ui.main.mine.model.MineFeedBack;
import com.huawei.chaspark.ui.main.mine.util.ToastManager;
import com.huawei.chaspark.upload.UploadManager;
import com.huawei.chaspark.upload.UploadResult;
import com.huawei.chaspark.util.PermissionRequester;
import com.huawei.chaspark.utilsecond.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

import unnamed.ApiClientFactory;
import unnamed.AppVersion;
import unnamed.ApiService;
import io.reactivex.rxjava3.core.Observable;
import unnamed.FeedbackAttachmentAdapter;
import unnamed.FeedbackViewModel;
import unnamed.LogFileAdapter;
import unnamed.LogUploader;
import unnamed.Logger;
import unnamed.MineFeedbackBinding;
import io.reactivex.rxjava3.schedulers.Schedulers;
import unnamed.ScrollTouchListener;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import unnamed.StringUtils;
import unnamed.ToastUtils;

public class MineFeedbackActivity extends BaseActivity<MineFeedbackBinding> implements View.OnClickListener {

    /**
     * Carries picker results: selectAttachments writes them and observeSelectedMedia delivers them
     * to onMediaSelected.
     */
    public FeedbackViewModel viewModel;

    public ApiService apiService = ApiClientFactory.INSTANCE.create(ApiService.class);

    /**
     * Holds only the attachment-upload subscription from uploadAttachments; it stays null when a
     * submission had no attachments, and onDestroy disposes it if still active.
     */
    public io.reactivex.rxjava3.disposables.Disposable submitDisposable;

    /**
     * True while the description has at least one character; refreshSubmitButton reads it to
     * attach or remove the submit click listener.
     */
    public boolean submitEnabled = false;

    public FeedbackAttachmentAdapter attachmentAdapter;

    public LogFileAdapter logAdapter;

    /**
     * Media handed to the picker as its current selection; rebuilt by onMediaSelected and pruned
     * against the adapter's paths in selectAttachments.
     */
    public List<LocalMedia> selectedMedia = new ArrayList<>();

    public final ToastManager toastManager = new ToastManager(this);


    @Override
    public int getLayoutId() {
        return R.layout.mine_feedback_activity;
    }

    @Override
    public void initView() {
        // Must exist before observeSelectedMedia runs at the end of initView.
        viewModel = new ViewModelProvider(this).get(FeedbackViewModel.class);

        ((AppCompatTextView) findViewById(R.id.tv_title)).setText(getString(R.string.mine_feedback));
        findViewById(R.id.rl_three).setVisibility(View.VISIBLE);
        ((AppCompatTextView) findViewById(R.id.tv_three)).setText(getString(R.string.feedback_record));
        findViewById(R.id.tv_three).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_three).setOnClickListener(this);
        binding.tvAttachmentSelect.setOnClickListener(this);
        // The description starts empty; the watcher from setupContentWatcher keeps this counter in
        // step afterwards.
        binding.tvContentCount.setText("0/1000");

        setupContentWatcher();
        // Creates logAdapter and attachmentAdapter, which the log switch code below and
        // observeSelectedMedia depend on.
        initAdapters();

        List<LogFile> logFiles = loadLogFiles();
        // With no log files the switch row stays hidden and no listener is registered, so
        // attachLogsAndSubmit sees an unchecked switch and submits without a log.
        if (logFiles.size() > 0) {
            binding.switchLog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                    if (isCheck) {
                        // Turning the switch on calls selectOnlyFirst on the log adapter before
                        // the list is shown.
                        logAdapter.selectOnlyFirst();
                    }
                    binding.llLogList.setVisibility(isCheck ? View.VISIBLE : View.GONE);
                }
            });
            binding.llLogSwitch.setVisibility(View.VISIBLE);
            // 默认选中第一个文件
            logFiles.get(0).checked = true;
            // loadLogFiles returns files sorted by name descending, so the pre-checked entry is
            // the one whose name sorts last.
            logAdapter.setFiles(logFiles);
        } else {
            binding.llLogSwitch.setVisibility(View.GONE);
        }

        observeSelectedMedia();
    }

    @Override
    public void initData() { }

    /**
     * 打开反馈页面
     */
    public static void start(Activity context) {
        Intent starter = new Intent();
        starter.setClass(context, MineFeedbackActivity.class);
        context.startActivity(starter);
    }


    /**
     * Hides the badge first, so a failed request or a non-"0" response leaves it hidden; the
     * request runs on a new thread and its result is handled on the main thread, with errors only
     * logged.
     */
    public void refreshUnreadBadge() {
        findViewById(R.id.tv_unreadnewthree).setVisibility(View.GONE);
        apiService.getUnreadCount()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        myToDo -> {
                            BaseResultEntity myToDoResultEntity = (BaseResultEntity) myToDo;
                            handleUnreadCount(myToDoResultEntity);
                        },
                        throwable -> Logger.info("MineFeedbackActivity", "unread count fail:" + throwable));
    }

    /**
     * 监听内容变化
     */
    public final void setupContentWatcher() {
        // beforeTextChanged keeps the text sequence in temp; afterTextChanged then updates the
        // submit state, enforces the 1000 limit measured by StringUtils.getTextLength, and
        // refreshes the counter.
        binding.etProblemDescription.addTextChangedListener(
                new TextWatcher() {
                    public CharSequence temp;

                    @Override
                    public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) { }

                    @Override
                    public void beforeTextChanged(
                            CharSequence s, int start, int count, int after) {
                        temp = s;
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                        // Any character enables submit, including spaces, although submitFeedback
                        // trims the text it sends.
                        if (editable.length() > 0) {
                            submitEnabled = true;
                        } else {
                            submitEnabled = false;
                        }
                        refreshSubmitButton();

                        int index = binding.etProblemDescription.getSelectionStart();
                        int end = binding.etProblemDescription.getSelectionEnd();

                        if (StringUtils.getTextLength(temp.toString()) > 1000) {
                            // Over the limit, the range from one character before the selection
                            // start to the selection end is removed; e.g. typing at cursor 1001
                            // deletes positions 1000 to 1001, then the text is reset and the
                            // cursor moved to its end.
                            editable.delete(index - 1, end);
                            binding.etProblemDescription.setText(editable);
                            binding.etProblemDescription.setSelection(editable.length());
                        }
                        if (editable.length() > 0) {
                            // The counter uses the same getTextLength measure as the limit check,
                            // not editable.length().
                            binding.tvContentCount.setText(StringUtils.getTextLength(temp.toString()) + "/1000");
                        } else {
                            binding.tvContentCount.setText("0/1000");
                        }
                    }
                });
    }

    /**
     * 设置未读数量显示
     */
    public final void handleUnreadCount(BaseResultEntity data) {
        // Only a "0" code updates the badge; the data is parsed as an integer and any positive
        // count shows the dot.
        if (data.getCode().equals("0")) {
            // 是否显示未读红点
            findViewById(R.id.tv_unreadnewthree)
                    .setVisibility(Integer.parseInt(data.getData().toString()) > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 添加选中的附件
     */
    public final void onMediaSelected(List<LocalMedia> selected) {
        // The picker result replaces selectedMedia; an empty result clears it and returns without
        // touching the adapter or the views.
        selectedMedia.clear();
        if (selected.size() < 1) {
            return;
        }
        for (LocalMedia media : selected) {
            File file = new File(media.getRealPath());
            // Media already listed stay selected but are not added again.
            if (attachmentAdapter.getPaths().contains(file.getPath())) {
                selectedMedia.add(media);
                continue;
            }
            // Four attachments is the cap: e.g. with three listed and two new picks, the first is
            // added and the second hits this break and is not kept in selectedMedia either.
            if (attachmentAdapter.getItemCount() >= 4) {
                break;
            }
            selectedMedia.add(media);
            // The real path becomes the attachment key, the same value getPaths is compared
            // against above and in selectAttachments.
            MineFeedBack data = new MineFeedBack(file.getPath());
            AttachmentFile attachmentFile = new AttachmentFile(data);
            attachmentAdapter.addItem(attachmentFile);
        }
        refreshAttachmentViews();
    }

    /**
     * 单个文件上传结果
     */
    public final Unit onAttachmentUploaded(AttachmentFile target, UploadResult uploadResult) {
        // A null result leaves the attachment's id unset and shows no toast; the null return
        // satisfies the Kotlin Unit-returning callback.
        if (uploadResult != null) {
            target.setId(uploadResult.getId());
            String toastStr = target.data.getPath_name() + getString(R.string.feedback_upload_success);
            toastManager.showShortToast(toastStr);
        }
        return null;
    }

    /**
     * 上传附件
     */
    public final Observable<BaseResultEntity<UploadResult>> uploadAttachment(AttachmentFile attachment) {
        Attachment data = Attachment.fileToAttachment(new File(attachment.data.getPath()));
        // The progress listener redraws this attachment's row while it uploads, and the result
        // callback stores the returned id through onAttachmentUploaded.
        return UploadManager.buildUploadChain(
                data,
                "",
                "",
                new UploadProgressListener(MineFeedbackActivity.this, attachment),
                (uploadResult) -> onAttachmentUploaded(attachment, (UploadResult) uploadResult),
                "opinionmanagementAttachment");
    }

    public final void selectAttachments() {
        // Before reopening the picker, media the user removed from the attachment list are dropped
        // from selectedMedia, so the picker's preselection matches what is still listed.
        if (attachmentAdapter.getPaths().size() < 1) {
            selectedMedia.clear();
        } else {
            // 删除被移除的附件
            Iterator<LocalMedia> iterator = selectedMedia.iterator();
            while (iterator.hasNext()) {
                LocalMedia next = iterator.next();
                List paths = attachmentAdapter.getPaths();
                if (!paths.contains(next.getRealPath())) {
                    iterator.remove();
                }
            }
        }
        PermissionRequester permissionUtil = new PermissionRequester();
        // Passes the value 4, the same count used as the attachment cap in onMediaSelected and
        // refreshAttachmentViews.
        permissionUtil.startWithList(
                this,
                4,
                selectedMedia,
                new OnResultCallbackListener() {
                    @Override
                    public void onCancel() { }

                    @Override
                    public void onResult(ArrayList selected) {
                        // The result is not applied here; it reaches onMediaSelected through the
                        // view model observer.
                        viewModel.setSelectedMedia(selected);
                    }
                });
    }

    /**
     * 提交信息
     */
    public void submitFeedback(String logId) {
        // Cancels pending toasts, such as per-file upload messages, before sending.
        toastManager.cancelAll();

        List attachments = attachmentAdapter.getAttachmentIds();
        HashMap params = new HashMap();
        params.put("phoneModel", AppVersion.getPhoneModel());
        params.put("phoneBrand", AppVersion.getPhoneBrand());
        params.put("appVersion", AppVersion.getVersionName());
        params.put("columnType", "home");
        params.put("browserType", AppVersion.isHarmonyOs() ? "HarmonyOS" : "Android");
        params.put("source", "APP");
        // requireNonNull throws if the description field returns null text.
        params.put("problemDescription", Objects.requireNonNull(binding.etProblemDescription.getText()).toString().trim());
        params.put("contactInfo", binding.etContactInfo.getText().toString().trim());
        params.put("attachmentIds", attachments);
        // Callers pass "" when no log was uploaded, so the key is left out entirely in that case.
        if (!TextUtils.isEmpty(logId)) {
            params.put("logAttachmentId", logId);
        }

        apiService
                .submitFeedback(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        myToDo -> {
                            BaseResultEntity data = (BaseResultEntity) myToDo;
                            Logger.infoFormat("MineFeedbackActivity", "-------------", data.getMessage());
                            // A non-"0" code shows the network hint and hides loading but leaves
                            // the form editable, so the user can submit again.
                            if (!"0".equals(data.getCode())) {
                                ToastUtils.showNetworkHint(MineFeedbackActivity.this);
                                hideLoading();
                                return;
                            }

                            // Success replaces the form with the result panel, hides the keyboard
                            // and locks the form views.
                            binding.llFeedbackForm.setVisibility(View.GONE);
                            binding.llSubmitResult.setVisibility(View.VISIBLE);

                            Utils.hideKeyboard(MineFeedbackActivity.this);
                            disableInteractions();
                            hideLoading();
                        },
                        myToDo -> {
                            ToastUtils.showNetworkHint(MineFeedbackActivity.this);
                            disableInteractions();
                            hideLoading();
                        });
    }

    public final void refreshSubmitButton() {
        // Disabling removes the click listener rather than the view's enabled state, so taps on
        // the grey button do nothing.
        if (submitEnabled) {
            binding.tvSubmit
                    .setBackground(getResources().getDrawable(R.drawable.shape_small_submit_on_c56));
            binding.tvSubmit.setOnClickListener(this);
        } else {
            binding.tvSubmit
                    .setBackground(getResources().getDrawable(R.drawable.shape_small_submit_off_c56));
            binding.tvSubmit.setOnClickListener(null);
        }
    }

    /**
     * 触发提交
     */
    public void startSubmit() {
        // The loading indicator stays up through the attachment and log uploads until
        // submitFeedback's callback, or an attachment upload error, hides it.
        showLoading(R.string.feedback_file_uploading);

        // 拿到附件列表
        List<AttachmentFile> data = attachmentAdapter.getFiles();
        // With no attachments the upload step is skipped entirely.
        if (data.isEmpty()) {
            // 没有附件
            attachLogsAndSubmit();
        } else {
            uploadAttachments(data);
        }
    }

    public final void observeSelectedMedia() {
        // The observer is bound to this activity's lifecycle; the cast is needed because the
        // observed list arrives untyped.
        viewModel
                .getSelectedMedia()
                .observe(
                        this,
                        list -> {
                            onMediaSelected((List<LocalMedia>) list);
                        });
    }

    public final void refreshAttachmentViews() {
        // E.g. four attachments show "(4)", the continue-select label and the list, and hide the
        // select button; zero hides the count and the list.
        int messageCount = attachmentAdapter.getItemCount();
        if (messageCount > 0) {
            binding
                    .tvAttachmentSelect.setText(R.string.feedback_continue_select);
            binding.tvAttachmentCount.setVisibility(View.VISIBLE);
            binding.tvAttachmentCount.setText("(" + messageCount + ")");
            binding.rvAttachment.setVisibility(View.VISIBLE);
        } else {
            binding.tvAttachmentSelect.setText(R.string.feedback_select_attachment);
            binding.tvAttachmentCount.setVisibility(View.GONE);
            binding.rvAttachment.setVisibility(View.GONE);
        }
        binding.tvAttachmentSelect.setVisibility(
                messageCount < 4 ? View.VISIBLE : View.GONE);
    }

    public final void uploadAttachments(List<AttachmentFile> files) {
        // Each file records its list position so UploadProgressListener can redraw the matching
        // row; this must be set before the uploads start.
        for (int index = 0; index < files.size(); index++) {
            files.get(index).index = index;
        }

        // toList waits for every upload to finish before doComplete runs, so submission happens
        // once, after all attachments have their ids. On error, a log line is written, the loading
        // indicator is hidden and submitFeedback is not called.
        submitDisposable =
                Observable.fromIterable(files)
                        .flatMap(
                                (attachment) -> {
                                    return uploadAttachment((AttachmentFile) attachment);
                                })
                        .toList()
                        .toObservable()
                        .doOnComplete(
                                () -> {
                                    attachLogsAndSubmit();
                                })
                        .doOnError(
                                (throwable) -> {
                                    logUploadError((Throwable) throwable);
                                })
                        .subscribe(
                                list -> { },
                                throwable -> {
                                    // After an upload error submitFeedback is not called, so
                                    // loading is hidden here and the form stays as it was.
                                    ToastUtils.showNetworkHint(MineFeedbackActivity.this);
                                    hideLoading();
                                });
    }

    /**
     * Only writes a log line; the user-facing hint comes from the subscriber's error callback.
     */
    public static void logUploadError(Throwable throwable) {
        Logger.info("MineFeedbackActivity", "upload fail:" + throwable);
    }

    public final void attachLogsAndSubmit() {
        // Logs are attached only when the switch is on and at least one file is checked; otherwise
        // the feedback is sent with no log id.
        if (binding.switchLog.isChecked()) {
            List files = logAdapter.getCheckedFiles();
            if (files.size() > 0) {

                // Every LogUploader outcome ends in exactly one submitFeedback call, and upload
                // errors or failures still submit the feedback, just without a log id.
                new LogUploader(MineFeedbackActivity.this, files){
                    @Override
                    public void onUploadError(Throwable throwable) {
                        submitFeedback("");
                    }

                    @Override
                    public void onFailure(String tips) {
                        submitFeedback("");
                    }

                    @Override
                    public void onSuccess(String logId) {
                        submitFeedback(logId);
                    }
                }.startUpload();

                // Returning here stops the fallback submitFeedback below from sending a second
                // request.
                return;
            }
        }
        // 没有日志附件
        submitFeedback("");
    }

    @Override
    public void onClick(View v) {
        // tv_submit only reaches this switch while refreshSubmitButton has this activity attached
        // as its listener, which requires a non-empty description.
        switch (v.getId()) {
            case R.id.tv_submit:
                startSubmit();
                break;
            case R.id.tv_three:
                MineFeedbackRecordActivity.start(this);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_attachment_select:
                selectAttachments();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any attachment uploads still running when the screen goes away, so their callbacks
        // no longer touch this activity.
        if (submitDisposable != null && !submitDisposable.isDisposed()) {
            submitDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, including a return from the feedback record screen, so the badge
        // reflects the latest count.
        refreshUnreadBadge();
    }

    private void initAdapters() {
        binding.etContactInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 附件列表
        attachmentAdapter = new FeedbackAttachmentAdapter(this) {
            @Override
            public void onItemsChanged() {
                refreshAttachmentViews();
            }
        };
        binding.rvAttachment.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        binding.rvAttachment.setAdapter(attachmentAdapter);
        // Nested scrolling is off on both lists so they scroll with the surrounding page rather
        // than on their own.
        binding.rvAttachment.setNestedScrollingEnabled(false);

        logAdapter = new LogFileAdapter(this);
        binding.rvLog.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        binding.rvLog.setAdapter(logAdapter);
        binding.rvLog.setNestedScrollingEnabled(false);

        // The touch listener and scrolling movement method together let the multi-line description
        // scroll inside its own box.
        binding.etProblemDescription.setOnTouchListener(new ScrollTouchListener(binding.etProblemDescription));
        binding.etProblemDescription.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public final List<LogFile> loadLogFiles() {
        // Returns at most five entries from the log directory, by name descending; the list is
        // empty if the directory is missing or listFiles returns null.
        List<LogFile> files = new ArrayList<>();
        File logDir = new File(Logger.getLogDir());
        if (logDir.exists()) {
            File[] logFiles = logDir.listFiles();
            // Sort by name desc.
            if (logFiles != null) {
                Arrays.sort(
                        logFiles,
                        new Comparator<File>() {
                            @Override
                            public int compare(File f1, File f2) {
                                // Arguments are swapped relative to natural order, so names sort
                                // descending; e.g. "log_2" sorts before "log_1".
                                return f2.getName().compareTo(f1.getName());
                            }
                        });
            }

            if (logFiles != null && logFiles.length > 0) {
                for (int i = 0; i < logFiles.length; i++) {
                    // Stops after five entries, so only the five names that sort last are offered.
                    if (files.size() >= 5) {
                        break;
                    }
                    files.add(new LogFile(logFiles[i]));
                }
            }
        }
        return files;
    }

    public final View.OnTouchListener touchBlocker =
            new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes each touch event it receives.
                    return true;
                }
            };

    public final void disableInteractions() {
        // Once submitted, the attachment adapter is marked as submitted and log selection mode is
        // turned off.
        attachmentAdapter.setSubmitted(true);
        logAdapter.setSelectionMode(false);
        // Clearing these touch listeners also removes the ScrollTouchListener set on the
        // description in initAdapters.
        binding.etProblemDescription.setOnTouchListener(null);
        binding.tvAttachmentSelect.setOnTouchListener(null);
        binding.rvAttachment.setOnTouchListener(null);
        binding.etContactInfo.setOnTouchListener(null);
        binding.switchLog.setOnTouchListener(null);
        binding.llLogList.setOnTouchListener(null);
        binding.tvSubmit.setOnTouchListener(null);
    }
}
