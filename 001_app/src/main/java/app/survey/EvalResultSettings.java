/*
 * Stored settings for evaluation result PDFs, taken from the currently open evaluation under the
 * evalres.pdfpat key, with no second or third key.
 */
package app.survey;

import java.util.ArrayList;

final class EvalResultSettings extends StoredSettings {
	public EvalResultType resultType;
	public GroupingType grouping;
	public ArrayList indicators;
	public ArrayList selectedGroups;
	public ArrayList selectedCatalogs;
	@Override
	public final boolean isActive() {
		if (resultType != null && resultType.equals(EvalResultType.EVALRESULT_ALEXANDER)) return true;
		else return false;
	}
	@Override
	protected final Evaluation2 getStore() {
		return MainFrame.requireOpenEvaluation();
	}
	@Override
	protected final String getKey() {
		return "evalres.pdfpat";
	}
	@Override
	protected final String getSecondKey() {
		return null;
	}
	@Override
	protected final String getThirdKey() {
		return null;
	}
}
