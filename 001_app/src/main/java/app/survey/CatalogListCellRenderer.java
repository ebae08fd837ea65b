/*
 * Renders grading schema entries in a Swing list: the two divider markers are drawn as one shared
 * separator, a schema shows its name and a star icon when marked, and any other value keeps the
 * default label rendering.
 */
package app.survey;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSeparator;

/**
 * List cell renderer for the graded items
 */
final class CatalogListCellRenderer extends DefaultListCellRenderer
{
    public final Component getListCellRendererComponent(JList jList, Object o,
                                                        int index,
                                                        boolean isSelected,
                                                        boolean cellHasFocus)
    {
                                               // Dividers are matched by identity, so only these
                                               // exact marker instances become separators; every
                                               // divider row gets the same JSeparator instance.
                                               if (o == GradingSchema.DIVIDER ||
                                                   o == GradingSchema.BOTTOM_DIVIDER)
                                               {
                                                   return separator;
                                               } else
                                               {
                                                   // The default renderer first sets colors, selection
                                                   // and focus state, and a text taken from o, before
                                                   // the schema-specific overrides.
                                                   JLabel c =
                                                           (JLabel) super.getListCellRendererComponent(
                                                                   jList, o,
                                                                   index,
                                                                   isSelected,
                                                                   cellHasFocus);
                                                   // Values that are not a GradingSchema keep the
                                                   // default text and no icon.
                                                   if (!(o instanceof GradingSchema))
                                                       return c;

                                                   GradingSchema catalog =
                                                           (GradingSchema) o;
                                                   // The label is reused for every cell; the default
                                                   // renderer already cleared the icon for a non-Icon
                                                   // value, so an unmarked schema shows no star left
                                                   // over from an earlier cell.
                                                   c.setText(catalog.getName());
                                                   if (catalog.isMarked())
                                                       c.setIcon(
                                                               GradingPerspective.STAR_ICON);
                                                   return c;
                                               }
    }

    /**
     * One separator shared by all divider rows, created once in the constructor.
     */
    private final JSeparator separator;

    CatalogListCellRenderer()
    {
        separator = new JSeparator();
    }
}
