// Stand-in for the Sigmob ad SDK's ResourceType (not in the first commit): called members only.
package com.sigmob.sdk.base.views.resource;

public class ResourceType {
    public static com.sigmob.sdk.base.views.resource.ResourceType HTML_RESOURCE;
    public static com.sigmob.sdk.base.views.resource.ResourceType NATIVE_RESOURCE;
    public static com.sigmob.sdk.base.views.resource.ResourceType URL_RESOURCE;
    public ResourceType() {
    }
}
