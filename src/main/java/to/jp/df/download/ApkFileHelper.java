/*
 * Finds a file for the device's CPU ABI inside an unpacked directory and renames it into a target
 * directory, and extracts the zip entries that sit under a decoded prefix directory.
 * moveDownloadedFile walks the list from getSupportedAbis, which holds one element, Build.CPU_ABI,
 * so one subdirectory is probed per call. extractZipTo creates the target directory and skips
 * entries by a decoded name fragment and by prefix. It checks each destination with isInsideDir
 * before creating a directory or writing bytes, and returns the names of the files it wrote.
 */
package to.jp.df.download;

import android.content.Context;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 按cpu abi查找文件并移动到目标目录，以及解压zip文件
 */
public class ApkFileHelper {
    /**
     * Returns the file now in targetFile, or null when no ABI subdirectory holds srcFileName. A
     * rename that fails throws instead of trying the next ABI.
     */
    public static File moveDownloadedFile(Context paramContext, File srcFile, String srcFileName, File targetFile) throws IOException {
        LogUtil.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));

        List<String> supportedAbis = getSupportedAbis(paramContext);
        File libFile = null;

        if (supportedAbis != null) {
            for (String abiName : supportedAbis) {
                LogUtil.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + abiName);

                // 检测对应abi目录下的文件是否存在
                StringBuilder libPathBuilder = new StringBuilder();
                libPathBuilder.append(StringDecoder.decode(""));
                libPathBuilder.append(File.separator);
                libPathBuilder.append(abiName);
                libPathBuilder.append(File.separator).append(srcFileName);

                String libPath = libPathBuilder.toString();
                // The candidate is srcFile/<decoded prefix>/<abi>/<srcFileName>. For abi arm64-v8a
                // and srcFileName libx.so it ends in arm64-v8a/libx.so and moves to
                // targetFile/libx.so under the same name.
                File abiFile = new File(srcFile, libPath);
                // 如果获取到的对应的abi目录下有文件，则不再继续检查其他abi目录
                if (abiFile.exists()) {
                    // 将文件移动到目标目录下
                    File newFile = new File(targetFile, srcFileName);
                    // File.renameTo reports failure by returning false rather than throwing, and
                    // may fail across file systems. The false result therefore becomes an
                    // IOException, and no copy is attempted.
                    if (!abiFile.renameTo(newFile)) {
                        throw new IOException(StringDecoder.decode(""));
                    }
                    LogUtil.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + abiFile.getAbsolutePath() + StringDecoder.decode("") + newFile.getAbsolutePath());
                    libFile = newFile;
                    break;
                }
            }
        } else {
            LogUtil.logWarning(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        if (libFile == null) {
            LogUtil.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + srcFileName + StringDecoder.decode(""));
        }

        LogUtil.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
        return libFile;
    }

    /**
     * Wraps Build.CPU_ABI in an immutable one-element list. moveDownloadedFile treats the list
     * order as preference order and stops at its first hit.
     */
    static List<String> getSupportedAbis(Context context) {
        List<String> abis = Collections.singletonList(Build.CPU_ABI);
        LogUtil.logDebug(StringDecoder.decode(""),
                StringDecoder.decode("") + abis);
        return abis;
    }

    /**
     * 把ZipFile内的文件 复制到 targetDir文件夹
     *
     * @param ZipFile
     * @param targetDir
     * @return 解压出的文件名
     * @throws IOException
     */
    public static Set<String> extractZipTo(File ZipFile, File targetDir) throws IOException {
        // A null or missing archive fails at once with an IOException, before the target directory
        // is touched.
        if (ZipFile == null || !ZipFile.exists()) {
            throw new IOException(StringDecoder.decode(""));
        }
        // Holds only the last path segment of each written file, so two entries with the same file
        // name in different directories add one element.
        Set<String> fileNames = new HashSet<>(4);

        FileUtils2.ensureDir(targetDir);
        LogUtil.logVerbose(StringDecoder.decode(""),
                StringDecoder.decode("") + targetDir.getAbsolutePath() + StringDecoder.decode("") + ZipFile.getName());

        InputStream inputStream = null;
        OutputStream outputStream = null;
        ZipFile zipFile = null;
        File targetEntryFile = null;
        try {
            zipFile = new ZipFile(ZipFile);

            // 取得Zip Enrties
            Enumeration<? extends ZipEntry> entries = zipFile.entries();

            // 依序一个个解压缩
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                if (entryName == null
                        || entryName.contains(StringDecoder.decode(""))) {
                    // 跳过名称为空或包含特定片段的条目
                    continue;
                }
                // Zip entry names use '/', and File.separator is '/' on Android, so this compares
                // like with like. Entries that pass keep their prefix, so output lands under
                // targetDir/<prefix>/ rather than directly in targetDir.
                if (!entryName.startsWith(StringDecoder.decode("") + File.separator)) {
                    // 不在指定前缀目录下的条目跳过
                    LogUtil.logVerbose(StringDecoder.decode(""),
                            StringDecoder.decode("") + entryName);
                    continue;
                }
                // 如果是目录，则创建对应目录后继续
                if (entry.isDirectory()) {
                    // 目标文件路径
                    File file = new File(targetDir, entryName);
                    // Canonical resolution catches names with '..': an entry like <prefix>/../../x
                    // resolves above targetDir and is skipped without an error.
                    if (!isInsideDir(targetDir, file)) {
                        continue;
                    }
                    LogUtil.logVerbose(StringDecoder.decode(""),
                            StringDecoder.decode("") + file.getAbsolutePath());
                    FileUtils2.ensureDir(file);
                    continue;
                }
                // 恢复文件至指定的目录
                targetEntryFile = new File(targetDir, entryName);
                if (!isInsideDir(targetDir, targetEntryFile)) {
                    continue;
                }
                LogUtil.logVerbose(StringDecoder.decode(""),
                        StringDecoder.decode("") + targetEntryFile.getAbsolutePath());
                FileUtils2.prepareFile(targetEntryFile);

                byte[] buffer = new byte[BUFFER_SIZE];
                int length = 0;
                // The descriptor is kept so the bytes can be synced to storage once the buffered
                // stream is flushed.
                FileOutputStream fos = new FileOutputStream(targetEntryFile);
                FileDescriptor fd = fos.getFD();
                outputStream = new BufferedOutputStream(fos);
                inputStream = new BufferedInputStream(zipFile.getInputStream(entry));
                while (-1 != (length = inputStream.read(buffer))) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
                // Flush must come first, because sync only covers bytes already handed to the
                // descriptor, not those still in the BufferedOutputStream buffer. A name is
                // recorded only after this point.
                fd.sync();
                // each entry's own streams; finally closes those of an entry that failed
                FileUtils2.closeQuietly(inputStream);
                FileUtils2.closeQuietly(outputStream);
                fileNames.add(targetEntryFile.getName());
            }
            return fileNames;
        } catch (IOException e) {
            LogUtil.logThrowable(StringDecoder.decode(""), e);
            throw new IOException(StringDecoder.decode(""), e);
        } finally {
            FileUtils2.closeQuietly(inputStream);
            FileUtils2.closeQuietly(outputStream);

            // Errors from closing the archive are swallowed so they cannot replace the returned
            // set or the exception already being thrown.
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException localIOException) {
            }
        }
    }

    /**
     * Both paths are canonical, so '..' and symbolic links are resolved before comparing. The
     * trailing separator stops sibling matches: with base /data/out, /data/out2/a is rejected
     * because it does not start with /data/out/. The base itself counts as inside.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }

    private static final int BUFFER_SIZE = 4096;
}
