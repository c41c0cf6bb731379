/*
 * Converts loaded ad objects from the ad SDK into tracking Adm records. getAdm dispatches on the
 * runtime type to one builder method per ad kind. Each builder first runs an optional reflective
 * parser over the ad, then fills the Adm from fields of the SDK object plus the parser output.
 * Feed, draw-feed and native ads carry text, icon and image URLs, while banner, splash,
 * interaction, video and express ads carry only format, conversion type and parser data. The
 * parser result is stored raw as ext and is also searched by extractAdString for a nested string
 * that becomes app; the parser and JSON steps turn their failures into null fields.
 */
package com.eldedor.android.mediation.impl.tt;

import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.eldedor.android.mediation.tracking.Adm;
import com.eldedor.android.mediation.tracking.IAdmUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

/**
 * Stateless implementation of IAdmUtils with no fields, so one instance can serve any number of
 * ads.
 */
class AdmConverter implements IAdmUtils {
    @Override
    public Adm getAdm(Object ad) {
        if (ad instanceof TTDrawFeedAd) {
            return drawFeedToAdm((TTDrawFeedAd) ad);
        }

        if (ad instanceof TTFeedAd) {
            return feedToAdm((TTFeedAd) ad);
        }

        if (ad instanceof TTBannerAd) {
            return bannerToAdm((TTBannerAd) ad);
        }

        if (ad instanceof TTSplashAd) {
            return splashToAdm((TTSplashAd) ad);
        }

        if (ad instanceof TTInteractionAd) {
            return interactionToAdm((TTInteractionAd) ad);
        }

        if (ad instanceof TTNativeAd) {
            return nativeToAdm((TTNativeAd) ad);
        }

        if (ad instanceof TTRewardVideoAd) {
            return rewardVideoToAdm((TTRewardVideoAd) ad);
        }

        if (ad instanceof TTFullScreenVideoAd) {
            return fullScreenVideoToAdm((TTFullScreenVideoAd) ad);
        }

        if (ad instanceof TTNativeExpressAd) {
            return nativeExpressToAdm((TTNativeExpressAd) ad);
        }

        return null;
    }

    /**
     * The parser runs once and its result feeds both app and ext, so the reflective call is not
     * repeated. image is the video cover URL, while images holds the image list URLs in their
     * original order.
     */
    private static Adm feedToAdm(TTFeedAd feed) {
        Object parsed = runAdmParser(feed);
        return new Adm.Builder()
                .format(StringDecoder.decode(""))
                .title(feed.getTitle())
                .description(feed.getDescription())
                .callToAction(feed.getButtonText())
                .source(feed.getSource())
                .icon(imageUrl(feed.getIcon()))
                .image(imageUrl(feed.getVideoCoverImage()))
                .images(imageUrls(feed.getImageList()))
                .convType(toConvType(feed.getInteractionType()))
                .app(extractAdString(parsed))
                .ext(parsed)
                .build();
    }

    /**
     * Fills the same fields as feedToAdm; getAdm sends draw-feed ads here before the feed check
     * can match them.
     */
    private static Adm drawFeedToAdm(TTDrawFeedAd feed) {
        Object parsed = runAdmParser(feed);
        return new Adm.Builder()
                .format(StringDecoder.decode(""))
                .title(feed.getTitle())
                .description(feed.getDescription())
                .callToAction(feed.getButtonText())
                .source(feed.getSource())
                .icon(imageUrl(feed.getIcon()))
                .image(imageUrl(feed.getVideoCoverImage()))
                .images(imageUrls(feed.getImageList()))
                .convType(toConvType(feed.getInteractionType()))
                .app(extractAdString(parsed))
                .ext(parsed)
                .build();
    }

    /**
     * Only format, conversion type and parser-derived data are set; the remaining Adm fields are
     * left at whatever the builder defaults to.
     */
    private static Adm bannerToAdm(TTBannerAd banner) {
        Object parsed = runAdmParser(banner);
        return new Adm.Builder()
                .format(StringDecoder.decode(""))
                .convType(toConvType(banner.getInteractionType()))
                .app(extractAdString(parsed))
                .ext(parsed)
                .build();
    }

    private static Adm splashToAdm(TTSplashAd splash) {
        Object parsed = runAdmParser(splash);
        return new Adm.Builder()
                .format(StringDecoder.decode(""))
                .convType(toConvType(splash.getInteractionType()))
                .app(extractAdString(parsed))
                .ext(parsed)
                .build();
    }

    private static Adm interactionToAdm(TTInteractionAd interaction) {
        Object parsed = runAdmParser(interaction);
        return new Adm.Builder()
                .format(StringDecoder.decode(""))
                .convType(toConvType(interaction.getInteractionType()))
                .app(extractAdString(parsed))
                .ext(parsed)
                .build();
    }

    /**
     * Same field set as the feed builders, reading each value from the native ad interface.
     */
    private static Adm nativeToAdm(TTNativeAd nativeAd) {
        Object parsed = runAdmParser(nativeAd);
        return new Adm.Builder()
                .format(StringDecoder.decode(""))
                .title(nativeAd.getTitle())
                .description(nativeAd.getDescription())
                .callToAction(nativeAd.getButtonText())
                .source(nativeAd.getSource())
                .icon(imageUrl(nativeAd.getIcon()))
                .image(imageUrl(nativeAd.getVideoCoverImage()))
                .images(imageUrls(nativeAd.getImageList()))
                .convType(toConvType(nativeAd.getInteractionType()))
                .app(extractAdString(parsed))
                .ext(parsed)
                .build();
    }

    /**
     * Video ads get the reduced field set: format, conversion type, app and ext.
     */
    private static Adm rewardVideoToAdm(TTRewardVideoAd video) {
        Object parsed = runAdmParser(video);
        return new Adm.Builder()
                .format(StringDecoder.decode(""))
                .convType(toConvType(video.getInteractionType()))
                .app(extractAdString(parsed))
                .ext(parsed)
                .build();
    }

    private static Adm fullScreenVideoToAdm(TTFullScreenVideoAd video) {
        Object parsed = runAdmParser(video);
        return new Adm.Builder()
                .format(StringDecoder.decode(""))
                .convType(toConvType(video.getInteractionType()))
                .app(extractAdString(parsed))
                .ext(parsed)
                .build();
    }

    private static Adm nativeExpressToAdm(TTNativeExpressAd expressAd) {
        Object parsed = runAdmParser(expressAd);
        return new Adm.Builder()
                .format(StringDecoder.decode(""))
                .convType(toConvType(expressAd.getInteractionType()))
                .app(extractAdString(parsed))
                .ext(parsed)
                .build();
    }

    /**
     * Looks up a parser class on the shared TTPlatform instance, builds a new instance through its
     * public no-argument constructor and invokes its one-Object-argument method on the ad.
     * getDeclaredMethod only sees methods declared directly on that class, not inherited ones.
     * Null is returned when no class is registered and on any Throwable, such as a missing
     * constructor or method, an access error or an exception inside the parser, so a broken parser
     * leaves app and ext null instead of aborting the conversion.
     */
    private static Object runAdmParser(Object tsiAd) {
        try {
            Class<?> admParser = TTPlatform.platformUniform.getAdmParserClass();
            if (admParser == null) {
                return null;
            }

            Object parserInstance = admParser.getConstructor().newInstance();
            Method method = admParser.getDeclaredMethod(StringDecoder.decode(""), Object.class);
            return method.invoke(parserInstance, tsiAd);
        } catch (Throwable t) {
            return null;
        }
    }

    // Maps the SDK interaction type to the tracking conversion type.
    private static int toConvType(int interactionType) {
        // Worked values: interaction type 4 gives 2, types 2 and 3 both give 1, and every other
        // value, including 0 and negatives, gives 0.
        switch (interactionType) {
            case 4:
                return 2;
            case 2:
            case 3:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * A missing image yields a null URL instead of an exception.
     */
    private static String imageUrl(TTImage image) {
        return image != null ? image.getImageUrl() : null;
    }

    /**
     * Keeps one entry per input image, in order, so a three-image list whose second entry is null
     * gives url1, null, url3. A null list gives null; an empty list gives an empty list.
     */
    private static List<String> imageUrls(List<TTImage> list) {
        if (list != null) {
            List<String> res = new ArrayList<>();
            for (TTImage i : list) {
                res.add(imageUrl(i));
            }
            return res;
        }
        return null;
    }

    /**
     * Accepts a JSONArray, a JSONObject, or a String holding either, and reads a string two levels
     * deep: outer object, then nested object, then string field. A String is tried as an array
     * first; if that parse fails, array stays null and the object path below is used.
     */
    private static String extractAdString(Object json) {
        JSONArray array = null;
        if (json instanceof JSONArray) {
            array = (JSONArray) json;
        } else if (json instanceof String) {
            try {
                array = new JSONArray((String) json);
            } catch (Exception ignore) {
                // ignore
            }
        }

        // In an array, the first element that has both the nested object and the string wins.
        // Elements that are not objects or lack the keys are skipped, so for an array like [42,
        // {match}] index 0 throws and is ignored and index 1 returns. If no element matches, null
        // is returned without trying the object path.
        if (array != null) {
            for (int i = 0; i < array.length(); ++i) {
                try {
                    JSONObject object = array.getJSONObject(i);
                    JSONObject adObject = object.getJSONObject(StringDecoder.decode(""));
                    return adObject.getString(StringDecoder.decode(""));
                } catch (Exception ignore) {
                    // ignore
                }
            }
            return null;
        }

        // Reached only when no array was obtained: json is a JSONObject, a String that is not a
        // JSON array, or some other type. Any other type, including null, leaves object null.
        try {
            JSONObject object = null;
            if (json instanceof JSONObject) {
                object = (JSONObject) json;
            } else if (json instanceof String) {
                object = new JSONObject((String) json);
            }

            if (object == null) {
                return null;
            }

            // getJSONObject and getString throw when a key is missing or has the wrong type; the
            // catch turns that into a null result.
            JSONObject adObject = object.getJSONObject(StringDecoder.decode(""));
            return adObject.getString(StringDecoder.decode(""));
        } catch (Exception ignore) {
            // ignore
        }
        return null;
    }
}
