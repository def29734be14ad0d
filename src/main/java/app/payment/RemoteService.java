package app.payment;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteService extends IInterface {


    boolean isAllowed(String paramString) throws RemoteException;

    void dispatch(TaskRequest paramTaskReq) throws RemoteException;
}
