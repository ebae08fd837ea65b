/*
 * Titled wrapper that returns a fixed text as its title.
 */
package app.survey;

final class StringSupplier implements Titled {
	private String text;

	StringSupplier(String text) {
		this.text = text;
	}

	@Override
	public final String getTitle() {
		return text;
	}
}
