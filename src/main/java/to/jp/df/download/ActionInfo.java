package to.jp.df.download;

/**
 * The app a download opens or links to: its open/deep link address, its label (package to open) and its key,
 * plus the download it belongs to.
 */
public class ActionInfo {
    private String url;
    private String label;
    private String key;
    private String title;
    private long downloadId;
    private long totalBytes;
    private long id;
    private String materialId;
    private String appUrl;
    private String webUrl;

    public ActionInfo() {
    }

    public ActionInfo(String url, String label, String key) {
        this.url = url;
        this.label = label;
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    /** The ad's id, material id, app page and web page (DownloadEventBuilder); the open link is the url. */
    public void setId(long id) {
        this.id = id;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.url = openUrl;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }
}
