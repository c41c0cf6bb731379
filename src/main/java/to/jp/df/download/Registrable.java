package to.jp.df.download;

public interface Registrable {
    void register();
    void unRegister();
}
