package com.ss.android.socialbase.downloader.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadSegmentTest {

    // A running segment handed to idle workers is cut into parts that follow each other and cover what it has left.
    @Test
    public void splitPartsCoverTheRestOfTheSegmentWithoutGaps() {
        DownloadSegment host = new DownloadSegment.Builder(9).withChunkIndex(0).withBaseBytes(0)
                .withDownloadedBytes(100).withLastProgress(100).withRangeEnd(0).withLength(800).build();

        List<DownloadSegment> parts = host.split(3, 900);

        assertEquals(3, parts.size());
        long covered = 0;
        for (int i = 1; i < parts.size(); i++) {
            assertEquals(parts.get(i).getDownloadedBytes(), parts.get(i - 1).getRangeEnd() + 1);
            covered += parts.get(i).getLength();
        }
        assertEquals(100, parts.get(0).getDownloadedBytes());
        assertEquals(900, parts.get(0).getLength() + covered);
        assertEquals(0, parts.get(0).getChunkIndex());
    }

    // A split segment's progress is that of its first unfinished part (what is stored for a resume), its downloaded
    // bytes are those of all its parts, and it is not split a second time.
    @Test
    public void splitSegmentCountsItsPartsAndIsNotSplitAgain() {
        DownloadSegment host = new DownloadSegment.Builder(9).withChunkIndex(0).withBaseBytes(0)
                .withDownloadedBytes(100).withLastProgress(100).withRangeEnd(0).withLength(800).build();
        List<DownloadSegment> parts = host.split(3, 900);

        parts.get(0).setDownloadedBytes(parts.get(0).getLength());
        parts.get(1).setDownloadedBytes(parts.get(1).getDownloadedBytes() + 34);

        assertEquals(parts.get(1).getDownloadedBytes(), host.getProgress());
        assertEquals(parts.get(0).getLength() + 34, host.getConsumedBytes());
        assertNull(host.split(2, 900));
    }
}
