/*
 * Edits the ten texts that paper questionnaires take from a question catalog, such as the hints
 * after number questions, the page-number template and the headline. Each text has a checkbox and
 * a text field; a selected box means the catalog's own text is used, a cleared box means the
 * built-in default is shown and null is stored. setCatalog must be called before the dialog is
 * shown; prepareShow then fills the catalog combo and the fields through loadCatalogValues and
 * updateOption, and canSubmit validates the placeholder variables before writing all ten texts
 * back to the catalog.
 */
package app.survey;

import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * Setzt die Texte für einen Papierfragebogen.
 */
public class PaperTextDialog extends ZensusDialog {
  private static final Logger logger = Logger.getLogger(PaperTextDialog.class);

  /**
   * Built once by createMainPanel and returned again on later calls.
   */
  JPanel mainPanel;

  /**
   * The catalog being edited; while it is null prepareShow does nothing and canSubmit writes
   * nothing.
   */
  QuestionCatalogModel catalog;

  /**
   * Each checkbox here is paired with the text field declared after it; the pairs are wired up by
   * addOptionRow, except the headline pair, which is built by hand in createMainPanel.
   */
  private ListenerCheckBox checkboxMcHint = UiFactory.createListenerCheckBox();

  private ValidatingTextField textMcHint = UiFactory.createValidatingTextField(25, 100);

  private ListenerCheckBox checkboxNumHint = UiFactory.createListenerCheckBox();

  private ValidatingTextField textNumHint = UiFactory.createValidatingTextField(25, 100);

  private ListenerCheckBox checkboxNumHandFormat = UiFactory.createListenerCheckBox();

  private ValidatingTextField textNumHandFormat = UiFactory.createValidatingTextField(25, 100);

  private ListenerCheckBox checkboxNumHand = UiFactory.createListenerCheckBox();

  private ValidatingTextField textNumHand = UiFactory.createValidatingTextField(25, 100);

  private ListenerCheckBox checkboxFreeHint = UiFactory.createListenerCheckBox();

  private ValidatingTextField textFreeHint = UiFactory.createValidatingTextField(25, 100);

  private ListenerCheckBox checkboxPageNumber = UiFactory.createListenerCheckBox();

  private ValidatingTextField textPageNumber = UiFactory.createValidatingTextField(25, 100);

  /**
   * Unlike the other pairs these two are not private, and the checkbox gets a
   * HeadlineCheckBoxListener instead of a CheckBoxTextEnabler.
   */
  ListenerCheckBox checkboxHeadline = UiFactory.createListenerCheckBox();

  ValidatingTextField textHeadline = UiFactory.createValidatingTextField(25, 100);

  private ListenerCheckBox checkboxTutorSingle = UiFactory.createListenerCheckBox();

  private ValidatingTextField textTutorSingle = UiFactory.createValidatingTextField(25, 100);

  private ListenerCheckBox checkboxTutorMulti = UiFactory.createListenerCheckBox();

  private ValidatingTextField textTutorMulti = UiFactory.createValidatingTextField(25, 100);

  private ListenerCheckBox checkboxDozent = UiFactory.createListenerCheckBox();

  private ValidatingTextField textDozent = UiFactory.createValidatingTextField(25, 100);

  /**
   * Created in createMainPanel and filled in prepareShow, so the panel must have been built before
   * the dialog is shown with a catalog.
   */
  AutoWidthComboBox catalogCombo;

  /**
   * Supplies the catalogs listed in catalogCombo; it stays null when the no-argument constructor
   * is used.
   */
  private CatalogSelectionPanel context;

  /**
   * Neither stores a context nor builds the dialog.
   */
  public PaperTextDialog() {
  }

  public PaperTextDialog(CatalogSelectionPanel context) {
    super();
    this.context = context;
    buildDialog();
  }

  @Override
  public String getDialogTitle() {
    return "Texte auf dem Papierfragebogen";
  }

  /**
   * Rows are added in a fixed order: the intro label, the option rows inside a scroll pane, the
   * button that restores all defaults, then a second label and the combo with its button for
   * copying texts from another catalog.
   */
  @Override
  protected JComponent createMainPanel() {

    if (mainPanel == null) {
      catalogCombo = UiFactory.createAutoWidthComboBox(null);

      mainPanel = new JPanel();
      mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

      mainPanel
          .add(UiFactory
              .createColumn(new Component[] {UiFactory
                  .createLabel("<html><h3>In diesem Dialog können Sie auswählen, welche Texte auf Papierfragebögen,<br>"
                      + "die diesen Fragenkatalog als ersten Katalog benutzen, verwendet werden sollen.</h3>"
                      + "<b>Hinweis:</b> Papierfragebögen benutzen nur die Texte des ERSTEN Katalogs, der"
                      + "<br>einer Veranstaltung zugeordnet ist.</html>")}));

      mainPanel.add(Box.createVerticalStrut(20));

      JPanel checkboxPanel = new JPanel();
      checkboxPanel.setLayout(new BoxLayout(checkboxPanel, BoxLayout.Y_AXIS));

      JButton mcHintButton = UiFactory.createButton("Hinweis bei Multiple-Choice-Fragen mit Mehrfachantworten",
          "Dieser Hinweis wird nach dem Fragetext einer Multiple-Choice-Frage eingefügt, wenn diese Mehrfachantworten erlaubt.");

      // The third argument is the default text the row falls back to; addOptionRow hands it to the
      // checkbox listener.
      addOptionRow(checkboxMcHint, textMcHint, AbstractPaperCreator.multipleSelectionPossible,
          "Hinweis bei Multiple-Choice-Fragen mit Mehrfachantworten wählen.", mcHintButton, checkboxPanel);

      JButton numHintButton = UiFactory.createButton("Hinweis bei Zahlenwertfragen",
          "Dieser Hinweis wird nach dem Fragetext einer Zahlenwertfrage eingefügt.\n"
              + "Die Variable $$min$$ wird durch den kleinsten, die Variable $$max$$ durch den größten zulässigen Wert der jeweiligen Frage ersetzt.\n"
              + "Wenn der Text nicht leer ist, muss er beide Variablen enthalten.");

      addOptionRow(checkboxNumHint, textNumHint, AbstractPaperCreator.markNumber,
          "Hinweis bei Zahlenwertfragen wählen.", numHintButton, checkboxPanel);

      // When this feature is off the two handwritten-number rows are not shown, but their fields
      // are still loaded by loadCatalogValues and written by canSubmit, so a stored text is saved
      // again unseen.
      if (Initializer.isFeatureEnabled(FeatureFlag.NUMBER_RECOGNITION)) {
        JButton numHandHintButton = UiFactory.createButton("Hinweis bei Zahlenwertfragen",
            "Dieser Hinweis wird nach dem Fragetext einer Zahlenwertfrage eingefügt, deren Wert\n"
                + "handschriftlich eingetragen werden soll.\n"
                + "Die Variable $$min$$ wird durch den kleinsten, die Variable $$max$$ durch den größten zulässigen Wert der jeweiligen Frage ersetzt.\n"
                + "Wenn der Text nicht leer ist, muss er beide Variablen enthalten.");

        addOptionRow(checkboxNumHand, textNumHand, AbstractPaperCreator.markNumberWithoutFormat,
            "Hinweis bei Zahlenwertfragen (handschriftlich, ohne Format) wählen.", numHandHintButton, checkboxPanel);

        // Extra-Zeile für den Hinweis bei handschriftlichen Zahlenwertfragen mit Format

        JButton numHandFormatButton = UiFactory.createButton("Hinweis bei Zahlenwertfragen",
            "Dieser Hinweis wird nach dem Fragetext einer Zahlenwertfrage eingefügt, deren Wert\n"
                + "handschriftlich eingetragen werden soll und für die ein Format festgelgt wurde.");

        addOptionRow(checkboxNumHandFormat, textNumHandFormat, AbstractPaperCreator.markNumberWithFormat,
            "Hinweis bei Zahlenwertfragen (handschriftlich, mit Format) wählen.", numHandFormatButton, checkboxPanel);

        // Ende der Extra-Zeile

      }

      JButton freeHintButton = UiFactory.createButton("Hinweis bei Freitextfragen mit öffentlichen Antworten",
          "Dieser Hinweis wird nach dem Fragetext einer Freitextfrage eingefügt, wenn deren Antworten veröffentlicht werden.");

      addOptionRow(checkboxFreeHint, textFreeHint, AbstractPaperCreator.answersPublic,
          "Hinweis bei Freitextfragen mit öffentlichen Antworten wählen.", freeHintButton, checkboxPanel);

      JButton pageNumberButton = UiFactory.createButton("Text für Seitenzahlen",
          "<html>Dieser Text wird verwendet, um die Seitenzahl in die Kopfzeile einzufügen.<br>"
              + "Der Text darf zwei Variablen enthalten:<ul>"
              + "<li>Die Variable $$page$$ wird durch die aktuelle Seitenzahl ersetzt.</li>"
              + "<li>Die Variable $$pagetotal$$ wird durch die Gesamtseitenzahl ersetzt.</li>" + "</ul>"
              + "Wenn der Text nicht leer ist, muss er die Variable $$page$$ enthalten.<br>"
              + "<b>Wichtig:</b> Wenn die Variable $$pagetotal$$ verwendet wird, muss sie am Ende des Textes stehen!");

      addOptionRow(checkboxPageNumber, textPageNumber, AbstractPaperCreator.pageNumberTemplate,
          "Text für Seitenzahlen wählen.", pageNumberButton, checkboxPanel);

      // The help text lists every placeholder key PlaceholderUtil reports, so it stays in step
      // with the keys available for the headline.
      StringBuffer buffer = new StringBuffer("<html>"
          + "Dieser Text wird als Überschrift des Fragebogens verwendet.<br>"
          + "Dabei werden folgende Spezialvariablen durch die jeweils aktuellen Werte ersetzt:"
          + "<ul>");
      buffer.append(PlaceholderUtil.describeKeys(PlaceholderUtil.getAllPlaceholderKeys()));
      buffer.append("</ul></html>");
      JButton headlineButton = UiFactory.createButton("Überschrift des Fragebogens", buffer.toString());

      // The headline row is built here rather than through addOptionRow because it uses its own
      // listener; its default comes from getIntroHeadline when loadCatalogValues runs.
      checkboxHeadline.setText("Überschrift des Fragebogens wählen.");
      checkboxHeadline.addActionListener(new HeadlineCheckBoxListener(this));
      Box headlineRow = UiFactory.createPlainRow(checkboxHeadline, textHeadline);

      checkboxPanel.add(UiFactory.createColumn(headlineRow, headlineButton));
      checkboxPanel.add(Box.createVerticalStrut(10));

      // Like the handwritten-number rows, the lecturer row is only shown with this feature
      // enabled, while its text is still loaded and saved.
      if (Initializer.isFeatureEnabled(FeatureFlag.PARALLELE_VERANSTALTUNGEN)) {
        JButton dozBut = UiFactory.createButton("Überschrift der DozentInnenauswahl",
            "Dieser Text wird als Überschrift der DozentInnenauswahl bei parallelen Veranstaltungen verwendet.");

        addOptionRow(checkboxDozent, textDozent, AbstractPaperCreator.chooseLecturer,
            "Überschrift der DozentInnenauswahl wählen.", dozBut, checkboxPanel);
      }

      JButton tutorMultiButton = UiFactory.createButton("Überschrift der ÜbungsleiterInnenauswahl",
          "Dieser Text wird als Überschrift der ÜbungsleiterInnenauswahl verwendet, also nur dann angezeigt, wenn die Veranstaltung zum "
              + "Fragebogen mehrere ÜbungsleiterInnen hat.");

      addOptionRow(checkboxTutorMulti, textTutorMulti, AbstractPaperCreator.chooseTutor,
          "Überschrift der ÜbungsleiterInnenauswahl wählen.", tutorMultiButton, checkboxPanel);

      JButton tutorSingleButton = UiFactory.createButton("Überschrift bei genau einer/einem ÜbungsleiterIn",
          "Diese Überschrift wird verwendet, wenn die Veranstaltung "
              + "zum Fragebogen nur genau eine Übungsleiterin/ einen Übungsleiter hat.");

      addOptionRow(checkboxTutorSingle, textTutorSingle, AbstractPaperCreator.tutor,
          "Überschrift bei genau einer/einem ÜbungsleiterIn wählen.", tutorSingleButton, checkboxPanel);

      JScrollPane scroller = UiFactory.createScrollPane(checkboxPanel);
      // The height cap of 500 makes the option list scroll instead of stretching the dialog.
      scroller.setMaximumSize(new Dimension(5000, 500));

      mainPanel.add(scroller);

      RolloverButton copyFromFixed = UiFactory.createButton("Für alle Texte den Standardwert verwenden.");

      copyFromFixed.addActionListener(new UseDefaultTextsListener(this));

      mainPanel.add(UiFactory.createColumn(new Component[] {copyFromFixed}));

      mainPanel.add(Box.createVerticalStrut(20));
      mainPanel
          .add(UiFactory
              .createColumn(new Component[] {UiFactory
                  .createLabel("<html>Alternativ können Sie die Texte auch aus einem anderen Katalog übernehmen.<br>"
                      + "Dazu müssen Sie den Katalog wählen, aus dem Sie die Texte übernehmen wollen.</html>")}));

      mainPanel.add(Box.createVerticalStrut(10));

      // Texts are copied from the catalog selected in catalogCombo, which prepareShow preselects
      // to the catalog being edited.
      RolloverButton copyFromCatalog = UiFactory.createButton("Texte aus gewähltem Katalog übernehmen.");
      copyFromCatalog.addActionListener(new CopyCatalogTextsListener(this));

      mainPanel.add(UiFactory.createColumn(catalogCombo, copyFromCatalog));
    }
    return mainPanel;

  }

  /**
   * Collects each text whose checkbox is selected, checks the placeholder rules, and only when all
   * checks pass writes the texts to the catalog and returns true; otherwise it shows every problem
   * at once and returns false.
   */
  @Override
  protected boolean canSubmit() {
    // Without a catalog an error is reported and nothing is validated or written.
    if (catalog == null) {
      ListenerRegistry.notifyError("Kein Fragenkatalog gewählt", new IllegalArgumentException(), false);
      return true;
    }

    // A text stays null when its checkbox is cleared, and that null is written to the catalog.
    String freeHint = null;
    String headline = null;
    String mcHint = null;
    String numHint = null;
    String numHand = null;
    String numHandFormat = null;
    String pageNumber = null;
    String tutorSingle = null;
    String tutorMulti = null;
    String dozent = null;

    // Selected texts are trimmed, so surrounding spaces never reach the catalog and a blank text
    // counts as empty in the checks below.
    if (checkboxMcHint.isSelected()) {
      mcHint = textMcHint.getText().trim();
    }
    if (checkboxNumHint.isSelected()) {
      numHint = textNumHint.getText().trim();
    }
    if (checkboxNumHand.isSelected()) {
      numHand = textNumHand.getText().trim();
    }
    if (checkboxNumHandFormat.isSelected()) {
      numHandFormat = textNumHandFormat.getText().trim();
    }
    if (checkboxTutorSingle.isSelected()) {
      tutorSingle = textTutorSingle.getText().trim();
    }
    if (checkboxTutorMulti.isSelected()) {
      tutorMulti = textTutorMulti.getText().trim();
    }
    if (checkboxDozent.isSelected()) {
      dozent = textDozent.getText().trim();
    }
    if (checkboxPageNumber.isSelected()) {
      pageNumber = textPageNumber.getText().trim();
    }
    if (checkboxFreeHint.isSelected()) {
      freeHint = textFreeHint.getText().trim();
    }
    if (checkboxHeadline.isSelected()) {
      headline = textHeadline.getText().trim();
    }

    boolean success;
    StringBuffer buffer = new StringBuffer();

    // Only the number hint, the handwritten hint without format and the page-number text are
    // checked; an empty or unchecked text is skipped. For example "$$min$$ bis $$min$$" yields two
    // messages: min occurs twice and max is missing.
    if (!(numHint == null || numHint.isEmpty())) {
      // check for a unique occurrence of both variables, min and max

      if (!numHint.contains(variableMarker("min"))) {
        buffer.append("<li>Der Hinweis bei Zahlenwertfragen muss die Variable &quot;min&quot; enthalten.</li>");
      } else if (!isVariableUnique(numHint, "min")) {
        buffer.append("<li>Der Hinweis bei Zahlenwertfragen darf die Variable &quot;min&quot; nur einmal enthalten.</li>");
      }
      if (!numHint.contains(variableMarker("max"))) {
        buffer.append("<li>Der Hinweis bei Zahlenwertfragen muss die Variable &quot;max&quot; enthalten.</li>");
      } else if (!isVariableUnique(numHint, "max")) {
        buffer.append("<li>Der Hinweis bei Zahlenwertfragen darf die Variable &quot;max&quot; nur einmal enthalten.</li>");
      }
    }

    if (!(numHand == null || numHand.isEmpty())) {
      // check for a unique occurrence of both variables, min and max

      if (!numHand.contains(variableMarker("min"))) {
        buffer.append("<li>Der Hinweis bei Zahlenwertfragen "
            + "(handschriftlich, ohne Format) muss die Variable &quot;min&quot; enthalten.</li>");
      } else if (!isVariableUnique(numHand, "min")) {
        buffer.append("<li>Der Hinweis bei Zahlenwertfragen "
            + "(handschriftlich, ohne Format) darf die Variable &quot;min&quot; nur einmal enthalten.</li>");
      }
      if (!numHand.contains(variableMarker("max"))) {
        buffer.append("<li>Der Hinweis bei Zahlenwertfragen "
            + "(handschriftlich, ohne Format) muss die Variable &quot;max&quot; enthalten.</li>");
      } else if (!isVariableUnique(numHand, "max")) {
        buffer.append("<li>Der Hinweis bei Zahlenwertfragen "
            + "(handschriftlich, ohne Format) darf die Variable &quot;max&quot; nur einmal enthalten.</li>");
      }
    }

    // The page variable is required and may occur once; pagetotal is optional but, if present,
    // must occur once and end the text. "Seite $$page$$ von $$pagetotal$$" passes, and because
    // markers are closed by $$, $$page$$ is not found inside $$pagetotal$$.
    if (!(pageNumber == null || pageNumber.isEmpty())) {
      if (!pageNumber.contains(variableMarker("page"))) {
        buffer.append("<li>Der Text für die Seitenzahlen muss die Variable &quot;page&quot; enthalten.</li>");
      } else if (!isVariableUnique(pageNumber, "page")) {
        buffer.append("<li>Der Text für die Seitenzahlen darf die Variable &quot;page&quot; nur einmal enthalten.</li>");
      }
      if (pageNumber.contains(variableMarker("pagetotal"))) {
        if (!pageNumber.endsWith(variableMarker("pagetotal"))) {
          buffer.append("<li>Wenn der Text für die Seitenzahlen die Variable &quot;pagetotal&quot; enthält, "
              + "muss diese am Ende des Textes stehen.");
        }

        if (!isVariableUnique(pageNumber, "pagetotal")) {
          buffer.append("<li>Der Text für die Seitenzahlen darf die Variable &quot;pagetotal&quot; nur einmal enthalten.</li>");
        }
      }
    }

    // Any message in the buffer blocks the save.
    success = buffer.length() == 0;
    if (!success) {
      UiFactory.showErrorMessage("<html><ul>" + buffer.toString() + "</ul></html>");
      return false;
    } else {

      // The catalog setters do not match the texts by name: MC hint goes to header, number hint to
      // footer, handwritten with format to closing, handwritten without format to remark, single
      // tutor to notice, several tutors to hint, lecturer to summary, page numbers to comment,
      // free-text hint to info and headline to extra. loadCatalogValues reads the same pairs, so
      // both places must change together.
      catalog.setHeaderText(mcHint);

      catalog.setFooterText(numHint);
      catalog.setClosingText(numHandFormat);
      catalog.setRemark(numHand);

      catalog.setNotice(tutorSingle);
      catalog.setHint(tutorMulti);
      catalog.setSummary(dozent);

      catalog.setComment(pageNumber);
      catalog.setInfo(freeHint);
      catalog.setExtra(headline);

      return true;

    }
  }

  /**
   * Looks only at the text after the first marker, so it answers whether a second occurrence
   * exists; callers first make sure the marker occurs at all. In "$$min$$ a $$min$$" the rest
   * after the first marker is " a $$min$$", which still contains it, so the result is false.
   */
  private boolean isVariableUnique(String text, String variableName) {
    String marker = variableMarker(variableName);
    String temp = text.substring(text.indexOf(marker) + marker.length());
    if (temp.indexOf(marker) == -1) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * "min" becomes "$$min$$", the form the help texts tell users to type.
   */
  private static String variableMarker(String name) {
    return "$$" + name + "$$";
  }

  /**
   * The headline default is read from a property of the currently open evaluation on each call,
   * not from a constant like the other defaults.
   */
  static String getIntroHeadline() {
    return EvalProperty.get("cpq.head.indiv", MainFrame.requireOpenEvaluation()).getValue();
  }

  /**
   * Sets the checkbox label, attaches a CheckBoxTextEnabler that receives the pair and the default
   * text, then adds the row with its help button and a 10-pixel gap to outer.
   */
  final void addOptionRow(ListenerCheckBox check, ValidatingTextField text, String textContent, String present,
      JButton button, JPanel outer) {
    check.setText(present);
    check.addActionListener(new CheckBoxTextEnabler(this, check, text, textContent));

    Box row = UiFactory.createPlainRow(check, text);
    outer.add(UiFactory.createColumn(row, button));
    outer.add(Box.createVerticalStrut(10));
  }

  /**
   * Refills the combo from context on every showing, selects the edited catalog and loads its
   * texts without forcing defaults.
   */
  @Override
  protected void prepareShow() {
    if (catalog == null) {
      return;
    }
    catalogCombo.removeAllItems();

    catalogCombo.setItems(context.getModelItems());
    catalogCombo.setSelectedItem(catalog);

    loadCatalogValues(catalog, false);

  }

  /**
   * With setDefaults true every option is reset to its default; otherwise each option shows the
   * catalog's text unless that catalog field is empty. A null model leaves all fields unchanged.
   */
  void loadCatalogValues(QuestionCatalogModel model, boolean setDefaults) {
    if (model == null) {
      return;
    }
    updateOption(checkboxMcHint, setDefaults || model.isHeaderEmpty(), textMcHint, AbstractPaperCreator.multipleSelectionPossible,
        model.getHeaderText());

    updateOption(checkboxNumHint, setDefaults || model.isFooterEmpty(), textNumHint, AbstractPaperCreator.markNumber,
        model.getFooterText());

    updateOption(checkboxNumHand, setDefaults || model.isRemarkEmpty(), textNumHand, AbstractPaperCreator.markNumberWithoutFormat,
        model.getRemark());

    updateOption(checkboxNumHandFormat, setDefaults || model.isClosingEmpty(), textNumHandFormat,
        AbstractPaperCreator.markNumberWithFormat, model.getClosingText());

    updateOption(checkboxPageNumber, setDefaults || model.isCommentEmpty(), textPageNumber,
        AbstractPaperCreator.pageNumberTemplate, model.getComment());

    updateOption(checkboxFreeHint, setDefaults || model.isInfoEmpty(), textFreeHint, AbstractPaperCreator.answersPublic,
        model.getInfo());

    updateOption(checkboxHeadline, setDefaults || model.isExtraEmpty(), textHeadline, getIntroHeadline(),
        model.getExtra());

    updateOption(checkboxTutorSingle, setDefaults || model.isNoticeEmpty(), textTutorSingle,
        AbstractPaperCreator.tutor, model.getNotice());

    updateOption(checkboxTutorMulti, setDefaults || model.isHintEmpty(), textTutorMulti,
        AbstractPaperCreator.chooseTutor, model.getHint());

    updateOption(checkboxDozent, setDefaults || model.isSummaryEmpty(), textDozent, AbstractPaperCreator.chooseLecturer,
        model.getSummary());

  }

  /**
   * Only stores the model; the fields are filled later by prepareShow.
   */
  public final void setCatalog(QuestionCatalogModel model) {
    catalog = model;
  }

  /**
   * textPresent true means the default is wanted: the checkbox is cleared, the field disabled and
   * defaultText shown; with false the checkbox is selected, the field enabled and modelText shown.
   * For example an empty footer gives true, so the number hint shows
   * AbstractPaperCreator.markNumber in a disabled field.
   */
  static void updateOption(ListenerCheckBox checkBox, boolean textPresent, ValidatingTextField text, String defaultText,
      String modelText) {
    checkBox.setSelected(!textPresent);
    text.setEnabled(!textPresent);
    if (textPresent) {
      text.setText(defaultText);
    } else {
      text.setText(modelText);
    }

  }

}
