// Stand-in for the Pangle ad SDK's preload CacheLoader: the preload manager's url resolver (see FileCache).
package com.bytedance.sdk.openadsdk.preload;

public class CacheLoader extends FileCache {
}
