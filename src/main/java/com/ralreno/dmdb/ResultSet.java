/*
 * Holds the outcome of one statement in one of three shapes picked by the constructor: a buffered
 * list of rows that can scroll, a forward-only cursor whose next() pulls each row from the
 * connection's library under its mutex, or an update count with an empty row list and no columns.
 * Each row is an array with one byte array per column. Every typed getter goes through value(),
 * which finds the current row and treats a null or zero-length array as SQL NULL before the text
 * is converted. Positions are 0-based in _index, with -1 before the first row, and names map to
 * 1-based column numbers through findColumn.
 */
package com.ralreno.dmdb;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.Vector;

/**
 * Rows as the library gives them, one byte[] a column; an empty value is SQL NULL.
 * Buffered rows scroll; without them each next() fetches one row from the connection.
 */
public class ResultSet implements java.sql.ResultSet {
	/**
	 * Column descriptors; null for an update-count result. getObject picks its conversion from
	 * their sql_type.
	 */
	private Field[] _fields;
	/**
	 * Buffered rows; null means forward-only streaming, and close() also sets it to null. Whether
	 * it is present selects the path in next, getRow and getType.
	 */
	private Vector _rows;
	/**
	 * The row most recently fetched in streaming mode; null before the first fetch and after the
	 * end.
	 */
	private byte[][] _current;
	/**
	 * 0-based position, -1 before the first row; after a buffered move it lies in -1..size, and in
	 * streaming mode it counts fetches.
	 */
	private int _index = -1;
	/**
	 * _reallyResult is true only for the two row constructors; _wasNull reflects the last value
	 * read by any getter.
	 */
	private boolean _end, _wasNull, _closed, _reallyResult;
	/**
	 * Stays -1 unless the update-count constructor set it.
	 */
	private long _updateCount = -1;
	/**
	 * Set after construction by the executing statement; streaming next() needs it for the lock
	 * and the fetch.
	 */
	private Connection _conn;
	private Statement _stmt;

	public ResultSet(Field[] fields)
	{
		_fields = fields;
		_reallyResult = true;
		// With no columns the cursor starts at the end, so next() returns false without a fetch.
		_end = fields == null;
	}

	public ResultSet(Field[] fields, Vector rows)
	{
		_fields = fields;
		// The vector is used as given; positioning and reading index into it directly.
		_rows = rows;
		_reallyResult = true;
	}

	public ResultSet(long updateCount)
	{
		// An empty row list makes next() return false and lets the scrolling calls work on zero
		// rows; with no fields and _reallyResult false, callers can tell it from a query result.
		_rows = new Vector();
		_updateCount = updateCount;
	}

	public boolean reallyResult()
	{
		// True for results that carry columns, false for an update-count result.
		return _reallyResult;
	}

	public long getUpdateCount()
	{
		return _updateCount;
	}

	public long getUpdateID()
	{
		// No generated id is tracked; this is -1 in every shape.
		return -1;
	}

	public void setConnection(Connection conn)
	{
		_conn = conn;
	}

	public void setStmt(Statement stmt)
	{
		// PreparedStatement.executeQuery sets it; getStatement returns null until then.
		_stmt = stmt;
	}

	public java.sql.Statement getStatement() throws SQLException
	{
		return _stmt;
	}

	public void close() throws SQLException
	{
		// Dropping _rows makes every scrolling call fail in rows(); nothing is sent to the library
		// and the statement stays open.
		_rows = null;
		_current = null;
		_closed = true;
	}

	public boolean isClosed() throws SQLException
	{
		// Reads the local flag only.
		return _closed;
	}

	public boolean next() throws SQLException
	{
		// Checked first, so a closed streaming set never fetches again.
		if (_closed)
			throw new SQLException("ResultSet is closed");
		if (_rows != null)
			return move(_index + 1);
		// Once the end has been seen, no further fetch is made.
		if (_end)
			return false;
		synchronized (_conn.getMutex()) {
			// The fetch takes the column count and descriptors; a null row marks the end.
			_current = _conn._dci.DCI_FetchData(_fields.length, _fields, null);
		}
		_end = _current == null;
		// _index grows even on the fetch that hit the end: with two rows the fetches leave it at
		// 0, 1, then 2 with _end set, and getRow() then gives 0 because _current is null.
		_index++;
		return !_end;
	}

	private Vector rows() throws SQLException
	{
		// Every scrolling method calls this first, so on a forward-only or closed set they throw
		// instead of moving.
		if (_rows == null)
			throw new SQLException("ResultSet is TYPE_FORWARD_ONLY or closed");
		return _rows;
	}

	private boolean move(int index) throws SQLException
	{
		// Clamps the target into -1..size before storing it and reports whether it lands on a row.
		// With 3 rows, move(5) stores 3 and move(-4) stores -1, both returning false, while
		// move(1) stores 1 and returns true.
		_index = Math.max(-1, Math.min(index, rows().size()));
		return _index >= 0 && _index < _rows.size();
	}

	/**
	 * From after-last (index 3 of 3 rows), previous() lands on index 2, the last row.
	 */
	public boolean previous() throws SQLException { return move(_index - 1); }
	public boolean first() throws SQLException { return move(0); }
	public boolean last() throws SQLException { return move(rows().size() - 1); }
	public void beforeFirst() throws SQLException { move(-1); }
	public void afterLast() throws SQLException { move(rows().size()); }
	/**
	 * A positive row is 1-based, so absolute(2) goes to index 1 and absolute(0) to before-first; a
	 * negative row counts from the end, so with 3 rows absolute(-1) goes to index 2 and
	 * absolute(-5) computes -2, clamped to -1.
	 */
	public boolean absolute(int row) throws SQLException { return move(row >= 0 ? row - 1 : rows().size() + row); }
	/**
	 * Clamped the same way: relative(10) from the first row stops at after-last and returns false.
	 */
	public boolean relative(int rows) throws SQLException { return move(_index + rows); }
	/**
	 * On an empty set both isBeforeFirst and isAfterLast are false, whatever _index holds.
	 */
	public boolean isBeforeFirst() throws SQLException { return _index < 0 && rows().size() > 0; }
	public boolean isAfterLast() throws SQLException { return _index >= rows().size() && _rows.size() > 0; }
	public boolean isFirst() throws SQLException { return _index == 0 && rows().size() > 0; }
	/**
	 * isLast needs _index on a row, so it is false on an empty set.
	 */
	public boolean isLast() throws SQLException { return _index >= 0 && _index == rows().size() - 1; }

	public int getRow() throws SQLException
	{
		if (_rows == null)
			return _current == null ? 0 : _index + 1;
		// Buffered: 0 when positioned before-first or after-last.
		return _index >= 0 && _index < _rows.size() ? _index + 1 : 0;
	}

	public int getType() throws SQLException
	{
		// Reported from the shape this object has, not from the type the caller asked for.
		return _rows == null ? TYPE_FORWARD_ONLY : TYPE_SCROLL_INSENSITIVE;
	}

	public int getConcurrency() throws SQLException
	{
		// Fixed values: every shape is read-only and reports forward fetching.
		return CONCUR_READ_ONLY;
	}

	public int getFetchDirection() throws SQLException
	{
		return FETCH_FORWARD;
	}

	public java.sql.ResultSetMetaData getMetaData() throws SQLException
	{
		// Built from _fields as they are, including null for an update-count result.
		return new ResultSetMetaData(_fields);
	}

	public int findColumn(String columnLabel) throws SQLException
	{
		// Matches case-insensitively and returns the first match, so "name" finds a "NAME" column
		// and duplicate names resolve to the leftmost; no fields or no match throws.
		for (int i = 0; _fields != null && i < _fields.length; i++)
			if (_fields[i].name.equalsIgnoreCase(columnLabel))
				return i + 1;
		throw new SQLException("column not found: " + columnLabel);
	}

	/**
		The column's bytes in the current row, or null for an empty value
	 */
	private byte[] value(int columnIndex) throws SQLException
	{
		// Streaming reads _current; buffered reads the row at _index only when it is in range, so
		// before-first or after-last throws "no current row".
		byte[][] row = null;
		if (_rows == null)
			row = _current;
		else if (_index >= 0 && _index < _rows.size())
			row = (byte[][])_rows.get(_index);
		if (row == null)
			throw new SQLException("no current row");
		// columnIndex is 1-based; a number outside the row throws ArrayIndexOutOfBoundsException.
		byte[] v = row[columnIndex - 1];
		// Every getter passes through here, so wasNull() describes the last value read. A stored
		// empty string reads the same as NULL: zero-length bytes make getString return null and
		// wasNull true.
		_wasNull = v == null || v.length == 0;
		return _wasNull ? null : v;
	}

	public boolean wasNull() throws SQLException
	{
		// Refers to the last column read by any getter, including the numeric ones that turn NULL
		// into 0.
		return _wasNull;
	}

	public String getString(int columnIndex) throws SQLException
	{
		byte[] v = value(columnIndex);
		// Decoded with the platform default charset.
		return v == null ? null : new String(v);
	}

	public byte[] getBytes(int columnIndex) throws SQLException
	{
		// The row's own array is returned, not a copy.
		return value(columnIndex);
	}

	public BigDecimal getBigDecimal(int columnIndex) throws SQLException
	{
		String s = getString(columnIndex);
		try {
			// Surrounding blanks are trimmed, so " 12.50 " reads as 12.50; text that is not a
			// number becomes SQLException with the text in its message.
			return s == null ? null : new BigDecimal(s.trim());
		} catch (NumberFormatException e) {
			throw new SQLException("not a number: " + s);
		}
	}

	private BigDecimal number(int columnIndex) throws SQLException
	{
		BigDecimal d = getBigDecimal(columnIndex);
		// NULL becomes zero for the primitive getters, which therefore return 0 with wasNull()
		// true.
		return d == null ? BigDecimal.ZERO : d;
	}

	public Timestamp getTimestamp(int columnIndex) throws SQLException
	{
		String s = getString(columnIndex);
		// The text is parsed by a new Util instance on each call; a null result from it gives a
		// null Timestamp.
		Date d = s == null ? null : new Util().convertStr14ToDate(s);
		return d == null ? null : new Timestamp(d.getTime());
	}

	public java.sql.Blob getBlob(int columnIndex) throws SQLException
	{
		byte[] v = value(columnIndex);
		// NULL gives null; otherwise the bytes are wrapped in BlobImpl.
		return v == null ? null : new BlobImpl(v);
	}

	public Object getObject(int columnIndex) throws SQLException
	{
		// Types.NUMERIC gives BigDecimal, Types.TIMESTAMP a Timestamp and Types.BLOB the raw
		// bytes; every other mapped type comes back as a String.
		switch (_fields[columnIndex - 1].sql_type) {
			case Types.NUMERIC:	return getBigDecimal(columnIndex);
			case Types.TIMESTAMP:	return getTimestamp(columnIndex);
			case Types.BLOB:	return getBytes(columnIndex);
		}
		return getString(columnIndex);
	}

	/**
	 * Conversions follow BigDecimal: fractions are truncated, so 12.9 gives getInt 12, and values
	 * too large keep only the low bits, so 300 gives getByte 44.
	 */
	public int getInt(int columnIndex) throws SQLException { return number(columnIndex).intValue(); }
	public long getLong(int columnIndex) throws SQLException { return number(columnIndex).longValue(); }
	public short getShort(int columnIndex) throws SQLException { return number(columnIndex).shortValue(); }
	public byte getByte(int columnIndex) throws SQLException { return number(columnIndex).byteValue(); }
	public double getDouble(int columnIndex) throws SQLException { return number(columnIndex).doubleValue(); }
	public float getFloat(int columnIndex) throws SQLException { return number(columnIndex).floatValue(); }
	/**
	 * Rounds half up: 2.345 at scale 2 becomes 2.35.
	 */
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException { BigDecimal d = getBigDecimal(columnIndex); return d == null ? null : d.setScale(scale, BigDecimal.ROUND_HALF_UP); }
	/**
	 * Both keep the full millisecond value of the timestamp: the Date keeps its time of day and
	 * the Time keeps its date.
	 */
	public java.sql.Date getDate(int columnIndex) throws SQLException { Timestamp t = getTimestamp(columnIndex); return t == null ? null : new java.sql.Date(t.getTime()); }
	public java.sql.Time getTime(int columnIndex) throws SQLException { Timestamp t = getTimestamp(columnIndex); return t == null ? null : new java.sql.Time(t.getTime()); }
	/**
	 * Calendar arguments are ignored here and in the label overloads.
	 */
	public java.sql.Date getDate(int columnIndex, java.util.Calendar cal) throws SQLException { return getDate(columnIndex); }
	public java.sql.Time getTime(int columnIndex, java.util.Calendar cal) throws SQLException { return getTime(columnIndex); }
	public Timestamp getTimestamp(int columnIndex, java.util.Calendar cal) throws SQLException { return getTimestamp(columnIndex); }

	/**
	 * Label overloads resolve the column with findColumn first, so an unknown label throws before
	 * any row is read.
	 */
	public String getString(String columnLabel) throws SQLException { return getString(findColumn(columnLabel)); }
	public byte[] getBytes(String columnLabel) throws SQLException { return getBytes(findColumn(columnLabel)); }
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException { return getBigDecimal(findColumn(columnLabel)); }
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException { return getBigDecimal(findColumn(columnLabel), scale); }
	public Timestamp getTimestamp(String columnLabel) throws SQLException { return getTimestamp(findColumn(columnLabel)); }
	public Timestamp getTimestamp(String columnLabel, java.util.Calendar cal) throws SQLException { return getTimestamp(findColumn(columnLabel)); }
	public java.sql.Date getDate(String columnLabel) throws SQLException { return getDate(findColumn(columnLabel)); }
	public java.sql.Date getDate(String columnLabel, java.util.Calendar cal) throws SQLException { return getDate(findColumn(columnLabel)); }
	public java.sql.Time getTime(String columnLabel) throws SQLException { return getTime(findColumn(columnLabel)); }
	public java.sql.Time getTime(String columnLabel, java.util.Calendar cal) throws SQLException { return getTime(findColumn(columnLabel)); }
	public java.sql.Blob getBlob(String columnLabel) throws SQLException { return getBlob(findColumn(columnLabel)); }
	public Object getObject(String columnLabel) throws SQLException { return getObject(findColumn(columnLabel)); }
	public int getInt(String columnLabel) throws SQLException { return getInt(findColumn(columnLabel)); }
	public long getLong(String columnLabel) throws SQLException { return getLong(findColumn(columnLabel)); }
	public short getShort(String columnLabel) throws SQLException { return getShort(findColumn(columnLabel)); }
	public byte getByte(String columnLabel) throws SQLException { return getByte(findColumn(columnLabel)); }
	public double getDouble(String columnLabel) throws SQLException { return getDouble(findColumn(columnLabel)); }
	public float getFloat(String columnLabel) throws SQLException { return getFloat(findColumn(columnLabel)); }

	/**
	 * From here on each method throws SQLException: typed-object mapping, streams, warnings and
	 * the whole update API are unsupported.
	 */
	public <T> T getObject(String columnLabel, Class<T> y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public <T> T getObject(int columnIndex, Class<T> y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public <T> T unwrap(Class<T> x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public Object getObject(String columnLabel, java.util.Map<String, Class<?>> y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public Object getObject(int columnIndex, java.util.Map<String, Class<?>> y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public String getCursorName() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public String getNString(String columnLabel) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public String getNString(int columnIndex) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public boolean getBoolean(String columnLabel) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public boolean getBoolean(int columnIndex) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public boolean isWrapperFor(Class<?> x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public boolean rowDeleted() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public boolean rowInserted() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public boolean rowUpdated() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public int getFetchSize() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public int getHoldability() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.io.InputStream getAsciiStream(String columnLabel) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.io.InputStream getAsciiStream(int columnIndex) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.io.InputStream getBinaryStream(String columnLabel) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.io.InputStream getBinaryStream(int columnIndex) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.io.InputStream getUnicodeStream(String columnLabel) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.io.InputStream getUnicodeStream(int columnIndex) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.io.Reader getCharacterStream(String columnLabel) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.io.Reader getCharacterStream(int columnIndex) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.io.Reader getNCharacterStream(String columnLabel) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.io.Reader getNCharacterStream(int columnIndex) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.net.URL getURL(String columnLabel) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.net.URL getURL(int columnIndex) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.Array getArray(String columnLabel) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.Array getArray(int columnIndex) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.Clob getClob(String columnLabel) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.Clob getClob(int columnIndex) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.NClob getNClob(String columnLabel) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.NClob getNClob(int columnIndex) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.Ref getRef(String columnLabel) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.Ref getRef(int columnIndex) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.RowId getRowId(String columnLabel) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.RowId getRowId(int columnIndex) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.SQLWarning getWarnings() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.SQLXML getSQLXML(String columnLabel) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.SQLXML getSQLXML(int columnIndex) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	/**
	 * The update methods throw as well, matching the read-only concurrency reported by
	 * getConcurrency.
	 */
	public void cancelRowUpdates() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void clearWarnings() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void deleteRow() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void insertRow() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void moveToCurrentRow() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void moveToInsertRow() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void refreshRow() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setFetchDirection(int direction) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setFetchSize(int rows) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateArray(String columnLabel, java.sql.Array y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateArray(int columnIndex, java.sql.Array y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateAsciiStream(String columnLabel, java.io.InputStream y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateAsciiStream(String columnLabel, java.io.InputStream y, int z) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateAsciiStream(String columnLabel, java.io.InputStream y, long z) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateAsciiStream(int columnIndex, java.io.InputStream y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateAsciiStream(int columnIndex, java.io.InputStream y, int z) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateAsciiStream(int columnIndex, java.io.InputStream y, long z) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateBigDecimal(String columnLabel, java.math.BigDecimal y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateBigDecimal(int columnIndex, java.math.BigDecimal y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateBinaryStream(String columnLabel, java.io.InputStream y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateBinaryStream(String columnLabel, java.io.InputStream y, int z) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateBinaryStream(String columnLabel, java.io.InputStream y, long z) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateBinaryStream(int columnIndex, java.io.InputStream y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateBinaryStream(int columnIndex, java.io.InputStream y, int z) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateBinaryStream(int columnIndex, java.io.InputStream y, long z) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateBlob(String columnLabel, java.io.InputStream y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateBlob(String columnLabel, java.io.InputStream y, long z) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateBlob(String columnLabel, java.sql.Blob y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateBlob(int columnIndex, java.io.InputStream y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateBlob(int columnIndex, java.io.InputStream y, long z) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateBlob(int columnIndex, java.sql.Blob y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateBoolean(String columnLabel, boolean y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateBoolean(int columnIndex, boolean y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateByte(String columnLabel, byte y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateByte(int columnIndex, byte y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateBytes(String columnLabel, byte[] y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateBytes(int columnIndex, byte[] y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateCharacterStream(String columnLabel, java.io.Reader y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateCharacterStream(String columnLabel, java.io.Reader y, int z) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateCharacterStream(String columnLabel, java.io.Reader y, long z) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateCharacterStream(int columnIndex, java.io.Reader y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateCharacterStream(int columnIndex, java.io.Reader y, int z) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateCharacterStream(int columnIndex, java.io.Reader y, long z) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateClob(String columnLabel, java.io.Reader y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateClob(String columnLabel, java.io.Reader y, long z) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateClob(String columnLabel, java.sql.Clob y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateClob(int columnIndex, java.io.Reader y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateClob(int columnIndex, java.io.Reader y, long z) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateClob(int columnIndex, java.sql.Clob y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateDate(String columnLabel, java.sql.Date y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateDate(int columnIndex, java.sql.Date y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateDouble(String columnLabel, double y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateDouble(int columnIndex, double y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateFloat(String columnLabel, float y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateFloat(int columnIndex, float y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateInt(String columnLabel, int y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateInt(int columnIndex, int y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateLong(String columnLabel, long y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateLong(int columnIndex, long y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateNCharacterStream(String columnLabel, java.io.Reader y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateNCharacterStream(String columnLabel, java.io.Reader y, long z) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateNCharacterStream(int columnIndex, java.io.Reader y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateNCharacterStream(int columnIndex, java.io.Reader y, long z) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateNClob(String columnLabel, java.io.Reader y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateNClob(String columnLabel, java.io.Reader y, long z) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateNClob(String columnLabel, java.sql.NClob y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateNClob(int columnIndex, java.io.Reader y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateNClob(int columnIndex, java.io.Reader y, long z) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateNClob(int columnIndex, java.sql.NClob y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateNString(String columnLabel, String y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateNString(int columnIndex, String y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateNull(String columnLabel) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateNull(int columnIndex) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateObject(String columnLabel, Object y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateObject(String columnLabel, Object y, int z) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateObject(int columnIndex, Object y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateObject(int columnIndex, Object y, int z) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateRef(String columnLabel, java.sql.Ref y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateRef(int columnIndex, java.sql.Ref y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateRow() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateRowId(String columnLabel, java.sql.RowId y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateRowId(int columnIndex, java.sql.RowId y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateSQLXML(String columnLabel, java.sql.SQLXML y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateSQLXML(int columnIndex, java.sql.SQLXML y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateShort(String columnLabel, short y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateShort(int columnIndex, short y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateString(String columnLabel, String y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateString(int columnIndex, String y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateTime(String columnLabel, java.sql.Time y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateTime(int columnIndex, java.sql.Time y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateTimestamp(String columnLabel, java.sql.Timestamp y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void updateTimestamp(int columnIndex, java.sql.Timestamp y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
}
