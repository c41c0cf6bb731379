/*
 * Reports, through a single boolean check, whether something is currently available.
 */
package to.jp.df.download;

public interface Availability {
    boolean isAvailable();
}
