/*
 * Builds the preview text each time the page is shown. The wizard's ReportData supplies the chosen
 * courses in columns, the label used for the lookup, and a map of lecturer records in values.
 * onActivate sorts each course into imported or present by asking Evaluation for a course with
 * that label and Stud.IP id, then writes both groups through appendCourses. The text goes into a
 * new read-only area whose scroll pane createPanel then returns.
 */
package app.survey;

import java.awt.Component;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Last page of the Stud.IP import: lists the chosen courses by category with their lecturers,
 * and apart from them those that the semester already holds and that are not imported again.
 */
final class ImportPreviewPanel extends TabPanel {
    private JScrollPane scrollPane;

    @Override
    public final void onActivate() {
        ReportData data = (ReportData) settings;
        // With no course list the page still shows the import heading, with a count of 0.
        Vector courses = data.columns != null ? data.columns : new Vector();
        Vector present = new Vector();
        Vector imported = new Vector();
        for (int i = 0; i < courses.size(); i++) {
            CourseInfo course = (CourseInfo) courses.elementAt(i);
            if (Evaluation.findBySemId(data.label, course.studIpId) != null) {
                present.add(course);
            } else {
                imported.add(course);
            }
        }
        StringBuffer sb = new StringBuffer();
        // The import heading is written even when nothing is imported; the second block appears
        // only if some course already exists.
        sb.append("* Folgende ").append(imported.size()).append(" Veranstaltungen werden importiert:\n\n");
        appendCourses(sb, imported, data.values);
        if (!present.isEmpty()) {
            sb.append("\n\n* Bereits vorhanden sind ").append(present.size()).append(" Veranstaltungen:\n\n");
            appendCourses(sb, present, data.values);
        }
        JTextArea area = UiFactory.createUndoableTextArea(null);
        area.setLineWrap(false);
        area.setEditable(false);
        // A new area and scroll pane are made on every activation, so createPanel hands out the
        // one built for the latest selection.
        scrollPane = UiFactory.createScrollPane(area, 20, 30);
        area.setText(sb.toString());
    }

    /**
     * A category header is written whenever the category changes; each course line names its
     * lecturers in brackets.
     */
    private static void appendCourses(StringBuffer sb, Vector courses, HashMap lecturers) {
        String cat = null;
        for (int i = 0; i < courses.size(); i++) {
            CourseInfo course = (CourseInfo) courses.elementAt(i);
            // Courses are written in list order, so a category that comes back after another one
            // gets a second header. A null category counts as empty, and because cat starts as
            // null the first course always gets a header.
            String category = course.category == null ? "" : course.category;
            if (!category.equals(cat)) {
                sb.append("Kategorie: ").append(category).append("\n");
                cat = category;
            }
            sb.append("  ").append(course.title);
            Vector keys = course.lecturerKeys;
            if (keys != null && !keys.isEmpty()) {
                sb.append(" (");
                for (int k = 0; k < keys.size(); k++) {
                    if (k > 0) {
                        sb.append(", ");
                    }
                    // A key with no record, or no map at all, is shown as the key itself: keys a
                    // and b with only a known give the display name of a, then b.
                    Object record = lecturers != null ? lecturers.get(keys.get(k)) : null;
                    sb.append(record != null ? ((CourseRecord) record).getDisplayName() : String.valueOf(keys.get(k)));
                }
                sb.append(")");
            }
            sb.append("\n");
        }
    }

    @Override
    public final String getName() {
        return "Diese Veranstaltungen werden importiert:";
    }

    @Override
    public final String getTitle() {
        return null;
    }

    /**
     * Null until onActivate has run.
     */
    @Override
    public final Component createPanel() {
        return scrollPane;
    }

    @Override
    public final ProgressTask getTask() {
        return null;
    }
}
