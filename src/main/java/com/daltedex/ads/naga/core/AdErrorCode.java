package com.daltedex.ads.naga.core;

/**
 * Results and errors of loading, showing and downloading an ad. Codes below 1000 are download states (not reported
 * as errors, see ReportManager.reportDetailed).
 */
public enum AdErrorCode {
    DOWNLOAD_CREATED(1),
    DOWNLOAD_STARTED(2),
    DOWNLOAD_PAUSED(3),
    DOWNLOAD_RESUMED(4),
    DOWNLOAD_COMPLETED(5),
    DOWNLOAD_INSTALLED(6),
    DOWNLOAD_FAILED_STATUS(7),
    DOWNLOAD_CANCELED(8),
    DOWNLOAD_PROGRESS(9),
    DOWNLOAD_FAILED(10),
    DOWNLOAD_CANCELLED(11),
    INVALID_REQUEST(1001),
    EXECUTION_FAILED(1002),
    PARSE_ERROR(1003),
    NO_AD(1004),
    NETWORK_ERROR(1005),
    INVALID_AD(1006),
    UNSUPPORTED_AD(1007),
    RENDER_FAILED(1008),
    INVALID_MATERIAL(1009),
    INVALID_VIDEO_MATERIAL(1010),
    VIDEO_LOAD_FAILED(1011),
    IMAGE_URL_INVALID(1012),
    IMAGE_LOAD_FAILED(1013),
    HTML_EMPTY(1014),
    HTML_LOAD_FAILED(1015),
    EMPTY_HTML(1016),
    HTML_VIEW_FAILED(1017),
    EMPTY_TEMPLATE(1018),
    INVALID_TEMPLATE(1019),
    VIEW_DETACHED(1020),
    INSTALL_FAILED(1021);

    public final int code;
    public final String message;
    /** A detail code sent with the report (the download progress for DOWNLOAD_PROGRESS). */
    public int subCode;
    public int extra;

    AdErrorCode(int code) {
        this.code = code;
        this.message = name();
    }
}
