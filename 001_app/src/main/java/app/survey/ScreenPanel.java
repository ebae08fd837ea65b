/*
 * A base start screen drawn over a tiled background. It shows rows of icon buttons for the main,
 * subordinate and special perspectives supplied by MainFrame, plus the main navigator tab. The
 * constructor sizes the panel from the window configuration and calls refresh. refresh clears all
 * children, calls the subclass's buildContent, then calls close, which refreshes the navigator tab
 * once addContent has set it. Subclasses assemble the screen in buildContent from addContent and
 * the create*Section methods, and bindItems attaches a click listener and tooltip to each button.
 */
package app.survey;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Darstellungsfenster mit graphischen Schaltflächen.
 * 
 */
public abstract class ScreenPanel extends TiledImagePanel implements Describable {

	////////////////////////////////////////////////////////////////////////
	// Lage der Seitenbereiche
	
	/**
	 * Originale Kachelgröße des Startfensters.
	 */
	private static Dimension cellSize;

	/**
	 * Originale Kachelgröße des Seitenfensters.
	 */
	private static final Dimension smallCellSize;

	static {
		Logger.getLogger(ScreenPanel.class);
		// Main-section cells are 183 × 117; subordinate and special cells use the smaller 96 × 76.
		cellSize = new Dimension(183, 117);
		smallCellSize = new Dimension(96, 76);
	}

	// Mitglieder

    /**
     * Hält die Referenz auf das Hauptfenster.
     */
    MainFrame screen;

    /**
     * Unterregister des Fensters.
     */
    AbstractTab tab;
    
	////////////////////////////////////////////////////////////////////////
    // Konstruktoren

    /**
     * Konstruiert ein Darstellungsfenster mit graphischen Schaltflächen.
     * 
     * @param screen	Hauptfenster
     */
    protected ScreenPanel(MainFrame screen) {

    	// getBackgroundImage and, through refresh, buildContent run inside this constructor,
    	// before this.screen is set and before any subclass field initialisers run; overrides must
    	// not depend on either.
    	setImage(getBackgroundImage());                
        this.screen = screen;

        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setOpaque(true);

		// The panel takes the full window width and the window height minus 30.
		this.setPreferredSize(new Dimension(MainFrame.getWindowConfig().getSize().width, MainFrame.getWindowConfig().getSize().height - 30));
        this.setMinimumSize(new Dimension(300, 300));    
        setSize(this.getPreferredSize());
		this.refresh();
    }	
    
    protected Image getBackgroundImage() {
        return null;
    }

	@Override
	public final String getKey() {
		return this.getClass().getName();		
	}
    
	@Override
	public final String getLabel() {
		return Messages.getMessage("mainscreen.ti", new Object[0]);
	}	

	////////////////////////////////////////////////////////////////////////
	// Implementierung von Registerkarte
		
    @Override
    public final void refresh() {
    	
		// Removing all children first keeps repeated refreshes from stacking duplicate content.
		this.removeAll();
		buildContent();
		// On the first call from the constructor, close does nothing unless buildContent has
		// already called addContent.
		close();
    }
    
    @Override
    public final void reset() {
		this.refresh();
    }		
		
	/**
	 * Konstruiert das Registerblatt.
	 */
	abstract void buildContent();
	
	////////////////////////////////////////////////////////////////////////	
	// Konstruktion
	
	final void addContent() {
		// The navigator is kept in tab so that close can refresh it later.
		this.tab = MainFrame.getMainNavigator();
		
		// A 5-pixel bar in the navigator's background colour sits directly above the navigator
		// component.
		add(ScreenPanel.createColorBar(tab.getBackground(), 5));
		add(tab.createComponent());		
	}
	
	public static JPanel createColorBar(Color color, int height) {
		JPanel colorBarPanel = new JPanel();
		// A width of 10000 with the maximum set to the preferred size lets BoxLayout stretch the
		// bar across the full width while keeping its height fixed.
		colorBarPanel.setPreferredSize(new Dimension(10000, height));
		colorBarPanel.setMaximumSize(colorBarPanel.getPreferredSize());
		colorBarPanel.setOpaque(true);
		colorBarPanel.setBackground(color);		
		return colorBarPanel;
	}

	////////////////////////////////////////////////////////////////////////
	// Darstellung der einzelnen Bereiche
	
	final JComponent createMainSection(String heading) {
		// The main section shows its heading inside the row, uses the large cells, and has no text
		// captions under the icons.
		return createItemRow(heading, this.screen.getMainPerspectives(),
			cellSize, false);		
	}
			
	final JComponent createSubordinateSection(String heading) {
		// The row heading is null here because the heading goes to the CollapsiblePanel instead.
		// Below, a 20-pixel left and right margin is added outside the panel's existing border.
		JComponent c = createItemRow(null, this.screen.getSubordinatePerspectives(
				), smallCellSize, true);
		c.setBackground(MainFrame.getWindowConfig().getBackground());
		JPanel panel = new CollapsiblePanel(heading, c).getPanel();
		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(0, 20, 0, 20), panel.getBorder()));
		return panel;
	}
	
	final JComponent createSpecialSection(String heading) {
		JComponent c = createItemRow(null, this.screen.getSpecialPerspectives(
				), smallCellSize, true);
		c.setBackground(MainFrame.getWindowConfig().getBackground());
		JPanel panel = new CollapsiblePanel(heading, c).getPanel();
		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(0, 20, 0, 20), panel.getBorder()));
		return panel;
	}
		
	private JComponent createItemRow(String heading, Vector descrs, Dimension
			cellSize, boolean includeText) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		JLabel l = new JLabel(heading);
		l.setFont(GuiConstants.italicLargeFont);
		panel.add(UiFactory.createColumn(Box.createHorizontalStrut(10), l));
		
  		// b[i] belongs to descrs[i]; bindItems relies on this matching order.
  		ColoredLabel[] b = new ColoredLabel[descrs.size()];
		for (int i = 0; i < descrs.size(); i++) {
			Describable descr = (Describable)descrs.get(i);
			ImageButtonIcons def = descr.getDefinition();
		    b[i] = new IconPanel(def.focusIcon, def.selectedIcon, 
		    			def.disabledIcon, cellSize, isSelectable());
		}

		panel.add(Box.createVerticalStrut(5));
		
		// Slot 0 holds a 10-pixel indent, so button i goes to slot i + 1.
		Component[] children = new Component[b.length + 1];
		children[0] = Box.createHorizontalStrut(10);
		for (int i = 0; i < b.length; i++) {
			ColoredLabel button = b[i]; 
			if (includeText) {
			    Describable descr = (Describable)descrs.get(i);
			    children[i + 1] = createLabeledButton(button, descr.getLabel());
			}
		    else {
		        children[i + 1] = button;
		    }
		}
		// Höchstens neun Elemente je Zeile
		while (children.length > 9) {
		    Component[] firstChildren = new Component[9];
		    System.arraycopy(children, 0, firstChildren, 0, firstChildren.length);
		    panel.add(UiFactory.createColumn(firstChildren));
		    Component[] rest = new Component[children.length - firstChildren.length + 1];
		    rest[0] = Box.createHorizontalStrut(10);
		    System.arraycopy(children, firstChildren.length, rest, 1, rest.length - 1);
		    children = rest;
		}
		panel.add(UiFactory.createColumn(children));
		
		// Capping the height at the preferred height stops the vertical BoxLayout from stretching
		// the row.
		panel.setMaximumSize(new Dimension(10000, panel.getPreferredSize().height));
		bindItems(b, descrs);
		
		return panel;
	}

	protected boolean isSelectable() {
        return true;	    
	}
	
    protected Component createLabeledButton(ColoredLabel button, String label) {
        Box box = Box.createVerticalBox();
        box.add(UiFactory.createLabel(label, GuiConstants.headingFont));
        box.add(Box.createVerticalStrut(3));
        box.add(button);
        // The width is fixed at the preferred width, while the height may grow.
        box.setMaximumSize(new Dimension(box.getPreferredSize().width, 10000));
        return box;
    }
    ////////////////////////////////////////////////////////////////////////
	// Datenbindungen
	
	final void bindItems(ColoredLabel[] b, Vector massiveness) {

		for (int i = 0; i < massiveness.size(); i++) {

			Describable des = (Describable)massiveness.elementAt(i);
			if (b[i] == null) {
				continue;
			}
			
			// Each listener receives this panel, the button and its describable; the tooltip shows
			// the describable's description.
			b[i].addMouseListener(new ElementClickListener(this, b[i], des));
			b[i].setToolTipText(des.getDescription());
		}
	}	

	////////////////////////////////////////////////////////////////////////
	// Implementierung von Describable
	
	@Override
	public final String getDescription() {
		return null;
	}

	@Override
	public final String getTooltip() {
		return Messages.getMessage("mainscreen.ti", new Object[0]);
	}	
	
	@Override
	public final void onReset() {
		close();
	}
	
	@Override
	public final void onRefresh() {}	
	
	@Override
	public final ImageButtonIcons getDefinition() {
		return null;
	}
	
	@Override
	public final void close() {
		// tab stays null until addContent runs, so close does nothing before then.
		if (tab != null) {
			tab.refresh();
		}
	}
	
	/**
	 * Only refreshes the navigator tab; unlike refresh, it does not rebuild this panel's content.
	 */
	public final void refreshNow() {
		close();
	}
}
