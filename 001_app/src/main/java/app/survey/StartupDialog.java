/*
 * A start frame that offers three choices: open the last file, create a new job, or open another
 * one. Each choice has an image button with a caption, and a list below shows recent files.
 * Subclasses supply captions, icons, tooltips, the background and the list colours, all indexed in
 * the same order. A button press records a result through finish, which closes the frame and wakes
 * any thread waiting on it. Callers then ask isFirstChoice, isThirdChoice, isNewBackup or
 * isLastBackup what was chosen.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public abstract class StartupDialog extends JFrame {
	/**
	 * Used only for buttons that have no rollover image.
	 */
	private static final Dimension BUTTON_SIZE = new Dimension(60, 50);

	/**
	 * -1 means no choice yet, and hasChoice reports true only once finish has stored a value of 0
	 * or more.
	 */
	private int result = -1;

	JList backupList;

	/**
	 * Full paths in the same order as the shown list, so list index i selects path i.
	 */
	private Vector backupFiles;

	/**
	 * Read only when the most recent file is not readable. Otherwise it stays null.
	 */
	private String lastBackup;

	protected StartupDialog(final String backgroundIcon) {
		super();
		setIconImage(ImageLoader.loadImage(backgroundIcon));

		String[] captions = getCaptions();
		// Index 0 is open-last, 1 is create-new and 2 is open-old, matching getCaptions. Each
		// caption sits at x 164, to the right of its button at x 97, about 16 px lower.
		Point[] labelPositions = new Point[] { new Point(164, 344),
				new Point(164, 218), new Point(164, 280) };

		Point[] buttonPositions = new Point[] { new Point(97, 327),
				new Point(97, 202), new Point(97, 265) };

		String[] ressources = getIcons();
		String[] rolloverRessources = getRolloverIcons();
		String[] pressedRessources = getPressedIcons();

		String[] tips = getTooltips();
		setUndecorated(false);
		// The panel has no layout manager, so every component below is given an explicit size and
		// location.
		final JPanel rootPane = new JPanel(null);
		rootPane.setOpaque(true);
		rootPane.setBackground(Color.WHITE);

		final JLabel label = UiFactory.createSpacerLabel();
		label.setText(Messages.getMessage("filestartup.what.would.you.like.to.do"));
		label.setFont(GuiConstants.mediumBoldFont);
		label.setForeground(Color.WHITE);
		label.setSize(label.getPreferredSize());
		label.setLocation(new Point(126, 150));
		rootPane.add(label);

		createLabel(rootPane, captions[0], labelPositions[0],
				GuiConstants.plainFont);
		createLabel(rootPane, captions[1], labelPositions[1],
				GuiConstants.plainFont);
		createLabel(rootPane, captions[2], labelPositions[2],
				GuiConstants.plainFont);

		final JComponent openLastBtn = createButton(ressources[0],
				rolloverRessources[0], pressedRessources[0], tips[0],
				new ChoiceZeroListener(this), buttonPositions[0]);

		final JComponent createJobBtn = createButton(ressources[1],
				rolloverRessources[1], pressedRessources[1], tips[1],
				new ChoiceOneListener(this), buttonPositions[1]);

		final JComponent openJobBtn = createButton(ressources[2],
				rolloverRessources[2], pressedRessources[2], tips[2],
				new ChoiceTwoListener(this), buttonPositions[2]);

		// Asks for the last 4 opened files. The first one counts as the most recent.
		backupFiles = Initializer.getLastOpenFiles(4);

		String lastFileName = null;
		if (!backupFiles.isEmpty()) {
			lastFileName = (String) backupFiles.firstElement();
		}

		boolean lastBackupExists = lastFileName != null
				&& Stuff.isReadableFile(new File(lastFileName));
		boolean appendLastBackup = false;
		// When the most recent file cannot be read, a readable backup file from the preferences is
		// put at the front, so the list can then hold one entry more.
		if (!lastBackupExists) {
			lastBackup = AppPreferences.getProperty("last.backup.file");

			appendLastBackup = lastBackup != null
					&& Stuff.isReadableFile(new File(lastBackup));

			if (appendLastBackup) {
				backupFiles.insertElementAt(lastBackup, 0);
			}
		}

		Vector backupFileNames = new Vector();
		for (Iterator it = backupFiles.iterator(); it.hasNext();) {
			String backupFileName = (String) it.next();
			String fileName = "";
			// Entries are shown by file name only, except the backup entry. That one is shown
			// through a message with its full path and its modification time in brackets.
			if (!backupFileName.equals(lastBackup)) {
				fileName = new File(backupFileName).getName();
			} else {
				if (appendLastBackup) {
					String suffix = " (" + Stuff.formatDateTime( new Date(new File(
							lastBackup).lastModified())) + ")";
					fileName = Messages.getMessage("filestartup.backup.file",
							new Object[] { backupFileName, suffix });
				}
			}

			// Display names are cut to 40 characters. A 45-character name shows only its first 40,
			// while backupFiles keeps the full path.
			if (fileName.length() > 40) {
				fileName = fileName.substring(0, 40);
			}
			backupFileNames.addElement(fileName);
		}
		Rectangle listBounds = new Rectangle(163, 371, 226, 79);

		backupList = new JList(backupFileNames);
		backupList.setCellRenderer(new BackupRenderer(this, 1,
				Color.WHITE));
		backupList.setFixedCellHeight(20);
		backupList.setBounds(listBounds);
		backupList.setForeground(getListForeground());
		backupList.setBackground(getListBackground());
		backupList.setSelectionForeground(getListSelectionForeground());
		backupList.setSelectionBackground(getListSelectionBackground());
		backupList.setOpaque(false);
		backupList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The first entry is preselected, so getSelectedFile has an index whenever the list is not
		// empty.
		if (!backupFiles.isEmpty()) {
			backupList.setSelectedIndex(0);
		}
		backupList.addMouseListener(new DoubleClickSelector(this));
		rootPane.add(backupList);

		// Open-last depends only on the recent-files entry. An inserted backup does not enable it.
		openLastBtn.setEnabled(lastBackupExists);

		rootPane.add(openLastBtn);
		rootPane.add(createJobBtn);
		rootPane.add(openJobBtn);

		JRootPane pane = getRootPane();
		// Escape anywhere in the window runs StartupEscapeAction. The close button does nothing by
		// itself, and closing is left to ExitOnCloseAdapter.
		pane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				GuiConstants.escapeKey, "ESCAPE");
		pane.getActionMap().put("ESCAPE", new StartupEscapeAction(this));
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new ExitOnCloseAdapter(this));

		ImageIcon icon = ImageLoader.loadIcon(getBackgroundImage());
		JLabel bgLabel = new JLabel(icon);

		bgLabel.setLocation(0, 0);

		// The frame is 20 px taller than the background image. The label itself has exactly the
		// image size.
		setSize(icon.getIconWidth(), icon.getIconHeight() + 20);

		bgLabel.setSize(icon.getIconWidth(), icon.getIconHeight());

		// The background is added last. In Swing the components added earlier are painted on top,
		// so this label ends up behind the buttons, labels and list.
		rootPane.add(bgLabel);

		setResizable(false);
		setTitle(GuiConstants.appTitle);
		setContentPane(rootPane);
		SwingUtil.fitFrameToScreen(this);
		SwingUtil.centerOnScreen((Component) this);
	}

	private JComponent createButton(final String imagename,
			final String rollover, final String pressed, final String tipText,
			final ActionListener action, final Point location) {
		ImageIcon icon = ImageLoader.loadIcon(imagename);
		ImageIcon rolloverIcon = null;
		final JButton btn = new JButton(icon);
		if (rollover != null) {
			rolloverIcon = ImageLoader.loadIcon(rollover);
			btn.setRolloverIcon(rolloverIcon);
		}
		if (pressed != null) {
			btn.setPressedIcon(ImageLoader.loadIcon(pressed));
		}

		btn.setHorizontalAlignment(SwingConstants.CENTER);
		btn.addActionListener(action);

		btn.setRolloverEnabled(true);
		btn.setToolTipText(tipText);
		// A button with a rollover image is drawn as a bare image: no border, no content area, no
		// focus, and its size comes from the icon. Without one it is a normal 60x50 button.
		btn.setFocusable(rolloverIcon == null);
		btn.setBorderPainted(rolloverIcon == null);
		btn.setContentAreaFilled(rolloverIcon == null);

		if (rolloverIcon == null) {
			btn.setSize(BUTTON_SIZE);
		} else {
			btn.setSize(icon.getIconWidth(), icon.getIconHeight());
		}
		btn.setLocation(location);
		btn.addMouseListener(new CursorHoverAdapter(this, btn));

		return btn;
	}

	private JLabel createLabel(final JComponent holder, final String text,
			final Point location, final Font font) {
		final JLabel result = UiFactory.createLabel(text, font);

		final Color fg = getLabelColor();
		// A null colour keeps the foreground that UiFactory set.
		if (fg != null) {
			result.setForeground(fg);
		}
		result.setSize(result.getPreferredSize());
		result.setLocation(location.x, location.y);
		holder.add(result);
		return result;
	}

	protected Color getLabelColor() {
		return null;
	}

	// Captions in folgender Reihenfolge:
	//
	// openLast, createNew, openOld
	abstract String[] getCaptions();

	abstract String[] getIcons();

	/**
	 * By default the pressed images are the rollover images.
	 */
	String[] getPressedIcons() {
		return getRolloverIcons();
	}

	abstract String[] getRolloverIcons();

	abstract String[] getTooltips();

	abstract String getBackgroundImage();

	/**
	 * The result is stored before the wake-up, so a thread waiting on this frame sees it once
	 * notified.
	 */
	protected final void finish(final int res) {
		result = res;
		dispose();

		synchronized (this) {
			this.notifyAll();
		}
	}

	protected abstract Color getListForeground();

	protected abstract Color getListBackground();

	protected abstract Color getListSelectionForeground();

	protected abstract Color getListSelectionBackground();

	public final boolean isFirstChoice() {
		if (result == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Both backup checks call getSelectedFile only when result is 0. A null lastBackup never
	 * equals the selection, so the choice counts as a new backup.
	 */
	public final boolean isNewBackup() {
		if (result == 0 && !getSelectedFile().equals(lastBackup)) {
			return true;
		}
		return false;
	}

	public final boolean isLastBackup() {
		if (result == 0 && getSelectedFile().equals(lastBackup)) {
			return true;
		}
		return false;
	}

	/**
	 * Maps the selected list index to the full path in backupFiles, not to the shortened display
	 * name.
	 */
	public final String getSelectedFile() {
		return (String) backupFiles.elementAt(backupList.getSelectedIndex());
	}

	public final boolean isThirdChoice() {
		if (result == 2) {
			return true;
		}
		return false;
	}

	public final boolean hasChoice() {
		if (result >= 0) {
			return true;
		}
		return false;
	}
}
