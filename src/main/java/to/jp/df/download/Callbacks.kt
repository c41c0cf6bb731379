package to.jp.df.download

// Handlers that do nothing.
private val emptyValueHandler: (Any) -> Unit = {}
private val emptyErrorHandler: (Throwable) -> Unit = {}
private val emptyAction: () -> Unit = {}
