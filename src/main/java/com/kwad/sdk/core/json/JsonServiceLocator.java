/*
 * Routes JSON conversion through a JsonConverter chosen once by reflection. The first call to
 * toJson or fillFromJson initializes ProviderHolder, which loads and instantiates the class named
 * by StringDecoder. If that fails, it falls back to NoOpJsonProvider.
 */
package com.kwad.sdk.core.json;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class JsonServiceLocator {

  /**
   * 将对象转换成Json
   */
	public static JSONObject toJson(Object object) {
    JsonConverter provider = getProvider();
    return provider.toJson(object);
  }

  /**
   * 将JSONObject转换成对象
   */
  public static void fillFromJson(JSONObject json, Object object) {
    JsonConverter provider = getProvider();
    provider.fillFromJson(json, object);
  }

  /**
   * 懒加载类
   */
	static class ProviderHolder {

    static JsonConverter provider;

    static {
      // Any failure, including a loaded class that is not a JsonConverter, is logged and leaves
      // provider null, so the fallback below applies.
      try {
				Class<?> providerClass = Class.forName(StringDecoder.decode(""));
        provider = (JsonConverter) providerClass.newInstance();
      } catch (Exception e) {
        com.kwad.sdk.core.log.AdLogger.printStackTrace(e);
      }
      if (provider == null) {
        provider = new NoOpJsonProvider();
      }
    }
  }

  /**
   * 取得JsonConverter
   */
  private static JsonConverter getProvider() {
    return ProviderHolder.provider;
  }

  /**
   * Fallback converter: toJson yields null and fillFromJson leaves the object untouched.
   */
  static class NoOpJsonProvider implements JsonConverter {

    private NoOpJsonProvider() {
    }

		@Override
		public JSONObject toJson(Object object) {
			return null;
		}

    @Override
		public void fillFromJson(JSONObject json, Object object) {
    }
  }
}
