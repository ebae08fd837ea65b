package app.survey;

import de.talvano.common.actions.ActionRunner;
import de.talvano.zensus.Initializer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Form for a new or a chosen course: number, name, lecturer, category, type, participants and
 * whether the course is private. Lecturers, categories and types can be created from here.
 */
public class CourseEditPanel extends AbstractModelEditor {

	ValidatingTextField kvvField;
	ValidatingTextField nameField;
	JComboBox lecturerBox;
	JComboBox categoryBox;
	JComboBox typeBox;
	private SpinnerField participantsField;
	private JCheckBox privateCheck;
	private JComboBox modeBox;
	private JButton newLecturerButton;
	private JButton newCategoryButton;
	private JButton newTypeButton;

	/** Creates a new lecturer. */
	PersonDialog lecturerAction;

	/** Creates a new category. */
	NewCategoryDialog categoryAction;

	/** Creates a new course type. */
	EventTypeDialog typeAction;

	@Override
	public final void createControls() {
		kvvField = UiFactory.createValidatingTextField(20, 50, this);
		nameField = UiFactory.createValidatingTextField(30, 200, this);
		lecturerBox = new ItemBox();
		categoryBox = new ItemBox();
		typeBox = new ItemBox();
		participantsField = UiFactory.createSpinnerField(0, 100000, this);
		privateCheck = UiFactory.createCheckBox("Nicht im Portal anzeigen", false);
		modeBox = new JComboBox(LecturerGroupingMode.values());
		lecturerAction = new PersonDialog();
		lecturerAction.setDialogListener(new SelectedItemSetter(this));
		categoryAction = new NewCategoryDialog();
		categoryAction.setDialogListener(new NewCategoryListener(this));
		typeAction = new EventTypeDialog();
		typeAction.setDialogListener(new EventTypeCreatedHandler(this));
		newLecturerButton = createDialogButton("Neue Person...", lecturerAction);
		newCategoryButton = createDialogButton("Neue Kategorie...", categoryAction);
		newTypeButton = createDialogButton("Neuer Typ...", typeAction);
		loadChoices();
	}

	private static JButton createDialogButton(String caption, final de.talvano.common.gui.AbstractDialog dialog) {
		JButton button = UiFactory.createButton(caption);
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ActionRunner.execute(dialog);
			}
		});
		return button;
	}

	/**
	 * Fills the choices from the open evaluation and its subject.
	 */
	private void loadChoices() {
		Evaluation2 evaluation = MainFrame.requireOpenEvaluation();
		setItems(lecturerBox, Person.listByFach(MainFrame.requireOpenFach()));
		setItems(categoryBox, Category.findIdsByEvaluation(evaluation));
		setItems(typeBox, EvalType.listFor(evaluation));
	}

	private static void setItems(JComboBox box, List items) {
		box.removeAllItems();
		for (int i = 0; i < items.size(); i++) {
			box.addItem(items.get(i));
		}
	}

	@Override
	protected final List createComponents() {
		Vector v = new Vector();
		v.add(UiFactory.createLabel("Nummer:"));
		v.add(kvvField);
		v.add(UiFactory.createLabel("Name:"));
		v.add(nameField);
		v.add(UiFactory.createLabel("Dozent/in:"));
		v.add(UiFactory.createColumn(lecturerBox, newLecturerButton));
		v.add(UiFactory.createLabel("Kategorie:"));
		v.add(UiFactory.createColumn(categoryBox, newCategoryButton));
		v.add(UiFactory.createLabel("Typ:"));
		v.add(UiFactory.createColumn(typeBox, newTypeButton));
		v.add(UiFactory.createLabel("Teilnehmer/innen:"));
		v.add(participantsField.getSpinner());
		v.add(null);
		v.add(privateCheck);
		if (Initializer.isFeatureEnabled(FeatureFlag.PARALLELE_VERANSTALTUNGEN)) {
			v.add(UiFactory.createLabel("Parallele Veranstaltung:"));
			v.add(modeBox);
		}
		return v;
	}

	/**
	 * The fields themselves: the rows that createComponents builds anew would take the choices out
	 * of the form.
	 */
	@Override
	protected final Collection enableTargets() {
		return Arrays.asList(kvvField, nameField, lecturerBox, newLecturerButton, categoryBox, newCategoryButton, typeBox,
				newTypeButton, participantsField.getSpinner(), privateCheck, modeBox);
	}

	@Override
	public final void clear() {
		loadChoices();
		kvvField.setText("");
		nameField.setText("");
		participantsField.setValue(Integer.valueOf(0));
		privateCheck.setSelected(false);
	}

	/**
	 * Shows the values of a course; the form reports no changes while it is filled.
	 */
	public final void fillFrom(ExamData data) {
		setEnabled(false);
		loadChoices();
		kvvField.setText(data.kvvId);
		nameField.setText(data.name);
		lecturerBox.setSelectedItem(data.lecturer);
		categoryBox.setSelectedItem(data.category);
		typeBox.setSelectedItem(data.evalType);
		participantsField.setValue(Integer.valueOf(data.participants));
		privateCheck.setSelected(Boolean.TRUE.equals(data.privateFlag));
		setEnabled(true);
	}

	/**
	 * The course as entered, in the open evaluation.
	 */
	public final ExamData getCourseData() {
		return new ExamData(MainFrame.requireOpenEvaluation(), kvvField.getText().trim(), nameField.getText().trim(),
				(Person) lecturerBox.getSelectedItem(), (Category) categoryBox.getSelectedItem(),
				(EvalType) typeBox.getSelectedItem(), null, participantsField.getIntValue(),
				Boolean.valueOf(privateCheck.isSelected()), null, null, null, null);
	}

	public final LecturerGroupingMode getSelectedMode() {
		return (LecturerGroupingMode) modeBox.getSelectedItem();
	}

	@Override
	public final String getTitle() {
		return "Veranstaltung";
	}

	@Override
	public final String getValidationError() {
		return checkNotEmpty(nameField.getText(), "Name");
	}

	@Override
	public final JComponent getFocusComponent() {
		return nameField;
	}

	/**
	 * A choice that takes up an item selected in code which it does not hold yet, as a newly
	 * created one.
	 */
	private static final class ItemBox extends JComboBox {
		@Override
		public void setSelectedItem(Object item) {
			if (item != null && ((javax.swing.DefaultComboBoxModel) getModel()).getIndexOf(item) < 0) {
				addItem(item);
			}
			super.setSelectedItem(item);
		}
	}
}
