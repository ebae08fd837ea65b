/*
 * getTableName names benutzerseq, while createStatement writes into benutzer. createQuery always
 * throws, so only inserting and lookup by id work here.
 */
package app.survey;

import java.sql.Types;

/**
 * Inserts user rows (table benutzer) and creates the User objects of the cache; queries are not
 * supported by this DAO.
 */
final class UserSequence extends AbstractEntityDao {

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
        PersonEntry entry = (PersonEntry) value;
        DbStatement ps = User.db.getPreparedStatement("INSERT INTO benutzer "
                + "(id,name,passwordrep,fullname,email,telefon,personid) VALUES (?,LOWER(?),?,?,?,?,?)");
        // The columns are filled from fixed entry fields: getSortName goes to name, the
        // DES-encrypted surname to passwordrep, and getShortName to email.
        ps.setString(2, entry.getSortName());
        ps.setString(3, DesCipher.encrypt(entry.surname));
        ps.setString(4, entry.getFullName());
        ps.setString(5, entry.getShortName());
        ps.setString(6, entry.phone);
        // A user without a linked person gets SQL NULL in personid rather than a number.
        if (entry.person == null) {
            ps.setNull(7, Types.INTEGER);
        } else {
            ps.setInt(7, entry.person.getId().intValue());
        }
        return ps;
    }

    @Override
    public final StepListener lookup(Object key) {
        // Builds a new User that carries only the key as its id and calls begin on it; the key
        // must be an Integer or the cast throws.
        User user = new User();
        user.data.id = (Integer) key;
        user.begin();
        return user;
    }
}
