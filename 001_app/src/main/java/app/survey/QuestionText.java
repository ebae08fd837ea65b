package app.survey;

/**
 * Number and text of a question as they are shown to the user.
 */
public final class QuestionText {

    private QuestionText() {
    }

    /**
     * The 1-based number of the question among the questions of its catalog; 0 for headings,
     * explanations and images, which are not numbered.
     */
    public static int getQuestionNumber(Question question) {
        if (question.isSubHeading() || question.isExplanation() || question.isImage()) {
            return 0;
        }
        QuestionCatalog catalog = question.getQuestionBlock().getContainer();
        int number = 0;
        for (int i = 0; i < catalog.countElements(); i++) {
            Question element = catalog.getElement(i);
            if (element.isSubHeading() || element.isExplanation() || element.isImage()) {
                continue;
            }
            number++;
            if (element.equals(question)) {
                return number;
            }
        }
        return 0;
    }

    public static String getText(Question question) {
        return question.getText();
    }
}
