/*
 * Read-only dialog showing how the parameter whose key is held in value resolves on each level.
 * prepare writes the parameter's default value, then the current evaluation value and the subject
 * preset when the archive has a period, then the global coordinator preset in Unizensus
 * installations, and finally the built-in default. createMainPanel builds the text area that
 * prepare fills, so it must run before prepare.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import javax.swing.JComponent;
import javax.swing.JTextArea;

/**
 * Zeigt den Status einer Vorgabe an.
 */
public final class ParameterStatusPanel extends ActionDialogBase {
  private JTextArea textArea;
  private CourseArchiveBase evaluation;

  protected ParameterStatusPanel(CourseArchiveBase analyzer) {
    super("Vorgaben-Status");
    this.evaluation = analyzer;
    buildDialog();
  }

	@Override
	protected final String getCommand(){
	  return null;
	}

	@Override
	public final ProgressTask getAction(){
	  return null;
	}

	@Override
	public final String getName(){
	  return "Status";
	}

  /*
   * (non-Javadoc)
   * 
   * @see app.survey.ActionDialogBase#prepare()
   */
  @Override
  protected final void prepare() {
    StringBuffer sb = new StringBuffer();
    sb.append("Parameter: \n");
    // value is cast to String, so it must hold the parameter key.
    sb.append(MessageBundle.getDefaultValue((String) this.value));
    // Without a period, the current-value and subject-preset sections are left out entirely.
    if (this.evaluation.getPeriod() != null) {
      sb.append("\n\nWert in aktueller Evaluation:\n");
      sb.append(ResultParam.of((String) this.value, this.evaluation.getPeriod(), this.evaluation.model.getEvaluationType()).getValue());
      sb.append("\n\nVorgabe:\n");
      sb.append(PresetSettingsGroup.resolveAssignment((String) this.value, this.evaluation.getSubject()));
    }
    if (Initializer.isUnizensus()) {
      sb.append("\n\nGlobale Vorgabe (Koordinator):\n");
      sb.append(PresetSettingsGroup.resolveAssignment((String) this.value, Subject.getDefault()));
    }
    sb.append("\n\nEingebauter Standardwert:\n");
    // The period passed here may be null, because this line runs even when the block above is
    // skipped.
    sb.append(MessageBundle.getValue((String) this.value, this.evaluation.getPeriod()));
    this.textArea.setText(sb.toString());
  }

	@Override
	public final String getDescription(){
	  return getName();
	}
  /*
   * (non-Javadoc)
   * 
   * @see app.survey.ActionDialogBase#createMainPanel()
   */
  @Override
  protected final JComponent createMainPanel() {
    // A 20-row by 60-column area that cannot be edited and wraps at word boundaries.
    this.textArea = new JTextArea("", 20, 60);
    this.textArea.setEditable(false);
    this.textArea.setLineWrap(true);
    this.textArea.setWrapStyleWord(true);
    return UiFactory.createScrollPane(this.textArea, 20, 31);
  }
	@Override
	public final String getLabel(Object item){
	  return null;
	}

}
