package app.survey;

import de.talvano.zensus.Initializer;

/**
 * A kind of access token, stored in the table "tokentyp". The kinds are created in a fixed order
 * (see SupervisorMain), so their ids are known: 1 multiple-use token, 2 placeholder, 3 URZ token,
 * 4 hand token, 5 universal token, 6 Stud.IP token, 7 imu token.
 */
public class TokenType extends DatabaseObject {

    static ConnectionPool dbService = Initializer.getDataModel();

    private static AbstractEntityDao dao = new TokenTypeSequence();

    private static ValueSource cache = ViewFactory.create(dao);

    Pair data = new Pair();

    TokenType() {
    }

    public static TokenType findById(int id) {
        return (TokenType) cache.lookup(Integer.valueOf(id));
    }

    /**
     * Inserts a new kind and returns it.
     */
    public static TokenType fromRecord(Pair record) {
        return findById(dao.insert(record));
    }

    public static TokenType getTypeOne() {
        return findById(1);
    }

    public static TokenType getTypeFour() {
        return findById(4);
    }

    public static TokenType getTypeFive() {
        return findById(5);
    }

    public static TokenType getTypeSix() {
        return findById(6);
    }

    public final boolean isTypeFour() {
        return Integer.valueOf(4).equals(getId());
    }

    public final boolean isTypeFive() {
        return Integer.valueOf(5).equals(getId());
    }

    public final Integer getId() {
        return data.number;
    }

    @Override
    final String getTableName() {
        return "tokentyp";
    }

    @Override
    final void releaseResult() {
        data.number = null;
    }

    @Override
    final void populate(ResultReader rs) {
        data.number = Integer.valueOf(rs.getString("id"));
        data.name = rs.getString("typname");
        data.description = rs.getString("beschreibung");
    }

    @Override
    final DbStatement createUpdate() {
        DbStatement ps = dbService.getPreparedStatement("UPDATE tokentyp SET typname=?, beschreibung=? WHERE id=?");
        ps.setString(1, data.name);
        ps.setString(2, data.description);
        ps.setInt(3, getId().intValue());
        return ps;
    }

    @Override
    public final Object createMainPanel() {
        return data.number;
    }
}
