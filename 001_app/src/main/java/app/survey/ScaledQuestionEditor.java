/*
 * Edits a scale question. A shared combo box picks the answer range, a checkbox holds the slider
 * flag, and a label shows the range's database id in expert mode. initComponents must run before
 * addHeader, setInitialized or any load or save, since those use the widgets it creates.
 * loadQuestion copies a question into the widgets with updates disabled, saveQuestion copies them
 * back and notifies listeners, and createModel builds a new question from them. The interface
 * methods cast to ScaleQuestion and forward to the private load and save.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.layout.CC;

import org.apache.log4j.Logger;

/**
 * Editor for scaled question.
 */
public class ScaledQuestionEditor extends AbstractQuestionEditor {
    /** Logger */
    private static final Logger log = Logger.getLogger(ScaledQuestionEditor.class);
    
    /** drop down box for answer range */
    SharedComboBox rangeBox;
    
    /** label containg the database id for the selected range */
    JLabel rangeIdLabel;
    
    /** Handler to switch range */
    NewAnswerRangeDialog changeHandler;
    
    /** button that opens the editor for answer ranges */
    private RolloverButton newRangeButton;
    
    /**
     * checkbox for slider option
     */
    private ListenerCheckBox sliderCheckBox;
    
	/**
	 * Constructor.
	 * 
	 * @param fixedPosition
	 * @param readOnly
	 * @param tutorial
	 */
	public ScaledQuestionEditor(final boolean fixedPosition, final boolean readOnly, final boolean tutorial) {
		super(fixedPosition, readOnly, tutorial);
	}

    @Override
	protected final void addHeader(JPanel hPanel) {
        super.addHeader(hPanel);
        
        // Read-only editors get none of the slider, range or new-range controls.
        if (!isReadOnly()) {
	        // The slider row appears only when the SLIDER feature is on.
	        if (Initializer.isFeatureEnabled(FeatureFlag.SLIDER)) {
	            addTextRow(hPanel, Messages.getMessage("scaledquestioneditor.useslider"));
	            hPanel.add(sliderCheckBox, wideConstraints);
	        }
	        
	        addTextRow(hPanel, Messages.getMessage("scaledquestioneditor.answerrange"));
	
	        hPanel.add(rangeBox, fieldConstraints);
	        // Expert mode adds the range id label under its own caption.
	        if (MainFrame.isExpertModeActive()) {
	            addTextRow(hPanel, "Range-DB-Id:");
	            hPanel.add(rangeIdLabel, fieldConstraints);
	        }
	        
	        // skip(1) leaves the first column empty, so the button lines up under the fields.
	        hPanel.add(newRangeButton, new CC().growX().skip(1));
        }
    }

    /**
     * Creates handlers.
     */
    @Override
	public final void initComponents() {
        // Parent components are created first.
        super.initComponents();
        
        rangeBox = SharedComboBox.create(selfEditor);
        rangeBox.putClientProperty("JComboBox.isSquare", Boolean.TRUE);
        
        newRangeButton = new RolloverButton(Messages.getMessage("scaledquestioneditor.bt.newanswerrange"));
        changeHandler = new NewAnswerRangeDialog();
        // The new-range dialog reports to a ValueRefresher bound to this editor, and the button
        // opens the dialog through ShowDialogListener.
        changeHandler.setDialogListener(new ValueRefresher(this));
        newRangeButton.addActionListener(new ShowDialogListener(this));
        
        sliderCheckBox = new ListenerCheckBox(selfEditor);
        sliderCheckBox.setSelected(false);
        
        rangeIdLabel = createLabel("");
    }

    /**
     * Load a question into the editor.
     * 
     * @param rangeQuestion
     */
    private void loadQuestion(ScaleQuestion rangeQuestion) {
        super.loadQuestion(rangeQuestion);
        
        // Updates are switched off while widgets are set, so loading is not taken as a user edit;
        // enableUpdates at the end turns them back on.
        disableUpdates();
        
        // With the feature off, the checkbox keeps its previous state. The slider box is loaded
        // from isRandomOrder and saved through setRandomOrder.
        if (Initializer.isFeatureEnabled(FeatureFlag.SLIDER)) {
            sliderCheckBox.setSelected(rangeQuestion.isRandomOrder());
        }
        
        EvalScheme answerRange = rangeQuestion.defaultCodePlanText();
        rangeBox.selectQuietly(answerRange);
        // A null range leaves the id label showing its previous text.
        if (answerRange != null) {
            Integer dbId = answerRange.getId();
            // A range not yet stored shows the text null.
            rangeIdLabel.setText(dbId == null ? "null" : dbId.toString());
        }
        
        enableUpdates();
    }

    /**
     * Reset all fields.
     */
    @Override
	public final void clearFields() {
        super.clearFields();
    }

    @Override
	public final String getTitle() {
        // Problems reported by the parent come first. While creating, a missing range is the only
        // extra problem, and null means none.
        if (super.getTitle() != null) {
            return super.getTitle();
        } else if (creating) {
            EvalScheme selected = rangeBox.getSelected();
            if (selected == null) {
                return Messages.getMessage("scaledquestioneditor.er.answerrangemustbeselected");
            }
        }
        return null;
    }

    @Override
	protected final ImageIcon getIcon() {
        return QuestionBlockType.SCALED.getIcon();
    }

    @Override
	public final String getTypeLabel() {
        return QuestionBlockType.SCALED.getLabel();
    }

    /**
     * Clears the database id label.
     */
    @Override
	public final void refreshFields() {
        super.refreshFields();
        disableUpdates();
        if (log.isDebugEnabled()) {
            log.debug("Clearing fields");
        }
        // Only the id label and slider are reset here, with updates off; the range selection is
        // left as it is.
        rangeIdLabel.setText(null);
        sliderCheckBox.setSelected(false);
        enableUpdates();
    }

    /**
     * Bind data to question.
     * 
     * @param rangeQuestion
     */
    private void saveQuestion(ScaleQuestion rangeQuestion) {
        super.saveQuestion(rangeQuestion);
        // The range may be null if nothing is selected.
        rangeQuestion.setRange(rangeBox.getSelected());
        rangeQuestion.setRandomOrder(sliderCheckBox.isSelected());
        // Listeners are told after range and slider are set, so they see the new values.
        notifyChange(rangeQuestion, rangeQuestion.getParent());
    }

    @Override
	public final void setInitialized(boolean iInitialized) {
        super.setInitialized(iInitialized);
        // All three controls follow the initialized state.
        rangeBox.setEnabled(iInitialized);
        newRangeButton.setEnabled(iInitialized);
        sliderCheckBox.setEnabled(iInitialized);
    }

    /**
     * Interface.
     */
    @Override
    public final void saveQuestion(AbstractQuestion principal) {
        // Anything other than a ScaleQuestion fails with ClassCastException.
        saveQuestion((ScaleQuestion)principal);
    }

    /**
     * Interface.
     */
    @Override
    public final void loadQuestion(AbstractQuestion principal) {
        loadQuestion((ScaleQuestion)principal);
    }

    @Override
    public final void bindModel(CatalogItem catalogItem) {
        // bindModel writes widget values into the item; setModel below loads the item into the
        // widgets.
        saveQuestion((ScaleQuestion)catalogItem);
    }

    @Override
    public final void setModel(CatalogItem catalogItem) {
        loadQuestion((ScaleQuestion)catalogItem);
    }

    /**
     * Builds a new question from the current field values.
     */
    @Override
    public final CatalogItem createModel() {
        if (log.isDebugEnabled()) {
            log.debug("answerRange: " + rangeBox.getSelectedItem());
        }
        EvalScheme answerRange = rangeBox.getSelected();
        // The new question has no id, and its last two arguments are null. The range may be null,
        // which getTitle reports while creating.
        return new ScaleQuestion(null, getQuestionText(), answerRange, sliderCheckBox.isSelected(), isMandatorySelected(),
				isTutorialSelected(), isFixedPosSelected(), null, null);
    }
}
