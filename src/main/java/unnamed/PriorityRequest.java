/*
 * Subclasses supply only getType, which becomes the command type; toBundle hands the bundle to the
 * inherited writeToBundle to fill.
 */
package unnamed;

import android.os.Bundle;

/**
 * A request sent to the WeLink app: its command type and fields travel as the extras of the request
 * intent.
 */
public abstract class PriorityRequest extends WlApiAuthCommand {
    public abstract int getType();

    @Override
    public int getCommandType() {
        return getType();
    }

    public void toBundle(Bundle bundle) {
        writeToBundle(bundle);
    }
}
