/*
 * Base for auth commands that write their subclass-defined type code into a Bundle under a fixed
 * key.
 */
package unnamed;

import android.os.Bundle;

/**
 * WeLink API auth command.
 */
public abstract class WlApiAuthCommand {
    static final String KEY_WLAPI_AUTH_COMMAND_TYPE = "_wlapi_auth_command_type";

    public abstract int getCommandType();

    public void writeToBundle(Bundle bundle) {
        bundle.putInt(KEY_WLAPI_AUTH_COMMAND_TYPE, getCommandType());
    }
}
