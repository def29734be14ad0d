/*
 * Client-side Binder proxy for the remote online-pay service. Each call writes the service's
 * interface token and its arguments into a Parcel, then runs a synchronous transact with a fixed
 * transaction code. It rethrows any exception recorded in the reply and recycles both parcels in
 * finally, even when transact fails.
 */
package app.payment;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class PayServiceProxy implements RemoteService {

    public IBinder remote;

    public PayServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public boolean isAllowed(String packageName) throws RemoteException {
        boolean allowed = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.huawei.nfc.sdk.service.ICUPOnlinePayService");
            data.writeString(packageName);
            remote.transact(1, data, reply, 0);
            reply.readException();
            // The service answers with an int, and any nonzero value counts as allowed.
            allowed = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return allowed;
    }

    @Override
    public void dispatch(IPayCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.huawei.nfc.sdk.service.ICUPOnlinePayService");
            // A null callback is sent as a null binder instead of failing here.
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
