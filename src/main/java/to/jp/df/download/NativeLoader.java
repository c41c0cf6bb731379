package to.jp.df.download;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLoader {
    private static List<String> loadedLibraries = new ArrayList();

    private static File getLibraryFile(Context context, String name) {
        String name2 = System.mapLibraryName(name);
        File libDir = getLibDir(context);
        if (libDir != null) {
            return new File(libDir, name2);
        }
        return null;
    }

    private static File getLibDir(Context context) {
        if (context == null || context.getFilesDir() == null) {
            return null;
        }
        File libDir = new File(context.getFilesDir(), StringDecoder.decode(""));
        if (!libDir.exists()) {
            IoUtils3.mkdirs2(libDir.getAbsolutePath());
        }
        return libDir;
    }

    /**
     * Copies the library for the device ABI out of the installed APK into {@code file}.
     * Returns null on success, otherwise an error message.
     */
    private static String extractLibrary(Context context, String name, File file) {
        ZipFile zipFile = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            zipFile = new ZipFile(new File(context.getApplicationInfo().sourceDir), 1);
            ZipEntry entry = zipFile.getEntry(StringDecoder.decode("") + Build.CPU_ABI + StringDecoder.decode("") + System.mapLibraryName(name));
            if (entry == null) {
                // fall back to the ABI name cut at its first '-'
                int indexOf = Build.CPU_ABI.indexOf('-');
                String entryName = new StringBuilder().append(StringDecoder.decode(""))
                        .append(Build.CPU_ABI.substring(0, indexOf <= 0 ? Build.CPU_ABI.length() : indexOf))
                        .append(StringDecoder.decode("")).append(System.mapLibraryName(name)).toString();
                entry = zipFile.getEntry(entryName);
                if (entry == null) {
                    return StringDecoder.decode("") + entryName;
                }
            }
            file.createNewFile();
            inputStream = zipFile.getInputStream(entry);
            fileOutputStream = new FileOutputStream(file);
            byte[] bArr = new byte[16384];
            while (true) {
                int read = inputStream.read(bArr);
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write(bArr, 0, read);
            }
            IoUtils3.setPermissions(file.getAbsolutePath(), 493);
            return null;
        } catch (Throwable th) {
            return th.getMessage();
        } finally {
            IoUtils3.closeQuietly(fileOutputStream);
            IoUtils3.closeQuietly(inputStream);
            IoUtils3.closeZip(zipFile);
        }
    }

    public static synchronized boolean loadLibrary(Context context, String name) {
        if (loadedLibraries.contains(name)) {
            return true;
        }
        boolean loaded = false;
        try {
            System.loadLibrary(name);
            loadedLibraries.add(name);
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            File libFile = getLibraryFile(context, name);
            if (libFile == null) {
                return false;
            }
            if (libFile.exists()) {
                libFile.delete();
            }
            if (extractLibrary(context, name, libFile) != null) {
                return false;
            }
            try {
                System.load(libFile.getAbsolutePath());
                loadedLibraries.add(name);
                loaded = true;
            } catch (Throwable th) {
                return false;
            }
        } catch (Throwable th2) {
            loaded = false;
        }
        return loaded;
    }
}
