package to.jp.df.download;

/**
 * 抽样数据上传
 * Upload sampling data to server with callback
 */
public interface SamplingUploader {

    void upload(String type, String samplingDataInJson, SamplingCallback callback);
}
