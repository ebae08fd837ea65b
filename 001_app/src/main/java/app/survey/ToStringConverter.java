/*
 * Formats any value with String.valueOf, so null becomes the text null.
 */
package app.survey;

final class ToStringConverter implements ValueFormatter {

	@Override
	public final String format(Object o) {
		return String.valueOf(o);
	}
}
