package app.survey;

import java.util.List;

/**
 * Plain data holder with public fields and no behaviour of its own.
 */
final class QuestionnaireMailSettings implements ImportModel {

	public boolean enabled;
	public MailEditorPanel user;
	public List selections;
	public List entries;
	/** Questionnaires unless the type page (generic questionnaires only) chooses otherwise. */
	public QuestionnaireKind source = QuestionnaireKind.NORMAL_QUESTIONNAIRE;
	public MailRecipientMode course;
	public String label;
}
