/*
 * Callbacks that BaseTask.call makes around execute. onTaskError gets deliverResults as
 * accessible, and a null error when execution was skipped.
 */
package app.payment;

public abstract interface TaskListener {

	/**
	 * 任务开始
	 */
	public abstract void onTaskStart(BaseTask<?> task);

	/**
	 * 任务完成
	 */
	public abstract void onTaskSuccess(BaseTask<?> task, Object result);

	/**
	 * 任务错误
	 */
	public abstract void onTaskError(BaseTask<?> task,
			boolean accessible, boolean silent, Throwable error);
}
