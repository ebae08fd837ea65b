package app.survey;

import java.util.Date;

/**
 * The stored values of an evaluation (one row of the table evaluation).
 */
public final class ReportEntry {
    public Integer id;
    public String name;
    public String grouping;
    public Date finishDate;
    public Subject faculty;
    public GlobalEvaluation globalEval;
    /** Added to the name of the global evaluation in the label. */
    public String nameAddon;
    public EvaluationPhase phase;
    public OnlineStatus onlineStatus;
    public Boolean archived;

    public ReportEntry() {
    }

    public ReportEntry(String name, String grouping, Date finishDate, Subject faculty,
            GlobalEvaluation globalEval, String nameAddon, EvaluationPhase phase,
            OnlineStatus onlineStatus, Boolean archived) {
        this.name = name;
        this.grouping = grouping;
        this.finishDate = finishDate;
        this.faculty = faculty;
        this.globalEval = globalEval;
        this.nameAddon = nameAddon;
        this.phase = phase;
        this.onlineStatus = onlineStatus;
        this.archived = archived;
    }

    public final String getDescription() {
        return nameAddon;
    }

    /**
     * The name followed by the global evaluation in brackets, e.g. "Lehre (WS 2010 Nachtrag)". The
     * addon is only added with useAddon; without a global evaluation the plain name is returned.
     */
    public static String formatLabel(String name, GlobalEvaluation globalEval, String addon,
            boolean useAddon, Subject faculty) {
        if (globalEval == null || globalEval == GlobalEvaluation.nullEvaluation) {
            return name;
        }
        StringBuilder label = new StringBuilder(name).append(" (").append(globalEval.getName());
        if (useAddon && addon != null && addon.length() > 0) {
            label.append(' ').append(addon);
        }
        return label.append(')').toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReportEntry)) {
            return false;
        }
        ReportEntry other = (ReportEntry) o;
        return same(id, other.id) && same(name, other.name) && same(grouping, other.grouping)
                && same(finishDate, other.finishDate) && same(faculty, other.faculty)
                && same(globalEval, other.globalEval) && same(nameAddon, other.nameAddon)
                && phase == other.phase && onlineStatus == other.onlineStatus
                && same(archived, other.archived);
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return (id != null ? id.hashCode() : 0) * 31 + (name != null ? name.hashCode() : 0);
    }
}
