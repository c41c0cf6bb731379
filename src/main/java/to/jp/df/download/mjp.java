package to.jp.df.download;

/** The join point of the woven vendor code (made by mpm). */
public interface mjp extends JoinPoint {

    /** Static part of an advised method. */
    interface fff extends StaticPart {
    }
}
