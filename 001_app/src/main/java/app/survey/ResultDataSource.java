/*
 * PDF report writer whose statistics draw on the public fields filter2 and selection, which the
 * caller sets. Scale statistics are null while filter2 is unset, and person statistics use
 * selection's scope.
 */
package app.survey;

public final class ResultDataSource extends PdfReportWriter {
	public ComparisonScope filter2;
	public ScopeEntry selection;
	
	@Override
	protected final ScoreStatistics getScaleStatistics(final Question question) {
		if (filter2 == null) return null;
		return ScaleStatistics.createSimple(selection.item, question, filter2);
	}

	@Override
	protected final ScoreStatistics getPersonStatistics(final Person currentItem, final Question question) {
		return ScaleStatistics.createFull(selection.item, question, selection.scope, null, Boolean.valueOf(false));
	}
}
