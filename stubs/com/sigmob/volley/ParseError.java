// Stand-in for the Volley fork inside the Sigmob ad SDK: ParseError, a response that could not be parsed.
package com.sigmob.volley;

public class ParseError extends VolleyError {
    public ParseError(Throwable cause) {
        super(cause);
    }

    public ParseError(NetworkResponse response) {
        super(response);
    }
}
