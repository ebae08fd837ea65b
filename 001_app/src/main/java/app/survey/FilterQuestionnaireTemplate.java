package app.survey;

import java.util.HashMap;

/**
 * Short questionnaire with one filter question: the block of questions on the course is shown
 * only to those who answer that they took part in it.
 */
final class FilterQuestionnaireTemplate extends ChoiceTypeBase {

    private static final String YES = "ja";

    FilterQuestionnaireTemplate(ShortFilterQuestionnaire section) {
    }

    @Override
    public final String getName() {
        return "Kurzer Filterfragenbogen";
    }

    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final String getDescription() {
        return "Kurzer Fragebogen, dessen Fragen zur Veranstaltung von einer Filterfrage abh\u00e4ngen";
    }

    @Override
    final int addQuestions(StoredQuestionBlock block, int position) {
        Question filter = addBinaryQuestion("Haben Sie regelm\u00e4\u00dfig an der Veranstaltung teilgenommen?", block,
                Integer.valueOf(position++), YES, "nein");
        StoredQuestionBlock course = StoredQuestionBlock.findByData(new EventRecord("Fragen zur Veranstaltung", block,
                Integer.valueOf(position), Boolean.FALSE, IterationMode.VERANSTALTUNG));
        AnswerRange agree = AnswerRange.getOrCreate("stimmt nicht", "stimmt", Integer.valueOf(4), AnswerRangeOptimum.RIGHT, new HashMap());
        addScaledQuestion("Die Veranstaltung ist klar gegliedert.", agree, course, position++);
        addScaledQuestion("Der Stoff wird verst\u00e4ndlich vermittelt.", agree, course, position++);
        addScaledQuestion("Ich habe in der Veranstaltung viel gelernt.", agree, course, position++);
        // The block is shown only when the filter question is answered with "ja".
        SessionData rule = new SessionData(filter, MatchMode.ANY, FilterConnective.OR);
        rule.addNote(createAnswer(YES));
        course.addPageBreak(rule);
        course.finish();
        return position;
    }
}
