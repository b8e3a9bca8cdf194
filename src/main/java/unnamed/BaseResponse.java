/*
 * Base of responses read from intent extras: fromBundle fills the error string, and getType names
 * the kind of response.
 */
package unnamed;

import android.os.Bundle;

/**
 * A response the WeLink app sends back in the extras of its intent; the base fields come first and
 * each response type reads its own fields after them.
 */
public abstract class BaseResponse {
    public String errStr;

    public abstract int getType();

    public void fromBundle(Bundle bundle) {
        errStr = bundle.getString("_wlapi_resp_err_str");
    }
}
