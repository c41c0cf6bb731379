/*
 * Builds one JSON record describing a download and hands it to a JsonReporter. The record holds
 * the event name from the reporter, account details from DownloadMonitor, the error code argument,
 * many fields of the c record and, if present, the exception's code and message. Every key is
 * produced by StringDecoder. Building and handing off happen in report, and report catches every
 * Throwable, so reporting can never throw into the download path.
 */
package to.jp.df.download;

import android.text.TextUtils;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.info.c;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadStatsReporter {
    
    /**
     * 下载统计信息
     */
    public static void report(JsonReporter reporter, c info, BaseException exception, int errorCode) {
        // A null reporter ends the call silently, before any monitor or record fields are read.
        if (reporter == null) {
            return;
        }
        
        try {
            String eventName = reporter.getEventName();
            JSONObject json = buildStatsJson(eventName, info, exception, errorCode);
            if (json == null) {
                json = new JSONObject();
            }
            // A failure here, or in building the record, is swallowed by the catch below, so the
            // caller is never told that a report was lost.
            reporter.handleJson(json);
        } catch (Throwable t) {
        }
    }

    private static JSONObject buildStatsJson(String event, c info, 
                                              BaseException exception, int errorCode) {
        // The object is created first inside the try, so a JSONException in a later put still
        // returns the fields added before it.
        JSONObject json = null;
        try {
            json = new JSONObject();
            
            // 获取账户信息
            String accountId = "";
            String accountHash = "";
            String accountName = "";
            int accountType = 0;
            
            // With no monitor, the account fields keep their defaults: empty strings and type 0.
            DownloadMonitor monitor = DownloadRuntime.getMonitor();
            if (monitor != null) {
                accountId = monitor.getAccountId();
                
                // 计算 hash
                try {
                    // The hash is found only for all-digit ids. For example, "12345" parses to
                    // 12345, and 12345 % 100 gives "45". A digit string too long for a long throws
                    // when parsed; the catch below logs it and leaves the hash empty.
                    if (TextUtils.isDigitsOnly(accountId)) {
                        long userId = Long.valueOf(accountId);
                        accountHash = String.valueOf(userId % 100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                accountName = monitor.getAccountName();
                accountType = monitor.getAccountType();
            }
            
            // 事件名称
            json.put(StringDecoder.decode(""), event);
            
            // 账户信息
            json.put(StringDecoder.decode(""), accountName);
            json.put(StringDecoder.decode(""), accountId);
            json.put(StringDecoder.decode(""), accountHash);
            json.put(StringDecoder.decode(""), accountType);
            
            // 错误码
            json.put(StringDecoder.decode(""), errorCode);
            
            // With a null record, the task fields are skipped and the JSON holds only the account,
            // event, error-code and exception fields.
            if (info != null) {
                // 任务信息
                json.put(StringDecoder.decode(""), info.ffc());
                json.put(StringDecoder.decode(""), info.ffo());
                json.put(StringDecoder.decode(""), info.ffn());
                json.put(StringDecoder.decode(""), info.fan());
                json.put(StringDecoder.decode(""), info.fkc());
                json.put(StringDecoder.decode(""), info.fki());
                json.put(StringDecoder.decode(""), info.fks());
                // Boolean fields are written as 1 or 0 rather than JSON booleans.
                json.put(StringDecoder.decode(""), info.fem() ? 1 : 0);
                json.put(StringDecoder.decode(""), info.fkh() ? 1 : 0);
                json.put(StringDecoder.decode(""), info.fee() ? 1 : 0);
                json.put(StringDecoder.decode(""), info.fei());
                json.put(StringDecoder.decode(""), info.fgb());
                json.put(StringDecoder.decode(""), info.fkm() ? 1 : 0);
                json.put(StringDecoder.decode(""), info.fet());
                json.put(StringDecoder.decode(""), info.faf());
                json.put(StringDecoder.decode(""), info.fkl() ? 1 : 0);
                json.put(StringDecoder.decode(""), info.fel() ? 1 : 0);
                json.put(StringDecoder.decode(""), info.ffd() ? 1 : 0);
                // Enum-valued fields are written as their ordinal. Reordering the enum constants
                // changes the numbers reported.
                json.put(StringDecoder.decode(""), info.faa().ordinal());
                json.put(StringDecoder.decode(""), info.fed() ? 1 : 0);
                json.put(StringDecoder.decode(""), info.fko().ordinal());
                json.put(StringDecoder.decode(""), info.fag().ordinal());
                json.put(StringDecoder.decode(""), info.fkf() ? 1 : 0);
                // Null strings are written as empty strings so that the key is still present.
                json.put(StringDecoder.decode(""), info.ffk() != null ? info.ffk() : "");
                json.put(StringDecoder.decode(""), info.fec() != null ? info.fec() : "");
                json.put(StringDecoder.decode(""), info.fkg() ? 1 : 0);
                
                // The size of the collection from fad and the value of fef are written only when
                // fad is non-null.
                if (info.fad() != null) {
                    json.put(StringDecoder.decode(""), info.fad().size());
                    json.put(StringDecoder.decode(""), info.fef());
                }
                
                if (info.fej() != null) {
                    json.put(StringDecoder.decode(""), info.fej().toString());
                }
            }
            
            // Exception details are added only when an exception was passed in. The errorCode
            // argument is written either way.
            if (exception != null) {
                json.put(StringDecoder.decode(""), exception.getErrorCode());
                json.put(StringDecoder.decode(""), exception.getDetailMessage());
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
