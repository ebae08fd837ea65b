package app.survey;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.layout.CC;
import net.miginfocom.swing.MigLayout;

/** Editor fuer ein beschriftetes Feld. */
public final class LabeledEditorPanel implements EditorChangeListener {

	/** Eigentlicher Editor. */
	private ParamEditorPanel editor = new ParamEditorPanel(true);

	/** Label */
	private String label;

	/** Entitaet, die den Parameter besitzt */
	private EvaluationType owner;

	/** Konstruktor
	 *
	 * @param label Label des Felds
	 * @param owner Entitaet, die den Parameter besitzt */
	public LabeledEditorPanel(String label, EvaluationType owner) {
		this.label = label;
		this.owner = owner;

		// The initial value comes from the evaluation open at construction time.
		editor.setValue(createParam());
		editor.register(this);
	}

	/** Erzeugt einen neuen Parameter
	 *
	 * @return Parameter */
	private ResultParam createParam() {
		// Builds a new parameter on each call; an open evaluation is required.
		return ResultParam.of(label, MainFrame.requireOpenEvaluation(), owner);
	}

	@Override
	public final void refresh() {
		ResultParam n;
		(n = createParam()).setValue(editor.getValue());
		n.finish();
	}

	/** Erzeugt ein reprasentierendes Panel
	 *
	 * @return Panel */
	public final Component createPanel() {
		final JPanel pnl = new JPanel(new MigLayout());
		pnl.setOpaque(false);

		pnl.add(new JLabel(MessageBundle.getDefaultValue(label)), new CC().wrap());

		final JComponent editor2 = editor.getPanel();
		// The editor is opaque with the window background while the surrounding panel stays
		// transparent.
		editor2.setOpaque(true);
		editor2.setBackground(MainFrame.getWindowConfig().getBackground());

		pnl.add(editor2);
		return pnl;
	}
}
