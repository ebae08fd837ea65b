/*
 * Writes the owner's questionnaire as an unrestricted PDF to a temp file removed at JVM exit, and
 * sets it as the primary attachment under the built file name. When target.enabled and the owner
 * has a copy, it also exports the stored generic questionnaire matching the copy's page count.
 * That file becomes the secondary attachment, named after the copy.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

final class QuestionnaireExportAction extends MailSendTask {
  private QuestionnairePdfWriter exporter = null;

  QuestionnaireExportAction(Evaluation e, QuestionnairePdfWriter exportr, QuestionnaireMailSettings r) {
    super(e, r);
    exporter = exportr;
  }

  @Override
  public final void execute() throws ControlledFailureException {
    exporter.setQuestionnaire(owner);
    String fileName = buildFileName(owner);
    java.io.File tempFile = new java.io.File(Initializer.getTempDir(), fileName);
    tempFile.deleteOnExit();
    String destPath = tempFile.getAbsolutePath();
    exporter.init(destPath, new PdfProtection(PdfRestriction.NONE));
    exporter.execute();
    String attPath = new java.io.File(destPath).getAbsolutePath();
    primaryDocument = new Attachment(new java.io.File(attPath), fileName);

    if (target.enabled) {
      Evaluation copy = owner.getCopy();
      if (copy != null) {
        String qname = Stuff.toFileName(copy.getName2()) + "." + "pdf";
        int pages = copy.getPageCount().intValue();
        // A generic PDF that is not stored, or cannot be loaded, aborts the task with
        // ControlledFailureException.
        if (!Questionnaire.hasPdf(pages))
          throw new ControlledFailureException("Der zugehörige generische Fragebogen ist nicht in der Datenbank gespeichert.");
        java.io.File qf = Questionnaire.exportPdf(pages, null);
        if (qf == null)
          throw new ControlledFailureException("Konnte zugehörigen generischen Fragebogen nicht aus der Datenbank laden.");
        secondaryDocument = new Attachment(qf, qname);
      }
    }
  }

  @Override
  public final String getProcessingTitle() {
    // The owner name is shortened to 40 with Stuff.abbreviate.
    return Stuff.abbreviate(owner.getName2(), 40) + ": " + "Erzeuge Fragebogen";
  }
}
