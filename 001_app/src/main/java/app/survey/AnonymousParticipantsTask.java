/*
 * Brings the number of anonymous participants of the open evaluation to a requested count. execute
 * gathers the existing entries and clamps the count to the configured participant limit. It then
 * generates unique random codes for missing participants and either creates sessions for the
 * shortfall or deletes surplus entries together with their lecturer persons. Finally it refreshes
 * the main window perspectives.
 */
package app.survey;

import de.talvano.zensus.gui.KlausMain;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class AnonymousParticipantsTask extends ProgressTask {

    /**
     * Target number of participants; execute may lower it to the participant limit.
     */
    private int count;

    @Override
    public final void execute() {
        List participants = Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation());

        int currentCount = participants.size();

        final List newNames = new ArrayList(count);

        final List dbNames = Evaluation.findIdsByEvaluation(KlausApplication.requireOpenEvaluation());

        for (Iterator iter = dbNames.iterator(); iter.hasNext();) {
            Evaluation element = (Evaluation) iter.next();
            newNames.add(element.getLecturer().getTitle());
        }

        int participantLimit = KlausMain.getParticipantLimit();

        // A limit of -1 means no limit. Example: with limit 50 and count 80, the limit is reported
        // and execute continues with 50.
        if (participantLimit != -1 && count > participantLimit) {

            MessageHub.reportInfo(Messages.getMessage("klaus.parti.er.too.many", new Object[] {Integer.valueOf(KlausMain.getParticipantLimit())}));

            count = participantLimit;
        }

        // Codes already in the list are skipped, so the loop draws again until it holds count
        // distinct names. It adds nothing when the list is already that long.
        while (newNames.size() < count) {
            String id = RandomUtil.createRandomCode();

            if (!newNames.contains(id))
                newNames.add(id);
        }

        // newNames starts with the titles of existing entries, so indices from currentCount onward
        // reach the generated codes when both lookups return lists of the same length.
        if (currentCount < count) {
            // create participants
            for (int i = currentCount; i < count; i++) {
                KlausMain.createSession("", "", 0, (String) newNames.get(i));
            }

        } else if (currentCount > count) {
            // delete participants
            for (int i = 0; i < currentCount - count; i++) {

                // Removes the first currentCount - count entries in list order: with 10 existing
                // and count 7, indices 0 to 2 go. The lecturer is fetched first and deleted after
                // its evaluation.
                Evaluation e = (Evaluation) participants.get(i);
                Person p = e.getLecturer();

                e.delete();
                p.delete();
            }
        }

        MainFrame.refreshPerspectivesStatic();
    }

    @Override
    public final int getPriority() {
        return 0;
    }

    @Override
    public final String getActionName() {
        return Messages.getMessage("klausanonparticipants.creating.participants", new Object[0]);
    }

    AnonymousParticipantsTask(int count) {
        this.count = count;
    }

}
