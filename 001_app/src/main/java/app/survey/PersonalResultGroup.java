/*
 * Swing view for printing personal exam results as a PDF. createContent builds the form once:
 * checkboxes for what to print, a participant info line with $$ placeholders, logo options, an
 * annotation editor bound to a faculty property, and a duplex option. It wires the print button to
 * StartResultAction, which gets this group, the logo section and the compact sheet. The option
 * fields stay null until createContent has run, so onReset and checkParticipantPlaceholders depend
 * on it. onReset fills the participant line from the open evaluation's stored value.
 */
package app.survey;

import de.talvano.zensus.gui.KlausMain;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public final class PersonalResultGroup extends AbstractView
{
  /**
   * The two output options: the detailed one is built around the logo section and the compact one
   * around a plain result sheet.
   */
  PermutedExamPrinter detailedOption;
  PermutedExamPrinter compactOption;
  private JComponent panel;
  TextEditorPanel annotationField;
  JCheckBox totalPointsBox;
  JCheckBox gradeBox;
  JCheckBox questionTextBox;
  JCheckBox pageNumbersBox;
  JCheckBox questionNumbersBox;
  JCheckBox pointsPerQuestionBox;
  JTextField participantField;
  /**
   * Save dialog for the PDF. Its default file name comes from a message, and its prefix comes from
   * the application's file-name prefix setting.
   */
  FileSelector fileChooser = new ExportFileTarget(
    FileDialogMode.SAVE_FILE, 
    "pdf", 
    "save.personal.result", 
    Messages.getMessage("exampersonalresult.de.file.name", new Object[0]), 
    KlausApplication.getFileNamePrefixSetting());
  
  /**
   * Read once, when the class is initialised.
   */
  static final String abortedMessage = Messages.getMessage("exampersonalresult.er.aborted", new Object[0]);
  /**
   * Header pretext followed by the name placeholder and the alias placeholder in parentheses, each
   * wrapped in $$. This is the same $$name$$ form that checkParticipantPlaceholders looks for.
   */
  public static final String defaultHeader = 


    Messages.getMessage("klausdefaultpersonalresult.headerpretext", new Object[0]) + 
    " $$" + Messages.getPlainVariant("participantName") + "$$ (" + "$$" + Messages.getPlainVariant("participantAlias") + "$$)";
  JCheckBox duplexBox;
  
protected final JComponent createContent()
  {
    if (this.panel == null)
    {
      // Makes sure the annotation property exists for the open faculty, with an empty default,
      // before the editor bound to that key is created.
      DefaultProperty.createIfMissing("klaus.personal_result_annotation", KlausApplication.requireOpenFach(), "");
      
      LogoChooser chooserPane = new LogoChooser("klausur.user.logo");
      
      LogoCheckbox logoChooser = new LogoCheckbox(Messages.getMessage("exampersonalresult.cb.place.logo", new Object[0]), "klausur.user.logo", "klaus.presult.use.logo", true);
      
      this.annotationField = new TextEditorPanel("klaus.personal_result_annotation");
      // Every print-option box starts checked, except the duplex box, which starts unchecked.
      this.totalPointsBox = UiFactory.createCheckBox(Messages.getMessage("exampersonalresult.total.points", new Object[0]), true);
      this.gradeBox = UiFactory.createCheckBox(Messages.getMessage("exampersonalresult.grade", new Object[0]), true);
      this.questionTextBox = UiFactory.createCheckBox(Messages.getMessage("exampersonalresult.cb.print.question.texts", new Object[0]), true);
      this.pointsPerQuestionBox = UiFactory.createCheckBox(Messages.getMessage("exampersonalresult.cb.points.per.question", new Object[0]), true);
      this.questionNumbersBox = UiFactory.createCheckBox(Messages.getMessage("exampersonalresult.cb.show.question.numbers", new Object[0]), true);
      this.pageNumbersBox = UiFactory.createCheckBox(Messages.getMessage("exampersonalresult.show.page.numbers", new Object[0]), true);
      this.duplexBox = UiFactory.createCheckBox(Messages.getMessage("printexam.cb.adjust.for.duplex.print", new Object[0]), false);
      this.participantField = new JTextField(20);
      // One listener serves both the question-text box and the question-number box, and it is
      // given this group.
      QuestionSelectionListener checkBoxListener = new QuestionSelectionListener(this);
      this.questionTextBox.addItemListener(checkBoxListener);
      this.questionNumbersBox.addItemListener(checkBoxListener);
      
      PersonalResultLogoSection logoSection = new PersonalResultLogoSection();
      // The same logoSection and compactSheet objects are passed to StartResultAction below, so
      // the print action works on the instances held by the two options.
      this.detailedOption = new PermutedExamPrinter(logoSection);
      this.detailedOption.title = Messages.getMessage("exampersonalresult.cb.generate.detailed.results", new Object[0]);
      PlainResultSheetPdf compactSheet = new PlainResultSheetPdf();
      this.compactOption = new PermutedExamPrinter(compactSheet);
      this.compactOption.title = Messages.getMessage("exampersonalresult.db.generate.compact.results", new Object[0]);
      
      RolloverButton printButton = 
        UiFactory.createHeaderButton(Messages.getMessage("examresultannouncment.bt.print", new Object[0]));
      
      // The print action is given this group together with the two layout objects it prints with.
      printButton.addActionListener(new StartResultAction(this, logoSection, compactSheet));
      JButton formatHelpButton = KlausApplication.createHelpButton(
        Messages.getMessage("examinternaloverview.he.layout.introduction.text", new Object[0]), 
        Messages.getMessage("exampersonalresult.he.formatting.introduction.text", new Object[0]), 1);
      
      Box box = Box.createVerticalBox();
      box.add(UiFactory.createColumn(
        UiFactory.createLabel(Messages.getMessage("exampersonalresult.print.information", new Object[0])), 
        this.gradeBox, this.totalPointsBox, this.pageNumbersBox, 
        this.pointsPerQuestionBox));
      box.add(SwingUtil.rightAlignedRow(new Component[] {
        UiFactory.createLabel(Messages
        .getMessage("exampersonalresult.print.participant.information", new Object[0])), this.participantField, 
        PrintOption.createHelpButton() }));
      box.add(UiFactory.createColumn(new Component[] { logoChooser.checkBox }));
      box.add(UiFactory.createColumn(UiFactory.createLabel(Messages.getMessage("exampersonalresult.logo", new Object[0])), chooserPane
        .getLogoPanel()));
      box.add(UiFactory.createColumn(chooserPane.getChooseButton(), chooserPane.getLogoLabel()));

      // Left-column rows, in order: the print-option box, the two question boxes, the annotation
      // heading, the annotation editor with its help button, and duplex. The print button is
      // passed as a separate component.
      TwoColumnPanel twoColPane = new TwoColumnPanel(new JComponent[][] { { box }, 
        { this.questionTextBox, this.questionNumbersBox }, 
        { UiFactory.createLabel(Messages.
        getMessage("examinternaloverview.ti.introduction.text", new Object[0])) }, 
        { this.annotationField.component, formatHelpButton }, { this.duplexBox } }, new JComponent[] { printButton });
      
      this.panel = UiFactory.createCenteredPanel(twoColPane.content);
    }
    return this.panel;
  }
  
  protected final String getTitle()
  {
    return Messages.getMessage("klausresult.bt.personal.result", new Object[0]);
  }
  
  public final String getViewName()
  {
    return Messages.getMessage("klausresult.bt.personal.result", new Object[0]);
  }
  
  public final String getHelpText()
  {
    return "verwalten";
  }
  
  public final String getSubtitle()
  {
    return Messages.getMessage("klausresult.bt.personal.result", new Object[0]);
  }
  
  /**
   * Nothing is reloaded here; the form keeps its state until onReset.
   */
  public final void onRefresh() {}
  
  public final void onReset()
  {
    // Overwrites any unsaved edits in the participant field with the value stored for the open
    // evaluation.
    this.participantField.setText(EvalProperty.get("klaus.personal.result.partdata", MainFrame.requireOpenEvaluation()).getValue());
  }

  /*
   * Stellt sicher, dass die Teilnehmerangaben mindestens einen Teilnehmer-Platzhalter enthalten;
   * sonst wird eine Meldung gezeigt und der Namens-Platzhalter angehängt.
   */
  static void checkParticipantPlaceholders(PersonalResultGroup group)
  {
    String text = group.participantField.getText();
    List placeholders = new ArrayList();
    placeholders.addAll(Messages.variantsOf("participantAlias"));
    // The id-number placeholder counts only when hasIdNumberMark is true; otherwise text that
    // holds only that placeholder fails the check.
    if (KlausApplication.hasIdNumberMark()) {
      placeholders.addAll(Messages.variantsOf("participantIdNumber"));
    }
    placeholders.addAll(Messages.variantsOf("participantName"));
    for (Iterator it = placeholders.iterator(); it.hasNext();)
    {
      String name = (String)it.next();
      // A placeholder counts only as a case-sensitive substring in the full $$name$$ form. A bare
      // name without the $$ marks does not count.
      if (text.contains("$$" + name + "$$")) {
        return;
      }
    }
    UiFactory.showErrorMessage(Messages.getMessage("exampersonalresult.er.need.at.least.one.participant.info", new Object[0]));
    // The name placeholder is appended after a space, so the text the user entered is kept in
    // front of it.
    group.participantField.setText(text + " $$" + Messages.getPlainVariant("participantName") + "$$");
  }
}
