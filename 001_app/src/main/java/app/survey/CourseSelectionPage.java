package app.survey;

import java.awt.Component;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Wizard page to pick the courses to import from those the query found.
 */
public final class CourseSelectionPage extends TabPanel {

    private TransferPanel courseList;

    @Override
    public final Component createPanel() {
        if (courseList == null) {
            courseList = new TransferPanel(new LinkedList(), true, false);
            courseList.setPreferredSize(GuiConstants.dialogSize);
        }
        // The query of the page before fills the items, so they are taken over on every showing.
        ArrayList found = ((ItemSelection) settings).items;
        courseList.setSourceItems(found == null ? new LinkedList() : found);
        courseList.setTargetItems(new LinkedList());
        return courseList;
    }

    @Override
    public final String getTitle() {
        if (courseList == null || courseList.getTargetItems().isEmpty()) {
            return "Keine Veranstaltung gewählt";
        }
        return null;
    }

    @Override
    public final ProgressTask getTask() {
        ((ItemSelection) settings).selectedItems = new ArrayList(courseList.getTargetItems());
        return null;
    }

    @Override
    public final String getName() {
        return "Welche Veranstaltungen sollen importiert werden?";
    }
}
