/*
 * Confirmation dialog that guards an ObjectBoundAction behind a randomly chosen challenge card.
 * createMainPanel stacks every challenge in a CardLayout under a message area. prepare refreshes
 * the message for the current value and, after each getAction, picks and refreshes a new
 * challenge. getCommand returns the current challenge's validation result, and the display texts
 * come from the wrapped action.
 */
package app.survey;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SecurityQueryDialog extends ActionDialogBase
{
  private ObjectBoundAction context;
  private String title;
  
  private String message;
  
  private CaptchaChallenge currentStep;
  
  private JPanel cardPanel;
  
  private CardLayout cardLayout;
  private ValueFormatter mode;
  private JPanel buttonPanel;
  private CaptchaChallenge[] steps;
  /**
   * True until prepare runs, and set again by getAction, so a fresh challenge is drawn only for
   * the first showing after each completed action.
   */
  private boolean initial = true;
  
  public SecurityQueryDialog(ObjectBoundAction ctxAction, String msg, String title)
  {
    this(ctxAction, msg, title, ValueFormatter.EMPTY);
  }
  
  public SecurityQueryDialog(ObjectBoundAction ctxAction, String msg, String title, ValueFormatter mode)
  {
    super("Sicherheitsabfrage");
    this.context = ctxAction;
    this.title = title;
    this.message = msg;
    this.mode = mode;
    
    buildDialog();
  }
  
  @Override
  public final ObjectBoundAction getAction()
  {
    // Hands the dialog's value to the wrapped action before returning it, and resets initial so
    // that the next prepare draws a new challenge.
    this.context.setValue(this.value);
    
    this.initial = true;
    
    return this.context;
  }
  
  @Override
  public final String getDescription()
  {
    return this.title;
  }
  
  @Override
  protected final JComponent createMainPanel() {
    this.cardLayout = new CardLayout();
    
    JPanel panel = new JPanel(new BorderLayout(5, 5));
    this.cardPanel = new JPanel(this.cardLayout);
    
    this.steps = CaptchaChallenge.createChallenges();
    // Cards are keyed by each challenge's card name, so names must be distinct; with a repeated
    // name only the later card can be shown by that name.
    CaptchaChallenge[] allSteps; int j = (allSteps = this.steps).length; for (int i = 0; i < j; i++) { CaptchaChallenge step = allSteps[i];
      this.cardPanel.add(step.getComponent(), step.getCardName());
    }
    
    // Picks a starting card here; prepare replaces it while initial is set.
    this.currentStep = CaptchaChallenge.pickRandom(this.steps);
    this.cardLayout.show(this.cardPanel, this.currentStep.getCardName());
    this.buttonPanel = new JPanel();
    
    panel.add(this.buttonPanel, "North");
    panel.add(this.cardPanel, "Center");
    
    return panel;
  }
  
  @Override
  public final String getDisplayName()
  {
    return this.context.getButtonText();
  }
  
  @Override
  public final String getLabel(Object value) {
    return this.context.getLabel(value);
  }
  
  @Override
  public final String getTooltip()
  {
    return this.context.getLabel();
  }
  
  @Override
  public final String getLabel()
  {
    return this.context.getDisplayName();
  }
  
  @Override
  public String getName()
  {
    return this.context.getName();
  }
  
  @Override
  protected final String getCommand()
  {
    return this.currentStep.validateInput();
  }
  
  @Override
  protected final void prepare()
  {
    // When initial is false, the same challenge stays on screen without a refresh, so showing the
    // dialog again keeps the earlier challenge.
    if (this.initial) {
      this.currentStep = CaptchaChallenge.pickRandom(this.steps);
      this.currentStep.refresh();
    }
    
    // The message panel is rebuilt on every call because it depends on the current value.
    this.buttonPanel.removeAll();
    this.buttonPanel.add(ConfirmationDialog.buildMessagePanel(this.value, this.message, this.mode));
    
    this.cardLayout.show(this.cardPanel, this.currentStep.getCardName());
    
    this.initial = false;
    
    pack();
  }
  
  @Override
  public final String getNotApplicableMessage() {
    return this.context.getNotApplicableMessage();
  }
}
