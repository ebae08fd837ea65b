/*
 * Base selection panel that shows its views as a row of mutually exclusive toggle buttons under a
 * centered heading. createButton uses and advances index, so createContent resets index, the group
 * and the buttons array before delegating to the inherited createContent. Buttons must be created
 * exactly buttonCount times per build. On macOS the buttons use the native segmented style;
 * elsewhere they carry icons chosen by buttonLabel and are made equally wide.
 */
package app.survey;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.MatteBorder;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * Navigationsleiste aus Umschaltknöpfen
 */
public abstract class SegmentedButtonBar extends AbstractSelectionPanel {
    /**
     * All buttons share this group, so at most one is selected at a time.
     */
    private ButtonGroup group = new ButtonGroup();
    /**
     * Slot of the next button created. It also picks the icon name and the macOS segment position.
     */
    private int index = 0;
    protected JToggleButton[] buttons;


    protected abstract int buttonCount();


    @Override
    protected final AbstractView[][] getExtraItemGroups() {
        return new AbstractView[0][];
    }

    @Override
    protected final boolean useSectionLabels() {
        return false;
    }


    @Override
    protected final String getMainConstraint() {
        return "North";
    }


    @Override
    protected JPanel createLayoutPanel() {
        // No outer insets. Grid gaps are 0 on macOS and 10 horizontal by 5 vertical elsewhere.
        LC layout = (new LC()).insetsAll("0");
        if (SystemPaths.isMacOs()) {
            layout = layout.gridGap("0", "0");
        } else {
            layout = layout.gridGap("10", "5");
        }

        final JPanel result = new JPanel(new MigLayout(layout));
        // The heading spans two columns, takes spare width, and is centered.
        result.add(UiFactory.createLabel(title(),
                GuiConstants.headingFont, ScoringWidget.darkGreenColor, null),
                (new CC()).spanX(2).pushX().alignX("center").gapX("5", "0"));
        result.setBackground(GradingPerspective.BACKGROUND_COLOR);
        // Draws only 1 px lines at the top and bottom.
        result.setBorder(new MatteBorder(1, 0, 1, 0, ScoringWidget.darkGreenColor));
        return result;
    }


    @Override
    protected final CC buttonConstraints(boolean center, int position) {
        // Both parameters are ignored. The shared size group "bt" gives every button the same
        // width.
        return (new CC()).alignX("center").gapX("0", "0").gapY("0", "0").sizeGroupX("bt");
    }

    protected abstract String title();


    @Override
    public final JComponent createContent() {
        // Reset before each build, so a rebuild starts at slot 0 with a new group instead of
        // adding to the old one.
        this.index = 0;
        this.group = new ButtonGroup();
        this.buttons = new JToggleButton[buttonCount()];
        return super.createContent();
    }


    @Override
    protected void addFiller(JPanel subPanelView) {
        final JPanel filler = new JPanel();
        filler.setOpaque(false);
        // The filler spans the rest of the row and takes the spare width.
        subPanelView.add(filler, (new CC()).growX().spanX().pushX());
    }


    @Override
    protected final AbstractButton createButton(AbstractView item) {
        final String imageName;
        imageName = buttonLabel(index);
        final JToggleButton button;
        if (SystemPaths.isMacOs()) {
            button = new JToggleButton(item.getViewName());
            button.putClientProperty("JButton.buttonType", "segmented");
            // When there is only one button, index 0 matches here first, so it gets "first".
            if (this.index == 0) {
                button.putClientProperty("JButton.segmentPosition", "first");
            } else if (this.index == buttonCount() - 1) {
                button.putClientProperty("JButton.segmentPosition", "last");
            } else {
                button.putClientProperty("JButton.segmentPosition", "middle");
            }
        } else {
            // The icon files are named buttonLabel(index) plus ".png" and "_disabled.png".
            button = new JToggleButton(item.getViewName(), ImageLoader.loadIcon(imageName + ".png"));
            button.setDisabledIcon(ImageLoader.loadIcon(imageName + "_disabled.png"));
            button.setHorizontalTextPosition(AbstractButton.CENTER);
            button.setVerticalTextPosition(AbstractButton.BOTTOM);
            button.setIconTextGap(0x2);
        }

        this.group.add(button);
        this.buttons[this.index] = button;

        // nach dem letzten Knopf alle auf die gleiche Breite bringen
        if (!SystemPaths.isMacOs() && this.index == buttonCount() - 1) {
            // Runs once, when the last slot is filled. Example: preferred widths of 80, 95 and 70
            // all become 95, with the last button's preferred height.
            int maxWidth = 0;
            for (final JToggleButton button2 : buttons) {
                maxWidth = Math.max(maxWidth, button2.getPreferredSize().width);
            }
            final Dimension size = new Dimension(maxWidth, button.getPreferredSize().height);
            for (final JToggleButton toggleButton : buttons) {
                toggleButton.setPreferredSize(size);
                toggleButton.setMinimumSize(size);
            }
        }
        // Advanced after the button is stored, so the next call fills the next slot.
        ++this.index;
        return button;
    }

    protected abstract String buttonLabel(int index);
}
