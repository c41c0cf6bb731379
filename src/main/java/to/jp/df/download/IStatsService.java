package to.jp.df.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import anetwork.channel.statist.StatisticData;

import java.util.List;
import java.util.Map;

/** Binder view of an opened request: its status, headers, body stream and statistics; cancel() stops it. */
public interface IStatsService extends IInterface {

    String getStatusMessage() throws RemoteException;

    StatisticData getStatistic() throws RemoteException;

    StreamService getInputStream() throws RemoteException;

    int getStatusCode() throws RemoteException;

    Map<String, List<String>> getResponseHeaders() throws RemoteException;

    void cancel() throws RemoteException;

    abstract class RemoteStatsStub extends Binder implements IStatsService {
        private static final String DESCRIPTOR = IStatsService.class.getName();

        public RemoteStatsStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IStatsService asInterface(IBinder obj) {
            return obj == null ? null : (IStatsService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
