/*
 * Settings singleton for the PDF detail report. It defines one choice setting, wdozComnts, whose
 * two options decide which free-text answers are embedded.
 */
package app.survey;

import java.util.ArrayList;

public final class PdfDetailSettings extends DozentResultSettings {
  
  public static PdfDetailSettings getInstance() {
    return instance;
  }
  private PdfDetailSettings() {
    
  }
  
  /**
   * Created eagerly when the class loads, so getInstance never returns null.
   */
  private static PdfDetailSettings instance = new PdfDetailSettings();
 
  @Override
  protected final Object[][] createDefinitions() {
    
    ArrayList settings = new ArrayList();
    settings.add(new Object[] {"wdozComnts", "Antworten auf Freitextfragen einbenden.", "Nur öffentliche ",
        new I18nChoices(new String[] { "Nur öffentliche ", "Alle" })});
    
    return toArray(settings);
  }

  @Override
  protected final boolean isIncludeFreeText(Evaluation2 owner) {
    // True only when the stored value equals "Nur öffentliche " exactly, trailing space included;
    // "Alle" gives false.
    return getValue("wdozComnts", owner).equals("Nur öffentliche ");
  }

  @Override
  public final String getLabel() {
    return "PDF Detail";
  }
  
  @Override
  public final String getCode() {
    return "Einstellungen für die PDF Detailauswertung";
  }
  
}
