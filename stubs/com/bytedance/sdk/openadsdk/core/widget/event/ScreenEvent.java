// Stand-in for the Pangle ad SDK's ScreenEvent: screen events a video controller reacts to.
package com.bytedance.sdk.openadsdk.core.widget.event;

public enum ScreenEvent {
    PAUSE, RESUME, FINISH
}
