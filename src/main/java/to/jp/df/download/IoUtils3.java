package to.jp.df.download;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class IoUtils3 {


    public static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException e) {
        }
    }

    public static void setPermissions(String path, int mode) {
        ReflectUtils.invokeStaticByName(StringDecoder.decode(""), path, mode, -1, -1);
    }

    public static void closeZip(ZipFile zipFile) {
        if (zipFile == null)
            return;
        try {
            zipFile.close();
        } catch (IOException e) {
        }
    }

    public static boolean mkdirs2(String path)
    {
        return new File(path).mkdirs();
    }
}
