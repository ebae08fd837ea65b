/*
 * First page of the CSV import wizard: a file chooser, column and text delimiter fields preset to
 * ';' and '"', and an encoding box. getKey checks the inputs and returns an error message, or null
 * once they are usable. select gets an importer from parent.createHeader and configures it from
 * the inputs. It runs the importer in validate-only mode and copies its parsed rows, error rows,
 * error count and warnings into the parent wizard's fields.
 */
package app.survey;

import java.awt.FlowLayout;
import java.io.File;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

final class ImportFilePanel
	extends AbstractNotifier
{
	private ImportFileWizard parent;
	private FileSelector fileChooser;
	private JTextField columnDelimiterField;
	private JTextField textDelimiterField;
	private CategoryComboBox encodingBox;
	
	private JPanel panel;
	

	public ImportFilePanel(ImportFileWizard parent)
	{
		super();
		this.parent = parent;			
		fileChooser = new FileSelector(FileDialogMode.OPEN_FILE, "csv", parent.showCurrentPage());
		columnDelimiterField = UiFactory.createEmptyTextField(5);
		// These presets match CsvImporter's default delimiters.
		columnDelimiterField.setText(String.valueOf(';'));
		textDelimiterField = UiFactory.createEmptyTextField(5);
		textDelimiterField.setText(String.valueOf('"'));
		JButton show = UiFactory.createButton(Messages.getMessage("importfile.he.title"), parent.getCurrentPage());			
		encodingBox = new CategoryComboBox();
		
		Box column = SwingUtil.createPaddedColumn();
		
		column.add(UiFactory.createLeftAlignedRow(show));
		column.add(UiFactory.createColumn(
			UiFactory.createLabel(Messages.getMessage("importfile.source.file"))));
		column.add(Box.createVerticalStrut(5));
		column.add(UiFactory.createColumn(fileChooser.getLabel()));
		column.add(Box.createVerticalStrut(5));
		column.add(UiFactory.createColumn(fileChooser.getButton()));
		column.add(Box.createVerticalStrut(5));
		column.add(UiFactory.createColumn(
			UiFactory.createLabel(Messages.getMessage("importfile.column.delimiter")), columnDelimiterField));
		column.add(Box.createVerticalStrut(5));
		column.add(UiFactory.createColumn(
			UiFactory.createLabel(Messages.getMessage("importfile.text.delimiter")), textDelimiterField));
		column.add(Box.createVerticalStrut(5));
		column.add(UiFactory.createColumn(
			UiFactory.createLabel(Messages.getMessage("importfile.text.encoding")), encodingBox));
		column.add(Box.createVerticalGlue());
		
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(column);
	}

	
	@Override
	public JComponent getComponent()
	{		
		return fileChooser == null ? null : fileChooser.getButton();
	}


	@Override
	public void refresh()
	{
		// -
	}			
	
	
	@Override
	public void select(int index)
	{
		// A new importer is made on every select, so each validation starts from empty results.
		CsvImporter header = parent.createHeader();
		
		// File and delimiters are read through parent.filePanel, while the encoding comes from
		// this instance's box.
		header.setFile(new File(parent.filePanel.fileChooser.getPath()));
		// The column delimiter is trimmed first, so " , " gives ','. The text delimiter is not
		// trimmed, so a leading space becomes the delimiter. Both need non-empty text, which
		// getKey checks; otherwise charAt(0) throws StringIndexOutOfBoundsException.
		header.setColumnDelimiter(parent.filePanel.columnDelimiterField.getText().trim().charAt(0));
		header.setTextDelimiter(parent.filePanel.textDelimiterField.getText().charAt(0));
		
		// The box must hold CharsetOption items, or the cast fails.
		header.setEncoding((CharsetOption) encodingBox.getSelectedItem());
		// Validate-only mode parses the file but imports nothing and skips the refresh task.
		header.setValidateOnly(true);

		try
		{	
			header.execute();
		}
		catch (ControlledFailureException e)
		{
			ImportFileWizard.log.error("Fehler beim Import", e); //$NON-NLS-1$
			UiFactory.showErrorMessage(Messages.getMessage("importfile.err.import.failed") + e.getMessage()); //$NON-NLS-1$
		}
		
		parent.files = header.getRows();
		parent.entries= header.getErrorRows();			
		// currentIndex receives the number of lines that could not be parsed.
		parent.currentIndex = header.getErrorCount();		
		parent.errors = header.getWarnings();		

	}


	@Override
	public JComponent getPanel()
	{		
		return panel;
	}


	@Override
	public String getTitle()
	{
		return Messages.getMessage("importfile.ti.choose.file"); //$NON-NLS-1$
	}


	@Override
	public String getKey()
	{
		// Returns a message while input is incomplete. Returns null once a file is chosen, the
		// trimmed column delimiter is exactly one character, so ";;" is rejected, and the text
		// delimiter is not empty.
		if (fileChooser.getPath() == null)
			return Messages.getMessage("generic.er.choose.valid.file"); //$NON-NLS-1$
	
		String delimiter = columnDelimiterField.getText();

		if (delimiter == null || delimiter.trim().length() != 1)
			return Messages.getMessage("importfile.er.specify.valid.delimiter"); //$NON-NLS-1$

		if (textDelimiterField.getText().isEmpty())
			return Messages.getMessage("importfile.er.specify.valid.delimiter"); //$NON-NLS-1$

		return null;
	}
	
	
	@Override
	public boolean isValid()
	{
		return false;
	}
	
}
