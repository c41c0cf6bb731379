package to.jp.df.download;

public interface Marker2 {
}
