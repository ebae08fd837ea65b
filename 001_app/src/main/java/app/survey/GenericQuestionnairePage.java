/*
 * Editor page with one required name field that builds new ExamData for a generic questionnaire in
 * the open subject's unpublication. Every questionnaire gets the same placeholder person, category
 * and eval type, each named GenericQuestDummy in the default subject. Each placeholder is looked
 * up or created once and then cached in a static field shared by all instances. createControls
 * must run before createComponents, clear, setQuestionnaire or validation, because they all use
 * nameField.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class GenericQuestionnairePage extends AbstractModelEditor {

	private static final Logger log = Logger.getLogger(GenericQuestionnairePage.class);
	private ValidatingTextField nameField;
	private List components;
	private String name;
	private static Category dummyQuestionnaire;
	private static Person dummyQuest;
	private static EvalType dummyResponseGroup;

	public final ExamData createQuestionnaire() {
		// The evaluation comes from the open subject, while the placeholders always come from the
		// default subject.
		Evaluation2 evaluation = MainFrame.requireOpenFach().getUnpublication();
		String name = nameField.getText();
		// An existing placeholder person is looked up first and reused; a new one is created only
		// when none is found.
		if (dummyQuest == null) {
			Subject fach = Subject.getDefault();
			dummyQuest = Person.findByNameAndFach("GenericQuestDummy", "GenericQuestDummy", fach);
			if (dummyQuest == null) {
				dummyQuest = Person.create("GenericQuestDummy", "GenericQuestDummy", "", "", Secretariat.NULL_INSTANCE, "", false, false, fach, null, null);
			}
		}
		Person person = dummyQuest;
		if (dummyQuestionnaire == null) {
			Subject fach = Subject.getDefault();
			dummyQuestionnaire = Category.findByName("GenericQuestDummy", fach.getUnpublication());
			if (dummyQuestionnaire == null) {
				ReportKey key = new ReportKey("GenericQuestDummy", fach.getUnpublication());
				dummyQuestionnaire = Category.fromRecord(key);
			}
		}
		// The result has an empty string before the typed name, the cached placeholders,
		// PortalStatus.GET_FROM_EVAL and 0. This method only returns it and does not store it.
		ExamData examData = new ExamData(evaluation, "", name, person, dummyQuestionnaire, getEvalType(), PortalStatus.GET_FROM_EVAL, 0, Boolean.TRUE, null, null, null, null);
		return examData;
	}

	/**
	 * Static, so the shared placeholder eval type can be obtained without a page instance; it is
	 * cached after the first call.
	 */
	public static EvalType getEvalType() {
		if (dummyResponseGroup == null) {
			Subject fach = Subject.getDefault();
			dummyResponseGroup = EvalType.findByName("GenericQuestDummy", fach.getUnpublication());
			if (dummyResponseGroup == null) {
				dummyResponseGroup = EvalType.byKey("GenericQuestDummy", fach.getUnpublication());
			}
		}
		return dummyResponseGroup;
	}

	@Override
	public final void clear() {
		nameField.setText("");
	}

	public final void setQuestionnaire(ExamData questionnaire) {
		setEnabled(false);
		name = questionnaire.name;
		nameField.setText(name);
		setEnabled(true);
	}

	@Override
	protected final List createComponents() {
		// The list holds the nameField that exists at the first call and is not rebuilt
		// afterwards.
		if (components == null) {
			components = new ArrayList();
			components.add(UiFactory.createLabel("Name:"));
			components.add(nameField);
		}
		return components;
	}

	@Override
	final int[] columnWidths() {
		return new int[]{10, 20, 10};
	}

	@Override
	public final void createControls() {
		nameField = UiFactory.createValidatingTextField(20, 100, this);
	}

	@Override
	public final String getTitle() {
		return "Generischer Fragebogen";
	}

	@Override
	public final String getValidationError() {
		// Reports an error naming the field Name when the text is empty.
		return checkNotEmpty(nameField.getText(), "Name");
	}

	@Override
	public final JComponent getFocusComponent() {
		return nameField;
	}
}
