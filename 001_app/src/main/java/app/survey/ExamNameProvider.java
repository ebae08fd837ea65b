/*
 * Formats an Evaluation as its getName2() value and anything else, including null, as an empty
 * string.
 */
package app.survey;

final class ExamNameProvider implements ValueFormatter {
	@Override
	public final String format(Object object) {
		if (object instanceof Evaluation) { return ((Evaluation) object).getName2(); }
		return "";
	}
}
