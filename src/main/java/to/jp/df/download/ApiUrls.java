/*
 * Builds absolute URL strings for one host with Uri.Builder: a scheme, the shared host, fixed path
 * segments, then query parameters. Every builder appends the default locale's language code as a
 * parameter. The locale is read on each call, so a locale change shows up in the next URL. Search
 * and item URLs add the caller's string as a parameter before the language. The optional URL adds
 * its argument after the language, and only when it is non-null. The $default bridge supplies null
 * for an omitted argument.
 */
package to.jp.df.download;

import android.net.Uri;

import java.util.Locale;

public final class ApiUrls {
    /**
     * Authority shared by every builder; it is assigned only in the static block.
     */
    private static String host;
    public static final ApiUrls INSTANCE;

    static {
        // The host is assigned twice; the second assignment, made after INSTANCE is created, is
        // the value every later builder call reads.
        host = StringDecoder.decode("");
        INSTANCE = new ApiUrls();
        host = StringDecoder.decode("");
    }

    private ApiUrls() {
    }

    /**
     * Path segments come first, then the query parameter, then the language parameter. Uri.Builder
     * percent-encodes parameter values, so a query of a b is sent as a%20b.
     */
    public final String buildSearchUrl(String query) {
        mcj.ffe(query, StringDecoder.decode(""));
        Uri.Builder appendQueryParameter = new Uri.Builder().scheme(StringDecoder.decode("")).authority(host).appendPath(StringDecoder.decode("")).appendPath(StringDecoder.decode("")).appendPath(StringDecoder.decode("")).appendPath(StringDecoder.decode("")).appendPath(StringDecoder.decode("")).appendQueryParameter(StringDecoder.decode(""), query);
        String languageParam = StringDecoder.decode("");
        Locale locale = Locale.getDefault();
        mcj.fff(locale, StringDecoder.decode(""));
        String uri = appendQueryParameter.appendQueryParameter(languageParam, locale.getLanguage()).build().toString();
        mcj.fff(uri, StringDecoder.decode(""));
        return uri;
    }

    /**
     * Same shape as buildSearchUrl, but with four path segments and the item id as the parameter
     * value.
     */
    public final String buildItemUrl(String itemId) {
        mcj.ffe(itemId, StringDecoder.decode(""));
        Uri.Builder appendQueryParameter = new Uri.Builder().scheme(StringDecoder.decode("")).authority(host).appendPath(StringDecoder.decode("")).appendPath(StringDecoder.decode("")).appendPath(StringDecoder.decode("")).appendPath(StringDecoder.decode("")).appendQueryParameter(StringDecoder.decode(""), itemId);
        String languageParam = StringDecoder.decode("");
        Locale locale = Locale.getDefault();
        mcj.fff(locale, StringDecoder.decode(""));
        String uri = appendQueryParameter.appendQueryParameter(languageParam, locale.getLanguage()).build().toString();
        mcj.fff(uri, StringDecoder.decode(""));
        return uri;
    }

    /**
     * Takes no input, so its result changes between calls only when the default locale's language
     * changes.
     */
    public final String buildBaseUrl() {
        Uri.Builder appendPath = new Uri.Builder().scheme(StringDecoder.decode("")).authority(host).appendPath(StringDecoder.decode("")).appendPath(StringDecoder.decode("")).appendPath(StringDecoder.decode("")).appendPath(StringDecoder.decode(""));
        String languageParam = StringDecoder.decode("");
        Locale locale = Locale.getDefault();
        mcj.fff(locale, StringDecoder.decode(""));
        String uri = appendPath.appendQueryParameter(languageParam, locale.getLanguage()).build().toString();
        mcj.fff(uri, StringDecoder.decode(""));
        return uri;
    }

    /**
     * Built like buildBaseUrl from its own four segments; only the locale's language varies the
     * result.
     */
    public final String buildIndexUrl() {
        Uri.Builder appendPath = new Uri.Builder().scheme(StringDecoder.decode("")).authority(host).appendPath(StringDecoder.decode("")).appendPath(StringDecoder.decode("")).appendPath(StringDecoder.decode("")).appendPath(StringDecoder.decode(""));
        String languageParam = StringDecoder.decode("");
        Locale locale = Locale.getDefault();
        mcj.fff(locale, StringDecoder.decode(""));
        String uri = appendPath.appendQueryParameter(languageParam, locale.getLanguage()).build().toString();
        mcj.fff(uri, StringDecoder.decode(""));
        return uri;
    }

    public final String buildDefaultUrl() {
        Uri.Builder appendPath = new Uri.Builder().scheme(StringDecoder.decode("")).authority(host).appendPath(StringDecoder.decode("")).appendPath(StringDecoder.decode("")).appendPath(StringDecoder.decode("")).appendPath(StringDecoder.decode(""));
        String languageParam = StringDecoder.decode("");
        Locale locale = Locale.getDefault();
        mcj.fff(locale, StringDecoder.decode(""));
        String uri = appendPath.appendQueryParameter(languageParam, locale.getLanguage()).build().toString();
        mcj.fff(uri, StringDecoder.decode(""));
        return uri;
    }

    /**
     * Bit 0 of the mask marks the argument as omitted. With i = 1, str becomes null and no extra
     * parameter is added; with i = 0, the given str is kept. obj is ignored.
     */
    public static String buildOptionalUrl$default(ApiUrls apiUrls, String str, int i, Object obj) {
        if ((i & 1) != 0) {
            str = null;
        }
        return apiUrls.buildOptionalUrl(str);
    }

    public final String buildOptionalUrl(String arg) {
        Uri.Builder appendPath = new Uri.Builder().scheme(StringDecoder.decode("")).authority(host).appendPath(StringDecoder.decode("")).appendPath(StringDecoder.decode("")).appendPath(StringDecoder.decode("")).appendPath(StringDecoder.decode(""));
        String languageParam = StringDecoder.decode("");
        Locale locale = Locale.getDefault();
        mcj.fff(locale, StringDecoder.decode(""));
        Uri.Builder builder = appendPath.appendQueryParameter(languageParam, locale.getLanguage());
        // Only null skips the parameter; an empty string is still appended, as a key with an empty
        // value.
        if (arg != null) {
            builder.appendQueryParameter(StringDecoder.decode(""), arg);
        }
        String uri = builder.build().toString();
        mcj.fff(uri, StringDecoder.decode(""));
        return uri;
    }
}
