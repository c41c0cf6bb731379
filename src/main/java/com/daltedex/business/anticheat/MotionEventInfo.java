package com.daltedex.business.anticheat;

import java.io.Serializable;

/** One touch event as the anti-cheat upload sends it (MotionEventCollector fills it). */
public class MotionEventInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String in_active_area;
    public String group;
    public String action;
    public String press_time;
    public String pressure;
    public String obscured;
    public String accumulated_pressure;
    public String accumulated_touch_major_distance;
    public String accumulated_touch_minor_distance;
    public String horizontal_distance;
    public String vertical_distance;
    public String touch_major_distance;
    public String touch_minor_distance;
    public String source;
    public String tool_type;
    public String device_id;
    public int keyword;
    public String m_is_ok;
}
