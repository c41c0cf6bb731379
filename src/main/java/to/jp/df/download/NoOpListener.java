package to.jp.df.download;

/** The material strategy before AdMediator is initialized: none. */
class NoOpListener implements MaterialStrategy {
}
