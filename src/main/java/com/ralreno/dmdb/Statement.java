/*
 * Runs SQL text through the owning Connection, doing each call while holding the connection's
 * mutex. When the statement's catalog differs from the connection's, the call switches the
 * connection to it for that call and switches it back afterwards. The latest ResultSet is kept in
 * _Results, and the update count, last insert id and result flags are all read from it. Batched
 * commands are kept as trimmed strings and run one at a time through the same connection.
 */
package com.ralreno.dmdb;

import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;

public class Statement implements java.sql.Statement {
	/**
	 * Leaves every field at its default, including a null _Conn, so isClosed reports true.
	 */
	public Statement ()
	{
	}

	/**
		构造函数，不要直接调用
	 */
	public Statement (Connection conn, String Catalog)
	{
		// A _max_rows of -1 means no row limit. This constructor also sets holdability to
		// HOLD_CURSORS_OVER_COMMIT, overriding the field initializer.
		_escapeProcessing = false;
		_max_field_size = 100;
		_max_rows = -1;
		_update_count = -1;
		_last_insert_id = -1;
		_Conn = conn;
		_Catalog = Catalog;
		resultSetConcurrency = ResultSet.CONCUR_READ_ONLY; 
		resultSetHoldability = ResultSet.HOLD_CURSORS_OVER_COMMIT;
		resultSetType  = ResultSet.TYPE_SCROLL_INSENSITIVE; 
	}

	/**
	 * Holdability is not set here, so it keeps the field initializer's CLOSE_CURSORS_AT_COMMIT.
	 */
	public Statement (Connection conn, String Catalog, int resultSetType, int resultSetConcurrency )
	{
		_escapeProcessing = false;
		_max_field_size = 100;
		_max_rows = -1;
		_update_count = -1;
		_last_insert_id = -1;
		_Conn = conn;
		_Catalog = Catalog;
		this.resultSetType = resultSetType; 
		this.resultSetConcurrency = resultSetConcurrency;        
	}
	
	/**
	 *  组档时的构造函数，不要直接调用
	 */
	public Statement (Connection conn, String Catalog,
						int resultSetType, int resultSetConcurrency,
						int resultSetHoldability )
	{
		_escapeProcessing = false;
		_max_field_size = 100;
		_max_rows = -1;
		_update_count = -1;
		_last_insert_id = -1;
		_Conn = conn;
		_Catalog = Catalog;
		this.resultSetType = resultSetType; 
		this.resultSetConcurrency = resultSetConcurrency;        
		this.resultSetHoldability = resultSetHoldability;
	}

	/**
	 * Closes any previous result before running the query. With a row limit set, " limit N" is
	 * appended unless "LIMIT" appears anywhere in the upper-cased text, including inside a literal
	 * or a name. For example, a limit of 50 turns "select * from t" into "select * from t  limit
	 * 50". A null result throws with the connection's error string.
	 */
	public java.sql.ResultSet executeQuery(String Sql) throws SQLException
	{
		if (_Results != null)
			_Results.close();
		
		synchronized(_Conn.getMutex()){
			String OldCatalog = null;
			// 检查一下Connection的Catalog和Statement指定的Catalog是否一样，如果不一样，要变更过来
			if (!_Conn.getCatalog().equals(_Catalog)){
				OldCatalog = _Conn.getCatalog();
				_Conn.setCatalog(_Catalog);
			}

			if (_max_rows > 0){
				// 看看Query里面是不是有显示的"LIMIT"，有的话，就不用再添加了
				if (Sql.toUpperCase().indexOf("LIMIT") != -1){
					_Results = _Conn.execSQL(Sql, resultSetType);
				}
				else{
					Sql = new StringBuffer(Sql).append("  limit ").append(_max_rows).toString();
					_Results = _Conn.execSQL(Sql, resultSetType);
					if (OldCatalog != null)
						_Conn.setCatalog(OldCatalog);
				}
			}
			else { //执行查询
				_Results = _Conn.execSQL(Sql, resultSetType);
			}

			if (OldCatalog != null)
				_Conn.setCatalog(OldCatalog);
		}

		if (_Results == null)
			throw new SQLException(_Conn._errString);
	
		// Stores the result's update id here, which is the value getLastInsertID later returns.
		_last_insert_id=_Results.getUpdateID();
		// A query gives one result, so no next result is queued and getMoreResults returns false.
		_NextResults=null;
		// Links the result back to its connection and to this statement.
		_Results.setConnection(_Conn);
		_Results.setStmt(this);
		return _Results;
	}

	/**
	 * A negative count from the connection means failure. Because the check runs after the
	 * synchronized block, the catalog has already been restored when the exception is thrown.
	 */
	public int executeUpdate(String Sql) throws SQLException
	{
		int update_count=-1;
		
		synchronized(_Conn.getMutex()){
			String OldCatalog = null;
			// 检查一下Connection的Catalog和Statement指定的Catalog是否一样，如果不一样，要变更过来
			if (!_Conn.getCatalog().equals(_Catalog)){
				OldCatalog = _Conn.getCatalog();
				_Conn.setCatalog(_Catalog);
			}
			
			update_count=_Conn.execUpdateSQL(Sql);
			
			if (OldCatalog != null)
				_Conn.setCatalog(OldCatalog);
		}
	
		if (update_count < 0)
			throw new SQLException(_Conn._errString);
		return update_count;
	}
	/**
		释放所有资料，关掉Statement
	 */
	public void close() throws SQLException
	{
			// Only references are dropped here; isClosed then reports true because _Conn is null.
			_Results = null;
			_Conn = null;
			_warnings = null;
			batches = null;
	}
	public int getMaxFieldSize() throws SQLException
	{
		return _max_field_size;
	}

	public void setMaxFieldSize(int max) throws SQLException
	{
		_max_field_size = max;
	}

	public int getMaxRows() throws SQLException
	{
		// The internal -1 is reported as 0, which is JDBC's value for no limit.
		if (_max_rows <= 0)
			return 0;
		else
		   return _max_rows;
	}
	public void setMaxRows(int max) throws SQLException
	{
		// Zero or negative values are stored as -1, so setMaxRows(0) gives _max_rows = -1 and
		// getMaxRows() = 0.
		if (max <= 0)
			max = -1;
		_max_rows = max;
	}

	public void setEscapeProcessing(boolean enable) throws SQLException
	{
		_escapeProcessing = enable;
	}
	public int getQueryTimeout() throws SQLException
	{
	return _timeout;
	}
	public void setQueryTimeout(int seconds) {
	   _timeout=seconds;
	    // The timeout is passed on to the connection as well as stored here.
	    _Conn.setQueryTimeout(seconds);
	}

	public void cancel() throws SQLException
	{
		// Closes and forgets the current result; executeBatch calls this before it runs any
		// commands.
		if (_Results != null)
			_Results.close();
		_Results = null;
	}

	public SQLWarning getWarnings() throws SQLException
	{
		return _warnings;
	}
	public void clearWarnings() throws SQLException
	{
		_warnings = null;
	}

	public void setCursorName(String s) throws SQLException
	{
	throw new SQLException("FUNCTION NOT SUPPORTED");
	}

	public java.sql.ResultSet getResultSet() throws SQLException
	{
		return _Results;
	}

	public int getUpdateCount() throws SQLException
	{
		// Returns -1 when there is no result or the result holds rows. A long count above
		// Integer.MAX_VALUE is clamped, so 3000000000 is returned as 2147483647.
		if (_Results == null)
			return -1;
		if (_Results.reallyResult())
			return -1;
		int truncated_update_count = 0;
		if (_Results.getUpdateCount() > Integer.MAX_VALUE)
			truncated_update_count = Integer.MAX_VALUE;
				else
			truncated_update_count = (int)_Results.getUpdateCount();
		return truncated_update_count;
	}

	/**
		获取更新数
	 */
	public long getLongUpdateCount()
	{
		if (_Results == null)
			return -1;
		if (_Results.reallyResult())
			return -1;
			return _Results.getUpdateCount();
	}

	/**
		获取最后一次LAST_INSERT_ID
	 */
	public long getLastInsertID()
	{
		return _last_insert_id;
	}

	public boolean getMoreResults() throws SQLException
	{
		// Returns true at most once for each queued result, moving it into _Results.
		if (_NextResults != null){
			_Results = _NextResults;
			_NextResults = null;
			return true;
		}
		else
			return false;
	}

	/**
	 * Applies the same result closing, catalog switching and limit appending as executeQuery, but
	 * calls execSQL without the result-set type and does not attach this statement to the result.
	 * It returns true when the result holds rows and false for an update-style result.
	 */
	public boolean execute(String Sql) throws SQLException
	{
		if (_Results != null)
			_Results.close();
	
		ResultSet RS = null;
		synchronized(_Conn.getMutex()){
			String OldCatalog = null;
			// 检查一下Connection的Catalog和Statement指定的Catalog是否一样，如果不一样，要变更过来
			if (!_Conn.getCatalog().equals(_Catalog)){
				OldCatalog = _Conn.getCatalog();
				_Conn.setCatalog(_Catalog);
			}


			if (_max_rows > 0){
				// 看看Query里面是不是有显示的"LIMIT"，有的话，就不用再添加了
				if (Sql.toUpperCase().indexOf("LIMIT") != -1){
					RS = _Conn.execSQL(Sql);
				}
				else{
					Sql = new StringBuffer(Sql).append("  limit ").append(_max_rows).toString();
					RS = _Conn.execSQL(Sql);
				}
			}
			else{ //执行查询
				RS = _Conn.execSQL(Sql);
			}
			
			if (OldCatalog != null)
				_Conn.setCatalog(OldCatalog);
		}
	
		if (RS != null)
		{
			_Results = RS;
			_last_insert_id=RS.getUpdateID();
			RS.setConnection(_Conn);
			if (RS.reallyResult())
				return true;

			return false;
		}
	
		throw new SQLException(_Conn._errString);
	}


	public boolean execute(String sql, int autoGeneratedKeys) throws SQLException
	{
		// Only NO_GENERATED_KEYS is accepted; any other value throws.
		if(autoGeneratedKeys == NO_GENERATED_KEYS){
			return execute(sql);
		}
		else{
			throw new SQLException("FUNCTION NOT SUPPORTED");
		}
	}

	public boolean execute(String sql, int[] columnIndexes) throws SQLException
	{
			throw new SQLException("FUNCTION NOT SUPPORTED");
	}

	public boolean execute(String sql, String[] columnNames) throws SQLException
	{
		throw new SQLException("FUNCTION NOT SUPPORTED");
	}

	/**
		加入批次任务
	 */
	public void addBatch( String sql ) throws SQLException
	{
		// The list is created on first use, and each command is stored trimmed.
		if( batches == null ) {
			batches = new ArrayList();
		}
		batches.add(sql.trim());
	}

	public void clearBatch() throws SQLException
	{
		if( batches != null ) {
			batches.clear();
		}
	}

	public int[] executeBatch() throws SQLException
	{
		// Each command is removed from the head of the list before it runs, and its count goes
		// into the same position in the returned array. An empty or absent batch returns an empty
		// array. A negative count rolls the connection back and throws, and any commands after the
		// failed one stay queued. For example, with three commands and the second failing, the
		// third remains in the list.
		cancel();
		
		int size = (batches == null) ? 0 : batches.size();
		int[] counts = new int[size];
	
		// The warning is added before any command runs, whenever auto-commit is on.
		if(_Conn.getAutoCommit()){
			addWarning(new SQLWarning("executeBach do in Autocommit mode, DANGEROUSLY !!!"));
		}
		
		for(int i=0; i<size; i++) {
			try{
				int ret = _Conn.execUpdateSQL((String)batches.remove(0));  //返回多少条行
				if(ret<0)
				{
					_Conn.rollback();
					throw new SQLException(_Conn._errString);
				}
				counts[i] = ret;
			} catch(SQLException e){
				throw new SQLException(e.getMessage());
			}
		}

		return counts;
	}

	public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException
	{
		throw new SQLException("FUNCTION NOT SUPPORTED");
	}

	public int executeUpdate(String sql, int[] columnIndexes) throws SQLException
	{
		throw new SQLException("FUNCTION NOT SUPPORTED");
	}

	public int executeUpdate(String sql, String[] columnNames) throws SQLException
	{
		throw new SQLException("FUNCTION NOT SUPPORTED");
	}

	public java.sql.Connection getConnection() throws SQLException
	{
		return _Conn;
	}

	/**
		返回FETCH方向
	 */
	public int getFetchDirection() throws SQLException
	{
		// Forward is the only direction, and setFetchDirection rejects any other value.
		return java.sql.ResultSet.FETCH_FORWARD;
	}

	/**
		返回FETCH SIZE
	 */
	public int getFetchSize() throws SQLException
	{
		return _fetch_size;
	}

	/**
		获取生成的KEY
	 */
	public java.sql.ResultSet getGeneratedKeys() throws SQLException
	{
		throw new SQLException("iMDB can not support getGeneratedKeys!");
	}

	/**
		检查是否还有多余的ResultSet
	 */
	public boolean getMoreResults(int current) throws SQLException
	{
		return false;
	}

	/**
		获取ResultSet concurrency
	 */
	public int getResultSetConcurrency() throws SQLException
	{
		// Always CONCUR_READ_ONLY, whatever concurrency was passed to a constructor.
		return ResultSet.CONCUR_READ_ONLY;
	}

	/**
		获取ResultSet holdability
	 */
	public int getResultSetHoldability() throws SQLException
	{
		return resultSetHoldability;
	}

	/**
		获取resultSet的类型
	 */
	public int getResultSetType() throws SQLException
	{
		return resultSetType;
	}

	/**
		设定fetch direction, 仅仅支持 FETCH_FORWARD
	 */
	public void setFetchDirection(int direction) throws SQLException
	{
		if(direction != java.sql.ResultSet.FETCH_FORWARD){
			throw new SQLException("IMDB support FETCH_FORWARD only!");
		}
	}

	/**
		设定FETCH的大小
	 */
	public void setFetchSize(int rows) throws SQLException
	{
		_fetch_size = rows;
	}

	public boolean isClosed() throws SQLException
	{
		return _Conn == null;
	}

	public void setPoolable(boolean poolable) throws SQLException
	{
		throw new SQLException("FUNCTION NOT SUPPORTED");
	}

	public boolean isPoolable() throws SQLException
	{
		throw new SQLException("FUNCTION NOT SUPPORTED");
	}

	public void closeOnCompletion() throws SQLException
	{
		throw new SQLException("FUNCTION NOT SUPPORTED");
	}

	public boolean isCloseOnCompletion() throws SQLException
	{
		throw new SQLException("FUNCTION NOT SUPPORTED");
	}

	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		if (iface.isInstance(this))
			return iface.cast(this);
		throw new SQLException("FUNCTION NOT SUPPORTED");
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		return iface.isInstance(this);
	}

	public void addWarning(SQLWarning warn)
	{
		// SQLWarning.setNextWarning on the head appends the new warning at the end of the chain,
		// so warnings keep the order in which they were added.
		if(_warnings != null){
			_warnings.setNextWarning(warn);
		}
		else{
			_warnings = warn;
		}

	}

	Connection _Conn;
	/**
	 * _Results is the current result; _NextResults is a single queued result that getMoreResults
	 * hands over.
	 */
	ResultSet _Results, _NextResults;
	int _timeout;
	boolean _escapeProcessing;
	int _max_field_size;
	int _max_rows;
	int _fetch_size;
	long _update_count;
	long _last_insert_id;
	String _Catalog;
	private ArrayList batches;
	protected SQLWarning _warnings;
	private int resultSetConcurrency;
	private int resultSetType;
	/**
	 * This default applies to the no-argument and four-argument constructors; the two-argument and
	 * five-argument ones overwrite it.
	 */
	private int resultSetHoldability = ResultSet.CLOSE_CURSORS_AT_COMMIT;
}
