// Stand-in for the Volley fork inside the Sigmob ad SDK: f, holder of the download listener a (a(d) done,
// a(d, total, current) progress, b(d) cancelled, c(d) failed).
package com.sigmob.volley.toolbox;

public class f {
    public interface a {
        void a(d item);

        void a(d item, long total, long current);

        void b(d item);

        void c(d item);
    }
}
