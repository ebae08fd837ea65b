package app.survey;

/**
 * Implemented by wrappers that hand their underlying object to generic code.
 */
public interface ItemHolder {
    /**
     * Liefert das enthaltene Objekt selbst.
     */
    Object getItem();
}
