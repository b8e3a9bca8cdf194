/*
 * Second step of publishing a post: the user picks domains, labels, cover, creator identity,
 * visible range, attachments and, for hotspot posts only, whether the post is original. onCreate
 * builds the view model, the helper and the file picker and loads the draft payload from
 * DraftCache or creates an empty one. initView wires the field views to handlers, and initData
 * binds the payload into them. Each edit writes into the view model's draft, flags it unsaved and
 * asks the helper to schedule an auto-save. Posting validates the draft, goes through the helper,
 * and the view model's LiveData then drive the save bar, the loading state and the move to
 * PostSuccessActivity.
 */
package com.huawei.chaspark.ui.post.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.Domain;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.Attachment;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.post.LabelEditActivity;
import com.huawei.chaspark.ui.post.PostSuccessActivity;
import com.huawei.chaspark.ui.post.bean.DraftPayload;
import com.huawei.chaspark.ui.post.bean.PostResult;
import com.huawei.chaspark.ui.post.bean.SavedDraft;
import com.huawei.chaspark.ui.post.util.NextStepHelper;
import com.huawei.chaspark.ui.post.widget.DomainFieldView;
import com.huawei.chaspark.util.AttachmentPicker;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.widget.edit.AttachmentFieldView;
import com.huawei.chaspark.widget.edit.CoverFieldView;
import com.huawei.chaspark.widget.edit.LabelFieldView;
import com.huawei.chaspark.widget.edit.RadioGroupFieldView;
import com.huawei.chaspark.widget.edit.SaveAndNextBar;
import com.huawei.chaspark.widget.edit.TextFieldView;

import java.util.ArrayList;
import java.util.List;

import androidx.activity.OnBackPressedCallback;
import unnamed.DensityUtils;
import unnamed.DraftCache;
import unnamed.Logger;
import unnamed.NextStepViewModel;

public final class NextStepOriginalFragment extends NextStepBaseFragment {

    public SaveAndNextBar saveAndNextBar;
    public TextFieldView identityField;
    public TextFieldView visibleRangeField;
    public CoverFieldView coverField;
    public LabelFieldView labelField;
    public RadioGroupFieldView radioGroupField;
    public AttachmentFieldView attachmentField;
    public Button postButton;
    public FragmentActivity activity;
    public LabelEditActivity.LabelLauncherApi labelPicker;

    public NextStepHelper helper;
    public DomainFieldView domainField;
    public NextStepViewModel viewModel;
    public AttachmentPicker fileChooser;

    /**
     * Static accessors give LabelSelectCallback the label field, helper and view model; they
     * return null before onCreate and initView have set the fields.
     */
    public static LabelFieldView getLabelField(NextStepOriginalFragment fragment) {
        return fragment.labelField;
    }

    public static NextStepHelper getHelper(NextStepOriginalFragment fragment) {
        return fragment.helper;
    }

    public static NextStepViewModel getViewModel(NextStepOriginalFragment fragment) {
        return fragment.viewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_next_step_original;
    }

    /**
     * Requires initView to have looked up the field views and onCreate to have set the draft
     * payload. After binding, the draft is marked saved and any pending auto-save is cancelled, so
     * the screen opens with no pending change.
     */
    @Override
    public void initData() {
        final DraftPayload payload = viewModel.getDraftPayload();
        bindEntityData(payload);
        viewModel.setDraftUnsaved(false);
        helper.cancelAutoSave();
        observeViewModel();
    }

    /**
     * Fills the field views from the view model and the payload. The payload is the view model's
     * own draft object, so the defaults written here (the creator) become part of the draft that
     * validation and saving read.
     */
    private void bindEntityData(DraftPayload data) {
        ArrayList<Domain> domainList = viewModel.getDomainList();
        domainField.setDomainList(domainList);
        ArrayList labelList = viewModel.getLabelList();
        labelField.setLabelList(labelList);
        String cover = data.cover;
        // An empty or null cover string leaves the cover field untouched; otherwise the helper
        // splits it into a list.
        if (!TextUtils.isEmpty(cover)) {
            List coverList = helper.parseCovers(cover);
            coverField.setCovers(coverList);
        }
        Logger.debug("NextStepOriginalFragment", "选择身份");
        // Default the creator to the logged-in user when the draft has none
        UserInfo userInfo = data.creator;
        // Only the logged-in user's fields are copied into a fresh UserInfo; if nobody is logged
        // in the creator stays null and validation later asks for an identity.
        if (userInfo == null) {
            UserInfo loggedIn = LoginManager.getInstance().getUserInfo();
            if (loggedIn != null) {
                userInfo = new UserInfo();
                userInfo.setHeadImg(loggedIn.getHeadImg());
                userInfo.setName(loggedIn.getName());
                userInfo.setNid(loggedIn.getNid());
                Logger.debug("NextStepOriginalFragment", "选择身份设置数据");
                userInfo.setSignature(loggedIn.getSignature());
                userInfo.setType(loggedIn.getType());
                userInfo.setUtype(loggedIn.getUtype());
                userInfo.setW3id(loggedIn.getW3id());
                data.creator = userInfo;
                data.creatorNid = loggedIn.getNid();
            }
        }
        if (userInfo != null) {
            identityField.setOptionText(userInfo.getName());
        }
        Logger.debug("NextStepOriginalFragment", "可见范围");
        // Visible range 0 and 1 get their own labels; any other value shows the "more options"
        // label.
        int visibleRange = data.visibleRange;
        if (visibleRange == 0) {
            visibleRangeField.setOptionText(R.string.publish_all_users);
        } else if (visibleRange == 1) {
            visibleRangeField.setOptionText(R.string.publish_only_huawei_employees);
        } else {
            visibleRangeField.setOptionText(R.string.publish_more_options);
        }
        ArrayList<Attachment> attachments = data.attachments;
        // A null or empty attachment list adds nothing to the field.
        if (attachments != null && !attachments.isEmpty()) {
            attachmentField.addAttachments(attachments);
        }
    }

    private void observeViewModel() {
        // The save state is observed with the fragment as lifecycle owner, while the saved draft
        // and post result use the view's lifecycle owner.
        viewModel.getSaveState().observe(this, state -> onSaveStateChanged(state));
        viewModel.getSavedDraft().observe(getViewLifecycleOwner(), entity -> onDraftSaved(entity));
        viewModel.getPostResult().observe(getViewLifecycleOwner(), resultEntity -> onPostResult(resultEntity));
    }

    /**
     * Maps the three save states to the bar's display; any other state, including null, changes
     * nothing but the log.
     */
    public final void onSaveStateChanged(SaveAndNextBar.SaveState state) {
        if (state == SaveAndNextBar.SaveState.SAVING) {
            saveAndNextBar.showSaving();
        } else if (state == SaveAndNextBar.SaveState.SAVED) {
            saveAndNextBar.showSaved();
        } else if (state == SaveAndNextBar.SaveState.SAVE_FAILED) {
            saveAndNextBar.showSaveFailed();
        }
        Logger.debug("NextStepOriginalFragment", "mViewModel.getSaveState()");
    }

    /**
     * Hides the loading indicator whether or not a draft came back, and copies the returned
     * content id into the payload.
     */
    public final void onDraftSaved(SavedDraft draft) {
        hideLoading();
        if (draft != null) {
            viewModel.getDraftPayload().contentId = draft.contentId;
        }
        Logger.debug("NextStepOriginalFragment", "mViewModel.getSavedDraft()");
    }

    /**
     * A null result only hides loading. A code other than "0" keeps the user here: "10019" opens a
     * link with the fail_to_post text, "10012" and "100021" are only logged, and any other code
     * opens a link with the server message.
     */
    public final void onPostResult(BaseResultEntity resultEntity) {
        if (resultEntity == null) {
            hideLoading();
            return;
        }
        viewModel.getDraftPayload();
        String code = resultEntity.getCode();
        if (!"0".equals(code)) {
            Logger.debug("NextStepOriginalFragment", "mViewModel.getPostResult()");
            String message = resultEntity.getMessage();
            if ("10019".equals(code)) {
                helper.openLink(getString(R.string.fail_to_post));
            } else if ("10012".equals(resultEntity.getCode()) || "100021".equals(resultEntity.getCode())) {
                Logger.info("NextStepOriginalFragment", "user block");
            } else {
                helper.openLink(message);
            }
            hideLoading();
            Logger.debug("NextStepOriginalFragment", "mViewModel.getPostResult()1111111111111");
        } else {
            hideLoading();
            // On success a null data payload leaves the screen open. Otherwise the success screen
            // is started with the title and detail URL, and this activity finishes with RESULT_OK.
            PostResult postResult = (PostResult) resultEntity.getData();
            if (postResult == null) {
                return;
            }
            Intent intent = new Intent(getContext(), PostSuccessActivity.class);
            intent.putExtra("post_title", viewModel.getPostTitle());
            Logger.debug("NextStepOriginalFragment", "mViewModel.getPostResult()222222222222222");
            String buildDetailUrl = buildDetailUrl(viewModel.getColumnType(), postResult.contentId);
            intent.putExtra("detail_url", buildDetailUrl);
            startActivity(intent);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    /**
     * For example, "hotspots" with id "42" gives base URL + "#/hotspots/42", and "thesis" gives
     * base URL + "#/research/paper/42". Any other column type, including null, yields an empty
     * string.
     */
    public final String buildDetailUrl(String column_type, String content_id) {
        if (TextUtils.equals("hotspots", column_type)) {
            return EnvManager.getBaseUrl() + "#/" + column_type + "/" + content_id;
        } else if (TextUtils.equals("thesis", column_type)) {
            return EnvManager.getBaseUrl() + "#/research/paper/" + content_id;
        } else {
            return "";
        }
    }

    /**
     * Looks up all field views before binding listeners, because bindListeners and
     * updateVisibleRangeVisibility use them right away.
     */
    @Override
    public void initView(View view) {
        saveAndNextBar = view.findViewById(R.id.save_and_next_bar);
        domainField = view.findViewById(R.id.domain_field);
        labelField = view.findViewById(R.id.label_field);
        coverField = view.findViewById(R.id.cover_field);
        identityField = view.findViewById(R.id.identity_field);
        visibleRangeField = view.findViewById(R.id.visible_range_field);
        attachmentField = view.findViewById(R.id.attachment_field);
        postButton = view.findViewById(R.id.btn_post);
        bindListeners(view);
        updateVisibleRangeVisibility();
    }

    /**
     * Needs onCreate to have set activity, helper, fileChooser and the view model's column type.
     * The post button's look is set once here and later updated on each domain change.
     */
    public final void bindListeners(View view) {
        saveAndNextBar.setOnCloseClickListener(this::onCloseClicked);
        domainField.setSelectClickListener(this::onSelectClicked);
        domainField.setOnItemCountChangeListener(this::onDomainCountChanged);
        labelField.setOptionClickListener(this::onLabelFieldClick);
        labelField.setOnItemCountChangeListener(this::onLabelCountChanged);
        coverField.setOptionClickListener(this::onCoverFieldClick);
        setupRadioGroup(view);
        identityField.setOptionClickListener(this::onIdentityFieldClick);
        visibleRangeField.setOptionClickListener(this::onVisibleRangeFieldClick);
        attachmentField.setupFileChooser(fileChooser);
        attachmentField.setOnAttachmentChangedListener(this::onAttachmentsChanged);
        loadStatement(view.findViewById(R.id.tv_statement));
        updatePostButton();
        postButton.setOnClickListener(this::onPostClicked);
        // The callback is enabled from the start, so a system back press always goes through
        // setResultAndFinish instead of the default back handling.
        activity.getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                setResultAndFinish();
                helper.cancelAutoSave();
            }
        });
    }

    /**
     * For hotspot posts the radio group and its divider are shown, and the second option is
     * checked when isOrigion is 0. For other column types nothing is shown, and isOrigion is
     * forced to 1 when ownerType is 0.
     */
    public final void setupRadioGroup(View view) {
        String column_type = viewModel.getColumnType();
        // Only hotspot posts let the user choose whether the post is original
        if ("hotspots".equals(column_type)) {
            radioGroupField = view.findViewById(R.id.radio_group_field);
            radioGroupField.setVisibility(View.VISIBLE);
            View mLine = view.findViewById(R.id.radio_group_field_line);
            mLine.setVisibility(View.VISIBLE);
            radioGroupField.setOnRadioButtonCheckedListener(new RadioGroupFieldView.OnRadioButtonCheckedListener() {
                @Override
                public void onSecondOptionChecked() {
                    // The second option stores isOrigion 0 and the first stores 1; both count as
                    // an edit and schedule an auto-save.
                    viewModel.getDraftPayload().isOrigion = 0;
                    viewModel.setDraftUnsaved(true);
                    helper.scheduleAutoSave();
                }

                @Override
                public void onFirstOptionChecked() {
                    viewModel.getDraftPayload().isOrigion = 1;
                    viewModel.setDraftUnsaved(true);
                    helper.scheduleAutoSave();
                }
            });
            radioGroupField.setRadioButtonTwoChecked(
                    viewModel.getDraftPayload().isOrigion == 0
            );
        } else {
            DraftPayload data = viewModel.getDraftPayload();
            if (data.ownerType == 0) {
                data.isOrigion = 1;
            }
        }
    }

    /**
     * Hides the visible-range field only when stored user info exists and isWUser is false; with
     * no stored user the field stays visible.
     */
    public final void updateVisibleRangeVisibility() {
        UserInfo userInfo = SharedPreferencesUtils.getUserInfo();
        if (userInfo != null && !userInfo.isWUser()) {
            visibleRangeField.setVisibility(View.GONE);
        }
    }

    /**
     * Runs before initView, so the view model holds the title, column type and draft by the time
     * views are bound. Missing intent extras fall back to anonymous enabled true and origin
     * visible range 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The view model is scoped to this fragment, so the draft state lasts through
        // configuration changes while the fragment lives.
        viewModel = new ViewModelProvider(this).get(NextStepViewModel.class);
        helper = new NextStepHelper(this, viewModel);
        fileChooser = new AttachmentPicker(getActivity());
        Intent intent = activity.getIntent();
        String title = intent.getStringExtra("post_title");
        String column_type = intent.getStringExtra("column_type");
        DraftPayload draftPayload = DraftCache.getDraft();
        // Opened without a draft from the editor, the step starts from an empty one.
        if (draftPayload == null) {
            draftPayload = new DraftPayload();
        }
        boolean anonymous = intent.getBooleanExtra("anonymous_enabled", true);
        int originVisibleRange = intent.getIntExtra("origin_visible_range", 0);
        viewModel.setPostTitle(title);
        viewModel.setColumnType(column_type);
        viewModel.setDraftPayload(draftPayload);
        viewModel.setAnonymousEnabled(anonymous);
        viewModel.setOriginVisibleRange(originVisibleRange);
        // The label launcher is created here, during onCreate, before the view exists.
        labelPicker = LabelEditActivity.createLauncher(getActivity());
    }

    private void onIdentityFieldClick(View view) {
        showIdentityChooser();
    }

    private void showIdentityChooser() {
        helper.startCreatorQuery((index, info) -> onIdentitySelected(index, (UserInfo) info));
    }

    private void onVisibleRangeFieldClick(View view) {
        showVisibleRangeDialog();
    }

    public final void showVisibleRangeDialog() {
        helper.startVisibilityQuery((value, name) -> onVisibleRangeSelected(value, (String) name));
    }

    /**
     * Ignores the list passed in and reads the field's current attachments, which then replace the
     * payload's list.
     */
    public final void onAttachmentsChanged(List attachments) {
        ArrayList<Attachment> updated = attachmentField.getAttachments();
        viewModel.getDraftPayload().attachments = updated;
        viewModel.setDraftUnsaved(true);
        helper.scheduleAutoSave();
    }

    public final void onPostConfirmed() {
        submitPost();
    }

    /**
     * Posting goes through LoginManager.checkTitle, which gets onPostConfirmed as the step to run
     * next.
     */
    public final void onPostClicked(View view) {
        LoginManager.getInstance().checkTitle(getActivity(), this::onPostConfirmed);
    }

    /**
     * A valid draft shows the posting loader and calls helper.saveDraft(false); onDraftSaved or
     * onPostResult hide the loader again. An invalid draft shows its message in a short toast near
     * the bottom, 112 dp up.
     */
    private void submitPost() {
        String message = validateDraft();
        if (TextUtils.isEmpty(message)) {
            showLoading(R.string.publish_posting);
            helper.saveDraft(false);
            return;
        }
        Context context = getContext();
        int offset = DensityUtils.dp2px(context, 112f);
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(80, 0, offset);
        toast.show();
    }

    /**
     * Returns null for a postable draft. Domains are checked first, so a draft with no domains and
     * no creator reports only the missing domain.
     */
    private String validateDraft() {
        DraftPayload draftPayload = viewModel.getDraftPayload();
        List<Domain> domainList = draftPayload.domains;
        if (domainList == null || domainList.isEmpty()) {
            return getString(R.string.publish_pls_select_field);
        } else {
            UserInfo userInfo = draftPayload.creator;
            if (userInfo == null) {
                return getString(R.string.publish_pls_select_identity);
            } else {
                return null;
            }
        }
    }

    public final void onLabelFieldClick(View view) {
        String column_type = viewModel.getColumnType();
        ArrayList labels = viewModel.getLabelList();
        // The current column type and labels seed the picker; the chosen labels come back through
        // LabelSelectCallback.
        labelPicker.launch(column_type, labels, new LabelSelectCallback(this));
    }

    /**
     * The count is ignored; the field's current list is copied into the view model.
     */
    public final void onLabelCountChanged(int count) {
        viewModel.setLabelList(labelField.getLabelList());
        viewModel.setDraftUnsaved(true);
        helper.scheduleAutoSave();
    }

    public final void onCoverFieldClick(View view) {
        helper.startCoverQuery(this::onCoverSelected);
    }

    /**
     * The helper joins the covers into the single string stored in the payload, while the field
     * keeps the list form.
     */
    public final void onCoverSelected(List covers) {
        String cover = helper.joinCovers(covers);
        viewModel.getDraftPayload().cover = cover;
        coverField.setCovers(covers);
        viewModel.setDraftUnsaved(true);
        helper.scheduleAutoSave();
    }

    /**
     * Cancels auto-save after building the result, so finishing does not leave a pending save; the
     * back callback uses the same order.
     */
    public final void onCloseClicked(View view) {
        setResultAndFinish();
        helper.cancelAutoSave();
    }

    public final void onSelectClicked(View view) {
        showDomainChooser();
    }

    private void showDomainChooser() {
        helper.startDomainQuery(this::onDomainsSelected);
    }

    /**
     * Domains are the field that affects validation, so the post button look is refreshed here and
     * in onDomainCountChanged.
     */
    public final void onDomainsSelected(List domains) {
        viewModel.setDomainList(domains);
        domainField.setDomainList(domains);
        updatePostButton();
        viewModel.setDraftUnsaved(true);
        helper.scheduleAutoSave();
        Logger.debug("NextStepOriginalFragment", "mNextStepHelper.showChooseDomainDialog");
    }

    public final void onDomainCountChanged(int count) {
        List<Domain> domains = domainField.getDomainList();
        viewModel.setDomainList(domains);
        updatePostButton();
        viewModel.setDraftUnsaved(true);
        helper.scheduleAutoSave();
    }

    public final void updatePostButton() {
        String message = validateDraft();
        if (TextUtils.isEmpty(message)) {
            postButton.setBackgroundResource(R.drawable.post_round_btn_bg_normal);
        } else {
            postButton.setBackgroundResource(R.drawable.post_round_btn_bg_disabled);
        }
        Logger.debug("NextStepOriginalFragment", "updatePostButtonUI");
    }

    /**
     * Copies image, name, nid, type, utype and w3id into a new UserInfo for the draft. Unlike the
     * default in bindEntityData, it does not copy the signature.
     */
    public final void onIdentitySelected(int index, UserInfo creator) {
        UserInfo userInfo = new UserInfo();
        userInfo.setHeadImg(creator.getHeadImg());
        userInfo.setName(creator.getName());
        userInfo.setNid(creator.getNid());
        userInfo.setType(creator.getType());
        userInfo.setUtype(creator.getUtype());
        userInfo.setW3id(creator.getW3id());
        Logger.debug("NextStepOriginalFragment", "showChooseIdentityDialog");
        DraftPayload draftPayload = viewModel.getDraftPayload();
        draftPayload.creator = userInfo;
        draftPayload.creatorNid = creator.getNid();
        identityField.setOptionText(creator.getName());
        viewModel.setDraftUnsaved(true);
        helper.scheduleAutoSave();
    }

    public final void onVisibleRangeSelected(int value, String name) {
        viewModel.getDraftPayload().visibleRange = value;
        visibleRangeField.setOptionText(name);
        viewModel.setDraftUnsaved(true);
        helper.scheduleAutoSave();
    }

    /**
     * Finishes with RESULT_CANCELED. When a payload exists, the intent carries it along with the
     * unsaved flag so the caller can keep the edits; with a null payload the intent has no extras.
     */
    public final void setResultAndFinish() {
        Logger.debug("NextStepOriginalFragment", "setResultAndFinish");
        DraftPayload draftPayload = viewModel.getDraftPayload();
        Intent intent = new Intent();
        if (draftPayload != null) {
            intent.putExtra("draft_unsaved", viewModel.isDraftUnsaved());
            intent.putExtra("draft_payload", draftPayload);
        }
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }

}
