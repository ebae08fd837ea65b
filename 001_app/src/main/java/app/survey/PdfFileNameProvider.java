/*
 * Turns a value into a file name by appending ".pdf" to its string form, so "report" becomes
 * "report.pdf".
 */
package app.survey;

/**
 * Default implementation for pdf-file ending.
 */
final class PdfFileNameProvider implements ValueFormatter 
{
  PdfFileNameProvider(PrintExamActionListener exporter) {}

  @Override
  public final String format(Object obj) 
  {
    return obj + "." + "pdf";
  }

}
