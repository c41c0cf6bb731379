// Stand-in for the Volley fork inside the Sigmob ad SDK: Cache (responses are not cached here) and its Entry.
package com.sigmob.volley;

import java.util.Map;

public interface Cache {
    Entry get(String key);

    void put(String key, Entry entry);

    class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
        public long ttl;
        public long softTtl;
        public Map<String, String> responseHeaders;
    }
}
