/*
 * Label with fixed colours: green text on a selected-green background, with panel gray as its
 * hover colour.
 */
package app.survey;

import java.awt.Color;

public class PaletteItem extends ColoredLabel {
    String label;

    public PaletteItem(String text) {
        super(text);
    }

    @Override
    public final Color getTextColor() {
        return GuiConstants.activeGreen;
    }

    @Override
    public final Color getBackground() {
        return GuiConstants.selectedGreen;
    }

    @Override
    public final Color getHoverColor() {
        return GuiConstants.panelGray;
    }
}
