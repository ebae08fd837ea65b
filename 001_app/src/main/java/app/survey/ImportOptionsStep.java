/*
 * A wizard step that lets the user pick a source evaluation from the open faculty and tick which
 * kinds of data to take over from it. refresh fills the combo box, getPanel builds the form once,
 * and getKey reports a message while no source is chosen. When select is called with 1, the
 * current ticks are read and the matching data of the source evaluation is written into the shared
 * EvaluationImportStep. Each collection is cleared before it is filled, so calling select again
 * replaces the earlier results rather than adding to them.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Hier wird ausgewählt, was importiert werden soll.
 */
final class ImportOptionsStep extends AbstractNotifier
{
    private JComboBox sourceBox = new JComboBox();
    private JCheckBox includeCourses = UiFactory.createListenerCheckBox();
    private JCheckBox includeCourseTypes = UiFactory.createListenerCheckBox();
    private JCheckBox includeCategories = UiFactory.createListenerCheckBox();
    /**
     * These two boxes are package-visible, unlike the others, so other classes in the package can
     * read their state.
     */
    JCheckBox includeQuestionnaires = UiFactory.createListenerCheckBox();
    JCheckBox linkQuestionnaires = UiFactory.createListenerCheckBox();
    private JCheckBox includeEvaluationSettings = UiFactory.createListenerCheckBox();
    private JCheckBox includeInfoBoxes = UiFactory.createListenerCheckBox();
    private JCheckBox includePdfTexts = UiFactory.createListenerCheckBox();
    /**
     * Created on the first getPanel call and returned unchanged afterwards.
     */
    private GridFormPanel panel;
    /**
     * Shared result object; select stores the chosen source and every gathered list, map and flag
     * here.
     */
    private EvaluationImportStep wizardData;

    @Override
    public JComponent getComponent()
    {
        return sourceBox;
    }

    /**
     * Alle Evaluationen im aktuellen Fach laden und in {@link #sourceBox} einfügen
     */
    @Override
    public void refresh()
    {
        // Cleared first so that repeated refreshes do not list an evaluation twice.
        sourceBox.removeAllItems();

        // Vector.remove(Object) removes the open evaluation by equals; if it is not in the list,
        // nothing is removed.
        Vector e = Evaluation2.findByFaculty(MainFrame.requireOpenFach());
        e.remove(MainFrame.requireOpenEvaluation()); //die Basis-Eval soll hier nicht erscheinen
        for (int i = 0; i < e.size(); i++)
        {
            Evaluation2 ev = (Evaluation2) e.elementAt(i);
            sourceBox.addItem(ev);
        }
    }

    @Override
    public void select(int c)
    {
        // Only argument 1 gathers data; any other value leaves wizardData untouched.
        if (c == 1)
        {
            wizardData.source = (Evaluation2) sourceBox.getSelectedItem();
            wizardData.importedItems.clear();
            Evaluation x;
            if (includeCourses.isSelected())
            {
                // With courses unticked importedItems stays empty, so the two fallback loops below
                // then add nothing.
                wizardData.importedItems = Evaluation.findIdsByEvaluation(wizardData.source);
            }
            wizardData.pendingValues.clear();
            if (includeCourseTypes.isSelected())
            {
                wizardData.pendingValues = EvalType.listFor(wizardData.source);
            }
            else
            {
                // Without the course-type option, types are taken from the imported courses
                // instead: each distinct type except EvalType.NONE, in first-seen order. For
                // example, three courses of types A, A and NONE yield just [A].
                for (Iterator it = wizardData.importedItems.iterator(); it.hasNext();)
                {
                    x = (Evaluation) it.next();
                    EvalType lt = x.getType();

                    if (lt != EvalType.NONE)
                    {
                        if (!wizardData.pendingValues.contains(lt))
                        {
                            wizardData.pendingValues.add(lt);
                        }
                    }
                }
            }
            wizardData.pendingRows.clear();
            if (includeCategories.isSelected())
            {
                wizardData.pendingRows = Category.findIdsByEvaluation(wizardData.source);
            }
            else
            {
                // Same fallback for categories, but no category value is skipped; each distinct
                // category of the imported courses is added once.
                for (Iterator it = wizardData.importedItems.iterator(); it.hasNext();)
                {
                    x = (Evaluation) it.next();

                    Category c2 = x.getCategory();

                    if (!wizardData.pendingRows.contains(c2))
                    {
                        wizardData.pendingRows.add(c2);
                    }
                }
            }
            wizardData.pendingList.clear();
            wizardData.history.clear();
            if (includeQuestionnaires.isSelected())
            {
                //Fragenkataloge sollen importiert werden
                wizardData.imported = true;
                // new ArrayList makes shallow copies, so the wizard lists are separate from the
                // collections the source returns.
                wizardData.pendingList = new ArrayList(wizardData.source.getCatalogs());
                wizardData.history = new ArrayList(wizardData.source.getCatalogItems());
            }
            // The link flag is read even when questionnaires are not imported. Outside isUnizensus
            // the box is never added to the form and stays unselected, so valid is then false.
            wizardData.valid = linkQuestionnaires.isSelected();

            // sectionsA and sectionsC grow in parallel: entry i of sectionsC is the section type
            // of the key at entry i of sectionsA.
            wizardData.sectionsA.clear();
            wizardData.sectionsC.clear();
            if (includeEvaluationSettings.isSelected())
            {
                // Sections are visited in this order: first group, second group, the general
                // settings singleton, third group. Each element is cast to MessageBundle in the
                // loop.
                Vector v = new Vector();
                v.addAll(MessageBundle.getFirstGroup());
                v.addAll(MessageBundle.getSecondGroup());
                v.add(GeneralEvalSettings.getInstance());
                v.addAll(MessageBundle.getThirdGroup());

                for (int i = 0; i < v.size(); i++)
                {
                    MessageBundle section = (MessageBundle) v.elementAt(i);
                    for (String key : section.getKeys())
                    {
                        ResultParam rp = ResultParam.of(key, wizardData.source, section.getType());
                        ResultParam hs = ResultParam.of(key, MainFrame.requireOpenEvaluation(), section.getType());
                        // Only enabled keys whose value in the source differs from the value in
                        // the open evaluation are recorded. A key that has the same value in both
                        // is skipped.
                        if (section.isEnabled(key))
                        {
                            if (!rp.getValue().equals(hs.getValue()))
                            {
                                wizardData.sectionsA.add(key);
                                wizardData.sectionsC.add(section.getType());
                            }
                        }
                    }
                }
            }
            wizardData.sectionsB.clear();
            if (includeInfoBoxes.isSelected())
            {
                wizardData.sectionsB = WebBox.listByEval(wizardData.source);
            }

            wizardData.lookup.clear();
            if (includePdfTexts.isSelected())
            {
                // Seven fixed PDF text keys are used, plus the title, subtitle and footer key of
                // each PaperTokenType.
                LinkedList keys = new LinkedList();
                keys.add("fillout.instruction");
                keys.add("cpq.filename.pattern");
                keys.add("cpq.kopfzeile.generic");
                keys.add("cpq.return.sheet");
                keys.add("cpq.head.generic");
                keys.add("cpq.kopfzeile.indiv");
                keys.add("cpq.head.indiv");
                for (PaperTokenType pt : PaperTokenType.values())
                {
                    keys.add(pt.getTitleKey());
                    keys.add(pt.getSubtitleKey());
                    keys.add(pt.getFooterKey());
                }

                for (Iterator it = keys.iterator(); it.hasNext();)
                {
                    String key = (String) it.next();
                    String value = EvalProperty.get(key, wizardData.source).getValue();
                    String defaultValue = EvalProperty.get(key, MainFrame.requireOpenEvaluation()).getValue();

                    // Only differing texts go into lookup, keyed by property name. For example, a
                    // custom cpq.head.generic in the source, against the default in the open
                    // evaluation, is stored with the source's text.
                    if (!value.equals(defaultValue))
                    {
                        wizardData.lookup.put(key, value);
                    }
                }
            }
            else
            {
                wizardData.lookup.clear();
            }
        }
    }

    @Override
    public JComponent getPanel()
    {
        if (panel == null)
        {
            panel = new GridFormPanel(1, 5);

            panel.add(UiFactory.createLabel("<html>Dieser Assistent übernimmt Daten aus<br>einer vorherigen Evaluation.<br>Bitte wählen Sie, was kopiert werden soll:</html>"));
            panel.addLabel();
            panel.add(sourceBox);
            panel.add(UiFactory.createLabel("Quell-Evaluation"));
            panel.add(Box.createVerticalStrut(10));
            panel.add(Box.createVerticalStrut(10));
            panel.add(includeCourses);
            panel.add(UiFactory.createLabel("Veranstaltungen"));
            panel.add(includeCourseTypes);
            panel.add(UiFactory.createLabel("Veranstaltungstypen"));
            panel.add(includeCategories);
            panel.add(UiFactory.createLabel("Veranstaltungskategorien"));
            panel.add(includeQuestionnaires);
            panel.add(UiFactory.createLabel("Fragenkataloge"));

            // Reset before the isUnizensus check, so the box is off unless that branch selects it.
            linkQuestionnaires.setSelected(false);
            if (Initializer.isUnizensus())
            {
                panel.add(linkQuestionnaires);

                linkQuestionnaires.setSelected(true);

                JButton btnHowto = UiFactory.createButton("Fragenkataloge verknüpfen", "<html>Bei der Übernahme von Fragenkatalogen aus einer vorherigen Evaluation haben Sie zwei Möglichkeiten:<br><ul><li><i>Verknüpfen:</i> Der Katalog wird veröffentlicht, zurückgezogen und in die neue Evaluation verknüpft. Dadurch bleiben die Ergebnisse vergleichbar, der Katalog ist allerdings nicht änderbar.</li><li><i>Kopieren:</i> Wenn Sie das Markierungsfeld nicht aktivieren, werden die Fragenkatalog dupliziert und die Duplikate in die neue Evaluation verschoben. Dadurch sind die Ergebnisse nicht mehr vergleichbar, der neue Katalog kann aber im Designer geändert werden.<li></ul></html>");
                includeQuestionnaires.addActionListener(new ButtonSyncListener(this, btnHowto));

                // The link box and the help button start disabled even though linking is
                // preselected. The listener registered on the questionnaire box is given this step
                // and the button.
                linkQuestionnaires.setEnabled(false);
                btnHowto.setEnabled(false);

                JLabel lbl2 = UiFactory.createLabel("    Fragenkataloge verknüpfen");
                panel.add(UiFactory.createColumn(lbl2, btnHowto));
            }

            panel.add(includePdfTexts);
            panel.add(UiFactory.createLabel("Texte auf den PDF-Fragebögen und -Tokencoupons"));

            panel.add(includeEvaluationSettings);
            panel.add(UiFactory.createLabel("Auswertungseinstellungen"));
            panel.add(includeInfoBoxes);
            panel.add(UiFactory.createLabel("Info-Boxen zum Portal"));
        }
        return panel;
    }

    @Override
    public String getTitle()
    {
        return "Was soll importiert werden?";
    }

    @Override
    public String getKey()
    {
        if (sourceBox.getSelectedItem() == null)
        {
            return "Keine Evaluation ausgewählt";
        }
        return null;
    }

    @Override
    public boolean isValid()
    {
        return true;
    }

    ImportOptionsStep(EvaluationImportStep data)
    {
        // select writes into this object without a null check, so a non-null instance is required.
        this.wizardData = data;
    }
}
