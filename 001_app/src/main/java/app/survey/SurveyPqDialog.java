/*
 * Header dialog for survey pq texts that uses the survey.pq title and header message keys and
 * offers the project placeholder keys. PLACEHOLDER wraps the survey key in $$ on both sides, so a
 * key k becomes $$k$$.
 */
package app.survey;

import java.util.List;

import javax.swing.JDialog;

public final class SurveyPqDialog extends AdvancedHeaderDialog {

	public static final String PLACEHOLDER = "$$" + PlaceholderUtil.surveyKey + "$$";

	public SurveyPqDialog(JDialog main) {
		super(main, false, false);
	}

	@Override
	protected final String getTitleKey() {
		return "survey.pq.heading";
	}

	@Override
	protected final String getHeaderKey() {
		return "survey.pq.header";
	}

	@Override
	protected final List getVariableList() {
		return PlaceholderUtil.getProjectKeys();
	}
}
