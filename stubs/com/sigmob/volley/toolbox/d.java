// Stand-in for the Volley fork inside the Sigmob ad SDK: d, a file download item (a = url, b = type, c = target
// path, i = the error when it failed).
package com.sigmob.volley.toolbox;

import com.sigmob.volley.VolleyError;

public class d {
    public enum Type {
        PICTURE, VIDEO, OTHER
    }

    public String a;
    public Type b;
    public String c;
    public VolleyError i;
}
