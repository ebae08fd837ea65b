/*
 * Table page for the answer weights of one multiple choice question. The weights model is created
 * lazily, and prepareReload hands the current question to it.
 */
package app.survey;

import java.util.List;

public final class WeightsPanel extends TableViewPanel {

	public EvaluationWeights weightsModel;
	
	@Override
	public void onRefresh() {
	}
	
	public MultipleChoiceQuestion source;
	
	@Override
	public AbstractModelEditor createDetailProvider() {
		return null;
	}

	@Override
	public BaseTableModel getTableModel() {
		// Created with a null source on first use; prepareReload then sets the real question.
		if (weightsModel == null) {
			weightsModel = new EvaluationWeights(null);
		}
		return weightsModel;
	}

	@Override
	protected DataChangeListener getActionModel() {
		return null;
	}

	@Override
	public void prepareReload() {
		weightsModel.setSource(source);
	}	

	@Override
	protected String getTitle() {
		return "Antwortgewichte";
	}

	@Override
	public String getViewName() {
		return "Gewichte";
	}

	@Override
	public String getSubtitle() {
		return "Gewichte der Antworten festlegen";
	}

	public WeightsPanel(MultipleChoiceQuestion question) {
		this.source = question;
		// Pushes the question into the weights model right away, using the model that already
		// exists at this point.
		prepareReload();
	}

	/**
	 * The new question is stored before reloadTable is called.
	 */
	public void setSource(MultipleChoiceQuestion question) {
		this.source = question;
		reloadTable();
	}

	@Override
	public List getViews() {
		return null;
	}
	
	@Override
	public void loadItem(Object item) {
		
	}

	@Override
	public void storeItem(Object item) {
	
	}
	
	@Override
	protected boolean hasSortHeader() {
		return false;
	}

}
