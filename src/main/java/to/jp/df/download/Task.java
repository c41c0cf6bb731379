package to.jp.df.download;

public interface Task {
    void run();
}
