package app.survey;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Step of the Stud.IP import: the loaded courses are grouped by their category, and only the
 * groups that stay checked are imported.
 */
final class EventSelectionPage extends TabPanel {

    /** The categories, in the order the courses came. */
    ArrayList keys = new ArrayList();

    /** Category to Boolean: import it or not. */
    HashMap selected = new HashMap();

    /** Category to the ArrayList of its courses. */
    HashMap itemsByKey = new HashMap();

    private JPanel panel;

    private ImportTableModel tableModel;

    /** The full course list as loaded, before the categories were filtered. */
    private Vector loadedCourses;

    /** The filtered list handed on when this step was last left. */
    private Vector chosenCourses;

    EventSelectionPage() {
    }

    @Override
    public final void onActivate() {
        super.onActivate();
        if (chosenCourses != null && ((ReportData) settings).columns == chosenCourses) {
            ((ReportData) settings).columns = loadedCourses;
            return;
        }
        keys.clear();
        selected.clear();
        itemsByKey.clear();
        Vector courses = ((ReportData) settings).columns;
        loadedCourses = courses;
        if (courses != null) {
            for (Iterator it = courses.iterator(); it.hasNext();) {
                CourseInfo course = (CourseInfo) it.next();
                String key = course.category == null ? "" : course.category;
                ArrayList group = (ArrayList) itemsByKey.get(key);
                if (group == null) {
                    group = new ArrayList();
                    itemsByKey.put(key, group);
                    keys.add(key);
                    selected.put(key, Boolean.TRUE);
                }
                group.add(course);
            }
        }
        if (tableModel != null) {
            tableModel.fireTableDataChanged();
        }
    }

    /** Only the courses of the checked categories go on to the import. */
    @Override
    public final void onDeactivate() {
        Vector chosen = new Vector();
        for (Iterator it = keys.iterator(); it.hasNext();) {
            String key = (String) it.next();
            if (Boolean.TRUE.equals(selected.get(key))) {
                chosen.addAll((ArrayList) itemsByKey.get(key));
            }
        }
        chosenCourses = chosen;
        ((ReportData) settings).columns = chosen;
    }

    @Override
    public final Component createPanel() {
        if (panel == null) {
            tableModel = new ImportTableModel(this);
            JTable table = new JTable(tableModel);
            JButton clearButton = new JButton("Auswahl aufheben");
            clearButton.addActionListener(new EventSelectionClearListener(this, table));
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttons.add(clearButton);
            panel = new JPanel(new BorderLayout());
            panel.add(UiFactory.createScrollPane(table), BorderLayout.CENTER);
            panel.add(buttons, BorderLayout.SOUTH);
        }
        return panel;
    }

    /** Null when at least one category is checked. */
    @Override
    public final String getTitle() {
        return selected.containsValue(Boolean.TRUE) ? null : "Bitte mindestens eine Kategorie zum Import wählen.";
    }

    @Override
    public final String getName() {
        return "Veranstaltungen wählen";
    }

    @Override
    public final ProgressTask getTask() {
        return null;
    }
}
