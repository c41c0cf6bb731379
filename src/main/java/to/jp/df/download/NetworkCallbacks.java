/*
 * Groups listener interfaces, each extending NetworkListener, one for each stage of a request:
 * headers, a stream service, progress and finish. Each callback also receives an opaque context
 * object. onProgress receives a FinishEvent, and onFinished receives a ProgressEvent.
 */
package to.jp.df.download;

import anetwork.channel.NetworkEvent;
import anetwork.channel.NetworkListener;

import java.util.List;
import java.util.Map;

public class NetworkCallbacks {
    public interface HeaderInterceptor extends NetworkListener {
        boolean onHeader(int code, Map<String, List<String>> headers, Object context);
    }


    public interface ProgressCallback extends NetworkListener {
        void onProgress(NetworkEvent.FinishEvent info, Object context);
    }

    public interface ResponseCallback extends NetworkListener {
        void onResponse(StreamService service, Object context);
    }

    public interface FinishCallback extends NetworkListener {
        void onFinished(NetworkEvent.ProgressEvent marker, Object context);
    }
}
