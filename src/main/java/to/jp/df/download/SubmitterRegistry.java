/*
 * Static, thread-safe list of TaskSubmitter instances read by index; get throws
 * IndexOutOfBoundsException outside 0..count()-1.
 */
package to.jp.df.download;

import java.util.concurrent.CopyOnWriteArrayList;

public class SubmitterRegistry {

    private static final CopyOnWriteArrayList<TaskSubmitter> registry = new CopyOnWriteArrayList();

    public static TaskSubmitter get( int index ) {
        return registry.get(index);
    }

    public static int count() {
        return registry.size();
    }

}
