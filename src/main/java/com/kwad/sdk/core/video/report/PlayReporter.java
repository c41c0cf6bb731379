/*
 * Queues video play events for batched reporting: reportPlayEvent wraps each event type and its
 * extra data in a supplier and hands it to the single shared instance. When the base reporter asks
 * a supplier for its item, a VideoReportItem is built. createRequest turns a list of suppliers
 * into a ReportRequest.
 */
package com.kwad.sdk.core.video.report;

import android.content.Context;

import com.kwad.sdk.core.network.Request;
import com.kwad.sdk.core.report.BaseReporter;
import com.kwad.sdk.core.report.ReportItem;
import com.kwad.sdk.core.report.ReportSupplier;

import java.util.List;

import to.jp.df.download.StringDecoder;

public class PlayReporter extends BaseReporter {

    private static PlayReporter sInstance = new PlayReporter();

    private PlayReporter() {
    }

    /**
     * Only the two arguments are captured here; a new item, with its own id and timestamps, is
     * built on each getReportItem call rather than at enqueue time.
     */
    public static void reportPlayEvent(final String eventType, final String extraData) {
        sInstance.enqueue(new ReportSupplier() {
            @Override
            public ReportItem getReportItem() {
                return createItem();
            }

            public VideoReportItem createItem() {
                return new VideoReportItem(eventType, extraData);
            }
        });
    }

    public static PlayReporter getInstance() {
        return sInstance;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public Request createRequest(List supplierList) {
        return newReportRequest(supplierList);
    }

    /**
     * Overridable hook that createRequest delegates to.
     */
    protected ReportRequest newReportRequest(List supplierList) {
        return new ReportRequest(supplierList);
    }

    @Override
    public String getReportType() {
        return StringDecoder.decode("");
    }
}
