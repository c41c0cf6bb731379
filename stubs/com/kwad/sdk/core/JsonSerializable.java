// Stand-in for the Kuaishou ad SDK's JsonSerializable (not in the first commit): called members only.
package com.kwad.sdk.core;

public interface JsonSerializable {
    org.json.JSONObject toJson();
}
