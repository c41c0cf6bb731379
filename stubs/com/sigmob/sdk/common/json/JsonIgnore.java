// Stand-in for the Sigmob ad SDK's JsonIgnore (not in the first commit): called members only.
package com.sigmob.sdk.common.json;

public @interface JsonIgnore {
}
