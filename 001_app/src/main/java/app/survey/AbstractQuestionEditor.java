package app.survey;

import de.talvano.zensus.Initializer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.layout.CC;

import org.apache.log4j.Logger;

/**
 * Editor components for abstract questions.
 * 
 */

public abstract class AbstractQuestionEditor extends AbstractEditor {

    private static final Logger log = Logger.getLogger(AbstractQuestionEditor.class);

    private UndoableTextArea textArea;

    private JScrollPane scrollPane;

    private ListenerCheckBox mandatoryBox;

    private ListenerCheckBox tutorialBox;

    private ListenerCheckBox fixedPosBox;

    /** Label für das Fragetext-Feld. */
    private JLabel questionLabel;

    /** Der "Edit"-Button für das Fragetext-Feld. */
    private JButton editButton;

    /**
     * Components are created in initComponents, not here. Fields stay null until it has run.
     */
    protected AbstractQuestionEditor(boolean editable, boolean creating, boolean isKlausur) {
        super(editable, creating, isKlausur);
    }

    /* (non-Javadoc)
     * @see app.survey.AbstractEditor#initComponents()
     */
    @Override
    public void initComponents() {
        super.initComponents();
        
        textArea = UiFactory.createUndoableTextArea(3, 20, 30000, selfEditor);
        textArea.setMaximumSize(GuiConstants.maxSize);
        scrollPane = createScrollPane(textArea);

        mandatoryBox = new ListenerCheckBox(selfEditor);

        tutorialBox = new ListenerCheckBox(selfEditor);

        mandatoryBox.setToolTipText(Messages.getMessage("questioneditor.tt.mandatory"));
        tutorialBox.setToolTipText(Messages.getMessage("abstracteditor.tt.tutorial"));

        // Edit-Button für den Fragetext:
        editButton = createEditButton();

        questionLabel =
            createLabel(Messages.getMessage("questioneditor.questiontext"));
        
        // fixedPosBox exists only in Klaus mode. Every use checks it for null, and
        // isFixedPosSelected returns false without it.
        if (Initializer.isKlaus()) {
            fixedPosBox = UiFactory.createListenerCheckBox(selfEditor);
        }       
    }

    /**
     * Erzeugt den "Edit"-Button für das Fragetext-Feld.
     *
     * @return Der "Edit"-Button für das Fragetext-Feld.
     */
    protected JButton createEditButton() {
        return UiFactory.createButton(formattingHelp,
            UiFactory.buildDescriptionHtml(null, PdfTextFormatter.standardVariables, null));
    }

    /**
     * The order of the adds defines the layout. Label and edit button are stacked in one cell
     * (split 2, flowY) before the scroll pane.
     */
    protected void addHeader(JPanel panel) {
        super.addHeader(panel);

        // Text-Input-Panel setzen:
        panel.add(questionLabel, new CC().alignY("top").split(2).flowY());
        panel.add(editButton);

        addScrollPane(panel, scrollPane);

        // The mandatory and tutorial rows are shown only when editable, with the feature enabled
        // and outside Klaus and Questor modes. The boxes exist regardless and are still loaded and
        // saved.
        if(!isReadOnly()) {
            if(Initializer.isFeatureEnabled(FeatureFlag.ZWANGSFRAGEN) && !Initializer.isKlaus()
                    && !Initializer.isQuestor()) {
                
                panel.add(createLabel(Messages.getMessage("questioneditor.mandatory"),
                        Messages.getMessage("questioneditor.tt.mandatory")));
                panel.add(mandatoryBox);
            }
            
            // Beim Klaus-Editor kann man keine Übungsgruppenfrage erstellen
            if(Initializer.isFeatureEnabledForUser(FeatureFlag.UEBUNGSGRUPPEN) && 
                    !Initializer.isKlaus() && !Initializer.isQuestor()) {        
                addTutorialRow(panel);
            }
        }
    }
    
    /**
     * Fügt die Zeile für das Fixe-Position-Flag hinzu.
     * 
     * @param panel
     */
    protected final void addFixedPosRow(final JPanel panel) {
        if (fixedPosBox != null) {
            panel.add(createLabel(Messages.getMessage("exameditor.fixedpos"),
                    Messages.getMessage("exameditor.tt.fixedpos")));
            panel.add(fixedPosBox);
        }        
    }
    
    /**
     * Fügt die Zeile für die Übungsgruppen hinzu.
     *
     * @param panel
     *            the panel to add to
     */
    protected void addTutorialRow(final JPanel panel) {
        panel.add(createLabel(Messages.getMessage("abstracteditor.tutorial"),
            Messages.getMessage("abstracteditor.tt.tutorial")));
        panel.add(tutorialBox);
    }

    /**
     * Loads model into GUI forms.
     *
     * @param question
     *            the model to load
     */
    public void loadQuestion(AbstractQuestion question) {
        super.setModel(question);

        // Field changes happen between disableUpdates and enableUpdates. An exception in between
        // leaves updates disabled.
        disableUpdates();
        textArea.setText(question.getQuestionText());
        mandatoryBox.setSelected(question.isRequired());
        // The tutorial box maps to the multiline flag and fixedPosBox to the answer-sheet flag.
        // saveQuestion writes them back the same way.
        tutorialBox.setSelected(question.isMultiline());
        
        if (fixedPosBox != null) {
            fixedPosBox.setSelected(question.hasAnswerSheetFlag());
        }
        enableUpdates();        
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Reset all additional fields.
     */
    @Override
    public void refreshFields() {
        disableUpdates();
        textArea.setText(null);
        mandatoryBox.setSelected(false);
        tutorialBox.setSelected(false);
        
        if (fixedPosBox != null) {
            fixedPosBox.setSelected(false);
        }
        
        enableUpdates();
    }

    /**
     * Retrieves the text component.
     *
     * @return the undoable text field
     */
    protected final UndoableTextArea getTextComponent() {
        return textArea;
    }

    /**
     * Saves text values into model.
     *
     * @param question
     *            the question model to set
     */
    public void saveQuestion(AbstractQuestion question) {
        question.setQuestionText(getQuestionText());
        question.setRequired(isMandatorySelected());
        question.setMultiline(isTutorialSelected());
        // Without a fixed-position box this always writes false, replacing any flag loaded before.
        question.setHasAnswerSheet(isFixedPosSelected());
    }

    /**
     * Überprüft, ob Mandatory ausgewählt wurde.
     *
     * @return <code>true</code>, wenn Mandatory in dieser Maske selektiert war
     */
    protected final boolean isMandatorySelected() {
        return mandatoryBox.isSelected();
    }

    /**
     * Überprüft, ob Tutorial ausgewählt wurde.
     *
     * @return <code>true</code>, wenn Tutorial in dieser Maske selektiert war
     */
    protected final boolean isTutorialSelected() {
        return tutorialBox.isSelected();
    }

    /**
     * Überprüft, ob der Fixe Frage Flag gesetzt ist
     *
     * @return <code>true</code>, wenn Fix in dieser Maske selektiert war
     */
    protected final boolean isFixedPosSelected() {
        if (fixedPosBox != null && fixedPosBox.isSelected()) {
            return true;
        }
        return false;
    }    
    
    /**
     * Returns the current text value of the textArea.
     *
     * @return fixed question text
     */
    protected final String getQuestionText() {
        if (log.isDebugEnabled()) {
            log.debug("Getting text for " + textArea.hashCode() + ": " + textArea.getText());
        }
        return textArea.getText();
    }

    /**
     * Meldet Änderungen im Textfeld.
     *
     * @see app.survey.AbstractEditor#clearFields()
     */
    @Override
    public void clearFields() {
        // Nothing is cleared here; this only reports pending text changes.
        textArea.notifyIfChanged();
    }

    /*
     * (non-Javadoc)
     * @see app.survey.AbstractEditor#setInitialized(boolean)
     */
    @Override
    public void setInitialized(boolean initialized) {
        super.setInitialized(initialized);
        textArea.setEditable(initialized);
        // Fixe-Position-Flag
        if (fixedPosBox != null)  {
            // fixedPosBox is null outside Klaus mode.
            fixedPosBox.setEnabled(initialized);
        }
        if (tutorialBox != null) {
            tutorialBox.setEnabled(initialized);
        }
        
        if (mandatoryBox != null) {
            mandatoryBox.setEnabled(initialized);
        }
    }

    /*
     * (non-Javadoc)
     * @see app.survey.AbstractEditor#bindModel(app.survey.CatalogItem)
     */
    @Override
    public void bindModel(CatalogItem model) {
        // Copies form values into the model, while setModel copies the model into the form. Any
        // model that is not an AbstractQuestion throws ClassCastException.
        saveQuestion((AbstractQuestion) model);
    }

    /*
     * (non-Javadoc)
     * @see app.survey.AbstractEditor#setModel(app.survey.CatalogItem)
     */
    @Override
    public void setModel(CatalogItem model) {
        loadQuestion((AbstractQuestion) model);
    }
}
