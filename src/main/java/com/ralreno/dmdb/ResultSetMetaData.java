/*
 * Answers JDBC column-metadata questions from an array of Field objects, one per result column,
 * which callers address 1-based. Type name and Java class name are both derived from each field's
 * sql_type: NUMERIC, TIMESTAMP and BLOB are recognised, and every other code is reported as
 * VARCHAR and String. A field's length serves as both display size and precision, and most other
 * properties are fixed answers that ignore the column.
 */
package com.ralreno.dmdb;

import java.sql.SQLException;
import java.sql.Types;

public class ResultSetMetaData implements java.sql.ResultSetMetaData {
	/**
	 * May be null, in which case getColumnCount reports 0; every other getter goes through field()
	 * and dereferences it.
	 */
	private Field[] _fields;

	public ResultSetMetaData(Field[] fields)
	{
		_fields = fields;
	}

	/**
	 * Maps the JDBC 1-based column to an array slot, so column 1 reads _fields[0]; 0 or a column
	 * past the count throws ArrayIndexOutOfBoundsException, not SQLException.
	 */
	private Field field(int column)
	{
		return _fields[column - 1];
	}

	public int getColumnCount() throws SQLException
	{
		return _fields == null ? 0 : _fields.length;
	}

	public String getColumnName(int column) throws SQLException
	{
		return field(column).name;
	}

	/**
	 * Labels are never tracked separately, so a column's label is always its name.
	 */
	public String getColumnLabel(int column) throws SQLException
	{
		return field(column).name;
	}

	public int getColumnType(int column) throws SQLException
	{
		return field(column).sql_type;
	}

	public String getColumnTypeName(int column) throws SQLException
	{
		// Any code not listed falls to the default, so a Types.INTEGER column is reported as
		// VARCHAR.
		switch (field(column).sql_type) {
			case Types.NUMERIC:	return "NUMERIC";
			case Types.TIMESTAMP:	return "TIMESTAMP";
			case Types.BLOB:	return "BLOB";
			default:	return "VARCHAR";
		}
	}

	public String getColumnClassName(int column) throws SQLException
	{
		switch (field(column).sql_type) {
			case Types.NUMERIC:	return "java.math.BigDecimal";
			case Types.TIMESTAMP:	return "java.sql.Timestamp";
			// "[B" is the JVM class name of byte[], the value a BLOB column yields.
			case Types.BLOB:	return "[B";
			default:	return "java.lang.String";
		}
	}

	public int getColumnDisplaySize(int column) throws SQLException
	{
		// Display size and precision both come from the field's length, so a VARCHAR(30) column
		// gives 30 for each.
		return field(column).length;
	}

	public int getPrecision(int column) throws SQLException
	{
		return field(column).length;
	}

	public int getScale(int column) throws SQLException
	{
		return 0;
	}

	public boolean isSigned(int column) throws SQLException
	{
		// Only NUMERIC columns count as signed; the other types answer false.
		return field(column).sql_type == Types.NUMERIC;
	}

	public int isNullable(int column) throws SQLException
	{
		return columnNullableUnknown;
	}

	/**
	 * These answers are the same for every column and ignore the field entirely.
	 */
	public boolean isAutoIncrement(int column) throws SQLException { return false; }
	public boolean isCaseSensitive(int column) throws SQLException { return true; }
	public boolean isSearchable(int column) throws SQLException { return true; }
	public boolean isCurrency(int column) throws SQLException { return false; }
	public boolean isReadOnly(int column) throws SQLException { return true; }
	public boolean isWritable(int column) throws SQLException { return false; }
	public boolean isDefinitelyWritable(int column) throws SQLException { return false; }
	public String getSchemaName(int column) throws SQLException { return ""; }
	public String getTableName(int column) throws SQLException { return ""; }
	public String getCatalogName(int column) throws SQLException { return ""; }
	public <T> T unwrap(Class<T> x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public boolean isWrapperFor(Class<?> x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
}
