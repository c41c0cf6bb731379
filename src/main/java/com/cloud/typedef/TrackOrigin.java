package com.cloud.typedef;

/** How the current session was started. */
public enum TrackOrigin {
    ICON_LAUNCH, NOTIFICATION_LAUNCH, ONGOING_NOTIFICATION_LAUNCH, OUTER_POPUP_LAUNCH, PUSH_NOTIFICATION_LAUNCH, RESUME
}
