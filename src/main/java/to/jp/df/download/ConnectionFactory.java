package to.jp.df.download;

import com.ss.android.socialbase.downloader.info.e;

import java.io.IOException;
import java.util.List;

public interface ConnectionFactory {
    Connection openConnection(int connectTimeout, String href, List<e> httpHeaders) throws IOException;
}
