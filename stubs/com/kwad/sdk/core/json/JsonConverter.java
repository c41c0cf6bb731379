// Stand-in for the Kuaishou ad SDK's JsonConverter (not in the first commit): called members only.
package com.kwad.sdk.core.json;

public interface JsonConverter {
    default void fillFromJson(org.json.JSONObject jSONObject, Object object) {}
    default void fromJson(org.json.JSONObject jSONObject, Object object) {}
    org.json.JSONObject toJson(Object object);
}
