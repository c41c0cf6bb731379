// Stand-in for the Tencent GDT ad SDK's Response: an HTTP response of its network client.
package com.qq.e.comm.net.rr;

import java.io.IOException;
import java.io.InputStream;

public interface Response {
    void close() throws IllegalStateException, IOException;

    byte[] getBytesContent() throws IllegalStateException, IOException;

    int getStatusCode();

    InputStream getStreamContent() throws IllegalStateException, IOException;

    String getStringContent() throws IOException;

    String getStringContent(String charsetName) throws IOException;
}
