/*
 * Adds a fixed set of closing questions to a block: an overall grade on a nine-step scale from 1
 * to 5 in half steps, a reason for attending with four options, and a two-option gender question.
 * The questions are numbered in order through the counter k, and the next unused number is
 * returned to the caller.
 */
package app.survey;

import java.util.Vector;

public final class ClosingQuestions extends ChoiceTypeBase {

    @Override
    public final String getName() {
        return "Abschließende Fragen";
    }

    @Override
    public final String getTitle() {
        return "Fragen zu jeder Veranstaltung";
    }

    @Override
    public final String getDescription() {
        return "Diese Fragen sollten in jeder Veranstaltung gestellt werden, um die Vergleichbarkeit der Ergebnisse zu gewährleisten.";
    }

    @Override
    final int addQuestions(final StoredQuestionBlock b, final int position) {
        // Each k++ gives its current value to one question and then advances, so the three
        // questions get 1, 2 and 3, and 4 is returned.
        int k = 1;
        Vector letter = new Vector();
        letter.add(this.createAnswer("1"));
        letter.add(this.createAnswer("1,5"));
        letter.add(this.createAnswer("2"));
        letter.add(this.createAnswer("2,5"));
        letter.add(this.createAnswer("3"));
        letter.add(this.createAnswer("3,5"));
        letter.add(this.createAnswer("4"));
        letter.add(this.createAnswer("4,5"));
        letter.add(this.createAnswer("5"));
        Question.createMultipleChoiceSimple("Wenn man alles in einer Note zusammenfassen könnte, würde ich der Veranstaltung die folgende Note geben.", ChoiceTypeBase.getQuestionType(), b, Integer.valueOf(k++), Boolean.valueOf(false), Boolean.valueOf(false), letter);
        // A new answer list is started because the grade list has already been passed to the first
        // question.
        letter = new Vector();
        letter.add(this.createAnswer("Pflichtveranstaltung, Schein, Prüfung"));
        letter.add(this.createAnswer("Wegen der Dozentin / dem Dozenten"));
        letter.add(this.createAnswer("Aus Interesse"));
        letter.add(this.createAnswer("andere Gründe"));
        Question.createMultipleChoiceSimple("Grund für den Besuch der Veranstaltung.", ChoiceTypeBase.getQuestionType(), b, Integer.valueOf(k++), Boolean.valueOf(false), Boolean.valueOf(false), letter);
        this.addBinaryQuestion("Ich bin", b, Integer.valueOf(k++), "weiblich", "männlich");
        return k;
    }
}
