/*
 * Finds question catalogs that belong to other evaluations but are still the default catalog of a
 * course type of the open evaluation, and are not among that evaluation's own catalog items. For
 * each one, setVisible looks among the evaluation's linked catalogs for one with the same name and
 * the same question structure. If one is found, moveAnswers repoints comments, image comments,
 * ratings, raw data and the default-catalog mapping onto it. With preview true every write is only
 * logged. The resulting HTML is exposed through getSubtitle and getDescription, and both stay null
 * when nothing is found.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class CatalogMismatchReport implements EvaluationLabel {
    private static final Logger log = Logger.getLogger(CatalogMismatchReport.class);
    /**
     * One static pool, fetched from Initializer when the class loads, serves both the catalog
     * lookup query and the transaction connections used by moveAnswers.
     */
    private static ConnectionPool db = Initializer.getDataModel();
    /**
     * Both fields hold HTML fragments and are non-null only after a setVisible run that found at
     * least one mismatch.
     */
    private String summary;
    private String details;

    @Override
    public final String getSubtitle() {
        return summary;
    }

    @Override
    public final String getDescription() {
        return details;
    }

    @Override
    public final String getTitle() {
        return "(NUR TEILLÖSUNG) Falsche Kataloge wg. Fehler im Importwiz";
    }

    @Override
    public final void setVisible(boolean preview) {
        // Reset first, so a run that finds nothing does not leave the previous run's report in
        // place.
        this.details = null;
        this.summary = null;
        StringBuffer summaryBuffer = new StringBuffer();
        StringBuffer detailsBuffer = new StringBuffer();
        detailsBuffer.append("<P>Folgende Kataloge gehören nicht in diese Eval, sind aber da:</P><UL>");
        int mismatchCount = 0;
        Evaluation2 evaluation;
        // catalogLinks supplies the candidates for a replacement catalog, while catalogItems
        // decides which catalogs already belong to the evaluation.
        List catalogLinks = (evaluation = MainFrame.requireOpenEvaluation()).getCatalogLinks();
        List catalogItems = evaluation.getCatalogItems();
        ResultReader reader;
        // Catalogs of other evaluations that are referenced by this evaluation's course types
        Vector vector = QuestionCatalog.loadAll(reader = db.executeQuery(new StringBuilder().append("select id from fragenkatalog where evalid!=").append(evaluation.getId()).append(" and id in ").append("(select distinct fragenkatalog from defaultcatalog where vatyp in ").append("(SELECT id from vatyp where evalid=").append(evaluation.getId()).append("))").toString()), "id");
        // The vector holds catalogs whose evalid differs from the open evaluation's id but which
        // are listed in defaultcatalog for one of its course types.
        for (int index = 0; index < vector.size(); ++index) {
            QuestionCatalog catalog = (QuestionCatalog) vector.elementAt(index);
            // contains relies on QuestionCatalog equality, so a foreign catalog counts as a
            // mismatch only if no equal item is in the evaluation.
            if (!catalogItems.contains(catalog)) {
                ++mismatchCount;
                detailsBuffer.append("<li>");
                detailsBuffer.append(catalog.getId());
                detailsBuffer.append(": ");
                detailsBuffer.append(catalog.getName());
                QuestionCatalog match;
                // Without a structurally identical replacement the catalog is only listed, and no
                // data is moved.
                if ((match = findMatchingCatalog(catalog, catalogLinks)) == null) {
                    detailsBuffer.append(", leider kein passender...");
                } else {
                    if (preview) {
                        detailsBuffer.append(", könnte umhängen auf ");
                    } else {
                        detailsBuffer.append(", hänge um auf ");
                    }

                    // Called in both modes; preview only switches moveAnswers' writes to logging,
                    // so the report reads the same apart from the verb.
                    moveAnswers(catalog, match, evaluation, preview);
                    detailsBuffer.append(match.getId());
                    detailsBuffer.append(": ");
                    detailsBuffer.append(match.getName());
                }

                detailsBuffer.append("</li>");
            }
        }

        summaryBuffer.append("<P>Nicht passende Fragenkataloge gefunden, Anzahl der Fälle: ");
        summaryBuffer.append(mismatchCount);
        summaryBuffer.append("</P><UL>");
        // The summary is always built but published only when mismatchCount is positive.
        if (mismatchCount > 0) {
            this.details = detailsBuffer.toString();
            this.summary = summaryBuffer.toString();
        }

    }

    /**
     * Pairs questions by position, with element i of source mapped to element i of target;
     * findMatchingCatalog guarantees equal counts and types. For each pair it repoints comments,
     * image comments, ratings and raw data of this evaluation's courses, then switches the
     * default-catalog rows of its course types.
     */
    private void moveAnswers(QuestionCatalog source, QuestionCatalog target, Evaluation2 eval, boolean preview) {
        // The connection is always handed back through endTransaction in the finally block,
        // together with the caught SQLException or null.
        Connection con = db.getTransactionConnection();
        Object oldCon = null;
        SQLException failure = null;

        try {
            try {
                int elementCount = source.countElements();

                for (int index = 0; index < elementCount; ++index) {
                    Question oldQuestion = source.getElement(index);
                    Question newQuestion = target.getElement(index);
                    execute(con, "UPDATE kommentar SET frageid=" + newQuestion.getId() + " WHERE veranstaltungid IN (SELECT id FROM veranstaltung WHERE evalid=" + eval.getId() + ") AND frageid=" + oldQuestion.getId(), preview);
                    execute(con, "UPDATE imagecomment SET frageid=" + newQuestion.getId() + " WHERE veranstaltungid IN (SELECT id FROM veranstaltung WHERE evalid=" + eval.getId() + ") AND frageid=" + oldQuestion.getId(), preview);
                    // Reads run directly on the connection even in preview; only writes go through
                    // execute and are suppressed there.
                    PreparedStatement select = con.prepareStatement("SELECT anzahl,veranstaltungid,personid,antwort FROM bewertung WHERE klickfrageid=" + oldQuestion.getId() + " AND veranstaltungid IN (SELECT id FROM veranstaltung WHERE evalid=?)");
                    select.setInt(1, eval.getId().intValue());
                    ResultSet rows = select.executeQuery();

                    // Each row is one rating of the old question for a course, person and answer
                    // text, with anzahl as its count.
                    while (rows.next()) {
                        int count = rows.getInt(1);
                        int courseId = rows.getInt(2);
                        int personId = rows.getInt(3);
                        String answer = rows.getString(4);
                        PreparedStatement lookup = con.prepareStatement("SELECT anzahl FROM bewertung WHERE klickfrageid=" + newQuestion.getId() + " AND veranstaltungid=" + courseId + " AND personid=" + personId + " AND antwort=?");
                        lookup.setString(1, answer);
                        ResultSet existing;
                        // Merge the counts when the target question already has a rating for this answer
                        if ((existing = lookup.executeQuery()).next()) {
                            // Merge case, for example old count 3 and existing target count 5: the
                            // target row becomes 8 and the old row is deleted, so no duplicate key
                            // remains for the new question.
                            int existingCount = existing.getInt(1);
                            execute(con, "UPDATE bewertung SET anzahl=" + (count + existingCount) + " WHERE klickfrageid=" + newQuestion.getId() + " AND veranstaltungid=" + courseId + " AND personid=" + personId + " AND antwort=?", preview, answer);
                            execute(con, "DELETE FROM bewertung WHERE klickfrageid=" + oldQuestion.getId() + " AND veranstaltungid=" + courseId + " AND personid=" + personId + " AND antwort=?", preview, answer);
                        } else {
                            // No target row exists yet, so the old row itself is repointed to the
                            // new question and keeps its count.
                            execute(con, "UPDATE bewertung SET klickfrageid=" + newQuestion.getId() + " WHERE klickfrageid=" + oldQuestion.getId() + " AND veranstaltungid=" + courseId + " AND personid=" + personId + " AND antwort=?", preview, answer);
                        }
                        // Closed on each iteration, because a new lookup statement is prepared for
                        // every rating row.
                        lookup.close();
                    }
                    select.close();

                    // Raw data rows are selected through rawdatavl, which links them to courses of
                    // this evaluation.
                    execute(con, "UPDATE rawdata SET frageid=" + newQuestion.getId() + " WHERE id IN (SELECT id FROM rawdatavl WHERE veranstaltungid IN (SELECT id FROM veranstaltung WHERE evalid=" + eval.getId() + ")) AND frageid=" + oldQuestion.getId(), preview);
                }

                // Runs once after all questions are moved, so the evaluation's course types now
                // point at the target catalog.
                execute(con, "UPDATE defaultcatalog SET fragenkatalog=" + target.getId() + " WHERE fragenkatalog=" + source.getId() + " AND vatyp IN (SELECT id FROM vatyp WHERE evalid=" + eval.getId() + ")", preview);
                // In preview nothing was written, so there is nothing to commit.
                if (!preview) {
                    con.commit();
                }
            } catch (SQLException exception) {
                log.error("while switching ", exception);
                failure = exception;
            }

        } finally {
            db.endTransaction(con, failure);
        }
    }

    // In debug mode the statement is only logged instead of executed.
    private static void execute(Connection con, String sql, boolean debug, String... params) throws SQLException {
        // Logs the statement followed by its bound parameters, if there are any.
        if (debug) {
            log.debug(sql + ";" + (params.length == 0 ? "" : " " + Arrays.toString(params)));
        } else {
            // Parameters are bound as strings to the ? placeholders in order, and the statement is
            // closed even when the update fails.
            PreparedStatement statement = con.prepareStatement(sql);
            try {
                for (int index = 0; index < params.length; ++index) {
                    statement.setString(index + 1, params[index]);
                }
                statement.executeUpdate();
            } finally {
                statement.close();
            }
        }

    }

    // Finds a catalog with the same name whose questions match the source's one by one.
    private static QuestionCatalog findMatchingCatalog(QuestionCatalog source, List list) {
        // The label lets a mismatch at any question position abandon the whole candidate; the
        // first fitting entry in list order is returned, and null if there is none.
        candidates:
        for (QuestionCatalog entry : (List<QuestionCatalog>) list) {
            // The name and question count must agree before the questions are compared.
            if (source.getName().equals(entry.getName()) && source.countElements() == entry.countElements()) {
                for (int index = 0; index < source.countElements(); ++index) {
                    Question oldEntry = source.getElement(index);
                    Question newEntry = entry.getElement(index);
                    // The types must be equal first, because the switch below dispatches only on
                    // the source question's type.
                    if (!oldEntry.getType().equals(newEntry.getType())) {
                        continue candidates;
                    }

                    switch (oldEntry.getType()) {
                        case MCHOICE:
                            // Multiple-choice questions need the same text and the same number of
                            // answers; the answer texts themselves are not compared.
                            if (oldEntry.getText().equals(newEntry.getText()) && oldEntry.countAnswers() == newEntry.countAnswers()) {
                                break;
                            }
                            continue candidates;
                        case NUMBER:
                            // Number questions need the same text and equal min and max values.
                            if (oldEntry.getText().equals(newEntry.getText()) && oldEntry.getMinValue().equals(newEntry.getMinValue()) && oldEntry.getMaxValue().equals(newEntry.getMaxValue())) {
                                break;
                            }
                            continue candidates;
                        case SCALED:
                            // Scaled questions need the same text and a scale with equal min, max
                            // and steps.
                            if (oldEntry.getText().equals(newEntry.getText())) {
                                AnswerRange scale1 = oldEntry.getScale();
                                AnswerRange scale2 = newEntry.getScale();
                                if (scale1.getMin().equals(scale2.getMin()) && scale1.getMax().equals(scale2.getMax()) && scale1.getSteps().equals(scale2.getSteps())) {
                                    break;
                                }
                            }
                            continue candidates;
                        // Other types only need an equal type; break leaves the switch, not the
                        // loop, so the next position is checked.
                        default:
                            break;
                    }
                }
                // Every position passed its check.
                return entry;
            }
        }
        return null;
    }
}
