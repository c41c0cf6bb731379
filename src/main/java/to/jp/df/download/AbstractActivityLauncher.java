/*
 * Empty abstract base implementing ActivityLauncher; subclasses supply both launch methods.
 */
package to.jp.df.download;

public abstract class AbstractActivityLauncher implements ActivityLauncher {}
