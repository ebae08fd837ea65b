/*
 * Table panel for ranking weights. getTableModel creates a RankingTableModel on first use, and
 * refreshWeights refills it from the model's active values.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;

final class RankingPanel extends BaseTablePanel {
	public RankingPanel(ListPanelFactory listFactory, QuestionCatalogModel model) {
		super(model);
        refreshWeights();
	}


    @Override
    public final void refreshWeights() {
        // The editable flag follows the same rule as in getTableModel: editable unless the model
        // is finished and not editable.
        weights.setData(model.collectActiveValues(), !model.isFinished() || model.isEditable());

    }

    @Override
    public final BaseTableModel getTableModel() {
        if (weights == null) {
            // With no model the table starts editable and empty.
            weights = new RankingTableModel(new Vector<>(), (model==null || (model.isFinished() && !model.isEditable()))? false : true);
        }

        return weights;
    }




	@Override
	protected final String getTitle() {
		return "Ranking";
	}


    @Override
    public final String getSubtitle() {
        return "Ranking-Gewichte festlegen";
    }

    private RankingTableModel weights;

	@Override
	final List getSubPanels() {
		ArrayList panels = new ArrayList(1);

		panels.add(new AnswerWeightsPanel());

		return panels;
	}

    @Override
    protected final JComponent createExtraComponent() {
        return null;
    }


}
