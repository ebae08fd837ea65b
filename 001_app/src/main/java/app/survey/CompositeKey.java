/*
 * Value key made of an evaluation, a type and a name, so these three can together key a hash map.
 * equals and hashCode both compare all three fields and treat null fields as equal to each other.
 */
package app.survey;

public final class CompositeKey
{
    Evaluation2 first;

    EvaluationType second;

    String name;

    /* package */ CompositeKey(Evaluation2 evaluation, String heading,
        EvaluationType type)
    {
        // The constructor takes the heading second but stores it in name, and the type goes into
        // second.
        this.first = evaluation;
        this.name = heading;
        this.second = type;
    }


    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof CompositeKey))
        {
            return false;
        }

        CompositeKey that = (CompositeKey) obj;

        // Each field check is null-safe: two nulls match, and a null never matches a non-null
        // value.
        if (this.first != null ? !this.first.equals(that.first) : that.first != null)
        {
            return false;
        }

        if (this.name != null ? !this.name.equals(that.name) : that.name != null)
        {
            return false;
        }

        if (this.second != null ? !this.second.equals(that.second) : that.second != null)
        {
            return false;
        }

        return true;
    }


    @Override
    public final int hashCode()
    {
        // Fields are combined in the order first, second, name with multiplier 29, and a null
        // field counts as 0. With field hashes 1, 2 and 3 this gives (1*29+2)*29+3 = 902. Overflow
        // wraps as normal int arithmetic. The fields are package-visible and not final, so
        // changing one after the key is stored in a hash map changes its bucket.
        int h = this.first != null ? this.first.hashCode() : 0;
        h *= 29;
        h +=
            (this.second != null ? this.second.hashCode() : 0);
        h *= 29;
        h += (this.name != null ? this.name.hashCode() : 0);

        return h;
    }
}
