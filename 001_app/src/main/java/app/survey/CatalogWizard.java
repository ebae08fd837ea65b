/*
 * Drives a catalog creation wizard whose pages share one TextVectorHolder config, created by
 * createConfig and replaced by reset. The flow runs from basic data to a type choice. It then goes
 * to the answer-range page when the scaled-questions label is chosen, or to the empty-catalog page
 * otherwise, and ends on the question-blocks page. The accessors read the collected catalog model,
 * scheme, block titles and block texts from that shared config.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Vector;

public final class CatalogWizard extends AbstractWizard {


    private CatalogBasicDataStep firstStep;
    private ChooseTypeWizardPage typeStep;
    private AnswerRangeTab scaledStep;
    private QuestionBlocksPage finalStep;
    private EmptyCatalogPage emptyStep;
    private static final String scaledLabel = Messages.getMessage("catalogwizard.choosetype.rb.scaledquestions", new Object[0]);
    private static final String emptyLabel = Messages.getMessage("catalogwizard.choosetype.rb.createemptycatalog", new Object[0]);
    private static final String catalogTitle;
    /**
     * Holds the two type-choice labels in a fixed order, empty catalog first and scaled questions
     * second, filled in the static block.
     */
    static ArrayList choices;


    public CatalogWizard() {
        super(catalogTitle);
        firstStep = new CatalogBasicDataStep();
        typeStep = new ChooseTypeWizardPage(this);
        scaledStep = new AnswerRangeTab();
        finalStep = new QuestionBlocksPage();
        emptyStep = new EmptyCatalogPage(this);

        MainFrame.requireOpenEvaluation();
        buildDialog();
    }

    @Override
    protected final TabPanel createNextPage() {
        // After the type page, choosing the scaled label gives scaledStep and any other value
        // gives emptyStep; from every page other than firstStep and typeStep the next page is
        // finalStep.
        if (currentPage == firstStep) {
            return typeStep;
        }
        else if (currentPage == typeStep) {
            if (((TextVectorHolder) config).currentValue.equals(scaledLabel)) {
                return scaledStep;
            }
            else {
                return emptyStep;
            }
        }
        else {
            return finalStep;
        }
    }

    @Override
    protected final void onPageRemoved() {
        if (currentPage == finalStep) {
            ((TextVectorHolder) config).position--;
            finalStep.onActivate();
        }
    }

    @Override
    protected final TabPanel createFirstPage() {
        return firstStep;
    }



    @Override
    protected final boolean isNextEnabled() {
        // emptyStep has no way forward, so there the wizard can only finish; finish is enabled
        // only on emptyStep and finalStep.
        if (currentPage == emptyStep) {
            return false;
        }
        return true;
    }

    @Override
    protected final boolean isFinishEnabled() {
        if (currentPage == finalStep || currentPage == emptyStep) {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public final ProgressTask getAction() {
        return null;
    }

    @Override
    public final String getName() {
        return catalogTitle;
    }

    public final QuestionCatalogModel refreshPage() {
        return ((TextVectorHolder) config).dataSet;
    }

    public final EvalScheme getSettings() {
        return ((TextVectorHolder) config).source;
    }

    /** @return the titles of the question blocks */
    public final Vector getTypeList() {
        return ((TextVectorHolder) config).options;
    }

    /** @return the question texts of the block at the index */
    public final Vector getGroup(int index) {
        return (Vector) ((TextVectorHolder) config).choices.get(index);
    }

    public final void reset() {
        // A fresh config discards all collected data, so the fields of the basic-data and range
        // pages are refreshed and the blocks form is cleared afterwards.
        config = new TextVectorHolder();
        firstStep.content.refreshFields();
        scaledStep.rangePanel.refreshFields();
        finalStep.clearForm();
    }

    static {
        choices = new ArrayList(2);
        choices.add(emptyLabel);
        choices.add(scaledLabel);
        // catalogTitle is set here rather than at its declaration; the constructor can still pass
        // it to super because class initialization completes before any instance is built.
        catalogTitle = Messages.getMessage("catalogwizard.ti", new Object[0]);
    }

    @Override
    protected final ImportModel createConfig() {
        return new TextVectorHolder();
    }
}
