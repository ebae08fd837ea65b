/*
 * Public holder of four collections for a report's entries, rows, labels and notes; all start
 * empty, so none is null.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class ReportParts {
    public ArrayList entries;
    public Vector rows;
    public List labels;
    public Vector notes;

    public ReportParts() {
        this.entries = new ArrayList();
        this.rows = new Vector();
        this.labels = new Vector();
        this.notes = new Vector();
    }
}
