package com.eldedor.android.mediation.sdk.switches;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Set;

/**
 * Reads the switch list of a function config: each entry is a space id, or an object {"space": id, "on": bool}.
 * Spaces switched on go to {@code added}, spaces switched off to {@code removed}; with {@code current} given, only
 * changes against it are listed.
 */
public final class SwitchConfigParser {
    private SwitchConfigParser() {
    }

    public static void parseSwitches(JSONArray switches, Set<Integer> current, List<Integer> added, List<Integer> removed) throws JSONException {
        for (int i = 0; i < switches.length(); i++) {
            Object item = switches.get(i);
            int space;
            boolean on = true;
            if (item instanceof JSONObject) {
                JSONObject obj = (JSONObject) item;
                space = obj.optInt("space", 0);
                on = obj.optBoolean("on", true);
            } else {
                space = switches.optInt(i, 0);
            }
            if (space == 0) {
                continue;
            }
            boolean wasOn = current != null && current.contains(space);
            if (on && !wasOn) {
                added.add(space);
            } else if (!on && (current == null || wasOn)) {
                removed.add(space);
            }
        }
    }
}
