package app.survey;

import de.talvano.zensus.Initializer;

import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Eingabeseite für Aktions-Assistenten */
public final class FillValuesPage
	extends ActionDialogBase
{
	private String label;
	
	/** 
	 * Art der zu füllenden Werte
	 */
	private int type;

	/**
	 * One task instance is reused. Each getAction call initializes it again with the current field
	 * text.
	 */
	private FillValuesTask values = new FillValuesTask();
	private JTextField valueField;

	/**
	 * @param type Art der zu füllenden Werte
	 */
	public FillValuesPage(int type)
	{
		super(Initializer.getPersonName(type) + " mit Werten füllen");
		this.type = type;
		label = Initializer.getPersonName(type);
		buildDialog();
	}


	@Override
	public String getLabel(Object value)
	{
		return null;
	}


	@Override
	public ProgressTask getAction()
	{
		// The value must be a List of persons. The typed text is passed unchanged as the new
		// value for all of them.
		List persons = (List) value;
		return values.initialize(persons, type, valueField.getText());
	}


	@Override
	public String getName()
	{
		return label + " füllen";
	}


	@Override
	protected void prepare()
	{
		// -
	}


	@Override
	protected String getCommand()
	{
		return null;
	}


	@Override
	public String getDescription()
	{
		return label + " mit Werten füllen";
	}


	@Override
	protected JComponent createMainPanel()
	{
        JPanel mainPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        valueField = new JTextField(20);
        mainPanel.add(new JLabel("Neuer Wert (bestehende Werte werden überschrieben):"));
        mainPanel.add(valueField);
        return mainPanel;
	}
}
