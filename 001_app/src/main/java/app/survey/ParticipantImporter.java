/*
 * Turns each line of a CSV file into a participant record and later creates one session per
 * record. parseLine splits a line, reads first and last name, reads a matriculation number only
 * under a light licence, reads an optional token, truncates the texts and collects a RowData.
 * Lines with too few fields go into a separate list instead. importRow checks the participant
 * capacity before each session is created.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.gui.KlausMain;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Importer zum Laden einer CSV-Datei mit den Daten von Klausurteilnehmern
 * und der Anlage von Klausur-Datensätzen.
 * 
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ParticipantImporter extends CsvImporter {

    private final static Logger LOGGER = Logger.getLogger(ParticipantImporter.class);

    /**
     * Zerlegt eine Zeile in Vorname, Nachname, ggf. Matrikelnummer und Token.
     */
    @Override
    protected final void parseLine(final String line, final Vector loadedData, final Vector propertyCntLessLines) {
        // leere Zeilen ignorieren
        if (line.trim().length() == 0) {
            return;
        }

        // These defaults stay when a field is absent: matriculation number 0 and an empty token.
        int matrikelNr = 0;
        String vorname = "", nachname = "", token = "";
        final String[] values = Stuff.splitLine(line, getColumnDelimiter(),
                getTextDelimiter());
        try {
            // Anzahl der bereits gelesenen Spalten
            int currentCol = 0;
            // currentCol counts the fields consumed, so its value after the licence branch is the
            // index of the token.
            currentCol++;
            vorname = values[0];
            currentCol++;
            nachname = values[1];
            // Matrikelnummer nur empfangen, wenn Lite-Version
            if (KlausMain.isLightLicence() && values.length > 2) {
                try {
                    // The counter moves before parsing, so even an unparsable number shifts the
                    // token to the fourth field. Under a light licence "Anna;Berg;123;abc" gives
                    // 123 and token "abc"; without it, "Anna;Berg;abc" gives token "abc".
                    currentCol++;
                    matrikelNr = Integer.parseInt(values[2]);
                } catch (final NumberFormatException e) {
                    LOGGER.warn("No number for Matrikel in:" + line);
                }
            } 
            
            if (values.length > currentCol) {
                token = values[currentCol].trim();
            }
        } catch (final ArrayIndexOutOfBoundsException e) {
            // als fehlerhafte Zeile merken
            LOGGER.warn("Invalid line:" + line);
            // A line with fewer than two fields fails on values[1] and ends up here, for example
            // "Anna" alone. No record is added for it.
            propertyCntLessLines.add(line);
            return;
        }

        // Names are cut to 100 characters and the token to 40. A warning carrying both the
        // original and the shortened text is added only when the collator finds the two different.
        final String vornameT = Stuff.truncate(vorname, 100);
        if (!Messages.getCollator().equals(vornameT, vorname)) {
            addTruncatedWarning(Messages
                    .getMessage("participants.first.name"), vorname, vornameT);
        }
        final String nachnameT = Stuff.truncate(nachname, 100);
        if (!Messages.getCollator().equals(nachnameT, nachname)) {
            addTruncatedWarning(Messages
                    .getMessage("participants.last.name"), nachname, nachnameT);
        }
        final String tokenT = Stuff.truncate(token, 40);
        if (!Messages.getCollator().equals(tokenT, token)) {
            addTruncatedWarning(Messages
                    .getMessage("participants.last.name"), token, tokenT);
        }
        loadedData.add(new RowData(tokenT, matrikelNr, nachnameT, vornameT));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getActionName() {
        return Messages.getMessage("importparticipants.ti.text");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final String getProgressText() {
        return Messages.getMessage("importparticipants.pr.reading");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final String getProgressTitle() {
        return Messages.getMessage("importparticipants.it.loading.participants");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void importRow(final Object object)
            throws EvaluationException {
        final RowData rowData = (RowData) object;
        // The check runs once per row, so the exception naming the limit is thrown at the first
        // row that no longer fits. Earlier rows already got their sessions in earlier calls.
        if (!KlausMain.hasParticipantCapacity()) {
            throw new EvaluationException(Messages.getMessage("klaus.parti.er.too.many",
                    KlausMain.getParticipantLimit()));
        }
        // first name, last name, matriculation number, alias, as the other callers hand them on
        KlausMain.createSession(rowData.value, rowData.label, rowData.count, rowData.token);
    }
}
