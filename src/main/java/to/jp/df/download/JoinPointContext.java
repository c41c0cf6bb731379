package to.jp.df.download;

/** The join point an around advice receives once the closure is linked to it. */
public interface JoinPointContext extends mjp {
}
