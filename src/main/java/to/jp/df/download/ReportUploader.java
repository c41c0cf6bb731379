package to.jp.df.download;

import android.content.Context;

import com.daltedex.business.bbase;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONObject;

/** Keeps finished crash and ANR reports on disk (files/crash_reports), one file each; no crash server here. */
final class ReportUploader {
    private static final ReportUploader instance = new ReportUploader();

    private ReportUploader() {
    }

    static ReportUploader getInstance() {
        return instance;
    }

    void upload(JSONObject report) {
        Context context = bbase.ffc();
        if (context == null || report == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "crash_reports");
        FileUtils2.ensureDir(dir);
        try (FileWriter writer = new FileWriter(new File(dir, System.currentTimeMillis() + ".json"))) {
            writer.write(report.toString());
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }
}
