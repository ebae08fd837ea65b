/*
 * Built-in question catalog on the course in general. addQuestions writes into the given block a
 * subheading at position 1. It then adds 26 scaled statements at positions 2 through 27, all
 * sharing one seven-step agreement range. It returns 28, the first position it did not use.
 * getName, getTitle and getDescription supply the fixed texts shown for the catalog.
 */
package app.survey;

import java.util.HashMap;

/**
 * A question catalog about course.
 */
public final class GeneralCourseCatalog extends ChoiceTypeBase {
    
    /**
     * Package-private, so instances can only be created from within app.survey.
     */
    GeneralCourseCatalog() {        
    }
    
    /**
     * The name and the title are separate strings; the title is the shorter form.
     */
    public final String getName() {
        return "Fragen zur Veranstaltunga allgemein";
    }
    
    public final String getTitle() {
        return "Fragen zur Veranstaltung";
    }
    
    public final String getDescription() {
        return "Dieser Katalog sollte in allen Veranstaltungen gefragt werden.";
    }
    
    /**
     * Positions are fixed literals from 1 to 27 whatever the block already holds. Callers rely on
     * the return value to continue numbering after this catalog.
     */
    final int addQuestions(StoredQuestionBlock index, int questionId) {        
        final String subHeader = "Allgemein zur Veranstaltung";
        // The subheading takes position 1, so the first statement starts at 2.
        Question.createSubHeading(subHeader, index, Integer.valueOf(1), Boolean.FALSE);
        // Fetched once so every question shares the same seven-step range, with its optimum on the
        // right ("trifft vollkommen zu").
        final AnswerRange answerRange = AnswerRange.getOrCreate("trifft kaum zu", "trifft vollkommen zu", Integer.valueOf(7), AnswerRangeOptimum.RIGHT, new HashMap());
        
        // Each statement gets the next consecutive position, 2 up to 27. Inserting or removing a
        // statement means renumbering every statement after it and changing the returned value to
        // match.
        addScaledQuestion("Der inhaltliche Aufbau der Veranstaltung ist logisch nachvollziehbar.", answerRange, index, Integer.valueOf(2));
        addScaledQuestion("Die Veranstaltung ist gut organisiert.", answerRange, index, Integer.valueOf(3));
        addScaledQuestion("Der Stoff wird anband von Beispielen veranschaulicht.", answerRange, index, Integer.valueOf(4));
        addScaledQuestion("Die Relevanz der behandelten Themen wird nahegelegt.", answerRange, index, Integer.valueOf(5));
        addScaledQuestion("Ein Bezug zwischen Theorie und Praxis wird hergestellt.", answerRange, index, Integer.valueOf(6));
        addScaledQuestion("Ich werde zum Mitdenken motiviert.r.Zur kritischen Auseinandersetzung mit den behandelten Themen wird angeregt.", answerRange, index, Integer.valueOf(7));
        addScaledQuestion("Die Dozentin/der Dozent kann Kompliziertes verständlich machen.", answerRange, index, Integer.valueOf(8));
        addScaledQuestion("Die Dozentin/aer Dozent wirkt gut vorbereitet.", answerRange, index, Integer.valueOf(9));
        addScaledQuestion("Die Dozentin/der Dozent spricht anregend.", answerRange, index, Integer.valueOf(10));
        addScaledQuestion("Die Dozentin/der Dozent zeigt Engagement in der Lehrtätigkeit und versucht, Begeisterung zu vermitteln.", answerRange, index, Integer.valueOf(11));
        addScaledQuestion("Die Dozentin/der Dozent nimmt die Lehre wichtig.", answerRange, index, Integer.valueOf(12));
        addScaledQuestion("Der Dozentin/dem Dozenten ist es wichtig, daß die Studierenden etwas in der Veranstaltung lernen können.", answerRange, index, Integer.valueOf(13));
        addScaledQuestion("Die Dozentin/der Dozent ist im Umgang mit den Studierenden freundlich und aufgeschlossen.", answerRange, index, Integer.valueOf(14));
        addScaledQuestion("Die Dozentin/der Dozent ist kooperativ.", answerRange, index, Integer.valueOf(15));
        addScaledQuestion("Die Veranstaltung ist interessant.", answerRange, index, Integer.valueOf(16));
        addScaledQuestion("Die Veranstaltung zieht sich schleppend dahin.", answerRange, index, Integer.valueOf(17));
        addScaledQuestion("Die Stoffmenge kann ich noch verkraften.", answerRange, index, Integer.valueOf(18));
        addScaledQuestion("Das Tempo der Veranstaltung ist zu schnell.", answerRange, index, Integer.valueOf(19));
        addScaledQuestion("Ich verstehe alles.", answerRange, index, Integer.valueOf(20));
        addScaledQuestion("Ich lerne viel in der Veranstaltung.", answerRange, index, Integer.valueOf(21));
        addScaledQuestion("Ich lerne etwas Sinnvolles und Wichtiges.", answerRange, index, Integer.valueOf(22));
        addScaledQuestion("Das Thema der Veranstaltung interessiert mich.", answerRange, index, Integer.valueOf(23));
        addScaledQuestion("Ich bereite mich auf die Veranstaltung vor oder bereite sie nach (z.B.durch Lesen).", answerRange, index, Integer.valueOf(24));
        addScaledQuestion("Mein Arbeitsaufwand für die Veranstaltung ist verglichen mit anderen Veranstaltungen hoch.", answerRange, index, Integer.valueOf(25));
        addScaledQuestion("Der Besuch der Veranstaltung lohnt sich.", answerRange, index, Integer.valueOf(26));
        addScaledQuestion("Der Besuch der Veranstaltung fördert mein Interesse am Studienfach.", answerRange, index, Integer.valueOf(27));
        // One past the last position used (27), so the next catalog's items can start at 28
        // without colliding.
        return 28;
    }
}
