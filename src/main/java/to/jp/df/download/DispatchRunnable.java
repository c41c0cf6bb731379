package to.jp.df.download;

class DispatchRunnable implements Runnable {

	final RequestTask task;

	DispatchRunnable(RequestTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		Attempt att = task.new Attempt(0, task.context.request.getRequest(), task.context.callback);
		att.start(task.context.request.getRequest(), task.context.callback);
	}
}
