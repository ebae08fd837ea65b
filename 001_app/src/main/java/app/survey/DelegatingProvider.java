/*
 * Value source that passes each lookup on to the given ItemResolver. clear does nothing because
 * this class holds no state of its own.
 */
package app.survey;

public final class DelegatingProvider implements ValueSource {
    private ItemResolver resolver;

    public DelegatingProvider(ItemResolver resolver2) {
        this.resolver = resolver2;
    }

    @Override
    public final StepListener lookup(Object key) {
        return this.resolver.lookup(key);
    }

    @Override
    public final void clear() {
    }
}
