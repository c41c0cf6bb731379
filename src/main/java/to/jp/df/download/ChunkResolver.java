package to.jp.df.download;

import com.ss.android.socialbase.downloader.h.h;

public interface ChunkResolver {
    int resolve(int httpCode, h downloadInfo);
}
