/*
 * Defines a Binder interface for a remote service whose calls mostly take an int id, along with
 * the two halves that carry each call between processes. A caller gets an IDownloadService from
 * Stub.asInterface. In the same process that is the Stub subclass attached to the binder;
 * otherwise it is a Proxy2 wrapping the remote binder. Each Proxy2 method writes the interface
 * token and its arguments into a Parcel, sends them under a code unique to that method, then reads
 * an exception header and the result. Stub.onTransact mirrors this: it checks the token, reads the
 * arguments in the same order, calls the implementation and writes the reply. So both sides must
 * agree on codes, argument order and the 1/0 encodings used for booleans and for values that may
 * be null.
 */
package to.jp.df.download;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.info.b;
import com.ss.android.socialbase.downloader.info.c;

import java.util.List;

/**
 * Every method declares RemoteException because a proxy call can fail in transport or rethrow an
 * exception the serving side reported. Implementations extend Stub below, and callers reach one
 * through Stub.asInterface.
 */
public interface IDownloadService extends IInterface {

    /**
     * Carried as code 35: the id goes out as one int and one int comes back, where any nonzero
     * value reads as true.
     */
    boolean hasTask(final int id) throws RemoteException;

    /**
     * Code 47. The result travels as a strong binder and the caller rebuilds it with
     * ITaskService.Stub.asInterface. A null result is sent as a null binder.
     */
    ITaskService getTaskService(final int id) throws RemoteException;

    /**
     * Code 46, with the same binder round trip as getTaskService but converted through
     * IRemoteDownloader.Stub.asInterface.
     */
    IRemoteDownloader getRemoteDownloader(final int id) throws RemoteException;

    /**
     * Code 49, the highest code used. The result crosses as a binder and is rebuilt through
     * IRemoteUriResolver.Stub.asInterface.
     */
    IRemoteUriResolver getUriResolver(final int id) throws RemoteException;

    /**
     * Code 27. The key is sent as a string and the list comes back through writeTypedList and
     * createTypedArrayList, so a null list on the serving side arrives as null, not as an empty
     * list.
     */
    List<c> searchTaskInfos(final String key) throws RemoteException;

    /**
     * Code 5. No result is returned, but the call still waits for the reply so that an exception
     * from the serving side surfaces here.
     */
    void restartTask(final int id) throws RemoteException;

    /**
     * Code 41. Only the interface token is sent.
     */
    void clearAllTasks() throws RemoteException;

    /**
     * Code 9. The int produced by the implementation is passed back unchanged.
     */
    int getTaskStatus(final int id) throws RemoteException;

    /**
     * Code 32. Like getTaskStatus, a plain int round trip keyed by id.
     */
    int getTaskFlags(final int id) throws RemoteException;

    /**
     * Code 3, a blocking call with no result.
     */
    void resumeTask(final int id) throws RemoteException;

    /**
     * Code 43. The id is followed by the list written with writeTypedList, and the Stub rebuilds
     * each element with b.CREATOR.
     */
    void addTaskSegments(final int id, final List<b> segments) throws RemoteException;

    /**
     * Code 22. Five values go in a fixed order: id, index, the service as a binder, type, then
     * flag encoded as 1 or 0. addTaskService uses the identical layout under code 21.
     */
    void removeTaskService(final int id, final int index, final IDownloadTaskService service, final int type, final boolean flag) throws RemoteException;

    /**
     * Code 14. Both strings are written in parameter order. The reply carries a presence marker
     * followed by a c body only when the result is not null.
     */
    c findTaskInfo(final String first, final String second) throws RemoteException;

    /**
     * Code 34. The argument goes with a presence marker, so null is allowed, and the boolean
     * result comes back as an int.
     */
    boolean updateTaskInfo(final c info) throws RemoteException;

    /**
     * Code 26. Only the token is sent, and the answer is an int where nonzero means true.
     */
    boolean isServiceReady() throws RemoteException;

    /**
     * Code 16, with the same string-in, typed-list-out layout as searchTaskInfos.
     */
    List<c> queryTaskInfos(final String key) throws RemoteException;

    /**
     * Code 6, a blocking call with no result.
     */
    void removeTask(final int id) throws RemoteException;

    /**
     * Code 36, a blocking call with no result.
     */
    void resetTask(final int id) throws RemoteException;

    /**
     * Code 11. A null result is signalled by marker 0 with no body following.
     */
    c getTaskInfo(final int id) throws RemoteException;

    /**
     * Code 28. The id is sent and an int comes back, decoded as true when nonzero.
     */
    boolean canResumeTask(final int id) throws RemoteException;

    /**
     * Code 4, a boolean query keyed by id.
     */
    boolean isTaskActive(final int id) throws RemoteException;

    /**
     * Code 30. Only the token is sent.
     */
    boolean isServiceIdle() throws RemoteException;

    /**
     * Code 17, again a string key in and a typed list of c out.
     */
    List<c> listTaskInfos(final String key) throws RemoteException;

    /**
     * Code 40, a boolean query keyed by id.
     */
    boolean isTaskComplete(final int id) throws RemoteException;

    /**
     * Code 8. This is the only method whose reply is a long, written with writeLong and read with
     * readLong.
     */
    long getTaskBytes(final int id) throws RemoteException;

    /**
     * Code 12. The list of b comes back through writeTypedList and createTypedArrayList.
     */
    List<b> getTaskSegments(final int id) throws RemoteException;

    /**
     * Code 10, a boolean query keyed by id.
     */
    boolean isTaskRunning(final int id) throws RemoteException;

    /**
     * Code 29, a blocking call with no result.
     */
    void retryTask(final int id) throws RemoteException;

    /**
     * Code 19, a blocking call with no result.
     */
    void stopTask(final int id) throws RemoteException;

    /**
     * Code 20, a blocking call with no result.
     */
    void clearTask(final int id) throws RemoteException;

    /**
     * Code 13. The two strings go in parameter order and a single int comes back.
     */
    int findTaskId(final String first, final String second) throws RemoteException;

    /**
     * Code 15, a string key in and a typed list of c out.
     */
    List<c> findTaskInfos(final String key) throws RemoteException;

    /**
     * Code 7. Only the token is sent.
     */
    void pauseAllTasks() throws RemoteException;

    /**
     * Code 2, the lowest code after registerCallback.
     */
    void pauseTask(final int id) throws RemoteException;

    /**
     * Code 45. Two ints are sent in the order id, value.
     */
    void setTaskValue(final int id, final int value) throws RemoteException;

    /**
     * Code 39. Four ints are sent in the order id, index, subIndex, value. Because all four are
     * ints, swapping the order on one side would silently mix the values up rather than fail.
     */
    void updateSegmentIndex(final int id, final int index, final int subIndex, final int value) throws RemoteException;

    /**
     * Code 38. Three ints are followed by a long, and the Stub must read the last value with
     * readLong to stay aligned.
     */
    void updateSubSegmentBytes(final int id, final int index, final int subIndex, final long bytes) throws RemoteException;

    /**
     * Code 21. The layout is identical to removeTaskService: id, index, service binder, type, then
     * flag as 1 or 0.
     */
    void addTaskService(final int id, final int index, final IDownloadTaskService service, final int type, final boolean flag) throws RemoteException;

    /**
     * Code 37. Two ints are followed by one long.
     */
    void updateSegmentBytes(final int id, final int index, final long bytes) throws RemoteException;

    /**
     * Code 24, sent one-way with flag 1. The proxy returns as soon as the parcel is handed off,
     * and no exception from the serving side can come back to the caller.
     */
    void showNotification(final int id, final Notification notification) throws RemoteException;

    /**
     * Code 48. The id is followed by the downloader as a binder, or by a null binder when the
     * argument is null.
     */
    void setRemoteDownloader(final int id, final IRemoteDownloader downloader) throws RemoteException;

    /**
     * Code 42. The wire form is the same as addTaskSegments and only the code differs.
     */
    void setTaskSegments(final int id, final List<b> segments) throws RemoteException;

    /**
     * Code 31. The id is followed by the flag as an int, 1 for true and 0 for false.
     */
    void cancelTask(final int id, final boolean flag) throws RemoteException;

    /**
     * Code 1. The callback crosses as a binder and the Stub converts it through
     * DownloadCallback.Stub.asInterface.
     */
    void registerCallback(final DownloadCallback callback) throws RemoteException;

    /**
     * Code 33. The single b value goes with a presence marker, so null is allowed.
     */
    void updateSegment(final b segment) throws RemoteException;

    /**
     * Code 18. The list is written with writeStringList and rebuilt with createStringArrayList, so
     * a null list stays null.
     */
    void setKeys(final List<String> keys) throws RemoteException;

    /**
     * Code 44. The setter crosses as a binder and is rebuilt through
     * IRemoteRangeSetter.Stub.asInterface.
     */
    void setRangeSetter(final IRemoteRangeSetter rangeSetter) throws RemoteException;

    /**
     * Code 25, one-way like showNotification. The flag goes as 1 or 0 and nothing is read back.
     */
    void setEnabled(final boolean enabled) throws RemoteException;

    /**
     * Code 23. It has the same layout as updateTaskInfo: a marked c argument in and an int boolean
     * out.
     */
    boolean saveTaskInfo(final c info) throws RemoteException;

    /**
     * Server-side base. An implementation subclasses Stub and supplies the interface methods.
     * Binder then routes incoming transactions to onTransact, which unpacks them and calls those
     * methods. Since Stub is itself the IInterface, asBinder returns this object.
     */
    public abstract static class Stub extends Binder implements IDownloadService {

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface on this
            // binder returns it. asInterface relies on that to skip marshalling for callers in the
            // same process. The same descriptor is used by enforceInterface and
            // writeInterfaceToken, and if they differed every call would be rejected.
            this.attachInterface(this, StringDecoder.decode(""));
        }

        /**
         * Turns a raw binder into an IDownloadService. A null binder gives null. A binder whose
         * local interface under the descriptor is an IDownloadService is returned as that object
         * directly. Any other binder, such as one from another process, is wrapped in a new
         * Proxy2.
         */
        public static IDownloadService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns an object only when the binder lives in this process and
            // attachInterface was called on it with the matching descriptor. For a binder from
            // another process it gives null.
            final IInterface queryLocalInterface = binder.queryLocalInterface(StringDecoder.decode(""));
            // The instanceof test keeps a local object registered under the same descriptor but of
            // another type from being cast.
            if (queryLocalInterface != null && queryLocalInterface instanceof IDownloadService) {
                return (IDownloadService)queryLocalInterface;
            }
            // A fresh proxy is built on each call; none is cached.
            return new Proxy2(binder);
        }

        /**
         * A local Stub is its own binder, so this is what a caller passes on when sending this
         * service to another process.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatch point for every incoming call. Except for the descriptor query, each case
         * checks the token, reads arguments in the order the matching Proxy2 method wrote them,
         * calls the implementation, then writes writeNoException followed by any result. Returning
         * true tells Binder the code was handled.
         */
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            // 1598968902 is the interface transaction that asks for the descriptor
            if (code != 1598968902) {
                // These four locals are declared once for the whole switch and hold defaults of
                // false or null. A case keeps the default when the parcel says a value is absent.
                // Every case returns, so no value carries over from one call to the next.
                boolean enabled = false;
                IBinder binder = null;
                Notification notification = null;
                b downloadSegment = null;
                switch (code) {
                    default: {
                        // Codes the switch does not match, anything outside 1 to 49, are left to
                        // Binder's default handling.
                        return super.onTransact(code, data, reply, flags);
                    }
                    case 49: {
                        // enforceInterface reads the token that the proxy wrote first and throws
                        // SecurityException on a mismatch, so a parcel meant for another interface
                        // never reaches the implementation. It must come before any argument is
                        // read.
                        data.enforceInterface(StringDecoder.decode(""));
                        // The id is read and the resolver fetched before writeNoException, so an
                        // exception thrown here replaces the reply instead of following a success
                        // header.
                        final IRemoteUriResolver uriResolver = this.getUriResolver(data.readInt());
                        reply.writeNoException();
                        // A null resolver has to be sent as a null binder; calling asBinder on it
                        // would throw. That is why binder starts out null.
                        if (uriResolver != null) {
                            binder = uriResolver.asBinder();
                        }
                        reply.writeStrongBinder(binder);
                        return true;
                    }
                    case 48: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // Java evaluates call arguments left to right, so the id int is read
                        // before the binder. This matches the proxy writing the int first, and
                        // every case below that inlines several reads relies on the same rule.
                        this.setRemoteDownloader(data.readInt(), IRemoteDownloader.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    }
                    case 47: {
                        data.enforceInterface(StringDecoder.decode(""));
                        final ITaskService taskService = this.getTaskService(data.readInt());
                        reply.writeNoException();
                        IBinder taskServiceBinder;
                        // Same null guard as code 49: a missing task service goes back as a null
                        // binder, which the proxy's ITaskService.Stub.asInterface receives.
                        if (taskService != null) {
                            taskServiceBinder = taskService.asBinder();
                        } else {
                            taskServiceBinder = null;
                        }
                        reply.writeStrongBinder(taskServiceBinder);
                        return true;
                    }
                    case 46: {
                        data.enforceInterface(StringDecoder.decode(""));
                        final IRemoteDownloader downloader = this.getRemoteDownloader(data.readInt());
                        reply.writeNoException();
                        IBinder downloaderBinder;
                        // A null downloader is written as a null binder rather than dereferenced.
                        if (downloader != null) {
                            downloaderBinder = downloader.asBinder();
                        } else {
                            downloaderBinder = null;
                        }
                        reply.writeStrongBinder(downloaderBinder);
                        return true;
                    }
                    case 45: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // The first readInt is the id and the second the value, matching the
                        // proxy's write order.
                        this.setTaskValue(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    }
                    case 44: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // The incoming binder goes through IRemoteRangeSetter.Stub.asInterface, so
                        // the implementation receives a typed object rather than a raw IBinder.
                        this.setRangeSetter(IRemoteRangeSetter.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    }
                    case 43: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // createTypedArrayList reads the element count and rebuilds each element
                        // with b.CREATOR. A count of -1, written for a null list, gives null.
                        this.addTaskSegments(data.readInt(), data.createTypedArrayList(b.CREATOR));
                        reply.writeNoException();
                        return true;
                    }
                    case 42: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // Same wire form as code 43; only the implementation method called
                        // differs.
                        this.setTaskSegments(data.readInt(), data.createTypedArrayList(b.CREATOR));
                        reply.writeNoException();
                        return true;
                    }
                    case 41: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // No argument follows the token, so nothing else is read.
                        this.clearAllTasks();
                        reply.writeNoException();
                        return true;
                    }
                    case 40: {
                        data.enforceInterface(StringDecoder.decode(""));
                        final boolean complete = this.isTaskComplete(data.readInt());
                        reply.writeNoException();
                        // true is encoded as 1 and false as 0. The proxy treats any nonzero value
                        // as true.
                        reply.writeInt(complete ? 1 : 0);
                        return true;
                    }
                    case 39: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // The four ints are id, index, subIndex, value, in that order.
                        this.updateSegmentIndex(data.readInt(), data.readInt(), data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    }
                    case 38: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // The fourth value must be read with readLong because the proxy wrote a
                        // long. Reading an int here would misalign every later read.
                        this.updateSubSegmentBytes(data.readInt(), data.readInt(), data.readInt(), data.readLong());
                        reply.writeNoException();
                        return true;
                    }
                    case 37: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // Three values: id and index as ints, then bytes as a long.
                        this.updateSegmentBytes(data.readInt(), data.readInt(), data.readLong());
                        reply.writeNoException();
                        return true;
                    }
                    case 36: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // Blocking call with no result; only the exception header is written back.
                        this.resetTask(data.readInt());
                        reply.writeNoException();
                        return true;
                    }
                    case 35: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // The id is read, the implementation answers, and the answer goes back as
                        // 1 or 0.
                        final boolean exists = this.hasTask(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(exists ? 1 : 0);
                        return true;
                    }
                    case 34: {
                        data.enforceInterface(StringDecoder.decode(""));
                        c info;
                        // The leading int is a presence marker. 0 means null was sent and no body
                        // follows; any other value means a c body follows and c.CREATOR must read
                        // it next.
                        if (data.readInt() != 0) {
                            info = c.CREATOR.createFromParcel(data);
                        } else {
                            info = null;
                        }
                        // The implementation may receive null here when the marker was 0.
                        final boolean updated = this.updateTaskInfo(info);
                        reply.writeNoException();
                        reply.writeInt(updated ? 1 : 0);
                        return true;
                    }
                    case 33: {
                        data.enforceInterface(StringDecoder.decode(""));
                        if (data.readInt() != 0) {
                            // downloadSegment keeps its null default when the marker is 0, and
                            // updateSegment is then called with null.
                            downloadSegment = b.CREATOR.createFromParcel(data);
                        }
                        this.updateSegment(downloadSegment);
                        reply.writeNoException();
                        return true;
                    }
                    case 32: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // The flags int from the implementation is written back unchanged.
                        final int taskFlags = this.getTaskFlags(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(taskFlags);
                        return true;
                    }
                    case 31: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // The second int is decoded by comparing with 0, so 1 and any other
                        // nonzero value both mean true.
                        this.cancelTask(data.readInt(), data.readInt() != 0);
                        reply.writeNoException();
                        return true;
                    }
                    case 30: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // No argument is read; only the token precedes this query.
                        final boolean idle = this.isServiceIdle();
                        reply.writeNoException();
                        reply.writeInt(idle ? 1 : 0);
                        return true;
                    }
                    case 29: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // Blocking call with no result.
                        this.retryTask(data.readInt());
                        reply.writeNoException();
                        return true;
                    }
                    case 28: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // Boolean answer encoded as 1 or 0 for the proxy.
                        final boolean resumable = this.canResumeTask(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(resumable ? 1 : 0);
                        return true;
                    }
                    case 27: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // The search key may be null: readString returns null when the proxy wrote
                        // a null string.
                        final List<c> infos = this.searchTaskInfos(data.readString());
                        reply.writeNoException();
                        // writeTypedList writes the size and then each element, or -1 for a null
                        // list, which the proxy's createTypedArrayList turns back into null.
                        reply.writeTypedList(infos);
                        return true;
                    }
                    case 26: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // Answered without reading any argument.
                        final boolean ready = this.isServiceReady();
                        reply.writeNoException();
                        reply.writeInt(ready ? 1 : 0);
                        return true;
                    }
                    case 25: {
                        // one-way call: no reply is written
                        data.enforceInterface(StringDecoder.decode(""));
                        // enabled keeps its false default unless the sender wrote a nonzero int.
                        if (data.readInt() != 0) {
                            enabled = true;
                        }
                        this.setEnabled(enabled);
                        return true;
                    }
                    case 24: {
                        // one-way call: no reply is written
                        data.enforceInterface(StringDecoder.decode(""));
                        // The id is read into a local before the marker and Notification body,
                        // matching the proxy's write order.
                        final int id = data.readInt();
                        if (data.readInt() != 0) {
                            // Notification.CREATOR reads the body that the proxy wrote with
                            // writeToParcel.
                            notification = Notification.CREATOR.createFromParcel(data);
                        }
                        // The implementation receives null when the marker was 0.
                        this.showNotification(id, notification);
                        return true;
                    }
                    case 23: {
                        data.enforceInterface(StringDecoder.decode(""));
                        c info;
                        if (data.readInt() != 0) {
                            info = c.CREATOR.createFromParcel(data);
                        } else {
                            info = null;
                        }
                        // Same marked-argument layout as code 34, with the boolean result written
                        // as 1 or 0.
                        final boolean saved = this.saveTaskInfo(info);
                        reply.writeNoException();
                        reply.writeInt(saved ? 1 : 0);
                        return true;
                    }
                    case 22: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // Five values in fixed order: id, index, an IDownloadTaskService binder,
                        // type, then a 1 or 0 flag. The binder is converted through
                        // IDownloadTaskService.Stub.asInterface before the call.
                        this.removeTaskService(data.readInt(), data.readInt(), IDownloadTaskService.Stub.asInterface(data.readStrongBinder()), data.readInt(), data.readInt() != 0);
                        reply.writeNoException();
                        return true;
                    }
                    case 21: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // Identical layout to code 22; only the implementation method differs.
                        this.addTaskService(data.readInt(), data.readInt(), IDownloadTaskService.Stub.asInterface(data.readStrongBinder()), data.readInt(), data.readInt() != 0);
                        reply.writeNoException();
                        return true;
                    }
                    case 20: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // Blocking call with no result.
                        this.clearTask(data.readInt());
                        reply.writeNoException();
                        return true;
                    }
                    case 19: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // Blocking call with no result.
                        this.stopTask(data.readInt());
                        reply.writeNoException();
                        return true;
                    }
                    case 18: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // createStringArrayList mirrors the proxy's writeStringList, and a null
                        // list arrives as null.
                        this.setKeys(data.createStringArrayList());
                        reply.writeNoException();
                        return true;
                    }
                    case 17: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // String key in, typed list of c out, the same as codes 15, 16 and 27.
                        final List<c> infos = this.listTaskInfos(data.readString());
                        reply.writeNoException();
                        reply.writeTypedList(infos);
                        return true;
                    }
                    case 16: {
                        data.enforceInterface(StringDecoder.decode(""));
                        final List<c> infos = this.queryTaskInfos(data.readString());
                        reply.writeNoException();
                        reply.writeTypedList(infos);
                        return true;
                    }
                    case 15: {
                        data.enforceInterface(StringDecoder.decode(""));
                        final List<c> infos = this.findTaskInfos(data.readString());
                        reply.writeNoException();
                        reply.writeTypedList(infos);
                        return true;
                    }
                    case 14: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // The two strings are read in the order the proxy wrote them: first, then
                        // second.
                        final c info = this.findTaskInfo(data.readString(), data.readString());
                        reply.writeNoException();
                        // A null result is sent as the marker 0 alone. Otherwise marker 1 is
                        // followed by the body. The flag 1 passed to writeToParcel is
                        // Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object as a return
                        // value.
                        if (info != null) {
                            reply.writeInt(1);
                            info.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    }
                    case 13: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // The int result is written back as is.
                        final int taskId = this.findTaskId(data.readString(), data.readString());
                        reply.writeNoException();
                        reply.writeInt(taskId);
                        return true;
                    }
                    case 12: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // The segment list for the id is returned through writeTypedList; a null
                        // list is sent as -1.
                        final List<b> segments = this.getTaskSegments(data.readInt());
                        reply.writeNoException();
                        reply.writeTypedList(segments);
                        return true;
                    }
                    case 11: {
                        data.enforceInterface(StringDecoder.decode(""));
                        final c info = this.getTaskInfo(data.readInt());
                        reply.writeNoException();
                        // Same nullable-return layout as code 14: marker 0 alone for null, or
                        // marker 1 and the body.
                        if (info != null) {
                            reply.writeInt(1);
                            info.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    }
                    case 10: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // Boolean answer encoded as 1 or 0.
                        final boolean running = this.isTaskRunning(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(running ? 1 : 0);
                        return true;
                    }
                    case 9: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // Int answer passed back unchanged.
                        final int status = this.getTaskStatus(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(status);
                        return true;
                    }
                    case 8: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // The only long result in the interface. It pairs with readLong in the
                        // proxy's getTaskBytes.
                        final long bytes = this.getTaskBytes(data.readInt());
                        reply.writeNoException();
                        reply.writeLong(bytes);
                        return true;
                    }
                    case 7: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // No argument beyond the token.
                        this.pauseAllTasks();
                        reply.writeNoException();
                        return true;
                    }
                    case 6: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // Blocking call with no result.
                        this.removeTask(data.readInt());
                        reply.writeNoException();
                        return true;
                    }
                    case 5: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // Blocking call with no result.
                        this.restartTask(data.readInt());
                        reply.writeNoException();
                        return true;
                    }
                    case 4: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // Boolean answer encoded as 1 or 0.
                        final boolean active = this.isTaskActive(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(active ? 1 : 0);
                        return true;
                    }
                    case 3: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // Blocking call with no result.
                        this.resumeTask(data.readInt());
                        reply.writeNoException();
                        return true;
                    }
                    case 2: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // Blocking call with no result.
                        this.pauseTask(data.readInt());
                        reply.writeNoException();
                        return true;
                    }
                    case 1: {
                        data.enforceInterface(StringDecoder.decode(""));
                        // The callback binder is converted through
                        // DownloadCallback.Stub.asInterface before registration; a null binder is
                        // passed on as whatever that conversion returns.
                        this.registerCallback(DownloadCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    }
                }
            } else {
                // Answers the descriptor query by writing the descriptor string, with no exception
                // header before it.
                reply.writeString(StringDecoder.decode(""));
                return true;
            }
        }

        /**
         * Client side, used when the service binder belongs to another process. Each method packs
         * its arguments into a Parcel, calls transact on the held binder with the method's code,
         * and unpacks the reply. Every method blocks until the reply arrives except
         * showNotification and setEnabled, which are one-way.
         */
        static class Proxy2 implements IDownloadService {

            /**
             * The binder every call is sent through. asBinder returns it too, so the proxy can be
             * passed on as a binder.
             */
            private IBinder remote;

            Proxy2(final IBinder remote) {
                super();
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean hasTask(final int id) throws RemoteException {
                // Both parcels come from Parcel's pool and are handed back in finally, so they are
                // recycled even when transact or readException throws.
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    // The interface token always goes first, because the Stub's enforceInterface
                    // reads it before anything else.
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    // Flag 0 makes this a two-way call: transact returns only after the Stub has
                    // filled reply.
                    this.remote.transact(35, data, reply, 0);
                    // readException must come before the result. It consumes the header written by
                    // writeNoException, or rethrows an exception that the serving side recorded
                    // there.
                    reply.readException();
                    // Any nonzero int counts as true: a reply of 1 gives true and 0 leaves result
                    // false.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    // Returning inside try still runs the finally block, so the result is read out
                    // before the reply parcel is recycled.
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public ITaskService getTaskService(final int id) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    this.remote.transact(47, data, reply, 0);
                    reply.readException();
                    // The reply binder is converted through ITaskService.Stub.asInterface, so the
                    // caller gets an ITaskService rather than a raw binder. It is read before
                    // finally recycles the reply.
                    return ITaskService.Stub.asInterface(reply.readStrongBinder());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public IRemoteDownloader getRemoteDownloader(final int id) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    this.remote.transact(46, data, reply, 0);
                    reply.readException();
                    // Same conversion pattern, through IRemoteDownloader.Stub.asInterface.
                    return IRemoteDownloader.Stub.asInterface(reply.readStrongBinder());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public IRemoteUriResolver getUriResolver(final int id) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    this.remote.transact(49, data, reply, 0);
                    reply.readException();
                    // Same conversion pattern, through IRemoteUriResolver.Stub.asInterface.
                    return IRemoteUriResolver.Stub.asInterface(reply.readStrongBinder());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public List<c> searchTaskInfos(final String key) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeString(key);
                    this.remote.transact(27, data, reply, 0);
                    reply.readException();
                    // createTypedArrayList rebuilds each element with c.CREATOR and returns null
                    // when the Stub wrote a null list.
                    return reply.createTypedArrayList(c.CREATOR);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void restartTask(final int id) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    this.remote.transact(5, data, reply, 0);
                    // There is no result, but readException is still needed so that a failure on
                    // the serving side is rethrown here.
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void clearAllTasks() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    // Nothing but the token is written for this code.
                    this.remote.transact(41, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getTaskStatus(final int id) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    this.remote.transact(9, data, reply, 0);
                    reply.readException();
                    // The int in the reply is returned unchanged.
                    return reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int getTaskFlags(final int id) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    this.remote.transact(32, data, reply, 0);
                    reply.readException();
                    // Same single-int reply as getTaskStatus, under code 32.
                    return reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void resumeTask(final int id) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addTaskSegments(final int id, final List<b> segments) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    // writeTypedList writes the count and then each element; a null list is
                    // written as -1.
                    data.writeTypedList(segments);
                    this.remote.transact(43, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeTaskService(final int id, final int index, final IDownloadTaskService downloadTaskService, final int type, final boolean flag) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    data.writeInt(index);
                    IBinder asBinder;
                    // A null service is sent as a null binder instead of calling asBinder on null.
                    if (downloadTaskService != null) {
                        asBinder = downloadTaskService.asBinder();
                    } else {
                        asBinder = null;
                    }
                    data.writeStrongBinder(asBinder);
                    data.writeInt(type);
                    int flagValue;
                    // The boolean is sent as 1 for true and 0 for false, and the Stub decodes it
                    // by comparing with 0.
                    if (flag) {
                        flagValue = 1;
                    } else {
                        flagValue = 0;
                    }
                    data.writeInt(flagValue);
                    // Code 22 shares its layout with code 21 in addTaskService; only the code
                    // tells the Stub which method to call.
                    this.remote.transact(22, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public c findTaskInfo(final String first, final String second) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    // The strings are written in parameter order, and the Stub reads them back in
                    // the same order.
                    data.writeString(first);
                    data.writeString(second);
                    this.remote.transact(14, data, reply, 0);
                    reply.readException();
                    c downloadInfo;
                    // A marker of 0 means the Stub sent null and no body follows. Otherwise
                    // c.CREATOR reads the body.
                    if (reply.readInt() != 0) {
                        downloadInfo = c.CREATOR.createFromParcel(reply);
                    } else {
                        downloadInfo = null;
                    }
                    return downloadInfo;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean updateTaskInfo(final c downloadInfo) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                // result starts true and is cleared only by a 0 reply. That gives the same mapping
                // as the other boolean methods: 0 is false and anything else is true.
                boolean result = true;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    // A null argument is sent as marker 0 alone. Otherwise marker 1 is followed by
                    // the body, written with flags 0 because this is an argument rather than a
                    // return value.
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }
                    this.remote.transact(34, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() == 0) {
                        result = false;
                    }
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean isServiceReady() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    // Only the token is sent, and the int reply is decoded as true when nonzero.
                    this.remote.transact(26, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public List<c> queryTaskInfos(final String key) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeString(key);
                    this.remote.transact(16, data, reply, 0);
                    reply.readException();
                    // The list is read with c.CREATOR, and a null list from the Stub stays null.
                    return reply.createTypedArrayList(c.CREATOR);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelTask(final int id, final boolean flag) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    // flagValue defaults to 0 and becomes 1 only when flag is true.
                    int flagValue = 0;
                    // The id goes before the flag, matching the Stub's read order for code 31.
                    data.writeInt(id);
                    if (flag) {
                        flagValue = 1;
                    }
                    data.writeInt(flagValue);
                    this.remote.transact(31, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public long getTaskBytes(final int id) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    this.remote.transact(8, data, reply, 0);
                    reply.readException();
                    // readLong pairs with the Stub's writeLong for code 8; reading an int instead
                    // would return the wrong value.
                    return reply.readLong();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public List<b> getTaskSegments(final int id) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    this.remote.transact(12, data, reply, 0);
                    reply.readException();
                    // Elements are rebuilt with b.CREATOR, and null from the Stub stays null.
                    return reply.createTypedArrayList(b.CREATOR);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int findTaskId(final String first, final String second) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeString(first);
                    data.writeString(second);
                    this.remote.transact(13, data, reply, 0);
                    reply.readException();
                    // The int the Stub wrote for code 13 is returned as is.
                    return reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public List<c> findTaskInfos(final String key) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeString(key);
                    this.remote.transact(15, data, reply, 0);
                    reply.readException();
                    // Same list decoding as searchTaskInfos, under code 15.
                    return reply.createTypedArrayList(c.CREATOR);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void pauseAllTasks() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    // Only the token is sent for code 7.
                    this.remote.transact(7, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pauseTask(final int id) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setTaskValue(final int id, final int value) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    // The value is written after the id, matching the Stub's two readInt calls.
                    data.writeInt(value);
                    this.remote.transact(45, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateSegmentIndex(final int id, final int index, final int subIndex, final int value) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    data.writeInt(index);
                    data.writeInt(subIndex);
                    // Four ints in the order id, index, subIndex, value. Keep this in step with
                    // the Stub's case 39.
                    data.writeInt(value);
                    this.remote.transact(39, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateSubSegmentBytes(final int id, final int index, final int subIndex, final long bytes) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    data.writeInt(index);
                    data.writeInt(subIndex);
                    // The long goes last, where the Stub reads it with readLong.
                    data.writeLong(bytes);
                    this.remote.transact(38, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addTaskService(final int id, final int index, final IDownloadTaskService downloadTaskService, final int type, final boolean flag) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    data.writeInt(index);
                    IBinder asBinder;
                    // Same null guard as removeTaskService: a missing service becomes a null
                    // binder.
                    if (downloadTaskService != null) {
                        asBinder = downloadTaskService.asBinder();
                    } else {
                        asBinder = null;
                    }
                    data.writeStrongBinder(asBinder);
                    data.writeInt(type);
                    int flagValue;
                    // The boolean is encoded as 1 or 0, the last value in the parcel.
                    if (flag) {
                        flagValue = 1;
                    } else {
                        flagValue = 0;
                    }
                    data.writeInt(flagValue);
                    this.remote.transact(21, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateSegmentBytes(final int id, final int index, final long bytes) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    data.writeInt(index);
                    // The long follows the two ints, matching the Stub's case 37.
                    data.writeLong(bytes);
                    this.remote.transact(37, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void showNotification(final int id, final Notification notification) throws RemoteException {
                // Only a data parcel is obtained, because a one-way call gets no reply to read or
                // recycle.
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    // A null notification is sent as marker 0 alone. Otherwise marker 1 is
                    // followed by the notification's own writeToParcel output.
                    if (notification != null) {
                        data.writeInt(1);
                        notification.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }
                    // one-way transaction without reply
                    this.remote.transact(24, data, null, 1);
                }
                finally {
                    data.recycle();
                }
            }

            @Override
            public void setRemoteDownloader(final int id, final IRemoteDownloader remoteDownloader) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    IBinder asBinder;
                    // A null downloader is written as a null binder instead of calling asBinder on
                    // null.
                    if (remoteDownloader != null) {
                        asBinder = remoteDownloader.asBinder();
                    } else {
                        asBinder = null;
                    }
                    data.writeStrongBinder(asBinder);
                    this.remote.transact(48, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setTaskSegments(final int id, final List<b> segments) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    // Same wire form as addTaskSegments, but under code 42.
                    data.writeTypedList(segments);
                    this.remote.transact(42, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setEnabled(final boolean enabled) throws RemoteException {
                final Parcel data = Parcel.obtain();
                // As with showNotification, a one-way call has no reply parcel, and failures on
                // the serving side are not reported back.
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    // enabledValue starts at 1 and drops to 0 only when enabled is false.
                    int enabledValue = 1;
                    if (!enabled) {
                        enabledValue = 0;
                    }
                    data.writeInt(enabledValue);
                    // one-way transaction without reply
                    this.remote.transact(25, data, null, 1);
                }
                finally {
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(final DownloadCallback downloadCallback) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    IBinder asBinder;
                    // The callback crosses as a binder. A null callback is sent as a null binder.
                    if (downloadCallback != null) {
                        asBinder = downloadCallback.asBinder();
                    } else {
                        asBinder = null;
                    }
                    data.writeStrongBinder(asBinder);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateSegment(final b downloadSegment) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    // Marker 1 and the body, or marker 0 alone for null. The Stub then leaves
                    // downloadSegment null.
                    if (downloadSegment != null) {
                        data.writeInt(1);
                        downloadSegment.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }
                    this.remote.transact(33, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setKeys(final List<String> keys) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    // writeStringList writes the count and each string, or -1 for a null list.
                    data.writeStringList(keys);
                    this.remote.transact(18, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setRangeSetter(final IRemoteRangeSetter remoteRangeSetter) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    IBinder asBinder;
                    // A null setter is sent as a null binder.
                    if (remoteRangeSetter != null) {
                        asBinder = remoteRangeSetter.asBinder();
                    } else {
                        asBinder = null;
                    }
                    data.writeStrongBinder(asBinder);
                    this.remote.transact(44, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean saveTaskInfo(final c downloadInfo) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                // result starts true and is cleared only on a 0 reply, the same scheme as
                // updateTaskInfo.
                boolean result = true;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    // The argument goes with a presence marker so that null can be sent, and the
                    // Stub's case 23 reads the marker first.
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }
                    this.remote.transact(23, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() == 0) {
                        result = false;
                    }
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean canResumeTask(final int id) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    this.remote.transact(28, data, reply, 0);
                    reply.readException();
                    // Nonzero means true, matching the 1 or 0 the Stub writes for code 28.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void retryTask(final int id) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    this.remote.transact(29, data, reply, 0);
                    // No result, but readException still rethrows a failure reported by the Stub.
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isServiceIdle() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    this.remote.transact(30, data, reply, 0);
                    reply.readException();
                    // Only the token went out; the reply int decodes to true when nonzero.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isTaskActive(final int id) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    // Nonzero means true, matching the Stub's 1 or 0 for code 4.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public List<c> listTaskInfos(final String key) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeString(key);
                    this.remote.transact(17, data, reply, 0);
                    reply.readException();
                    // Same list decoding as the other string-keyed queries, here under code 17.
                    return reply.createTypedArrayList(c.CREATOR);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isTaskComplete(final int id) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    this.remote.transact(40, data, reply, 0);
                    reply.readException();
                    // Nonzero means true, matching the Stub's 1 or 0 for code 40.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isTaskRunning(final int id) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    this.remote.transact(10, data, reply, 0);
                    reply.readException();
                    // Nonzero means true, matching the Stub's 1 or 0 for code 10.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void stopTask(final int id) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    this.remote.transact(19, data, reply, 0);
                    // No result is read, but readException still has to run.
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void clearTask(final int id) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    this.remote.transact(20, data, reply, 0);
                    // No result is read, but readException still has to run.
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void removeTask(final int id) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    this.remote.transact(6, data, reply, 0);
                    // No result is read, but readException still has to run.
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void resetTask(final int id) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    this.remote.transact(36, data, reply, 0);
                    // No result is read, but readException still has to run.
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public c getTaskInfo(final int id) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeInt(id);
                    this.remote.transact(11, data, reply, 0);
                    reply.readException();
                    c downloadInfo;
                    // Marker 0 means the Stub's getTaskInfo returned null and no body follows.
                    // Otherwise c.CREATOR rebuilds the value from the reply.
                    if (reply.readInt() != 0) {
                        downloadInfo = c.CREATOR.createFromParcel(reply);
                    } else {
                        downloadInfo = null;
                    }
                    return downloadInfo;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
