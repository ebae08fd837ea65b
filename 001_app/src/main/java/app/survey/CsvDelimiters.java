package app.survey;

import javax.swing.JTextField;

public final class CsvDelimiters
{
  public JTextField columnDelimiterField;

  public JTextField textDelimiterField;

  /**
   * Erzeugt ein neues CsvDelimiter Objekt
   */
  public CsvDelimiters()
  {
    this(';', '"');
  }

  /**
   * Erzeugt ein neues CsvDelimiter Objekt
   * 
   * @param columnDelimiter
   *          Spaltendelimiter
   * @param textDelimiter
   *          Textdelimiter
   */
  public CsvDelimiters(char columnDelimiter, char textDelimiter)
  {
    columnDelimiterField = new JTextField(5);
    columnDelimiterField.setText(String.valueOf(columnDelimiter));

    textDelimiterField = new JTextField(5);
    textDelimiterField.setText(String.valueOf(textDelimiter));
  }

  /**
   * Pruefen des Formulars
   * 
   * @returns null wenn o.k., ansonsten die Fehlermeldung
   */
  public final String validate()
  {
    if (columnDelimiterField.getText().length() != 1)
    {
      return Messages.getMessage("csvdelimiter.er.columndelimiternotlengthone");
    }

    if (textDelimiterField.getText().length() != 1)
    {
      return Messages.getMessage("csvdelimiter.er.textdelimiternotlengthone");
    }

    return null;
  }

  /**
   * @return Der Spaltendelimiter
   */
  public final char getColumnDelimiter()
  {
    String text = columnDelimiterField.getText();
    return (text.trim().length() > 0 ? text.trim() : text).charAt(0);
  }

  /**
   * @return Der Textdelimiter
   */
  public final char getTextDelimiter()
  {
    String text = textDelimiterField.getText();
    return (text.trim().length() > 0 ? text.trim() : text).charAt(0);
  }
}
