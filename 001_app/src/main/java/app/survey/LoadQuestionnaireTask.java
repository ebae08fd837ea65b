/*
 * Fills the mail attachments for an evaluation from the questionnaire PDFs stored in the database.
 * The owner's questionnaire becomes primaryDocument under the name from buildFileName. If
 * target.enabled is set and the evaluation has a copy, that copy's questionnaire also becomes
 * secondaryDocument, named from its second name with a ".pdf" ending. Each PDF that is not stored
 * or cannot be exported ends the task with an ApplicationException.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.io.File;

/**
 * Loads the questionnaire PDF from the database as mail attachment.
 */
final class LoadQuestionnaireTask extends MailSendTask {

    LoadQuestionnaireTask(Evaluation evaluation, QuestionnaireMailSettings target) {
        super(evaluation, target);
    }
    
    @Override
    public final void execute() throws ApplicationException {
        String fileName = buildFileName(owner);
        int pageCount;
        
        // load the questionnaire from the database
        if (Questionnaire.hasPdf(pageCount = owner.getPageCount().intValue())) {
            // hasPdf and exportPdf are both given only the page count of the evaluation.
            File exportFile = Questionnaire.exportPdf(pageCount, null);
            if (exportFile != null) {
                primaryDocument = new Attachment(exportFile, fileName);
            } else {
                throw new ApplicationException("Konnte Fragebogen nicht aus der Datenbank laden.");
            }
            
            // also load the generic base questionnaire
            Evaluation baseEval;
            // When this is false, secondaryDocument is left as it was and no base questionnaire is
            // loaded.
            if (target.enabled && ((baseEval = owner.getCopy()) != null)) {
                String baseFileName = Stuff.toFileName(baseEval.getName2()) + "." + "pdf";
                // load the base questionnaire from the database
                if (Questionnaire.hasPdf(pageCount = baseEval.getPageCount().intValue())) {
                    // pageCount now holds the base evaluation's count, not the owner's.
                    exportFile = Questionnaire.exportPdf(pageCount, null);
                    if (exportFile != null) {
                        secondaryDocument = new Attachment(exportFile, baseFileName);
                    } else {
                        throw new ApplicationException("Konnte zugehörigen generischen Fragebogen nicht aus der Datenbank laden.");
                    }
                } else {
                    throw new ApplicationException("Der zugehörige generische Fragebogen ist nicht in der Datenbank gespeichert.");
                }
            }
        } else {
            throw new ApplicationException("Dieser Fragebogen ist nicht in der Datenbank gespeichert.");
        }
    }

	@Override
	public final String getProcessingTitle() {
		// The name is shortened to 40 characters.
		return Stuff.abbreviate(owner.getName2(), 40) + ": Lade Fragebogen";
	}
    
}
