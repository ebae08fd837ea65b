/*
 * Progress task that refreshes data for one catalog in two passes. init must run first, because
 * execute reads the catalog and both maps it sets. The first pass walks the course map and copies
 * each course's participant count into its evaluation, but only for evaluations of this catalog
 * whose count differs; it reports progress in the band 1 to 50. The second pass takes each login
 * from the contact map and finds the matching person, first by login attribute and then by name
 * within the catalog's faculty. It then updates that person's e-mail, reporting progress in the
 * band 51 to 99.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Task to update participant numbers of courses and e-mail addresses of persons.
 */
public class DataRefreshTask extends ProgressTask {

    private static final Logger logger = Logger.getLogger(DataRefreshTask.class);
    /**
     * Maps a login string to its CourseRecord, whose salutation value is the address compared and
     * stored below.
     */
    private HashMap contactsByEmail;
    /**
     * Maps each CourseInfo to its Evaluation; a key without a usable value is skipped in execute.
     */
    private HashMap eventsByKey;
    /**
     * Only evaluations whose getEvaluation equals this catalog are changed, and its faculty scopes
     * both person lookups.
     */
    private Evaluation2 catalog;
    
    @Override
    public final String getActionName() {
        return "Daten auffrischen";
    }
    
    @Override
    public final int getPriority() {
        return 1;
    }
    
    /* 
     * Run task. First update attendee numbers on events, then update information on participants.
     */
    @Override
    public final void execute() {
        int a = 0;
        for (final Iterator i = this.eventsByKey.keySet().iterator();
        i.hasNext();) {
            int size = this.eventsByKey.size();
            CourseInfo ci = (CourseInfo) i.next();
            reportRangeProgress(a, size, 1, 50, "Erneuere Teilnehmerzahlen", Stuff.shorten(ci.title,35));
            a++;
            String key = ci.studIpId;
            Evaluation evaluation = (Evaluation) this.eventsByKey.get(ci);
            // Skips courses with no evaluation or with an evaluation of another catalog.
            if (evaluation == null || !evaluation.getEvaluation().equals(this.catalog)) {
                logger.debug("not updating "+evaluation);
                continue;
            }
            
            // Equal counts are skipped, so finish is only called after a real change.
            if (evaluation.getParticipants() == ci.participants) {
                logger.debug("wanted to update "+key+"but numbers are the same");
                continue;
            }
            
            logger.debug("Veranstaltung "+key+": from "+evaluation.getParticipants()+" to "+ci.participants+" participants.");
            evaluation.setParticipants(ci.participants);
            
            evaluation.finish();
        }

        // The counter restarts so the e-mail pass counts persons from zero within its own band.
        a = 0;
        int size = contactsByEmail.keySet().size();
        for (final Iterator i = this.contactsByEmail.keySet().iterator(); i.hasNext();) {
            String login = (String)i.next();
            final CourseRecord cr = (CourseRecord) contactsByEmail.get(login);
            reportRangeProgress(a++, size, 51, 99, "Erneuere E-Mail-Adressen", Stuff.shorten(cr.firstName+" "+cr.lastName,40));
            
            // load by login.. has loginAttribute, or
            // look up by name and fachenr
            Person p = Person.findByAttribute(IdSystem.STUDIP_ID, login, catalog.getFaculty());
            if (p == null) {
                // Fallback when no person carries this login: match by last name, first name and
                // faculty.
                p = Person.findByNameAndFach(cr.lastName, cr.firstName, catalog.getFaculty());
                if (p != null) {
                    // if the attribute is already set, this is a different person
                    if (p.getAttribute(IdSystem.STUDIP_ID) == null) {
                        // update person if necessary
                        p.setAttribute(IdSystem.STUDIP_ID, login);
                        p.finish();
                    }  else {
                        // Dropping the name match here also skips the e-mail update below for it.
                        p = null;
                    }
                }
            }

            // update email if necessary
            if (p != null && !p.getEmail().equals(cr.salutation)) {
                logger.debug("Person "+p.getDisplayName()+" setting email from "+p.getEmail()+" to "+cr.salutation);
                p.setEmail( cr.salutation.trim() );
                p.finish();
            }
        }

    }

    /* 
     * Initialize task data
     */
    public final void init(Evaluation2 catalog_, HashMap contactsByMail_, HashMap eventsByKey_) {
        this.catalog = catalog_;
        this.contactsByEmail = contactsByMail_;
        this.eventsByKey = eventsByKey_;
    }
}
