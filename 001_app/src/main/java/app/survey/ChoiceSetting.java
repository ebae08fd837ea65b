package app.survey;

import java.util.Arrays;
import java.util.List;

/**
 * A property of a Fach whose value is one of a fixed set. Values are stored, labels are shown;
 * labels[i] belongs to values[i].
 */
public final class ChoiceSetting {
    static final String[] BOOLEAN_CHOICES = { "true", "false" };
    static final String[] YES_NO_CHOICES = { "ja", "nein" };
    static final String[] SORT_ORDERS = { "Name", "Datum" };

    private String key;
    private String label;
    private Subject fach;
    private String[] values;
    private String[] labels;

    public ChoiceSetting(String key, String label, Subject fach, String[] values, String[] labels) {
        this.key = key;
        this.label = label;
        this.fach = fach;
        this.values = values;
        this.labels = labels;
    }

    public final String getLabel() {
        return label;
    }

    public final List getChoices() {
        return Arrays.asList(labels);
    }

    /**
     * The label of the stored value, or the stored value itself when it is none of the values.
     */
    public final String getValue() {
        String value = getProperty().getValue();
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return labels[i];
            }
        }
        return value;
    }

    /**
     * Stores the value belonging to the chosen label when it differs from the stored one.
     */
    public final void setValue(String chosenLabel, boolean closingApp) {
        int index = Arrays.asList(labels).indexOf(chosenLabel);
        if (index < 0) {
            return;
        }
        DefaultProperty property = getProperty();
        if (!values[index].equals(property.getValue())) {
            property.setValue(values[index]);
            property.finish();
        }
    }

    public final void refresh() {
        getProperty().begin();
    }

    private DefaultProperty getProperty() {
        return DefaultProperty.getProperty(key, fach);
    }
}
