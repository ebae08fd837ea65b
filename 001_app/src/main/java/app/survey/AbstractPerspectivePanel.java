/*
 * Builds a perspective's screen: refresh() discards everything and rebuilds a header row (help
 * component, title from getTooltip(), icon from getDefinition(), optionally the navigator,
 * optionally a help button) above whatever the subclass's createContent() returns. Whenever the
 * main model is not Marker.THIRD the navigator comes from MainFrame.getSecondaryNavigator(), and
 * its row and index are remembered so onReset() can put it back into this panel. close() refreshes
 * the navigator and runs after building and on onRefresh(). reset() simply rebuilds through
 * refresh().
 */
package app.survey;

import java.awt.BorderLayout;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Base for perspectives. refresh() builds the header row, and createContent() supplies the
 * centre.
 */
public abstract class AbstractPerspectivePanel extends JPanel implements
		Titled, Describable {

	private static final Logger logger = Logger.getLogger(AbstractPerspectivePanel.class);

	/**
	 * Navigator fetched in refresh(); it stays null while the main model is Marker.THIRD, so
	 * close() and onReset() then do nothing.
	 */
	private AbstractTab toolbarAction;

	/** The row of the header that holds the navigator, and the navigator's place in it. */
	private Box headerRow;

	/**
	 * Slot in headerRow where the navigator was inserted; onReset() reuses it so the navigator
	 * returns to the same place before the help button and trailing strut.
	 */
	private int headerIndex;

	/**
	 * Set only as the last step of refresh(), so it stays false if building the content throws.
	 */
	private boolean initialized;

	public AbstractPerspectivePanel() {
		super();
	}

	@Override
	public final String getKey() {
		// The fully qualified class name is the key, so all instances of one subclass share a key.
		return getClass().getName();
	}

	@Override
	public abstract String getLabel();

	public final boolean isInitialized() {
		return initialized;
	}

	@Override
	public void refresh() {
		// Each call rebuilds from scratch; removeAll() drops the previous header and content
		// before new ones are added.
		removeAll();
		setLayout(new BorderLayout());
		setOpaque(true);
		final AbstractPerspectivePanel self = this;
		Image backgroundImage = MainFrame.getWindowConfig().getImage();
		JPanel background = new TiledImagePanel(backgroundImage);
		background.setLayout(new BoxLayout(background, BoxLayout.Y_AXIS));
		background.setOpaque(false);
		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));
		// With a background image the header and row stay transparent so the tiled image shows
		// through; without one they paint the configured background colour.
		headerPanel.setOpaque(backgroundImage == null);
		headerPanel.setBackground(MainFrame.getWindowConfig().getBackground());
		headerPanel.add(Box.createVerticalStrut(2));
		Box rowBox = Box.createHorizontalBox();
		rowBox.setOpaque(backgroundImage == null);
		JComponent helpButton = MainFrame.getWindowConfig().getComponent();
		helpButton.addMouseListener(new PerspectiveHeaderReloadListener(self));
		rowBox.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		rowBox.add(Box.createHorizontalStrut(7));
		rowBox.add(helpButton);
		rowBox.add(Box.createHorizontalStrut(30));
		AbstractPerspectivePanel self2 = self;

		Box headerColumn = Box.createVerticalBox();
		JLabel titleLabel = UiFactory.createLabel(
				self2.getTooltip(), GuiConstants.largeBoldFont);
		titleLabel.setForeground(MainFrame.getWindowConfig().getForeground());
		headerColumn.add(titleLabel);
		JLabel iconLabel = new JLabel((self2.getDefinition()).normalIcon);
		rowBox.add(UiFactory.createRow(iconLabel, headerColumn));
		rowBox.add(Box.createHorizontalGlue());
		if (MainFrame.getMainModel() != Marker.THIRD) {
			toolbarAction = MainFrame.getSecondaryNavigator();
			headerRow = rowBox;
			// Taken before add(), so it is the navigator's own index: the row then holds five
			// components (strut, help component, strut, icon-and-title row, glue), giving
			// headerIndex 5.
			headerIndex = rowBox.getComponentCount();
			rowBox.add(toolbarAction.createComponent());
		}
		JButton helpButton2 = null;
		// getTitle() returns null in this class, so the help button exists only when a subclass
		// overrides it with a non-null title.
		if (getTitle() != null) {
			helpButton2 = UiFactory.createActionIconButton(Messages
					.getMessage("generic.he.perspective", new Object[] { self
							.getTooltip() }), this);
			helpButton2.setOpaque(false);
			helpButton2
					.setToolTipText(Messages.getMessage(
							"generic.tt.help.for.perspective",
							new Object[] { self.getTooltip() }));
		}
		if (helpButton2 != null) {
			Box verticalBox;
			(verticalBox = Box.createVerticalBox()).add(Box.createVerticalGlue());
			verticalBox.add(helpButton2);
			rowBox.add(verticalBox);
		}
		rowBox.add(Box.createHorizontalStrut(15));
		headerPanel.add(rowBox);
		headerPanel.add(Box.createVerticalStrut(10));
		background.add(headerPanel);
		add(background, "North");
		JComponent centerComponent;
		if ((centerComponent = createContent()) == null) {
			logger
					.fatal("Programming error: " + getClass()
							+ ".createContent() returns null.");
		}
		add(centerComponent, "Center");
		// With the navigator in place, close() refreshes it for this perspective.
		if (MainFrame.getMainModel() != Marker.THIRD) {
			close();
		}
		setBackground(MainFrame.getWindowConfig().getAccentColor());
		// Components were swapped on a panel that may already be shown, so layout is recomputed
		// and the panel repainted.
		invalidate();
		doLayout();
		validate();
		repaint();
		initialized = true;
	}

	protected abstract JComponent createContent();

	@Override
	public void onRefresh() {
		close();
	}

	/**
	 * The navigator is one component for all perspectives: it moves into the one shown.
	 */
	@Override
	public void onReset() {
		// Moves the navigator back only if some other container now holds it; adding a Swing
		// component to a new container removes it from its old one.
		if (headerRow != null && toolbarAction.createComponent().getParent() != headerRow) {
			headerRow.add(toolbarAction.createComponent(), headerIndex);
			close();
		}
	}

	@Override
	public ImageButtonIcons getDefinition() {
		// Default icon set used in the header; subclasses override it to show their own icon.
		return ImageButtonIcons.create("void", "np_bg", null);
	}

	@Override
	public void close() {
		if (MainFrame.getMainModel() != Marker.THIRD && toolbarAction != null) {
			toolbarAction.refresh();
		}
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public String getHelpText() {
		return null;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public void reset() {
		refresh();
	}
}
