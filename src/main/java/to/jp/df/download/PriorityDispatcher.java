package to.jp.df.download;

import anet.channel.thread.ThreadPoolExecutorFactory;

class PriorityDispatcher implements Runnable {
    final RequestExecutor requestTask;

    PriorityDispatcher(RequestExecutor requestExecutor) {
        requestTask = requestExecutor;
    }

    @Override
    public void run() {
        ThreadPoolExecutorFactory.submitPriorityTask(requestTask, ThreadPoolExecutorFactory.Priority.HIGH);
    }
}
