package to.jp.df.download;

/**
 * Mutable holder for a tag and a label string, each with its own getter and setter; both are null
 * until they are set.
 */
public class TaggedLabel {
    private String tag;
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
