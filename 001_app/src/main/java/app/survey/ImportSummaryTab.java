/*
 * Last wizard step, summarizing a file import from the result lists held by the ImportFileWizard.
 * refresh builds the summary and wraps it in a new scroll pane, which getPanel returns, so
 * getPanel gives null until refresh has run. Fewer than 200 imported rows produce an HTML summary;
 * more produce plain text. select with index 1 starts the real import.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

final class ImportSummaryTab extends AbstractNotifier {
    
  private JScrollPane scrollPane;
  /**
   * refresh reads this wizard's files, errors, entries and currentIndex.
   */
  private ImportFileWizard importResult;
  
  ImportSummaryTab(ImportFileWizard owner) {
    importResult = owner;
  }
  @Override
  public final String getKey() {
    return null;
  }
  @Override
  public final JComponent getPanel() {
    return scrollPane;
  }
  @Override
  public final boolean isValid() {
    return false;
  }
  
  @Override
  public final JComponent getComponent() {
    return null;
  }
  @Override
  public final void refresh() {
    JEditorPane htmlPanel;
    // Example: 150 imported rows get the HTML view, 250 rows the plain text one.
    if (importResult.files.size() < 200) {
      StringBuffer buffer = new StringBuffer();
      buffer.append("<html><h3>");
      buffer.append(Messages.getMessage("importfile.ti.summary"));
      buffer.append("</h3>");
      buffer.append("<p>");
      // currentIndex works as the count of error lines: any value above zero selects the errors
      // message, and the same number follows the error-lines heading.
      if (importResult.currentIndex > 0) {
        buffer.append(Messages.getMessage("importfile.it.errorsoccured"));
      } else {
        buffer.append(Messages.getMessage("importfile.it.noerrors"));
      }
      buffer.append("</p>");
      buffer.append("<h3>");
      buffer.append(Messages.getMessage("importfile.it.imported.rows"));
      buffer.append(" ");
      buffer.append(importResult.files.size());
      buffer.append("</h3>");
      // The HTML branch formats the files with formatResult; the plain branch uses describeFiles.
      buffer.append(importResult.formatResult(importResult.files));
      if (!importResult.errors.isEmpty()) {
        // The opening h3 tag is passed as a message argument, so the message template decides
        // where it goes; the closing tag is appended below.
        buffer.append(Messages.getMessage("importfile.it.truncated.rows", new Object[] {"<h3>"}));
        buffer.append(" ");
        buffer.append(importResult.errors.size());
        buffer.append("</h3>");
        buffer.append(joinHtmlLines(importResult.errors));
      }
      buffer.append("<h3>");
      buffer.append(Messages.getMessage("importfile.it.error.lines"));
      buffer.append(" ");
      buffer.append(importResult.currentIndex);
      buffer.append("</h3>");
      buffer.append(joinHtmlLines(importResult.entries));
      buffer.append("</html>");
      htmlPanel = SwingUtil.createHtmlPane(buffer.toString());
    } else {
      StringBuffer buffer = new StringBuffer();
      buffer.append(Messages.getMessage("importfile.ti.summary"));
      if (importResult.currentIndex > 0) {
        buffer.append(Messages.getMessage("importfile.it.errorsoccured"));
      } else {
        buffer.append(Messages.getMessage("importfile.it.noerrors"));
      }
      buffer.append("\n");
      buffer.append(Messages.getMessage("importfile.it.imported.rows"));
      buffer.append(importResult.files.size());
      buffer.append("\n");
      buffer.append(importResult.describeFiles(importResult.files));
      // The truncated-rows part is written only when errors is non-empty; the error-lines part is
      // always written, even when entries is empty.
      if (!importResult.errors.isEmpty()) {
        buffer.append(Messages.getMessage("importfile.it.truncated.rows"));
        buffer.append(importResult.errors.size());
        buffer.append("\n");
        buffer.append(joinLines(importResult.errors));
      }
      buffer.append(Messages.getMessage("importfile.it.error.lines"));
      buffer.append(importResult.currentIndex);
      buffer.append("\n");
      buffer.append(joinLines(importResult.entries));
      // A text/plain pane renders no markup. Headings and numbers are joined with no space here,
      // unlike the HTML branch.
      htmlPanel = new JEditorPane("text/plain", buffer.toString());
    }
    htmlPanel.setPreferredSize(GuiConstants.wideSize);
    htmlPanel.setEditable(false);
    htmlPanel.setOpaque(false);
    // Each refresh makes a new scroll pane and drops the previous one.
    scrollPane = UiFactory.createScrollPane(htmlPanel, 
        ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, 
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    scrollPane.setViewportBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
    // Putting the caret at 0 keeps the view at the top of the text.
    htmlPanel.setCaretPosition(0);
  }
  /**
   * Each line is followed by a newline, so a non-empty result ends with one and an empty vector
   * gives an empty string. Every element must be a String or the cast fails.
   */
  private static String joinLines(Vector lines) {
    StringBuffer buffy = new StringBuffer();
    for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
      String line = (String) iterator.next();
      buffy.append(line);
      buffy.append("\n");
    }
    return buffy.toString();
  }
  /**
   * Same as joinLines, but each line is followed by an HTML break tag.
   */
  private static String joinHtmlLines(Vector lines) {
    StringBuffer buffy = new StringBuffer();
    for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
      String line = (String) iterator.next();
      buffy.append(line);
      buffy.append("<br/>");
    }
    return buffy.toString();
  }
  
  @Override
  public final void select(int index) {
    // Only index 1 starts the import. The wizard builds the importer, validate-only is switched
    // off so rows are really imported, an ImportLogAction becomes the cancel handler, and the
    // importer goes to ActionRunner.
    if (index == 1) {
      CsvImporter importer = importResult.createHeader();
      importer.setValidateOnly(false);
      importer.setCancelHandler(new ImportLogAction(this, importer));
      ActionRunner.submit(importer);
    }
  }
  @Override
  public final String getTitle() {
    return Messages.getMessage("importfile.ti.ready.for.import");
  }

}
