package to.jp.df.download;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/** Small file helpers of the monitors: first line of a file, write a text, delete a file. */
final class FileUtil2 {
    private FileUtil2() {
    }

    static String readFirstLine(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }

    static boolean writeText(String path, String text) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }
}
