/* Plain stand-in of the host platform: file helpers. */
package kd.ebg.receipt.common.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileCommonUtils {
    public static File getFileByPath(String path) {
        return new File(path);
    }

    public static void moveFile(File file, String dir, String name) throws IOException {
        Files.move(file.toPath(), new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
