/*
 * Reads the whole file at path into memory in 8 KB chunks and returns it as Base64 text through
 * Base64Codec. A missing file throws from the FileInputStream constructor, and an empty file gives
 * the encoding of zero bytes.
 */
package app.survey;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base64 text of a file, as the questionnaire XML embeds images.
 */
final class FileEncoder {

    private FileEncoder() {
    }

    static String encodeFile(String path) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(path);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            // Runs in finally, so the stream is closed even when a read throws.
            in.close();
        }
        return Base64Codec.encode(bytes.toByteArray());
    }
}
