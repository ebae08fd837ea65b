/*
 * Runs a multi-page wizard in a dialog: pages come from createFirstPage and createNextPage,
 * visited pages go onto a history stack for going back, and each page change rebuilds the content
 * panel and the buttons. prepare and buildDialog both start over with a fresh config from
 * createConfig, an empty history and the first page. Finishing first treats the page's title as an
 * error text, then runs finishAction either directly or as the cancel handler of the page's own
 * task.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;
import de.talvano.common.gui.dialogs.ActionDialog;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public abstract class WizardDialog extends ActionDialog
{

  Task finishAction = new WizardDialogNextPageTask(this);

  Task cancelAction = new WizardDialogFinishTask(this);

  /**
   * Stack of pages left by advancePage; goBack pops the last one, and Back is enabled only while
   * it is not empty.
   */
  ArrayList history = new ArrayList();

  public TabPanel  currentPage;

  private static final Logger log              = Logger
                                                   .getLogger(WizardDialog.class);

  public ImportModel           config;

  private JButton             nextButton;
  private JButton             backButton;
  private JButton             finishButton;
  private JButton             cancelButton;
  private JPanel              contentPanel;
  

  public WizardDialog(String name)
  {
    super(name);
  }

  protected final void advancePage()
  {
    // The current page is pushed before the next one is created, so goBack can return to it.
    history.add(currentPage);
    currentPage = createNextPage();
    this.refreshPage();
  }

  @Override
  protected JComponent createMainPanel()
  {
    TabPanel firstPage = createFirstPage();
    currentPage = firstPage;

    contentPanel = new JPanel(new MigLayout(new LC()));
    refreshPanel(contentPanel);
    return contentPanel;
  }

  /**
   * Rebuilds from scratch: a heading with the page name, or empty text without a page, then the
   * help id as HTML when present, then the page panel taking all spare room.
   */
  private void refreshPanel(JPanel content)
  {
    content.removeAll();
    
    String titel = currentPage == null ? "" : currentPage.getName();
    SwingUtil.addAlignedHeading(content, titel, true);
    
    if(currentPage != null)
    {
      if(currentPage.getHelpId() != null)
      {
        String spacer = currentPage.getHelpId();
        JLabel label = new JLabel("<html>" + spacer + "</html>");
        content.add(label, new CC().wrap());
      }
      
      content.add(currentPage.createPanel(), new CC().grow().push());
    }
  }

  protected abstract TabPanel createFirstPage();

  protected abstract TabPanel createNextPage();

  protected abstract boolean isNextEnabled();

  protected abstract boolean isFinishEnabled();

  protected abstract ImportModel createConfig();

  protected void onPageRemoved()
  {
    
  }

  @Override
  protected final JComponent createButtonPanel()
  {
    // core layout
    JPanel but = new JPanel(new MigLayout(new LC().alignX("center")));

    cancelButton = new JButton(Messages.getMessage("dia.bt.cancel"));
    cancelButton.addActionListener(new WizardDialogCancelListener(this));

    backButton = new JButton(Messages.getMessage("wizard.bt.back"));
    backButton.addActionListener(new WizardDialogBackListener(this));
    backButton.setEnabled(false);

    nextButton = new JButton(Messages.getMessage("wizard.bt.next"));
    nextButton.addActionListener(new WizardNextListener(this));

    finishButton = new JButton(Messages.getMessage("generic.bt.finish"));
    finishButton.addActionListener(new ValidatingActionListener(this));

    but.add(backButton, new CC().tag("back"));
    but.add(nextButton, new CC().tag("next"));
    but.add(finishButton, new CC().tag("finished"));
    but.add(cancelButton, new CC().tag("cancel"));

    return but;
  }

  /**
   * Runs the given action directly, or after the current page's task if the
   * page provides one.
   */
  private void runAction(Task actionOnCancel)
  {
    ProgressTask task;
    if((task = currentPage.getTask()) != null)
    {
      task.setCancelHandler(actionOnCancel);
      ActionRunner.submit(task);
    }
    else
    {
      actionOnCancel.execute();
    }
  }

  private void refreshPage()
  {
    // config is set on the page before onActivate so the page sees the current settings; afterShow
    // comes last, after packing, fitting and centering. contentPanel and the buttons must already
    // exist, so createMainPanel and createButtonPanel have to run first.
    currentPage.settings = config;
    currentPage.onActivate();
    refreshPanel(contentPanel);
    this.updateButtons();
    pack();
    SwingUtil.fitDialogToScreen(this);
    SwingUtil.centerOnScreen((Component) this);
    repaint();
    currentPage.afterShow();
 }

  public final void updateButtons()
  {
    if(isNextEnabled())
    {
      nextButton.setEnabled(true);
    }
    else
    {
      nextButton.setEnabled(false);
    }

    if(isFinishEnabled())
    {
      finishButton.setEnabled(true);
    }
    else
    {
      finishButton.setEnabled(false);
    }

    if(!history.isEmpty())
    {
      backButton.setEnabled(true);
    }
    else
    {
      backButton.setEnabled(false);
    }
  }

  @Override
  public void prepare()
  {
    ImportModel createConfig = createConfig();
    config = createConfig;
    // Clearing history leaves Back disabled on the new first page.
    history.clear();
    TabPanel createFirstPage = createFirstPage();
    currentPage = createFirstPage;
    this.refreshPage();
  }

  @Override
  protected final String getCommand()
  {
    return currentPage.getTitle();
  }

  @Override
  public final void buildDialog()
  {
    super.buildDialog();
    config = createConfig();
    history.clear();
    currentPage = createFirstPage();
    refreshPage();
  }

  @Override
  public String getDescription()
  {
    return getName();
  }

  static void goBack(WizardDialog dialog)
  {
    // Pops the most recent page; with an empty history remove(-1) throws
    // IndexOutOfBoundsException, so at least one visited page is needed.
    dialog.currentPage = (TabPanel) dialog.history.remove(dialog.history.size() - 1);
    dialog.onPageRemoved();
    dialog.refreshPage();
  }

  // shows the page's error message, or runs the finish action if there is none
  static void validateAndContinue(WizardDialog dialog)
  {
    String error;
    // getTitle serves as the error text here; only a null title lets the finish action run.
    if((error = dialog.currentPage.getTitle()) != null)
    {
      // A page that is not valid still blocks the finish, only without a message box.
      if(dialog.currentPage.isValid())
      {
        JOptionPane.showMessageDialog(dialog, error, Messages
            .getMessage("generic.er.title"), JOptionPane.ERROR_MESSAGE);
      }
      return;
    }
    dialog.runAction(dialog.finishAction);
  }

  static void runPageAction(WizardDialog dialog, Task action)
  {
    dialog.runAction(action);
  }

}
