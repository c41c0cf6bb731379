package to.jp.df.download;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.bytedance.embedapplog.util.TTEncryptUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UrlEncryptor {

    private static UrlConfig config = null;
    private static boolean disabled = false;

    public static String encryptUrl(String inputUrl, List<Pair<String, String>> extraParams) {
        if (TextUtils.isEmpty(inputUrl)) return inputUrl;
        if (config == null) return inputUrl;
        if (disabled) {
            return inputUrl;
        }

        Map<String, List<String>> queries = new LinkedHashMap<>();

        try {
            Uri uri = Uri.parse(inputUrl);
            parseQuery(uri, queries);

            List<Pair<String, List<String>>> encrypt = new LinkedList<>();
            moveParam(queries, encrypt, StringDecoder.decode(""));
            moveParam(queries, encrypt, StringDecoder.decode(""));
            moveParam(queries, encrypt, StringDecoder.decode(""));
            moveParam(queries, encrypt, StringDecoder.decode(""));
            moveParam(queries, encrypt, StringDecoder.decode(""));

            String paramStr = joinParams(encrypt, false, StringDecoder.decode(""));
            if (TextUtils.isEmpty(paramStr)) return inputUrl;

            byte[] bytes = paramStr.getBytes();
            byte[] enByte = TTEncryptUtils.fff(bytes, bytes.length);
            if (enByte == null) return inputUrl;

            String payload = Base64.encodeToString(enByte, Base64.NO_WRAP);
            List<Pair<String, List<String>>> params = new LinkedList<>();
            if (config.isAppendPayload()) {
                LinkedList<String> list = new LinkedList<>();
                list.add(payload);
                params.add(new Pair<>(StringDecoder.decode(""), list));
            }
            if (config.isAddSignedParam()) {
                if (extraParams != null) {
                    extraParams.add(new Pair<>(StringDecoder.decode(""), urlEncode(payload, StringDecoder.decode(""))));
                }
            }
            if (!queries.isEmpty()) {
                Iterator<Map.Entry<String, List<String>>> iterator = queries.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, List<String>> p = iterator.next();
                    if (p == null) continue;
                    params.add(new Pair<>(p.getKey(), p.getValue()));
                }
            }
            String query = joinParams(params, true, StringDecoder.decode(""));

            Uri buildUri = buildUri(uri.getScheme(), uri.getHost(), uri.getPort(), uri.getPath(), query, uri.getFragment());
            return buildUri.toString();
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }

        return inputUrl;
    }

    private static boolean moveParam(Map<String, List<String>> params, List<Pair<String, List<String>>> target, String key) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(key)) return false;
        if (target == null) return false;
        if (params.containsKey(key)) {
            //获取参数key对应的Value
            target.add(new Pair<>(key, params.get(key)));
            //删除旧key的值
            if (!config.isKeepOriginalParams()) {
                params.remove(key);
            }
            return true;
        }
        return false;
    }

    /**
     * 解析{@code uri}中的上传参数
     *
     * @param uri    待解析Uri
     * @param result 参数映射
     * @throws IOException 解析异常
     */
    public static void parseQuery(Uri uri, Map<String, List<String>> result) throws IOException {
        if (uri == null) {
            throw new IOException(StringDecoder.decode(""));
        }
        if (result == null) return;
        try {
            String query = uri.getQuery();
            if (query != null) {
                String[] tokens = query.split(StringDecoder.decode(""));
                for (String token : tokens) {
                    int pos = token.indexOf(StringDecoder.decode(""));
                    if (pos >= 0) {
                        String key = URLDecoder.decode(token.substring(0, pos), StringDecoder.decode(""));
                        List<String> values = result.get(key);
                        if (values == null) {
                            values = new LinkedList<String>();
                        }
                        values.add(URLDecoder.decode(token.substring(pos + 1), StringDecoder.decode("")));
                        result.put(key, values);
                    } else {
                        String key = URLDecoder.decode(token, StringDecoder.decode(""));
                        List<String> values = result.get(key);
                        if (values == null) {
                            values = new LinkedList<String>();
                        }
                        values.add("");
                        result.put(key, values);
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            throw new IOException(StringDecoder.decode(""));
        }
    }

    /**
     * 构建Uri
     *
     * @param scheme   协议
     * @param host     主机
     * @param port     端口号
     * @param path     url path
     * @param query    上传参数
     * @param fragment fragment
     * @return 结果
     */
    private static Uri buildUri(String scheme, String host, int port, String path, String query, String fragment) {
        StringBuilder s = new StringBuilder();
        if (host != null) {
            if (scheme != null) {
                s.append(scheme);
                s.append(StringDecoder.decode(""));
            }

            s.append(host);

            if (port > 0) {
                s.append(':');
                s.append(port);
            }
        }

        if (path == null || !path.startsWith(StringDecoder.decode(""))) {
            s.append('/');
        }

        if (path != null) {
            s.append(path);
        }

        if (query != null) {
            s.append('?');
            s.append(query);
        }

        if (fragment != null) {
            s.append('#');
            s.append(fragment);
        }

        return Uri.parse(s.toString());
    }

    /**
     * 将上传参数格式化为查询字符串
     *
     * @param kvList  k-v参数数据
     * @param encode  是否进行编码
     * @param charset 编码字符集
     * @return 结果
     */
    private static String joinParams(List<Pair<String, List<String>>> kvList, boolean encode, String charset) {
        StringBuilder s = new StringBuilder();
        Iterator<Pair<String, List<String>>> i = kvList.iterator();
        while (i.hasNext()) {
            Pair<String, List<String>> kv = i.next();
            String key = kv.first;
            key = encode ? urlEncode(kv.first, charset) : key;
            List<String> values = kv.second;
            if (values != null && values.size() > 0) {
                for (String v : values) {
                    String value = v;
                    value = encode ? (value != null ? urlEncode(value, charset) : "") : value;
                    if (s.length() > 0) {
                        s.append(StringDecoder.decode(""));
                    }

                    s.append(key);

                    s.append(StringDecoder.decode(""));

                    s.append(value);
                }
            }
        }
        return s.toString();
    }

    /**
     * 对字符串进行URL编码
     *
     * @param s       输入数据
     * @param charset 编码字符集
     * @return 结果
     */
    private static String urlEncode(String s, String charset) {
        try {
            return URLEncoder.encode(s, charset == null ? StringDecoder.decode("") : charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public interface UrlConfig {

        /**
         * @return 是否将加密的数据作为参数添加到查询串的前面
         */
        boolean isAppendPayload();

        /**
         * @return 是否需要添加一个字段来存储被加密的参数
         */
        boolean isAddSignedParam();

        /**
         * @return 是否保留原始参数到链接中
         */
        boolean isKeepOriginalParams();
    }
}
