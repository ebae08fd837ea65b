/*
 * Tree cell renderer for nodes whose user object is a CatalogItem. It remembers the value passed
 * to getTreeCellRendererComponent, and the overridden getFont, getIcon and getText read that item
 * to choose font, icon and label. Subclasses decide whether a prefix is shown and how each kind of
 * item is painted, and paintDecorations dispatches to those paint methods. paintIcon and
 * paintHighlightedIcon draw a frame and coloured corner marks around an image icon before drawing
 * the image itself.
 */
package app.survey;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.apache.log4j.Logger;

public abstract class TreeNodeRenderer extends DefaultTreeCellRenderer {
	static {
		Logger.getLogger(TreeNodeRenderer.class);
	}
	protected TreeNodeRenderer() {}
	/**
	 * Node being rendered, replaced on each getTreeCellRendererComponent call; every override
	 * below reads it, so all of them reflect the latest call.
	 */
	private Object value;
	/**
	 * Reused across nodes; created lazily in getIcon.
	 */
	private IconPainter icon;
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		// Stored before delegating, so the overrides see this node from then on.
		this.value = value;
		return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
	}
	abstract boolean showPrefix();
	abstract String getPrefix(CatalogItem item);
	@Override
	public Font getFont() {
		CatalogItem data;
		// Selectable and hidden gives italicFont, selectable gives headingFont, hidden only gives
		// smallItalicFont, and anything else gives plainFont.
		if ((data = getNodeData()) == null) return super.getFont();
		if (data.isSelectable()) {
			if (data.isHidden()) return GuiConstants.italicFont;
			else return GuiConstants.headingFont;
		}
		if (data.isHidden()) return GuiConstants.smallItalicFont;
		else return GuiConstants.plainFont;
	}
	private CatalogItem getNodeData() {
		// Only DefaultMutableTreeNode values are allowed; anything else throws. A node without a
		// user object yields null, and a user object that is not a CatalogItem throws.
		if (value == null) return null;
		if (!(value instanceof DefaultMutableTreeNode)) {
			throw new IllegalArgumentException("Not allowed:" + value);
		}
		DefaultMutableTreeNode defaultMutableTreeNode;
		Object userObject;
		if ((userObject = (defaultMutableTreeNode = (DefaultMutableTreeNode) value).getUserObject()) == null) return null;
		if (!(userObject instanceof CatalogItem)) {
			throw new IllegalArgumentException("Not allowed:" + value);
		}
		return (CatalogItem) userObject;
	}
	@Override
	public Icon getIcon() {
		// The painter is created once and kept, dropped whenever the current node has no icon
		// data, and built again for the next node that has some.
		if (icon == null && hasIconData()) icon = new IconPainter(this);
		if (!hasIconData()) icon = null;
		return icon;
	}
	private boolean hasIconData() {
		CatalogItem data;
		if ((data = getNodeData()) != null && data.getIcon() != null) return true;
		return false;
	}
	@Override
	public String getText() {
		CatalogItem data;
		if ((data = getNodeData()) == null) return "";
		StringBuffer stringBuffer = new StringBuffer();
		String string;
		// A prefix and a space come first only when showPrefix is true and getPrefix returns
		// non-null; for example, prefix "3." with title "Lehre" gives "3. Lehre".
		if (showPrefix() && (string = getPrefix(data)) != null) {
			stringBuffer.append(string);
			stringBuffer.append(" ");
		}
		stringBuffer.append(data.getTitle());
		return stringBuffer.toString();
	}
	protected final void paintDecorations(Graphics g, int x, int y) {
		CatalogItem item;
		// Checks run in a fixed order, and the first four stop at a match, so an item with both a
		// display model and a filter paints only the question. Page break and parent link do not
		// exclude each other, so both can be painted.
		if ((item = getNodeData()) == null) return;
		AbstractQuestion presentationModel;
		if ((presentationModel = item.getDisplayModel()) != null) {
			paintQuestion(presentationModel, g, x, y);
			return;
		}
		SubHeading filter;
		if ((filter = item.getFilter()) != null) {
			paintSubHeading(filter, g, x, y);
			return;
		}
		TextBlock sorter;
		if ((sorter = item.getSorter()) != null) {
			paintTextBlock(sorter, g, x, y);
			return;
		}
		ImageItem validator;
		if ((validator = item.getValidator()) != null) {
			paintImageItem(validator, g, x, y);
			return;
		}
		PageBreakItem pageBreakItem;
		if ((pageBreakItem = item.getSettings()) != null) paintPageBreak(pageBreakItem, g, x, y);
		AbstractQuestionBlock parentLink;
		if ((parentLink = item.getParentLink()) != null) paintQuestionBlock(parentLink, g, x, y);
	}
	protected abstract void paintTextBlock(TextBlock block, Graphics g, int x, int y);
	protected abstract void paintQuestion(AbstractQuestion question, Graphics g, int x, int y);
	protected abstract void paintSubHeading(SubHeading heading, Graphics g, int x, int y);
	protected abstract void paintQuestionBlock(AbstractQuestionBlock block, Graphics g, int x,
			int y);
	protected abstract void paintImageItem(ImageItem image, Graphics g, int x, int y);
	protected abstract void paintPageBreak(PageBreakItem pageBreak, Graphics g, int x, int y);
	/**
	 * Zeichnet einen farbigen Rahmen um das Symbolbild.
	 */
	protected final void paintIcon(Graphics g, int x, ImageIcon icon, int y, boolean sel,
			boolean expanded, boolean leaf) {
		// Selection turns the frame olive. Expansion adds the orange top-left corner, a leaf adds
		// the purple top-right corner, and a null colour skips that corner.
		Color color = sel ? GuiConstants.oliveColor : MainFrame.getWindowConfig()
				.getBackground();
		Color color2 = !expanded ? null : GuiConstants.orangeAccent;
		Color color3 = !leaf ? null : GuiConstants.purpleColor;
		drawIconFrame(g, x, icon, y, color, color2, color3, null, null);
	}
	protected final void paintHighlightedIcon(Graphics g, int x, ImageIcon icon, int y, boolean sel,
			boolean expanded, boolean leaf) {
		// The frame always uses the window background; expansion marks the bottom-left corner in
		// dark gray instead of the top-left one.
		Color color = MainFrame.getWindowConfig().getBackground();
		Color color2 = !expanded ? null : GuiConstants.darkGray;
		Color color3 = !leaf ? null : GuiConstants.purpleColor;
		drawIconFrame(g, x, icon, y, color, null, color3, null, color2);
	}
	private void drawIconFrame(Graphics g, int x, ImageIcon icon, int y, Color background,
			Color topLeft, Color topRight, Color bottomRight, Color bottomLeft) {
		// With a null icon nothing is drawn, not even the image.
		if (icon == null) return;
		Image image = icon.getImage();
		// Sizes are read with this renderer as observer; AWT reports -1 while they are not yet
		// known.
		int height = image.getHeight(this), width = image.getWidth(this);
		Color color = g.getColor();
		if (background != null) {
			g.setColor(background);
			// Offset by one pixel and sized width+1 by height+1, so the frame surrounds the image
			// drawn at x+2, y+2.
			g.drawRect(x + 1, y + 1, width + 1, height + 1);
		}
		drawCorner(true, true, topLeft, g, x, y, width, height);
		drawCorner(true, false, topRight, g, x, y, width, height);
		drawCorner(false, false, null, g, x, y, width, height);
		drawCorner(false, true, bottomLeft, g, x, y, width, height);
		// The caller's colour is restored before the image is drawn.
		g.setColor(color);
		g.drawImage(image, x + 2, y + 2, this);
	}
	private static void drawCorner(boolean top, boolean left, Color c, Graphics g, int x, int y,
			int width, int height) {
		if (c == null) return;
		// Corner arms are half the image size, capped at 8. For example, a 16x16 icon at x=0 gives
		// l=8, so the right horizontal bar spans x 12 to 19 and the vertical bar x 18 to 19. Each
		// drawRect with thickness 1 covers two pixels.
		int l = Math.min(width / 2, 8), v = Math.min(height / 2, 8), ax, ay, lx, ly;
		g.setColor(c);
		if (left) lx = ax = x;
		else {
			lx = x + width - l + 4;
			ax = x + width - 2 + 4;
		}
		if (top) ly = ay = y;
		else {
			ly = y + height - 2 + 4;
			ay = y + height - v + 4;
		}
		g.drawRect(lx, ly, l - 1, 1);
		g.drawRect(ax, ay, 1, v - 1);
	}
}
