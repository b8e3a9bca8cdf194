package unnamed;

import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public final class ParcelableListSerializer {
    /**
     * Wraps the list in a Bundle under key "c", then marshals it to bytes. A reader must use the
     * same key, and the Parcel is recycled before return.
     */
    public byte[] marshall(List list) {
        ArrayList list2 = BundleCollections.toArrayList(list);

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("c", list2);
        Parcel obtain = Parcel.obtain();

        obtain.writeBundle(bundle);
        byte[] bytes = obtain.marshall();
        obtain.recycle();
        return bytes;
    }
}
