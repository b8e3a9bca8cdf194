/*
 * Keeps a static CopyOnWriteArrayList of listeners. notifyListeners iterates a snapshot, so
 * concurrent changes don't affect that pass, and an empty list does nothing.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerRegistry extends Defaults
{

    public static final List listeners = new CopyOnWriteArrayList();

    public static void notifyListeners()
    {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            Object listener = iterator.next();
            SessionHelper.assertNull(listener);
            throw null;
        }
    }

}
