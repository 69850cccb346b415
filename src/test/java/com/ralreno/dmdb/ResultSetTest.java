/*
 * Tests reading results: one row through every getter, including lookup by name, empty strings
 * read as null and stepping back after the end; the column metadata; forward-only iteration over
 * several rows; and an error raised while rows are fetched.
 */
package com.ralreno.dmdb;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.Test;

public class ResultSetTest extends DriverTestBase {

	@Test
	public void bufferedRowWithEachGetter() throws Exception
	{
		table("t_read", "num NUMERIC(10), name VARCHAR(30), ts TIMESTAMP, data BLOB, empty VARCHAR(5)");
		// 42.5 goes into NUMERIC(10), the digits 20141231235958 into the TIMESTAMP, and x'00FF10'
		// becomes the three bytes 0, -1, 16.
		conn.createStatement().executeUpdate("insert into t_read values (42.5, 'abc', 20141231235958, x'00FF10', '')");
		java.sql.ResultSet rs = conn.createStatement().executeQuery("select num, name, ts, data, empty from t_read");
		assertTrue(rs.next());
		assertEquals(new BigDecimal("42.5"), rs.getObject(1));
		// Lookup by name ignores case ("NUM" for num), and getInt truncates 42.5 to 42.
		assertEquals(42, rs.getInt("NUM"));
		assertEquals("abc", rs.getObject("name"));
		assertEquals(Timestamp.valueOf("2014-12-31 23:59:58"), rs.getObject(3));
		assertArrayEquals(new byte[] {0, -1, 16}, (byte[])rs.getObject(4));
		assertEquals(3, rs.getBlob(4).length());
		// An empty string is read as SQL null, so wasNull is true and getLong gives 0.
		assertNull(rs.getString(5));
		assertTrue(rs.wasNull());
		assertEquals(0, rs.getLong(5));
		assertFalse(rs.next());
		// After next() runs past the end, previous() must return to the buffered row.
		assertTrue(rs.previous());

		java.sql.ResultSetMetaData md = rs.getMetaData();
		assertEquals(5, md.getColumnCount());
		// Column names are reported in upper case.
		assertEquals("NAME", md.getColumnName(2));
		assertEquals(Types.NUMERIC, md.getColumnType(1));
		assertEquals("TIMESTAMP", md.getColumnTypeName(3));
		assertEquals("BLOB", md.getColumnTypeName(4));
		assertEquals(30, md.getColumnDisplaySize(2));
	}

	@Test
	public void forwardOnlyFetchesRowByRow() throws Exception
	{
		table("t_fwd", "id INTEGER");
		conn.createStatement().executeUpdate("insert into t_fwd values (1), (2), (3)");
		java.sql.Statement stmt = conn.createStatement(java.sql.ResultSet.TYPE_FORWARD_ONLY, java.sql.ResultSet.CONCUR_READ_ONLY);
		java.sql.ResultSet rs = stmt.executeQuery("select id from t_fwd order by id");
		int sum = 0;
		while (rs.next())
			sum = sum * 10 + rs.getInt(1);
		assertEquals(123, sum);
		assertFalse(rs.next());
	}

	@Test
	public void fetchErrorIsReported() throws Exception
	{
		table("t_ferr", "id INTEGER");
		// abs() of the smallest long overflows; the rows are ordered by rowid, so the bad row
		// comes second, yet executeQuery itself must already throw.
		conn.createStatement().executeUpdate("insert into t_ferr values (1), (-9223372036854775808)");
		try {
			conn.createStatement().executeQuery("select abs(id) from t_ferr order by rowid");
			fail();
		} catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("integer overflow"));
		}
	}
}
