/*
 * Prepares its SQL through the connection's library handle once, in the constructor, keeping the
 * returned statement id, the result column descriptors and one type code per placeholder. The
 * setters fill two parallel slot arrays indexed from 1, text in _values and raw bytes in _lobs,
 * and the execute methods pass them with the id to the library while holding the connection's
 * mutex. A failed library call copies the handle's error text into the connection's _errString
 * inside the lock and throws it as SQLException after the lock is released. Batches flatten each
 * row's text values into one list.
 */
package com.ralreno.dmdb;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * A statement prepared by the library: every value goes as text, byte values as lobs.
 * The prepared statement stays in the connection's cache when this one is closed.
 */
public class PreparedStatement extends Statement implements java.sql.PreparedStatement {
	/**
	 * Nonzero result code of the prepare call, used as the statement's id in every later library
	 * call.
	 */
	private long _sqlID;
	/**
	 * Result columns reported at prepare time; null tells execute() to treat the statement as an
	 * update.
	 */
	private Field[] _fields;
	/**
	 * One type code per placeholder; its length fixes how many parameter slots exist, and it is
	 * passed back with every execution.
	 */
	private byte[] _paramType;
	/**
	 * Text value of each parameter; a slot is null until set, after clearParameters, and when the
	 * value went to _lobs instead.
	 */
	private String[] _values;
	private byte[][] _lobs;
	/**
	 * Flat list of text values, with _values.length entries added per addBatch call.
	 */
	private ArrayList _batch = new ArrayList();

	public PreparedStatement(Connection conn, String Catalog, String sql) throws SQLException
	{
		super(conn, Catalog);
		prepare(sql);
	}

	public PreparedStatement(Connection conn, String Catalog, String sql, int resultSetType, int resultSetConcurrency) throws SQLException
	{
		super(conn, Catalog, resultSetType, resultSetConcurrency);
		prepare(sql);
	}

	private void prepare(String sql) throws SQLException
	{
		PrepareSqlVo vo;
		// The library call is made under the connection lock; a result code of 0 means failure and
		// its message is thrown, so a constructed object holds a nonzero id.
		synchronized (_Conn.getMutex()) {
			vo = _Conn._dci.DCI_PrepareSQL(sql);
		}
		if (vo.getResultCode() == 0)
			throw new SQLException(vo.getResultMsg());
		_sqlID = vo.getResultCode();
		_fields = vo.getFieldInfo();
		_paramType = vo.getParamInfo();
		// With three type codes, three empty text slots and three empty byte slots are created; a
		// null type array gives zero slots.
		int num = _paramType == null ? 0 : _paramType.length;
		_values = new String[num];
		_lobs = new byte[num][];
	}

	private void setParam(int parameterIndex, String value, byte[] lob) throws SQLException
	{
		// parameterIndex is 1-based; 0 or a value past the last placeholder throws
		// ArrayIndexOutOfBoundsException rather than SQLException. Both slots are written, so a
		// text value replaces earlier bytes and bytes replace earlier text.
		_values[parameterIndex - 1] = value;
		_lobs[parameterIndex - 1] = lob;
	}

	public java.sql.ResultSet executeQuery() throws SQLException
	{
		// The previous result is closed before it is replaced.
		if (_Results != null)
			_Results.close();
		synchronized (_Conn.getMutex()) {
			// Only the text values go to this call, with the result type inherited from Statement.
			_Results = _Conn._dci.DCI_ExcuteSelectSQL(_sqlID, _values, _fields, getResultSetType(), null, _paramType);
			if (_Results == null)
				_Conn._errString = _Conn._dci.DCI_error;
		}
		// The null check is repeated outside the lock so the exception is raised after it is
		// released.
		if (_Results == null)
			throw new SQLException(_Conn._errString);
		// The connection link is needed by a forward-only result, whose next() fetches each row
		// through the connection under the same lock.
		_Results.setConnection(_Conn);
		_Results.setStmt(this);
		return _Results;
	}

	public int executeUpdate() throws SQLException
	{
		int count, lobNum = 0;
		// Counts the slots holding bytes: after setBytes on 2 of 4 parameters lobNum is 2.
		for (int i = 0; i < _lobs.length; i++)
			if (_lobs[i] != null)
				lobNum++;
		synchronized (_Conn.getMutex()) {
			count = _Conn._dci.DCI_ExcuteSQL(_sqlID, _values, _lobs, _paramType, lobNum);
			// A negative count means failure; the error text is captured before the lock is
			// released.
			if (count < 0)
				_Conn._errString = _Conn._dci.DCI_error;
		}
		if (count < 0)
			throw new SQLException(_Conn._errString);
		return count;
	}

	/**
		True with rows when the statement has result columns, else false with its update count
	 */
	public boolean execute() throws SQLException
	{
		// The path is chosen by the result columns found at prepare time, not by the SQL text.
		if (_fields != null) {
			executeQuery();
			return true;
		}
		int count = executeUpdate();
		// The update count is wrapped in a row-less ResultSet and kept as the current result.
		_Results = new ResultSet(count);
		return false;
	}

	public void addBatch() throws SQLException
	{
		// Appends the current text values in placeholder order; byte values are not added and the
		// slots are not cleared, so the next row starts from these values. Two placeholders and
		// two addBatch calls leave four strings.
		for (int i = 0; i < _values.length; i++)
			_batch.add(_values[i]);
	}

	public void clearBatch() throws SQLException
	{
		_batch.clear();
	}

	public int[] executeBatch() throws SQLException
	{
		int[] counts;
		synchronized (_Conn.getMutex()) {
			// The row width is passed so the library can split the flat list; six entries with
			// three placeholders make two rows.
			counts = _Conn._dci.DCI_ExcuteSQLBatch(_sqlID, _batch, _values.length);
			if (counts == null)
				_Conn._errString = _Conn._dci.DCI_error;
		}
		// The batch is emptied whether or not the call succeeded, so a failed batch must be
		// rebuilt before it is run again.
		_batch.clear();
		if (counts == null)
			throw new SQLException(_Conn._errString);
		return counts;
	}

	public void clearParameters() throws SQLException
	{
		// Resets both slot arrays; the pending batch is left as it is.
		for (int i = 0; i < _values.length; i++) {
			_values[i] = null;
			_lobs[i] = null;
		}
	}

	public java.sql.ResultSetMetaData getMetaData() throws SQLException
	{
		// A statement prepared without result columns gives null.
		return _fields == null ? null : new ResultSetMetaData(_fields);
	}

	public java.sql.ParameterMetaData getParameterMetaData() throws SQLException
	{
		return new ParameterMetaDataDmdb(_paramType);
	}

	public void setObject(int parameterIndex, Object x) throws SQLException
	{
		// Null is sent as an empty string, which ResultSet also reads back as SQL NULL. byte[] and
		// Blob values go to the byte slot; any java.util.Date, which includes java.sql.Date and
		// java.sql.Time, is formatted by Util.formatDate2; everything else uses toString, so
		// Integer 42 becomes "42".
		if (x == null)
			setParam(parameterIndex, "", null);
		else if (x instanceof byte[])
			setBytes(parameterIndex, (byte[])x);
		else if (x instanceof java.sql.Blob)
			setBlob(parameterIndex, (java.sql.Blob)x);
		else if (x instanceof java.util.Date)
			setParam(parameterIndex, Util.formatDate2((java.util.Date)x), null);
		else
			setParam(parameterIndex, x.toString(), null);
	}

	public void setBytes(int parameterIndex, byte[] x) throws SQLException
	{
		// A null array is stored as an empty string with no bytes, the same as setNull; a non-null
		// array leaves the text slot null.
		setParam(parameterIndex, x == null ? "" : null, x);
	}

	public void setBlob(int parameterIndex, java.sql.Blob x) throws SQLException
	{
		// A BlobImpl's bytes are taken directly; any other Blob is read whole, with its length
		// cast to int.
		if (x instanceof BlobImpl)
			setBytes(parameterIndex, ((BlobImpl)x).get());
		else
			setBytes(parameterIndex, x == null ? null : x.getBytes(1, (int)x.length()));
	}

	/**
	 * The SQL type and type name are ignored; every null goes as an empty string.
	 */
	public void setNull(int parameterIndex, int sqlType) throws SQLException { setParam(parameterIndex, "", null); }
	public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException { setParam(parameterIndex, "", null); }
	public void setString(int parameterIndex, String x) throws SQLException { setObject(parameterIndex, x); }
	public void setInt(int parameterIndex, int x) throws SQLException { setParam(parameterIndex, String.valueOf(x), null); }
	public void setLong(int parameterIndex, long x) throws SQLException { setParam(parameterIndex, String.valueOf(x), null); }
	/**
	 * setShort, setByte and setFloat throw, while setInt, setLong and setDouble send the decimal
	 * text of the value.
	 */
	public void setShort(int parameterIndex, short x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setByte(int parameterIndex, byte x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setDouble(int parameterIndex, double x) throws SQLException { setParam(parameterIndex, String.valueOf(x), null); }
	public void setFloat(int parameterIndex, float x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	/**
	 * toPlainString avoids exponent form: a BigDecimal of 1E+3 is sent as "1000".
	 */
	public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException { setObject(parameterIndex, x == null ? null : x.toPlainString()); }
	/**
	 * Converted to text by Util.convertTimestampToStr first, so it takes setObject's toString
	 * branch rather than the Date branch; the Calendar overload ignores its Calendar.
	 */
	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException { setObject(parameterIndex, x == null ? null : Util.convertTimestampToStr(x)); }
	public void setTimestamp(int parameterIndex, Timestamp x, java.util.Calendar cal) throws SQLException { setTimestamp(parameterIndex, x); }
	/**
	 * Dates and times go through setObject's Date branch; the Calendar arguments are ignored.
	 */
	public void setDate(int parameterIndex, java.sql.Date x) throws SQLException { setObject(parameterIndex, x); }
	public void setDate(int parameterIndex, java.sql.Date x, java.util.Calendar cal) throws SQLException { setObject(parameterIndex, x); }
	public void setTime(int parameterIndex, java.sql.Time x) throws SQLException { setObject(parameterIndex, x); }
	public void setTime(int parameterIndex, java.sql.Time x, java.util.Calendar cal) throws SQLException { setObject(parameterIndex, x); }
	/**
	 * The target type and scale are ignored.
	 */
	public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException { setObject(parameterIndex, x); }
	public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException { setObject(parameterIndex, x); }

	/**
	 * The remaining setters are unsupported and throw.
	 */
	public void setArray(int parameterIndex, java.sql.Array x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setAsciiStream(int parameterIndex, java.io.InputStream x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setAsciiStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setAsciiStream(int parameterIndex, java.io.InputStream x, long length) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setBinaryStream(int parameterIndex, java.io.InputStream x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setBinaryStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setBinaryStream(int parameterIndex, java.io.InputStream x, long length) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setBlob(int parameterIndex, java.io.InputStream x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setBlob(int parameterIndex, java.io.InputStream x, long length) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setBoolean(int parameterIndex, boolean x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setCharacterStream(int parameterIndex, java.io.Reader x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setCharacterStream(int parameterIndex, java.io.Reader x, int length) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setCharacterStream(int parameterIndex, java.io.Reader x, long length) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setClob(int parameterIndex, java.io.Reader x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setClob(int parameterIndex, java.io.Reader x, long length) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setClob(int parameterIndex, java.sql.Clob x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setNCharacterStream(int parameterIndex, java.io.Reader x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setNCharacterStream(int parameterIndex, java.io.Reader x, long length) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setNClob(int parameterIndex, java.io.Reader x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setNClob(int parameterIndex, java.io.Reader x, long length) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setNClob(int parameterIndex, java.sql.NClob x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setNString(int parameterIndex, String x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setRef(int parameterIndex, java.sql.Ref x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setRowId(int parameterIndex, java.sql.RowId x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setSQLXML(int parameterIndex, java.sql.SQLXML x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setURL(int parameterIndex, java.net.URL x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setUnicodeStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
}
