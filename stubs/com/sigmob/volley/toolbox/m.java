// Stand-in for the Volley fork inside the Sigmob ad SDK: m, a Cache that keeps nothing.
package com.sigmob.volley.toolbox;

import com.sigmob.volley.Cache;

public class m implements Cache {
    @Override
    public Entry get(String key) {
        return null;
    }

    @Override
    public void put(String key, Entry entry) {
    }
}
