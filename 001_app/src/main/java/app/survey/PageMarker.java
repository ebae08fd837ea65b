/*
 * Serializable label-and-position pair; neither constructor sets id, and the no-argument one
 * leaves every field null.
 */
package app.survey;

import java.io.Serializable;

public final class PageMarker implements Serializable {
    Integer id;
    String label;
    Integer position;
    
    PageMarker() {
    }
    
    public PageMarker(String name, Integer position) {
        this.label = name;
        this.position = position;
    }
}
