package app.survey;

import java.io.Serializable;

/**
 * Key Class for Question Catalog
 */
public class CatalogKey implements Serializable {

    /**
     * database key
     */
    public Integer key;

    /**
     * display name of the catalog
     */
    String name;

    /**
     * type of evaluation family
     */
    Evaluation2 type;

    CatalogKey() {
    }

    /**
     * creates a new key for given name and type
     *
     * @param name the display name
     * @param type the evaluation family type
     */
    public CatalogKey(String name, Evaluation2 type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // Only the database key counts; name and type are ignored.
        if (!(o instanceof CatalogKey)) {
            return false;
        }

        // A key without a database key equals only itself, through the identity check above.
        // hashCode gives 0 for it, which stays consistent.
        if (this.key == null) {
            return false;
        }

        CatalogKey that = (CatalogKey) o;
        if (!this.key.equals(that.key)) {
            return false;
        }

        return true;
    }

    @Override public int hashCode() {
        return this.key != null ? this.key.hashCode() : 0;
    }
}
