package com.daltedex.ads.naga.core;

import java.util.List;

/** A video material and its playback trackers (AdDataParser.jsonToMaterialInfo). */
public class AdMaterial {
    public int videoDuration;
    public String videoUrl;
    public String coverUrl;
    public int videoSize;
    public List<String> startTrackers;
    public List<String> firstQuartileTrackers;
    public List<String> midpointTrackers;
    public List<String> thirdQuartileTrackers;
    public List<String> completeTrackers;
    public List<String> pauseTrackers;
    public List<String> skipTrackers;
    /** Reported when a paused video plays again (not in the parsed ad). */
    public List<String> resumeTrackers;
}
