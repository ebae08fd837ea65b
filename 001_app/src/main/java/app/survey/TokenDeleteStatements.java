/*
 * A statement batch that deletes the token rows whose textrep equals the source token's text. It
 * reports itself applicable for any connection, and its apply and update steps do nothing.
 */
package app.survey;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

final class TokenDeleteStatements implements StatementBatch {
    private AccessToken source;

    TokenDeleteStatements(AccessToken aParamAccessTokenImpl) {
        source = aParamAccessTokenImpl;
    }

    @Override
    public final boolean isApplicable(Connection aInConnection) {
        return true;
    }

    @Override
    public final PreparedStatement[] createStatements(Connection aInConnection)
            throws SQLException {
        // The value is bound as a parameter, and the token text is read when the statements are
        // created.
        PreparedStatement ps = aInConnection
                .prepareStatement("DELETE FROM token WHERE textrep=?");

        ps.setString(1, source.getText());

        // The array holds this one statement.
        return new PreparedStatement[] { ps, };
    }

    @Override
    public final void apply(Connection conn) {
    }

    @Override
    public final void update() {
    }

}
