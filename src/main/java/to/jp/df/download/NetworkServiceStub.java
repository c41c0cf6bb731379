/*
 * Serves network requests behind an IPC stub in three forms: async with a callback, a streaming
 * channel, and a blocking call. All three build a RequestConfig2 and go through startRequestWith,
 * which wraps the callback in RequestCallback2, runs a RequestTask and wraps its result as a
 * control handle. The blocking execute opens a channel, drains its stream into a byte array, and
 * turns failures into negative status codes instead of throwing. The constructor initialises the
 * SDK settings with the given Context.
 */
package to.jp.df.download;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import anet.channel.bytes.ByteArray;
import anet.channel.util.ALog;
import anet.channel.util.StringUtils;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.http.NetworkSdkSetting;

import java.io.ByteArrayOutputStream;

public abstract class NetworkServiceStub extends NetworkService.Stub {

	private static final String TAG = StringDecoder.decode("");
	/**
	 * Version passed into each RequestConfig2 this stub builds.
	 */
	public int apiVersion = 1;

	public NetworkServiceStub(Context context) {
		NetworkSdkSetting.init(context);
	}

	@Override
	public NetworkResponse execute(ParcelableRequest request) throws RemoteException {
		return executeSync(request);
	}

	@Override
	public INetworkControl executeAsync(ParcelableRequest request, ResponseCallback callback) throws RemoteException {
		try {
			// The third argument is false here and true in openChannel, separating the callback
			// path from the channel path.
			RequestConfig2 requestConfig = new RequestConfig2(request, apiVersion, false);
			return startRequestWith(requestConfig, callback);
		} catch (Exception e) {
			ALog.e(TAG, StringDecoder.decode(""), request.seqNo, e, new Object[0]);
			// Failures are logged with the request's sequence number and rethrown as
			// RemoteException so they can cross the IPC boundary; only the message survives.
			throw new RemoteException(e.getMessage());
		}
	}

	private INetworkControl startRequestWith(RequestConfig2 config, ResponseCallback responseCallback) throws RemoteException {
		RequestCallback2 callba = new RequestCallback2(responseCallback, config);
		RequestTask task = new RequestTask(config, callba);
		return new FutureNetworkResponse(task.execute());
	}

	@Override
	public IStatsService openChannel(ParcelableRequest request) throws RemoteException {
		try {
			RequestConfig2 config = new RequestConfig2(request, apiVersion, true);
			ResponseFuture streamContext = new ResponseFuture(config);
			// The ResponseFuture is both the callback sink and the returned channel; its cancel
			// handler is attached after the request starts, so cancelling the channel reaches the
			// running task.
			CallbackDispatcher2 callback = new CallbackDispatcher2(streamContext, null, null);
			INetworkControl control = startRequestWith(config, callback);
			streamContext.setCancelHandler(control);
			return streamContext;
		} catch (Exception e) {
			ALog.e(TAG, StringDecoder.decode(""), request.seqNo, e, new Object[0]);
			throw new RemoteException(e.getMessage());
		}
	}

	private NetworkResponse executeSync(ParcelableRequest request) {
		NetworkResponse response = new NetworkResponse();
		try {
			// The cast relies on openChannel returning a ResponseFuture.
			ResponseFuture responseFuture = (ResponseFuture) openChannel(request);
			StreamService streamService = responseFuture.getInputStream();
			if (streamService != null) {
				// The output buffer is sized from the reported stream length, or 1024 bytes when
				// that size is zero or negative; the 2048-byte array is the read chunk.
				ByteArrayOutputStream bos = new ByteArrayOutputStream(streamService.getSize() > 0 ? streamService.getSize() : 1024);
				ByteArray buffer = ByteArray.create(2048);
				int len;
				// Reads until readBytes returns -1; each returned length says how many bytes of
				// the shared buffer are valid.
				while ((len = streamService.readBytes(buffer.getBuffer())) != -1) {
					bos.write(buffer.getBuffer(), 0, len);
				}
				response.setBytedata(bos.toByteArray());
			}
			int statusCode = responseFuture.getStatusCode();
			// A negative status means the request failed, so any body read is dropped and headers
			// are not copied.
			if (statusCode < 0) {
				response.setBytedata((byte[]) null);
			} else {
				response.setConnHeadFields(responseFuture.getResponseHeaders());
			}
			response.setStatusCode(statusCode);
			response.setStatisticData(responseFuture.getStatistic());
		} catch (RemoteException e) {
			// RemoteException maps to -103 with its message appended to the description; any other
			// exception maps to -201 with no detail.
			response.setStatusCode(-103);
			String msg = e.getMessage();
			if (!TextUtils.isEmpty(msg)) {
				response.setDesc(StringUtils.concatString(response.getDesc(), StringDecoder.decode(""), msg));
			}
		} catch (Exception e) {
			response.setStatusCode(-201);
		}
		return response;
	}
}
