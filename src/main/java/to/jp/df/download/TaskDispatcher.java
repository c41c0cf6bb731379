/*
 * Routes task submission through one background HandlerThread, so dispatch, enqueue and flush
 * requests are handled one at a time in the order they were sent. Dispatched tasks go straight to
 * a PriorityExecutor and keep their Future. Enqueued tasks wait in a map keyed by hashCode, so a
 * later task with the same key replaces an earlier one; flushPending empties the map and
 * dispatches what it held. The holder class creates the single instance on first use.
 */
package to.jp.df.download;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public class TaskDispatcher {

	public static final String TAG = StringDecoder.decode("");
	private static final String threadName = StringDecoder.decode("");

	private static final int MSG_DISPATCH = 1;
	private static final int MSG_ENQUEUE = 2;
	private static final int MSG_FLUSH = 3;

	private final Handler handler;
	private final ExecutorService executor;
	private final Map<Integer, KeyedTask> pendingTasks;

	@SuppressLint("UseSparseArrays")
	private TaskDispatcher() {
		DispatchThread thread = new DispatchThread();
		thread.start();
		// The thread is started before getLooper, which waits until the thread's looper exists.
		handler = new DispatchHandler(thread.getLooper(), this);
		executor = new PriorityExecutor();
		// Only handler-thread code reads or writes this map.
		pendingTasks = new ConcurrentHashMap<>();
	}

	public static TaskDispatcher getInstance() {
		return InstanceHolder.instance;
	}

	public void dispatch(KeyedTask task) {
		Handler h = handler;
		h.sendMessage(h.obtainMessage(MSG_DISPATCH, task));
	}

	public void enqueuePending(KeyedTask task) {
		Handler h = handler;
		h.sendMessage(h.obtainMessage(MSG_ENQUEUE, task));
	}

	public void flushPending() {
		Handler h = handler;
		h.sendMessage(h.obtainMessage(MSG_FLUSH));
	}

	// ========== Internal ==========

	private void runTask(KeyedTask task) {
		// The Future is kept on the task so it can be cancelled later.
		task.future = executor.submit(task);
	}

	private void storePending(KeyedTask task) {
		pendingTasks.put(task.hashCode(), task);
	}

	private void resubmitPending() {
		// The map is copied and cleared first; each task is then posted back as a new dispatch
		// message rather than run here.
		Map<Integer, KeyedTask> snapshot = new HashMap<>(pendingTasks);
		pendingTasks.clear();
		for (Map.Entry<Integer, KeyedTask> e : snapshot.entrySet()) {
			dispatch(e.getValue());
		}
	}

	// ========== Handler ==========

	static class DispatchHandler extends Handler {

		private final TaskDispatcher dispatcher;

		DispatchHandler(Looper looper, TaskDispatcher dispatcher) {
			super(looper);
			this.dispatcher = dispatcher;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_DISPATCH: {
					KeyedTask task = (KeyedTask) msg.obj;
					dispatcher.runTask(task);
					break;
				}
				case MSG_ENQUEUE:
					dispatcher.storePending((KeyedTask) msg.obj);
					break;
				case MSG_FLUSH:
					dispatcher.resubmitPending();
					break;
			}
		}

	}

	// ========== Thread ==========

	static class DispatchThread extends HandlerThread {

		DispatchThread() {
			super(StringDecoder.decode(""), Process.THREAD_PRIORITY_BACKGROUND);
		}

	}

	static class InstanceHolder {

		private static TaskDispatcher instance = new TaskDispatcher();

	}

}
