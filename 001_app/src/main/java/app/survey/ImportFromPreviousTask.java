/*
 * Copies data from a previous evaluation, held in an EvaluationImportStep, into the currently open
 * evaluation and reports progress at fixed percentages. Catalogs are handled first because
 * localCatalogs maps each source catalog to its counterpart in the target, and later steps use
 * that map to remap the catalogs of types and events. Categories and types are recreated in source
 * order into vectors that run parallel to pendingRows and pendingValues. Each event then finds its
 * new category and type by the index of its old one. Result parameters, web boxes and instruction
 * texts are copied last.
 */
package app.survey;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * <p>
 * Importieren aller Zusatzdaten aus einer vorherigen Evaluation
 * </p>
 */
final class ImportFromPreviousTask extends ProgressTask {
    /**
     * Supplies every list, map and flag this import reads, including the source evaluation in
     * source.source.
     */
    private EvaluationImportStep source;

    ImportFromPreviousTask(EvaluationImportStep source) {
        this.source = source;
    }

    /**
     * Importiert Kataloge, Kategorien, Typen, Veranstaltungen, Auswertungsparameter
     * und Anleitungstexte in die geöffnete Evaluation.
     */
    public final void execute() {
        Evaluation2 tgt = MainFrame.requireOpenEvaluation();
        // Progress heading for all steps, built from the target's label.
        String kvv = "Importiere aus " + tgt.getLabel();
        HashMap localCatalogs = new HashMap();
        setProgressPercent(10, kvv, "Fragenkataloge");
        // With the valid flag set, catalogs are linked and shared by both evaluations; otherwise
        // each one is replaced by a copy moved into the target.
        if (source.valid) importSpecificCatalogs(kvv, tgt, localCatalogs); else importCatalogs(
                tgt, localCatalogs);
        // Runs in both branches, so catalogs from history are always linked after the pending
        // ones.
        importLinkedCatalogs(kvv, tgt, localCatalogs);
        setProgressPercent(25, kvv, "Veranstaltungskategorien");
        Vector categories = new Vector();

        // Index i of categories matches index i of pendingRows, which the event loop depends on.
        for (int i = 0; i < source.pendingRows.size(); i++) {
            Category original = (Category) source.pendingRows.elementAt(i);
            Category newCat = Category.fromRecord(new ReportKey(original.getName(), tgt,
                    original.getOrder()));
            categories.add(newCat);
            ContactType[] all = ContactType.all();
            for (int j = 0; j < all.length; j++) {
                ContactType catId = all[j];
                String value = original.getAttribute(catId);
                // Only contact types that have a value on the old category are copied.
                if (value != null) {
                    newCat.setAttribute(catId, value);
                    newCat.finish();
                }
            }
        }
        setProgressPercent(40, kvv, "Veranstaltungstypen");
        Vector types = new Vector();
        for (int i = 0; i < source.pendingValues.size(); i++) {
            EvalType original = (EvalType) source.pendingValues.elementAt(i);
            // Like categories, types keeps the same index as pendingValues.
            EvalType newType = EvalType.byKey(new CatalogKey(original.getName(),
                    tgt));
            types.add(newType);
            // Default catalogs are remapped only when the imported flag is set, and catalogs with
            // no entry in localCatalogs are dropped.
            if (source.imported) newType.setCatalogs(mapToCopies(original.getDefaultCatalogs(),
                    localCatalogs));

            newType.finish();
        }
        setProgressPercent(55, kvv, "Veranstaltungen");
        Iterator ev = source.importedItems.iterator();
        while (ev.hasNext()) {
            Evaluation old = (Evaluation) ev.next();
            // Every imported event's category must be in pendingRows, and its type must be NONE
            // or in pendingValues. Otherwise indexOf gives -1 and get throws.
            Category newCat = (Category) categories.get(source.pendingRows.indexOf(old
                    .getCategory()));
            // NONE is carried over as is and is never looked up in pendingValues.
            EvalType newType = old.getType() == EvalType.NONE ? EvalType.NONE
                    : (EvalType) types.get(source.pendingValues.indexOf(old.getType()));
            // The web box is rebuilt from its title and content, and a missing box stays null.
            WebBox newBox = old.getWebBox() == null ? null : WebBox.fromData(new ValueEntry(
                    old.getWebBox().getTitle(), old.getWebBox().getContent()));
            Evaluation newEvent = Evaluation.createAndSave(new ExamData(tgt, old
                    .getKvvId(), old.getName2(), old.getLecturer(), newCat, newType,
                    null, old.getParticipants(), old.getPrivate(), newBox, old
                            .getFreeField(1), old.getFreeField(2), old.getFreeField(3)));
            newEvent.setAdditionalLecturers(old.getAdditionalLecturers());
            newEvent.addTutors(old.getTutorVector());
            // Assigned catalogs are remapped the same way as the types' default catalogs.
            if (source.imported) newEvent.replaceAssignedCatalogs(mapToCopies(old.getAssignedCatalogs(),
                    localCatalogs));
            // Only displayed attributes that have a non-null value on the old event are copied.
            EventAttribute[] attributes = EventAttribute.getDisplayedAttributes();
            for (int j = 0; j < attributes.length; j++) {
                EventAttribute type = attributes[j];
                String value = old.getProperty(type);
                if (value != null) newEvent.setProperty(type, value);
            }
            newEvent.finish();
        }
        setProgressPercent(75, kvv, "Auswertungsparameter");
        // sectionsA and sectionsC are parallel, giving the parameter name and its EvaluationType
        // at the same index, so sectionsC must be at least as long as sectionsA. Each value is
        // read from the source evaluation and written under the same name and type in the target.
        for (int i = 0; i < source.sectionsA.size(); i++) {
            String next = (String) source.sectionsA.elementAt(i);
            EvaluationType type = (EvaluationType) source.sectionsC.elementAt(i);
            ResultParam oldParam = ResultParam.of(next, source.source, type);
            ResultParam newParam = ResultParam.of(next, tgt, type);
            newParam.setValue(oldParam.getValue());
            newParam.finish();
        }
        for (int i = 0; i < source.sectionsB.size(); i++) {
            WebBox abox = (WebBox) source.sectionsB.elementAt(i);
            // The open evaluation is fetched again here instead of reusing tgt.
            abox.saveForEval(MainFrame.requireOpenEvaluation());
        }
        // The 85 percent step is reported only when there are instruction texts to copy.
        if (!source.lookup.isEmpty()) {
            setProgressPercent(85, kvv, "Anleitungstexte");
            for (Iterator i = source.lookup.keySet().iterator(); i.hasNext();) {
                String key = (String) i.next();
                EvalProperty.set(key, tgt, (String) source.lookup.get(key));
            }
        }
        setProgressPercent(90, kvv, "Evaluationseinstellungen");
    }

    /**
     * Catalogs from history are linked, not copied, and map to themselves, so mapToCopies keeps
     * them unchanged.
     */
    private void importLinkedCatalogs(String kvv, Evaluation2 tgt,
            HashMap localCatalogs) {
        setProgressPercent(20, kvv, "Verknüpfte Kataloge");
        Iterator all = source.history.iterator();
        while (all.hasNext()) {
            QuestionCatalog q = (QuestionCatalog) all.next();
            tgt.linkCatalog(q);
            localCatalogs.put(q, q);
        }
    }

    /**
     * Any pending catalog not belonging to the source evaluation throws IllegalStateException.
     * This stops the whole import, but catalogs already copied stay in the target.
     */
    private void importCatalogs(Evaluation2 tgt, HashMap localCatalogs) {
        Iterator toImport = source.pendingList.iterator();
        while (toImport.hasNext()) {
            QuestionCatalog q = (QuestionCatalog) toImport.next();
            if (!q.getEvalType().equals(source.source))
                throw new IllegalStateException("Catalog " + q.getId()
                        + " should be in Eval " + source.source.getId()
                        + " but is in " + q.getEvalType().getId());

            // Obtains a catalog from q, treated as its copy, reassigns it to the target, and
            // records it under the original as key.
            QuestionCatalog copy = q.getValue("{0}");
            copy.setEvalType(tgt);
            localCatalogs.put(q, copy);
        }
    }

    /**
     * Runs the same ownership check as importCatalogs, but shares each catalog instead of copying
     * it. It applies the alternate layout, links the catalog to both evaluations and maps it to
     * itself.
     */
    private void importSpecificCatalogs(String kvv, Evaluation2 tgt,
            HashMap localCatalogs) {
        setProgressPercent(15, kvv, "Spezifische Kataloge");

        Iterator toImport = source.pendingList.iterator();
        while (toImport.hasNext()) {
            QuestionCatalog q = (QuestionCatalog) toImport.next();
            if (!q.getEvalType().equals(source.source))
                throw new IllegalStateException("Catalog " + q.getId()
                        + " should be in Eval " + source.source.getId()
                        + " but is in " + q.getEvalType().getId());

            q.applyAltLayout();
            source.source.linkCatalog(q);
            tgt.linkCatalog(q);
            localCatalogs.put(q, q);
        }
    }

    /**
     * Translates source catalogs to their target counterparts, keeping order and skipping catalogs
     * with no entry. Example: c = [A, B] with map {A→A2} yields [A2].
     */
    private static Vector mapToCopies(Collection c, HashMap localCatalogs) {
        Vector result = new Vector(c.size());
        Iterator i = c.iterator();
        while (i.hasNext()) {
            QuestionCatalog catalog = (QuestionCatalog) i.next();
            QuestionCatalog copy = (QuestionCatalog) localCatalogs.get(catalog);
            if (copy != null) result.add(copy);
        }
        return result;
    }

    public final String getActionName() {
        return "Importiere aus vorheriger Evaluation";
    }

    public final int getPriority() {
        return 1;
    }

}
