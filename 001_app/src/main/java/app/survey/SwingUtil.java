package app.survey;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.layout.CC;

/**
 * Helpers for rows and columns of components, scroll panes and the placing of windows.
 */
public final class SwingUtil {

    /**
     * Modifier of the menu shortcuts: Command on macOS, Ctrl elsewhere.
     */
    public static final int spacing = SystemPaths.isMacOs() ? InputEvent.META_DOWN_MASK
            : InputEvent.CTRL_DOWN_MASK;

    private static final int DEFAULT_GAP = 0;
    private static final int LOOSE_GAP = 4;
    private static final int WIDE_GAP = 8;

    /**
     * Space in pixels that the aligned rows put between their components.
     */
    private static int rowGap = DEFAULT_GAP;

    private SwingUtil() {
    }

    public static void useDefaultLayout() {
        rowGap = DEFAULT_GAP;
    }

    public static void useLooseLayout() {
        rowGap = LOOSE_GAP;
    }

    public static void useWideLayout() {
        rowGap = WIDE_GAP;
    }

    /**
     * The components side by side, nothing added.
     */
    public static Box plainRow(Component... components) {
        Box row = Box.createHorizontalBox();
        for (int i = 0; i < components.length; i++) {
            row.add(components[i]);
        }
        return row;
    }

    /**
     * The components with the given space between them.
     */
    public static Box alignedRow(int space, Component... components) {
        Box row = Box.createHorizontalBox();
        for (int i = 0; i < components.length; i++) {
            if (i > 0 && space > 0) {
                row.add(Box.createHorizontalStrut(space));
            }
            row.add(components[i]);
        }
        return row;
    }

    /**
     * The components at the left, the free space at the right.
     */
    public static Box rightAlignedRow(Component... components) {
        Box row = alignedRow(rowGap, components);
        row.add(Box.createHorizontalGlue());
        return row;
    }

    /**
     * The free space at the left, the components at the right.
     */
    public static Box leftAlignedRow(Component... components) {
        Box row = alignedRow(rowGap, components);
        row.add(Box.createHorizontalGlue(), 0);
        return row;
    }

    public static Box centeredRow(Component... components) {
        Box row = alignedRow(rowGap, components);
        row.add(Box.createHorizontalGlue(), 0);
        row.add(Box.createHorizontalGlue());
        return row;
    }

    /**
     * The components one below the other, each with the given horizontal alignment.
     */
    public static Box columnWithAlignment(float alignment, Component... components) {
        Box column = Box.createVerticalBox();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JComponent) {
                ((JComponent) components[i]).setAlignmentX(alignment);
            }
            column.add(components[i]);
        }
        return column;
    }

    public static Box leftAlignedColumn(Component... components) {
        return columnWithAlignment(Component.LEFT_ALIGNMENT, components);
    }

    /**
     * An empty column with a margin of 10 pixels.
     */
    public static Box createPaddedColumn() {
        Box column = Box.createVerticalBox();
        column.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        return column;
    }

    /**
     * Adds a heading in its own row to a panel with a MigLayout.
     */
    public static void addHeading(JPanel panel, String text) {
        addAlignedHeading(panel, text, true);
    }

    /**
     * Adds a heading over the whole width of a panel with a MigLayout, a paragraph below the
     * content before it. With wrap the next component starts a new row.
     */
    public static void addAlignedHeading(JPanel panel, String text, boolean wrap) {
        JLabel label = new JLabel(text);
        label.setFont(GuiConstants.headingFont);
        CC constraints = new CC().spanX().gapTop("para");
        if (wrap) {
            constraints.wrap();
        }
        panel.add(label, constraints);
    }

    /**
     * Adds a heading with a button at the right in one row to a panel with a MigLayout.
     */
    public static void addLabelWithButton(JPanel panel, String text, JButton button) {
        JLabel label = new JLabel(text);
        label.setFont(GuiConstants.headingFont);
        panel.add(label, new CC().split(2).gapTop("para"));
        panel.add(button, new CC().tag("right"));
    }

    public static JScrollPane createEmptyScrollPane() {
        return new JScrollPane();
    }

    public static JScrollPane wrapInScrollPane(Component component) {
        return new JScrollPane(component);
    }

    /**
     * A scroll pane with the given policies of the vertical and the horizontal scroll bar.
     */
    public static JScrollPane createScrollPane(Component component, int verticalPolicy,
            int horizontalPolicy) {
        return new JScrollPane(component, verticalPolicy, horizontalPolicy);
    }

    /**
     * A read-only pane that shows the HTML text.
     */
    public static JEditorPane createHtmlPane(String html) {
        JEditorPane pane = new JEditorPane("text/html", html);
        pane.setEditable(false);
        return pane;
    }

    /**
     * Creates an information dialog without showing it.
     */
    public static InfoDialog createDialog(String title, String text, boolean showFrame,
            Frame parent) {
        return new InfoDialog(text, title, parent, showFrame);
    }

    public static void centerOnScreen(Component component) {
        Rectangle screen = getScreenBounds();
        Dimension size = component.getSize();
        component.setLocation(screen.x + (screen.width - size.width) / 2,
                screen.y + (screen.height - size.height) / 2);
    }

    /**
     * Shrinks the window to the usable area of the screen where it is larger.
     */
    public static void fitDialogToScreen(Window window) {
        Rectangle screen = getScreenBounds();
        Dimension size = window.getSize();
        if (size.width > screen.width || size.height > screen.height) {
            window.setSize(Math.min(size.width, screen.width),
                    Math.min(size.height, screen.height));
        }
    }

    public static void fitFrameToScreen(Window window) {
        fitDialogToScreen(window);
    }

    /**
     * Puts the window at the location, moved as far as needed to lie within the bounds, or
     * within the screen when no bounds are given.
     */
    public static void positionNear(Window window, Point location, Rectangle bounds) {
        Rectangle area = bounds != null ? bounds : getScreenBounds();
        Dimension size = window.getSize();
        int x = Math.max(area.x, Math.min(location.x, area.x + area.width - size.width));
        int y = Math.max(area.y, Math.min(location.y, area.y + area.height - size.height));
        window.setLocation(x, y);
    }

    private static Rectangle getScreenBounds() {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
    }
}
