package app.survey;

final class NoneOption2 extends NamedEntry {

	@Override
	public final String getName() {
		// A fixed literal, not looked up through Messages.
		return "Kein";
	}
}
