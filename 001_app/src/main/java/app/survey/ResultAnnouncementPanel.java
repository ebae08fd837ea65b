/*
 * Builds the settings view for printing a result announcement as a PDF. The form is created on
 * first request and reused afterwards. Its controls are passed to a listener on the print button,
 * which reads them when clicked. The radio buttons share one group and report their changes
 * through ShowPointsRadioListener. The chart checkbox drives a second checkbox through its item
 * listener.
 */
package app.survey;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

final class ResultAnnouncementPanel extends AbstractView
{
	private JComponent content;
	/**
	 * Saves a PDF. The chosen path is remembered under "save.aushangliste", and the default name
	 * comes from a message with the application's file name prefix.
	 */
	ExportFileTarget fileChooser = new ExportFileTarget(FileDialogMode.SAVE_FILE, "pdf", "save.aushangliste",
			Messages.getMessage("examresultannouncment.de.file.name"), KlausApplication.getFileNamePrefixSetting());

	ResultsPdfGenerator settings = new ResultsPdfGenerator();
	static final String abortedMessage = Messages.getMessage("examresultannouncment.it.aborted.generation");
	TextEditorPanel explanation;
	ButtonGroup radioGroup;
	JRadioButton yesButton;
	private JRadioButton noButton;
	JCheckBox pointsCheckBox;

	@Override
	protected final String getTitle()
	{
		return Messages.getMessage("klausresults.bt.result.announcement");
	}


	@Override
	protected final JComponent createContent()
	{
		// The component tree is built once and cached in content. Later calls return the same
		// panel, along with the listeners it holds.
		if (content == null)
		{
			// The group must exist before createRadio is called, because createRadio adds each
			// button to it.
			radioGroup = new ButtonGroup();
			// This runs before the text editor is built, and both use the same key
			// "klaus.aushangExplanation".
			DefaultProperty.createIfMissing("klaus.aushangExplanation", KlausApplication.requireOpenFach(), "");
			LogoChooser logoChooser = new LogoChooser("klaus.aushangLogo");
			explanation = new TextEditorPanel("klaus.aushangExplanation");

			// Yes starts selected. The button group keeps at most one of the two buttons selected.
			yesButton = createRadio(Messages.getMessage("examresultannouncment.rb.yes"), true);
			noButton = createRadio(Messages.getMessage("examresultannouncment.rb.no"), false);
			pointsCheckBox = UiFactory.createCheckBox(Messages.getMessage("examresultannouncment.cb.list.points.for.each.question"), true);

			JButton helpButton = KlausApplication.createHelpButton(Messages.getMessage("examinternaloverview.he.layout.introduction.text"),
					Messages.getMessage("examresultannouncment.he.layout.introduction.text"), 1);

			JCheckBox colorCheckbox = UiFactory.createCheckBox(Messages.getMessage("examresultannouncment.print.colored.announcement"), true);

			JComboBox headerComboBox;
			(headerComboBox = new JComboBox()).addItem(ResultAnnouncementPdf.ALIAS_HEADER);
			headerComboBox.addItem(ResultAnnouncementPdf.IDNUMBER_HEADER);
			headerComboBox.addItem(ResultAnnouncementPdf.NAME_HEADER);
			headerComboBox.addItem(ResultAnnouncementPdf.QUESTIONNAIRE_ID_HEADER);
			headerComboBox.setSelectedItem(ResultAnnouncementPdf.ALIAS_HEADER);
			// Capping the maximum size at the preferred size keeps layouts that respect it from
			// stretching the combo box.
			headerComboBox.setMaximumSize(headerComboBox.getPreferredSize());

			JButton generateButton = UiFactory.createButton(Messages.getMessage("examresultannouncment.bt.print"));

			JCheckBox chartCheckBox2 = UiFactory.createCheckBox(Messages.getMessage("examresultannouncment.cb.group.chart.by.groups"), true);

			JCheckBox chartCheckBox1;
			(chartCheckBox1 = UiFactory.createCheckBox(Messages.getMessage("examresultannouncment.cb.attach.chart"), true)).setSelected(true);
			chartCheckBox1.setOpaque(false);
			// The listener is given both chart checkboxes, so changing the first one can act on
			// the second.
			chartCheckBox1.addItemListener(new ChartCheckBoxEnabler(this, chartCheckBox2, chartCheckBox1));

			LogoCheckbox logoChooser2 = new LogoCheckbox(Messages.getMessage("examresultannouncment.cb.use.logo"), "klaus.aushangLogo", "klaus.aushang.use.logo",
					true);

			// The listener holds these controls and reads their state when the print button is
			// clicked.
			generateButton.addActionListener(new AnnouncementGenerateListener(this, pointsCheckBox, headerComboBox, colorCheckbox, chartCheckBox1, chartCheckBox2));

			// Each inner array is one row of the two-column layout, in display order. The print
			// button is passed separately as the button row.
			JComponent[][] components =
			{
					new JComponent[]
					{
							UiFactory.createLabel(Messages.getMessage("examresultannouncment.cb.showPoints")), yesButton, noButton, pointsCheckBox
					},
					new JComponent[]{colorCheckbox},
					new JComponent[]{UiFactory.createLabel(Messages.getMessage("examresultannouncment.print.participant.info")), headerComboBox},
					new JComponent[]{chartCheckBox1}, new JComponent[]{chartCheckBox2},
					new JComponent[]{logoChooser2.checkBox},
					new JComponent[]{UiFactory.createLabel(Messages.getMessage("examresultannouncment.logo")),
							logoChooser.getLogoPanel()},
					new JComponent[]{logoChooser.getLogoLabel(), logoChooser.getChooseButton()},
					new JComponent[]{UiFactory.createLabel(Messages.getMessage("examinternaloverview.ti.introduction.text"))},
					new JComponent[]{explanation.component, helpButton}
			};
			JComponent[] buttons =
			{
					generateButton
			};
			TwoColumnPanel layoutPanel = new TwoColumnPanel(components, buttons);
			// The layout panel is wrapped in a centered panel, and that wrapper is what gets
			// cached and returned.
			content = UiFactory.createCenteredPanel(layoutPanel.content);
		}
		return content;
	}


	@Override
	public final String getViewName()
	{
		return Messages.getMessage("klausresults.bt.result.announcement");
	}

	@Override
	public final String getHelpText()
	{
		return "verwalten";
	}


	@Override
	public final String getSubtitle()
	{
		return Messages.getMessage("klausresults.bt.result.announcement");
	}


	@Override
	public final void onReset()
	{

	}

	@Override
	public final void onRefresh()
	{

	}


	private JRadioButton createRadio(String label, boolean selected)
	{
		JRadioButton radioButton = new JRadioButton(label, selected);
		// Adding the button to the group is what makes yes and no exclusive.
		radioGroup.add(radioButton);
		radioButton.setOpaque(false);
		radioButton.addChangeListener(new ShowPointsRadioListener(this));
		return radioButton;
	}
}
