/*
 * Base for print setting items that add themselves to a panel and expose init, reset, a value and
 * an active state. Static factory methods build the concrete option types, so callers depend only
 * on this base. The class also holds shared header texts, built from message lookups with the
 * participant name placeholder between $$ markers.
 */
package app.survey;

import de.talvano.zensus.gui.KlausMain;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class PrintOption {

	/**
	 * Computed once at class load: the header message, a space, then the participant name
	 * placeholder wrapped in $$.
	 */
	public static final String SHEET_HEADER_TEXT = Messages
			.getMessage("klaus.sheet.headerpretext")
			+ " $$"
			+ Messages.getPlainVariant("participantName") + "$$";
	public static String defaultText = "";
	public static String defaultCaption = "";
	public static String TOP_RIGHT_KEY = "exam.answersheet.topright.named";
	/**
	 * Follows the same pattern as SHEET_HEADER_TEXT but uses a different message key, and it can
	 * be reassigned because it is not final.
	 */
	public static String headerTextNamed = Messages
			.getMessage("klausanswersheet.headerpretext")
			+ " $$"
			+ Messages.getPlainVariant("participantName") + "$$";
	public static String printedLabel = "";
	public static String emptyCaption = "";
	public static String emptyHint = "";
	static JButton helpButton;

	public abstract void addTo(JPanel panel);

	public abstract void init();

	public abstract void reset();

	public abstract Object getValue();

	public abstract void setActive(boolean active);

	public static FilePatternPanel createTextOption() {
		return new FilePatternPanel();
	}

	public static QuestionnaireOptions createImageOption() {
		return new QuestionnaireOptions();
	}

	public static JLabel createInfoLabel() {
		return UiFactory.createLabel(Messages
				.getMessage("klauspdfcomposition.generation.information"),
				GuiConstants.headingFont);
	}

	/**
	 * The three checkbox factories differ only in their message label and key string, and each
	 * passes null as the third argument.
	 */
	public static PrintOption createNumberOption() {
		return new CheckBoxItem(Messages
				.getMessage("printexam.cb.question.numbers"),
				"print.question.numbers", null);
	}

	/**
	 * Builds the checkbox labelled with the points message and the print.question.points key,
	 * whatever the method name says.
	 */
	public static PrintOption createHeadingOption() {
		return new CheckBoxItem(Messages.getMessage("printexam.cb.points"),
				"print.question.points", null);
	}

	public static PrintOption createPageNumberOption() {
		return new CheckBoxItem(Messages.getMessage("printexam.page.number"),
				"user.klo.printpagenumbers", null);

	}

	/**
	 * Forwards all four arguments unchanged to ParticipantInfoField.
	 */
	public static PrintOption createCheckOption(String key,
			String name, String caption, boolean refuse) {
		return new ParticipantInfoField(key, name, caption, refuse);

	}

	public static PrintOption createFooterOption() {
		return new LogoPanel();
	}

	public static PrintOption createTextBoxOption(String key) {
		return new InstructionTextPanel(key);
	}

	public static PrintOption createDividerOption() {

		return new PercentSliderItem(Messages
				.getMessage("printexam.sl.divider.position"),
				"user.klo.dividerlocation", 20, 80, 50, Messages
						.getMessage("printexam.he.divider.position"));
	}


	public static JButton createHelpButton() {
		// Under a light licence, the help text is built from the inst message with three
		// placeholders: name, ID number and alias. Otherwise the priv message gets only name and
		// alias. Both variants use the same title and the same number 3.
		if (KlausMain.isLightLicence()) {
			Object[] params = { Messages.getPlainVariant("participantName"),
					Messages.getPlainVariant("participantIdNumber"),
					Messages.getPlainVariant("participantAlias") };
			return KlausApplication
					.createHelpButton(
							Messages
									.getMessage("printparticipantdata.ti.help"),
							Messages
									.getMessage(
											"printparticipantdata.he.info.inst",
											params), 3);
		}
		Object[] params = { Messages.getPlainVariant("participantName"),
				Messages.getPlainVariant("participantAlias") };
		return KlausApplication.createHelpButton(Messages
				.getMessage("printparticipantdata.ti.help"), Messages
				.getMessage("printparticipantdata.he.info.priv", params), 3);
	}

}
