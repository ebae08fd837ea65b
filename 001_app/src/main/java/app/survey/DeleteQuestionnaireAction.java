/*
 * Progress task that passes questionnaireId to Rating.deleteByRawId; the field must be set before
 * execute runs.
 */
package app.survey;

/**
 * Löscht einen Fragebogen.
 */

public final class DeleteQuestionnaireAction extends ProgressTask {

    public int questionnaireId;

    @Override
    public void execute() {
        Rating.deleteByRawId(questionnaireId);
    }

    @Override
    public String getActionName() {
        return "Fragebogen löschen";
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
