// Stand-in for the Kuaishou ad SDK's ReportParams (not in the first commit): called members only.
package com.kwad.sdk.core.report;

public class ReportParams {
    public ReportParams() {
    }

    public static class Detail {
        public int count;
        public int duration;
        public String extra;
        public int flag;
        public int level;
        public int position;
        public int source;
        public int status;
        public String subContent;
        public String title;
        public int type;
        public Detail() {
        }
    }
}
