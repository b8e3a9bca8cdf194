/*
 * Drives a publishing step where the user fills in a recommend reason, fields of study, labels,
 * cover, creator identity, visible range and attachments before posting. onCreate reads intent
 * extras and the cached draft into an activity-scoped view model. initView looks up widgets and
 * binds listeners, and initData copies the draft into those widgets and starts observing the view
 * model, so the view model must be set before either of them runs. Most edit handlers write the
 * change into the shared DraftPayload or view model, mark the draft unsaved and ask NextStepHelper
 * to schedule an auto-save. Posting goes through helper.saveDraft, and the observed post result
 * opens PostSuccessActivity; closing or pressing back instead finishes the activity with the draft
 * as a cancelled result.
 */
package com.huawei.chaspark.ui.post.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.Domain;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.Attachment;
import com.huawei.chaspark.environment.EnvManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.post.LabelEditActivity;
import com.huawei.chaspark.ui.post.PostSuccessActivity;
import com.huawei.chaspark.ui.post.bean.DraftPayload;
import com.huawei.chaspark.ui.post.bean.PostResult;
import com.huawei.chaspark.ui.post.bean.SavedDraft;
import com.huawei.chaspark.ui.post.util.NextStepHelper;
import com.huawei.chaspark.ui.post.widget.DomainFieldView;
import com.huawei.chaspark.ui.post.widget.RichEditor;
import com.huawei.chaspark.util.AttachmentPicker;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.widget.edit.AttachmentFieldView;
import com.huawei.chaspark.widget.edit.ClickDelegateLayout;
import com.huawei.chaspark.widget.edit.CoverFieldView;
import com.huawei.chaspark.widget.edit.FloatToolbar;
import com.huawei.chaspark.widget.edit.LabelFieldView;
import com.huawei.chaspark.widget.edit.SaveAndNextBar;
import com.huawei.chaspark.widget.edit.TextFieldView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import androidx.activity.OnBackPressedCallback;
import unnamed.DensityUtils;
import unnamed.DraftCache;
import unnamed.KeyboardVisibilityHelper;
import unnamed.Logger;
import unnamed.NextStepViewModel;
import unnamed.StringUtils;

public final class NextStepReprintedFragment extends NextStepBaseFragment {
    private static final String TAG = "NextStepReprintedFragment";

    /**
     * Host activity, captured in onCreate and used for intent extras, the back-press dispatcher,
     * setting results and finishing.
     */
    public FragmentActivity activity;

    /**
     * Obtained through ViewModelProvider(activity), so it is scoped to the host activity rather
     * than to this fragment.
     */
    public NextStepViewModel viewModel;

    public SaveAndNextBar saveAndNextBar;

    public RichEditor richEditor;

    public ClickDelegateLayout container;

    public DomainFieldView domainField;

    public LabelFieldView labelField;

    public CoverFieldView coverField;

    public TextFieldView identityField;

    public TextFieldView visibleRangeField;

    public AttachmentFieldView attachmentField;

    public Button postButton;

    public FloatToolbar floatToolbar;

    /**
     * Value of the extra_from intent extra; submitPost passes true to saveDraft only when it
     * equals "thesis".
     */
    public String extraFrom;

    public AttachmentPicker attachmentPicker;

    /**
     * Built in onCreate from this fragment and the view model; handles auto-save scheduling, the
     * picker queries, cover parsing and joining, and the save that posts.
     */
    public NextStepHelper helper;

    /**
     * Created in onCreate from the host activity; showLabelPicker uses it to open the label
     * editor.
     */
    public LabelEditActivity.LabelLauncherApi labelLauncher;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_next_step_reprinted;
    }

    /**
     * Fills every widget from the draft payload and view model, then resets the unsaved state and
     * registers the observers.
     */
    @Override
    public void initData() {
        DraftPayload payload = viewModel.getDraftPayload();

        // Recommend reason
        String reason = payload.reason;
        // A reason is loaded only if some text remains after toPlainText and trimming; loading it
        // turns simulated container clicks off, otherwise they are turned on.
        if (reason != null && TextUtils.getTrimmedLength(StringUtils.toPlainText(reason)) > 0) {
            richEditor.setContent(payload.reason, true);
            container.setSimulateClickEnable(false);
        } else {
            container.setSimulateClickEnable(true);
        }

        // Domains
        ArrayList domainList = viewModel.getDomainList();
        domainField.setDomainList(domainList);

        // Labels
        ArrayList labelList = viewModel.getLabelList();
        labelField.setLabelList(labelList);

        // Cover display
        String cover = payload.cover;
        // The cover is kept as one string in the payload and split into a list by
        // helper.parseCovers; a null or empty cover leaves the cover field as it is.
        if (!TextUtils.isEmpty(cover)) {
            List covers = helper.parseCovers(cover);
            coverField.setCovers(covers);
        }

        // Creator
        UserInfo creator = payload.creator;
        // fillCreator falls back to the logged-in user and also writes that user into the payload;
        // if the draft has no creator and nobody is logged in, the identity field keeps its
        // default text.
        creator = fillCreator(creator, payload);
        if (creator != null) {
            identityField.setOptionText(creator.getName());
        }

        // Visible range
        int visibleRange = payload.visibleRange;
        // Values 0 and 1 each have their own string; any other value, for example 2, shows the
        // more-options text.
        if (visibleRange == 0) {
            visibleRangeField.setOptionText(R.string.publish_all_users);
        } else if (visibleRange == 1) {
            visibleRangeField.setOptionText(R.string.publish_only_huawei_employees);
        } else {
            visibleRangeField.setOptionText(R.string.publish_more_options);
        }

        // Attachments
        ArrayList<Attachment> attachmentList = payload.attachments;
        if (attachmentList != null && attachmentList.size() > 0) {
            attachmentField.addAttachments(attachmentList);
        }
        // Mark unchanged
        viewModel.setDraftUnsaved(false);
        helper.cancelAutoSave();
        // Observe the view model
        observeViewModel();
    }

    /**
     * Looks up every widget before binding, because bindEvents and hideWUserOptions dereference
     * these fields.
     */
    @Override
    public void initView(View view) {
        saveAndNextBar = view.findViewById(R.id.save_and_next_bar);
        container =  view.findViewById(R.id.fl_container);
        domainField =  view.findViewById(R.id.domain_field);
        labelField = view.findViewById(R.id.label_field);
        coverField = view.findViewById(R.id.cover_field);
        identityField = view.findViewById(R.id.identity_field);
        visibleRangeField = view.findViewById(R.id.visible_range_field);
        attachmentField = view.findViewById(R.id.attachment_field);
        floatToolbar = view.findViewById(R.id.float_toolbar);
        richEditor = view.findViewById(R.id.rich_editor);
        postButton = view.findViewById(R.id.btn_post);

        // Bind events
        bindEvents(view);

        // Hide the visible range option for non-W users
        hideWUserOptions();
    }


    /**
     * Runs before initView and initData. It loads the view model with the title, column type,
     * draft, anonymous flag (default true) and original visible range (default 0) taken from the
     * intent and DraftCache.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Activity-scoped view model
        viewModel = new ViewModelProvider(activity).get(NextStepViewModel.class);
        // Draft helper
        helper = new NextStepHelper(this, viewModel);
        attachmentPicker = new AttachmentPicker(activity);
        Intent intent = activity.getIntent();

        String postTitle = intent.getStringExtra("post_title");
        String postType = intent.getStringExtra("column_type");
        DraftPayload draft = DraftCache.getDraft();
        // Opened without a draft from the editor, the step starts from an empty one.
        if (draft == null) {
            draft = new DraftPayload();
        }
        extraFrom = intent.getStringExtra("extra_from");
        boolean anonymousEnable = intent.getBooleanExtra("anonymous_enabled", true);
        int visibleRange = intent.getIntExtra("origin_visible_range", 0);

        viewModel.setPostTitle(postTitle);
        viewModel.setColumnType(postType);
        viewModel.setDraftPayload(draft);
        Logger.debug(TAG, "onCreate");
        viewModel.setAnonymousEnabled(anonymousEnable);
        viewModel.setOriginVisibleRange(visibleRange);


        // Created here, during onCreate, with the host activity.
        labelLauncher = LabelEditActivity.createLauncher(getActivity());
    }


    /**
     * Wires the close button, the recommend-reason editor, keyboard-driven toolbar visibility, and
     * the domain and label fields.
     */
    public final void bindEditor(View contentView) {
        // Close button
        saveAndNextBar.setOnCloseClickListener(this::onCloseClick);

        // Text Box
        richEditor.setPlaceholder(getString(R.string.publish_pls_enter_recommend_reason));
        richEditor.setBackgroundColor(getContext().getColor(R.color.post_recommend_bg_color));

        // Touching the editor turns off simulated clicks
        richEditor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                container.setSimulateClickEnable(false);
                // Returning false leaves the touch unconsumed, so the editor still handles it
                // normally.
                return false;
            }
        });
        richEditor.setOnTextChangeListener(this::onEditorTextChanged);

        // Show the float toolbar only while the keyboard is up
        new KeyboardVisibilityHelper(contentView).setListener(new KeyboardVisibilityHelper.ScrollDismissListener() {
            @Override
            public void onKeyboardShown() {
                floatToolbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardHidden() {
                floatToolbar.setVisibility(View.GONE);
            }
        });

        // Field of study
        domainField.setSelectClickListener(this::onSelectDomainClick);

        // Keeps the view model's domain list and the post button in step with additions and
        // removals made in the field.
        domainField.setOnItemCountChangeListener(this::onDomainCountChanged);

        // Open the label picker
        labelField.setOptionClickListener(this::showLabelPicker);

        bindLabelAndCover();

    }

    /**
     * Label count changes resync the view model, and cover clicks start the cover query.
     */
    public final void bindLabelAndCover() {
        // Listen to label quantity
        labelField.setOnItemCountChangeListener(this::onLabelCountChanged);

        // Listening to Cover Selection
        coverField.setOptionClickListener(this::onCoverClick);
    }


    /**
     * Called from initView after all widgets are found; the order of the bindings does not matter,
     * but all of them need non-null fields.
     */
    private void bindEvents(View contentView) {
        // Editors
        bindEditor(contentView);
        // Main author choice
        identityField.setOptionClickListener(this::onIdentityClick);

        // Publication Scope Selection
        visibleRangeField.setOptionClickListener(this::onVisibleRangeClick);

        // Add attachment button
        attachmentField.setupFileChooser(attachmentPicker);
        attachmentField.setOnAttachmentChangedListener(this::onAttachmentsChanged);

        // Statement, post button and float toolbar
        bindPickers(contentView);

        // Registered on the activity dispatcher with this fragment's lifecycle not involved; back
        // leaves through finishWithDraft, returning the draft as a cancelled result, and then
        // cancels any pending auto-save.
        activity.getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                exitWithDraft(NextStepReprintedFragment.this);
                helper.cancelAutoSave();
            }
        });
    }

    /**
     * Loads the statement text, sets the initial post button state, and connects the float
     * toolbar's picture and attachment choosers.
     */
    private void bindPickers(View contentView) {
        // Statement text
        TextView statementView = contentView.findViewById(R.id.tv_statement);
        loadStatement(statementView);

        // Publishing Button Settings
        updatePostButton();
        postButton.setOnClickListener(this::onPostClick);

        // Float toolbar: pictures and attachments
        floatToolbar.setupFileChooser(attachmentPicker);
        floatToolbar.setOnPictureChooseListener(this::onPicturesChosen);
        floatToolbar.setOnAttachmentChooseListener(this::onAttachmentsChosen);
    }

    /**
     * The field is hidden only when stored user info exists and isWUser is false; with no stored
     * user info it stays visible.
     */
    private void hideWUserOptions() {
        UserInfo userInfo = SharedPreferencesUtils.getUserInfo();
        if (userInfo != null && !userInfo.isWUser()) {
            visibleRangeField.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the column type and current labels to the label editor; the chosen labels come back
     * through LabelCallback.
     */
    private void showLabelPicker(View view) {
        String postType = viewModel.getColumnType();
        ArrayList labelList = viewModel.getLabelList();
        labelLauncher.launch(postType, labelList, new LabelCallback(this));
    }

    /**
     * The count alone carries no labels, so the full list is read back from the field.
     */
    public final void onLabelCountChanged(int count) {
        viewModel.setLabelList(labelField.getLabelList());
        viewModel.setDraftUnsaved(true);
        helper.scheduleAutoSave();
    }

    /**
     * The selected covers come back through onCoversSelected.
     */
    public final void onCoverClick(View view) {
        helper.startCoverQuery(this::onCoversSelected);
    }

    /**
     * Stores the covers as one string from helper.joinCovers, the same form that initData turns
     * back into a list with parseCovers.
     */
    public final void onCoversSelected(List tempCoverList) {
        String cover = helper.joinCovers(tempCoverList);
        viewModel.getDraftPayload().cover = cover;

        coverField.setCovers(tempCoverList);

        viewModel.setDraftUnsaved(true);
        helper.scheduleAutoSave();
    }

    public final void onPostClick(View view) {
        submitPost();
    }

    /**
     * The post button is re-evaluated here because its state depends on the domain list.
     */
    private void onDomainCountChanged(int count) {
        viewModel.setDomainList(domainField.getDomainList());
        updatePostButton();
        viewModel.setDraftUnsaved(true);
        helper.scheduleAutoSave();
    }


    /**
     * Sets the post button background by whether the draft can be posted.
     */
    private void updatePostButton() {
        // Only the background changes; a click still reaches submitPost, which repeats this check
        // and shows the error as a toast.
        if (TextUtils.isEmpty(getPublishError())) {
            postButton.setBackgroundResource(R.drawable.post_round_btn_bg_normal);
        } else {
            postButton.setBackgroundResource(R.drawable.post_round_btn_bg_disabled);
        }
    }

    /**
     * Each picked media item becomes a File built from its real path, and all of them are inserted
     * into the editor at once.
     */
    public final void onPicturesChosen(ArrayList<LocalMedia> result) {
        List<File> imageList = new ArrayList<>();
        // Select Local Pictures
        for (LocalMedia media : result) {
            imageList.add(new File(media.getRealPath()));
        }
        richEditor.insertImages(imageList);
    }

    /**
     * Each chosen Uri is wrapped in a new Attachment with only its uri set before being added to
     * the field.
     */
    public final void onAttachmentsChosen(List<Uri> fileUriList) {
        List<Attachment> attachmentList = new ArrayList<>();
        for (Uri uri : fileUriList) {
            Attachment item = new Attachment();
            item.uri = uri;
            attachmentList.add(item);
        }
        attachmentField.addAttachments(attachmentList);
    }

    /**
     * A null result only hides loading. For any code other than "0", "10019" shows the
     * fail_to_post string through helper.openLink, "100021" and "10012" only log, and any other
     * code shows the server's message; loading is hidden in every case.
     */
    public final void onPostResult(BaseResultEntity baseResultEntity) {
        if (baseResultEntity == null) {
            hideLoading();
            return;
        }

        viewModel.getDraftPayload();
        String code = baseResultEntity.getCode();
        if (!"0".equals(baseResultEntity.getCode())) {
            String errorMessage = baseResultEntity.getMessage();
            if ("10019".equals(code)) {
                helper.openLink(getString(R.string.fail_to_post));
            } else if (!"100021".equals(baseResultEntity.getCode()) && !"10012".equals(baseResultEntity.getCode())) {
                // Other error tips directly
                helper.openLink(errorMessage);
            } else {
                // No Tip
                Logger.info(TAG, "user block");
            }
            hideLoading();
            return;
        }

        hideLoading();

        // A successful response with no data stops here and leaves the activity open.
        PostResult result = (PostResult) baseResultEntity.getData();

        Logger.debug(NextStepReprintedFragment.class.getName(), "mViewModel.getPostResult()");


        if (result == null) {
             return;
        }


        // Jump to successful Post page
        Intent intent = new Intent(getContext(), PostSuccessActivity.class);
        intent.putExtra("post_title", viewModel.getPostTitle());
        // The detail URL depends on the column type; see buildPostUrl.
        intent.putExtra("detail_url", buildPostUrl(viewModel.getColumnType(), result.contentId));
        startActivity(intent);

        // RESULT_OK tells the calling activity that the post went through, and finishing closes
        // this step behind the success page.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * The bar shows saving, saved or failed; any other state, including null, changes nothing.
     */
    public final void onSaveStateChanged(SaveAndNextBar.SaveState state) {
        if (state == SaveAndNextBar.SaveState.SAVING) {
            saveAndNextBar.showSaving();
        } else if (state == SaveAndNextBar.SaveState.SAVED) {
            saveAndNextBar.showSaved();
        } else if (state == SaveAndNextBar.SaveState.SAVE_FAILED) {
            saveAndNextBar.showSaveFailed();
        }
    }

    /**
     * Records the contentId from the saved draft in the payload; a null result only hides loading.
     */
    public final void onDraftSaved(SavedDraft savedDraft) {
        hideLoading();

        if (savedDraft != null) {
            DraftPayload draftPayload = viewModel.getDraftPayload();
            draftPayload.contentId = savedDraft.contentId;
        }
    }

    /**
     * Called from initData after the view exists, because getViewLifecycleOwner needs a created
     * view.
     */
    public final void observeSaveState() {
        viewModel.getSaveState().observe(this, state ->onSaveStateChanged((SaveAndNextBar.SaveState) state));
        viewModel.getSavedDraft().observe(getViewLifecycleOwner(), saved -> onDraftSaved(saved));
    }

    private void observeViewModel() {
        observeSaveState();

        // Monitoring returned posts
        viewModel.getPostResult().observe(getViewLifecycleOwner(),
                baseResultEntity -> onPostResult(baseResultEntity));
    }

    /**
     * Receives the domains picked through helper.startDomainQuery and updates the view model, the
     * field and the post button.
     */
    public final void onDomainsSelected(List<Domain> domainList) {
        viewModel.setDomainList(domainList);

        domainField.setDomainList(domainList);
        updatePostButton();
        viewModel.setDraftUnsaved(true);
        helper.scheduleAutoSave();
    }

    public final void onIdentityClick(View view) {
        selectIdentity();
    }

    public final void onVisibleRangeClick(View view) {
        selectVisibleRange();
    }

    private void onSelectDomainClick(View view) {
        selectDomains();
    }



    /**
     * Copies the field's full attachment list into the payload, so both additions and removals
     * reach the draft.
     */
    public final void onAttachmentsChanged(List attachmentUriList) {
        // Sync to the draft
        viewModel.getDraftPayload().attachments = attachmentField.getAttachments();

        // Mark Changed
        viewModel.setDraftUnsaved(true);
        // Start draft saving timing
        helper.scheduleAutoSave();
    }

    /**
     * Returns the first missing requirement as a message, checking domains before the creator, or
     * null when both are present. For example, with no domains and no creator only the
     * field-of-study message is returned.
     */
    private String getPublishError() {
        DraftPayload draft = viewModel.getDraftPayload();

        List<Domain> domainList = draft.domains;
        if (domainList == null || domainList.isEmpty()) {
            return getString(R.string.publish_pls_select_field);
        }

        if (draft.creator == null) {
            return getString(R.string.publish_pls_select_identity);
        }

        return null;
    }

    /**
     * Simulated clicks stay on only while the text is empty and the float toolbar is hidden; null
     * text is stored as an empty reason.
     */
    public final void onEditorTextChanged(CharSequence text) {
        container.setSimulateClickEnable(TextUtils.isEmpty(text) && floatToolbar.getVisibility() == View.GONE);

        viewModel.getDraftPayload().reason = (text == null ? "" : text.toString());

        // Mark Changed
        viewModel.setDraftUnsaved(true);
        // Start draft saving timing
        helper.scheduleAutoSave();
    }

    /**
     * Leaves with the draft first, then cancels the pending auto-save, the same order used for
     * back presses.
     */
    public final void onCloseClick(View view) {
        finishWithDraft();

        helper.cancelAutoSave();
    }

    /**
     * Returns RESULT_CANCELED to the calling activity with the unsaved flag and the payload; if
     * the payload is null, the intent carries no extras.
     */
    private void finishWithDraft() {
        DraftPayload savedDraft = viewModel.getDraftPayload();

        Intent intent = new Intent();
        if (savedDraft != null) {
            intent.putExtra("draft_unsaved", viewModel.isDraftUnsaved());
            intent.putExtra("draft_payload", savedDraft);
        }
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }

    private void selectDomains() {
        helper.startDomainQuery(this::onDomainsSelected);
    }

    /**
     * The query delivers the chosen index and an untyped info object, which is cast to UserInfo
     * here.
     */
    private void selectIdentity() {
        helper.startCreatorQuery((index, info) -> onIdentitySelected(index, (UserInfo) info));
    }

    private void selectVisibleRange() {
        helper.startVisibilityQuery((value, name) -> onVisibleRangeSelected(value, (String) name));

    }

    /**
     * Shows the text the query supplies, whereas initData derives the text from the stored number.
     */
    public final void onVisibleRangeSelected(int visibleRange, String visibleRangeText) {
        viewModel.getDraftPayload().visibleRange = visibleRange;

        visibleRangeField.setOptionText(visibleRangeText);
        viewModel.setDraftUnsaved(true);
        // Start draft saving timing
        helper.scheduleAutoSave();
    }

    /**
     * Copies the chosen identity into a new UserInfo, so the draft does not share the instance
     * held by the query; the signature is not copied, unlike in fillCreator.
     */
    public final void onIdentitySelected(int which, UserInfo selectedUserInfo) {
        DraftPayload draft = viewModel.getDraftPayload();

        UserInfo creator = new UserInfo();
        creator.setHeadImg(selectedUserInfo.getHeadImg());
        creator.setName(selectedUserInfo.getName());
        creator.setNid(selectedUserInfo.getNid());
        creator.setType(selectedUserInfo.getType());
        creator.setUtype(selectedUserInfo.getUtype());
        creator.setW3id(selectedUserInfo.getW3id());
        // Use the selected identity as the creator
        draft.creator = creator;
        draft.creatorNid = selectedUserInfo.getNid();

        identityField.setOptionText(selectedUserInfo.getName());
        viewModel.setDraftUnsaved(true);
        // Start draft saving timing
        helper.scheduleAutoSave();
    }

    /**
     * "hotspots" gives the base URL plus "#/hotspots/<id>", and "thesis" gives
     * "#/research/paper/<id>"; for example, thesis with id 42 yields base + "#/research/paper/42".
     * Any other type returns an empty string.
     */
    private String buildPostUrl(String postType, String contentId) {
        String url = "";

        if (TextUtils.equals("hotspots", postType)) {
            url = EnvManager.getBaseUrl() + "#/" + postType + "/" + contentId;
        } else if (TextUtils.equals("thesis", postType)) {
            url = EnvManager.getBaseUrl() + "#/research/paper/" + contentId;
        }

        return url;
    }

    /**
     * If getPublishError finds nothing missing, shows loading and saves through the helper with
     * the thesis flag; otherwise it shows the error as a short toast.
     */
    private void submitPost() {
        String error = getPublishError();
        if (TextUtils.isEmpty(error)) {
            showLoading(R.string.publish_posting);
            boolean isThesis = TextUtils.equals(extraFrom, "thesis");
            // Send a post
            helper.saveDraft(isThesis);
        } else {
            Context context = getContext();

            // A 112dp distance is converted to pixels and used as the toast's vertical offset from
            // the bottom.
            int spaceHeight = DensityUtils.dp2px(context, 112F);
            // Show error information.

            Logger.debug(NextStepReprintedFragment.class.getName(), "post");

            Toast toast = Toast.makeText(context, error, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, /*x offset*/0, spaceHeight);
            toast.show();

        }
    }

    /**
     * Returns a non-null creator unchanged. Otherwise it copies the logged-in user, including the
     * signature, into a new UserInfo and writes it to the payload's creator and creatorNid. It
     * returns null, leaving the payload untouched, when nobody is logged in.
     */
    public static UserInfo fillCreator(UserInfo creator, DraftPayload draftPayload) {
        if (creator == null) {
            UserInfo user = LoginManager.getInstance().getUserInfo();
            if (user != null) {
                creator = new UserInfo();
                creator.setHeadImg(user.getHeadImg());
                creator.setName(user.getName());
                creator.setNid(user.getNid());
                creator.setSignature(user.getSignature());
                creator.setType(user.getType());
                creator.setUtype(user.getUtype());
                creator.setW3id(user.getW3id());

                draftPayload.creator = creator;
                draftPayload.creatorNid = user.getNid();
            }
        }
        return creator;
    }

    /**
     * These static accessors give LabelCallback and other outside code access to this fragment's
     * fields.
     */
    public static ClickDelegateLayout getContainer(NextStepReprintedFragment fragment) {
        return fragment.container;
    }

    public static FloatToolbar getFloatToolbar(NextStepReprintedFragment fragment) {
        return fragment.floatToolbar;
    }

    public static LabelFieldView getLabelField(NextStepReprintedFragment fragment) {
        return fragment.labelField;
    }

    public static NextStepHelper getHelper(NextStepReprintedFragment fragment) {
        return fragment.helper;
    }

    public static NextStepViewModel getViewModel(NextStepReprintedFragment fragment) {
        return fragment.viewModel;
    }

    /**
     * Used by the back-press callback to reach the private finishWithDraft.
     */
    public static void exitWithDraft(NextStepReprintedFragment fragment) {
        fragment.finishWithDraft();
    }

}
