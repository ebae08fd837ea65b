package app.survey;

/** DAO fuer Authentifizierungsdomaeneninformationen */
final class AuthDomainSequence extends AbstractEntityDao {

	@Override
	final DbStatement createQuery(Subject fach) {
		return null;
	}

	@Override
	final String getTableName() {
		return "authdomainseq";
	}

	@Override
	final DbStatement createStatement(Object o) {
		// The object must be a PageMarker; its position must not be null because it is unboxed.
		PageMarker userData = (PageMarker)o;
		DbStatement statement = AuthDomain.database
			.prepareStatement("INSERT INTO authdomain (id, name, usages) VALUES (?,?,?)");
		statement.setString(2, userData.label);
		statement.setInt(3, userData.position.intValue());
		return statement;
	}

	@Override
	public final StepListener lookup(Object o) {
		AuthDomain user = new AuthDomain();
		// The key must be an Integer; the rest is loaded on first access.
		user.data.id = (Integer)o;
		user.begin();
		return user;
	}
}
