/*
 * Starts a RequestTask's chain by building its first ChainStep at index 0 and proceeding with the
 * task's request and callback.
 */
package to.jp.df.download;

class DispatchRunnable implements Runnable {

	final RequestTask task;

	DispatchRunnable(RequestTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		RequestTask.ChainStep att = task.new ChainStep(0, task.context.request.getRequest(), task.context.callback);
		att.proceed(task.context.request.getRequest(), task.context.callback);
	}
}
