/*
 * Runs BaseTask instances on a thread pool. Its PriorityBlockingQueue is unbounded, so the pool
 * stays at three core threads, and the capacity 5 is only an initial size.
 */
package app.payment;

import android.content.Context;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    public BlockingQueue<Runnable> taskQueue;

    public ThreadPoolExecutor executor;

    public TaskExecutor(Context context) {
        taskQueue = new PriorityBlockingQueue<Runnable>(5);
        executor = new ThreadPoolExecutor(3, 5, 3, TimeUnit.SECONDS, taskQueue,
                new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    public void submit(BaseTask<?> task) {
        executor.execute(task);
    }

}
