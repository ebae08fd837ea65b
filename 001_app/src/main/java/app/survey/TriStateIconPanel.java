/*
 * Palette item that draws one of three icons, chosen by state, with a label centred below it.
 * State 0 uses the normal icon and a darker green label, 1 the active icon and 2 the disabled
 * icon, both with black labels. Its size is fixed to the normal icon's size plus margins.
 */
package app.survey;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Simple tri state button implementation
 * 
 * 
 */
public final class TriStateIconPanel extends PaletteItem 
{
  private ImageIcon normalIcon;
  private ImageIcon disabledIcon;
  private ImageIcon activeIcon;
  private Color normalColor = GuiConstants.greenColor.darker();
  private Color activeColor = Color.BLACK;
  private Color disabledColor = Color.BLACK;

  /**
   * Create a tristate panel with a label
   */
  public TriStateIconPanel(ImageIcon normalIcon, ImageIcon activeIcon, ImageIcon disabledIcon, String label)
  {
    super("");

    this.label = label;
    this.normalIcon = normalIcon;
    this.activeIcon = activeIcon;
    this.disabledIcon = disabledIcon;

    // The extra 50 pixels of width leave 25 on each side of the icon drawn at x=25, and the extra
    // 20 of height hold the label. A 32x32 icon gives an 82x52 panel, and setting the minimum and
    // maximum sizes fixes that size.
    Dimension dimension = new Dimension(normalIcon.getIconWidth() + 50, normalIcon.getIconHeight() + 20);
    setSize(dimension);
    setPreferredSize(dimension);

    setMinimumSize(dimension);
    setMaximumSize(dimension);
  }

  @Override
  protected final void paintComponent(Graphics g)
  {
    Dimension dimension = getSize();
    Image image = null;
    Color color = null;

    switch (state)
    {
      case 0:
      {
        image = this.normalIcon.getImage();
        color = normalColor;
        break;
      }
      case 1:
      {
        image = this.activeIcon.getImage();
        color = activeColor;
        break;
      }
      case 2:
      {
        image = this.disabledIcon.getImage();
        color = disabledColor;
        break;
      }
    }

    // draw the icon
    g.drawImage(image, 25, 0, this);

    if (label != null)
    {
      // draw the label
      g.setColor(color);
      g.setFont(GuiConstants.headingFont);
      FontMetrics fm = g.getFontMetrics();
      int stringWidth = fm.stringWidth(label);
      // Centres the label horizontally; a panel 52 pixels high puts the baseline at y=45.
      int startX = (dimension.width - stringWidth) / 2;

      // draw it centered, slightly above the bottom edge
      g.drawString(label, startX, dimension.height - 7);
    }
  }
}
