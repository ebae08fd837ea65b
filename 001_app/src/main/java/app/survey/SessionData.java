/*
 * Holds an exam question, a template, print settings and a list of notes for one session; only the
 * template can be replaced after construction.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SessionData {
    static {
        Logger.getLogger(SessionData.class);
    }

    private Question exam;
    private MatchMode template;
    private FilterConnective printSettings;

    /**
     * Starts empty; addNote appends in call order and keeps duplicates, and getNotes returns this
     * same list, so callers see and can change it.
     */
    private List notes;

    public SessionData(Question exam, MatchMode template, FilterConnective printSettings) {
        this.exam = exam;
        this.template = template;
        this.printSettings = printSettings;
        notes = new ArrayList();
    }

    public final Question getExam() {
        return exam;
    }

    public final MatchMode getTemplate() {
        return template;
    }

    public final void setTemplate(MatchMode template) {
        this.template = template;
    }

    public final FilterConnective getPrintSettings() {
        return printSettings;
    }

    public final List getNotes() {
        return notes;
    }

    public final void addNote(String note) {
        notes.add(note);
    }
}
