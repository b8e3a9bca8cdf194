/*
 * Defines a Binder interface with one operation, sendNotification, plus the client side that calls
 * it across processes. Stub.asInterface returns either an object in the same process or a Proxy.
 * The Proxy writes the arguments into a Parcel and sends them through transact. ParcelableWriter
 * writes the Notification after a presence flag.
 */
package unnamed;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface NotificationSideChannel extends IInterface {
    /**
     * Built at class load by replacing every '$' with '.'; both sides of the call must use the
     * same token.
     */
    public static final String DESCRIPTOR = "android$support$v4$app$INotificationSideChannel".replace('$', '.');

    void sendNotification(String packageName, int id, String tag, Notification notification) throws RemoteException;

    abstract class Stub extends Binder implements NotificationSideChannel {
        public static NotificationSideChannel asInterface(IBinder iBinder) {
            IInterface iInterfaceQueryLocalInterface;
            // A null binder gives null, and a local object implementing this interface is returned
            // directly, so same-process calls skip parceling.
            if (iBinder == null) {
                return null;
            }
            if (iBinder != null && (iInterfaceQueryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR)) != null && (iInterfaceQueryLocalInterface instanceof NotificationSideChannel)) {
                return (NotificationSideChannel) iInterfaceQueryLocalInterface;
            }
            return new Proxy(iBinder);
        }

        public static class Proxy implements NotificationSideChannel {
            public IBinder remote;
            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // unnamed.NotificationSideChannel
            public void sendNotification(String packageName, int id, String tag, Notification notification) throws RemoteException {
                Parcel parcelObtain = Parcel.obtain();
                // Writes in a fixed order (token, package name, id, tag, notification), which the
                // receiving side must read in the same order.
                try {
                    parcelObtain.writeInterfaceToken(NotificationSideChannel.DESCRIPTOR);
                    parcelObtain.writeString(packageName);
                    parcelObtain.writeInt(id);
                    parcelObtain.writeString(tag);
                    ParcelableWriter.writeParcelable(parcelObtain, notification, 0);
                    // Sends transaction code 1 with a null reply parcel, so nothing is read back
                    // from the remote side.
                    this.remote.transact(1, parcelObtain, null, 1);
                } finally {
                    // Recycled in finally so the pooled Parcel is returned even if transact throws
                    // RemoteException.
                    parcelObtain.recycle();
                }
            }
        }
    }

    abstract class ParcelableWriter {
        public static void writeNullableParcelable(Parcel parcel, Parcelable parcelable, int flags) {
            // Writes 1 followed by the object's fields when present, or only 0 when null, so the
            // reader can tell the two cases apart.
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }
        }

        public static void writeParcelable(Parcel parcel, Parcelable parcelable, int flags) {
            writeNullableParcelable(parcel, parcelable, flags);
        }
    }
}
