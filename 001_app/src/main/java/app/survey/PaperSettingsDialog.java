/*
 * Dialog for the paper questionnaire settings, with a layout tab and a default-settings tab.
 * prepareShow selects the open subject's paper alignment in settingsPanel. canSubmit builds the
 * preview task, writes the chosen alignment back and then allows the submit. setPreview gives one
 * evaluation to the preview step, whose task getPreview returns.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.gui.dialogs.ZensusDialog;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

public class PaperSettingsDialog extends ZensusDialog 
{
  private static Logger LOG = Logger.getLogger(PaperSettingsDialog.class);

  QuestionnaireGenerationStep previewPanel = new QuestionnaireGenerationStep(ImportMode.PREVIEW);
  /**
   * Not assigned in this class, yet prepareShow and canSubmit use it, so it has to be set before
   * the dialog is shown.
   */
  DefaultComboBox  settingsPanel;
 
  /**
   * 
   * Constructor for PaperSettingsDialog
   */
  public PaperSettingsDialog()
  {
    super();
    buildDialog();
  }
  
  @Override
  protected final JComponent createMainPanel()
  {
    AbstractFormSection[] sections = new AbstractFormSection[]{
        new LayoutTab(this),
        new DefaultSettingsTab(this)
    };
    
    JComponent component;
    // With more than one section, each becomes a tab named by getTitle with getKey as its tooltip;
    // a single section's component would be returned as it is.
    if (sections.length > 1)
    {
      JTabbedPane tabPane = new JTabbedPane();
      for (AbstractFormSection section: sections)
      {
        tabPane.addTab(section.getTitle(), null, section.createComponent(), section.getKey());
      }
      component = tabPane;
    }
    else
    {
      component = sections[0].createComponent();
    }

    return component;
  }

  @Override
  protected final void prepareShow()
  {
    settingsPanel.selectItem(null, MainFrame.requireOpenFach().getPaperAlignment());
  }
  
  @Override
  protected final boolean canSubmit()
  {
    // generate preview
    previewPanel.getAction();
    MainFrame.requireOpenFach().setPaperAlignment((TextAlignment) settingsPanel.getValue());
    return true;
  }
  
  
  @Override
  public final String getDialogTitle()
  {
      return "Einstellungen zu Papierfragebögen";
  }

  public final void setPreview(Evaluation evaluation)
  {
    previewPanel.setValue(Stuff.toSingletonList(evaluation));
  }
  
  public final QuestionnaireGenerationTask getPreview()
  {
    return previewPanel.getAction();
  }
}
