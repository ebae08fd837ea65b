package app.survey;

import de.talvano.common.Stuff;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Basisklasse für die Bearbeitung einzelner Kataloge.
 */
public abstract class AbstractCatalogPanel extends AbstractPerspective
{
	/** Logger. */
	private static final Logger logger;

	static
	{
		logger = Logger.getLogger (AbstractCatalogPanel.class);
	}

	/**
	 * Konstruktor.
	 */
	protected AbstractCatalogPanel ()
	{
	}

	@Override
	protected final JComponent createContent ()
	{
		// UI bauen
		buildUi ();

		// Fertigen
		JPanel b = new JPanel (new GridBagLayout ());
		GridBagConstraints gc = new GridBagConstraints ();
		gc.gridx = 0;
		gc.gridy = 0;
		// Both cells get vertical weight. The tab panel does not stretch into that space because
		// its fill is NONE.
		gc.weighty = 1.0;
		// The tab panel is optional. With it, the tab panel takes column 0 at its natural width
		// and the content moves to column 1. Without it, the content takes column 0.
		if (tabPanel != null)
		{
			gc.fill = GridBagConstraints.NONE;
			gc.anchor = GridBagConstraints.LINE_START;
			gc.weightx = 0.0;

			b.add (tabPanel, gc);
			gc.gridx = 1;
		}

		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.CENTER;
		// Only the content has horizontal weight, so it takes all of the extra width.
		gc.weightx = 0.8;
		b.add (contentPanel, gc);

		return b;
	}

	/**
	 * Liefert den aktuell gewählten Katalog.
	 *
	 * @return Der aktuell gewählte Katalog.
	 */
	public static QuestionCatalog getActiveCatalog ()
	{
		// This is always catalog id 1, regardless of the catalogs list.
		return QuestionCatalog.forId (1);
	}

	/**
	 * Liefert alle Fragen des Katalogs in Katalogreihenfolge, ohne Überschriften, Erläuterungen und Bilder.
	 */
	public static Vector getQuestions ()
	{
		QuestionCatalog qc = QuestionCatalog.forId (1);
		Vector result = new Vector ();
		for (int i = 0; i < qc.countElements (); i++) if (ExamPerspective.isSelectableQuestion (qc.getElement (i))) result.add (qc.getElement (i));
		return result;
	}

	/**
	 * Ermittelt die Nummer der Frage unter allen Fragen des Katalogs, <code>0</code> wenn sie
	 * nicht darin steht.
	 */
	public static int getQuestionNumber (Question question)
	{
		return getQuestions ().indexOf (question) + 1;
	}

	/**
	 * Liefert die im Katalog als Filterfragen geeigneten Fragen.
	 *
	 * @return Die im Katalog als Filterfragen geeigneten Fragen.
	 */
	public static Vector getSelectableQuestions ()
	{
		// Katalog besorgen
		QuestionCatalog qc;
		qc = QuestionCatalog.forId (1);

		// Fragen besorgen
		Vector result;
		result = new Vector ();
		// Keeps catalog order and takes only FREETEXT, MCHOICE, NUMBER and SCALED questions.
		for (int i = 0; i < qc.countElements (); i++)
		{
			Question q;
			q = qc.getElement (i);

			if (isSelectableQuestion (q)) result.add (q);
		}

		// Fertig
		return result;
	}

	/**
	 * Prüft, ob eine Frage als Filterfrage geeignet ist.
	 *
	 * @param q
	 *            Die Frage.
	 */
	public static boolean isSelectableQuestion (Question q)
	{
		return q.getType () == QuestionType.FREETEXT ||
			q.getType () == QuestionType.MCHOICE ||
			q.getType () == QuestionType.NUMBER ||
			q.getType () == QuestionType.SCALED;
	}

	/**
	 * Ermittelt die Nummer der Frage innerhalb der als Filterfragen geeigneten
	 * Fragen.
	 *
	 * @param q
	 *            Die Frage.
	 * @return Die Nummer der Frage innerhalb der als Filterfragen geeigneten
	 *         Fragen oder <code>0</code>, wenn die Frage nicht als Filterfrage
	 *         infrage kommt.
	 */
	public static int getSelectableQuestionNumber (Question q)
	{
		// Katalog besorgen
		QuestionCatalog qc;
		qc = QuestionCatalog.forId (1);

		// Nummer bestimmen
		int n = 0;
		// Numbers are 1-based and count only selectable questions. For example, with selectable,
		// unselectable, selectable, the third element gets 2.
		for (int i = 0; i < qc.countElements (); i++)
		{
			Question q2;
			q2 = qc.getElement (i);

			if (isSelectableQuestion (q2))
			{
				// Nummer weiterzählen
				n++;

				// Ziel?
				if (q2.equals (q)) return n;
			}
		}

		// Nicht in Katalog oder nicht geeignet
		return 0;
	}

	/**
	 * Ermittelt die Nummer einer Frage innerhalb ihres Katalogs.
	 *
	 * @param question
	 *            Die Frage.
	 * @return Die Nummer der Frage innerhalb ihres Katalogs oder
	 *         <code>0</code>, falls die Frage nicht zu einem Katalog gehört.
	 */
	public static int getQuestionNumber (AbstractQuestion question)
	{
		// Katalog ermitteln
		QuestionCatalogModel qc;
		qc = question.getCatalog ();
		if (qc == null) return 0;

		// Position in Katalog ermitteln
		List l;
		l = qc.collectValues ();
		// indexOf returns -1 when the question is absent, so this also yields 0 for a question
		// missing from its catalog's list.
		return l.indexOf (question) + 1;
	}

	/**
	 * Dient der schnellen Erzeugung von Testdaten.
	 */
	public static void generateRandomAnswers ()
	{
		int n = RandomUtil.randomInt (5, 20);
		for (int j = 0; j < n; j++)
		{
			// Text erzeugen?
			boolean textMode;
			textMode = RandomUtil.chance (80);
			if (textMode)
			{
				// Maximum bestimmen
				Vector texts = new Vector ();
				int m = RandomUtil.randomInt (3, 6);
				for (int i = 0; i < m; i++)
				{
					String text;
					text = SurveyDataGenerator.randomAnswer ();
					// Duplicate texts are skipped, so a round can end with fewer than m texts.
					if (!texts.contains (text)) texts.add (text);
				}
			}
		}
	}

	@Override
	public final void setItems (List list)
	{
		// Exactly one catalog is accepted. Null or any other size is logged and rejected before
		// the field changes.
		if (list == null || list.size () != 1)
		{
			Stuff.logInvalidArgument (list, logger, "catalogs"); //$NON-NLS-1$
			throw new IllegalArgumentException ("Illegal catalogs argument"); //$NON-NLS-1$
		}

		// catalogs is static, so this also changes what getFirstCatalog returns for every
		// instance.
		catalogs = list;
		reloadCurrentView ();
	}

	@Override
	public final List getItems ()
	{
		return catalogs;
	}

	@Override
	protected final Collection getModelItems ()
	{
		return catalogs;
	}

	/**
	 * Liefert den ersten Katalog.
	 *
	 * @return Der erste Katalog oder <code>null</code>, wenn keine Daten
	 *         vorliegen.
	 */
	public static QuestionCatalogModel getFirstCatalog ()
	{
		if (catalogs == null || catalogs.isEmpty ()) return null;
		return (QuestionCatalogModel) catalogs.get (0);
	}

	private static List catalogs;
}
