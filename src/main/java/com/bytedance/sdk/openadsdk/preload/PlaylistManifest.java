/*
 * Reads a text manifest from a stream: the first line is split into three header parts and each
 * later line into a key/value entry, stopping at a blank line or the end of input. StreamSettings
 * then pulls a flag, two required hosts and a host list from the header path, plus an optional
 * min/max range from entries, and throws ManifestException on anything malformed. buildUrl works
 * the other way, writing a stream, a primary host and a host list into one string and dropping
 * hosts until it is at most 3072 characters.
 */
package com.bytedance.sdk.openadsdk.preload;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.cache.CoreUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import to.jp.df.download.StringDecoder;

/**
 * 解析下载到的清单：第一行为请求行，其后每行为一个键值对
 */
public class PlaylistManifest {

    /**
     * 第一行数据
     */
    public final ManifestHeader header;

    /**
     * 第一行之后的键值对
     */
    public final List<ManifestEntry> entries;

    /**
     * 设置信息
     */
    public final StreamSettings settings;

    public PlaylistManifest(ManifestHeader header, List<ManifestEntry> entries, StreamSettings settings) {
        this.header = header;
        this.entries = entries;
        this.settings = settings;
    }

    /**
     * 逐行解析，遇到空行或流结束为止
     */
    public static PlaylistManifest parse(InputStream is) throws IOException, ManifestException {
        // The charset comes from CoreUtils, so header and entries are decoded with the same one
        // that the rest of the cache code uses.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, CoreUtils.charset));

        ArrayList<ManifestEntry> entries = new ArrayList<>();

        ManifestHeader header = null;
        String line;
        // TextUtils.isEmpty treats both null (end of stream) and an empty line as the end, so
        // nothing after the first blank line is read; a line of only spaces passes this test and
        // is trimmed before parsing.
        while (!TextUtils.isEmpty(line = reader.readLine())) {
            line = line.trim();

            if (header == null) {
                header = ManifestHeader.parse(line);
            } else {
                //header之后的内容/信息
                ManifestEntry entry = ManifestEntry.parse(line);
                entries.add(entry);
            }
        }

        // An empty stream or a blank first line leaves the header unset.
        if (header == null) {
            throw new ManifestException(StringDecoder.decode(""));
        }

        // Settings parsing can still throw, so a manifest with a valid header fails unless the
        // path also carries the required hosts.
        return new PlaylistManifest(header, entries, StreamSettings.parse(header, entries));
    }

    /**
     * 第一行的结构：以第一个和最后一个空格分成三段
     */
    static final class ManifestHeader {

        final String method;

        final String path;

        final String version;

        private ManifestHeader(String method, String path, String version) {
            this.method = method;
            this.path = path;
            this.version = version;
        }

        static ManifestHeader parse(String line) throws ManifestException {
            // Splitting at the first and the last space keeps inner spaces in the path: "A b c D"
            // gives method A, path "b c" and version D.
            int i = line.indexOf(' ');
            if (i == -1) {
                throw new ManifestException(StringDecoder.decode("") + line);
            }

            int j = line.lastIndexOf(' ');
            // j equal to i means the line has just one space, so there is no third part.
            if (j <= i) {
                throw new ManifestException(StringDecoder.decode("") + line);
            }

            String method = line.substring(0, i).trim();
            String path = line.substring(i + 1, j).trim();
            String version = line.substring(j + 1).trim();

            // Catches runs of spaces: in "A  B" the spaces sit at 1 and 2, so the trimmed path is
            // empty and the line is rejected.
            if (method.length() == 0 || path.length() == 0 || version.length() == 0) {
                throw new ManifestException(StringDecoder.decode("") + line);
            }

            return new ManifestHeader(method, path, version);
        }

        @Override
        public String toString() {
            return StringDecoder.decode("") + method + '\'' + StringDecoder.decode("") + path + '\'' + StringDecoder.decode("") + version + '\'' + '}';
        }
    }

    public static final class ManifestEntry {
        public final String key;

        public final String value;

        public ManifestEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        static ManifestEntry parse(String line) throws ManifestException {
            // Only the first occurrence splits the line, so the value may itself contain the
            // separator; the value starts one character after the match.
            int n = line.indexOf(StringDecoder.decode(""));
            if (n == -1) {
                throw new ManifestException(StringDecoder.decode("") + line);
            }

            String key = line.substring(0, n).trim();
            String value = line.substring(n + 1).trim();

            if (key.length() == 0 || value.length() == 0) {
                throw new ManifestException(StringDecoder.decode("") + line);
            }

            return new ManifestEntry(key, value);
        }

        @Override
        public String toString() {
            return StringDecoder.decode("") + key + '\'' + StringDecoder.decode("") + value + '\'' + '}';
        }
    }

    /**
     * 从第一行的查询参数和后续键值对中取出的配置
     */
    static final class StreamSettings {
        final int flag;

        final String primaryHost;

        final String secondaryHost;

        final int minRange;
        final int maxRange;

        final String rangeLine;

        final List<String> hosts;

        private StreamSettings(int flag, String primaryHost, String secondaryHost, int minRange, int maxRange, String rangeLine, List<String> hosts) {
            this.flag = flag;
            this.primaryHost = primaryHost;
            this.secondaryHost = secondaryHost;
            this.minRange = minRange;
            this.maxRange = maxRange;
            this.rangeLine = rangeLine;
            this.hosts = hosts;
        }

        static StreamSettings parse(ManifestHeader header, List<ManifestEntry> entries) throws ManifestException {
            // Everything after this marker in the path is read as pairs; a path without it is
            // rejected outright.
            int i = header.path.indexOf(StringDecoder.decode(""));
            if (i == -1) {
                throw new ManifestException(StringDecoder.decode("") + header.path);

            }

            //获取配置
            ArrayList<String> hosts = new ArrayList<>();
            String rangeLine = null;
            String primaryHost = null;
            String secondaryHost = null;
            String[] kvs = header.path.substring(i + 1).split(StringDecoder.decode(""));
            int flag = 0, minRange = 0, maxRange = 0;
            for (String kv : kvs) {
                String[] keyValue = kv.split(StringDecoder.decode(""));
                // Pairs that do not split into exactly two parts are skipped silently rather than
                // rejected.
                if (keyValue.length != 2) {
                    continue;
                }
                // A repeated key overwrites the earlier value for the two single hosts, while
                // every key with the list prefix adds a host in order of appearance; the flag
                // becomes 1 only when the value parses to 1 and never goes back to 0.
                if (StringDecoder.decode("").equals(keyValue[0])) {
                    primaryHost = Uri.decode(keyValue[1]);
                } else if (StringDecoder.decode("").equals(keyValue[0])) {
                    secondaryHost = Uri.decode(keyValue[1]);
                } else if (keyValue[0].startsWith(StringDecoder.decode(""))) {
                    hosts.add(Uri.decode(keyValue[1]));
                } else if (StringDecoder.decode("").equals(keyValue[0]) && CoreUtils.parseInt(keyValue[1]) == 1) {
                    flag = 1;
                }
            }
            // Both single hosts are required even when the host list is full.
            if (TextUtils.isEmpty(primaryHost) || TextUtils.isEmpty(secondaryHost)) {
                throw new ManifestException(StringDecoder.decode("") + header.path);

            }

            if (entries != null) {
                for (ManifestEntry entry : entries) {
                    if (entry == null) {
                        continue;
                    }
                    //获取配置
                    if (!StringDecoder.decode("").equalsIgnoreCase(entry.key)) {
                        continue;
                    }

                    int n = entry.value.indexOf(StringDecoder.decode(""));
                    if (n == -1) {
                        throw new ManifestException(StringDecoder.decode("") + entry.value);
                    }

                    String k = entry.value.substring(0, n).trim();
                    if (!StringDecoder.decode("").equalsIgnoreCase(k)) {
                        throw new ManifestException(StringDecoder.decode("") + entry.value);
                    }
                    String v = entry.value.substring(n + 1);
                    // A value containing the sequence checked here is rejected before the min/max
                    // split is attempted.
                    if (v.contains(StringDecoder.decode(""))) {
                        throw new ManifestException(StringDecoder.decode("") + entry.value);
                    }
                    n = v.indexOf(StringDecoder.decode(""));
                    if (n == -1) {
                        throw new ManifestException(StringDecoder.decode("") + entry.value);
                    }
                    String min = v.substring(0, n).trim();
                    String max = v.substring(n + 1).trim();
                    try {
                        // A blank side leaves the previous value, which starts at 0: min 100 with
                        // a blank max sets minRange 100, leaves maxRange 0, and skips the order
                        // check, since that runs only when max is given.
                        if (min.length() > 0) {
                            minRange = Integer.parseInt(min);
                        }
                        if (max.length() > 0) {
                            maxRange = Integer.parseInt(max);
                            if (minRange > maxRange) { //min > max, 异常情况
                                throw new ManifestException(StringDecoder.decode("") + entry.value);
                            }
                        }
                    } catch (NumberFormatException e) {
                        throw new ManifestException(StringDecoder.decode("") + entry.value);
                    }
                    rangeLine = entry.value;
                }
            }
            // Checked after the entries, so a malformed range is reported before a missing host
            // list.
            if (hosts.isEmpty()) {
                throw new ManifestException(StringDecoder.decode("") + header.path);

            }
            return new StreamSettings(flag, primaryHost, secondaryHost, minRange, maxRange, rangeLine, hosts);
        }

        @Override
        public String toString() {
            return StringDecoder.decode("") + flag + StringDecoder.decode("") + primaryHost + '\'' + StringDecoder.decode("") + secondaryHost + '\'' + StringDecoder.decode("") + minRange + StringDecoder.decode("") + maxRange + StringDecoder.decode("") + hosts + '}';
        }
    }

    static final class ManifestException extends Exception {
        ManifestException(String msg) {
            super(msg);
        }
    }

    /**
     * 拼接地址；超过3072个字符时从末尾逐个移除主机，只剩一个仍超长则返回null
     */
    static String buildUrl(String stream, String primary, List<String> hosts) {
        // Starts at null so the first pass keeps every host; each later pass removes the last host
        // from the caller's own list, which therefore stays shortened after the call.
        String playlist = null;
        StringBuilder builder = new StringBuilder(512);
        do {
            if (null != playlist) {
                // With one host left and the string still over 3072 characters there is nothing
                // more to drop, so null tells the caller no string fits.
                if (hosts.size() == 1) {
                    return null;
                }

                hosts.remove(hosts.size() - 1);
            }

            playlist = appendUrl(builder, stream, primary, hosts);
        } while (playlist.length() > 3072);

        return playlist;
    }

    private static String appendUrl(StringBuilder builder, String stream, String primary, List<String> hosts) {
        // The builder is reused across passes, so it is cleared first or each pass would append to
        // the previous attempt.
        builder.delete(0, builder.length());
        builder.append(StringDecoder.decode(""));
        builder.append(StringDecoder.decode("")).append(Uri.encode(stream));
        builder.append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(Uri.encode(primary));
        int size = hosts.size();
        for (int i = 0; i < size; i++) {
            // Hosts are numbered from 0 in list order, and each one is URI-encoded like the stream
            // and primary host.
            builder.append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(i).append(StringDecoder.decode("")).append(Uri.encode(hosts.get(i)));
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + header + StringDecoder.decode("") + entries + StringDecoder.decode("") + settings + '}';
    }
}
