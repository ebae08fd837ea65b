package app.survey;

import de.talvano.zensus.Initializer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * <p>
 * Ueberschrift: Klasse für den Textblock innerhalb einer eines Blattes
 * </p>
 */
public class TutorialTab extends AbstractEditor
{
  private static final Logger LOG = Logger.getLogger(TutorialTab.class);

  /**
   * Das angezeigte Textfeld
   */
  private UndoableTextArea textArea;

  private JScrollPane scrollPane;

  /**
   * Checkbox für die Tutorium-Option
   */
  private ListenerCheckBox checkBox;

  /**
   * Hilfebutton für die Formatierungen
   */
  private JButton button;

  public TutorialTab(boolean earlierOver, boolean defaultLang,
    boolean p_isCreating)
  {
    super(earlierOver, defaultLang, p_isCreating);
  }

  protected void addTutorialControls(JPanel panel)
  {
    if (!isReadOnly())
    {
      if (!Initializer.isFeatureEnabledForUser(FeatureFlag.UEBUNGSGRUPPEN))
      {
        return;
      }
      panel.add(createLabel(
        Messages.getMessage("abstracteditor.tutorial"),
        Messages.getMessage("abstracteditor.tt.tutorial")));

      panel.add(checkBox);
    }
  }

  @Override
  public void initComponents()
  {
    super.initComponents();

    textArea = UiFactory.createUndoableTextArea(3, 20, 30000, selfEditor);
    scrollPane = createScrollPane(textArea);

    button =
      UiFactory.
        createButton(
          formattingHelp,
          UiFactory.buildDescriptionHtml(
            (String) null, PdfTextFormatter.standardVariables, (String) null));

    checkBox = UiFactory.createListenerCheckBox(selfEditor);
  }
  /**
   * Anzeigen eines LineBeans
   * 
   * @param cl1
   *          Das anzuzeigende LineBean
   */
  public void showData(TextBlock cl1)
  {
    attachLogger(LOG);
    super.setModel(cl1);
    disableUpdates();

    textArea.setText(cl1.getText());
    checkBox.setSelected(cl1.isRequired());

    enableUpdates();
  }

  @Override
  protected void addHeader(JPanel formPanel)
  {
    super.addHeader(formPanel);
    addTextRowWithButton(
      formPanel, Messages.getMessage("abstracteditor.text"), button);
    addScrollPane(formPanel, scrollPane);
    addTutorialControls(formPanel);
  }

  @Override
  public final String getTitle()
  {
    return null;
  }

  /**
   * Darstellungsicon in der Fragebogenansicht
   */
  @Override
  protected final ImageIcon getIcon()
  {
    return QuestionBlockType.EXPLANATION.getIcon();
  }

  /**
   * Beschriftung in der Fragebogenansicht
   */
  @Override
  public final String getTypeLabel()
  {
    return QuestionBlockType.EXPLANATION.getLabel();
  }

  /**
   * Holen des zu speichernden LineBeans
   * 
   * @return das die bearbeite Frage enthaltendes PdfItem
   */
  @Override
  public TextBlock createModel()
  {
    return new TextBlock(
      null, textArea.getText(), checkBox.isSelected(), false);
  }

  /**
   * Zurücksetzen aller Eingabefelder auf Defaultwerte
   */
  @Override
  public void refreshFields()
  {
    disableUpdates();
    textArea.setText(null);
    checkBox.setSelected(false);
    enableUpdates();
  }

  /**
   * Speichern der Daten im LineBean
   * 
   * @param cl1
   *          Das zu speichernde LineBean
   */
  public void saveData(TextBlock cl1)
  {
    cl1.setText(textArea.getText());
    cl1.setRequired(checkBox.isSelected());
    notifyChange(cl1, cl1.getParent());
  }

  /**
   * Bestaetigen von anhaengenden Aktionen
   */
  @Override
  public final void clearFields()
  {
    textArea.notifyIfChanged();
  }

  /**
   * Aktivieren der Buttons
   * 
   * @param active
   *          boolean
   */
  @Override
  public void setInitialized(boolean active)
  {
    super.setInitialized(active);

    textArea.setEditable(active);
    checkBox.setEnabled(active);
  }

  @Override
  public void bindModel(CatalogItem bean)
  {
    saveData((TextBlock) bean);
  }

  @Override
  public void setModel(CatalogItem bean)
  {
    showData((TextBlock) bean);
  }
}
