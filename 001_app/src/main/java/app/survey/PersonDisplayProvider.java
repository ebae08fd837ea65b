/*
 * Declares accessors that an implementation supplies for display: icons for several states and for
 * question and block types, colors, a size, a label, a tooltip, an image and a Swing component.
 * The only arguments are the two type parameters, so each implementation chooses all of its values
 * itself.
 */
package app.survey;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public interface PersonDisplayProvider
{
    public ImageIcon getIconLarge();

    public ImageIcon getIconSmall();

    public Dimension getSize();

    public java.awt.Color getForeground();

    public java.awt.Color getSelectionColor();

    public java.awt.Color getBackground();

    public java.awt.Color getBorderColor();

    public String getLabel();

    public ImageIcon getIconFor(app.survey.QuestionType type);

    public ImageIcon getIconFor(app.survey.QuestionBlockType blockType);

    public ImageIcon getIconActive();

    public ImageIcon getIconInactive();

    public ImageIcon getIconDisabled();

    public javax.swing.JComponent getComponent();

    public java.awt.Color getHighlightColor();

    public String getTooltip();

    /**
     * Unlike most icon accessors here, this one and getIconInfo return a plain Icon, so callers
     * cannot count on an ImageIcon.
     */
    public Icon getIconError();

    public ImageIcon getIconWarning();

    public Icon getIconInfo();

    public java.awt.Color getTextColor();

    public java.awt.Color getLinkColor();

    public java.awt.Color getShadowColor();

    public java.awt.Color getGridColor();

    public java.awt.Image getImage();

    public java.awt.Color getAccentColor();
}
