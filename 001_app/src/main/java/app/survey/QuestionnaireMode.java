/*
 * The two preview modes each carry a message label looked up once, when the enum class is
 * initialized, not on each getLabel call.
 */
package app.survey;

/**
 * Modes of the questionnaire generator's preview.
 */
public enum QuestionnaireMode {

	REGULAR(Messages.getMessage("questionnairegenerator.preview", new Object[0])), SAMPLE_SOLUTION(
			Messages.getMessage("questionnairegenerator.samplesolution", new Object[0]));

	private String label;

	private QuestionnaireMode(String label) {
		this.label = label;
	}

	public final String getLabel() {
		return this.label;
	}
	
   
}
