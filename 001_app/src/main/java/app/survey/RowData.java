/*
 * Holds four package-visible values, token, count, label and value, which the constructor sets
 * once.
 */
package app.survey;

public final class RowData {
    String token;
    int count;
    String label;
    String value;

    public RowData(String token, int part, String string, String name) {
        this.token = token;
        this.count = part;
        this.label = string;
        this.value = name;
    }
}
