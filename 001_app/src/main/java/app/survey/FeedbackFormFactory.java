package app.survey;

import java.util.HashMap;

/**
 * Template of the validated course questionnaires (lectures, seminars, practicals): scaled
 * questions on the school grade scale, the feedback questions that all of them end with, and the
 * report sections (indicators) over groups of their questions.
 */
public abstract class FeedbackFormFactory extends ChoiceTypeBase {

    /**
     * Place of the next report section.
     */
    private int sectionPlace = 1;

    /**
     * School grades 1 ("sehr gut") to 6 ("ungen\u00fcgend"); the best grade is on the left.
     */
    final AnswerRange gradeScale() {
        return AnswerRange.getOrCreate("sehr gut", "ungen\u00fcgend", Integer.valueOf(6), AnswerRangeOptimum.LEFT, new HashMap());
    }

    final AnswerRange getGradeRange() {
        return gradeScale();
    }

    final Question createQuestion(String text, AnswerRange scale, StoredQuestionBlock block, Integer position) {
        return addScaledQuestion(text, scale, block, position);
    }

    /**
     * Adds the two open feedback questions from the given position on and returns the next free
     * position.
     */
    final int addFeedbackQuestions(StoredQuestionBlock block, int position) {
        Question.createFreeTextDefault("Was hat Ihnen an der Veranstaltung besonders gut gefallen?", block,
                Integer.valueOf(position++), Boolean.FALSE, Boolean.FALSE, Boolean.FALSE);
        Question.createFreeTextDefault("Was sollte an der Veranstaltung verbessert werden?", block,
                Integer.valueOf(position++), Boolean.FALSE, Boolean.FALSE, Boolean.FALSE);
        return position;
    }

    /**
     * A report section (indicator) titled title, with key as its id, over the questions; its score
     * is the mean of the question means.
     */
    final void addSection(String title, String key, Question[] questions) {
        ScoreRule rule = (ScoreRule) ScoreRule.getAll().firstElement();
        StoredIndicator indicator = StoredIndicator.create(new PersistentEntry(title, key, rule, Importance.DETAIL, sectionPlace++));
        for (int i = 0; i < questions.length; i++) {
            indicator.addQuestion(questions[i]);
        }
        indicator.finish();
    }

    final void addGroup(String title, String key, Question[] questions) {
        addSection(title, key, questions);
    }

    final void addScale(String title, String key, Question[] questions) {
        addSection(title, key, questions);
    }
}
