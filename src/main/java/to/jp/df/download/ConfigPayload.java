/*
 * Holds a configuration payload: a code, a name and a list of items, where each item has a label,
 * a count and a priority. The class gives code, name and label no setters.
 */
package to.jp.df.download;

import java.util.List;

public class ConfigPayload {
    private List<ConfigItem> items;
    private String code;
    private String name;

    public String getName() {
        return this.name;
    }

    public String getCode() {
        return this.code;
    }

    public List<ConfigItem> getItems() {
        return this.items;
    }

    public void setItems(List<ConfigItem> value) {
        this.items = value;
    }

    /**
     * An item's count and priority can be set but not read here; only the label has a getter.
     */
    public static class ConfigItem {
        private String label;
        private int count;
        private int priority;

        public String getLabel() {
            return this.label;
        }

        public void setPriority(int p) {
            this.priority = p;
        }

        public void setCount(int n) {
            this.count = n;
        }
    }
}
