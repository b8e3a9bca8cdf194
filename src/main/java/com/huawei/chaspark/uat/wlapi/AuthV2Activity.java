/*
 * Hands each incoming Intent, whether it launched the activity or arrived later, to the
 * AuthManager singleton, and closes the activity once the callback reports success or failure.
 */
package com.huawei.chaspark.uat.wlapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.AuthCallback;
import unnamed.AuthManager;
import unnamed.Logger;
import unnamed.WelinkAuthUtils;

public class AuthV2Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug("AuthV2Activity", "======onCreate");
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger.debug("AuthV2Activity", "======onNewIntent");
        super.onNewIntent(intent);
        // Replaces the stored Intent so later getIntent calls return this one rather than the
        // launch Intent.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * 处理Intent对象
     *
     * @param intent Intent对象
     */
    private void handleIntent(Intent intent) {
        Logger.debug("AuthV2Activity", "======handleIntent");
        try {
            // Both callback branches end in finish, so the screen closes whatever the outcome.
            AuthManager.getInstance().processIntent(intent, new AuthCallback() {
                @Override
                public void onSuccess(Object response) {
                    WelinkAuthUtils.AuthResponse res = (WelinkAuthUtils.AuthResponse) response;
                    finish();
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    finish();
                }
            });
        } catch (Exception e) {
            // An exception from processIntent is only logged here, and finish is not called on
            // this path.
            Logger.debug(getClass().getName(), "  uat   handleIntent---onFailure");
        }
    }
}
