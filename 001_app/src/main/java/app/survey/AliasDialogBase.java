/*
 * Abstract dialog that lets the user pick one of three alias kinds by radio button and returns a
 * reused GenerateAliasesAction set up with that kind and the subclass's participant list.
 * Subclasses supply the name, the preparation step and the participants, and the description
 * repeats getName. getAction reads the button group and radio buttons built in createMainPanel, so
 * the panel must exist before the action is requested.
 */
package app.survey;

import java.awt.Component;
import java.util.List;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

abstract class AliasDialogBase extends ActionDialogBase {

	/**
	 * Built on the first getAction call and reused afterwards, so each later call reconfigures the
	 * same instance instead of creating a new one.
	 */
	private GenerateAliasesAction generator;
	private ParticipantsView aliasSource;
	private ButtonGroup group;
	protected JLabel introLabel;
	private JRadioButton typeARadio;
	private JRadioButton typeCRadio;
	private JRadioButton typeBRadio;

	protected AliasDialogBase(ParticipantsView source) {
		super(Messages.getMessage("genaliasdialog.ti.text"));
		aliasSource = source;
		buildDialog();
	}

	@Override
	protected final String getCommand() {
		return null;
	}

	@Override
	public final ProgressTask getAction() {
		if (generator == null) {
			generator = new GenerateAliasesAction(aliasSource);
		}
		// Each radio button's label is the same constant passed to setMode here, so the chosen
		// label names the mode. typeARadio is preselected, so the group has a selection to
		// compare.
		if (group.getSelection().equals(typeBRadio.getModel())) {
			generator.setMode(ParticipantsView.idNumberType);
		}
		else if (group.getSelection().equals(typeARadio.getModel())) {
			generator.setMode(ParticipantsView.randomWordType);
		}
		else if (group.getSelection().equals(typeCRadio.getModel())) {
			generator.setMode(ParticipantsView.randomNumberType);
		}
		// Participants are fetched from the subclass on every call, after the mode is set, so the
		// current list is used each time.
		List participants = getParticipants();
		generator.setValue(participants);
		return generator;
	}

	protected abstract List getParticipants();

	@Override
	public abstract String getName();

	@Override
	protected abstract void prepare();

	@Override
	public final String getDescription() {
		return getName();
	}

	@Override
	protected final JComponent createMainPanel() {
		// The group must exist before styleRadio adds the buttons to it.
		group = new ButtonGroup();
		typeBRadio = new JRadioButton(ParticipantsView.idNumberType);
		typeCRadio = new JRadioButton(ParticipantsView.randomNumberType);
		typeARadio = new JRadioButton(ParticipantsView.randomWordType);
		introLabel = UiFactory.createLabel(Messages.getMessage("genparticipantaliases.generate.random.aliases"));
		styleRadio(typeBRadio);
		styleRadio(typeCRadio);
		styleRadio(typeARadio);
		// Preselecting the word type means the group never starts empty, which the comparisons in
		// getAction rely on.
		typeARadio.setSelected(true);
		Box creator = Box.createVerticalBox();
		creator.add(Box.createVerticalStrut(5));
		creator.add(UiFactory.createColumn(new Component[]{introLabel}));
		creator.add(UiFactory.createColumn(new Component[]{UiFactory.createLabel(Messages.getMessage("genparticipantaliasdialog.qu.what.type.of.alias.to.use"))}));
		creator.add(UiFactory.createColumn(new Component[]{typeARadio}));
		creator.add(UiFactory.createColumn(new Component[]{typeBRadio}));
		creator.add(UiFactory.createColumn(new Component[]{typeCRadio}));
		creator.add(Box.createVerticalStrut(5));
		Box box = Box.createHorizontalBox();
		box.add(Box.createHorizontalStrut(5));
		box.add(creator);
		box.add(Box.createHorizontalStrut(5));
		return box;
	}

	/**
	 * Adding each button to the shared group makes the three buttons mutually exclusive. Making
	 * them non-opaque lets the dialog background show through.
	 */
	private void styleRadio(JRadioButton radio1) {
		radio1.setOpaque(false);
		group.add(radio1);
	}

	@Override
	public final String getLabel(Object obj) {
		return null;
	}
}
