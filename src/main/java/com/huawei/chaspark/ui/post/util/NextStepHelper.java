/*
 * Drives the pickers and saving for a draft held in a DraftStore: it opens the domain, identity,
 * visibility and cover dialogs against the store's current payload, converts the comma-separated
 * cover string to and from CoverItem lists, and submits or saves the draft. A main-looper Handler
 * delays an automatic save: scheduleAutoSave posts message 1 after five seconds, replacing any
 * pending one, and NextStepMessageCallback turns that message into requestDraftSave. Each picker
 * dialog is created once on first use and reused, and is refreshed and shown only when it is not
 * already visible. The helper observes the activity lifecycle so that onDestroy can dispose the
 * stored RxJava request.
 */
package com.huawei.chaspark.ui.post.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.chaspark.ui.post.bean.CoverItem;
import com.huawei.chaspark.ui.post.bean.DraftPayload;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.CoverTask;
import unnamed.CreatorListener;
import unnamed.DomainPickerDialog;
import unnamed.DraftStore;
import unnamed.IdentityChooserDialog;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import unnamed.Logger;
import unnamed.ToastUtils;
import unnamed.VisibilityTask;

public class NextStepHelper implements DefaultLifecycleObserver {
    public final Fragment fragment;

    public final FragmentActivity activity;
    public final DraftStore draftStore;
    /**
     * Runs on the main looper, so the delayed auto-save touches the draft payload on the UI
     * thread; message code 1 is the only code the callback acts on.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new NextStepMessageCallback());

    /**
     * Released and cleared by disposeRequest when the observed activity is destroyed.
     */
    public Disposable disposable;

    /**
     * Picker dialogs, each built on first use and kept so that later calls reuse the same
     * instance.
     */
    public DomainPickerDialog domainTask;
    public IdentityChooserDialog creatorTask;
    public VisibilityTask visibilityTask;
    public CoverTask coverTask;

    /**
     * The fragment must already be attached, because its activity is read here and that activity's
     * lifecycle is observed immediately.
     */
    public NextStepHelper(@NonNull Fragment fragment, @NonNull DraftStore draftStore) {
        this.fragment = fragment;
        activity = fragment.getActivity();
        this.draftStore = draftStore;
        activity.getLifecycle().addObserver(this);
    }

    public void scheduleAutoSave() {
        // Removing first means repeated calls keep pushing the save back, so a save happens only
        // after five seconds with no further call.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 5000);
    }

    public void cancelAutoSave() {
        handler.removeMessages(1);
    }

    /**
     * Splits the stored cover string on commas into CoverItem entries with parsed URIs. Null or
     * empty input gives an empty list, and an item whose parse throws is logged and skipped. For
     * example, "a,b" yields two items.
     */
    public List parseCovers(String cover) {
        List list = new ArrayList<>();
        if (TextUtils.isEmpty(cover)) {
            return list;
        }

        String[] covers = null;
        try {
            covers = cover.split(",");
        } catch (Exception e) {
            Logger.errorThrowable("NextStepHelper", e);
        }

        if (covers == null || covers.length == 0) {
            return list;
        }

        for (String item : covers) {
            CoverItem coverItem = new CoverItem();
            try {
                coverItem.uri = Uri.parse(item);
                list.add(coverItem);
            } catch (Exception e) {
                Logger.errorThrowable("NextStepHelper", e);
            }
        }
        return list;
    }

    /**
     * Inverse of parseCovers: joins the item URIs with commas. A null or empty list gives the
     * empty string, and items whose uri is null are left out, so items with URIs a and b produce
     * "a,b".
     */
    public String joinCovers(List covers) {
        if (covers == null || covers.isEmpty()) {
            return "";
        }

        StringBuilder cover = new StringBuilder();
        int size = covers.size();
        for (int i = 0; i < size; i++) {
            Uri uri = ((CoverItem) covers.get(i)).uri;
            if (uri != null) {
                cover.append(uri.toString());
                if (i < size - 1) {
                    cover.append(",");
                }
            }
        }
        return cover.toString();
    }

    /**
     * Collapses the store's draft type to 0, 1 or 2. Any value other than 0 or 1, for example 7,
     * maps to 2.
     */
    public final int getDraftType() {
        int draftType = draftStore.getDraftType();
        if (draftType == 0) {
            return 0;
        } else if (draftType == 1) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Applies the same three-way mapping to the payload's visibleRange and returns 0 when there is
     * no payload. The result preselects the option in the visibility dialog.
     */
    public final int getVisibleRangeType() {
        DraftPayload payload = draftStore.getDraftPayload();
        int visibleRangeType = 0;
        if (payload == null) {
            return visibleRangeType;
        }

        int visibleRange = payload.visibleRange;
        if (visibleRange == 0) {
            visibleRangeType = 0;
        } else if (visibleRange == 1) {
            visibleRangeType = 1;
        } else {
            visibleRangeType = 2;
        }
        return visibleRangeType;
    }

    /**
     * Submits the current payload under the store's draft id. Any pending auto-save is cancelled
     * first so that a delayed save does not follow the submit. This path sets saveDraft to false,
     * while the auto-save path sets it to true. With hasAction, the summary text moves into
     * content and summary is emptied, so a summary "abc" ends up as content "abc".
     */
    public void saveDraft(boolean hasAction) {
        cancelAutoSave();

        DraftPayload payload = draftStore.getDraftPayload();
        String draftId = draftStore.getDraftId();
        payload.saveDraft = false;
        if (hasAction) {
            payload.content = payload.summary;
            payload.summary = "";
        }

        draftStore.submit(draftId, payload);
    }

    /**
     * Called from the auto-save message. It flags the payload as a draft save before asking the
     * store to persist it, so the payload must be non-null here.
     */
    public final void requestDraftSave() {
        DraftPayload payload = draftStore.getDraftPayload();
        payload.saveDraft = true;
        draftStore.saveDraft();
    }

    /**
     * Does nothing without a draft id or a payload. The dialog is built with the draft id current
     * at its first use and is reused afterwards.
     */
    public final void startDomainQuery(DomainPickerDialog.SelectionListener listener) {
        String draftId = draftStore.getDraftId();
        if (TextUtils.isEmpty(draftId)) {
            return;
        }

        DraftPayload payload = draftStore.getDraftPayload();
        if (payload == null) {
            return;
        }

        if (domainTask == null) {
            domainTask = new DomainPickerDialog(activity, draftId, 5);
        }

        // The selected domains and the listener are refreshed on every open, so the dialog
        // reflects the payload's current domains.
        if (!domainTask.isShowing()) {
            domainTask.setSelectedDomains(payload.domains);
            domainTask.setListener(listener);
            domainTask.show();
        }
    }

    /**
     * Disposes only if the request is not already disposed, then clears the field so that a second
     * call does nothing.
     */
    private void disposeRequest() {
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        disposeRequest();
    }

    public void startCreatorQuery(CreatorListener listener) {
        DraftPayload payload = draftStore.getDraftPayload();
        if (payload == null) {
            return;
        }

        if (creatorTask == null) {
            creatorTask = new IdentityChooserDialog(activity);
        }

        if (!creatorTask.isShowing()) {
            // The creator choice is editable only when the store reports colony admin rights;
            // otherwise the dialog opens disabled on the current creator nid.
            boolean isColonyAdmin = draftStore.isColonyAdmin();
            creatorTask.setOnSelectListener(listener);
            creatorTask.setCurrentNid(payload.creatorNid);
            creatorTask.setEnabled(isColonyAdmin);
            creatorTask.show();
        }
    }

    public void startVisibilityQuery(CreatorListener listener) {
        // The draft type is read only when the dialog is first built, so a later change of type
        // does not reach an existing dialog.
        if (visibilityTask == null) {
            int draftType = getDraftType();
            visibilityTask = new VisibilityTask(activity, draftType);
        }

        if (!visibilityTask.isShowing()) {
            int visibleRangeType = getVisibleRangeType();
            visibilityTask.setSelectedOption(visibleRangeType);
            visibilityTask.setListener(listener);
            visibilityTask.show();
        }
    }

    /**
     * Returns early when the dialog is already showing, before the payload is read. Otherwise the
     * cover string is parsed into items for the dialog.
     */
    public void startCoverQuery(CoverTask.OnCoverSelectListener listener) {
        if (coverTask == null) {
            coverTask = new CoverTask(activity);
        }
        if (coverTask.isShowing()) {
            return;
        }

        DraftPayload payload = draftStore.getDraftPayload();
        if (payload == null) {
            return;
        }

        List covers = parseCovers(payload.cover);
        coverTask.setItems(covers);
        coverTask.setSelectListener(listener);
        coverTask.show();
    }

    /**
     * Shows the link as a short toast; a null or empty link is ignored.
     */
    public void openLink(String link) {
        if (!TextUtils.isEmpty(link)) {
            ToastUtils.showShortToast(activity, link);
        }
    }

    /**
     * Returns true for every message, so no message falls through to the Handler's own
     * handleMessage.
     */
    public final class NextStepMessageCallback implements Handler.Callback {
        public NextStepMessageCallback() {
        }

        @Override
        public boolean handleMessage(@NonNull Message message) {
            if (message.what == 1) {
                requestDraftSave();
            }
            return true;
        }
    }
}
