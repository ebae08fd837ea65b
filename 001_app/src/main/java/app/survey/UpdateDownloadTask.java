package app.survey;

import de.talvano.zensus.Initializer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import lombok.SneakyThrows;

/**
 * Loads an update archive, either as the given number of bytes from the central server's stream
 * or from a URL of the update server. The archive is saved in the working directory and its path
 * kept in the preference "update.filename".
 */
public final class UpdateDownloadTask extends ProgressTask {

    private InputStream source;

    private int size;

    private String url;

    private byte[] data;

    /**
     * Reads size bytes from the stream; the stream stays open.
     */
    public UpdateDownloadTask(InputStream source, int size) {
        this.source = source;
        this.size = size;
    }

    /**
     * Reads the archive at the URL.
     */
    public UpdateDownloadTask(String url) {
        this.url = url;
    }

    @Override
    @SneakyThrows
    public final void execute() {
        String name;
        InputStream in;
        int total;
        if (url != null) {
            URLConnection connection = new URL(url).openConnection();
            total = connection.getContentLength();
            in = connection.getInputStream();
            name = url.substring(url.lastIndexOf('/') + 1);
        } else {
            total = size;
            in = source;
            name = "update.zip";
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(total, 1024));
        byte[] chunk = new byte[8192];
        try {
            while (url != null || buffer.size() < size) {
                int wanted = url != null ? chunk.length : Math.min(chunk.length, size - buffer.size());
                int read = in.read(chunk, 0, wanted);
                if (read < 0) {
                    if (url == null) {
                        throw new IOException("update stream ended after " + buffer.size() + " of " + size + " bytes");
                    }
                    break;
                }
                buffer.write(chunk, 0, read);
                checkAborted();
                if (total > 0) {
                    reportProgress(buffer.size(), total, getActionName(), name);
                }
            }
        } finally {
            // The central server's stream belongs to its connection and stays open.
            if (url != null) {
                in.close();
            }
        }
        data = buffer.toByteArray();
        File dir = Initializer.getWorkingDir() != null ? Initializer.getWorkingDir() : new File(System.getProperty("user.dir"));
        File file = new File(dir, name);
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        AppPreferences.setProperty("update.filename", file.getAbsolutePath());
    }

    /**
     * The bytes loaded by the last run.
     */
    public final byte[] getData() {
        return data;
    }

    public static String getUpdateReceivedMessage() {
        return Messages.getMessage("main.in.update.received");
    }

    @Override
    public final String getActionName() {
        return Messages.getMessage("checkupdatedia.ti.load.update");
    }

    @Override
    public final boolean isCancelable() {
        return true;
    }

    @Override
    public final int getPriority() {
        return 1;
    }
}
