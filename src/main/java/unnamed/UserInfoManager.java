/*
 * Holds the identity used for comments and lets the user switch it. getCurrentUser falls back to
 * the logged-in user until one is set. showIdentitySwitcher lazily builds one chooser dialog and
 * routes its picks to onIdentityPicked, which stores the pick and notifies the single listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.login.LoginManager;

/**
 * The identity a comment is written under: the signed-in user until another of their identities is
 * picked in the identity switcher.
 */
public final class UserInfoManager {
    private final Context context;
    /**
     * Null means no identity has been picked yet; reads then fall back to the logged-in user, so a
     * later login change shows through.
     */
    private UserInfo currentUser;
    private UserInfoChangeListener listener;
    /**
     * Created on first use and reused, so its select listener is set only once.
     */
    private IdentityChooserDialog chooser;

    public UserInfoManager(Context context) {
        this.context = context;
    }

    public UserInfo getCurrentUser() {
        if (currentUser == null) {
            // Taken from LoginManager on every read rather than cached here.
            return LoginManager.getInstance().getUserInfo();
        }
        return currentUser;
    }

    public String getCurrentUserName() {
        UserInfo userInfo = getCurrentUser();
        if (userInfo == null || userInfo.getName() == null) {
            return "";
        }
        return userInfo.getName();
    }

    public void setCurrentUser(UserInfo userInfo) {
        this.currentUser = userInfo;
    }

    public void setOnUserInfoChangeListener(UserInfoChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the identity list with the current identity selected; a confirmed pick becomes the
     * current identity and is reported to the listener.
     */
    public void showIdentitySwitcher(View anchor) {
        if (chooser == null) {
            // The anchor's context is preferred, since a dialog needs a context with a window,
            // such as an activity.
            chooser = new IdentityChooserDialog(anchor != null ? anchor.getContext() : context);
            chooser.setOnSelectListener((position, item) -> onIdentityPicked((UserInfo) item));
        }
        UserInfo userInfo = getCurrentUser();
        if (userInfo != null) {
            // The selection is marked each time the list opens, because the current identity may
            // have changed since the last time.
            chooser.setCurrentNid(userInfo.getNid());
        }
        chooser.show();
    }

    private void onIdentityPicked(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        currentUser = userInfo;
        // Read into a local so that exactly the listener set at this moment is the one called.
        UserInfoChangeListener current = listener;
        if (current != null) {
            current.onUserInfoChanged(userInfo);
        }
    }
}
