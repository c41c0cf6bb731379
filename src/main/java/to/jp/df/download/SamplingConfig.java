/*
 * Gson mapping of an upload response: a sampling_ratio list of rules pairing a type with a ratio,
 * which SamplingReporter copies into its SamplingStore.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 抽样配置
 * Configuration to record type and sampling rule
 */
public class SamplingConfig {

    @SerializedName("sampling_ratio")
    public List<SamplingRule> samplingRatios;

    public class SamplingRule {

        @SerializedName("ratio")
        public float ratio;

        @SerializedName("type")
        public String type;
    }
}
