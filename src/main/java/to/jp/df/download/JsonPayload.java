package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class JsonPayload<T> {
    @SerializedName("data")
    private String data;

    public JsonPayload(T data) {
        this.data = PluginPaths.getEncodedPath(JsonProvider.INSTANCE.getGson().toJson(data));
    }
}
