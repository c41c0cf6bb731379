// Stand-in for the Volley fork inside the Sigmob ad SDK: e, the Network of the log queue (same as b here).
package com.sigmob.volley.toolbox;

public class e extends b {
    public e(HurlStack stack) {
        super(stack);
    }
}
