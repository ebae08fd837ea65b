/*
 * Builds a form section whose transfer list lets the user pick extra question catalogs for the
 * evaluation held by the host view, beyond those its evaluation type already supplies. reset fills
 * the list from the host's current item, summarises the type's default catalogs and locks editing
 * when a warning applies. setValue later writes the chosen target items back to the evaluation
 * through applyAssignment. The layout panel is built once in the constructor and returned by
 * createComponent.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * Form section that assigns question catalogs to the host evaluation.
 **/
final class CatalogAssignmentPanel extends AbstractFormSection
{
	/**
	 * The hint dialog in reset() depends only on the field showHint, which this constructor chain
	 * sets.
	 */
	public CatalogAssignmentPanel(TableViewPanel host)
	{
		// The public constructor always starts with the hint enabled, so the first reset shows it.
		this(host, true);
	}

	private CatalogAssignmentPanel(TableViewPanel host, boolean showHint)
	{
		this.host = host;
		this.showHint = showHint;
		catalogList = PanelFactory.buildDefaultPanel();
		catalogList.setPreferredSize(GuiConstants.dialogSize);
		// Editing starts disabled for a filterable host; reset recomputes this flag together with
		// the warning state.
		catalogList.setEnabled(!host.isFilterable());
		catalogList.addChangeListener(new CallbackAdapter(this));
		messageLabel = UiFactory.createLabel("");
		warningLabel = UiFactory.createLabel("");
		panel = new JPanel(new MigLayout(new LC().wrapAfter(1)));
		// hideMode(3) makes the warning label take no space while reset keeps it invisible.
		panel.add(warningLabel, new CC().growX().hideMode(3));
		panel.add(catalogList, new CC().pushX().grow());
		panel.add(messageLabel, new CC().growX());
	}

	@Override
	public final JComponent createComponent()
	{
		return panel;
	}

	@Override
	public final String getTitle()
	{
		return "Fragenkataloge";
	}

	/** {@inheritDoc} */
	@Override
	public final void reset()
	{
		Evaluation eval = (Evaluation) host.getItem();
		List qcssel = eval.getEvaluation().getCatalogLinks();
		// catalogs already assigned via the evaluation type are left out
		Vector v = eval.getType().getDefaultCatalogs();
		// Example: with catalog links A, B and C and type defaults B, the source list offers A and
		// C.
		qcssel.removeAll(v);
		catalogList.setSourceItems(qcssel);
		catalogList.setTargetItems(new LinkedList());
		// A copy is taken so that removing the defaults does not alter the collection returned by
		// getAssignedCatalogs.
		List qcsass = new ArrayList(eval.getAssignedCatalogs());
		qcsass.removeAll(v); 
		catalogList.setAssignedItems(qcsass);
		
		StringBuffer buf = new StringBuffer();
		if (eval.getType().equals(EvalType.NONE)) {
			buf.append("Kein Veranstaltungstyp gew\u00e4hlt.");
		}else {
			buf.append("F\u00fcr Typ ");
			buf.append(eval.getType().getName());
			buf.append(" gew\u00e4hlte Kataloge: ");
			// first stays true only when the type has no default catalogs, which then appends
			// <Keine>; otherwise names are joined as "A, B".
			boolean first = true;
			QuestionCatalog q; 
			for (Iterator i = v.iterator(); i.hasNext(); ) {
				q = (QuestionCatalog) i.next();
				if (first) {	
					first = false;
				}else {
					buf.append(", ");
				}
				buf.append(q.getName());
			}
			if (first) buf.append("<Keine>");
		}
		messageLabel.setText(buf.toString());
		
		String warning = null;
		Evaluation evaluation = eval;
		// Warnings are checked in priority order, namely a running evaluation, then printed
		// questionnaires, then existing ratings, and only the first match is shown.
		if (eval.getRunStatus() == EvaluationPhase.RUN) {
			warning = Messages.getMessage("cattab.er.vaonline", new Object[0]);
		}else {
			if (evaluation.hasQuestionnaire()) {
				warning = Messages.getMessage("cattab.er.vaprintedquests", new Object[0]);
			}else {
				if (evaluation.hasAnyRatings()) {
					warning = Messages.getMessage("cattab.er.vahasresults", new Object[0]);
				}
			}
		}
		// Any warning locks the list, as does a filterable host.
		catalogList.setEnabled(!host.isFilterable() && warning == null);
		warningLabel.setText(warning);
		warningLabel.setVisible(warning != null);
		
		if (showHint) {
			UiFactory.openDialog("Hinweis",
				"<html><h3>Veranstaltungstypen</h3>" +
				"Sie k\u00f6nnen viel Arbeit beim Zuweisen von Fragenkatalogen sparen, wenn Sie " +
				"<i>Veranstaltungstypen</i>, z.B. \"Vorlesung\" / \"Seminar\", verwenden. " +
				"Wenn Sie links die Sicht \"Veranstaltungstyp \u00c4ndern\" w\u00e4hlen, k\u00f6" +
				"nnen Sie den Typen Fragenkataloge zuweisen. Diese " +
				"werden dann bei allen Veranstaltungen dieses Typs angezeigt.<br>" +
				"In der aktuellen Sicht \"Veranstaltungen \u00c4ndern\" k\u00f6nnen Sie dann weiterhin " +
				"einzelnen Veranstaltungen zus\u00e4tzliche Kataloge zuweisen.</html>");
			// Clearing the flag limits the hint to one display per panel instance, however often
			// reset runs.
			showHint = false;
		}
	}

	public final void applyAssignment(Evaluation evaluation)
	{
		// apply changes in list model to the evaluation
		evaluation.replaceAssignedCatalogs(catalogList.getTargetItems());
		// The evaluation is stored and the host repainted after setSubjects, so it shows the new assignment.
		evaluation.finish();
		host.repaint();
	}

	private JPanel panel;

	@Override
	public final String getKey()
	{
		return "Spezielle Fragenkataloge dieser Veranstaltung zuweisen";
	}

	@Override
	public final void setValue(Object o)
	{
		// The value must be an Evaluation; any other object fails the cast with a
		// ClassCastException.
		applyAssignment((Evaluation)o);
	}

	private TableViewPanel host;
	private JLabel messageLabel;
	private JLabel warningLabel;
	private TransferPanel catalogList;
	boolean showHint;
	
}
