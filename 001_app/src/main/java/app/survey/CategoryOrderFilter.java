/*
 * Reorders or drops the items of a question block before it is rendered to PDF. If the block's
 * catalog is accepted by the renderer, the list is emptied. Otherwise, when the renderer's mapping
 * holds a permutation number for the catalog, the items are put into that permutation's order.
 * Each question's label is then written into the renderer's labels map. The inherited shuffle runs
 * afterwards.
 */
package app.survey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class CategoryOrderFilter extends PermissionFilter {

	private AbstractPdfQuestionRenderer controller;

	public CategoryOrderFilter(AbstractPdfQuestionRenderer controller) {
		super(true);
		this.controller = controller;
	}

	@Override
	public final void shuffleByType(StoredQuestionBlock questionBlock2, List list) {
		StoredQuestionBlock block = questionBlock2;
		QuestionCatalog catalog;
		SortableItem sortableItem;
		Question question;
		String externalId;
		if ((catalog = QuestionCatalog.findByTopBlock(block)) != null
				&& controller.acceptsItem(catalog)) {
			// An emptied list means the block renders nothing, and the inherited shuffle is
			// skipped.
			list.clear();
		} else {
			if (catalog != null && controller.mapping != null) {
				Integer permutationToUse = ((Integer) controller.mapping.get(catalog));
				if (permutationToUse != null) {
					// Frage-ID mappen
					final Map idToItem = new HashMap();
					Iterator iterator = list.iterator();
					while (iterator.hasNext()) {
						if ((question = (sortableItem = (SortableItem) iterator
								.next()).getQuestion()) != null
								&& (externalId = question.getExternalId()) != null) {
							idToItem.put(externalId, sortableItem);
						}
					}

					list.clear();

					final String[] permutationIds = catalog
							.getPermutationIds(permutationToUse.intValue());
					final String[] permutationIdsFor = catalog
							.getPermutationIdsFor(permutationToUse.intValue());
					String intExternalId;
					SortableItem byExternalId;
					Question question2;

					// The two arrays are read in parallel. For example, ids {"b","a"} with labels
					// {"1","2"} give the list [b, a], where b is labelled "1" and a is labelled
					// "2". Ids with no matching item are logged and skipped.
					for (int i = 0; i < permutationIds.length; i++) {
						externalId = permutationIds[i];
						intExternalId = permutationIdsFor[i];
						if ((byExternalId = (SortableItem) idToItem
								.get(externalId)) != null) {
							list.add(byExternalId);
							if ((question2 = byExternalId.getQuestion()) != null) {
								controller.labels.put(question2, intExternalId);
							}
						} else {
							AbstractPdfQuestionRenderer.LOG
									.error("unknown externalid " + externalId + " in cat " + catalog.getId());
						}
					}
				}
			}
			super.shuffleByType(block, list);
		}
	}

	@Override
	public final ArrayList toList(QuestionCatalog question) {
		throw new UnsupportedOperationException("not supported any more, use reoderBlock with a QuestionnaireModel");
	}
}
