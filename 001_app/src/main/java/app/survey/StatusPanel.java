/*
 * Builds a status bar for the open evaluation once, in the constructor. It is a row of titled
 * cells inside a collapsible panel, with the large window icon on the left: an optional sandbox,
 * database and user cell, then the evaluation name, phase and portal. Each cell comes from
 * createRow, which stacks an accent-coloured title, a spacer and a value component. onUpdate
 * refreshes only the changing parts from MainFrame (user name, evaluation text and font, phase and
 * portal icons and tooltips), so the user and evaluation cells stay empty until it runs. Every
 * requireOpenEvaluation call assumes an evaluation is open.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Statusanzeige der offenen Evaluation.
 */
public final class StatusPanel extends AbstractTab
{
	private JLabel phaseLabel;
	private JLabel portalLabel;
	private JLabel userLabel = UiFactory.createSpacerLabel();
	private JTextArea evaluationArea = UiFactory.createUndoableTextArea(MAX_ROWS, MAX_WIDTH, null);
	private JPanel root;
	
	/**
	 * Rows and columns of the evaluation text area; being compile-time constants, they are usable
	 * in the field initializer above.
	 */
	private static final int MAX_ROWS = 3, MAX_WIDTH = 25;
	
	public StatusPanel(boolean isShowProblems, boolean isShowUser) 
	{
		final JPanel verticalStatusPanel = new JPanel();
		
		// With X_AXIS the status cells sit side by side from left to right, each optional cell
		// followed by a separator.
		verticalStatusPanel.setLayout(new BoxLayout(verticalStatusPanel, BoxLayout.X_AXIS));
		verticalStatusPanel.setOpaque(false);
		
		// status icons
		phaseLabel = new JLabel(getPhaseIcon());
		// These icons only reflect the state at construction time; onUpdate replaces them.
		phaseLabel.setOpaque(false);
		
		portalLabel = new JLabel(getPortalIcon());
		portalLabel.setOpaque(false);
		
		// sandbox
		if (Initializer.isTestMode()) {
			Box panel5 = createRow("Sandbox", GuiConstants.fontHeadline, createSpacer(), new JLabel(ImageLoader.loadIcon("sandbox.png")), false,
					null, 2);
			verticalStatusPanel.add(panel5);
			verticalStatusPanel.add(createSeparator());
		}
		
		// database
		if (isShowProblems) {
			DatabaseConnectionInfo dbInfo = Initializer.getDataModel().getConfig();
			// The database value of the connection config is shown as a plain label.
			String url = dbInfo.database;
			final Box verticalDbPanel = createRow("Datenbank", GuiConstants.fontHeadline, createSpacer(),
					UiFactory.createLabel(url), false, null, 2);
			verticalStatusPanel.add(verticalDbPanel);
			verticalStatusPanel.add(createSeparator());
		}
		
		// user
		if (isShowUser) {
			// userLabel starts as an empty spacer label and only gets the display name in
			// onUpdate.
			Box panel5 = createRow("Benutzer", GuiConstants.fontHeadline, createSpacer(), userLabel, false, null, 2);
			verticalStatusPanel.add(panel5);
			verticalStatusPanel.add(createSeparator());
		}
		
		// evaluation name
		evaluationArea.setEditable(false);
		// Read-only text area on the bright background.
		evaluationArea.setBackground(GuiConstants.colorBright);
		
		Box evaluationTab = createRow("Evaluation", GuiConstants.fontHeadline, createSpacer(), evaluationArea, false, null, 2);
		verticalStatusPanel.add(evaluationTab);
		verticalStatusPanel.add(createSeparator());
		
		// evaluation phase
		Evaluation2 openEvaluation = MainFrame.requireOpenEvaluation();
		String evaluationStatus = openEvaluation.getStatus().getTitle();
		// The phase and portal rows pass stretchRow true, so their icon is centred under vertical
		// glue, and the status text becomes the row tooltip.
		Box phasePanel = createRow("Phase", GuiConstants.fontHeadline, createSpacer(), phaseLabel, true, evaluationStatus, 2);
		verticalStatusPanel.add(phasePanel);
		verticalStatusPanel.add(createSeparator());
		
		String evaluationOnlineStatus = openEvaluation.getOnlineStatus().getLabel();
		// The portal cell is last, so no separator follows it.
		Box portalPanel = createRow("Portal", GuiConstants.fontHeadline, createSpacer(), portalLabel, true, evaluationOnlineStatus, 2);
		verticalStatusPanel.add(portalPanel);
		
		// Set constant maximum size from the preferred size.
		verticalStatusPanel.setMaximumSize(verticalStatusPanel.getPreferredSize());
		
		// add the page parts
		root = new JPanel(new BorderLayout());
		root.setOpaque(true);
		root.setBackground(GuiConstants.colorBright);
		
		// Added without a constraint, the strut goes to BorderLayout's center, which holds the gap
		// between the icon on the west and the status on the east.
		root.add(Box.createHorizontalStrut(20));
		
		// add logo
		JLabel imageLabel = new JLabel(MainFrame.getWindowConfig().getIconLarge());
		imageLabel.setBorder(BorderFactory.createEmptyBorder(40, 20, 10, 0));
		// Pinning maximum and preferred size to the minimum keeps the icon from being stretched;
		// its empty border adds 40 above and 20 to the left.
		imageLabel.setMaximumSize(imageLabel.getMinimumSize());
		imageLabel.setPreferredSize(imageLabel.getMinimumSize());
		root.add(imageLabel, BorderLayout.WEST);
		

		CollapsiblePanel collapsiblePanel = new CollapsiblePanel("Status", verticalStatusPanel);
		final JPanel innerPanel = collapsiblePanel.getPanel();
		// Wraps the panel's existing border in an outer empty margin of 10 at the bottom and 20 at
		// the right.
		innerPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(0, 0, 10, 20),
				innerPanel.getBorder()
				));

		// Die maximale Größe auf die Größe der inneren Panels setzen.
		innerPanel.setMaximumSize(innerPanel.getPreferredSize());
		
		innerPanel.setOpaque(false);
		
		root.add(innerPanel, BorderLayout.EAST);
		
		// Allow the panel to grow with the horizontal dimension, but not vertically.
		root.setMaximumSize(new Dimension(10000, innerPanel.getPreferredSize().height));
	}
	
	/**
	 * Erzeugt den Trenner zwischen zwei Statuszeilen.
	 * 
	 * @return Trenner
	 */
	private static JComponent createSeparator()
	{
		return UiFactory.createHorizontalSeparator(2, 10,	GuiConstants.statusLightColor);
	}
	
	private static JComponent createSpacer()
	{
		// Spacer placed between the title and the value in each row.
		return UiFactory.createVerticalSeparator(2, 10,	GuiConstants.statusLightColor);
	}
	
	/**
	 * Gibt das Statussymbol der offenen Evaluation zurück.
	 * 
	 * @return Icon der Evaluationsphase der offenen Evaluation
	 */
	private static ImageIcon getPhaseIcon()
	{

		// Any phase other than the four listed yields null, and the label then shows no icon.
		EvaluationPhase currentEvaluationPhase = MainFrame.requireOpenEvaluation().getStatus();
		ImageIcon statusIcon = null;

		if (currentEvaluationPhase == EvaluationPhase.PREPARE)
		{
			statusIcon = ImageLoader.loadIcon("status_vorbereitung.png");
		}
		else if (currentEvaluationPhase == EvaluationPhase.RUN)
		{
			statusIcon = ImageLoader.loadIcon("status_durchfuehrung.png");
		}
		else if (currentEvaluationPhase == EvaluationPhase.ANALYZE)
		{
			statusIcon = ImageLoader.loadIcon("status_analyse.png");
		}
		else if (currentEvaluationPhase == EvaluationPhase.FINISHED)
		{
			statusIcon = ImageLoader.loadIcon("status_beendet.png");
		}

		return statusIcon;
	}

	/**
	 * Gibt das Portal-Statussymbol der offenen Evaluation zurück.
	 * 
	 * @return Icon des Online-Status der offenen Evaluation
	 */
	private static ImageIcon getPortalIcon()
	{
		final OnlineStatus onlineMode = MainFrame.requireOpenEvaluation().getOnlineStatus();
		
		ImageIcon statusIcon = null;
		
		// Any status other than ONLINE shows the offline icon.
		if (onlineMode == OnlineStatus.ONLINE)
		{
			statusIcon = ImageLoader.loadIcon("status_online.png");
		}
		else
		{
			statusIcon = ImageLoader.loadIcon("status_offline.png");
		}
		
		return statusIcon;
	}

	@Override
	public final JComponent createComponent()
	{
		return root;
	}

	@Override
	public final void onUpdate() {
		userLabel.setText(MainFrame.getUser().getDisplayName());
		
		final Evaluation2 openEvaluation = MainFrame.requireOpenEvaluation();
		String evaluationFormatLabel = openEvaluation.formatLabel(false);
		
		if (Initializer.isUnizensus()) {
			final String faceName = MainFrame.requireOpenFach().getDisplayName();
			
			// Appends the subject name: if the combined length stays under 30 it goes on a new
			// line, and otherwise after a comma. For example, 18 + 10 = 28 gives a line break,
			// while 25 + 10 = 35 gives ", ".
			if ((evaluationFormatLabel.length() + faceName.length()) < 30) evaluationFormatLabel += "\n";
			else evaluationFormatLabel += ", ";
			
			evaluationFormatLabel += faceName;
		}
		
		evaluationArea.setText(evaluationFormatLabel);
		// The font is chosen from the final text length including the appended name, so a
		// 35-character text uses the medium font.
		if (evaluationFormatLabel.length() < 30) {
			evaluationArea.setFont(GuiConstants.fontPlain);
		} else {
			evaluationArea.setFont(GuiConstants.fontMedium);
		}
		
		portalLabel.setIcon(getPortalIcon());
		portalLabel.setToolTipText(MainFrame.requireOpenEvaluation().getOnlineStatus().getLabel());
		
		phaseLabel.setIcon(getPhaseIcon());
		phaseLabel.setToolTipText(MainFrame.requireOpenEvaluation().getStatus().getTitle());
	}

	/**
	 * Builds one status cell as a vertical box: the title on an accent-coloured right-aligned row,
	 * the optional spacer, then the value with a white background. The toolTip is applied only
	 * when it is not blank.
	 */
	private static Box createRow(String title, Font font, JComponent before, JComponent middle, boolean stretchRow, String toolTip, int axis)
	{
		Box panel2;
		
		// row
		panel2 = Box.createVerticalBox();
		panel2.setOpaque(false);
		if (toolTip != null && !toolTip.trim().isEmpty())
		{
			panel2.setToolTipText(toolTip);
		}
		
		// header
		JLabel header = UiFactory.createLabel(title, font);
		header.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		Color titleColor = MainFrame.getWindowConfig().getAccentColor();
		header.setBackground(titleColor);
		header.setOpaque(true);
		
		Box panel2row = SwingUtil.rightAlignedRow(new Component[] { header });
		panel2row.setOpaque(true);
		panel2row.setBackground(titleColor);
		
		panel2.add(panel2row);
		
		// spacer
		if (before != null)
		{
			panel2.add(before);
		}
		
		// value
		middle.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		middle.setBackground(Color.WHITE);
		middle.setOpaque(true);
		
		// add page part to page
		if (stretchRow)
		{
			panel2.add(Box.createVerticalGlue());
			panel2.add(SwingUtil.centeredRow(new Component[] { middle }));
			
		}
		else
		{
			panel2.add(SwingUtil.rightAlignedRow(new Component[] { middle }));
		}
		panel2.add(Box.createVerticalGlue());
		
		panel2.setOpaque(true);
		panel2.setBackground(Color.WHITE);
		return panel2;
	}
}
