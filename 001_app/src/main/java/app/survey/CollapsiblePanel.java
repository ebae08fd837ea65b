/*
 * Builds a bordered JPanel that stacks an optional heading bar, a button row and a content
 * component from top to bottom. It can also shrink the content to the width of an expand button
 * and later restore it. The constructor does all layout work once, and getPanel hands out the
 * result. When collapse is enabled, the collapse and expand buttons share one
 * ForwardingActionListener created on this instance, and toggleCollapsed flips the collapsed flag,
 * saves or restores the content width in savedWidth, and repaints both the panel and owner.
 */
package app.survey;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;

import org.apache.log4j.Logger;

/**
 * Panel mit optionaler Titelzeile und Buttonleiste über dem Inhalt.
 * Die öffentlichen Konstruktoren ignorieren den Einklapp-Parameter.
 */
public class CollapsiblePanel
{
  final static Logger log = Logger.getLogger(CollapsiblePanel.class);

  /**
   * Outer container, built once at the end of the private constructor and returned unchanged by
   * getPanel.
   */
  JPanel panel;
  private RolloverButton collapseButton;
  RolloverButton expandButton;
  /**
   * Starts false; toggleCollapsed flips it first and then branches on the new value.
   */
  boolean collapsed;
  /**
   * Repainted after every toggle; only the varargs constructor passes a caller's component, the
   * other two pass null.
   */
  JComponent owner;
  /**
   * Content width captured just before collapsing and put back on expanding; it is 0 until the
   * first collapse.
   */
  int savedWidth;
  JComponent content;

  public CollapsiblePanel(String name, JComponent content)
  {
    this(null, false, name, content, null, null);
  }

  public CollapsiblePanel(String name, JComponent content, Border border, ButtonRow buttons)
  {
    this(null, false, name, content, buttons, border);
  }

  /**
   * Wraps the given components in a new ButtonRow and leaves the border null, so the default
   * accent line border is used.
   */
  public CollapsiblePanel(final JComponent owner, boolean collapseEnabled, String name, JComponent content, final ValidatedComponent... comps)
  {
    this(owner, false, name, content, new ButtonRow(comps), null);
  }

  private CollapsiblePanel(final JComponent owner, boolean collapseEnabled, String name, JComponent content, ButtonRow buttons, Border border2)
  {
    this.owner = owner;
    this.content = content;

    // The content's own border is removed so the border set on panel at the end is the only frame.
    content.setBorder(null);

    // Einklappen/Ausklappen
    if (collapseEnabled)
    {
      // The two icon buttons exist only when collapse is enabled; otherwise collapseButton and
      // expandButton stay null.
      collapseButton = UiFactory.createIconButton(ImageLoader.loadIcon("collapse.png"), "Einklappen");
      ForwardingActionListener hider = new ForwardingActionListener(this);
      collapseButton.addActionListener(hider);

      expandButton = UiFactory.createIconButton(ImageLoader.loadIcon("expand.png"), "Ausklappen");
      expandButton.addActionListener(hider);
    }

    JPanel headerPanel = null;

    if (name != null)
    {
      JLabel label = new JLabel(name);
      label.setOpaque(true);
      label.setFont(GuiConstants.headingFont);
      label.setForeground(MainFrame.getWindowConfig().getTextColor());
      label.setBackground(MainFrame.getWindowConfig().getAccentColor());
      // Heading height is one and a half times the label's preferred height, truncated by the
      // cast; a 20 px label gives hh = 30.
      int hh = (int) (label.getPreferredSize().getHeight() * 1.5);

      headerPanel = new FixedHeightHeaderPanel(this, new BorderLayout(), content, hh);
      headerPanel.setMinimumSize(new Dimension(0, hh));
      // Minimum and preferred size share the height hh, with widths 0 and 200.
      headerPanel.setPreferredSize(new Dimension(200, hh));
      headerPanel.setBackground(MainFrame.getWindowConfig().getAccentColor());
      headerPanel.add(UiFactory.createColumn(Box.createHorizontalGlue(), label), BorderLayout.BEFORE_LINE_BEGINS);

      if (collapseEnabled)
      {
        headerPanel.add(UiFactory.createLeftAlignedRow(collapseButton, Box.createHorizontalGlue()), BorderLayout.AFTER_LINE_ENDS);
      }
    }

    // A missing ButtonRow is replaced by an empty one, so the row and its bottom line are always
    // added.
    if (buttons == null)
    {
      buttons = new ButtonRow();
    }

    // The button row is capped at the content's maximum width so it is never wider than the
    // content may grow.
    buttons.setMaxWidth(content.getMaximumSize().width);
    buttons.setOpaque(true);
    buttons.setBackground(MainFrame.getWindowConfig().getBackground());
    // One pixel accent line under the button row separates it from the content.
    buttons.setBorder(new MatteBorder(0, 0, 1, 0, MainFrame.getWindowConfig().getAccentColor()));

    // die Höhe der Titelzeile geht nicht in die Gesamthöhe ein
    if (headerPanel != null)
    {
      headerPanel.getMinimumSize().getHeight();
    }
    double hButtons = buttons.getMinimumSize().getHeight();
    double hContent = content.getPreferredSize().getHeight();
    // Expanded height is the button row's minimum height plus the content's preferred height; for
    // 28 and 300 it is 328, with any fraction dropped by the int cast below.
    double h = hButtons + hContent;

    Dimension expandedSize = new Dimension(content.getPreferredSize().width, (int) h);
    Dimension collapsedSize;

    if (collapseEnabled)
    {
      // The collapsed size keeps the full height and uses the expand button's width as it is at
      // construction time.
      collapsedSize = new Dimension(expandButton.getWidth(), (int) h);
    }
    else
    {
      collapsedSize = expandedSize;
    }

    // ResizableContentPanel is given both sizes together with the content.
    panel = new ResizableContentPanel(this, content, expandedSize, collapsedSize);
    // A Y_AXIS BoxLayout stacks the children in the order they are added below: heading, buttons,
    // content.
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.setAlignmentY(Component.TOP_ALIGNMENT);
    panel.setAlignmentX(Component.CENTER_ALIGNMENT);

    if (headerPanel != null)
    {
      headerPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    }

    // All children use LEFT_ALIGNMENT so BoxLayout lines up their left edges.
    buttons.setAlignmentX(Component.LEFT_ALIGNMENT);
    content.setAlignmentX(Component.LEFT_ALIGNMENT);

    if (headerPanel != null)
    {
      panel.add(headerPanel);
    }
    panel.add(buttons);
    panel.add(content);

    // Without a given border, a one pixel LineBorder in the accent color is used.
    if (border2 == null)
    {
      border2 = new LineBorder(MainFrame.getWindowConfig().getAccentColor(), 1);
    }

    panel.setBorder(border2);
  }

  public final JPanel getPanel()
  {
    return panel;
  }

  /**
   * Schaltet zwischen eingeklapptem und ausgeklapptem Zustand um.
   */
  void toggleCollapsed()
  {
    collapsed = !collapsed;

    if (!collapsed)
    {
      if (log.isDebugEnabled())
      {
        log.debug("Expanding " + content);
        log.debug("size: " + content.getSize());
        log.debug("min size: " + content.getMinimumSize());
        log.debug("max size: " + content.getMaximumSize());
        log.debug("pref size: " + content.getPreferredSize());
      }

      // The saved width comes back, and the height follows the panel's current height.
      content.setSize(savedWidth, panel.getHeight());

      if (log.isDebugEnabled())
      {
        log.debug("a size: " + content.getSize());
        log.debug("a min size: " + content.getMinimumSize());
        log.debug("a max size: " + content.getMaximumSize());
        log.debug("a pref size: " + content.getPreferredSize());
      }
    }
    else
    {
      if (log.isDebugEnabled())
      {
        log.debug("Collapsing " + content);
        log.debug("size: " + content.getSize());
        log.debug("min size: " + content.getMinimumSize());
        log.debug("max size: " + content.getMaximumSize());
        log.debug("pref size: " + content.getPreferredSize());
      }

      // The width must be saved before shrinking, or expanding would have nothing to restore.
      savedWidth = content.getWidth();
      content.setSize(expandButton.getWidth(), panel.getHeight());

      if (log.isDebugEnabled())
      {
        log.debug("a size: " + content.getSize());
        log.debug("a min size: " + content.getMinimumSize());
        log.debug("a max size: " + content.getMaximumSize());
        log.debug("a pref size: " + content.getPreferredSize());
      }
    }

    // Both the panel and its owner are repainted so the changed size shows in the surrounding
    // layout.
    panel.repaint();
    owner.repaint();
  }
}
