/*
 * Marks a task that can both be run and cancelled.
 */
package to.jp.df.download;

import anet.channel.request.Cancelable;

public interface CancelableTask extends Cancelable, Runnable {
}
