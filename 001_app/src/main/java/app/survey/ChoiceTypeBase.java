package app.survey;

import java.util.Vector;

/**
 * Vorlage eines Fragenkatalogs: build legt den Katalog in einer Evaluation an, mit einem
 * Frageblock, den die Unterklasse mit ihren Fragen füllt.
 */
public abstract class ChoiceTypeBase {

    /**
     * @return Name des angelegten Katalogs
     */
    public abstract String getName();

    /**
     * @return Überschrift des Frageblocks
     */
    public abstract String getTitle();

    /**
     * @return Beschreibung des Katalogs
     */
    public abstract String getDescription();

    /**
     * Fügt die Fragen in den Block ein, ab der gegebenen Position.
     *
     * @return die nächste freie Position
     */
    abstract int addQuestions(StoredQuestionBlock block, int position);

    /**
     * Legt den Katalog am Ende der Kataloge der Evaluation an; sectionName wird als Herkunft
     * vermerkt.
     */
    final QuestionCatalog build(String sectionName, Evaluation2 evaluation) {
        QuestionCatalog catalog = QuestionCatalog.create(getName(), evaluation, getDescription(), sectionName,
                evaluation.countCatalogs());
        StoredQuestionBlock block = StoredQuestionBlock.findByData(new EventRecord(getTitle(), catalog.getStructure(),
                Integer.valueOf(0), false, IterationMode.VERANSTALTUNG));
        addQuestions(block, 1);
        return catalog;
    }

    /**
     * Gewicht der Fragen einer Vorlage: 1, wie bei neuen Fragen des Katalogentwurfs.
     */
    static Integer getQuestionType() {
        return Integer.valueOf(1);
    }

    /**
     * Antworttext einer Auswahlfrage.
     */
    final String createAnswer(String text) {
        return text.trim();
    }

    final Question addScaledQuestion(String text, AnswerRange scale, StoredQuestionBlock block, Integer position) {
        return Question.createScaled(text, scale, block, position, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, getQuestionType());
    }

    final Question addScaledQuestion(String text, AnswerRange scale, StoredQuestionBlock block, int position) {
        return addScaledQuestion(text, scale, block, Integer.valueOf(position));
    }

    /**
     * Auswahlfrage mit genau zwei Antworten.
     */
    final Question addBinaryQuestion(String text, StoredQuestionBlock block, Integer position, String first, String second) {
        Vector answers = new Vector(2);
        answers.add(createAnswer(first));
        answers.add(createAnswer(second));
        return Question.createMultipleChoiceSimple(text, getQuestionType(), block, position, Boolean.FALSE,
                Boolean.FALSE, answers);
    }
}
