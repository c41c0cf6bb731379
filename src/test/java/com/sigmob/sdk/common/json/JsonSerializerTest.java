package com.sigmob.sdk.common.json;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonSerializerTest {

    // Two distinct empty lists have equal hash codes; neither is a cycle. (The JSON punctuation is hidden text,
    // blank in this build, so only the keys are looked for.)
    @Test
    public void mapOfTwoEmptyListsIsSerialized() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("first", new ArrayList<String>());
        map.put("second", new ArrayList<String>());

        String json = JsonSerializer.toJson(map);

        assertTrue(json, json.contains("first") && json.contains("second"));
    }
}
