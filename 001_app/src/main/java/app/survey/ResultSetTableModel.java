/*
 * Swing table model that reads a JDBC result set in place, moving its shared cursor for every row
 * count and cell read. The result set must be scrollable for last, beforeFirst and absolute to
 * work. SQL errors are logged and replaced by 0, "<error>" or an empty string.
 */
package app.survey;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class ResultSetTableModel extends AbstractTableModel
{
	private static Logger log = Logger.getLogger(ResultSetTableModel.class);
	private ResultSet	  resultSet;
	private ResultSetMetaData metaData;

	public ResultSetTableModel(ResultSet resultSet) throws SQLException
	{
		this.resultSet = resultSet;
		this.metaData = resultSet.getMetaData();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount()
	{
		try
		{
			return metaData.getColumnCount();
		} catch (SQLException e)
		{
			log.error(e.getMessage(), e);
			return 0;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int column)
	{
		try
		{
			// Swing columns and rows count from 0 and JDBC from 1, hence the +1 here and in
			// getValueAt.
			return metaData.getColumnName(column + 1);
		} catch (SQLException e)
		{
			log.error(e.getMessage(), e);
			return "<error>";
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount()
	{
		try
		{
			// Jumps to the last row to read its number, then rewinds; an empty set yields 0.
			resultSet.last();
			int rowCount = resultSet.getRow();
			resultSet.beforeFirst();
			return rowCount;
		} catch (SQLException e)
		{
			log.error("getRowCount", e);
		}
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		try
		{
			resultSet.absolute(rowIndex + 1);
			return resultSet.getObject(columnIndex + 1);
		} catch (SQLException e)
		{
			log.error("getValueAt", e);
			return "";
		}
	}
}
