/*
 * Builds a print preview of the question catalogs selected in the paper view. Each selected
 * catalog is reloaded from the database, and a preview evaluation is created on the open
 * evaluation with a placeholder category and person. A questionnaire generation task then writes
 * into a temporary PDF and is handed to the action runner. The preview evaluation, category,
 * person and file go to the listeners attached to that task, and execute returns right after
 * submitting it, without waiting for generation.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.common.actions.ActionRunner;
import de.talvano.zensus.Initializer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class PaperPreviewAction extends ProgressTask {
	////////////////////////////////////////////////////////////////////////////
	// variables
	////////////////////////////////////////////////////////////////////////////
	private PaperPreviewButtonListener owner;

	////////////////////////////////////////////////////////////////////////////
	// constructors
	////////////////////////////////////////////////////////////////////////////
	PaperPreviewAction(PaperPreviewButtonListener owner) {
		this.owner = owner;
	}	
	
	////////////////////////////////////////////////////////////////////////////
	// methods implemented/overridden
	////////////////////////////////////////////////////////////////////////////
	/**
	 * {@inheritDoc}
	*/
	@Override
	public final void execute() {
		// The selection panel is reached through the owning listener's own owner; every item must
		// be a QuestionCatalogModel, or the cast below throws ClassCastException.
		java.util.List activeCatalogs = owner.owner.selectionPanel.getItems();
		Stuff.logItems(activeCatalogs, PaperView.logger, "activeCats");
		// Each selected model yields one freshly loaded catalog, kept in selection order.
		List previewCatalogs = new ArrayList(activeCatalogs.size());
		for (Iterator iter = activeCatalogs.iterator(); iter.hasNext();) {
			QuestionCatalogModel element = (QuestionCatalogModel) iter.next();
			previewCatalogs.add(QuestionCatalog.loadFromDatabase(element.getDbId()));
		}

		File tempPdfFile;
		// If the temporary PDF cannot be created, the user sees an error and execute returns
		// before any preview evaluation or placeholder person is built.
		try {
			tempPdfFile = Initializer.createTempFile("zensus", ".pdf", true);
		} catch (IOException ex) {
			UiFactory.showErrorMessage(Messages.getMessage("paperview.er.couldnotcreatepreviewnofile"));
			PaperView.logger.error("", ex);
			return;
		}
		////////////////////////////////////////////////////////////////////////////
		// hacky creation of test evaluation.
		////////////////////////////////////////////////////////////////////////////
		Evaluation2 evaluation = MainFrame.requireOpenEvaluation();
		// Category and person are built only for the preview; the person's names come from
		// localized preview messages and its faculty from the open evaluation.
		Category category = Category.fromRecord(new ReportKey("", evaluation));
		Person person = Person.create(new CourseRecord("", 
				 Messages.getMessage("paperview.preview.name"), 
				 Messages.getMessage("paperview.preview.forename"), 
				 Secretariat.NULL_INSTANCE, "", Boolean.TRUE, Boolean.FALSE, 
				 evaluation.getFaculty(), "", null));
		Evaluation previewEvaluation = Evaluation.createAndSave(new ExamData(evaluation, "0", Messages.getMessage("paperview.preview.title"), 
				person, category, EvalType.NONE, null, 0, Boolean.FALSE, null, null, null, null));
		
		// The preview evaluation gets exactly the reloaded selection as its catalogs and the
		// placeholder person as its tutor.
		previewEvaluation.replaceAssignedCatalogs(previewCatalogs);
		previewEvaluation.addTutor(person);

		// The preview must be set on the print settings before getPreview is called below, since
		// that call supplies the generation task used for it.
		owner.owner.printSettings.setPreview(previewEvaluation);
		////////////////////////////////////////////////////////////////////////////
		// hacky creation of test evaluation end.
		////////////////////////////////////////////////////////////////////////////

		QuestionnaireGenerationTask gen = owner.owner.printSettings.getPreview();
		
		// All pages go into the one temporary file as merged output, with PdfRestriction.NONE as
		// protection.
		gen.setMergedOutput(tempPdfFile.getAbsolutePath(), new PdfProtection(PdfRestriction.NONE));
		
		// The progress, error and failure handlers are attached before the task is submitted; each
		// gets the same preview objects, and only the progress listener also gets the PDF file.
		gen.addListener(new PreviewProgressListener(this, previewEvaluation, category, person, tempPdfFile));
		gen.errorHandler = new PreviewErrorHandler(this, previewEvaluation, category, person);
	  
		gen.messageListener = new PreviewFailureHandler(this, previewEvaluation, category, person);
		
		ActionRunner.submit(gen);
		
	}

	/**
	 * {@inheritDoc}
	*/
	@Override
	public final String getActionName() {
		return Messages.getMessage("paperview.preview.ti");
	}

	/**
	 * {@inheritDoc}
	*/
	@Override
	public final int getPriority() {
		// Returns 1, while SpecificationExporter returns 0 for the same method.
		return 1;
	}
}
