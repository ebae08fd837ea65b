/*
 * Builds a text preview of subscription notification mails for an evaluation without sending
 * anything. It writes one block per address, with one line per event that has new ratings, into
 * mailText, which stays null until execute has run.
 */
package app.survey;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public final class MailPreviewTask extends ProgressTask {
    private Evaluation2 evaluation;
    public String mailText;

    public MailPreviewTask( Evaluation2 evaluation) {
        this.evaluation = evaluation;
    }

    public final void execute() {
        // Maps each mail address to a Vector of ParticipantEntry. Because this is a HashMap, the
        // order of addresses in the preview is unspecified.
        HashMap modifiedEvents = SubscriptionDao.loadSubscriptionsWithNewRaws( evaluation, this, 55);
        StringBuffer buffer = new StringBuffer();
        Iterator i = modifiedEvents.keySet().iterator();
        while( i.hasNext() ) {
            String email = (String)i.next();
            buffer.append( "Für Adresse \"" );
            buffer.append( email );
            buffer.append( "\" versende eine Mail mit folgenden Benachrichtigungen:\n" );
            Vector events = (Vector)modifiedEvents.get( email );
            for( int j = 0; j < events.size(); j++ ) {
                ParticipantEntry entry = (ParticipantEntry)events.elementAt(j);
                buffer.append( "Kurs " );
                buffer.append( entry.course.getKvvId() );
                buffer.append( " (" );
                buffer.append( entry.course.getName2() );
                buffer.append( "): " );
                // The entry's reserve value is printed as the number of new ratings for that
                // course.
                buffer.append( entry.reserve );
                buffer.append( " neue Bewertung(en)\n" );
            }
            buffer.append( "\n" );
        }
        mailText = buffer.toString();
    }

    public final String getActionName() {
        return "Aboversand-Vorschau";
    }

    public final int getPriority() {
        return 1;
    }

}
