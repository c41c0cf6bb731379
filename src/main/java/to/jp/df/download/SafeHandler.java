package to.jp.df.download;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SafeHandler {

	private final WeakHandler mHandler;
	private final Handler.Callback newCallback;

	private Lock lock = new ReentrantLock();

	// Posted runnables are kept strongly reachable through a linked list of RunnableNodes
	// starting at head; a node is unlinked once its runnable runs or is removed.
	//
	// RunnableNode.next -> strong RunnableNode
	// RunnableNode.runnable -> strong reference to the Runnable.
	// RunnableNode.task (a Runnable) -> strong reference to the WeakRunnable, which holds
	// weak references to the Runnable and to its RunnableNode.

	final RunnableNode head = new RunnableNode(lock, null);

	public SafeHandler() {
		newCallback = null;
		mHandler = new WeakHandler();
	}

	public SafeHandler(@Nullable Handler.Callback callback) {
		newCallback = callback;
		mHandler = new WeakHandler(new WeakReference<>(callback));
	}

	public final boolean post(@NonNull Runnable command) {
		return mHandler.post(wrapRunnable(command));
	}

	public final boolean postDelayed(Runnable action, long delay) {
		return mHandler.postDelayed(wrapRunnable(action), delay);
	}

	public final void remove(Runnable runnable) {
		WeakRunnable weakRunnable = head.findAndUnlink(runnable);
		if (weakRunnable != null) {
			mHandler.removeCallbacks(weakRunnable);
		}
	}

	public final boolean sendMessage(Message message) {
		return mHandler.sendMessage(message);
	}

	public final void removeAll(Object arg1) {
		mHandler.removeCallbacksAndMessages(arg1);
	}

	private WeakRunnable wrapRunnable(@NonNull Runnable command) {
		if (command == null) {
			throw new NullPointerException(StringCipher.decode(""));
		}
		RunnableNode node = new RunnableNode(lock, command);
		head.insertAfter(node);
		return node.task;
	}

	static class WeakHandler extends Handler {

		private final WeakReference<Handler.Callback> callbackRef;

		WeakHandler() {
			this.callbackRef = null;
		}

		WeakHandler(WeakReference<Handler.Callback> callbackRef) {
			this.callbackRef = callbackRef;
		}

		@Override
		public void handleMessage(@NonNull Message message) {
			if (callbackRef == null) {
				return;
			}
			final Handler.Callback callback = callbackRef.get();
			if (callback == null) {
				return;
			}
			callback.handleMessage(message);
		}
	}

	static class WeakRunnable implements Runnable {
		private final WeakReference<Runnable> runnableRef;
		private final WeakReference<RunnableNode> nodeRef;

		WeakRunnable(WeakReference<Runnable> runnable, WeakReference<RunnableNode> node) {
			this.runnableRef = runnable;
			this.nodeRef = node;
		}

		@Override
		public void run() {
			Runnable runnable = runnableRef.get();
			RunnableNode node = nodeRef.get();
			if (node != null) {
				node.unlink();
			}
			if (runnable != null) {
				runnable.run();
			}
		}
	}

	static class RunnableNode {

		@NonNull final Runnable runnable;
		@NonNull final WeakRunnable task;

		@Nullable
		RunnableNode prev;

		@Nullable
		RunnableNode next;
		@NonNull
		Lock lock;

		public RunnableNode(@NonNull Lock lock, @NonNull Runnable runnable) {
			this.runnable = runnable;
			this.lock = lock;
			this.task = new WeakRunnable(new WeakReference<>(runnable), new WeakReference<>(this));
		}

		/**
		 * Unlink a RunnableNode from the linked list.
		 *
		 * @return the WeakRunnable of this RunnableNode.
		 */
		public WeakRunnable unlink() {
			lock.lock();
			try {
				if (this.prev != null) {
					this.prev.next = this.next;
				}
				if (this.next != null) {
					this.next.prev = this.prev;
				}
				this.prev = this.next = null;
				return task;
			} finally {
				lock.unlock();
			}
		}

		/**
		 * Add an element after this node.
		 */
		public void insertAfter(@NonNull RunnableNode candidate) {
			lock.lock();
			try {
				if (this.next != null) {
					this.next.prev = candidate;
				}
				candidate.next = this.next;
				this.next = candidate;
				candidate.prev = this;
			} finally {
				lock.unlock();
			}
		}

		/**
		 * Find the node with the given payload, remove it from the list, and return its WeakRunnable.
		 *
		 * @param payload the runnable we are looking for.
		 * @return the WeakRunnable wrapper if found, else null.
		 */
		@Nullable
		public WeakRunnable findAndUnlink(Runnable payload) {
			lock.lock();
			try {
				for (RunnableNode node = this.next; node != null; node = node.next) {
					if (node.runnable == payload) {
						return node.unlink();
					}
				}
				return null;
			} finally {
				lock.unlock();
			}
		}
	}
}
