/*
 * Thread that copies an input stream into the StringWriter output until end of stream. An
 * IOException ends the copy quietly and keeps what was already read.
 */
package app.survey;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

final class StreamCollector extends Thread {
    private InputStream input;
    StringWriter output;

    StreamCollector(InputStream input2) {
        this.input = input2;
        this.output = new StringWriter();
    }

    @Override
    public final void run() {
        while (true) {
            try {
                int c = this.input.read();
                if (c == -1) {
                    return;
                }
                // Each byte becomes one char, with no charset decoding.
                this.output.write(c);
            } catch (IOException e) {
                return;
            }
        }
    }
}
