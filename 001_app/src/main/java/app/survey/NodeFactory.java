package app.survey;

/**
 * Builds the {@link Document2} for a {@link CacheKey}; its data is read from the database on
 * first access.
 */
final class NodeFactory implements ItemResolver {

    @Override
    public final StepListener lookup(Object key) {
        Document2 document = new Document2();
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
