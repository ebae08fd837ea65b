/*
 * Draws the tree icon for each kind of catalog element without a text prefix, turning element
 * properties into the flags of the inherited paintIcon or paintHighlightedIcon. Questions pass
 * their multiline, required and filter flags. The other element kinds pass at most two flags and
 * leave the rest false.
 */
package app.survey;

import java.awt.Graphics;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Class that paints elements
 *
 */
public class ElementPainter extends TreeNodeRenderer {
    private static final Logger log = Logger.getLogger(ElementPainter.class);

    @Override
    boolean showPrefix() {
        return false;
    }

    @Override
    String getPrefix(CatalogItem element) {
        return null;
    }

    @Override
    protected final void paintQuestion(AbstractQuestion aq, Graphics graphics, int iconWidth, int iconHeight) {
        boolean isMandatory = aq.isRequired();
        boolean isMultiline = aq.isMultiline();
        // The filter flag comes only from a multiple-choice sub-model, so a question without one
        // is never drawn as a filter.
        boolean isFilter = false;
        MultipleChoiceQuestion mcq = aq.getSubModel();
        if (mcq != null) {
            isFilter = mcq.isFilterQuestion();
        }

        paintIcon(graphics, iconWidth, aq.getIcon(), iconHeight, isMultiline, isMandatory, isFilter);
    }
    @Override
    protected final void paintSubHeading(SubHeading sh, Graphics graphics, int iconWidth, int iconHeight) {
        // Subheadings pass their tutor flag in the first flag slot, the one questions use for
        // multiline. The other two flags stay off.
        boolean isMultiline = sh.isTutor();
        paintIcon(graphics, iconWidth, sh.getIcon(), iconHeight, isMultiline, false, false);
    }
    @Override
    protected final void paintImageItem(ImageItem imageItem, Graphics graphics, int iconWidth, int iconHeight) {
        boolean isMultiline = imageItem.isScaled();
        paintIcon(graphics, iconWidth, imageItem.getIcon(), iconHeight, isMultiline, false, false);
    }
    @Override
    protected final void paintPageBreak(PageBreakItem pb, Graphics graphics, int iconWidth, int iconHeight) {
        paintIcon(graphics, iconWidth, pb.getIcon(), iconHeight, false, false, false);
    }
    @Override
    protected final void paintQuestionBlock(AbstractQuestionBlock aq, Graphics graphics, int iconWidth, int iconHeight) {
        ImageIcon icon = aq.getIcon();
        boolean showNew = false;
        // Only deletable blocks can be marked new, and only when their formatter holds at least
        // one item. The randomized marker is shown for any block.
        if (aq.isDeletable()) {
            QuestionBlock fmt = aq.getFormatter();
            showNew = fmt.getItemCount() > 0;
        }
        paintHighlightedIcon(graphics, iconWidth, icon, iconHeight, false, aq.isRandomized(), showNew);
    }
    @Override
    protected final void paintTextBlock(TextBlock butzi, Graphics graphics, int iconWidth, int iconHeight) {
        boolean isMandatory = butzi.isRequired();
        // The block's required flag goes into the first flag slot, and the other two stay off.
        paintIcon(graphics, iconWidth, butzi.getIcon(), iconHeight, isMandatory, false, false);
    }
}
