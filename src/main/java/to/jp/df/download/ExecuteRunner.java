package to.jp.df.download;

class ExecuteRunner implements Runnable {
    final RequestTask requestTask;

    ExecuteRunner(RequestTask task) {
        requestTask = task;
    }

    @Override
    public void run() {
        requestTask.context.call.run();
    }
}
