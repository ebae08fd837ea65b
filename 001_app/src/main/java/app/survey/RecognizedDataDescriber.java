/*
 * Builds a display name for a recognized page. Unrecognized input (null data or id -1) is named by
 * its TIFF file, or by an unknown-file message when none is found. Otherwise the name comes from
 * the lecturer of the questionnaire's event, is replaced by a participant message when anonymous
 * or blank, falls back to the file name, and is finally wrapped in a page message with the page
 * number.
 */
package app.survey;

import de.talvano.zensus.paper.RecognizedData;

import java.io.File;

public final class RecognizedDataDescriber {

    public final String describe(RecognizedData aInRecognizedData, File aInFile) {

        String typeName = null;
        // An id of -1 is treated the same as missing data.
        if (aInRecognizedData == null || aInRecognizedData.getId() == -1) {
            File f = MainFrame.requirePaperControl().findTiff(aInFile);

            if (f != null) {
                typeName = f.getName();
            } else {
                typeName = Messages.getMessage("generic.unknown.file");
            }
        } else {
            Questionnaire questionnaire = Questionnaire.getById(aInRecognizedData.getId());
            Evaluation evaluation = questionnaire.getEvent();

            if (evaluation != null) {
                Person person = evaluation.getLecturer();

                // With an empty first name, only the surname is used; for example, "Anna" and
                // "Meier" give "Anna Meier".
                if (person.getVorname().length() > 0) {
                    typeName = person.getVorname() + " " + person.getName();
                } else {
                    typeName = person.getName();
                }

                // In anonymous mode, or with a blank name, a message built from the questionnaire
                // id and the name replaces it.
                if (typeName == null || typeName.trim().length() == 0
                        || KlausApplication.isAnonymousMode())
                    typeName = Messages.getMessage("klausreco.participant.display",aInRecognizedData.getId(), typeName);
            }

            // With no event or a still-blank name, the same file-name fallback as the unrecognized
            // branch applies.
            if (typeName == null || typeName.trim().length() == 0) {
                File f = MainFrame.requirePaperControl().findTiff(aInFile);

                if (f != null) {
                    typeName = f.getName();
                } else {
                    typeName = Messages.getMessage("generic.unknown.file");
                }
            }

            // The page number is added here, only for recognized data.
            typeName = Messages.getMessage("klausreco.participant.page", typeName,aInRecognizedData.getPage());
        }

        return typeName;
    }

}
