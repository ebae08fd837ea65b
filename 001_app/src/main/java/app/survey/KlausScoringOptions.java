/*
 * Edits the text alignment and the scoring scheme of a question catalog, with one radio button per
 * report type. addHeader builds the alignment row, the scheme buttons and a help button whose text
 * is put together from each scheme's name and help text. fillFields loads a catalog into these
 * widgets, then enables or disables scheme buttons by what the catalog's multiple choice questions
 * allow. writeTo stores alignment and scheme back. The group and the three lists are created in
 * initComponents, filled once in addHeader and read by every fillFields call.
 */
package app.survey;

import de.talvano.zensus.gui.KlausMain;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.layout.CC;

public final class KlausScoringOptions extends QuestionCatalogEditor
{
  private DefaultComboBox alignmentBox;

  private ButtonGroup scoringGroup;

  public static final Integer DEFAULT_CHOICE = 1;

  /**
   * Buttons of schemes that award half points; fillFields disables them when some multiple or
   * plus-minus question has an odd point value.
   */
  private List halfPointButtons;

  /**
   * Holds the buttons of schemes whose supportsKprim is false; fillFields disables them when any
   * question shows plus-minus marks.
   */
  private List kPrimButtons;

  /**
   * Buttons of schemes that require one point per answer; disabled when a question's positive
   * point value differs from its kind value.
   */
  private List multiSelectButtons;

  public KlausScoringOptions(boolean hide1, boolean hide2, boolean hide3)
  {
    super(hide1, false, false);
  }

  protected final void addHeader(JPanel content)
  {
    super.addHeader(content);
    addTextRow(content, Messages
        .getMessage("klauscatalogeditor.ch.choosealignment"));
    content.add(alignmentBox, new CC().alignY("center").growX());

    Vector types = ReportTypes.getAll();

    StringBuffer help = new StringBuffer();

    // build buttons
    Vector buttons = new Vector();
    for(Iterator iter = types.iterator(); iter.hasNext();)
    {
      Choice scheme = (Choice) iter.next();

      CallbackRadioButton button = UiFactory.createCallbackRadioButton(scheme
          .getDisplayName(), this.selfEditor, scheme == ReportTypes.allOrNothingScheme);

      // The scheme id becomes the action command: fillFields matches it against the catalog's
      // scheme and writeTo parses it back with Integer.parseInt, so it must stay a plain number.
      button.setActionCommand(String.valueOf(scheme.getId()));
      // A button may go into several lists; fillFields applies them in turn, and only the kprim
      // pass keeps an earlier disabling, since the half point and multi select passes each
      // overwrite the enabled state and tool tip.
      if(scheme.awardsHalfPoints())
      {
        this.halfPointButtons.add(button);
      }
      if(!scheme.supportsKprim())
      {
        this.kPrimButtons.add(button);
      }
      if(scheme.requiresOnePointPerAnswer())
      {
        this.multiSelectButtons.add(button);
      }
      button.setOpaque(false);
      this.scoringGroup.add(button);
      buttons.add(button);

      help.append("<p><i>");
      help.append(scheme.getDisplayName());
      help.append("</i>:<br/>");
      help.append(scheme.getHelpText());
    }

    Box vert = Box.createVerticalBox();
    for(Iterator iter = buttons.iterator(); iter.hasNext();)
    {
      JRadioButton radioButton = (JRadioButton) iter.next();

      Box realBox = UiFactory.createColumn(new Component[] {radioButton});
      // Width 10000 lets each row stretch across the column while its height stays at the
      // preferred height, so the vertical glue below takes the spare space.
      realBox.setMaximumSize(new Dimension(10000, realBox.getPreferredSize().height));
      vert.add(realBox);
    }
    vert.add(Box.createVerticalGlue());

    JButton helpButton = UiFactory.createButton(Messages
        .getMessage("klausoptionsdialog.bt.help.scoring.scheme"),
        Messages.getMessage("klausoptionsdialog.he.scoring.scheme", new Object[]{help.toString()}));

    addLabelWithButton(content, Messages
        .getMessage("klausoptionsdialog.bt.scoring.scheme"), helpButton);

    content.add(vert);

    this.addFooter(content);

  }

  protected final boolean isFooterHidden()
  {
    return true;
  }

  protected final boolean showName()
  {
    return KlausMain.isMatrixLicence();
  }

  protected final String getNameLabel()
  {
    return Messages.getMessage("catalogeditor.exam.id");
  }

  public final void fillFields(final QuestionCatalogModel source)
  {
    super.fillFields(source);

    // The widget changes made while loading happen between disableUpdates and the enableUpdates
    // call that ends the method.
    this.disableUpdates();
    this.alignmentBox.selectItem(QuestionCatalogModel.getDefaultLayout(), source
        .getLayout());

    Choice scoringScheme = source.getScoringScheme();

    // Every button is first enabled and its tool tip cleared, undoing restrictions from a
    // previously loaded catalog; the button whose action command equals the scheme id is selected.
    Enumeration e = this.scoringGroup.getElements();
    while(e.hasMoreElements())
    {
      CallbackRadioButton b = (CallbackRadioButton) e.nextElement();
      b.setEnabled(true);
      b.setToolTipText(null);
      String command = b.getActionCommand();
      if(command.equals(String.valueOf(scoringScheme.getId())))
      {
        this.scoringGroup.setSelected(b.getModel(), true);
      }
    }

    // half points
    boolean halfPoints = true;

    // kprim
    boolean kprimPermitted = true;

    // multi-sel
    boolean multiSelPermitted = true;

    // Runs only when the selected scheme does not award half points; otherwise halfPoints stays true.
    // kprimPermitted can be cleared by either scan.
    if(!scoringScheme.awardsHalfPoints())
    {
      // Example: a question allowing multiple answers worth 3 points gives 3 % 2 = 1, so
      // halfPoints turns false; a plus-minus question turns kprimPermitted false. The loop stops
      // early once both flags are false.
      List items = source.collectValues();

      for(Iterator iter = items.iterator(); iter.hasNext();)
      {
        AbstractQuestion question = (AbstractQuestion) iter.next();
        MultipleChoiceQuestion model = question.getSubModel();
        if(model != null)
        {
          if(model.isShowPlusMinus())
          {
            kprimPermitted = false;
            // performance optimization:
            if(!halfPoints)
            {
              break;
            }
          }

          if((model.isAllowMultiple() || model.isShowPlusMinus())
              && model.getPoints().intValue() % 2 != 0)
          {
            // there is an uneven score, thus no half points scoring possible:
            halfPoints = false;

            // performance: if kprim is also not ok, we stop here
            if(!kprimPermitted)
            {
              break;
            }
          }
        }
      }
    }
    
    // Runs only when the selected scheme does not require one point per answer. Example: a
    // multiple answer question worth 4 points whose getKind is 5 clears multiSelPermitted, while 0
    // or 5 points keep it.
    if(!scoringScheme.requiresOnePointPerAnswer())
    {
      List items = source.collectValues();

      for(Iterator iter = items.iterator(); iter.hasNext();)
      {
        AbstractQuestion question = (AbstractQuestion) iter.next();
        MultipleChoiceQuestion model = question.getSubModel();
        if(model != null)
        {
          if(model.isShowPlusMinus())
          {
            kprimPermitted = false;
            // performance optimization:
            if(!multiSelPermitted)
            {
              break;
            }
          }

          if((model.isAllowMultiple() || model.isShowPlusMinus())
              && model.getPoints().intValue() > 0
              && model.getPoints().intValue() != model.getKind())
          {
            multiSelPermitted = false;
            // performance: if kprim is also not ok, we stop here
            if(!kprimPermitted)
            {
              break;
            }
          }
        }
      }
    }


    // enable half point riddance
    for(Iterator iter = this.halfPointButtons.iterator(); iter.hasNext();)
    {
      CallbackRadioButton button = (CallbackRadioButton) iter.next();
      button.setEnabled(halfPoints);
      button.setToolTipText(halfPoints ? null : Messages
          .getMessage("klausoptionsdialog.tt.halfpoints.need.even.points"));
    }

    // enable multi sel riddance
    for(Iterator iter = this.multiSelectButtons.iterator(); iter.hasNext();)
    {
      CallbackRadioButton button = (CallbackRadioButton) iter.next();
      button.setEnabled(multiSelPermitted);
      button
          .setToolTipText(multiSelPermitted ? null
              : Messages
                  .getMessage("klausoptionsdialog.tt.multiselect.need.num.answer.points"));
    }

    // enable kprim riddance
    for(Iterator iter = this.kPrimButtons.iterator(); iter.hasNext();)
    {
      CallbackRadioButton button = (CallbackRadioButton) iter.next();
      // The earlier enabled state is kept here, so a button already disabled by the half point or
      // multi select pass stays disabled even when kprim is allowed.
      boolean permitted = button.isEnabled() && kprimPermitted;
      button.setEnabled(permitted);

      // The kprim note is appended after a newline to any tool tip left by the earlier passes; an
      // empty result becomes null so no tool tip shows.
      String toolTip = button.getToolTipText();
      if(toolTip == null)
      {
        toolTip = "";
      }

      if(!kprimPermitted)
      {
        toolTip += "\n"
            + Messages.getMessage("klausoptionsdialog.tt.not.suitable.for.kprim");
      }

      button.setToolTipText(toolTip.isEmpty() ? null : toolTip);
    }

    this.enableUpdates();
  }

  public final void writeTo(final QuestionCatalogModel target)
  {
    super.writeTo(target);
    target.setLayout((TextAlignment) this.alignmentBox.getValue());

    // Parses the selected button's action command back into a scheme id; this needs a selected
    // button, since ButtonGroup.getSelection yields null otherwise.
    int id = Integer.parseInt(this.scoringGroup.getSelection()
        .getActionCommand());
    target.setScoringScheme(ReportTypes.findById(id));

    this.notifyChange(target, target.getParent());

  }

  public final String getCaption()
  {
    return Messages.getMessage("catalogeditor.klaustype");
  }

  /**
   * Creates the combo box, button group and lists that addHeader and fillFields fill and read, so
   * it has to run before either of them.
   */
  public final void initComponents()
  {
    super.initComponents();
    this.alignmentBox = UiFactory.createAlignmentComboBox(this.selfEditor);
    this.scoringGroup = new ButtonGroup();
    this.halfPointButtons = new ArrayList();
    this.kPrimButtons = new ArrayList();
    this.multiSelectButtons = new ArrayList();
  }

  public final void setEditable(final boolean newEditable)
  {
    super.setEditable(true);
  }

  public final void setInitialized(final boolean b)
  {
    super.setInitialized(b);
    this.alignmentBox.setEnabled(b);
  }

  /**
   * bindModel writes the widget state into the given item and setModel loads the item into the
   * widgets; both cast it to QuestionCatalogModel.
   */
  public final void bindModel(CatalogItem source)
  {
    this.writeTo((QuestionCatalogModel) source);
  }

  public final void setModel(CatalogItem target)
  {
    this.fillFields((QuestionCatalogModel) target);
  }
}
