/*
 * Drives the settings and publish screen for a post. It reads the title, column type and a
 * parceled draft from the host activity's intent. It shows pickers for domains, creator,
 * visibility and attachments, and sends the result through the activity-scoped PostViewModel.
 * Every picker and list callback writes straight into draftPayload, the one shared state. After
 * each change, labels and the submit button style are refreshed from getValidationError. The
 * publish result observer opens the success screen, shows the server message, or for code 10019
 * runs a forbid-info query held in requestDisposable, which is disposed when the view is
 * destroyed.
 */
package com.huawei.chaspark.ui.post.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.client.app.ui.post.dialog.CreatorPickerDialog;
import com.client.app.ui.post.dialog.DomainPickerDialog;
import com.client.app.ui.post.dialog.VisibleRangePickerDialog;
import com.client.app.ui.post.viewmodel.PostViewModel;
import com.huawei.chaspark.util.AttachmentPicker;
import com.client.app.util.DensityUtil;
import com.client.app.widget.ForbidDialog;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseFragment;
import com.huawei.chaspark.beansecond.Attachment;
import com.huawei.chaspark.bean.Domain;
import com.huawei.chaspark.beansecond.UserForbidInfo;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.net.RetrofitManager;
import com.huawei.chaspark.ui.post.PostSuccessActivity;
import com.huawei.chaspark.ui.post.bean.DraftPayload;
import com.huawei.chaspark.ui.post.bean.PostResult;
import com.huawei.chaspark.widget.edit.AttachmentUploadView;
import com.huawei.chaspark.ui.post.widget.DomainListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNextStepFragment extends BaseFragment {

    public PostViewModel postViewModel;
    /**
     * Only the query started by checkUserForbidden is stored here; cancelPendingRequest disposes
     * it and clears the reference.
     */
    public Disposable requestDisposable;
    /**
     * The shared mutable draft taken from the intent; pickers, the domain list listener and the
     * saved-draft observer write into this object, and publish and saveDraft send it.
     */
    public DraftPayload draftPayload;
    /**
     * The pickers are created lazily on first use and then reused, so their listeners are attached
     * only once.
     */
    public DomainPickerDialog domainPicker;
    public CreatorPickerDialog creatorPicker;
    public VisibleRangePickerDialog visibilityPicker;
    public AttachmentPicker attachmentPicker;
    public String postTitle;
    public String columnType;
    /**
     * Read from the intent with default true when absent, and handed to the creator picker each
     * time it opens.
     */
    public boolean anonymousEnabled;

    public TextView domainCountView;
    public DomainListView domainListView;
    public TextView creatorNameView;
    public TextView visibleRangeView;
    public TextView attachmentLabelView;
    public TextView attachmentCountView;
    public AttachmentUploadView attachmentUploadView;
    public Button submitButton;

    /**
     * Order matters: initView runs first, bindViews then looks up views, reads the intent and
     * subscribes to the view model, and initData runs only once the draft and view model exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        bindViews(view);
        initData();
        return view;
    }

    /**
     * Disposes any running forbid-info query so its callbacks stop reaching views of a destroyed
     * layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelPendingRequest();
    }

    /**
     * Restores screen state from the intent and expects the views from bindViews to be looked up
     * already; the draft extra is required, because its fields are read directly.
     */
    public void initFromIntent(Intent intent) {
        postTitle = intent.getStringExtra("post_title");
        columnType = intent.getStringExtra("column_type");
        draftPayload = intent.getParcelableExtra("draft_payload");
        anonymousEnabled = intent.getBooleanExtra("anonymous_enabled", true);

        // 回填领域
        List<Domain> domains = draftPayload.domains;
        // Null domains leave the list and count label untouched; an empty list still goes through
        // and selects the zero-count text.
        if (domains != null) {
            // 数据回填
            domainListView.setDomainList(domains);
            updateDomainCountText(domains.size());
        }

        // 负责人回填
        UserInfo creator = draftPayload.creator;
        // With no creator in the draft, the logged-in user is copied field by field into a new
        // UserInfo and becomes the default creator, with creatorNid filled too; with nobody logged
        // in the creator stays null and validation reports it.
        if (creator == null) {
            UserInfo userInfo = LoginManager.getInstance().getUserInfo();
            if (userInfo != null) {
                creator = new UserInfo();
                creator.setHeadImg(userInfo.getHeadImg());
                creator.setName(userInfo.getName());
                creator.setNid(userInfo.getNid());
                creator.setSignature(userInfo.getSignature());
                creator.setType(userInfo.getType());
                creator.setUtype(userInfo.getUtype());
                creator.setW3id(userInfo.getW3id());
                draftPayload.creator = creator;
                draftPayload.creatorNid = userInfo.getNid();
            }
        }
        if (creator != null) {
            creatorNameView.setText(creator.getName());
        }

        // 可见范围回填
        if (draftPayload.visibleRange == 0) {
            // visibleRange 0 selects one label and any other value selects the second.
            visibleRangeView.setText(2131951659);
        } else {
            visibleRangeView.setText(2131951935);
        }

        ArrayList<Attachment> attachmentList = intent.getParcelableArrayListExtra("attachment_item_list");
        // Only a non-empty list updates the labels; three items, for example, give the count text
        // "(3)" before they are added to the upload view.
        if (attachmentList != null && attachmentList.size() > 0) {
            attachmentCountView.setText("(" + attachmentList.size() + ")");
            attachmentLabelView.setText(2131951770);

            attachmentUploadView.addAttachments(attachmentList);
        }
    }

    /**
     * Each click handler does its own work first and then reports the click to the analytics
     * helper. initFromIntent runs after all view lookups because it writes into those views.
     * updateSubmitButtonStyle runs last, once draftPayload has been loaded.
     */
    public final void bindViews(View view) {
        view.findViewById(getDomainButtonId()).setOnClickListener(v -> {
            showDomainPicker();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(getCreatorButtonId()).setOnClickListener(v -> {
            showCreatorPicker();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(getVisibilityButtonId()).setOnClickListener(v -> {
            showVisibilityPicker();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // attachmentPicker is created further down in this method, before any click can be
        // delivered.
        view.findViewById(getPickAttachmentButtonId()).setOnClickListener(v -> {
            attachmentPicker.openPicker();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        TextView anonymousToggleView = view.findViewById(getAnonymousToggleId());
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // A logged-in user whose utype is not "0" gets one label; utype "0" or no logged-in user
        // gets the other.
        if (userInfo != null && !"0".equals(userInfo.getUtype())) {
            anonymousToggleView.setText(2131952167);
        } else {
            anonymousToggleView.setText(2131952166);
        }

        domainCountView = view.findViewById(getDomainCountId());
        domainListView = view.findViewById(getDomainListId());
        // On every count change the full list is read back into the draft, so entries removed in
        // the list view also leave the draft, and then the count text and submit style are
        // refreshed.
        domainListView.setOnItemCountChangeListener(count -> {
            draftPayload.domains = domainListView.getDomainList();
            updateDomainCountText(count);
            updateSubmitButtonStyle();
        });

        creatorNameView = view.findViewById(getCreatorNameViewId());
        visibleRangeView = view.findViewById(getVisibleRangeViewId());
        attachmentLabelView = view.findViewById(getAttachmentLabelId());
        attachmentCountView = view.findViewById(getAttachmentCountId());
        attachmentUploadView = view.findViewById(getAttachmentUploadId());
        // The two values are used separately: isEmpty controls whether the label is visible, while
        // totalCount picks the label text and the "(n)" count, which is hidden at zero.
        attachmentUploadView.setOnAmountChangeListener((totalCount, isEmpty) -> {
            // 更新显示
            if (isEmpty) {
                attachmentLabelView.setVisibility(View.INVISIBLE);
            } else {
                attachmentLabelView.setVisibility(View.VISIBLE);
            }
            if (totalCount > 0) {
                attachmentLabelView.setText(2131951770);

                attachmentCountView.setVisibility(View.VISIBLE);
                attachmentCountView.setText("(" + totalCount + ")");
            } else {
                attachmentLabelView.setText(2131952143);
                attachmentCountView.setVisibility(View.INVISIBLE);
            }
        });

        submitButton = view.findViewById(getSubmitButtonId());
        submitButton.setOnClickListener(view1 -> {
            submit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });

        // 初始化参数
        initFromIntent(getActivity().getIntent());

        // 绑定
        postViewModel = new ViewModelProvider(getActivity()).get(PostViewModel.class);
        // A saved local draft supplies its contentId, so the next publish or save sends that id.
        postViewModel.getSavedDraft().observe(getViewLifecycleOwner(), localDraft -> {
            if (localDraft != null) {
                draftPayload.contentId = localDraft.contentId;
            }
        });

        // Null only hides the loading indicator. A code other than "0" shows the server message,
        // except 10019, which keeps loading shown until checkUserForbidden finishes. Code "0" with
        // data opens the success screen with the title and a detail link.
        postViewModel.getPostResult().observe(getViewLifecycleOwner(), baseResultEntity -> {
            // 捕获 null
            if (baseResultEntity == null) {
                hideLoading();
                return;
            }

            String code = baseResultEntity.getCode();
            if (!"0".equals(code)) {
                String message = baseResultEntity.getMessage();
                if (!"10019".equals(code)) {
                    hideLoading();
                    showToast(message);
                    return;
                }

                // 账号禁止发言
                checkUserForbidden(message);
                return;
            }

            hideLoading();
            PostResult postResult = baseResultEntity.getData();
            // A success response without data only hides the loading indicator and stays on this
            // screen.
            if (postResult == null) {
                return;
            }

            Intent intent = new Intent(getContext(), PostSuccessActivity.class);
            intent.putExtra("post_title", postTitle);
            intent.putExtra("detail_url", buildDetailUrl(columnType, postResult.contentId));
            startActivity(intent);
        });

        attachmentPicker = new AttachmentPicker(getActivity());
        // Each picked Uri becomes an Attachment carrying only its uri; the cast expects the
        // callback to deliver a List of Uri.
        attachmentPicker.setListCallback(uris -> {
            List<Attachment> attachmentList = new ArrayList<>();
            for (Uri uri : (List<Uri>) uris) {
                Attachment attachment = new Attachment();
                attachment.uri = uri;
                attachmentList.add(attachment);
            }

            attachmentUploadView.addAttachments(attachmentList);
        });

        updateSubmitButtonStyle();
    }

    /**
     * Publishes only when getValidationError returns empty. Attachments are copied into the draft
     * first so the payload matches the upload view. A validation error appears as a short toast at
     * the bottom, raised by 112 dp converted to pixels.
     */
    public void submit() {
        String error = getValidationError();
        if (TextUtils.isEmpty(error)) {
            showLoading(2131952176);
            syncAttachmentsToDraft();
            // 清除草稿标志
            draftPayload.saveDraft = false;
            // saveDraft is cleared just before publishing, while saveDraft() sets it to true, so
            // the same payload object serves both calls.
            postViewModel.publish(columnType, draftPayload);
        } else {
            Context context = getContext();
            int yOffset = DensityUtil.dip2px(context, 112.0F);
            Toast toast = Toast.makeText(context, error, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, yOffset);
            toast.show();
        }
    }

    /**
     * Runs the same attachment sync as submit but skips validation, so incomplete drafts can still
     * be stored.
     */
    public void saveDraft() {
        syncAttachmentsToDraft();
        draftPayload.saveDraft = true;
        postViewModel.saveDraft(columnType, draftPayload);
    }

    /**
     * Can be called repeatedly: with nothing pending it does nothing, and after disposing it
     * clears the field so a new request can be stored.
     */
    public final void cancelPendingRequest() {
        if (requestDisposable != null) {
            if (!requestDisposable.isDisposed()) {
                requestDisposable.dispose();
            }
            requestDisposable = null;
        }
    }

    /**
     * Default view ids; subclasses with other layouts override these getters, and bindViews looks
     * up each one, so every id must exist in the inflated layout.
     */
    public int getDomainButtonId() {
        return R.id.domain_button;
    }

    public int getDomainCountId() {
        return R.id.domain_count;
    }

    public int getDomainListId() {
        return R.id.domain_list;
    }

    public int getCreatorButtonId() {
        return R.id.creator_button;
    }

    public int getCreatorNameViewId() {
        return R.id.creator_name;
    }

    public int getVisibilityButtonId() {
        return R.id.visibility_button;
    }

    public int getVisibleRangeViewId() {
        return R.id.visible_range;
    }

    public int getAnonymousToggleId() {
        return R.id.anonymous_toggle;
    }

    public int getPickAttachmentButtonId() {
        return R.id.pick_attachment_button;
    }

    public int getAttachmentLabelId() {
        return R.id.attachment_label;
    }

    public int getAttachmentCountId() {
        return R.id.attachment_count;
    }

    public int getAttachmentUploadId() {
        return R.id.attachment_upload;
    }

    /**
     * Returns null before the views are bound, otherwise the upload view's current list.
     */
    public ArrayList<Attachment> getAttachments() {
        if (attachmentUploadView == null) {
            return null;
        }
        return attachmentUploadView.getAttachments();
    }

    public int getSubmitButtonId() {
        return R.id.submit;
    }

    public DraftPayload getDraftPayload() {
        return draftPayload;
    }

    /**
     * Built once with the column type; each opening re-seeds it with the draft's current domains,
     * so removals made in the list view show up in the dialog too.
     */
    public final void showDomainPicker() {
        if (domainPicker == null) {
            domainPicker = new DomainPickerDialog(getContext(), columnType, 5) {
                @Override
                public void onDomainsSelected(List<Domain> items) {
                    draftPayload.domains = items;
                    domainListView.setDomainList(items);
                    // An empty selection hides the list, and validation then fails on the domain
                    // check.
                    if (items.isEmpty()) {
                        domainListView.setVisibility(View.GONE);
                    } else {
                        domainListView.setVisibility(View.VISIBLE);
                    }
                    updateDomainCountText(items.size());
                    updateSubmitButtonStyle();
                }
            };
        }
        domainPicker.setSelectedDomains(draftPayload.domains);
        domainPicker.showDialog();
    }

    /**
     * Each opening passes the current creator nid and the anonymous flag, since both can change
     * between openings; a selection is copied into a new UserInfo stored in the draft with its
     * nid.
     */
    public final void showCreatorPicker() {
        if (creatorPicker == null) {
            creatorPicker = new CreatorPickerDialog(getContext());
            creatorPicker.setOnCreatorSelectedListener((index, result) -> {
                UserInfo creator = new UserInfo();
                creator.setHeadImg(result.getHeadImg());
                creator.setName(result.getName());
                creator.setNid(result.getNid());
                creator.setType(result.getType());
                creator.setUtype(result.getUtype());
                creator.setW3id(result.getW3id());
                draftPayload.creator = creator;
                draftPayload.creatorNid = result.getNid();
                creatorNameView.setText(result.getName());
            });
        }
        creatorPicker.setSelectedNid(draftPayload.creatorNid);
        creatorPicker.setAnonymousEnabled(anonymousEnabled);
        creatorPicker.showDialog();
    }

    public final void showVisibilityPicker() {
        if (visibilityPicker == null) {
            visibilityPicker = new VisibleRangePickerDialog(getContext());
            // The dialog supplies both the stored value and its display label, so the text shown
            // here comes from the dialog rather than from the two fixed labels used in
            // initFromIntent.
            visibilityPicker.setOnRangeSelectedListener((value, label) -> {
                draftPayload.visibleRange = value;
                visibleRangeView.setText(label);
            });
        }
        visibilityPicker.showDialog();
    }

    /**
     * Null or empty messages are dropped, so a failure without a message shows nothing.
     */
    public final void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only zero versus non-zero is distinguished; the count itself does not appear in this text.
     */
    public final void updateDomainCountText(int count) {
        if (count > 0) {
            domainCountView.setText(2131951803);
        } else {
            domainCountView.setText(2131952154);
        }
    }

    /**
     * Only the background changes and the button stays clickable; submit repeats the validation on
     * click.
     */
    public final void updateSubmitButtonStyle() {
        String error = getValidationError();
        if (!TextUtils.isEmpty(error)) {
            submitButton.setBackgroundResource(2131231150);
        } else {
            submitButton.setBackgroundResource(2131231151);
        }
    }

    /**
     * A null list from the upload view becomes an empty list, so this path stores no null
     * attachments.
     */
    public void syncAttachmentsToDraft() {
        ArrayList<Attachment> attachmentList = attachmentUploadView.getAttachments();
        if (attachmentList == null) {
            attachmentList = new ArrayList<>();
        }
        draftPayload.attachments = attachmentList;
    }

    /**
     * Domains are checked before the creator, so with both missing only the domain message is
     * returned; null means the draft can be published.
     */
    public final String getValidationError() {
        if (draftPayload.domains == null || draftPayload.domains.isEmpty()) {
            return getString(2131952155);
        }
        if (draftPayload.creator == null) {
            return getString(2131952157);
        }
        return null;
    }

    /**
     * Only "hotspots" and "thesis" get a detail link, and "hotspots" puts the column type itself
     * into the path; any other type yields an empty string.
     */
    public final String buildDetailUrl(String columnType, String contentId) {
        if (TextUtils.equals("hotspots", columnType)) {
            return "https://www.community.example/#/" + columnType + "/" + contentId;
        }
        if (TextUtils.equals("thesis", columnType)) {
            return "https://www.community.example/#/research/paper/" + contentId;
        }
        return "";
    }

    /**
     * Runs for code 10019 while loading is still shown. It cancels any earlier query, fetches the
     * current user on the IO scheduler and handles the reply on the main thread. Every outcome
     * hides loading. Only a user whose forbid info reports a ban in force gets the ForbidDialog;
     * every other branch, including errors, shows the original server message.
     */
    public final void checkUserForbidden(String message) {
        // 查询账号的禁言信息
        cancelPendingRequest();
        requestDisposable = RetrofitManager.getInstance().getMineService().queryUserInfo().subscribeOn(Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(baseResultEntity -> {
            hideLoading();

            if (baseResultEntity == null) {
                showToast(message);
                return;
            }

            String code = baseResultEntity.getCode();
            if (!"0".equals(code)) {
                showToast(message);
                return;
            }

            UserInfo userInfo = baseResultEntity.getData();
            if (userInfo != null) {
                UserForbidInfo forbidInfo = userInfo.getUserForbidInfo();
                // 用户当前处于禁言期时弹出提示
                if (forbidInfo != null && forbidInfo.isForbiddenNow()) {
                    ForbidDialog dialog = new ForbidDialog(getContext(), forbidInfo);
                    dialog.show();
                    return;
                }
            }
            showToast(message);
        }, throwable -> {
            hideLoading();
            showToast(message);
        });
    }
}
