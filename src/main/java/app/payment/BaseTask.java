/*
 * Runs a subclass's execute under call and reports start, success and error to an optional
 * TaskListener. The static deliverResults switch lets every task skip execute and report an error
 * instead. Errors are swallowed and give a null result.
 */
package app.payment;

import java.util.concurrent.Callable;

public abstract class BaseTask<V> implements Callable<V>, Runnable {

    public TaskListener listener;

    public boolean silent;

    public static boolean deliverResults = true;

    public BaseTask(TaskListener listener) {
        this.listener = listener;
    }

    public abstract V execute();

    @Override
    public V call() {
        V result = null;
        try {
            if (listener != null) {
                listener.onTaskStart(this);
            }
            if (deliverResults) {
                result = execute();
            } else {
                listener.onTaskError(this, deliverResults, silent, null);
            }
        } catch (Throwable error) {
            if (listener != null) {
                listener.onTaskError(this, deliverResults, silent, error);
            }
            return null;
        }
        // onTaskSuccess runs outside the try, so an exception it throws leaves call and is printed
        // by run.
        if (listener != null && deliverResults) {
            listener.onTaskSuccess(this, result);
        }
        return result;
    }

    @Override
    public void run() {
        try {
            call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
