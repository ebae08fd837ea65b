package app.survey;

import java.util.List;

/**
 * The external access to the reports as a page ("ExternalReport"): the items are course ids, the
 * checksum's two secrets are the settings externalreport.salt and externalreport.key, and the
 * sessions it opens are tokens of the type for external authentication.
 */
public abstract class ExternalReportPage extends ExternalAccessPage {

    /** Type of the tokens for the external authentication (DatabaseSchema.update106To107). */
    private static final int EXTERNAL_TOKEN_TYPE = 7;

    @Override
    String getModeName() {
        return "ext";
    }

    @Override
    String getChecksumSalt() {
        return AppPreferences.getProperty("externalreport.salt");
    }

    @Override
    String getChecksumKey() {
        return AppPreferences.getProperty("externalreport.key");
    }

    /** The course of the id, or null when the item names none. */
    @Override
    List parseItems(String item) {
        Integer id = toInteger(item);
        return id != null && Evaluation.existsById(id) ? wrapInList(Evaluation.loadFromDatabase(id)) : null;
    }

    @Override
    TokenType createCache() {
        return TokenType.findById(EXTERNAL_TOKEN_TYPE);
    }

    /** The page keeps no session (getSession gives none). */
    @Override
    public void setSession(TargetRef session) {
    }
}
