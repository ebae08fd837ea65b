/*
 * Lets the user pick an evaluation of one subject from a SortedItemCombo. The combo preselects the
 * evaluation whose id was last stored under "uz.eval.last". For the chosen entry the dialog shows
 * area and phase and checks its lock through LockManager, enabling OK only when this user holds
 * the lock from this client. canSubmit then checks the choice, stores its id and increments a
 * global switch counter, and prepare reloads the list and the stored selection before each reuse.
 * A listener registered with DataChangeDispatcher and a window listener are attached after the
 * dialog has been built.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;
import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.Main;

import java.awt.GridBagConstraints;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/**
 * Dialog, mit dem eine Auswertung ausgesucht werden kann.
 */
public class EvalSelectionDialog extends BaseActionDialog
{
  private static final Logger log = Logger.getLogger(EvalSelectionDialog.class);

  SortedItemCombo evalCombo;
  /**
   * Set only by a passing canSubmit and cleared in prepare, so getSelectedEval returns null until
   * a choice has been accepted.
   */
  private Evaluation2 selectedEval;

  private Subject session;
  private User user;
  private JLabel areaLabel, phaseLabel;
  private JTextArea messageArea;
  private boolean createAllowed, showArea;
  /**
   * Set true together with submittable once canSubmit has accepted a choice.
   */
  boolean running;
  /**
   * Assigned only when createAllowed is true, so without it the empty list falls through to the
   * normal dialog.
   */
  QuestionnaireEditorHost creator;
  private EmptyListenerAdapter listener;

  /**
   * Erzeugt einen EvalSelectionDialog mit den üblichen Eingangsparametern der Anwendung.
   */
  public EvalSelectionDialog()
  {
    // The default setup disallows creation and shows the area row.
    this(MainFrame.getMainWindow(), MainFrame.getUser(), MainFrame.requireOpenFach(), false, true);
  }

  /**
   * Erzeugt einen EvalSelectionDialog.
   *
   * @param mw           Parentframe
   * @param user         der aktuelle User
   * @param session      das aktuelle Fach
   * @param createAllowed true, wenn eine Neuanlage einer Auswertung möglich sein soll
   * @param showArea     Spalte Hauptbereich anzeigen
   */
  public EvalSelectionDialog(JFrame mw, User user, Subject session, boolean createAllowed, boolean showArea)
  {
    super(Messages.getMessage("evalseldia.ti"), mw);
    this.session = session;
    this.user = user;
    this.createAllowed = createAllowed;
    this.showArea = showArea;
    buildDialog();

    addWindowListener(new EvalSelectionDialogWindowListener(this));

    // Registered so data changes reach this dialog through EvalSelectionReloadListener.
    listener = new EvalSelectionReloadListener(this);
    DataChangeDispatcher.register(listener);
  }

  public void setVisible(boolean visible)
  {
    // With an empty list, the creation dialog opens instead of this one, but only if a creator
    // exists, which needs createAllowed. Closing it runs EvalSelectionCancelListener. Without a creator, the
    // empty dialog is shown.
    if (evalCombo.getItemCount() == 0 && creator != null) // noch keine Auswertung vorhanden
    {
      creator.setNoticeText(Messages.getMessage("evalseldia.noevalexistant"));
      creator.setCloseListener(new EvalSelectionCancelListener(this));
      ActionRunner.execute(creator.getDialog());
    }
    else
    {
      super.setVisible(visible);

      // Wie oft wurde die Auswertung schon gewechselt?
      int iNumSwitched = Main.getGlobalInt(Main.numEvalSwitchedEvent);

      // The counter is read after showing, and it grows with each accepted submit; from the fourth
      // switch on (count 4 > 3) the notice appears on every later showing.
      if (iNumSwitched > 3)
      {
        UiFactory.openDialog(Messages.getMessage("evalseldia.ti.toomanyevalswitches"),
            Messages.getMessage("evalseldia.te.toomanyevalswitches"));
      }
    }
  }

  @Override
  public final boolean canSubmit()
  {
    // A button already disabled by updateLockStatus refuses the submit without any message.
    if (!okButton.isEnabled()) // evtl. wirds schon per action disabled
    {
      return false;
    }

    selectedEval = (Evaluation2) evalCombo.getSelectedItem();

    if (selectedEval == null)
    {
      JOptionPane.showMessageDialog(MainFrame.getMainWindow(),
          Messages.getMessage("evalseldia.er.noevaluationselected.text"),
          Messages.getMessage("evalseldia.er.noevaluationselected.title"), JOptionPane.ERROR_MESSAGE);

      return false;
    }

    // Choosing the evaluation that is already open is rejected, but only once MainFrame is
    // initialized.
    if (MainFrame.isInitialized() && selectedEval.equals(MainFrame.requireOpenEvaluation()))
    {
      JOptionPane.showMessageDialog(MainFrame.getMainWindow(),
          Messages.getMessage("evalseldia.er.noevalswitchnecessary.text"),
          Messages.getMessage("evalseldia.er.noevalchangenecessary.title"), JOptionPane.ERROR_MESSAGE);

      return false;
    }

    // The id is stored as a string; restoreLastSelection compares it against String.valueOf of
    // each item's id.
    AppPreferences.setProperty("uz.eval.last", String.valueOf(selectedEval.getId()));

    // Anzahl der Eval-Wechsel hochzählen
    int iNumSwitched = Main.getGlobalInt(Main.numEvalSwitchedEvent);
    iNumSwitched++;
    Main.setGlobal(Main.numEvalSwitchedEvent, iNumSwitched);

    // Both flags are set only after every check above has passed.
    running = true;
    submittable = true;

    return true;
  }

  @Override
  protected final JComponent createMainPanel()
  {
    // A null user falls back to the main window's user for the combo only; the user field itself
    // is left unchanged.
    evalCombo = new SortedItemCombo(user == null ? MainFrame.getUser() : user, showArea, session);
    evalCombo.reloadItems();

    // Runs before EvalSelectionLockStatusListener is added below, so restoring the selection here does not trigger
    // it.
    restoreLastSelection();

    Box mainBox = new Box(BoxLayout.Y_AXIS);

    Box labelRow = new Box(BoxLayout.X_AXIS);
    labelRow.add(Box.createHorizontalStrut(5));

    JLabel chooseLabel = UiFactory.createLabel(Messages.getMessage("evalseldia.choose.eval"), GuiConstants.mediumBoldFont);
    Box labelColumn = new Box(BoxLayout.Y_AXIS);
    labelColumn.add(Box.createVerticalGlue());
    labelColumn.add(chooseLabel);
    labelRow.add(Box.createHorizontalStrut(5));
    labelRow.add(labelColumn);
    labelRow.add(Box.createHorizontalGlue());
    mainBox.add(Box.createVerticalStrut(5));
    mainBox.add(labelRow);
    mainBox.add(Box.createVerticalStrut(10));

    GridFormPanel jpTop = new GridFormPanel(20, 15);
    jpTop.setAnchor(1, GridBagConstraints.EAST);
    jpTop.setAnchor(2, GridBagConstraints.WEST);

    jpTop.add(evalCombo);

    // With creation allowed, a button and the creator are added; otherwise addLabel fills the same
    // grid cell.
    if (createAllowed)
    {
      JButton jbCreate = new JButton(Messages.getMessage("evalseldia.bt.createeval"));
      creator = MainFrame.createEvaluation(session);
      creator.setDialogListener(new AddItemAction(this));
      jbCreate.addActionListener(new CreateEvaluationListener(this));
      jpTop.add(jbCreate);
    }
    else
    {
      jpTop.addLabel();
    }

    // areaLabel is created and updated in every case but added to the form only when showArea is
    // true.
    areaLabel = UiFactory.createLabel("");
    messageArea = UiFactory.createTextArea();
    jpTop.add(UiFactory.createLabel(Messages.getMessage("evalseldia.phase")));
    phaseLabel = UiFactory.createLabel(" ");
    jpTop.add(phaseLabel);

    if (showArea)
    {
      jpTop.add(UiFactory.createLabel(Messages.getMessage("evalseldia.area")));
      jpTop.add(areaLabel);
    }

    // The listener is attached after restoreLastSelection, so only later selection changes reach
    // it.
    evalCombo.addActionListener(new EvalSelectionLockStatusListener(this));

    // Returns at once while the dialog is still hidden, as it is during construction.
    updateLockStatus();

    mainBox.add(jpTop);
    mainBox.add(messageArea);
    return mainBox;
  }

  final void restoreLastSelection()
  {
    // With no stored id the first item is chosen; a stored id that matches no item leaves the
    // selection unchanged; an empty list selects nothing.
    String lastId = AppPreferences.getProperty("uz.eval.last");
    if (lastId == null || lastId.isEmpty())
    {
      if (evalCombo.getItemCount() > 0)
      {
        evalCombo.setSelectedIndex(0);
      }
    }
    else
    {
      // The first item whose id string equals the stored one is selected and the search stops
      // there.
      for (int i = 0; i < evalCombo.getItemCount(); i++)
      {
        Evaluation2 eval = (Evaluation2) evalCombo.getItemAt(i);
        String thisId = String.valueOf(eval.getId());

        if (thisId.equals(lastId))
        {
          evalCombo.setSelectedIndex(i);
          break;
        }
      }
    }
  }

  final void updateLockStatus()
  {
    if (!isVisible())
    {
      return;
    }

    // Users for whom isDozent is true skip the lock check entirely, leaving OK and the texts as
    // they were.
    if (user != null && user.isDozent())
    {
      return;
    }

    Evaluation2 eval = (Evaluation2) evalCombo.getSelectedItem();

    // With nothing selected, submitting is blocked and the area, phase and message texts are
    // blanked.
    if (eval == null)
    {
      if (okButton != null)
      {
        okButton.setEnabled(false);
      }

      areaLabel.setText(" ");
      phaseLabel.setText(" ");
      messageArea.setText("");
      return;
    }
    else
    {
      areaLabel.setText(eval.getFaculty().getDisplayName());
      phaseLabel.setText(eval.getStatus().getLabel());

      // The log line below treats a null result as an unlocked subject, which leads to an attempt
      // to take the lock.
      User usr = eval.getFaculty().getResults();

      if (usr == null)
      {
        log.info("Fach not locked. Trying to lock.");

        try
        {
          // Try to take the lock, then read the holder again. On ReasonException the area and
          // phase just set stay, submitting is disabled and the message area is cleared.
          LockManager.getInstance().lock(user, Initializer.getClientId(), eval.getFaculty().getId().intValue(), 5);

          usr = eval.getFaculty().getResults();
        }
        catch (ReasonException e)
        {
          // fehlgeschlagen
          log.info("Failed", e);
          if (okButton != null)
          {
            okButton.setEnabled(false);
          }

          messageArea.setText("");
          return;
        }
      }

      // When the holder is this user, OK is enabled only if the faculty's getCount equals this
      // client's id; otherwise the account-in-use message is shown.
      if (usr.equals(user))
      {
        // Lock OK
        if (eval.getFaculty().getCount() == Initializer.getClientId())
        {
          // identisch
          if (okButton != null)
          {
            okButton.setEnabled(true);
          }

          messageArea.setText("");
        }
        else
        {
          // keine eigene Session
          if (okButton != null)
          {
            okButton.setEnabled(false);
          }

          messageArea.setText(Messages.getMessage("evalseldia.er.accountinuse"));
        }
      }
      else
      {
        if (okButton != null)
        {
          okButton.setEnabled(false);
        }

        String name = usr.getDisplayName();
        String tel = usr.getPhone();
        String email = usr.getEmail();
        String info;

        // One of four message keys is chosen by which contact fields are non-blank after trimming;
        // for example, a blank phone with a non-blank email picks the user.email variant.
        if (!tel.trim().isEmpty())
        {
          if (!email.trim().isEmpty())
          {
            info = Messages.getMessage("evalseldia.er.evalnotavailable.user.tel.email", name, tel, email);
          }
          else
          {
            info = Messages.getMessage("evalseldia.er.evalnotavailable.user.tel", name, tel);
          }
        }
        else
        {
          if (!email.trim().isEmpty())
          {
            info = Messages.getMessage("evalseldia.er.evalnotavailable.user.email", name, email);
          }
          else
          {
            info = Messages.getMessage("evalseldia.er.evalnotavailable.user", name);
          }
        }
        // The chosen contact text is wrapped in the general not-available message.
        messageArea.setText(Messages.getMessage("evalseldia.er.evalnotavailable", info));
      }
    }
  }

  public final String getDescription()
  {
    return Messages.getMessage("evalseldia.ti");
  }

  public final Evaluation2 getSelectedEval()
  {
    return selectedEval;
  }

  @Override
  protected final void prepare()
  {
    // The previous choice is dropped and the list reloaded before the stored selection is
    // restored, so reuse starts from fresh data.
    selectedEval = null;
    evalCombo.reloadItems();
    restoreLastSelection();
  }
}
