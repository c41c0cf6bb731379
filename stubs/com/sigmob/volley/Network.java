// Stand-in for the Volley fork inside the Sigmob ad SDK: Network, which performs one request.
package com.sigmob.volley;

public interface Network {
    NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
