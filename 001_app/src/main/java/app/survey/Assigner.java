package app.survey;

/**
 * Listener of a question catalog, told when elements are moved, added or changed. The code says
 * what happened, the params give the indexes involved.
 */
public interface Assigner {

	void assign(AbstractQuestionBlock source, AbstractQuestionBlock target, CatalogItem item, Integer code, Integer... params);

	void assign(AbstractQuestionBlock block, CatalogItem item, Integer code, Integer... params);

	void assign(AbstractQuestionBlock source, AbstractQuestionBlock target, Integer code, Integer... params);
}
