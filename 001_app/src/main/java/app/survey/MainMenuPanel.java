/*
 * Draws the main menu on an absolutely positioned panel. buildContent creates a three-state icon
 * button per perspective at fixed coordinates, an arrow before each button that continues a row,
 * the navigator view, a footer with slogan, version and licence line, and the logo images. On each
 * paint, paintComponent shifts buttons, arrows, footer, right image and navigator according to the
 * current width. The button and arrow arrays are shared by both methods, so buildContent has to
 * run before the first paint.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Main Menu
 */
public final class MainMenuPanel extends ScreenPanel
{
	/**
	 * Indexed in perspective order to build the icon file names; more than eight perspectives
	 * would run past the end of this array and of buttonPositions.
	 */
	private static final String[] buttonNames =
	{
		"entwurf", "notenstufen", "teilnehmer", "ausdruck", "boegenverarbeitung", "ergebnistabelle",
		"auswertung", "export"
	};

	/**
	 * Two rows of four, 131 pixels apart horizontally, with the rows at y 272 and 397.
	 */
	private static final int[][] buttonPositions =
	{
		{260, 272}, {391, 272}, {522, 272}, {653, 272},
		{260, 397}, {391, 397}, {522, 397}, {653, 397}
	};

	private Box			   footer;
	private JLabel         rightPanelImage;
	private ColoredLabel[] buttons;
	private JLabel[]       arrows;

	public MainMenuPanel(KlausApplication screen)
	{
		super(screen);
	}

	@Override
	final void buildContent()
	{
		ImageIcon normalIcon;
		ImageIcon focusIcon;
		ImageIcon clickedIcon;

		// With no layout manager, every child is placed only by the setLocation and setSize calls
		// below.
		setLayout(null);

		Vector v = new Vector();
		v.addAll(((KlausApplication) screen).getMainPerspectives());
		v.addAll(((KlausApplication) screen).getSubordinatePerspectives());

		// Filled apart and handed over whole, as a rebuild runs beside the painting.
		ColoredLabel[] buttons = new ColoredLabel[v.size()];
		JLabel[] arrows = new JLabel[v.size()];

		// Starts at -1 so the first button never gets an arrow.
		int lastY = -1;

		for (int i = 0; i < v.size(); i++)
		{
			normalIcon = ImageLoader.loadIcon("klaus2_button_" + buttonNames[i] + "_normal.png");
			focusIcon = ImageLoader.loadIcon("klaus2_button_" + buttonNames[i] + "_focus.png");
			clickedIcon = ImageLoader.loadIcon("klaus2_button_" + buttonNames[i] + "_clicked.png");

			Describable item;

			item = (Describable) v.elementAt(i);

			buttons[i] = new TriStateIconPanel(normalIcon, focusIcon, clickedIcon, item.getLabel());

			add(buttons[i]);

			final int x = buttonPositions[i][0];
			final int y = buttonPositions[i][1];

			buttons[i].setLocation(x, y);

			// An arrow is added only when the button shares its row with the previous one: indices
			// 1 to 3 and 5 to 7 get one, while 0 and 4 start a row and get none.
			if (lastY == y)
			{
				ImageIcon arrowIcon = ImageLoader.loadIcon("klaus_main_midpanel_arrow.png");
				
				arrows[i] = new JLabel(arrowIcon);
				arrows[i].setOpaque(true);
				arrows[i].setLocation(x - 31, y + 31);
				arrows[i].setSize(new Dimension(arrowIcon.getIconWidth(), arrowIcon.getIconHeight()));
				add(arrows[i]);
			}
			else
				arrows[i] = null;

			lastY = y;
		}

		this.buttons = buttons;
		this.arrows = arrows;
		bindItems(buttons, v);

		tab = MainFrame.getMainNavigator();
		JComponent navigatorView = tab.createComponent();
		
		navigatorView.setLocation(new java.awt.Point(300, 111));
		
		add(navigatorView);
		
		footer = Box.createVerticalBox();
		footer.add(Box.createVerticalGlue());
		
		JLabel slogan = UiFactory.createLabel(Messages.getMessage("klausmain.slogan"), null, GuiConstants.headingFont, 4);
		slogan.setForeground(GuiConstants.dimGray);
		footer.add(SwingUtil.leftAlignedRow(slogan));
		
		JLabel version = UiFactory.createLabel(Messages.getMessage("klausmain.version", Initializer.getReleaseVersion()), 
				null, GuiConstants.plainFont, 4);
		version.setForeground(GuiConstants.dimGray);
		footer.add(SwingUtil.leftAlignedRow(version));
		
		// A licensed build with an invalid licence shows the demo notice with a register link, a
		// valid one shows the licensee's name, and an unlicensed build adds no line at all.
		if (Initializer.isLicenced())
		{
			if (Initializer.isLicenceInvalid())
			{
				JLabel demo = UiFactory.createLabel(Messages.getMessage("klausmain.in.demoversion"), 
						null, GuiConstants.plainFont, 4);
				demo.setForeground(GuiConstants.dimGray);
				
				JLabel register = UiFactory.createLabel("<html><u>" + 
						Messages.getMessage("klausmain.li.register.product") + "</u>" + "</html>",
						null, GuiConstants.plainFont, 4);

				// Fixing all three sizes to the preferred size keeps the box from stretching the
				// link across the row.
				final Dimension prefSize = register.getPreferredSize();
				register.setSize(prefSize);
				register.setMinimumSize(prefSize);
				register.setMaximumSize(prefSize);

				LicenseTextPage page = new LicenseTextPage();
				
				register.addMouseListener(new HoverActionListener(this, page));
				
				footer.add(SwingUtil.leftAlignedRow(demo, register));
			}
			else
			{
				LicenseKey licencsee = Initializer.getLicence();
				
				JLabel licencseLabel = UiFactory.createLabel(licencsee.getLicensee(), GuiConstants.plainFont);
				licencseLabel.setForeground(GuiConstants.dimGray);
				
				footer.add(SwingUtil.leftAlignedRow(licencseLabel));
			}
		}
		
		footer.setSize(new Dimension(350, 60));
		
		add(footer);
		
		makeImageLabel( 70,  53, "klaus_logo.png");
		makeImageLabel( 0,   201, "klaus_main_midpanel_left.png");
		// -1 leaves the position open, because paintComponent aligns this image to the right edge
		// on every paint.
		rightPanelImage = makeImageLabel(-1, -1, "klaus_main_midpanel_right.png");
	}

	private JLabel makeImageLabel(int x, int y, String filename)
	{
		ImageIcon icon = ImageLoader.loadIcon(filename);
		JLabel    logo = new JLabel(icon);
		
		if (x >= 0 && y >= 0)
			logo.setLocation(new java.awt.Point(x, y));
		
		logo.setSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
		add(logo);
		
		return logo;
	}


	/**
	 * Positioniert die Kind-Komponenten abhängig von der aktuellen Breite neu
	 */
	@Override
	public final void paintComponent(Graphics gr)
	{
		Dimension size = getSize();

		super.paintComponent(gr);

		int logicalWidth = size.width;

		// Horizontaler Versatz der Knöpfe abhängig von der Breite

		double countedVisual = (logicalWidth - 473) / 2.0;
		int    offset = (int) Math.max(0, countedVisual - 260);
		int    x, y;
		
		for (int i = 0; i < buttons.length; i++)
		{
			x = buttonPositions[i][0] + offset;
			y = buttonPositions[i][1];

			buttons[i].setLocation(x, y);

			if (arrows[i] != null)
				arrows[i].setLocation(x - 13, y + 31);
		}
		
		// The footer, sized 350 pixels wide, is right-aligned 121 pixels from the edge at y 565.
		int footerLocation = logicalWidth - footer.getSize().width - 121;
		
		footer.setLocation(footerLocation, 565);
		
		int x2 = logicalWidth - rightPanelImage.getSize().width;
		
		rightPanelImage.setLocation(x2, 201);
		
		// The navigator view is right-aligned with the same 121 pixel margin, at y 68.
		int x3 = logicalWidth - tab.createComponent().getSize().width - 121;
		
		tab.createComponent().setLocation(x3, 68);
	}

	@Override
	public final boolean isSelectable()
	{
		return true;
	}

	@Override
	public final String getHelpText()
	{
		return null;
	}

	@Override
	protected final Component createLabeledButton(ColoredLabel label, String name)
	{
		// The label is returned unchanged, with no caption added.
		return label;
	}

	@Override
	public final String getTitle()
	{
		return Messages.getMessage("klausmain.he.usage.instruction");
	}

	@Override
	protected final Image getBackgroundImage()
	{
		return ImageLoader.loadImage("main_bg_klaus.png");
	}
}
