/*
 * Placeholder Secretariat that equals only Secretariat.NULL_INSTANCE, reports id -1, takes its
 * location and data from EMPTY_DATA and does nothing on load.
 */
package app.survey;

final class SentinelRecord extends Secretariat {
	@Override
	public final boolean equals(Object other) {
		if (other == Secretariat.NULL_INSTANCE) return true;
		else return false;
	}
	@Override
	public final String getOrt() {
		return EMPTY_DATA.getName();
	}
	@Override
	public final NamedEntry getData() {
		return EMPTY_DATA;
	}
	@Override
	public final void load() {}
	@Override
	public final Integer getId() {
		return -1;
	}
	@Override
	public final int compareTo(Object other) {
		return super.compareSecretariat((Secretariat) other);
	}
	@Override
	public final Object createMainPanel() {
		return super.getCachedId();
	}
}
