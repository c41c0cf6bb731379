package to.jp.df.download;

import com.ss.android.socialbase.downloader.info.e;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpHeadConnectionFactory implements Downloader {
    @Override
    public FileInfo connect(String targetUrl, List<e> headers) throws IOException {
        OkHttpClient client = DownloadRuntime.getHttpClient();
        if (client == null) {
            throw new IOException(StringDecoder.decode(""));
        }

        Request.Builder headBuilder = new Request.Builder()
                .url(targetUrl)
                .head();

        if (headers != null && headers.size() > 0) {
            for (e header : headers) {
                headBuilder.addHeader(header.fff(), HeaderUtil.formatValue(header.ffe()));
            }
        }

        final Call call = client.newCall(headBuilder.build());
        final Response response = call.execute();

        if (response == null) {
            throw new IOException(StringDecoder.decode(""));
        }

        return new FileInfo() {
            @Override
            public String header(String name) {
                return response.header(name);
            }

            @Override
            public int responseCode() throws IOException {
                return response.code();
            }

            @Override
            public void release() {
                if (call != null && !call.isCanceled()) {
                    call.cancel();
                }
            }
        };
    }
}
