/*
 * Sends an authorization request to another installed app by starting its splash activity with an
 * explicit intent. sendRequest checks installation, packs a PriorityRequest into a Bundle, wraps
 * it in an AuthRequest and calls send. send adds the caller's package, signature, app name and
 * version code. AuthResponse and ClientAuthRequest map their fields to and from Bundles under
 * fixed keys.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public abstract class WelinkAuthUtils {

    public static class AuthRequest {

        public Bundle extras;
        public String content;
        public String welinkPackageName;

        public final String toString() {
            return "content:" + content
                    + ", bundle:" + extras
                    + ", welinkPackageName:" + welinkPackageName;
        }
    }

    /**
     * Returns false for a null context or when startActivity throws, for example when the target
     * activity is not found; the intent is logged only on success.
     */
    public static boolean send(Context context, AuthRequest authRequest) {
        if (context == null) {
            Log.e("Utils", "send fail, invalid argument");
            return false;
        }

        Intent intent = new Intent();
        String pkg = authRequest.welinkPackageName;
        intent.setClassName(pkg, "huawei.w3.ui.welcome.W3SplashScreenActivity");
        Bundle bundle = authRequest.extras;
        // Request extras are copied first, so the fixed keys put afterwards override any extras of
        // the same name.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        String packageName = context.getPackageName();
        String signature = WelinkAppUtils.getSignature(context);
        intent.putExtra("_wlapi_req_auth_from_app_package", packageName);
        intent.putExtra("_wlapi_req_auth_signature", signature);
        intent.putExtra("_wlapi_req_auth_app_package", packageName);
        intent.putExtra("_wlapi_req_auth_content", authRequest.content);
        intent.putExtra("target", 109);

        intent.putExtra("appName", WelinkAppUtils.getAppName(context));
        intent.putExtra("appVersionCode", WelinkAppUtils.getAppVersionCode(context));

        try {
            intent.setFlags(276824064);
            context.startActivity(intent);
        } catch (Exception ex) {
            Log.e("Utils", "send fail, ex = " + ex.getMessage());
            return false;
        }

        Log.d("Utils", "send message, intent=" + intent);

        return true;
    }

    /**
     * Returns a nonzero install check result unchanged, 0 when the activity was started, and 2
     * when send failed.
     */
    public static int sendRequest(Context context, PriorityRequest priorityRequest) {
        int welinkInstallState = WelinkAppUtils.checkWelinkInstalled(context);
        if (welinkInstallState != 0) {
            Log.e("Utils", "sendReq to welink app failed, not installed check failed");
            return welinkInstallState;
        } else {
            Bundle bundle = new Bundle();
            priorityRequest.toBundle(bundle);

            AuthRequest authRequest = new AuthRequest();

            authRequest.extras = bundle;
            authRequest.content = "welink://sendreq?appid=" + context.getPackageName();
            authRequest.welinkPackageName = WelinkAppUtils.getWelinkPackageName();
            boolean success = send(context, authRequest);
            return success ? 0 : 2;
        }
    }

    public static class AuthResponse extends BaseResponse {

        public String code;

        public int getType() {
            return 1;
        }

        /**
         * Base fields are read through fromBundle before the code, which is null if the bundle
         * lacks that key.
         */
        public AuthResponse(Bundle bundle) {
            this.fromBundle(bundle);
            String codeKey = "_wlapi_resp_auth_code";
            this.code = bundle.getString(codeKey);
        }
    }

    public static class ClientAuthRequest extends PriorityRequest {

        public String clientId;

        @Override
        public int getType() {
            return 2;
        }

        @Override
        public void toBundle(Bundle bundle) {
            // Base fields are written first, then the client id.
            super.toBundle(bundle);
            String clientIdKey = "_wlapi_req_auth_client_id";
            bundle.putString(clientIdKey, this.clientId);
        }
    }
}
