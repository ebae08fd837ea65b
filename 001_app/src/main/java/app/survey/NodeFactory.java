package app.survey;

/**
 * Builds the {@link StoredDocument} for a {@link CacheKey}; its data is read from the database on
 * first access.
 */
final class NodeFactory implements ItemResolver {

    @Override
    public final StepListener lookup(Object key) {
        StoredDocument document = new StoredDocument();
        document.key = (CacheKey) key;
        document.dirty = true;
        return document;
    }

    /**
     * Documents need nothing from the cache that holds them.
     */
    @Override
    public final void attach(ValueSource cache) {
    }
}
