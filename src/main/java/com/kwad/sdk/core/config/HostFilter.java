/*
 * Decides whether a URL's host is allowed by checking it against a fixed keyword list and then the
 * host list in ConfigStore's snapshot. Both lookups share the suffix rule in matchesDomain, so an
 * entry also admits its subdomains.
 */
package com.kwad.sdk.core.config;

import android.text.TextUtils;

import java.net.URI;
import java.util.Locale;

import to.jp.df.download.StringDecoder;

public class HostFilter {
  private static final String[] hostKeywords = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};

  public static boolean isHostAllowed(String str) {

    if (TextUtils.isEmpty(str)) {
      return false;
    }

    // A malformed URL, or a URI without a host, yields false.
    try {
      String host = new URI(str).getHost();
      if (matchesKeyword(host) || matchesConfigHost(host)) {
        return true;
      }
    } catch (Exception unused) {
    }

    return false;
  }

  private static boolean matchesKeyword(String str) {
    if (TextUtils.isEmpty(str)) {
      return false;
    }
    for (String str2 : hostKeywords) {
      if (matchesDomain(str, str2)) {
        return true;
      }
    }
    return false;
  }

  private static boolean matchesDomain(String host, String domain) {
    if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
      return false;
    }
    String h = host.toLowerCase(Locale.US);
    String d = domain.trim().toLowerCase(Locale.US);
    if (d.startsWith(".")) {
      d = d.substring(1);
    }
    if (d.isEmpty()) {
      return false;
    }
    // Matching is case-insensitive and needs a dot boundary: for cdn.test or .cdn.test, both
    // img.cdn.test and cdn.test match, but xcdn.test does not.
    return h.equals(d) || h.endsWith("." + d);
  }

  private static boolean matchesConfigHost(String str) {
    if (TextUtils.isEmpty(str)) {
      return false;
    }
    for (String str2 : ConfigStore.getHostList()) {
      if (matchesDomain(str, str2)) {
        return true;
      }
    }
    return false;
  }
}
