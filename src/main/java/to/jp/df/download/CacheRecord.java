/*
 * Mutable holder pairing a record key with a long timestamp and int size.
 */
package to.jp.df.download;

// 記録ファイルのデータ
public class CacheRecord {
    public String key;
    public long timestamp;
    public int size;
}
