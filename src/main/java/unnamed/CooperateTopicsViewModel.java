/*
 * Holds the form state for a cooperation topic in separate LiveData fields for name, email,
 * content and attachments. Each setter stores its value and calls the base class's startSaving.
 * The name, email and content setters also recheck whether preview is allowed. buildContent copies
 * every field, plus the base-class description and content id and the logged-in user's nid, into a
 * TopicsContent tagged with the fixed topics id.
 */
package unnamed;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.topics.BaseTopicsViewModel;
import com.huawei.chaspark.ui.topics.bean.TopicsContact;
import com.huawei.chaspark.ui.topics.bean.TopicsContent;

import java.util.List;
import androidx.lifecycle.MutableLiveData;

/**
 * 合作交流内容ViewModel
 */
public final class CooperateTopicsViewModel extends BaseTopicsViewModel {
    /**
     * Text fields start as "" and their setters turn null into "", so values that arrive through
     * the setters are never null.
     */
    public final MutableLiveData<String> nameLiveData = new MutableLiveData<>("");
    public final MutableLiveData<String> emailLiveData = new MutableLiveData<>("");
    /**
     * Starts as EMPTY_LIST; setAttachments stores its argument as given, null included.
     */
    public final MutableLiveData<List> attachmentsLiveData
            = new MutableLiveData<>(EMPTY_LIST);
    public final MutableLiveData<String> contentLiveData = new MutableLiveData<>("");

    /**
     * Preview is allowed only in edit mode with non-empty name, email and content. Example: edit
     * mode on, with name and email filled but content "", gives false. previewEnabled is written
     * only when the result differs from its current value.
     */
    @Override
    public void onEditModeChanged() {
        boolean current = previewEnabled.getData();
        boolean determinePreviewEnable = editMode.getData()
                && !TextUtils.isEmpty(nameLiveData.getValue())
                && !TextUtils.isEmpty(emailLiveData.getValue())
                && !TextUtils.isEmpty(contentLiveData.getValue());
        if (determinePreviewEnable != current) {
            previewEnabled.setData(determinePreviewEnable);
        }
    }

    /**
     * 获取姓名
     *
     * @return LiveData
     */
    public LiveData<String> getName() {
        return nameLiveData;
    }

    /**
     * 设置姓名
     *
     * @param name 姓名
     */
    public void setName(String name) {
        nameLiveData.setValue(name == null ? "" : name);
        // startSaving runs on every name edit, before the preview flag is rechecked.
        startSaving();
        onEditModeChanged();
    }

    /**
     * 获取邮箱
     *
     * @return LiveData
     */
    public LiveData<String> getEmail() {
        return emailLiveData;
    }

    /**
     * 设置邮箱
     *
     * @param email 邮箱
     */
    public void setEmail(String email) {
        emailLiveData.setValue(email == null ? "" : email);
        startSaving();
        onEditModeChanged();
    }

    /**
     * 获取附件列表
     *
     * @return LiveData
     */
    public LiveData<List> getAttachments() {
        return attachmentsLiveData;
    }

    /**
     * 设置附件列表
     */
    public void setAttachments(List attachments) {
        // Attachments play no part in the preview rule, so no recheck follows here.
        attachmentsLiveData.setValue(attachments);
        startSaving();
    }

    /**
     * 获取内容
     *
     * @return LiveData
     */
    public LiveData<String> getContent() {
        return contentLiveData;
    }

    /**
     * 设置内容
     *
     * @param content 内容
     */
    public void setContent(String content) {
        contentLiveData.setValue(content == null ? "" : content);
        startSaving();
        onEditModeChanged();
    }

    @Override
    public String getTopicsId() {
        // This fixed id is also written as columnType in buildContent.
        return "topicsCooperate";
    }

    @Override
    public TopicsContent buildContent() {
        // A logged-in user is required, since the returned UserInfo is read for its nid below.
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        TopicsContent topicsContent = new TopicsContent();
        topicsContent.columnType = getTopicsId();
        // topicsContentId is filled from the base-class description, not from any of this class's
        // text fields.
        topicsContent.topicsContentId = getDescription();
        topicsContent.contentId = getContentId();
        // The list object is stored as is, without a copy.
        topicsContent.attachments = attachmentsLiveData.getValue();
        topicsContent.contact = new TopicsContact();
        topicsContent.contact.name = nameLiveData.getValue();
        topicsContent.contact.email = emailLiveData.getValue();
        topicsContent.content = contentLiveData.getValue();
        topicsContent.creatorNid = userInfo.getNid();
        return topicsContent;
    }
}
