/*
 * Defines a fixed questionnaire that writes subheadings, single-choice questions, scaled
 * statements and one free-text field into a StoredQuestionBlock at positions 1 through 20. Every
 * scaled statement shares one four-step AnswerRange whose optimum is on the left. The answer lists
 * are built as Vectors of createAnswer results and passed to Question.createMultipleChoiceSimple.
 */
package app.survey;

import java.util.HashMap;
import java.util.Vector;

public final class CompactQuestionnaire extends ChoiceTypeBase {

    CompactQuestionnaire() {
    }

    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final String getName() {
        return "Kompaktbogen";
    }

    @Override
    public final String getDescription() {
        return "Fragen zur Lehrevaluation";
    }


    /**
     * Positions are hard-coded in order from 1 to 20, including the subheadings, so inserting a
     * question means renumbering every later one and raising the returned value.
     */
    @Override
    final int addQuestions(StoredQuestionBlock qb, int nextPos) {
        // Subheadings take a position like questions do, so "Allgemein" uses slot 1 and the first
        // real question starts at 2.
        Question.createSubHeading("Allgemein", qb, Integer.valueOf(1), Boolean.FALSE);

        Vector v = new Vector();
        v.add(createAnswer("Diplom"));
        v.add(createAnswer("Magister"));
        v.add(createAnswer("Lehramt"));
        v.add(createAnswer("Bachelor"));
        v.add(createAnswer("Master"));
        // The order in which answers are added to the Vector is the order in which they are
        // offered.
        Question.createMultipleChoiceSimple("In welchem Studiengang studierst Du", getQuestionType(), qb, Integer.valueOf(2), Boolean.FALSE, Boolean.FALSE, v);

        Vector v2b  = new Vector();
        v2b.add(createAnswer("Leistungsnachweis"));
        v2b.add(createAnswer("benotete Pr\u00fcfung"));
        v2b.add(createAnswer("lediglich informativ"));
        Question.createMultipleChoiceSimple("Welches Ziel verfolgst Du mit dieser Veranstaltung?", getQuestionType(), qb, Integer.valueOf(3), Boolean.FALSE, Boolean.FALSE, v2b);


        Question.createSubHeading("Fragen zum Kurs allgemein", qb, Integer.valueOf(4), Boolean.FALSE);

        // The range is built once with its two end labels, 4 steps and a left optimum, and every
        // addScaledQuestion call below reuses it. getOrCreate may return an existing matching
        // range rather than a new one.
        AnswerRange ar = AnswerRange.getOrCreate("trifft v\u00f6llig zu", "trifft kaum zu", Integer.valueOf(4), AnswerRangeOptimum.LEFT, new HashMap());

        addScaledQuestion("Das geforderte Vorwissen ist ausreichend.", ar, qb, Integer.valueOf(5));
        addScaledQuestion("Die Lehr- und Lernziele sind gut erkennbar.", ar, qb, Integer.valueOf(6));
        addScaledQuestion("Die Organisation war gut.", ar, qb, Integer.valueOf(7));
        addScaledQuestion("Die Themen wurden augewogen behandelt.", ar, qb, Integer.valueOf(8));
        addScaledQuestion("Der Umfang war angemessen.", ar, qb, Integer.valueOf(9));
        addScaledQuestion("Der Aufbau ist nachvollziehbar", ar, qb, Integer.valueOf(10));
        addScaledQuestion("Die Veranstaltung ist klar strukturiert.", ar, qb, Integer.valueOf(11));

        Vector v3  = new Vector();
        v3.add(createAnswer("zu hoch"));
        v3.add(createAnswer("hoch"));
        v3.add(createAnswer("angemessen"));
        v3.add(createAnswer("zu niedrig"));
        Question.createMultipleChoiceSimple("Den Schwierigkeitsgrad finde ich \u0085", getQuestionType(), qb, Integer.valueOf(12), Boolean.FALSE, Boolean.FALSE, v3);

        Question.createSubHeading("Fragen zur Dozentin", qb, Integer.valueOf(13), Boolean.FALSE);

        // Two subheadings in a row at 13 and 14 form a section title followed by the sentence stem
        // that items 15 to 19 complete.
        Question.createSubHeading("Die Dozentin...", qb, Integer.valueOf(14), Boolean.FALSE);

        addScaledQuestion("ist auf dem aktuellen Stand.", ar, qb, Integer.valueOf(15));
        addScaledQuestion("erkl\u00e4rt auch schwierige Zusammenh\u00e4nge ausf\u00fchrlich.", ar, qb, Integer.valueOf(16));
        addScaledQuestion("bringt einfache Sachverhalte auf den Punkt.", ar, qb, Integer.valueOf(17));
        addScaledQuestion("regt zur Nachfrage an.", ar, qb, Integer.valueOf(18));
        addScaledQuestion("hat eine klare Gliederung.", ar, qb, Integer.valueOf(19));


        Question.createFreeTextDefault("Welche Verbesserungsvorschl\u00e4ge hast Du:", qb, Integer.valueOf(20), Boolean.FALSE, Boolean.FALSE, Boolean.TRUE);
        // The block's last used position is 20, and the method returns the next one, 21.
        return 21;
    }
}
