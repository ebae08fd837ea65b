/*
 * Tab with a single group holding one DocumentsPage, shown with the icon definition built from the
 * given names.
 */
package app.survey;

/**
 * Section showing the documents page.
 * 
 */
public final class DocumentSection extends DocumentsTab {

	@Override
	protected final AbstractView[][] getItemGroups() {
		return new AbstractView[][] { { new DocumentsPage() } };
	}

	@Override
	public final ImageButtonIcons getDefinition() {
		return ImageButtonIcons.create("sp_dokumente", "np_bg", null);
	}

}
