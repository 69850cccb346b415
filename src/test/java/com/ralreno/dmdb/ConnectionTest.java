/*
 * Exercises plain Statement use through the driver: update counts, execute() result kinds, max
 * rows and fetch size, the database's error messages, a failing batch inside a transaction, and
 * commit versus rollback across a reconnect. Each test builds its own table with the base class's
 * table helper on the connection opened before it.
 */
package com.ralreno.dmdb;

import static org.junit.Assert.*;

import java.sql.SQLException;

import org.junit.Test;

public class ConnectionTest extends DriverTestBase {

	@Test
	public void plainSql() throws Exception
	{
		table("t_plain", "id INTEGER, name VARCHAR(20)");
		java.sql.Statement stmt = conn.createStatement();
		stmt.setQueryTimeout(5);
		assertEquals(1, stmt.executeUpdate("insert into t_plain values (1, 'a')"));
		// A multi-row VALUES insert reports the total row count, here 2.
		assertEquals(2, stmt.executeUpdate("insert into t_plain values (2, 'b'), (3, 'c')"));

		java.sql.ResultSet rs = stmt.executeQuery("select name from t_plain order by id");
		assertTrue(rs.next());
		assertEquals("a", rs.getString(1));

		// execute returns false for an update, whose count is then read separately; ids 2 and 3
		// match id > 1, giving 2.
		assertFalse(stmt.execute("update t_plain set name = 'x' where id > 1"));
		assertEquals(2, stmt.getUpdateCount());
		// The cast reaches the driver's own Statement, which offers getLongUpdateCount.
		assertEquals(2L, ((Statement)stmt).getLongUpdateCount());
		assertTrue(stmt.execute("select id from t_plain"));
		// After a query, the update count is -1.
		assertEquals(-1, stmt.getUpdateCount());
		assertTrue(stmt.getResultSet().next());

		// Three rows exist, so with a limit of 2 the third next() must be false.
		stmt.setMaxRows(2);
		rs = stmt.executeQuery("select id from t_plain order by id");
		assertTrue(rs.next() && rs.next());
		assertFalse(rs.next());

		stmt.setMaxRows(0);
		stmt.setFetchSize(1);
		// The 4096-character literal makes a long SQL text, and with a fetch size of 1 all three
		// matching rows must still arrive.
		rs = stmt.executeQuery("select id from t_plain where name <> '" + new String(new char[4096]).replace('\0', 'x') + "'");
		assertTrue(rs.next() && rs.next() && rs.next());
	}

	@Test
	public void badStatementCarriesLibraryMessage() throws Exception
	{
		try {
			conn.createStatement().executeQuery("select * from no_such_table");
			fail();
		} catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("no such table"));
		}
	}

	@Test
	public void batchRollsBackOnFailure() throws Exception
	{
		table("t_batch", "id INTEGER");
		conn.setAutoCommit(false);
		java.sql.Statement stmt = conn.createStatement();
		stmt.addBatch("insert into t_batch values (1)");
		stmt.addBatch("insert into no_such_table values (2)");
		try {
			stmt.executeBatch();
			fail();
		} catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("no such table"));
		}
		// The failing second statement leaves the first insert undone, so the table stays empty.
		assertEquals(0, count("t_batch"));
	}

	@Test
	public void commitKeepsAndRollbackDrops() throws Exception
	{
		table("t_trans", "id INTEGER");
		conn.setAutoCommit(false);
		java.sql.Statement stmt = conn.createStatement();
		stmt.executeUpdate("insert into t_trans values (1)");
		conn.rollback();
		assertEquals(0, count("t_trans"));
		stmt.executeUpdate("insert into t_trans values (2)");
		conn.commit();
		// Reconnecting shows the committed row 2 persisted while the rolled-back row 1 did not,
		// giving a count of 1.
		conn.close();
		connect();
		assertEquals(1, count("t_trans"));
	}
}
