/*
 * Replaces the title of each selected evaluation's lecturer with an alias chosen by a mode set
 * beforehand: the evaluation's KVV id, a random number, or a random 8-character string. setMode
 * must be called before execute. execute walks the bound list of evaluations, saves each person
 * with finish, and then sends one courses-changed notice.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

final class GenerateAliasesAction extends ObjectBoundAction {

    private String mode;

    /**
     * Sets the mode to use
     *
     * @param string
     *            the mode, either ParticipantsView.randomWordType,
     *            ParticipantsView.idNumberType or ParticipantsView.randomNumberType
     * @throws IllegalArgumentException
     *             if something else given
     */
    public final void setMode (String string) {
        // Only the three ParticipantsView constants are accepted. Anything else throws and leaves
        // the previous mode in place.
        if (string.equals (ParticipantsView.randomWordType) || string.equals (ParticipantsView.idNumberType) || string.equals (ParticipantsView.randomNumberType)) {
            mode = string;
        } else {
            throw new IllegalArgumentException (string + " is not allowed as argument here");
        }
    }

    @Override
    public final void execute () {
        // Running without a mode fails before any person is touched.
        if (mode == null) {
            throw new IllegalStateException ("Must specify a source");
        }
        Initializer.requireDistribution (ProductType.KLAUS);

        // Collects the numbers or strings issued in this run, so random aliases are unique within
        // one execution but are not checked against titles already stored.
        Vector selectedItems = new Vector ();
        int count = ((List) value).size();
        int processed = 0;
        int max = 99999;
        Integer num;
        String alias;

        Iterator i = ((List) value).iterator ();
        while (i.hasNext()) {
            // Progress is the share of items done before this one; for example, 3 of 12 gives 25
            // percent. An empty list never enters the loop, so no division by zero happens.
            int progressPercent = (int) ((double) processed / (double) count * 100);
            setProgressPercent (progressPercent, Messages.getMessage ("genparticipantaliases.generating.aliases", new Object[0]), Messages.getMessage ("genparticipantaliases.ti.generate", new Object[0]));

            Evaluation event = (Evaluation) i.next();
            Person person = event.getLecturer();
            if (mode.equals (ParticipantsView.idNumberType)) {
                person.setTitle (event.getKvvId () + "");
            } else if (mode.equals (ParticipantsView.randomNumberType)) {
                num = null;
                // Draws again until the number is new to this run. 10000 and max are the bounds
                // handed to RandomUtil.
                while (num == null || selectedItems.contains (num)) {
                    num = RandomUtil.randomInt (10000, max);
                }
                selectedItems.add (num);
                person.setTitle (num + "");
            } else if (ParticipantsView.randomWordType.equals (mode)) {
                alias = RandomUtil.randomString (8);
                while (selectedItems.contains (alias)) {
                    alias = RandomUtil.randomString (8);
                }
                person.setTitle (alias);
                selectedItems.add (alias);
            }
            // Each person is saved right after the title changes, so a failure midway leaves the
            // earlier aliases stored.
            person.finish ();
            processed++;
        }
        // Listeners are notified once, after all items.
        DataChangeDispatcher.dispatch (CoursesChangedVisitor.getInstance());
    }

    @Override
    public final String getActionName () {
        return Messages.getMessage ("genparticipantaliasesaction.name", new Object[0]);
    }

    @Override
    public final int getPriority () {
        return 1;
    }

    @Override
    public final String getLabel () {
        return getActionName();
    }

    @Override
    public final String getLabel (Object object) {
        return null;
    }

    GenerateAliasesAction (ParticipantsView view) {
    }

}
