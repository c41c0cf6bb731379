// Stand-in for the Pangle ad SDK's network library (adnet): FileDownloadRequest, which saves the answer's body to a
// file and answers with that file.
package com.bytedance.sdk.adnet.request;

import com.bytedance.sdk.adnet.core.NetResponse;
import com.bytedance.sdk.adnet.core.NetworkResponse;
import com.bytedance.sdk.adnet.core.Request;
import com.bytedance.sdk.adnet.d.CacheHeaderParser;
import com.bytedance.sdk.adnet.err.VAdError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileDownloadRequest extends Request<File> {
    private final String filePath;

    public FileDownloadRequest(String filePath, String url, NetResponse.Listener<File> listener) {
        super(GET, url, listener);
        this.filePath = filePath;
    }

    @Override
    public NetResponse<File> parseNetworkResponse(NetworkResponse response) {
        File file = new File(filePath);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(response.data);
        } catch (IOException e) {
            return NetResponse.error(new VAdError(e));
        }
        return NetResponse.success(file, CacheHeaderParser.parseCacheEntry(response));
    }
}
