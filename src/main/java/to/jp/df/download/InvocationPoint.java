package to.jp.df.download;

/** The join point handed to a woven click body. */
public interface InvocationPoint extends JoinPoint {
}
