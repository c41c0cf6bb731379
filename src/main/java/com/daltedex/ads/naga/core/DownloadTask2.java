/*
 * Downloads one URL into a file on the thread that calls run, resuming from a partial file when
 * the remote length allows it. run first compares the local size with a separate length request,
 * which can delete the file or finish early. It then streams the body in 4096-byte reads into the
 * file. Completion, resume, progress and failure are posted to the main thread as task objects.
 * Each post is skipped once cancelled is set, and cancelled also stops the read loop. The three
 * volatile fields make their writes visible across threads, for example a cancel set from outside.
 */
package com.daltedex.ads.naga.core;

import okio.BufferedSource;

import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import to.jp.df.download.acf;
import to.jp.df.download.mtg;
import to.jp.df.download.mtp;

public class DownloadTask2 implements Runnable {

	/**
	 * 下载过程的监听
	 */
	public interface DownloadCallback {
	}

	public String url;
	public File file;
	public String checksum;
	public DownloadCallback listener;

	public volatile long totalLength;
	public volatile long downloadedLength;
	public volatile boolean cancelled = false;

	public DownloadTask2(final String url, final File file, final String checksum) {

		this.url = url;
		this.file = file;
		this.checksum = checksum;
	}

	public static DownloadCallback getListener(final DownloadTask2 task) {
		return task.listener;
	}

	public static String getChecksum(final DownloadTask2 task) {
		return task.checksum;
	}

	public static File getFile(final DownloadTask2 task) {
		return task.file;
	}

	@Override
	public void run() {

		// A size of zero means a fresh download, so Step 1 is skipped and totalLength stays -1
		// until the response arrives.
		downloadedLength = AdUtils.getFileSize(file);
		totalLength = -1;

		// Step 1: check a partly downloaded file against the remote length
		try {
			if (downloadedLength != 0) {

				totalLength = fetchContentLength(url);
				// remote length unknown
				if (totalLength == -1) {
					// An unknown remote length means the partial file cannot be checked, so the
					// download starts over from zero.
					downloadedLength = 0;
					if (file.exists()) {//这里要根据文件名来删除对应文件
						file.delete();
					}
				} else if (downloadedLength > totalLength) {
					// A local file longer than the remote one is stale; for example 6000 local
					// bytes against 5000 remote deletes the file and restarts at 0.
					downloadedLength = 0;
					if (file.exists()) {//这里要根据文件名来删除对应文件
						file.delete();
					}
				} else if (downloadedLength == totalLength) {
					// Equal sizes mean the file is already complete, so completion is posted
					// without a second request.
					DownloadCompleteTask cc = new DownloadCompleteTask(this, totalLength);
					if(!cancelled){
						MainThreadHelper.post(cc);
					}
					return;
				}
			}
		} catch (final IOException e) {
			// A failed length request also wipes the partial file and reports the error with zero
			// counts.
			downloadedLength = 0;
			totalLength = -1;
			if (file.exists()) {//这里要根据文件名来删除对应文件
				file.delete();
			}
			notifyError(e, 0, 0);
			return;
		} catch (final SecurityException e) {
			notifyError(e, 0, 0);
			return;
		}

		// Step 2: download the file and save it locally
		final Request.Builder builder = new Request.Builder().url(url).get();

		// The range header's name is a hidden string: while it is empty OkHttp refuses it, so the header is left out.
		if (totalLength != -1 && downloadedLength != 0 && !acf.fff("").isEmpty()) {
			builder.addHeader(acf.fff(""), String.format(Locale.US, acf.fff(""), downloadedLength, totalLength));
		}

	    final Call call = HttpClientHolder.client.newCall(builder.build());
		mtg sink = null;
		BufferedSource source = null;
		try {
			final Response response = call.execute();
			if (!response.isSuccessful()) {
				response.close();
				throw new IOException("download failed: " + response.code() + " " + url);
			}
			final ResponseBody body = response.body();
			// On a fresh download the length comes from this response. If it is still unknown, the
			// task stops with an error because progress needs a total.
			if (totalLength == -1) {
				totalLength = body.contentLength();
				if (totalLength == -1) {
					notifyError(new RuntimeException(acf.fff("")), 0, 0);
					return;
				}
			}
			// A resume notice is posted only when continuing a partial file whose total is known.
			if (downloadedLength > 0 && totalLength > 0) {
				DownloadResumeTask tt = new DownloadResumeTask(this, totalLength, downloadedLength);
				if(!cancelled){
					MainThreadHelper.post(tt);
				}
			}

			source = body.source();
			sink = mtp.fff(mtp.ffk(file));
			long lastChanged = SystemClock.elapsedRealtime();
			long lastProgress = -1;
			// cancelled is checked before each read, so a cancel stops between chunks and leaves
			// the bytes written so far in the file.
			for (long read; !cancelled && (read = source.read(sink.ffe(), 4096)) != -1; ) {
				sink.ffm();
				downloadedLength += read;

				final int progress = AdUtils.percentageLong(totalLength, downloadedLength);
				final long changed = SystemClock.elapsedRealtime();
				// Progress is posted at most about every 800 ms, and only when percentageLong's
				// value has risen. For example, a rise after 500 ms is held back, and a rise after
				// 900 ms is posted.
				if (progress > lastProgress && changed - lastChanged > 800) {
					lastProgress = progress;
					notifyProgress(totalLength, downloadedLength);
					lastChanged = SystemClock.elapsedRealtime();
				}
			}
			sink.flush();

			// A final progress update goes out before completion, so listeners see the last byte
			// count even when the throttle held it back.
			if (!cancelled) {
				if (totalLength != -1) {
					notifyProgress(totalLength, downloadedLength);
				}
				DownloadCompleteTask cc = new DownloadCompleteTask(this, totalLength);
				if(!cancelled){
					MainThreadHelper.post(cc);
				}
			}
		} catch (final IOException e) {
			// On a read or HTTP error the last known progress is posted first, then the failure
			// with the counts reached.
			if (totalLength != -1) {
				notifyProgress(totalLength, downloadedLength);
			}
			notifyError(e, totalLength, downloadedLength);
		} finally {
			// Both streams are closed here on every path, including the early return when the
			// length is unknown; close errors are ignored.
			try {
				if (sink != null) {
					sink.flush();
					sink.close();
				}
				if (source != null) {
					source.close();
				}
			} catch (final IOException ignored) {
			}
		}
	}

	public final void notifyError(final Exception e, final long totalLength, final long downloadedLength) {

		// The failure task takes the downloaded count before the total, the reverse of this
		// method's parameter order.
		DownloadFailureTask a= new DownloadFailureTask(this, e, downloadedLength, totalLength);
		if(!cancelled){
			MainThreadHelper.post(a);
		}
	}

	public final void notifyProgress(final long totalLength, final long downloadedLength) {

		VideoProgressTask b = new VideoProgressTask(this, totalLength, downloadedLength);
		if(!cancelled){
			MainThreadHelper.post(b);
		}
	}

	/**
	 * Issues a full GET only to read the body's declared length, then closes the response. Zero is
	 * mapped to -1, so an empty body and an unknown length are both treated as unknown.
	 */
	public final long fetchContentLength(final String url) throws IOException {

		final Request request = new Request.Builder().url(url).get().build();
		final Response response = HttpClientHolder.client.newCall(request).execute();
		final long out = response.body().contentLength();
		response.close();

		final long result = out == 0 ? -1 : out;
		final String message = acf.fff("") + result;
		return result;
	}

}
