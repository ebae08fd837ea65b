/*
 * Stand-in for the TC-Manager import library that InquiryForm loads by name (the real one can't be
 * had); own code, written from its callers InquiryForm, TcManagerImportTask and ImportEventsTask.
 * Reads the courses of a TC-Manager export from the CSV file that the setting tcmanager.export
 * names (UTF-8, ';'-separated, a header line; the column "Fachbereich" is the course's department).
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
            int column = Arrays.asList(lines.get(0).split(";")).indexOf("Fachbereich");
            if (column < 0) {
                throw new IllegalStateException("Keine Spalte Fachbereich in " + file);
            }
            ArrayList events = new ArrayList();
            for (String line : lines.subList(1, lines.size())) {
                String[] fields = line.split(";", -1);
                if (!line.trim().isEmpty()) {
                    events.add(new ImportedEvent(column < fields.length ? fields[column].trim() : ""));
                }
            }
            return events;
        } catch (IOException e) {
            throw new IllegalStateException("TC-Manager-Export nicht lesbar: " + file, e);
        }
    }
}
