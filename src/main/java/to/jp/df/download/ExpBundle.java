package to.jp.df.download;

import java.util.ArrayList;

/** The experiment states a sync request reports. */
public class ExpBundle {
    public final ArrayList<ExpEntry2> items = new ArrayList<>();
}
