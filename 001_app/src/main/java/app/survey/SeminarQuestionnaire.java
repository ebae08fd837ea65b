/*
 * Builds a fixed seminar evaluation questionnaire under a given parent block. It creates six
 * question blocks of scaled questions, one multiple-choice question on how much was learned, and
 * the shared feedback questions. It then groups the scaled questions into six sections that mirror
 * the blocks. getName, getTitle and getDescription return the German texts shown for this
 * questionnaire. addQuestions returns the value that addFeedbackQuestions returns.
 */
package app.survey;

import java.util.HashMap;
import java.util.Vector;

public final class SeminarQuestionnaire extends FeedbackFormFactory
{

    /**
     * Package-private, so only code in app.survey can create this factory.
     */
    SeminarQuestionnaire()
    {
    }

    @Override
    public final String getDescription()
    {
        // Multi-line text in which \n separates the lines; the octal escapes are Latin-1
        // characters, which keeps the source ASCII.
        return "Standardfragebogen f\374r den Einsatz im Seminar.\nDieser Fragebogen ist von Psychologen entworfen und validiert. N\344here Informationen zu diesem Instrument finden Sie in folgendem Artikel:\n\"Fragebogen zur Evaluation von universit\344ren Lehrveranstaltungen durch Studierende und Lehrende\",\nProf. T. Staufenbiel, ver\366ffentlicht in Diagnostica, 46, Heft 4, 2000.";
    }

    @Override
    public final String getName()
    {
        return "Seminare (FESEM)";
    }

    @Override
    public final String getTitle()
    {
        return "Fragen zum Seminar";
    }

    /**
     * Question numbers are fixed in this method: 1 to 21 for the scaled questions, 22 for the
     * learning question, and from 23 on for the feedback questions.
     */
    @Override
    final int addQuestions(StoredQuestionBlock parentBlock, int maxOrd)
    {
        // The two vectors hold the labels and values of the multiple-choice question near the end,
        // paired by position.
        Vector scaleNames = new Vector();
        Vector scaleValues = new Vector();
        // agree and disagree have the same labels and the same value 4 but mark opposite sides as
        // the optimum. disagree therefore serves the negatively worded statements q3, q5, q11 and
        // q15.
        AnswerRange agree = AnswerRange.getOrCreate("stimmt nicht", "stimmt", Integer.valueOf(4), AnswerRangeOptimum.RIGHT, new HashMap());
        AnswerRange disagree = AnswerRange.getOrCreate("stimmt nicht", "stimmt", Integer.valueOf(4), AnswerRangeOptimum.LEFT, new HashMap());
        // This range runs from "viel zu niedrig" to "genau richtig", with the right side as the
        // optimum, and serves the difficulty, amount and pace questions q17 to q19.
        AnswerRange wrongAmount = AnswerRange.getOrCreate("viel zu niedrig", "genau richtig", Integer.valueOf(4), AnswerRangeOptimum.RIGHT, new HashMap());
        // Each block is found through findByData with an EventRecord holding its title, the parent
        // block, its position from 1 to 6, false and IterationMode.VERANSTALTUNG.
        StoredQuestionBlock block1 = StoredQuestionBlock.findByData(new EventRecord("Planung und Darstellung", parentBlock, Integer.valueOf(1), Boolean.valueOf(false), IterationMode.VERANSTALTUNG));
        // The last argument numbers the questions across all blocks: block1 holds 1 to 4, block2 5
        // to 8, block3 9 to 13, block4 14 to 16 and block5 17 to 19.
        Question q1 = addScaledQuestion("Das Seminar verl\344uft nach einer klaren Gliederung.", agree, block1, Integer.valueOf(1));
        Question q2 = addScaledQuestion("Das Seminar gibt einen guten \334berblick \374ber das Themengebiet.", agree, block1, Integer.valueOf(2));
        Question q3 = addScaledQuestion("Der/die Dozent/in gibt zu wenig erkl\344rende und weiterf\374hrende Informationen zu den behandelten Themen.", disagree, block1, Integer.valueOf(3));
        Question q4 = addScaledQuestion("Die Hilfsmittel zur Unterst\374tzung des Lernens (z.B. Literatur, Arbeitsmaterialien) sind ausreichend und in guter Qualit\344t vorhanden.", agree, block1, Integer.valueOf(4));
        StoredQuestionBlock block2 = StoredQuestionBlock.findByData(new EventRecord("Umgang mit den Studierenden", parentBlock, Integer.valueOf(2), Boolean.valueOf(false), IterationMode.VERANSTALTUNG));
        Question q5 = addScaledQuestion("Der Dozentin/Dem Dozenten scheint der Lernerfolg der Studierenden gleichg\374ltig zu sein.", disagree, block2, Integer.valueOf(5));
        Question q6 = addScaledQuestion("Der/die Dozent/in verh\344lt sich den Studierenden gegen\374ber freundlich und respektvoll.", agree, block2, Integer.valueOf(6));
        Question q7 = addScaledQuestion("Der/die Dozent/in geht auf Fragen und Anregungen der Studierenden ausreichend ein.", agree, block2, Integer.valueOf(7));
        Question q8 = addScaledQuestion("In dem Seminar herrscht eine gute Arbeitsatmosph\344re.", agree, block2, Integer.valueOf(8));
        StoredQuestionBlock block3 = StoredQuestionBlock.findByData(new EventRecord("Interessantheit und Relevanz", parentBlock, Integer.valueOf(3), Boolean.valueOf(false), IterationMode.VERANSTALTUNG));
        Question q9 = addScaledQuestion("Der/die Dozent/in gestaltet das Seminar interessant.", agree, block3, Integer.valueOf(9));
        Question q10 = addScaledQuestion("Das Seminar ist vermutlich f\374r die sp\344tere Berufspraxis sehr n\374tzlich.", agree, block3, Integer.valueOf(10));
        Question q11 = addScaledQuestion("Der/die Dozent/in verdeutlicht zu wenig die Verwendbarkeit und den Nutzen des behandelten Stoffes.", disagree, block3, Integer.valueOf(11));
        Question q12 = addScaledQuestion("Das Seminar ist eine gute Mischung aus Wissensvermittlung und Diskussion.", agree, block3, Integer.valueOf(12));
        Question q13 = addScaledQuestion("Der/die Dozent/in f\366rdert mein Interesse am Themenbereich.", agree, block3, Integer.valueOf(13));
        StoredQuestionBlock block4 = StoredQuestionBlock.findByData(new EventRecord("Qualit\344t der Referate", parentBlock, Integer.valueOf(4), Boolean.valueOf(false), IterationMode.VERANSTALTUNG));
        Question q14 = addScaledQuestion("Die Referent(inn)en sind auf Fragen und Diskussionen meist gut vorbereitet.", agree, block4, Integer.valueOf(14));
        Question q15 = addScaledQuestion("Das wirklich Relevante wird bei den meisten Referaten zu wenig hervorgehoben.", disagree, block4, Integer.valueOf(15));
        Question q16 = addScaledQuestion("Die Referent(inn)en stellen den Stoff meist gut dar.", agree, block4, Integer.valueOf(16));
        StoredQuestionBlock block5 = StoredQuestionBlock.findByData(new EventRecord("Schwierigkeit und Umfang", parentBlock, Integer.valueOf(5), Boolean.valueOf(false), IterationMode.VERANSTALTUNG));
        Question q17 = addScaledQuestion("Der Schwierigkeitsgrad der Veranstaltung ist:", wrongAmount, block5, Integer.valueOf(17));
        Question q18 = addScaledQuestion("Der Stoffumfang ist:", wrongAmount, block5, Integer.valueOf(18));
        Question q19 = addScaledQuestion("Das Tempo der Veranstaltung ist:", wrongAmount, block5, Integer.valueOf(19));
        StoredQuestionBlock block6 = StoredQuestionBlock.findByData(new EventRecord("Globale Veranstaltungsbeurteilungen", parentBlock, Integer.valueOf(6), Boolean.valueOf(false), IterationMode.VERANSTALTUNG));
        // The two grade questions take their range from gradeScale() instead of one of the
        // agreement ranges built above.
        Question q20 = addScaledQuestion("Welche \"Schulnote\" w\374rden Sie der Veranstaltung geben?", gradeScale(), block6, Integer.valueOf(20));
        Question q21 = addScaledQuestion("Welche \"Schulnote\" w\374rden Sie der Dozentin/dem Dozenten als Veranstaltungsleiter/in geben?", gradeScale(), block6, Integer.valueOf(21));
        scaleNames.clear();
        scaleValues.clear();
        // Five labels from "sehr wenig" to "sehr viel" get the values 1 to 5 in the same order.
        scaleNames.add("sehr wenig");
        scaleValues.add(Integer.valueOf(1));
        scaleNames.add("wenig");
        scaleValues.add(Integer.valueOf(2));
        scaleNames.add("einiges");
        scaleValues.add(Integer.valueOf(3));
        scaleNames.add("viel");
        scaleValues.add(Integer.valueOf(4));
        scaleNames.add("sehr viel");
        scaleValues.add(Integer.valueOf(5));
        // The result is not kept, so this question goes into block6 but into none of the sections
        // below.
        Question.createMultipleChoice("Ich habe in der Veranstaltung gelernt:", getQuestionType(), block6, Integer.valueOf(22), Boolean.FALSE, Boolean.FALSE, false, scaleNames, scaleValues, null, null);
        // The feedback questions are added to block6 starting at number 23, and their return value
        // becomes this method's result.
        int ord = addFeedbackQuestions(block6, 23);
        // Sections only group questions that already exist, named by keys such as "darstellung";
        // q1 to q21 each appear in exactly one section.
        addSection("Planung und Darstellung", "darstellung", new Question[] { q1, q2, q3, q4 });
        addSection("Umgang mit den Studierenden", "umgang", new Question[] { q5, q6, q7, q8 });
        addSection("Interessantheit und Relevanz", "relevanz", new Question[] { q9, q10, q11, q12, q13 });
        addSection("Qualit\344t der Referate", "qualit\344t", new Question[] { q14, q15, q16 });
        addSection("Schwierigkeit und Umfang", "umfang", new Question[] { q17, q18, q19 });
        addSection("Globale Veranstaltungsbeurteilung", "global", new Question[] { q20, q21 });
        return ord;
    }
}
