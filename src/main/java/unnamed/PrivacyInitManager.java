/*
 * A stateless, eagerly created singleton; initAfterAgree is the only thing it does.
 */
package unnamed;

import com.huawei.chaspark.login.LoginManager;

/**
 * What waits for the privacy agreement: once the user agrees, event collection starts, tied to
 * the signed-in user if there is one.
 */
public final class PrivacyInitManager {
    public static final PrivacyInitManager instance = new PrivacyInitManager();

    private PrivacyInitManager() {
    }

    public void initAfterAgree() {
        // The user id, when there is one, is set before start is called; a signed-out user reaches
        // start without any setUserId call.
        if (LoginManager.getInstance().getUserIsLogin()) {
            UserTrackUtils.setUserId(LoginManager.getInstance().getUserId());
        }
        UserTrackUtils.start();
    }
}
