/*
 * Turns a raw IBinder into a RemoteService. A local object registered under the interface token is
 * returned directly, and otherwise calls go through a PayServiceProxy. A null binder gives null.
 */
package app.payment;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class PayServiceStub extends Binder implements RemoteService {

    public static RemoteService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }

        IInterface iin = obj.queryLocalInterface("com.huawei.nfc.sdk.service.ICUPOnlinePayService");
        return iin != null && iin instanceof RemoteService ? (RemoteService) iin
                : new PayServiceProxy(obj);
    }
}
