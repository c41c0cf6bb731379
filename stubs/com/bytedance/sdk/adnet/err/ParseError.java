// Stand-in for the Pangle ad SDK's network library (adnet): ParseError, a response that could not be parsed.
package com.bytedance.sdk.adnet.err;

import com.bytedance.sdk.adnet.core.NetworkResponse;

public class ParseError extends VAdError {
    public ParseError(Throwable cause) {
        super(cause);
    }

    public ParseError(NetworkResponse response) {
        super(response);
    }
}
