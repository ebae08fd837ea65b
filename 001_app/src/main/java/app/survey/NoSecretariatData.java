/*
 * Named entry whose name is always the fixed label "Kein".
 */
package app.survey;

final class NoSecretariatData extends NamedEntry {

	@Override
	public final String getName() {
		return "Kein";
	}
}
