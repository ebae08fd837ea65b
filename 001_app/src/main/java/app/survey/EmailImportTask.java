/*
 * Parses a text file into e-mail addresses and rejected lines, keeping both lists in the task
 * until releaseResult hands the addresses out as one comma-separated string. execute must run
 * before the getters or releaseResult have content, and the charset is changed with setEncoding
 * beforehand.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import lombok.SneakyThrows;

/**
 * Reads e-mail addresses from a text file, one or more a line, separated by commas or semicolons.
 * Lines that hold no valid address are kept as invalid lines.
 */
final class EmailImportTask extends ProgressTask {

    private File file;

    /**
     * Starts with the detected default; setEncoding takes effect only if called before execute.
     */
    private CharsetOption encoding = CharsetOption.detectDefault();

    private Vector addressList = new Vector();

    private Vector invalidLines = new Vector();

    EmailImportTask(File file) {
        this.file = file;
    }

    final void setEncoding(CharsetOption encoding) {
        this.encoding = encoding;
    }

    @Override
    @SneakyThrows
    public final void execute() {
        // Cleared first so running the task again does not add to an earlier result.
        addressList.clear();
        invalidLines.clear();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding.getCharset()));
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines are skipped, not counted as invalid.
                if (line.trim().isEmpty()) {
                    continue;
                }
                boolean valid = true;
                Vector found = new Vector();
                // Example: two valid addresses separated by ";;" give an empty middle part, which
                // is skipped, and both addresses are kept.
                for (String part : line.split("[,;]")) {
                    String address = part.trim();
                    if (address.isEmpty()) {
                        continue;
                    }
                    if (Stuff.isValidEmail(address)) {
                        found.add(address);
                    } else {
                        // One bad part marks the whole line; its valid addresses are then dropped
                        // below.
                        valid = false;
                    }
                }
                // A line of separators only finds nothing and is also reported as invalid.
                if (valid && !found.isEmpty()) {
                    addressList.addAll(found);
                } else {
                    invalidLines.add(line);
                }
            }
        } catch (IOException e) {
            // Wrapped so the caller gets a message naming the file, with the IOException kept as
            // cause.
            throw new ControlledFailureException("Die Datei " + file.getName() + " konnte nicht gelesen werden.", e);
        } finally {
            if (reader != null) {
                try {
                    // A close failure is ignored so it cannot replace an exception already thrown
                    // from the try block.
                    reader.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }

    final Vector getAddressList() {
        // Returns the live vector, which a later execute clears.
        return addressList;
    }

    final Vector getInvalidLines() {
        return invalidLines;
    }

    /**
     * The read addresses, comma separated, as a recipient field takes them; the task forgets them.
     */
    final String releaseResult() {
        StringBuilder result = new StringBuilder();
        for (Object address : addressList) {
            // Example: addresses A and B give "A, B"; no addresses give an empty string.
            if (result.length() > 0) {
                result.append(", ");
            }
            result.append(address);
        }
        // New vectors rather than clear, so vectors handed out earlier by the getters keep their
        // contents.
        addressList = new Vector();
        invalidLines = new Vector();
        return result.toString();
    }

    @Override
    public final String getActionName() {
        return "E-Mail-Adressen importieren";
    }

    @Override
    public final int getPriority() {
        return 1;
    }
}
