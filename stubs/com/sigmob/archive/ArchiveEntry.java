// Stand-in for the Sigmob ad SDK's ArchiveEntry (not in the first commit): called members only.
package com.sigmob.archive;

public class ArchiveEntry {
    public ArchiveEntry() {
    }
    public boolean getName() {
        return false;
    }
    public long getSize() {
        return 0L;
    }
    public boolean isDirectory() {
        return false;
    }
}
