package to.jp.df.download;

class RecordInfo {
    public String name;
    public long size;
    public int count;
    public long startTime;
    public long endTime;
    public int flags = 0;
}
