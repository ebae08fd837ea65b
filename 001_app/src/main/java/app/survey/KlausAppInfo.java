/*
 * Supplies the about dialog's content for this product by overriding AboutDialog hooks: a title, a
 * logo, a contact text chosen by licence type, the product name and a fixed list of library
 * modules. All texts come from Messages and the logo from ImageLoader.
 */
package app.survey;

import de.talvano.zensus.gui.KlausMain;

import javax.swing.ImageIcon;

public final class KlausAppInfo extends AboutDialog {

	public KlausAppInfo() {
		super();
	}
	
	private static Module[] components;

	@Override
	public final String getDialogTitle() {
		return Messages.getMessage("klausabout.ti.slogan");
	}

	@Override
	final ImageIcon getLogo() {
		return ImageLoader.loadIcon("klaus_about.png");
	}
	
	@Override
	final String getContactEmail() {
		// A light licence shows the support message; any other licence shows the forum message.
		if (KlausMain.isLightLicence()) {
            return Messages.getMessage("klausabout.in.inst.support");
		}
		return Messages.getMessage("klausabout.in.forum.url");
	}
	
	@Override
	final Module[] getForeignComponents() {
		// Builds the module array on the first call and keeps it in a static field, so every
		// instance and every later call returns the same array object.
		if (components == null) {
			components = new Module[] {Module.LIBRARY_A, 
					Module.LIBRARY_R, 
					Module.LIBRARY_D, 
					Module.LIBRARY_E, 
					Module.LIBRARY_C, 
					Module.LIBRARY_F, 
					Module.LIBRARY_L, 
					Module.LIBRARY_G, 
					Module.LIBRARY_H, 
					Module.LIBRARY_I, 
					Module.LIBRARY_U, 
					Module.LIBRARY_S, 
					Module.LIBRARY_N,
                    Module.LIBRARY_V};
		}
		return components;
	}

	@Override
	final String getProductName() {
		return Messages.getMessage("klaus.product.name");
	}
}
