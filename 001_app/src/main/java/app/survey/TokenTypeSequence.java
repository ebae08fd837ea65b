/*
 * Data access for token types backed by the tokentypseq table. Per-faculty queries are not
 * supported.
 */
package app.survey;

/**
 * Fabrik für TokenType.
 */
final class TokenTypeSequence extends AbstractEntityDao {

    @Override
    final DbStatement createQuery(Subject faculty) {
        throw new UnsupportedOperationException();
    }

    @Override
    final String getTableName() {
        return "tokentypseq";
    }

    @Override
    final DbStatement createStatement(Object _in) {
        Pair in = (Pair) _in;
        // Only the type name and the description are bound from the Pair, at positions 2 and 3.
        DbStatement stmt = TokenType.dbService.getPreparedStatement("INSERT INTO tokentyp (id, typname, beschreibung) VALUES (?,?,?)");
        stmt.setString(2, in.name);
        stmt.setString(3, in.description);
        return stmt;
    }

    @Override
    public final StepListener lookup(Object in) {
        Integer pk = (Integer) in;
        // A TokenType is built from the given primary key alone, and begin() is called on it
        // before it is returned.
        TokenType token = new TokenType();
        token.data.number = pk;
        token.begin();
        return token;
    }

}
