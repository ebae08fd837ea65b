/*
 * Provides database access for participants using the participant sequence table. createStatement
 * builds a parameterised INSERT INTO participant from a ParticipantData, and lookup loads a
 * participant by id. Queries by subject are not supported.
 */
package app.survey;

import java.sql.Types;

final class ParticipantSequence extends AbstractEntityDao {

	@Override
	final String getTableName() {
		return "benutzerseq";
	}

	@Override
	final DbStatement createQuery(Subject subject) {
		throw new UnsupportedOperationException();
	}

	@Override
	final DbStatement createStatement(Object value) {
		ParticipantData data = (ParticipantData) value;
		// The column list has 19 names and 19 placeholders, and they must stay in the same order,
		// because the values below are bound by position.
		DbStatement ps = Participant.database.prepare("INSERT INTO participant "
				+ "(id,title,lastname,firstname,co,street,zipcode,city,country,emailaddress,telephone1,telephone2,free1,free2,free3,free4,free5,token,projectid)" + //
				" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

		// Binding starts at the placeholder for title and increases by one for each field in
		// column order. Moving a block breaks the mapping between columns and values.
		int index = 2;

		// Null and empty strings are both stored as SQL NULL, so an empty title is saved as NULL.
		if ((data.title == null) || data.title.isEmpty())
			ps.setNull(index, Types.VARCHAR);
		else
			ps.setString(index, data.title);

		index++;
		if ((data.lastName == null) || data.lastName.isEmpty())
			ps.setNull(index, Types.VARCHAR);
		else
			ps.setString(index, data.lastName);

		index++;
		if ((data.firstName == null) || data.firstName.isEmpty())
			ps.setNull(index, Types.VARCHAR);
		else
			ps.setString(index, data.firstName);

		index++;
		if ((data.careOf == null) || data.careOf.isEmpty())
			ps.setNull(index, Types.VARCHAR);
		else
			ps.setString(index, data.careOf);

		index++;
		if ((data.street == null) || data.street.isEmpty())
			ps.setNull(index, Types.VARCHAR);
		else
			ps.setString(index, data.street);

		index++;
		if ((data.zipCode == null) || data.zipCode.isEmpty())
			ps.setNull(index, Types.VARCHAR);
		else
			ps.setString(index, data.zipCode);

		index++;
		if ((data.city == null) || data.city.isEmpty())
			ps.setNull(index, Types.VARCHAR);
		else
			ps.setString(index, data.city);

		index++;
		if ((data.country == null) || data.country.isEmpty())
			ps.setNull(index, Types.VARCHAR);
		else
			ps.setString(index, data.country);

		index++;
		if ((data.email == null) || data.email.isEmpty())
			ps.setNull(index, Types.VARCHAR);
		else
			ps.setString(index, data.email);

		index++;
		if ((data.telephone1 == null) || data.telephone1.isEmpty())
			ps.setNull(index, Types.VARCHAR);
		else
			ps.setString(index, data.telephone1);

		index++;
		if ((data.telephone2 == null) || data.telephone2.isEmpty())
			ps.setNull(index, Types.VARCHAR);
		else
			ps.setString(index, data.telephone2);

		index++;
		if ((data.free1 == null) || data.free1.isEmpty())
			ps.setNull(index, Types.VARCHAR);
		else
			ps.setString(index, data.free1);

		index++;
		if ((data.free2 == null) || data.free2.isEmpty())
			ps.setNull(index, Types.VARCHAR);
		else
			ps.setString(index, data.free2);

		index++;
		if ((data.free3 == null) || data.free3.isEmpty())
			ps.setNull(index, Types.VARCHAR);
		else
			ps.setString(index, data.free3);

		index++;
		if ((data.free4 == null) || data.free4.isEmpty())
			ps.setNull(index, Types.VARCHAR);
		else
			ps.setString(index, data.free4);

		index++;
		if ((data.free5 == null) || data.free5.isEmpty())
			ps.setNull(index, Types.VARCHAR);
		else
			ps.setString(index, data.free5);

		index++;
		// Only the token's text is stored, and a missing token becomes NULL.
		if (data.token != null)
			ps.setString(index, data.token.getText());
		else
			ps.setNull(index, Types.VARCHAR);

		index++;
		// The project id is required: a null projectId or a null getId() throws here.
		ps.setInt(index, data.projectId.getId().intValue());

		return ps;
	}

	@Override
	public final StepListener lookup(Object key) {
		// The key must be an Integer participant id. begin is called on the new object before it
		// is returned.
		Integer id = (Integer) key;
		Participant dbo = new Participant();
		dbo.data.id = id;
		dbo.begin();

		return dbo;
	}
}
