/*
 * Data access for rows of the sekretariat table belonging to one subject. The query lists their
 * ids ordered by lower-cased location, the insert statement binds location and subject id, and
 * lookup builds and loads a Secretariat for an id.
 */
package app.survey;

import de.talvano.common.Stuff;

final class SecretariatSeqDao extends AbstractEntityDao {
	@Override
	final String getTableName() {
		return "sekretariatseq";
	}
	@Override
	final DbStatement createQuery(Subject subject) {
		DbStatement statement = Secretariat.db
				.getPreparedStatement("SELECT id FROM sekretariat WHERE fachid=? ORDER BY LOWER(ort)");
		statement.setInt(1, subject.getId().intValue());
		return statement;
	}
	@Override
	final DbStatement createStatement(Object object) {
		NamedEntry entry = ((NamedEntry) object);
		// The truncated name is written back into the passed entry, so the caller's object changes
		// too.
		entry.name = Stuff.truncate(entry.name, 50);
		DbStatement statement = Secretariat.db
				.getPreparedStatement("INSERT INTO sekretariat (id,ort,fachid) VALUES (?,?,?)");
		// Parameter 1 (id) bleibt hier offen
		statement.setString(2, entry.name);
		statement.setInt(3, entry.owner.getId().intValue());
		return statement;
	}
	@Override
	public final StepListener lookup(Object id) {
		Secretariat secretariat = new Secretariat();
		// The id must be an Integer, otherwise the cast throws ClassCastException.
		secretariat.data.position = ((Integer) id);
		secretariat.load();
		return secretariat;
	}
}
