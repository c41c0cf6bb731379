package to.jp.df.download;

public interface ResultCallback4 {
    void onResult(String str);
}
