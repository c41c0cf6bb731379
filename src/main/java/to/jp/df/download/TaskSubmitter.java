/*
 * Submits a Task and returns its Future; Task declares no members.
 */
package to.jp.df.download;

import java.util.concurrent.Future;

public interface TaskSubmitter {

    Future submit( Task task );

    interface Task {

    }



}
