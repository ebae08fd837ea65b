/*
 * Three distinct markers, compared by identity, that no other class can create.
 */
package app.survey;

public final class Marker {
    public static final Marker FIRST = new Marker();
    public static final Marker SECOND = new Marker();
    public static final Marker THIRD = new Marker();
    private Marker() {}
}
