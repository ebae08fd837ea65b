/*
 * Warning page where the tutor groups of the open evaluation are picked in a transfer panel. reset
 * fills the panel from the evaluation's tutors. loadItem writes the shown selection back through
 * updateGroups, which removes and adds tutors between begin and finish and then prepares the
 * course for reload.
 */
package app.survey;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Vector;

final class TutorGroupsPanel extends WarningPanel {
    /**
     * View for managing tutor groups.
     */
    private TransferPanel groupList;

    /**
     * Parent Panel.
     */
    private EventManager course;

    public TutorGroupsPanel(final EventManager iCourse) {
        super(iCourse);

        course = iCourse;

        // Requires an open evaluation; editing is off when the course is read-only.
        groupList = PanelFactory.buildEditorPanel(MainFrame.requireOpenFach());
        groupList.setPreferredSize(GuiConstants.dialogSize);
        groupList.setEnabled(!iCourse.isReadOnly());
        // Changes in the list are forwarded as warning-panel changes for this course.
        groupList.addChangeListener(new WarningPanelChangeNotifier(this, iCourse));
        panel.add(groupList, BorderLayout.CENTER);
    }

    /**
     * Page title.
     * 
     * @return title
     */
    @Override
    public final String getTitle() {
        return "Übungsgruppen";
    }

    /**
     * Forward reset event.
     */
    @Override
    public final void reset() {
        super.reset();
        final Evaluation psFach = (Evaluation)course.getItem();
        groupList.setAssignedItems(psFach.getTutorVector());
    }

    /**
     * Saves tutor groups to database.
     * 
     * @param psFach
     */
    public final void updateGroups(Evaluation psFach) {
        psFach.begin();
        final Vector<Person> existing = psFach.getTutorVector();
        final List<Person> shown = groupList.getTargetItems();

        // Tutors no longer shown are removed, except those that already have ratings; each such
        // person gets an error message and stays assigned.
        for (Person person : existing) {
            if (!shown.contains(person)) {
                if (psFach.hasAnyRatings() && psFach.countPersonRatings(person, false) != 0) {
                    UiFactory.showErrorMessage(person.getDisplayName()
                            + " kann nicht entfernt werden, da bereits Bewertungen vorliegen.");
                } else {
                    psFach.removeTutor(person);
                }
            }
        }

        // Newly shown persons are added; persons in both lists are left untouched.
        for (Person item : shown) {
            if (!existing.contains(item)) {
                psFach.addTutor(item);
            }
        }

        // finish closes the begin above, and the course is then marked for reload.
        psFach.finish();
        EventManager.prepareReload(course);
    }

    /**
     * Warning key.
     * 
     * @return key
     */
    @Override
    public final String getKey() {
        return "ÜbungsgruppenleiterInnen auswählen.";
    }

    /**
     * Save changes.
     * 
     * @param item 
     */
    @Override
    public final void loadItem(Object item) {
        updateGroups((Evaluation)item);
    }
}
