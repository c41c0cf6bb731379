package to.jp.df.download;

/**
 * CP WebView 事件监听器接口
 */
public interface WebBridgeListener {
}
