/*
 * Opens one session through the native DCIJNI handle when constructed and ends it once, on the
 * first close(). Plain SQL runs through execSQL and execUpdateSQL, which report failure by
 * returning null or a negative count and leaving the library's error text in _errString, while
 * commit and rollback throw instead. Statements are built around this connection and the catalog
 * stored at that moment; they lock getMutex() around their library calls and read _errString after
 * a failure. Methods this driver does not provide throw SQLException with a fixed message.
 */
package com.ralreno.dmdb;

import java.sql.SQLException;

/**
 * A session with the server through one DCIJNI; statements share it under getMutex().
 */
public class Connection implements java.sql.Connection {
	/**
	 * Native handle for the whole session; after a failed call its DCI_error field is read for the
	 * message.
	 */
	DCIJNI _dci = new DCIJNI();
	/**
	 * Error text of the most recent failed call made through this class or its statements;
	 * PreparedStatement copies it here under the mutex and throws it after releasing the lock.
	 */
	String _errString;
	/**
	 * Shared lock: endTrans, close, PreparedStatement calls and forward-only ResultSet fetches
	 * synchronize on it so their library calls and error reads do not interleave.
	 */
	private Object _mutex = new Object();
	/**
	 * Catalog taken from the URL; it is only stored and handed to new statements, never sent to
	 * the library here.
	 */
	private String _catalog;
	/**
	 * Cached copy of the last setAutoCommit value; it starts true without telling the library.
	 */
	private boolean _autoCommit = true;
	private boolean _closed;

	/**
	 * The third DCI_Connect argument is fixed at 0; any nonzero return aborts construction with
	 * the library's error text, so a Connection object exists only after a successful connect.
	 */
	public Connection(String host, int port, String catalog, String user, String password) throws SQLException
	{
		if (_dci.DCI_Connect(host, port, 0, user, password) != 0)
			throw new SQLException(_dci.DCI_error);
		_catalog = catalog;
	}

	public Object getMutex()
	{
		return _mutex;
	}

	public String getCatalog() throws SQLException
	{
		return _catalog;
	}

	public void setCatalog(String catalog) throws SQLException
	{
		// Only the stored value changes; statements created earlier keep the catalog they were
		// given.
		_catalog = catalog;
	}

	public ResultSet execSQL(String sql, int resultSetType) throws SQLException
	{
		// Does not throw on a failed query: it returns null and leaves the error text in
		// _errString, so callers must check for null.
		ResultSet rs = _dci.sqlQuery(sql, resultSetType);
		if (rs == null)
			_errString = _dci.DCI_error;
		return rs;
	}

	/**
		A select gives its rows; any other statement a result holding its update count
	 */
	public ResultSet execSQL(String sql) throws SQLException
	{
		// The statement kind is judged from its text: " select * from t" is trimmed and
		// upper-cased to "SELECT * FROM T" and takes the query path with a scrollable result; any
		// other text runs as an update.
		if (sql.trim().toUpperCase().startsWith("SELECT"))
			return execSQL(sql, ResultSet.TYPE_SCROLL_INSENSITIVE);
		int count = execUpdateSQL(sql);
		// A negative count means failure and gives null; otherwise the count is wrapped, so an
		// update touching 3 rows returns ResultSet(3), whose getUpdateCount() is 3 and which has
		// no rows.
		return count < 0 ? null : new ResultSet(count);
	}

	public int execUpdateSQL(String sql)
	{
		// The library returns the affected-row count, negative on failure; the error text is kept
		// but nothing is thrown.
		int count = _dci.DCI_Excute(sql);
		if (count < 0)
			_errString = _dci.DCI_error;
		return count;
	}

	public void setQueryTimeout(int seconds)
	{
		// The seconds value goes to the library unchanged; no range check is done here.
		_dci.DCI_SetReadTime(seconds);
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException
	{
		// The library is told first and the cached flag follows; getAutoCommit reads only the
		// cached flag.
		_dci.DCI_SetAutoCommit(autoCommit);
		_autoCommit = autoCommit;
	}

	public boolean getAutoCommit() throws SQLException
	{
		return _autoCommit;
	}

	public void commit() throws SQLException
	{
		// endTrans takes 1 for commit and 0 for rollback.
		endTrans(1);
	}

	public void rollback() throws SQLException
	{
		endTrans(0);
	}

	private void endTrans(int doFlag) throws SQLException
	{
		// The end-of-transaction call runs under the shared lock so the error text read from the
		// handle belongs to this call; a zero return is success, any other value has its text
		// copied to _errString.
		synchronized (_mutex) {
			if (_dci.DCI_EndTrans(doFlag) == 0)
				return;
			_errString = _dci.DCI_error;
		}
		// The exception is raised after the synchronized block, so the lock is already released.
		throw new SQLException(_errString);
	}

	public java.sql.Statement createStatement() throws SQLException
	{
		// Each statement receives this connection and the catalog current at creation time.
		return new Statement(this, _catalog);
	}

	public java.sql.Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
	{
		return new Statement(this, _catalog, resultSetType, resultSetConcurrency);
	}

	public java.sql.Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
	{
		return new Statement(this, _catalog, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	public java.sql.PreparedStatement prepareStatement(String sql) throws SQLException
	{
		// The SQL is prepared inside the PreparedStatement constructor, so a statement the library
		// rejects fails here rather than at execution.
		return new PreparedStatement(this, _catalog, sql);
	}

	public java.sql.PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
	{
		return new PreparedStatement(this, _catalog, sql, resultSetType, resultSetConcurrency);
	}

	public void close() throws SQLException
	{
		synchronized (_mutex) {
			// The flag makes close repeatable: only the first call disconnects, later calls just
			// keep _closed true.
			if (!_closed)
				_dci.DCI_Disconnect();
			_closed = true;
		}
	}

	public boolean isClosed() throws SQLException
	{
		// Reports the local flag only; the server is not contacted.
		return _closed;
	}

	/**
	 * Everything from here down is unsupported and throws SQLException with the same message.
	 */
	public <T> T unwrap(Class<T> x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public String getClientInfo(String x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public String getSchema() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public String nativeSQL(String x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public boolean isReadOnly() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public boolean isValid(int x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public boolean isWrapperFor(Class<?> x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public int getHoldability() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public int getNetworkTimeout() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public int getTransactionIsolation() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.Array createArrayOf(String x, Object[] y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.Blob createBlob() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.CallableStatement prepareCall(String x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.CallableStatement prepareCall(String x, int y, int z) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.CallableStatement prepareCall(String x, int y, int z, int w) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.Clob createClob() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.DatabaseMetaData getMetaData() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.NClob createNClob() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.PreparedStatement prepareStatement(String x, String[] y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.PreparedStatement prepareStatement(String x, int y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.PreparedStatement prepareStatement(String x, int y, int z, int w) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.PreparedStatement prepareStatement(String x, int[] y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.SQLWarning getWarnings() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.SQLXML createSQLXML() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.Savepoint setSavepoint() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.Savepoint setSavepoint(String x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.sql.Struct createStruct(String x, Object[] y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.util.Map getTypeMap() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public java.util.Properties getClientInfo() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void abort(java.util.concurrent.Executor x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void clearWarnings() throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void releaseSavepoint(java.sql.Savepoint x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void rollback(java.sql.Savepoint x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	/**
	 * The client-info setters throw SQLClientInfoException instead, since their signatures declare
	 * only that type.
	 */
	public void setClientInfo(String x, String y) throws java.sql.SQLClientInfoException { throw new java.sql.SQLClientInfoException(); }
	public void setClientInfo(java.util.Properties x) throws java.sql.SQLClientInfoException { throw new java.sql.SQLClientInfoException(); }
	public void setHoldability(int x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setNetworkTimeout(java.util.concurrent.Executor x, int y) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setReadOnly(boolean x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setSchema(String x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setTransactionIsolation(int x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
	public void setTypeMap(java.util.Map<String, Class<?>> x) throws SQLException { throw new SQLException("FUNCTION NOT SUPPORTED"); }
}
