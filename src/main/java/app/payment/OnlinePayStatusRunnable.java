/*
 * Runs a status request against the task's remote service while holding the task's lock, so it
 * cannot interleave with other work guarded by that lock. It first stores the caller's callback on
 * the task and prepares the task, then dispatches the task's status callback to the service. If
 * the dispatch throws, the task's service-error handling runs. If there is no service, only a log
 * line is written and nothing is dispatched.
 */
package app.payment;

import com.unionpay.utils.j_2;

public class OnlinePayStatusRunnable implements Runnable {

    public final OpenPayTask task;

    public final PayCallback callback;

    public OnlinePayStatusRunnable(OpenPayTask task, PayCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void run() {
        synchronized (OpenPayTask.getLock(task)) {
            OpenPayTask.setCallback(task, callback);
            OpenPayTask.prepare(task);

            if (OpenPayTask.getService(task) != null) {
                try {
                    j_2.b("HwOpenPayTask", "getUnionOnlinePayStatus");
                    OpenPayTask.getService(task).dispatch(OpenPayTask.getStatusCallback(task));
                } catch (Exception e) {
                    j_2.c("HwOpenPayTask", "getUnionOnlinePayStatus---RemoteException--");
                    OpenPayTask.handleServiceError(task);
                }
            } else {
                j_2.b("HwOpenPayTask", "mOpenService is null");
            }
        }
    }
}
