/*
 * Resolves one device identifier string by trying three sources in turn: a system setting, this
 * app's private shared preferences and the first line of a file at a fixed path. Each reader
 * returns null when its source yields nothing, and getIdentifier moves on only on null, so an
 * empty but non-null value ends the search. The class is a lazily built singleton reached through
 * getInstance and keeps no state between calls.
 */
package com.sigmob.devicehelper.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.sigmob.logger.SigmobLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import to.jp.df.download.StringDecoder;

public class IdentifierProvider {

    private IdentifierProvider() {

    }

    private String readSystemSettingId(Context context) {

        return Settings.System.getString(context.getContentResolver(), StringDecoder.decode(""));
    }

    private String readPrefsId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + StringDecoder.decode(""), Context.MODE_PRIVATE);
        String id = prefs.getString(StringDecoder.decode(""), StringDecoder.decode(""));
        // A stored value equal to the decoded default is treated as absent, so a key that was
        // never written gives null instead of the default and the caller falls through to the
        // file.
        if (id.equals(StringDecoder.decode(""))) {
            return null;
        } else {
            return id;
        }
    }

    private String readFileId(Context context) {
        String imeiFilePath = StringDecoder.decode("");
        String imeiValue = null;
        try {
            File f = new File(imeiFilePath);

            if (f.isDirectory() || !f.isFile()) {
                SigmobLog.e(StringDecoder.decode(""));
                return null;
            }

            InputStream is = new FileInputStream(f);
            InputStreamReader fileR = new InputStreamReader(is);

            BufferedReader reader = new BufferedReader(fileR);

            // Only the first line is kept; an empty file gives null from readLine, and any I/O
            // error leaves the value null after logging.
            imeiValue = reader.readLine();

            is.close();
        } catch (Exception e) {
            SigmobLog.e(e.getMessage());
        }


        return imeiValue;
    }


    // Tries the system setting first, then shared preferences, then the file.
    public String getIdentifier(Context context) {

        String id = readSystemSettingId(context);

        if (id != null) {
            return id;
        }

        id = readPrefsId(context);

        if (id != null) {
            return id;
        }

        id = readFileId(context);

        return id;
    }

    static class Holder {
        private static final IdentifierProvider INSTANCE = new IdentifierProvider();

        private Holder() {
        }
    }

    public static IdentifierProvider getInstance() {

        return Holder.INSTANCE;
    }

}
