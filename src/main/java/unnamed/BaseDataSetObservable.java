/*
 * Abstract subclass of Android's DataSetObservable that adds no members of its own.
 */
package unnamed;

import android.database.DataSetObservable;

public abstract class BaseDataSetObservable extends DataSetObservable {
}
