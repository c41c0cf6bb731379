package to.jp.df.download;

import java.util.Map;

/**
 * response cache function.
 */
public interface CacheHandler {
    /**
     * check whether request can be handled by cache
     * @param url request url
     * @param header request header
     * @return whether can be handled by cache
     */
    boolean handleCache(String url, Map<String, String> header);
}
