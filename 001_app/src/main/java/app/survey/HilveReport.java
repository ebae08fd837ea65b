/*
 * Describes a report section with one HILVE-II questionnaire block and no secondary blocks. It
 * also offers static helpers that build a stored indicator from questions, render it at the given
 * position and then finish it. showDocument and showSingle differ only in the importance level
 * they pass, and showSingle wraps its one question in an array with count 1.
 */
package app.survey;

public final class HilveReport extends ReportSection {
    @Override
    final ChoiceTypeBase[] getPrimaryBlocks() {
        return new ChoiceTypeBase[]{new HilveIiQuestionnaire()};
    }

    @Override
    final ChoiceTypeBase[] getSecondaryBlocks() {
        return new ChoiceTypeBase[0];
    }

    @Override
    final String getLabel() {
        return "HILVE-II";
    }

    @Override
    final String getName() {
        return "";
    }

    static void showDocument(String title, String subtitle, Question[] questions, double x, double y, int count) {
        buildDocument(title, subtitle, questions, x, y, count, Importance.AUSHANG);
    }

    static void showSingle(String title, String subtitle, Question question, double x, double y) {
        buildDocument(title, subtitle, new Question[]{question}, x, y, 1, Importance.DETAIL);
    }

    private static void buildDocument(String title, String subtitle, Question[] questions, double x, double y, int count, Importance importance) {
        // The score rule comes from a lookup by the description hilve, so both helpers share the
        // same rule.
        StoredIndicator indicator = StoredIndicator.create(new PersistentEntry(title, subtitle, ScoreRule.findByDescription("hilve"), importance, 0));
        for (Question question : questions) {
            indicator.addQuestion(question);
        }

        // Rendering runs before finish, so the indicator still holds every added question when it
        // is drawn.
        ReportRenderer.render(indicator, x, y, count);
        indicator.finish();
    }
}
