/*
 * Resets every Evaluation in the bound list by reusing one ResetEventAction. The two flags
 * received through EnableListener are passed to it once, before the loop.
 */
package app.survey;

import java.util.Iterator;
import java.util.List;

/**
 * Action that resets many courses.
 */
public class ResetManyCoursesAction extends ObjectBoundAction implements EnableListener {

    private ResetEventAction resetter = new ResetEventAction();
    private boolean clearAnswers;
    private boolean clearPoints;

    /** {@inheritDoc} */
    @Override
    public final void execute() {
        int sessionCount = ((List) value).size();

        // Both fields start false until the listener methods below set them; they are passed on
        // before any session is reset.
        resetter.onEnabledChanged(clearAnswers);
        resetter.onVisibleChanged(clearPoints);

        int counter = 0;
        for (Iterator iterator = ((List) value).iterator(); iterator.hasNext();) {
            Evaluation session = (Evaluation) iterator.next();

            resetter.setValue(session);
            // Progress is reported before each reset with a zero-based counter, so three sessions
            // report 0, 1 and 2 of 3.
            reportProgress(counter++, sessionCount, getActionName(), session.getName2());
            resetter.execute();
        }
    }

    /** {@inheritDoc} */
    @Override
    public String getActionName() {
        return Messages.getMessage("reset.ti.reset.many.courses");
    }

    /** {@inheritDoc} */
    @Override
    public final int getPriority() {
        return 1;
    }

    /** {@inheritDoc} */
    @Override
    public String getLabel() {
        return Messages.getMessage("reset.ti.reset.many.courses");
    }

    /** {@inheritDoc} */
    @Override
    public final void onEnabledChanged(boolean enable) {
        clearAnswers = enable;
    }

    /** {@inheritDoc} */
    @Override
    public final void onVisibleChanged(boolean enable) {
        clearPoints = enable;
    }

    /**
     * @return the first non-null status message of the resetter for the given entries,
     *      or null if there is none.
     */
    public String findFirstMessage(List entries) {
        // Stops at the first session with a message; an empty list yields null.
        for (Iterator entryIterator = entries.iterator(); entryIterator.hasNext();) {
            Evaluation session = (Evaluation) entryIterator.next();

            String message = resetter.getStatusMessage(session);

            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getLabel(Object value) {
        // The bound value must be a List of Evaluation, as in execute.
        return findFirstMessage((List) value);
    }
}
