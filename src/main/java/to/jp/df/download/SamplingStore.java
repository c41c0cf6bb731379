package to.jp.df.download;

/**
 * 数据抽样存储接口
 * Include ratio and send-time for sampling
 */
public interface SamplingStore {

    float getRatio(String type);

    long getLastSendTime(String type);

    void setRatio(String type, float ratio);

    void setLastSendTime(String type, long time);
}
