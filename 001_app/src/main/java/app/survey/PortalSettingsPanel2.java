/*
 * Portal settings page that lists its editor views as rows. getItemGroups builds the rows fresh on
 * each call from the constructor flags and the enabled feature flags. onRefresh pushes the
 * evaluation's token worth into its auth domain.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.Iterator;
import java.util.Vector;

public final class PortalSettingsPanel2 extends AbstractSelectionPanel {

    private boolean showTombola = true;
    private boolean showNotices = true;
    private boolean simpleMode = true;
    private boolean showTokens = true;
    private boolean showPrizes = true; 

    private AbstractView headerPanel = null;

    private String tabTitle = "Portal";
    private String description = "Einstellungen f\u00fcr das Evaluationsportal";
    private String buttonLabel = "Portal steuern";

    /**
     * Flags in order: the first adds the font and style row, the second the help pages row, the
     * third picks InfoboxEditorTab over NoQuestionPanel, the fourth allows the universal token
     * row, and the fifth adds the results and defaults rows. The view, if not null, becomes the
     * first row.
     */
    public PortalSettingsPanel2(boolean b, boolean b2, boolean b3, boolean b4, boolean b5, AbstractView abstractView) {
        this.showTombola = b;
        this.showNotices = b2;
        this.simpleMode = b3;
        this.showTokens = b4;
        this.showPrizes = b5;
        this.headerPanel = abstractView;
		
	}

	@Override
	protected AbstractView[][] getItemGroups() {

        // The open subject is passed to both hint views that share one row.
        Subject fach = MainFrame.requireOpenFach();

        java.util.List rows = new Vector();

        if (headerPanel != null) {
            rows.add(new AbstractView[] { headerPanel } );
        }

        rows.add( new AbstractView[] { new SpecEditorPanel( WebPortalParams.getInstance() ) });
        // The cast gives the conditional a common type, since the two branches are different view
        // classes.
        rows.add( new AbstractView[] { simpleMode ? (AbstractView) new InfoboxEditorTab() : new NoQuestionPanel() });
        rows.add( new AbstractView[] { new NewNoteBoxAction(fach, "Hinweise"),
        		new HintBoxEditor(fach, "Hinweise") } );
        
        if (showNotices) {
        	rows.add( new AbstractView[] { new HelpPagesPanel() });
        }
        
        rows.add( new AbstractView[] { new LeftLogoSettings() } );
        if (Initializer.isFeatureEnabled(FeatureFlag.HANDTOKEN)) {
        	rows.add( new AbstractView[] { new HandTokenPanel() } );
        }

        if (showTokens && Initializer.isFeatureEnabled(FeatureFlag.UNIVERSAL_TOKEN)) {
        	rows.add( new AbstractView[] { new UniversalTokenPanel() } );
        }

        if (showTombola) rows.add( new AbstractView[] { new FontSettingsPanel(), new PortalStyleProvider() } );

        if (showPrizes) {       
	        rows.add( new AbstractView[] { new ResultsStep() });
	        rows.add( new AbstractView[] { new EvaluationDefaults() });
        }

        // The tombola row depends only on the feature flag, not on the first constructor flag.
        if (Initializer.isFeatureEnabled(FeatureFlag.TOMBOLA)) {
        	rows.add( new AbstractView[] { new TombolaPanel() } );
        }

        // Rows are copied in insertion order. Each row keeps its own array, so rows hold one or
        // two views.
        AbstractView[][] result = new AbstractView[rows.size()][];
        int i = 0;
        for (Iterator it = rows.iterator(); it.hasNext(); i++) {
            result[i] = (AbstractView[])it.next();
        }

        return result;

    }

    @Override
    public ImageButtonIcons getDefinition() {

        String bgImage = "np_bg";
        String image = "np_portal";

        return ImageButtonIcons.create(image, bgImage, null );
    }

    @Override
    public String getLabel() {
        return tabTitle;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getTooltip() {
        return buttonLabel;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        Evaluation2 ev = MainFrame.requireOpenEvaluation();
        // Only an evaluation that already has an id gets its auth domain updated. It receives the
        // token worth as usage count and is then finished.
        if (ev.getId() != null) {
        	AuthDomain domain = AuthDomain.forEvaluation(ev);
        	domain.setUsageCount(WebPortalParams.getTokenWorth(ev));
        	domain.finish();
        }
    }

	@Override
	protected AbstractView[][] getExtraItemGroups() {
		// Returns an empty array, not null, so there are never extra groups.
		return new AbstractView[0][];
	}

}
