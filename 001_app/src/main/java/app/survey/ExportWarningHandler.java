/*
 * After an export, reads the dialog's exporter and may show two separate notices: one giving the
 * count from getRowLimit of cases where the text delimiter from the user.text_delim preference was
 * removed, and one with the exporter's Unicode warning text.
 */
package app.survey;

final class ExportWarningHandler implements Task {

  private RawDataExportDialog owner;

  ExportWarningHandler(RawDataExportDialog rawDataExportDialog) {
    owner = rawDataExportDialog;
  }

  @Override
  public void execute() {
    if (owner.exporter.hasAnyHint()) {
      UiFactory.openDialog("Hinweis", "In " + owner.exporter.getRowLimit() +
                                      " F\u00e4llen wurde ein Texttrennzeichen" +
                                      " (konkret: " + AppPreferences.getProperty("user.text_delim") + ")" +
                                      " gel\u00f6scht, um den fehlerfreien Export zu erm\u00f6glichen. Dies" +
                                      " tritt z.B. auf, wenn in Freitextkommentaren oder in Personennamen" +
                                      " Texttrennzeichen enthalten waren.");
    }
    // This check does not depend on the first, so both notices can appear one after the other.
    if (!owner.exporter.isUnicodeOk()) {
      UiFactory.openDialog("Hinweis", owner.exporter.getUnicodeWarning());
    }
  }

}
