package to.jp.df.download;

import com.google.gson.Gson;

public class GsonHolder {
    private static Gson gson = null;

    public static Gson getGson() {
        if (gson == null)
            gson = new Gson();

        return gson;
    }
}
