/*
 * Builds a read-only text summary of a course import from the shared query state each time the
 * page is activated. There are three sections: the courses to import, those already present, and
 * those that appear twice in the export. Within each section, course lines are grouped under a
 * category header, written whenever the category differs from the previous course's. Each course
 * line lists its lecturers' display names from the state's cache. createPanel returns the scroll
 * pane built by the last onActivate, so it is null until that has run.
 */
package app.survey;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Uebersicht der zu importierenden Veranstaltungen.
 */
final class ImportPreviewPage extends TabPanel {
    private JScrollPane scrollPane;

    ImportPreviewPage() {
    }

    @Override
    public final void onActivate() {
        // settings is cast to QueryState throughout; items, filters and selected hold the import,
        // existing and duplicate lists.
        StringBuffer sb = new StringBuffer();
        sb.append("* Folgende ");
        sb.append(((QueryState) settings).items.size());
        sb.append(" Veranstaltungen werden importiert:\n\n");
        // cat holds the last category written, so consecutive courses of one category share a
        // header; it is reset to null for each section, so every section starts with a header.
        String cat = null;
        for (int i = 0; i < ((QueryState) settings).items.size(); i++) {
            Lecture course = (Lecture) ((QueryState) settings).items.elementAt(i);
            cat = appendCategory(course, cat, sb);
            appendCourseLine(sb, course, (QueryState) settings);

        }
        // The existing and duplicate sections appear only when their lists have entries, while the
        // import section is always written, even when there are zero courses.
        if (!((QueryState) settings).filters.isEmpty()) {
            sb.append("\n\n");
            sb.append("* Bereits vorhanden sind ");
            sb.append(((QueryState) settings).filters.size());
            sb.append(" Veranstaltungen:\n\n");
            cat = null;
            for (int i = 0; i < ((QueryState) settings).filters.size(); i++) {
                Lecture course = (Lecture) ((QueryState) settings).filters.get(i);
                cat = appendCategory(course, cat, sb);
                appendCourseLine(sb, course, (QueryState) settings);

            }
        }

        if (!((QueryState) settings).selected.isEmpty()) {
            sb.append("\n\n");
            sb.append("* Doppelt im Export (nur die erste wird importiert) sind ");
            sb.append(((QueryState) settings).selected.size());
            sb.append(" Veranstaltungen:\n\n");
            cat = null;
            for (int i = 0; i < ((QueryState) settings).selected.size(); i++) {
                Lecture course = (Lecture) ((QueryState) settings).selected.get(i);
                cat = appendCategory(course, cat, sb);
                appendCourseLine(sb, course, (QueryState) settings);
            }
        }

        // A new text area and scroll pane are created on every activation and replace the previous
        // ones.
        JTextArea area = UiFactory.createUndoableTextArea(null);
        area.setLineWrap(false);
        area.setEditable(false);
        scrollPane = UiFactory.createScrollPane(area, 20, 30);

        area.setText(sb.toString());
    }

    /**
     * course.categoryName must not be null. A null cat always produces a header.
     */
    private static String appendCategory(Lecture course, String cat, StringBuffer sb) {
        // Only the previous category is compared: categories A, A, B give two headers, while A, B,
        // A give three.
        if (!course.categoryName.equals(cat)) {
            sb.append("Kategorie: ");
            sb.append(course.categoryName);
            sb.append("\n");
            cat = course.categoryName;
        }
        return cat;
    }

    private static void appendCourseLine(StringBuffer sb, Lecture course, QueryState active) {
        sb.append("  ");
        sb.append(course.title);
        Vector indexes = course.lecturerIds;
        // Courses with no lecturers get no parentheses. Otherwise the first name has no separator
        // and later names a leading comma, so two lecturers give " (first, second)". Each id must
        // map to a CourseRecord in the cache.
        if (!indexes.isEmpty()) {
            sb.append(" (");
            sb.append(((CourseRecord) active.cache.get(indexes.get(0))).getDisplayName());
            for (int k = 1; k < indexes.size(); k++) {
                sb.append(", ");
                sb.append(((CourseRecord) active.cache.get(indexes
                        .get(k))).getDisplayName());
            }
            sb.append(")");
        }
        sb.append("\n");
    }

    @Override
    public final String getName() {
        return "Diese Veranstaltungen werden importiert:";
    }

    @Override
    public final String getTitle() {
        return null;
    }

    @Override
    public final Component createPanel() {
        return scrollPane;
    }

    @Override
    public final ProgressTask getTask() {
        return null;
    }
}
