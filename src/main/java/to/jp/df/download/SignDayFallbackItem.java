/*
 * Declares a package-private subclass of SignDayBase that adds no members.
 */
package to.jp.df.download;

class SignDayFallbackItem extends SignDayBase {
}
