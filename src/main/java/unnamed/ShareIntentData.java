/*
 * Base for share payloads. Subclasses supply the extras and the validity check, while action and
 * type default to a plain-text ACTION_SEND and can be overridden for other content.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

/**
 * What an outgoing share intent carries: action, MIME type and extras. A subclass says when its
 * data is complete enough to send.
 */
public abstract class ShareIntentData {

    public abstract boolean isValid();

    public abstract Bundle getExtras();

    public String getAction() {
        return Intent.ACTION_SEND;
    }

    public String getType() {
        return "text/plain";
    }
}
