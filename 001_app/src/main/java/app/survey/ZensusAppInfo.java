/*
 * Supplies the about dialog's content: its title, the large window icon as logo, a contact line,
 * the product name and the list of evaluation modules.
 */
package app.survey;

import javax.swing.ImageIcon;

public final class ZensusAppInfo extends AboutDialog {

	private static Module[] evaluationTypes;


	@Override
	public final String getDialogTitle() {
		return "Zensus - zentrale Evaluation der Lehre";
	}
	
	@Override
	final ImageIcon getLogo() {
		return MainFrame.getWindowConfig().getIconLarge();
	}
	
	@Override
	final String getContactEmail() {
		return "Supportdienst, support@helpdesk.example";
	}
	
	@Override
	final Module[] getForeignComponents() {
		// The array is built on the first call and kept in a static field, so every instance and
		// every later call returns the same array.
		if(evaluationTypes == null) {
			evaluationTypes = new Module[] {
					Module.ALPHA,
					Module.BETA,
					Module.GAMMA,
					Module.DELTA,
					Module.EPSILON,
					Module.MU,
					Module.ETA,
					Module.THETA,
					Module.IOTA,
					Module.MU,
					Module.NU,
					Module.ZETA,
					Module.PI,
					Module.RHO,
					Module.OMICRON,
					Module.KAPPA,
					Module.UPSILON,
					Module.XI,
					Module.CHI
			};
		}
		return evaluationTypes;
	}

	@Override
	final String getProductName() {
		return "Zensus";
	}
}
