// Stand-in for the Sigmob ad SDK's SigmobRequestQueue: its Volley request queue.
package com.sigmob.sdk.common.network;

import com.sigmob.volley.Cache;
import com.sigmob.volley.Network;
import com.sigmob.volley.RequestQueue;

public class SigmobRequestQueue extends RequestQueue {
    public SigmobRequestQueue(Cache cache, Network network, int threads) {
        super(cache, network, threads);
    }
}
