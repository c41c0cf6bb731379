package to.jp.df.download;

import java.util.List;
import java.util.Map;

public class NetworkCallbacks {
    public interface HeaderInterceptor extends CallbackMarker {
        boolean onHeader(int code, Map<String, List<String>> headers, Object context);
    }


    public interface ProgressCallback extends CallbackMarker {
        void onProgress(NetworkTypes.StatisticsInfo info, Object context);
    }

    public interface ResponseCallback extends CallbackMarker {
        void onResponse(StreamService service, Object context);
    }

    public interface FinishCallback extends CallbackMarker {
        void onFinished(NetworkTypes.Marker marker, Object context);
    }
}
