package to.jp.df.download;

import java.util.concurrent.Future;

/** Identifiable task that can be deduplicated and executed by {@link TaskDispatcher}. */
public abstract class KeyedTask implements Runnable {

	public int priority;
	public Future<?> future;

	// ========== Abstract ==========

	/** The actual task logic. Called on a pool thread. */
	public abstract void execute();

	/** Key under which pending tasks are deduplicated. */
	@Override
	public abstract int hashCode();

	// ========== Runnable ==========

	@Override
	public void run() {
		execute();
	}

}
