/*
 * Base for the driver tests: it loads the driver class, opens a fresh connection before each test
 * and closes it afterwards, and offers helpers that recreate a table and count its rows.
 */
package com.ralreno.dmdb;

import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.After;
import org.junit.Before;

/**
 * Opens a connection through DriverManager; the stand-in keeps its data in JNI_DSC_DB.
 */
public abstract class DriverTestBase {
	protected java.sql.Connection conn;

	@Before
	public void connect() throws Exception
	{
		Class.forName("com.ralreno.dmdb.Driver");
		conn = DriverManager.getConnection("jdbc:e-mobile://localhost:3847/testdb", "app", "");
	}

	@After
	public void close() throws SQLException
	{
		conn.close();
	}

	protected void table(String name, String columns) throws SQLException
	{
		java.sql.Statement stmt = conn.createStatement();
		// Dropping first lets a test start from an empty table on every run.
		stmt.executeUpdate("drop table if exists " + name);
		stmt.executeUpdate("create table " + name + " (" + columns + ")");
	}

	protected int count(String table) throws SQLException
	{
		// The argument is pasted after FROM, so callers can append a WHERE clause, as in "t_blob
		// where length(data) = 5000".
		java.sql.ResultSet rs = conn.createStatement().executeQuery("select count(*) from " + table);
		rs.next();
		return rs.getInt(1);
	}
}
