/*
 * Dialog action that asks how many pseudo participants to create and whether to generate only.
 * getAction copies the current spinner value and checkbox state into one
 * CreatePseudoParticipantsTask and returns it. Because getAction reads both widgets,
 * createMainPanel must have run before it. prepare sets the checkbox to checked each time.
 */
package app.survey;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;

final class PseudoParticipantAction extends ActionDialogBase {
	private ParticipantsView owner;
	/**
	 * Created on the first getAction call and reused afterwards; each call overwrites its count
	 * and generateOnly.
	 */
	private CreatePseudoParticipantsTask pseudoSettings;
	private SpinnerField countSpinner;
	private ListenerCheckBox withEmptyNamesBox;
	
	/** Action zur Erzeugung von Pseudonamen. */
	public PseudoParticipantAction(ParticipantsView owner) {
		super(Messages.get("genpseudoparticipantaction.name", new Object[0]));
		this.owner = owner;
		buildDialog();
	}
	@Override
	protected final String getCommand() {
		return null;
	}
	@Override
	public final ProgressTask getAction() {
		if(pseudoSettings == null)
			pseudoSettings = new CreatePseudoParticipantsTask(owner);
		// The state of the checkbox labelled with the empty-names message becomes generateOnly.
		boolean generateOnly = withEmptyNamesBox.isSelected();
		// The spinner value must be an Integer, or the cast fails.
		int count = ((Integer) countSpinner.readValue()).intValue();
		pseudoSettings.generateOnly = generateOnly;
		pseudoSettings.count = count;
		return pseudoSettings;
	}
	@Override
	public final String getName() {
		return Messages.get("genpseudoparticipantaction.name", new Object[0]);
	}
	@Override
	public final String getLabel(Object object) {
		return null;
	}
	@Override
	protected final void prepare() {
		this.withEmptyNamesBox.setSelected(true);
	}
	@Override
	public final String getDescription() {
		return getName();
	}
	@Override
	protected final JComponent createMainPanel() {
		this.countSpinner = UiFactory.createSpinnerField(10, 1, 500, null);
		this.withEmptyNamesBox = UiFactory.createListenerCheckBox(Messages.get("genpseudoparticipantaction.cb.withemptynames", new Object[0]));
		// Basislayout
		Box panel;
		(panel = Box.createVerticalBox()).add(Box.createVerticalStrut(5));
		// Three rows sit in a vertical box: a heading, the count label with its spinner, and the
		// checkbox. A horizontal box with 5-pixel struts on both sides wraps them.
		panel.add(UiFactory.createColumn(new Component[] {
			new JLabel(Messages.get("genpseudoparticipantaction.generatepseudoparticipants", new Object[0])) }));
		panel.add(UiFactory.createColumn(UiFactory.createLabel(Messages.get("genpseudoparticipantaction.howmanyparticipants", new Object[0])), countSpinner.getSpinner()));
		panel.add(UiFactory.createColumn(new Component[] { withEmptyNamesBox }));
		Box box;
		(box = Box.createHorizontalBox()).add(Box.createHorizontalStrut(5));
		box.add(panel);
		box.add(Box.createHorizontalStrut(5));
		return box;
	}
	@Override
	public final String getTooltip() {
		return null;
	}
}
