package app.survey;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icon button of the start screen, fixed to the cell size. It shows the normal icon and, when it
 * can be chosen, the selected icon under the mouse and while pressed; disabled it shows the grey
 * icon.
 */
final class IconPanel extends ColoredLabel {
    private ImageIcon normalIcon;
    private ImageIcon selectedIcon;
    private boolean selectable;

    IconPanel(ImageIcon normalIcon, ImageIcon selectedIcon, ImageIcon disabledIcon, Dimension cellSize, boolean selectable) {
        super(null);
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
        this.selectable = selectable;
        setIcon(normalIcon);
        setDisabledIcon(disabledIcon);
        setPreferredSize(cellSize);
        setMinimumSize(cellSize);
        setMaximumSize(cellSize);
    }

    @Override
    public final Icon getNormalIcon() {
        return normalIcon;
    }

    @Override
    public final Icon getHoverIcon() {
        return selectable ? selectedIcon : null;
    }

    @Override
    public final Icon getPressedIcon() {
        return selectable ? selectedIcon : null;
    }
}
