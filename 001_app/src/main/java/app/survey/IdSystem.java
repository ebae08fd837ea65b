/*
 * Identifier systems, each holding the lowercase label given with its constant.
 */
package app.survey;

public enum IdSystem {
    STUDIP_ID("studip_id"), LSF_ID("lsf_id");

    private String label;

    IdSystem(String name) {
        this.label = name;
    }

    public final String getLabel() {
        return this.label;
    }
}
