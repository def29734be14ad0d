/*
 * Binder interface that checks whether a package may call in and hands over TaskRequest objects.
 */
package app.payment;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteService extends IInterface {


    boolean isAllowed(String packageName) throws RemoteException;

    void dispatch(TaskRequest request) throws RemoteException;
}
