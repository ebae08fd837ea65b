package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * Removes an evaluation's token links and those of its Veranstaltungen. An authdomain left
 * unreferenced loses its tokens and its own row, all in one transaction.
 */
public class DeleteTokensAction extends ObjectBoundAction {

    private static final Logger log = Logger.getLogger(DeleteTokensAction.class);

    @Override
    public final String getLabel() {
        //Löscht sämtliche Tokens einer Evaluation, (inkl. Veranstaltungstokens!)
        return "Tokens der Evaluation löschen";
    }

    @Override
    public final void execute() {
        ConnectionPool model = Initializer.getDataModel();
        Connection c = model.getTransactionConnection();
        SQLException ex = null;

        Evaluation2 eval = (Evaluation2) value;
        // With no bound value, the currently open evaluation is used.
        if (eval == null)
            eval = MainFrame.requireOpenEvaluation();

        try {
            try (PreparedStatement psDelEvalDomain = c.prepareStatement("DELETE FROM eval2domain WHERE authdomainid=? AND evalid=?");
                    //stmt für die prüfung ob ein authdomain nach löschung des tokens evtl. verwaist ist
                    PreparedStatement ps = c.prepareStatement("SELECT COUNT(*) FROM eval2domain WHERE authdomainid=?");
                    PreparedStatement delTokenVa = c.prepareStatement("DELETE FROM va2domain WHERE authdomainid=? AND veranstaltungid=?");
                    //stmt für die Prüfung, ob noch Veranstaltungen vorhanden sind
                    PreparedStatement delTokenVaChck = c.prepareStatement("SELECT COUNT(*) FROM va2domain WHERE authdomainid=?");
                    PreparedStatement delToken = c.prepareStatement("DELETE FROM token WHERE authdomainid=?");
                    PreparedStatement delAuthdomain = c.prepareStatement("DELETE FROM authdomain WHERE id=?");
                    Statement st = c.createStatement();
                    Statement st1 = c.createStatement()) {
                // evalid is set once; authdomainid is set per row in the loop below.
                psDelEvalDomain.setInt(2, eval.getId());

                //zuerst lösche alle Tokens von diesem Eval (einfach...)
                ResultSet rs = st.executeQuery("SELECT authdomainid FROM eval2domain WHERE evalid=" + eval.getId());
                while (rs.next()) {
                    int authdomainValue = rs.getInt(1);
                    psDelEvalDomain.setInt(1, authdomainValue);
                    // Unlink first, then count: a count of 0 then means no evaluation uses this
                    // authdomain any more.
                    psDelEvalDomain.executeUpdate();
                    ps.setInt(1, authdomainValue);
                    ResultSet res = ps.executeQuery();
                    // COUNT(*) always yields exactly one row, so next() needs no check.
                    res.next();
                    int count = res.getInt(1);
                    //falls die Authdomain in keiner Evaluation mehr verwendet wird...
                    if (count == 0) {
                        //sollen die AuthDomains auch gleich gelöscht werden
                        deleteTokensFor(delToken, delAuthdomain, authdomainValue);
                    }
                }
                //Globaltoken löschen
                setProgressPercent(20, "Tokens werden gelöscht", "Globaltokens löschen");

                //jetzt das ganze nochmal in allen vas probieren
                //finde alle betroffenen Veranstaltungen
                rs = st.executeQuery("SELECT id FROM veranstaltung WHERE evalid="+eval.getId());
                //TODO: special stmt für vas of eval
                int overall = eval.countQuestions();
                int counter = 0;
                while (rs.next()) {
                    counter++;
                    int temp = rs.getInt(1);
                    //finde alle authdomainids
                    ResultSet rs1 = st1.executeQuery("SELECT authdomainid FROM va2domain WHERE veranstaltungid="+temp);
                    while (rs1.next()) {
                        int authdomainValue = rs1.getInt(1);
                        delTokenVa.setInt(1, authdomainValue);
                        // The domain is unlinked from this Veranstaltung only, then counted across
                        // all Veranstaltungen.
                        delTokenVa.setInt(2, temp);
                        delTokenVa.executeUpdate();
                        delTokenVaChck.setInt(1, authdomainValue);
                        ResultSet res = delTokenVaChck.executeQuery();
                        res.next();
                        int count = res.getInt(1);
                        //falls die Authdomain in keiner Veranstaltung mehr verwendet wird...
                        if (count == 0) {
                            //sollen die AuthDomains auch gleich gelöscht werden
                            deleteTokensFor(delToken, delAuthdomain, authdomainValue);
                        }
                    }
                    // Progress runs from 20 to 100: with counter 5 and overall 10, 20 + 0.5 * 80 =
                    // 60.
                    setProgressPercent(20 + (int) ((double) counter / overall * 80.0), "Tokens werden gelöscht", "Veranstaltungstokens löschen");
                }

                // Reached only after every delete succeeded, and before the commit; the cached data is reloaded on next use.
                eval.begin();

            } catch (SQLException e) {
                log.error("while executing statement ", e);
                // Kept so the finally block hands the failure to returnTransactionConnection.
                ex = e;
                throw new EvaluationException("Die Tokens konnten nicht gelöscht werden. Grund:" + e.toString());
            }
            try {
                // Committed separately so that a commit failure is reported with its own log text.
                c.commit();
            } catch (SQLException e) {
                log.error("while commiting ", e);
                ex = e;
                throw new EvaluationException("Die Tokens konnten nicht gelöscht werden. Grund:" + e.toString());
            }
        } finally {
            model.returnTransactionConnection(c, ex);
        }
    }

    /**
     * Tokens go first, then the authdomain row, so no token is left pointing at a deleted
     * authdomain.
     */
    private static void deleteTokensFor(PreparedStatement delToken, PreparedStatement delAuthdomain, int authdomainid) throws SQLException {
        delToken.setInt(1, authdomainid);
        delToken.executeUpdate();
        delAuthdomain.setInt(1, authdomainid);
        delAuthdomain.executeUpdate();
    }

    @Override
    public final String getActionName() {
        return "Tokens löschen";
    }

    @Override
    public final int getPriority() {
        return 1;
    }

    @Override
    public final String getLabel(Object o) {
        return null;
    }
}
