/*
 * Turns a list into bytes by placing it in a Bundle under key "c" and marshalling a Parcel that
 * holds that Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public final class ParcelableListSerializer {
    public byte[] marshall(List list) {
        ArrayList parcelables = BundleCollections.toArrayList(list);

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("c", parcelables);
        Parcel parcel = Parcel.obtain();

        parcel.writeBundle(bundle);
        byte[] bytes = parcel.marshall();
        // The bytes are taken before the parcel goes back to the pool, so they stay valid after
        // recycle.
        parcel.recycle();
        return bytes;
    }
}
