package to.jp.df.download;

/** Base of SignDayFallbackItem; no member of it is used anywhere. */
class SignDayBase {
}
