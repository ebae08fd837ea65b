/*
 * Builds the Swing widgets, borders, dialogs, menus and layout boxes for the GUI through static
 * methods, taking fonts and colors from GuiConstants. Many overloads funnel into one worker each
 * and only fill in defaults: labels into buildLabel, button sizing into applySize, and validating
 * fields into the three-argument createValidatingTextField. Message and confirm dialogs are owned
 * by MainFrame.getMainWindow(), and header and icon buttons read MainFrame.getWindowConfig(), so
 * MainFrame must be set up before those methods are called. Layout helpers hand their work to
 * SwingUtil, and user-visible headings come from Messages keys.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;
import de.talvano.common.gui.AbstractDialog;
import de.talvano.common.gui.dialogs.ActionDialog;
import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Factory for widgets and components used by the GUI.
 */
public class UiFactory {

    static {
        Logger.getLogger(UiFactory.class);
    }

    static InfoDialog currentDialog;
    /**
     * Header buttons from createHeaderButton use this 200 by 45 pixel size as both their preferred
     * and minimum size. Dimension is mutable, so writing to its width or height changes what later
     * calls apply.
     */
    public static final Dimension buttonSize = new Dimension(200, 45);

    /**
     * Creates a text field with the specified number of characters.
     */
    public static JTextField createTextField(String text, int characters) {
        // The column count only sets the preferred width of the field; it does not limit how many
        // characters can be typed.
        JTextField textField = new JTextField(characters);
        // A null text leaves the field empty, which createEmptyTextField relies on.
        if (text != null) {
            textField.setText(text);
        }
        textField.setFont(GuiConstants.plainFont);
        return textField;
    }

   /**
     * Creates an empty text field with the specified number of characters.
     */
    public static JTextField createEmptyTextField(int characters) {
      // Delegates with a null text, so the field starts empty but gets the same plain font as any
      // other text field.
      return createTextField((String) null, characters);
    }


    /**
     * Masked counterpart of createTextField that uses the same plain font; no initial text can be
     * given.
     */
    public static JPasswordField createPasswordField(int characters) {
        JPasswordField textField = new JPasswordField(characters);
        textField.setFont(GuiConstants.plainFont);
        return textField;
    }

    /**
     * Creates a label with a tooltip and the font used by the gui.
     */
    public static JLabel createLabel(String text, String tooltip) {
      // A null tooltip is accepted here too, since buildLabel only sets the tooltip when it is
      // non-null.
      return createLabel(text, tooltip, GuiConstants.plainFont, SwingConstants.LEFT);
    }

   /**
     * Creates a label without a tooltip with the font used by the gui.
     */
    public static JLabel createLabel(String text) {
      return createLabel(text, null, GuiConstants.plainFont, SwingConstants.LEFT);
    }


   /**
     * Creates a centered label without a tooltip with the font used by the gui.
     */
    public static JLabel createAlignedLabel(String text, int alignment) {
        // Builds the label with the plain font, no tooltip and SwingConstants.CENTER as its
        // horizontal alignment.
        return createLabel(text, null, GuiConstants.plainFont, SwingConstants.CENTER);
    }

   /**
     * Creates a label containing a single space with the font used by the gui.
     */
    public static JLabel createSpacerLabel() {
        // Using a single space rather than an empty string gives the label the height of one text
        // line, so it still takes up room in a layout.
        return createLabel(" ", null, GuiConstants.plainFont, SwingConstants.LEFT);
    }

    /**
     * Creates a label with a tooltip and a specified font.
     */
    public static JLabel createLabel(String text, String tooltip, Font font) {
        return createLabel(text, tooltip, font, SwingConstants.LEFT);
    }

    /**
     * Creates a label with a tooltip, a specified font, and alignment.
     */
    public static JLabel createLabel(String text, String tooltip, Font font, int alignment) {
        // Every label overload ends in buildLabel; this path passes no colors and no icon.
        return buildLabel(text, tooltip, font, null, null, null, alignment);
    }

    /**
     * Creates a label with the specified font.
     */
    public static JLabel createLabel(String text, Font font) {
        // Passes null colors, which buildLabel treats as keeping the look-and-feel defaults.
        return createLabel(text, font, null, null);
    }

    /**
     * Creates a label with the specified font and foreground color.
     */
    public static JLabel createLabel(String text, Font font, Color foreground, Color background) {
        return buildLabel(text, null, font, foreground, background, null, SwingConstants.LEFT);
    }

    /**
     * Only the tooltip and the two colors are skipped when null. The font and icon are always set,
     * so a null font makes the label use its parent's font and a null icon leaves it without an
     * icon.
     */
    private static JLabel buildLabel(String text, String tooltip, Font font, Color foreground,
                                     Color background, ImageIcon icon, int alignment) {
        JLabel label = new JLabel(text, alignment);
        if (tooltip != null) {
            label.setToolTipText(tooltip);
        }
        label.setFont(font);
        label.setIcon(icon);
        if (foreground != null) {
            label.setForeground(foreground);
        }
        // A background color only becomes visible if the label is made opaque, which this method
        // does not do.
        if (background != null) {
            label.setBackground(background);
        }
        return label;
    }

  /**
     * Creates a border with some space around it.
     */
    public static Border createEmptyBorder() {
        // Five pixels of padding on every side and no visible line.
        return BorderFactory.createEmptyBorder(5, 5, 5, 5);
    }

    /**
     * Creates a border with the default foreground color.
     */
    public static Border createDefaultLineBorder() {
        // One-pixel line in the shared text color; createLineBorder below does the same with a
        // color the caller chooses.
        return BorderFactory.createLineBorder(GuiConstants.textColor, 1);
    }

    /**
     * Creates a border with the specified foreground color.
     */
    public static Border createLineBorder(Color foreground) {
        return BorderFactory.createLineBorder(foreground, 1);
    }

    /**
     * The caller still chooses the layout, so until then the panel uses JPanel's default
     * FlowLayout.
     */
    public static JPanel createTitledPanel(String title) {
        JPanel panel = new JPanel();
        panel.setBorder(createTitledLineBorder(title));
        return panel;
    }

    /**
     * The title is drawn at the top left in the plain font and in the same color as the one-pixel
     * line.
     */
    public static Border createTitledLineBorder(String title) {
        final Color textColor = GuiConstants.textColor;
      return BorderFactory.createTitledBorder(
            BorderFactory.createLineBorder(textColor, 1), title, TitledBorder.LEFT,
            TitledBorder.TOP, GuiConstants.plainFont, textColor);
    }

    /**
     * Unlike createTitledLineBorder, no line is drawn: the title uses the large italic font and
     * the dark text color above five pixels of padding.
     */
    public static Border createTitledEmptyBorder(String title) {
        return BorderFactory.createTitledBorder(
            BorderFactory.createEmptyBorder(5, 5, 5, 5), title, TitledBorder.DEFAULT_JUSTIFICATION,
            TitledBorder.DEFAULT_POSITION, GuiConstants.italicLargeFont, GuiConstants.darkText);
    }


  /**
   * Shows an error message with the default error title.
   */
  public static void showErrorMessage(String text) {
      // Looks up the title in the Messages bundle on each call.
      String title = Messages.getMessage("generic.er.title");
      showMessage(title, text);
   }


  /**
   * Shows an error message dialog with the specified title and text.
   */
  public static void showMessage(String title, String text) {
      // With a null title, showMessage(null, text) gives the same dialog as
      // showErrorMessage(text).
      if (title == null) {
          title = Messages.getMessage("generic.er.title");
      }
     // The dialog is always an error-type message owned by the main window, and the call blocks
     // until the user closes it.
     JOptionPane.showMessageDialog(MainFrame.getMainWindow(), text, title,
                                      JOptionPane.ERROR_MESSAGE);
   }


    /**
     * Creates a dialog with the specified text and immediately shows it.
     */
    public static void openDialog(String title, String text) {
        // Takes the framed path of the five-argument openDialog, with the main window as parent
        // and no preferred size.
        openDialog(title, text, true, MainFrame.getMainWindow(), null);
    }

    /**
     * Builds a non-modal InfoDialog owned by the given dialog, then sizes, centers and shows it at
     * once. The dialog is returned so the caller can keep working with it.
     */
    public static InfoDialog openModelessDialog(String title, String text, boolean showFrame,
                                                Dialog parent, Dimension size) {
        InfoDialog dialog = new InfoDialog(text, title, parent, false);
        dialog.setModal(false);
        dialog.sizeAndCenter();
        dialog.setVisible(true);
        return dialog;
    }

    /**
     * The showFrame flag picks the path. With false, the dialog is made non-modal and shown at
     * once. With true, it gets the optional preferred size and is handed to ActionRunner.execute.
     */
    public static InfoDialog openDialog(String title, String text, boolean showFrame,
                                              Frame parent, Dimension size) {
        InfoDialog dialog = new InfoDialog(text, title, parent, showFrame);
        // Modality has to be switched off before setVisible(true), because for a modal dialog that
        // call would block here until the dialog closes.
        if (!showFrame) {
            dialog.setModal(false);
            dialog.sizeAndCenter();
            dialog.setVisible(true);
        }
        else {
            // A null size keeps the size the dialog works out for itself.
            if (size != null) {
                dialog.setPreferredSize(size);
            }
            ActionRunner.execute(dialog);
        }

        return dialog;
    }

    /**
     * Passes size both as the column count and as maxLength. For example,
     * createValidatingTextField(20) passes 20 and 20.
     */
    public static ValidatingTextField createValidatingTextField(int size) {
        return createValidatingTextField(size, size, (ChangeNotifier) null);
   }


    /**
     * Passes -1 as maxLength, the same value the ChangeNotifier overload below uses.
     */
    public static ValidatingTextField createUnlimitedTextField(int columns) {
        return createValidatingTextField(columns, -1, (ChangeNotifier) null);
    }


    public static ValidatingTextField createValidatingTextField(int columns, ChangeNotifier source) {
        return createValidatingTextField(columns, -1, source);
    }


    /**
     * All validating text field overloads end here; those that take no ChangeNotifier pass null.
     */
    public static ValidatingTextField createValidatingTextField(int columns, int maxLength, ChangeNotifier source) {
        return new ValidatingTextField(columns, maxLength, source);
    }


    public static PasswordInput createPasswordInput(int height, int width, ChangeNotifier listener) {
        return new PasswordInput(height, width, listener);
    }

    /**
     * Creates a simple checkbox.
     */
    public static ListenerCheckBox createListenerCheckBox() {
        // No caption and no ChangeNotifier; the other overloads add text, a notifier or an initial
        // selection state.
        return new ListenerCheckBox(null);
    }

    /**
     * Creates a simple checkbox with the specified text.
     */
    public static ListenerCheckBox createListenerCheckBox(String text) {
        return new ListenerCheckBox(text, null);
    }

    /**
     * Creates a simple checkbox.
     */
    public static ListenerCheckBox createListenerCheckBox(ChangeNotifier source) {
        return new ListenerCheckBox(source);
    }

    /**
     * Creates a checkbox that has the specified state.
     */
    public static ListenerCheckBox createListenerCheckBox(boolean initialState) {
        return new ListenerCheckBox(null, initialState);
    }


    /**
     * Creates a checkbox that has the specified state.
     */
    public static ListenerCheckBox createListenerCheckBox(ChangeNotifier source, boolean isSelected) {
        return new ListenerCheckBox(source, isSelected);
    }

    public static CallbackRadioButton createCallbackRadioButton(String caption, ChangeNotifier listener, boolean initialState) {
        return new CallbackRadioButton(caption, listener, initialState);
    }


    public static AutoWidthComboBox createAutoWidthComboBox(ChangeNotifier source) {
        return new AutoWidthComboBox(source);
    }


    public static AutoWidthComboBox createAutoWidthComboBox(ChangeNotifier source, String initialValues) {
        return new AutoWidthComboBox(source, initialValues);
    }

    public static DefaultComboBox createAlignmentComboBox(ChangeNotifier source) {
        DefaultComboBox combo = createDefaultComboBox(source);
        // Fills the combo with every TextAlignment constant in declaration order, as values()
        // returns them.
        combo.setItemsFromArray(TextAlignment.values());
        return combo;
    }

    public static DefaultComboBox createDefaultComboBox(ChangeNotifier source) {
        return new DefaultComboBox(source);
    }

    public static ItemListDialog createItemListBox(ChangeNotifier source) {
        return new ItemListDialog(source);
    }


    public static DefaultCatalogList createMemberList(ChangeNotifier source) {
        return new DefaultCatalogList(source);
    }


    public static DefaultCatalogList createMemberList(ChangeNotifier source, boolean ignored) {
        // The boolean argument is not read; the list is always constructed with false.
        return new DefaultCatalogList(source, false);
    }


    public static SpecificationList createSpecificationList(ChangeNotifier source) {
        return new SpecificationList(source);
    }


    /**
     * Creates a button with the specified caption.
     */
    public static RolloverButton createButton(String caption) {
        return new RolloverButton(caption);
    }

    /**
     * Creates a button with the specified caption and size.
     */
    public static RolloverButton createButton(String caption, Dimension size) {
        final RolloverButton button = new RolloverButton(caption);
        applySize(button, size);
        return button;
    }

    /**
     * Sets the minimum and preferred size together, so layouts that respect the minimum cannot
     * squeeze the button below the given size. A null size leaves both at their defaults.
     */
    private static void applySize(JButton button, Dimension size) {
        if (size != null) {
            button.setMinimumSize(size);
            button.setPreferredSize(size);
        }
    }

    /**
     * Creates a button with a caption and an icon.
     */
    public static RolloverButton createButton(String caption, ImageIcon icon) {
        return new RolloverButton(caption, icon);
    }

    /**
       * Creates a button with a caption, an icon and a tooltip.
       */
      public static RolloverButton createButton(String caption, ImageIcon icon, String tooltip) {
          final RolloverButton button = createButton(caption, icon);
          button.setToolTipText(tooltip);
          return button;
      }


    /**
     * Creates an "icon" button.
     */
    public static RolloverButton createIconButton(ImageIcon icon) {
        RolloverButton button = new RolloverButton(icon);
        // Two-pixel margins keep the button tight around its icon; createIconButton with a tooltip
        // below does the same.
        button.setMargin(new Insets(2, 2, 2, 2));
        return button;
    }


    /**
     * Creates an "icon" button with the specified tooltip.
     */
    public static RolloverButton createIconButton(ImageIcon icon, String infoText) {
        RolloverButton button = new RolloverButton(icon);
        button.setToolTipText(infoText);
        button.setMargin(new Insets(2, 2, 2, 2));
        return button;
    }

    public static JFrame createFrame() {
        final JFrame jFrame = new JFrame();
        // Every frame built here gets the same window icon from ImageLoader.
        jFrame.setIconImage(ImageLoader.loadImage("blubblogo_blau.gif"));
        return jFrame;
    }


    public static FilteredResultsTable createFilteredResultsTable(User user) {
        return new FilteredResultsTable(user, false, null);
    }

    public static UndoableTextArea createUndoableTextArea(ChangeNotifier source) {
        return new UndoableTextArea(source);
    }

    public static SpinnerField createSpinnerField(int value, int max, ChangeNotifier source) {
        // Arguments reach SpinnerField in the order value, max, min, with 0 as the minimum. The
        // four-argument overload below reorders min and max the same way, so keep the two
        // consistent.
        return new SpinnerField(value, max, 0, source);
    }

    public static SpinnerField createSpinnerField(int value, int min, int max, ChangeNotifier source) {
        return new SpinnerField(value, max, min, source);
    }


    public static ValidatingTextField createValidatingTextField(int columns, int maxLength) {
        return createValidatingTextField(columns, maxLength, (ChangeNotifier) null);
    }


    public static RolloverButton createDialogButton(ZensusDialog dialog) {
        // The dialog's own title becomes the button caption.
        return createDialogButton(dialog.getTitle(), dialog);
    }

    /**
     * Creates a button with the specified caption that opens the given dialog.
     */
    public static RolloverButton createDialogButton(String caption, final AbstractDialog dialog) {
        RolloverButton button = new RolloverButton(caption);
        // Every click goes through the one DialogActionListener built here around this dialog.
        button.addActionListener(new DialogActionListener(dialog));
        return button;
    }


    /**
     * Creates a button with the description and tooltip of the specified ActionDialog.
     */
    public static RolloverButton createActionButton(final ActionDialog action) {
        // The description is placed inside html and center tags, so the button renders it as
        // centered HTML.
        RolloverButton button = new RolloverButton("<html><center>" + action.getDescription() + "</center></html>");
        button.setToolTipText(action.getTooltip());
        button.addActionListener(new ActionDialogListener(action));
        applySize(button, null);
        return button;
    }


    /**
     * Creates a button with the specified text that runs the given ProgressTask.
     */
    public static RolloverButton createActionButton(ProgressTask action, String text) {
        // Clicks are handled by a TaskActionListener built around the given ProgressTask.
        RolloverButton button = new RolloverButton(text);
        button.addActionListener(new TaskActionListener(action));
        return button;
    }


    public static UndoableTextArea createUndoableTextArea(int rows, int columns, int maxUndos, ChangeNotifier caretListener) {
        return new UndoableTextArea(rows, columns, maxUndos, caretListener);
    }


    public static UndoableTextArea createUndoableTextArea(int rows, int columns, ChangeNotifier caretListener) {
        return new UndoableTextArea(rows, columns, caretListener);
    }


    public static SpinnerField createDateSpinnerField(Date startDate, Date endDate, ChangeNotifier listener) {
        // The start date goes in first and the end date third, with null and false between them.
        return new SpinnerField(startDate, null, endDate, false, listener);
    }


    public static boolean confirm(String title, String message) {
      // Blocks until the user answers; the dialog is owned by the main window.
      final int option = JOptionPane.showConfirmDialog(MainFrame.getMainWindow(), message, title,
                                        JOptionPane.YES_NO_OPTION);
      // Only YES_OPTION returns true, so closing the dialog without choosing counts as no.
      return option == JOptionPane.YES_OPTION;
    }

    /**
     * The popup starts with a heading and a separator, followed by one ActionMenuItem per element
     * of actions, each bound to value. Every element must be a ValueEditor, or the cast throws
     * ClassCastException; an empty list shows only the heading.
     */
    public static void showContextMenu(List actions, Object value, Point source, Component parent) {

        JPopupMenu menu = new JPopupMenu();
        JMenuItem mainItem = new JMenuItem(Messages.getMessage("generic.ti.contextmenu"));
        // Disabled so the heading is displayed but cannot be chosen.
        mainItem.setEnabled(false);

        menu.add(mainItem);
        menu.addSeparator();

        for (Iterator iterator = actions.iterator(); iterator.hasNext();  ) {
            ValueEditor action = (ValueEditor) iterator.next();
            ActionMenuItem item = new ActionMenuItem(action.getDisplayName(), action, value);
            final String description;
            // actions that are not available for the value are shown disabled with the reason as tooltip
            if ((description = action.format(value)) != null){
                item.setToolTipText(description);
                item.setEnabled(false);
            }
            menu.add(item);
        }

        // Source is read in parent's coordinate space, which is what JPopupMenu.show expects.
        menu.show(parent, source.x, source.y);
    }

    public static JPanel createColoredPanel(String caption, Color borderColor) {
        JPanel panel = new JPanel();
        // Children are laid out left to right inside the titled empty border, which leaves a
        // five-pixel margin. setOpaque(true) makes sure the given color is painted behind them.
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.setBorder(createTitledEmptyBorder(caption));
        panel.setOpaque(true);
        panel.setBackground(borderColor);

        return panel;
    }


    public static JComponent createHorizontalSeparator(int width, int yPos, Color color) {
        JComponent separator = new JPanel();
        // A strip two pixels high. In layouts that respect minimum and maximum sizes, such as
        // BoxLayout, it can stretch from 1 to 1000 pixels wide while its height stays 2.
        separator.setMinimumSize(new Dimension(1,2));
        separator.setMaximumSize(new Dimension(1000,2));
        separator.setPreferredSize(new Dimension(10, 2));
        separator.setBackground(color);
        return separator;
    }


    public static JComponent createVerticalSeparator(int width, int yPos, Color color) {
        JComponent separator = new JPanel();
        // The vertical counterpart: two pixels wide, and between 1 and 1000 pixels tall.
        separator.setMinimumSize(new Dimension(2,1));
        separator.setMaximumSize(new Dimension(2,1000));
        separator.setPreferredSize(new Dimension(2, 10));
        separator.setBackground(color);
        return separator;
    }

    public static JMenu createMenu(String name, Color bgColor) {
        return createMenu(name, null, bgColor);
    }

    public static JMenu createMenu(String name, Color foreground, Color bgColor) {
        final JMenu menu = new JMenu(name);
        menu.setBackground(bgColor);
        // A null foreground keeps the look-and-feel default; the background is set whatever its
        // value.
        if (foreground != null) {
            menu.setForeground(foreground);
        }
        return menu;
    }

    public static void beep() {
        Toolkit.getDefaultToolkit().beep();
    }

    public static Box createRow(Component... components) {
        return SwingUtil.centeredRow(components);
    }

    public static Box createColumn(Component... components) {
        return SwingUtil.rightAlignedRow(components);
    }


    public static Box createSpacedColumn(Component[] components, int spaceBetweenComponents) {
        // SwingUtil.alignedRow takes the spacing first and the components second.
        return SwingUtil.alignedRow(spaceBetweenComponents, components);
    }


    public static Box createLeftAlignedRow(Component... components) {
        return SwingUtil.leftAlignedRow(components);
    }


    public static Box createPlainRow(Component... components) {
        return SwingUtil.plainRow(components);
    }


    public static RolloverButton createHeaderButton(String text) {
        // The icon comes from the window configuration, so MainFrame has to be configured before
        // header buttons are built.
        ImageIcon icon = MainFrame.getWindowConfig().getIconSmall();
        RolloverButton button = createButton(text, icon);
        // Puts a 12-pixel gap between icon and text, uses the heading font, and applies the shared
        // buttonSize as preferred and minimum size.
        button.setIconTextGap(12);
        button.setFont(GuiConstants.headingFont);
        button.setPreferredSize(buttonSize);
        button.setMinimumSize(buttonSize);
        return button;
    }


    public static JPanel createCenteredPanel(JComponent component) {
        JPanel centered = new JPanel();
        // Transparent vertical box. Glue above and below the row splits any extra height equally,
        // which keeps the component vertically centered.
        centered.setLayout(new BoxLayout(centered, BoxLayout.Y_AXIS));
        centered.setOpaque(false);
        centered.add(Box.createVerticalGlue());
        centered.add(SwingUtil.alignedRow(3, new Component[]{component}));
        centered.add(Box.createVerticalGlue());
        return centered;
    }


    public static Component createGlueColumn(Component component) {
        // Glue only on top, so any extra height goes above and the component sits at the bottom of
        // the column.
        Box emptyColumn = Box.createVerticalBox();
        emptyColumn.add(Box.createVerticalGlue());
        emptyColumn.add(component);
        return emptyColumn;
    }


    public static JCheckBox createCheckBox(String text,  boolean selected) {
        JCheckBox checkBox = new JCheckBox(text);
        checkBox.setFont(GuiConstants.plainFont);
        // Not opaque, so the background of the panel behind it shows through.
        checkBox.setOpaque(false);
        checkBox.setSelected(selected);
        return checkBox;
    }

    /**
     * Creates the help button for a text on a token coupon of the given kind. It lists the
     * placeholders filled there: the evaluation's, and with a single course also the course's.
     */
    public static JButton createPlaceholderHelpButton(String title, PaperTokenType type) {
        // The keys are copied into a new ArrayList, so the removeAll below changes only this local
        // list.
        final List keys = new java.util.ArrayList(PlaceholderUtil.getCourseAndEvaluationKeys());
        // For SINGLE_VL every key is kept. For any other coupon type the course keys are removed,
        // leaving only the evaluation placeholders.
        if (type != PaperTokenType.SINGLE_VL) {
            keys.removeAll(PlaceholderUtil.getCourseKeys());
        }
        // The title is passed as the iconPath argument, which createActionIconButton uses as the
        // tooltip and hands to the listener; the HTML list becomes the listener's StringSupplier
        // source.
        return createButton(title, "<html>Folgende Variablen werden durch die aktuellen Werte ersetzt:<ul>"
                + PlaceholderUtil.describeKeys(keys) + "</ul></html>");
    }

    public static JButton createButton(String iconPath, String tooltip) {
        // Wraps the plain string in a StringSupplier so it can be passed where a Titled is
        // expected.
        final StringSupplier source = new StringSupplier(tooltip);
        return createActionIconButton(iconPath, source);
    }

    public static JButton createActionIconButton(String iconPath, Titled source) {
        final JButton button;
        // On macOS the client property asks the Aqua look and feel for its native round help
        // button, so no icon or fixed size is set. On other platforms a 28 by 30 pixel icon button
        // is built instead.
        if (SystemPaths.isMacOs()) {
            button = new JButton();
            button.putClientProperty("JButton.buttonType", "help");
        }
        else {
            button = new JButton(ImageLoader.loadIcon(MainFrame.getWindowConfig().getLabel()));
            final Dimension buttonSize = new Dimension(28, 30);
            button.setPreferredSize(buttonSize);
            button.setMaximumSize(buttonSize);
            button.setMinimumSize(buttonSize);
        }
        // Clicks open whatever InfoDialogListener builds from the source, the button and the
        // iconPath string.
        button.addActionListener(new InfoDialogListener(source, button, iconPath));
        button.setToolTipText(iconPath);

        return button;
    }

    /**
     * Each non-null argument adds an h2 heading from Messages followed by its content. Options and
     * inputReplacements are also preceded by an intro message and wrapped in ul tags, so their
     * text becomes a list body. For example, description "X" with the other two null yields html,
     * h2, the description heading, /h2, X, /html; with all three null only the html tags remain.
     */
    public static String buildDescriptionHtml(String description, String options, String inputReplacements) {
        final StringBuffer buffer = new StringBuffer();
        final String htmlOpen = "<html>";
        final String htmlClose = "</html>";
        final String headerOpen = "<h2>";
        final String headerClose = "</h2>";
        final String listOpen = "<ul>";
        final String listClose = "</ul>";

        buffer.append(htmlOpen);

        if (description != null) {
            buffer.append(headerOpen);
            buffer.append(Messages.getMessage("generic.ti.description"));
            buffer.append(headerClose);
            buffer.append(description);
        }

        if (options != null) {
            buffer.append(headerOpen);
            buffer.append(Messages.getMessage("generic.formatting.options"));
            buffer.append(headerClose);
            buffer.append(Messages.getMessage("generic.in.formatting.options"));
            buffer.append(listOpen);
            buffer.append(options);
            buffer.append(listClose);
        }

        if (inputReplacements != null) {
            buffer.append(headerOpen);
            buffer.append(Messages.getMessage("generic.in.variables.replacements"));
            buffer.append(headerClose);
            buffer.append(Messages.getMessage("generic.in.variables.repl.text"));
            buffer.append(listOpen);
            buffer.append(inputReplacements);
            buffer.append(listClose);
        }


        buffer.append(htmlClose);
        return buffer.toString();
    }

    public static JTextArea createTextArea() {
        // The preferred size is four rows by sixty columns. The text is read-only, red and
        // transparent-backed, and long lines wrap at word boundaries.
        final JTextArea textArea = new JTextArea(4, 60);
        textArea.setEditable(false);
        textArea.setForeground(Color.RED);
        textArea.setOpaque(false);
        textArea.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        textArea.setWrapStyleWord(true);
        textArea.setLineWrap(true);
        return textArea;
    }

    public static Box createLeftAlignedColumn(Component... components) {
        return SwingUtil.leftAlignedColumn(components);
    }

    public static Box createWeightedRow(float weight, Component... components) {

        return SwingUtil.columnWithAlignment(weight, components);
    }


    public static Box createLabeledRow(String label) {
        // A single heading-font label with default colors, placed in a SwingUtil right-aligned
        // row.
        final Component comp[] = {createLabel(label, GuiConstants.headingFont, null, null)};
        return SwingUtil.rightAlignedRow(comp);
    }

    public static Component createVerticalStrut() {
        // Fixed seven-pixel vertical gap.
        return Box.createVerticalStrut(7);
    }

    public static JRadioButton createRadioButton(String text, String toolTip, boolean selected) {
       // The text is not given the plain font, unlike createCheckBox, and the button is
       // transparent so the background behind it shows.
       JRadioButton button = new JRadioButton(text);

        button.setToolTipText(toolTip);
        button.setSelected(selected);
        button.setOpaque(false);
        return button;
    }

    public static JScrollPane createScrollPane() {
         return SwingUtil.createEmptyScrollPane();
    }


    public static JScrollPane createScrollPane(Component component) {
        return SwingUtil.wrapInScrollPane(component);
    }

    public static JScrollPane createScrollPane(Component component, int minWidth, int minHeight) {
        // Wraps the component in a scroll pane through SwingUtil, passing the given minimum width
        // and height.
        return SwingUtil.createScrollPane(component, minWidth, minHeight);
    }
}
