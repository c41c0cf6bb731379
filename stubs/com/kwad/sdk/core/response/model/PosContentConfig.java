// Stand-in for the Kuaishou ad SDK's PosContentConfig: one placement's content config, kept as the JSON it was
// parsed from.
package com.kwad.sdk.core.response.model;

import org.json.JSONObject;

public class PosContentConfig implements com.kwad.sdk.core.JsonSerializable {
    private JSONObject json = new JSONObject();

    public void parseJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            json = jsonObject;
        }
    }

    @Override
    public JSONObject toJson() {
        return json;
    }
}
