/*
 * Supplies the prefix for a catalog element: the display model's extra text if it is printable,
 * otherwise the paper number if it is deletable, else null.
 */
package app.survey;

public final class AnswerTextResolver extends ElementPainter {

    /**
     * Liefert die Beschriftung des Elements oder null, wenn es keine hat.
     */
    @Override
    final String getPrefix(CatalogItem element) {
        String caption = null;
        if (element.isPrintable()) {
            caption = element.getDisplayModel().getExtraText();
        } else {
            if (element.isDeletable()) {
                caption = element.getFormatter().getPaperNumber();
            }
        }
        return caption;
    }


    @Override
    final boolean showPrefix() {
        return true;
    }

}
