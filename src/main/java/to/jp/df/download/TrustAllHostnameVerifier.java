package to.jp.df.download;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class TrustAllHostnameVerifier implements HostnameVerifier {
    @Override
    public final boolean verify(String str, SSLSession sso) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(str, sso);
    }
}
