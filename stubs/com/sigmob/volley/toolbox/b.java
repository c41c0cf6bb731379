// Stand-in for the Volley fork inside the Sigmob ad SDK: b, the basic Network that runs requests on an HTTP stack.
package com.sigmob.volley.toolbox;

import com.sigmob.volley.Network;
import com.sigmob.volley.NetworkResponse;
import com.sigmob.volley.Request;
import com.sigmob.volley.VolleyError;

public class b implements Network {
    private final HurlStack stack;

    public b(HurlStack stack) {
        this.stack = stack;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        return stack.executeRequest(request);
    }
}
