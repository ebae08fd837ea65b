package app.survey;

import java.util.ArrayList;
import java.util.List;

/**
 * Sorts the chosen courses of the mail wizard: a course whose questionnaire is already stored in
 * the database goes to selections (it is loaded from there), every other one to entries (its
 * questionnaire is generated).
 */
final class SearchCreatedCoursesTask extends ProgressTask {

    private EmailTargetPanel panel;

    SearchCreatedCoursesTask(EmailTargetPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void execute() {
        QuestionnaireMailSettings settings = (QuestionnaireMailSettings) panel.settings;
        List courses = panel.owner.getQuestionnaires();
        settings.entries = new ArrayList();
        settings.selections = new ArrayList();
        for (int i = 0; i < courses.size(); i++) {
            Evaluation course = (Evaluation) courses.get(i);
            reportRangeProgress(i, courses.size(), 0, 100, getActionName(), course.getName2());
            Integer questionnaireId = course.getPageCount();
            if (questionnaireId != null && Questionnaire.hasPdf(questionnaireId.intValue())) {
                settings.selections.add(course);
            } else {
                settings.entries.add(course);
            }
            checkAborted();
        }
    }

    @Override
    public final String getActionName() {
        return "Suche erstellte Frageb\u00f6gen";
    }

    @Override
    public final int getPriority() {
        return 1;
    }
}
