/*
 * Export column for a person id in plain text syntax: begin() declares the variable with format
 * f8.0, write() adds its label, format and one value label per person in the collection, and
 * render() writes each row's lecturer id.
 */
package app.survey;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

final class PersonIdExporter extends AbstractExportColumn {
	private Collection persons;

	PersonIdExporter(PlainTextExtractor plainTextExporter, final Collection persons) {
		super(plainTextExporter, "");
		this.persons = persons;
	}

	@Override
	protected final void begin(final TextWrapper buffer) {
		buffer.append("personid f8.0 ");
	}

	@Override
	protected final void write(final TextWrapper buffer, final List linesList) {
		buffer.newline();
		buffer.append("var lab personid 'Person' .");
		buffer.newline();
		buffer.append("format personid(f8) .");
		buffer.newline();
		buffer.append("val lab personid ");
		for (Iterator iterator = persons.iterator(); iterator.hasNext();) {
			Person person = (Person) iterator.next();
			// Each person adds its id, the quoted display name and a space; the period appended
			// after the loop closes the list.
			buffer.append(person.getId() + " "	+ quoteValue(person.getDisplayName()) + " ");
		}
		buffer.append(".");
		buffer.newline();
	}

	@Override
	protected final String getHeader() {		return "personid";	}

	@Override
	protected final String getFooter() {		return "personid";	}

	@Override
	final String getName() {
		return null;
	}

	@Override
	protected final String render(final ResultSelector selector) {		return selector.getLecturer().getId() + ""; 	}
}
