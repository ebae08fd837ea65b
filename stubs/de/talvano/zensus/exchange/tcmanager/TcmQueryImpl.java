/*
 * Stand-in for the TC-Manager import library that InquiryForm loads by name (the real one can't be
 * had); own code, written from its callers InquiryForm, TcManagerImportTask and ImportEventsTask.
 * Reads the courses of a TC-Manager export from the CSV file that the setting tcmanager.export
 * names (UTF-8, ';'-separated, a header line naming the columns "Kursnummer", "Titel" and
 * "Fachbereich", the course's department).
 */
package de.talvano.zensus.exchange.tcmanager;

import app.survey.AppPreferences;
import app.survey.ImportedEvent;
import app.survey.ItemSource2;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TcmQueryImpl implements ItemSource2 {

    /** One ImportedEvent a line of the export after the header. */
    @Override
    public ArrayList getItems() {
        String file = AppPreferences.getProperty("tcmanager.export");
        if (file == null) {
            throw new IllegalStateException("Keine TC-Manager-Exportdatei eingestellt (tcmanager.export)");
        }
        try {
            List<String> lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
            List<String> header = Arrays.asList(lines.get(0).split(";"));
            int[] columns = { header.indexOf("Kursnummer"), header.indexOf("Titel"), header.indexOf("Fachbereich") };
            for (int column : columns) {
                if (column < 0) {
                    throw new IllegalStateException("Spalten Kursnummer, Titel und Fachbereich fehlen in " + file);
                }
            }
            ArrayList events = new ArrayList();
            for (String line : lines.subList(1, lines.size())) {
                String[] fields = line.split(";", -1);
                if (!line.trim().isEmpty()) {
                    events.add(new ImportedEvent(field(fields, columns[0]), field(fields, columns[1]), field(fields, columns[2])));
                }
            }
            return events;
        } catch (IOException e) {
            throw new IllegalStateException("TC-Manager-Export nicht lesbar: " + file, e);
        }
    }

    private static String field(String[] fields, int column) {
        return column < fields.length ? fields[column].trim() : "";
    }
}
