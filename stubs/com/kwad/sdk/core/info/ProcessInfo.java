// Stand-in for the Kuaishou ad SDK's ProcessInfo (not in the first commit): called members only.
package com.kwad.sdk.core.info;

public class ProcessInfo {
    public String name;
    public int type;
    public String value;
    public ProcessInfo() {
    }
}
