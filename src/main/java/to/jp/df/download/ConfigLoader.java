/*
 * Loads an XML configuration into two lookups: a map of named duration rules and an ordered list
 * of regex patterns, each with a priority and a value. getInstance builds one shared instance from
 * Sdk.config and calls reload, which empties both collections before loadConfig refills them.
 * loadConfig picks a source and hands a pull parser to parseDocument, which passes each recognised
 * section to parseDurations or parsePatterns. The getters read the collections without locking, so
 * they see whatever the most recent reload stored.
 */
package to.jp.df.download;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** 設定ファイルローダー */
class ConfigLoader {

    // 変数
    private static volatile ConfigLoader instance = null;

    // 参照
    private WebClientConfig source;

    // 保持値
    private Map<String, DurationRule> durationRules;

    /**
     * Kept in document order; both getters take the first regex that matches, so an earlier entry
     * wins over a later one whatever their priority values.
     */
    private ArrayList<Pair<String, PatternEntry>> patterns;

    /**
     * This and the following constants are element names, attribute names and the fallback key and
     * value, all produced by StringDecoder; the parser compares tag names against them with
     * equals.
     */
    private static final String durationsTag = StringDecoder.decode("");

    private static final String durationTag = StringDecoder.decode("");

    private static final String durationNameAttr = StringDecoder.decode("");

    private static final String minMinutesAttr = StringDecoder.decode("");

    private static final String maxMinutesAttr = StringDecoder.decode("");

    private static final String enabledAttr = StringDecoder.decode("");

    private static final String limitAttr = StringDecoder.decode("");

    private static final String patternsTag = StringDecoder.decode("");

    private static final String patternTag = StringDecoder.decode("");

    private static final String patternAttr = StringDecoder.decode("");

    private static final String priorityAttr = StringDecoder.decode("");

    private static final String valueAttr = StringDecoder.decode("");

    private static final String defaultValue = StringDecoder.decode("");

    /** コンストラクタ */
    private ConfigLoader(WebClientConfig source) {
        this.source = source;
    }

    /** インスタンスを取得 */
    static ConfigLoader getInstance() {
        // 二重チェックロック
        if (instance == null) {
            synchronized (ConfigLoader.class) {
                if (instance == null) {
                    instance = new ConfigLoader(Sdk.config);
                    // The boolean from reload is not checked here, so the instance is kept even
                    // when loading fails, holding whatever was parsed before the failure.
                    instance.reload();
                }
            }
        }
        return instance;
    }

    /** 再読み込み */
    boolean reload() {
        if (Sdk.isDebugEnabled()) {
            Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // Fresh collections replace the old ones, so reloading the same file yields the same
        // entries rather than duplicate patterns.
        durationRules = new HashMap<>();
        patterns = new ArrayList<>();
        return loadConfig(source);
    }

    /** パターンにマッチする値を取得 */
    String getMatchedValue(String uri) {
        PatternEntry entry = null;
        for (Pair<String, PatternEntry> itr : patterns) {
            // Pattern.matches needs the whole uri to match, not just a substring; for example
            // "a.*" matches "abc", but "b" does not.
            if (Pattern.matches(itr.first, uri)) {
                entry = itr.second;
                break;
            }
        }
        // defaultValue is returned when no pattern matches; parsePatterns also stores defaultValue
        // in entries that have no value attribute.
        return entry == null ? defaultValue : entry.value;
    }

    /** パターンにマッチする優先度を取得 */
    int getMatchedLimit(String uri) {
        PatternEntry entry = null;
        for (Pair<String, PatternEntry> itr : patterns) {
            if (Pattern.matches(itr.first, uri)) {
                entry = itr.second;
                break;
            }
        }
        // Gives the matched entry's priority, or 100 when nothing matches; parsePatterns also uses
        // 100 when the attribute is absent, so callers cannot tell these cases apart.
        return entry == null ? 100 : entry.priority;
    }

    /** 期間条件にマッチするルールを取得 */
    DurationRule getDurationRule(String durationName) {
        DurationRule result;
        // A name without its own rule falls back to the rule stored under defaultValue; if that
        // rule is missing too, null is returned, and loadConfig has then reported failure.
        if ((result = durationRules.get(durationName)) == null) {
            result = durationRules.get(defaultValue);
        }
        return result;
    }

    /** 設定読み込み */
    private boolean loadConfig(WebClientConfig config) {
        boolean result = true, hadDurationRule = false;
        InputStream inputStream = null;
        try {
            // 設定ファイルを開く
            String data = config.getUserAgent();
            // Source order: a non-empty string from getUserAgent is parsed directly; otherwise the
            // name from getDefaultHost is tried in app-internal files, then in assets.
            if (!TextUtils.isEmpty(data)) {
                inputStream = new ByteArrayInputStream(data.getBytes(StringDecoder.decode("")));
                hadDurationRule = true;
            } else {
                String configFile = config.getDefaultHost();
                File file = config.getContext().getFileStreamPath(configFile);
                // File.length is 0 for an absent file, so when the asset branch is taken this
                // stays false and loadConfig returns false, although the asset's entries are still
                // loaded.
                hadDurationRule = file.length() != 0;
                if (file.exists()) {
                    inputStream = new FileInputStream(file);
                    if (Sdk.isDebugEnabled()) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + inputStream);
                    }
                } else {
                    inputStream = config.getContext().getAssets().open(configFile);
                    if (Sdk.isDebugEnabled()) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + inputStream);
                    }
                }
            }

            XmlPullParser xpp;
            xpp = Xml.newPullParser();
            // Only inputStream is closed, in the finally block below, which also releases the
            // reader built on it.
            xpp.setInput(new InputStreamReader(inputStream));

            // パース
            result = parseDocument(xpp);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = false;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed close also makes the whole load report false.
                    hadDurationRule = false;
                }
            }
        }

        // 必須項目が無ければ false を返す
        result &= hadDurationRule && durationRules.containsKey(defaultValue);

        return result;
    }

    /** ドキュメントの解析 */
    private boolean parseDocument(XmlPullParser xpp) {
        boolean parseDurationsSuccess = true;
        boolean parsePatternSuccess = true;
        boolean result = true;

        int eventType;
        try {
            while (true) {
                eventType = xpp.next();
                // Only start tags of the two section names are acted on. Each section parser
                // consumes input up to its closing tag, so this loop resumes after the section.
                if (xpp.getEventType() == XmlPullParser.START_TAG) {
                    if (Sdk.isDebugEnabled()) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + xpp.getName());
                    }
                    if (durationsTag.equals(xpp.getName())) {
                        parseDurationsSuccess = parseDurations(xpp);
                    } else if (patternsTag.equals(xpp.getName())) {
                        parsePatternSuccess = parsePatterns(xpp);
                    }
                }
                // The loop ends at END_DOCUMENT or on an exception; in both cases entries already
                // collected are kept.
                if (eventType == XmlPullParser.END_DOCUMENT) {
                    break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            result = false;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        // Each repeated section overwrites its flag, so only the last section of each kind decides
        // the result, while entries from all of them accumulate.
        return result && parseDurationsSuccess && parsePatternSuccess;
    }

    /** 期間条件の解析 */
    private boolean parseDurations(XmlPullParser xpp) {
        int eventType;
        boolean result = true;

        try {
            do {
                eventType = xpp.next();
                // Other tags inside the section are skipped; the do-while stops at the closing tag
                // of the durations section.
                if (eventType == XmlPullParser.START_TAG && durationTag.equals(xpp.getName())) {
                    DurationRule rule = new DurationRule();
                    rule.name = xpp.getAttributeValue(null, durationNameAttr);
                    // The min and max attributes must be present integers. Minutes become
                    // milliseconds in long arithmetic because of 60000L, e.g. 90 gives 5,400,000.
                    rule.minDuration = Integer.parseInt(xpp.getAttributeValue(null, minMinutesAttr)) * 60000L;
                    rule.maxDuration = Integer.parseInt(xpp.getAttributeValue(null, maxMinutesAttr)) * 60000L;
                    // Only "true" in any letter case gives true; a missing attribute gives false.
                    rule.enabled = Boolean.parseBoolean(xpp.getAttributeValue(null, enabledAttr));
                    String limit = xpp.getAttributeValue(null, limitAttr);
                    // A missing limit is stored as -1.
                    rule.limit = limit == null ? -1 : Integer.parseInt(limit);
                    // A rule with a repeated name replaces the earlier one.
                    durationRules.put(rule.name, rule);
                    if (Sdk.isDebugEnabled()) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + rule.name);
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + rule.minDuration);
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + rule.maxDuration);
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + rule.enabled);
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + rule.limit);
                    }
                }
            } while (!(eventType == XmlPullParser.END_TAG && durationsTag.equals(xpp.getName())));
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            result = false;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /** パターンの解析 */
    private boolean parsePatterns(XmlPullParser xpp) {
        int eventType;
        boolean result = true;

        try {
            do {
                eventType = xpp.next();
                if (eventType == XmlPullParser.START_TAG && patternTag.equals(xpp.getName())) {
                    PatternEntry entry = new PatternEntry();
                    entry.pattern = xpp.getAttributeValue(null, patternAttr);
                    // Priority defaults to 100, the same fallback getMatchedLimit uses.
                    entry.priority = xpp.getAttributeValue(null, priorityAttr) == null ? 100 : Integer.parseInt(xpp.getAttributeValue(null, priorityAttr));
                    entry.value = xpp.getAttributeValue(null, valueAttr);
                    if (entry.value == null) {
                        entry.value = defaultValue;
                    }
                    Pair<String, PatternEntry> pattern = new Pair<>(entry.pattern, entry);
                    // Repeated patterns are all appended, but lookups only ever reach the first.
                    patterns.add(pattern);
                    if (Sdk.isDebugEnabled()) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + pattern.first);
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + pattern.second.priority);
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + pattern.second.value);
                    }
                }
            } while (!(eventType == XmlPullParser.END_TAG && patternsTag.equals(xpp.getName())));
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            result = false;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Minimum and maximum durations are held in milliseconds; limit is -1 when the attribute was
     * absent.
     */
    static class DurationRule {
        String name;
        long minDuration; // msec
        long maxDuration; // msec
        boolean enabled;
        long limit;

        @Override
        public String toString() {
            // Integer division turns milliseconds back into whole minutes, e.g. 90000 ms prints as
            // 1.
            return StringDecoder.decode("") + name + StringDecoder.decode("") + (minDuration / 60 / 1000) + StringDecoder.decode("") + (maxDuration / 60 / 1000) + StringDecoder.decode("") + enabled + StringDecoder.decode("") + limit;
        }
    }

    static class PatternEntry {
        String pattern;
        int priority;
        String value;
    }
}
