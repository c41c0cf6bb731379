// Stand-in for the Pangle ad SDK's network library (adnet): Priority of a request.
package com.bytedance.sdk.adnet.request;

public enum Priority {
    LOW, NORMAL, HIGH, IMMEDIATE
}
