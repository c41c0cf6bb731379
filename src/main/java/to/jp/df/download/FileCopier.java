/*
 * Copies one file's bytes to another through a 4096-byte buffer, printing and swallowing every I/O
 * error instead of reporting it. copyFile silently does nothing when the source is missing and
 * closes both streams itself; copyStream leaves closing to its caller.
 */
package to.jp.df.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class FileCopier {
    static void copyFile(File src, File dst) {
        if (src.exists()) {

            if (!dst.exists()) {
                try {
                    dst.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileInputStream is = null;
            FileOutputStream os = null;

            try {
                is = new FileInputStream(src);
                // Opening the output truncates any existing destination, so after a successful
                // copy it holds exactly the source bytes.
                os = new FileOutputStream(dst);
                copyStream(is, os);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


    }

    static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        final int bufSize = 4096;
        byte[] buffer = new byte[bufSize];
        int read;
        // read returns -1 at end of stream, which ends the loop; a blocking stream returns at
        // least one byte for a non-empty buffer otherwise.
        while ((read = input.read(buffer)) > 0) {
            output.write(buffer, 0, read);
        }

        // Flushes but does not close, since the caller owns both streams.
        output.flush();
    }
}
