/*
 * Writes a JTable to a file as delimited text: first a header line of column names, then one line
 * per row with values joined by the separator. Callers set the table and file, and optionally the
 * separator and quote character, before execute runs. Cell values are quoted only when needed.
 * replacedDelimiters counts the quoted values whose inner quotes were doubled, and it is reset at
 * the start of each run.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JTable;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

/**
 * task that exports a jtable into a CSV format.
 */
public class TableCsvExport extends ProgressTask {
    private static final Logger log = Logger.getLogger(TableCsvExport.class);

    private File file;
    /**
     * Default quote character and separator. Each setter stores a single char as a one-character
     * string.
     */
    private String quoteChar = "\"";
    private String separator = ";";
    private JTable table;
    private int progress;
    /** Values in which the quote character was doubled during the last run. */
    private int replacedDelimiters;

    @Override
    @SneakyThrows
    public final void execute() {
        PrintWriter pw;
        try {
            // FileWriter writes with the platform default encoding. On failure the IOException is
            // logged and rethrown as an EvaluationException, before any counter is reset.
            pw = new PrintWriter(new FileWriter(file));
        } catch (IOException e) {
            log.error("writing table csv", e);
            throw new EvaluationException("Konnte Datei nicht schreiben.", e);
        }

        try {
        // Reset at the start of each run, so the counters describe only this run.
        progress = 0;
        replacedDelimiters = 0;
        StringBuffer line = new StringBuffer();
        // Column names are written as they are, without the quoting applied to cell values.
        for (int i = 0; i < table.getColumnCount(); i++) {
            if (i > 0) {
                line.append(separator);
            }
            line.append(table.getColumnName(i));
        }
        pw.println(line.toString());

        for (int row = 0; row < table.getRowCount(); row++) {
            line = new StringBuffer();
            for (int col = 0; col < table.getColumnCount(); col++) {
                if (col > 0) {
                    line.append(separator);
                }
                Object value = table.getValueAt(row, col);
                // A null cell becomes an empty field.
                String s = value != null ? value.toString() : "";
                // Only values containing the quote, the separator or a line break are quoted; inner quotes are
                // doubled, so a"b becomes "a""b".
                if (parse(s)) {
                    // Counted only when a quote is present. a;b is quoted as "a;b", but the count
                    // stays unchanged.
                    if (s.contains(quoteChar)) {
                        replacedDelimiters++;
                    }
                    s = quoteChar + Stuff.replace(s, quoteChar, String.valueOf(quoteChar + "" + quoteChar)) + quoteChar;
                }
                line.append(s);
            }
            pw.println(line.toString());
        }
        } finally {
            // The writer is closed on every exit, including when reading the table throws.
            pw.close();
        }
    }

    private boolean parse(final String s) {
        // Tests the raw value. Both \n and \r count, so a line break of either style inside a cell
        // stays within one quoted field.
        return s.contains(quoteChar) || s.contains(separator) || s.contains("\n") || s.contains("\r");
    }

    @Override
    public final int getPriority() {
        return 1;
    }

    @Override
    public final String getActionName() {
        return "Tabelle exportieren";
    }

    public final boolean isCancellable() {
        return false;
    }

    public final int getMaxProgress() {
        return 0;
    }

    public final void setQuoteChar(final char quoteChar_) {
        quoteChar = String.valueOf(quoteChar_);
    }

    public final void setSeparator(final char s) {
        separator = String.valueOf(s);
    }

    public final void setTable(final JTable table_) {
        table = table_;
    }

    public final void setFile(File file_) {
        file = file_;
    }

    public final boolean hasReplacedDelimiters() {
        // True after a run that doubled quotes in at least one value.
        return replacedDelimiters > 0;
    }

    public final int countReplacedDelimiters() {
        return replacedDelimiters;
    }
}
