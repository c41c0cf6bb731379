// Stand-in for the Volley fork inside the Sigmob ad SDK: VolleyError (a = the network response, if any).
package com.sigmob.volley;

public class VolleyError extends Exception {
    public final NetworkResponse a;

    public VolleyError() {
        this.a = null;
    }

    public VolleyError(String message) {
        super(message);
        this.a = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        this.a = null;
    }

    public VolleyError(NetworkResponse response) {
        this.a = response;
    }
}
