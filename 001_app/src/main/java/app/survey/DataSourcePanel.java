/*
 * Collects three trimmed text entries (institution id, term, term id) and turns them into a
 * background task that configures and runs an LsfLectureLoader, then copies its lectures,
 * duplicates, ignored entries and lecturers into the shared QueryState. The panel is built once,
 * on its first request. getTitle returns a message while an entry is missing and null once all
 * three are filled. getTask reads the fields, so createPanel must have run before getTask is
 * called.
 */
package app.survey;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * First page of the LSF import: which institution and term to read. Its task loads the courses
 * from the LSF and hands them to the preview page.
 */
final class DataSourcePanel extends TabPanel {
    private JPanel panel;
    private JTextField facultyField;
    private JTextField termField;
    private JTextField termIdField;

    @Override
    public final Component createPanel() {
        // The fields and layout are built only on the first call, and later calls return the same
        // panel, so text already entered is kept.
        if (panel == null) {
            facultyField = new JTextField(10);
            termField = new JTextField(10);
            termIdField = new JTextField(10);
            panel = new JPanel(new MigLayout(new LC().wrapAfter(2)));
            panel.add(new JLabel("LSF-ID der Einrichtung:"));
            panel.add(facultyField);
            panel.add(new JLabel("Semester:"));
            panel.add(termField);
            panel.add(new JLabel("LSF-ID des Semesters:"));
            panel.add(termIdField);
        }
        return panel;
    }

    @Override
    public final String getTitle() {
        // A null faculty field means the panel has not been built yet, which counts as incomplete,
        // and whitespace-only entries count as missing.
        if (facultyField == null || facultyField.getText().trim().length() == 0
                || termField.getText().trim().length() == 0 || termIdField.getText().trim().length() == 0) {
            return "Bitte geben Sie Einrichtung, Semester und Semester-ID an.";
        }
        return null;
    }

    @Override
    public final String getName() {
        return "Datenquelle im LSF";
    }

    @Override
    public final ProgressTask getTask() {
        LsfLectureLoader loader = new LsfLectureLoader();
        // The wizard's settings must be a QueryState; its catalog goes to the loader along with
        // the trimmed field values.
        QueryState state = (QueryState) settings;
        loader.configure(state.catalog, facultyField.getText().trim(), termField.getText().trim(),
                termIdField.getText().trim());
        return new LoadTask(loader, state);
    }

    /**
     * Runs the loader and stores what it found in the wizard's state.
     */
    private static final class LoadTask extends ProgressTask {
        private LsfLectureLoader loader;
        private QueryState state;

        LoadTask(LsfLectureLoader loader, QueryState state) {
            this.loader = loader;
            this.state = state;
        }

        @Override
        public final void execute() {
            // The loader runs first and its four results are copied afterwards: duplicates become
            // the selection and ignored entries the filters.
            loader.execute();
            state.items = loader.getLectures();
            state.selected = loader.getDuplicates();
            state.filters = loader.getIgnored();
            state.cache = loader.getLecturers();
            // Set last, once all four results are in the state.
            state.dirty = true;
        }

        @Override
        public final String getActionName() {
            return "LSF-Daten übertragen";
        }

        @Override
        public final int getPriority() {
            return 1;
        }
    }
}
