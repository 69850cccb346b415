/*
 * Tests prepared statements: binding int, string, timestamp, null, byte, BigDecimal and blob
 * parameters and reading the values back, metadata available before execution, parameter batches,
 * and errors raised while preparing.
 */
package com.ralreno.dmdb;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.Test;

public class PreparedStatementTest extends DriverTestBase {

	@Test
	public void insertAndSelectWithParameters() throws Exception
	{
		table("t_prep", "id INTEGER, name VARCHAR(20), ts TIMESTAMP, note VARCHAR(20), data BLOB");
		java.sql.PreparedStatement ins = conn.prepareStatement("insert into t_prep values (?, ?, ?, ?, ?)");
		assertEquals(5, ins.getParameterMetaData().getParameterCount());
		// The BLOB slot's parameter type is expected to be 0, the value of Types.NULL, rather than
		// a BLOB code.
		assertEquals(0, ins.getParameterMetaData().getParameterType(5));
		ins.setInt(1, 7);
		ins.setString(2, "seven");
		ins.setTimestamp(3, Timestamp.valueOf("2004-10-01 21:56:57"));
		// Column 4 is bound as null, and getObject must later return null for it.
		ins.setNull(4, Types.VARCHAR);
		// The values include -128 and 0, so the round trip checks that signed and zero bytes
		// survive.
		ins.setBytes(5, new byte[] {1, -128, 0, 127});
		assertEquals(1, ins.executeUpdate());

		java.sql.PreparedStatement sel = conn.prepareStatement("select name, ts, note, data from t_prep where id = ?");
		// Metadata is read before any parameter is bound or the statement is run.
		java.sql.ResultSetMetaData md = sel.getMetaData();
		assertEquals(4, md.getColumnCount());
		assertEquals("BLOB", md.getColumnTypeName(4));
		// The id is bound as BigDecimal 7 and must still match the INTEGER 7 inserted earlier.
		sel.setBigDecimal(1, new BigDecimal(7));
		java.sql.ResultSet rs = sel.executeQuery();
		assertTrue(rs.next());
		assertEquals("seven", rs.getString(1));
		assertEquals(Timestamp.valueOf("2004-10-01 21:56:57"), rs.getTimestamp(2));
		assertNull(rs.getObject(3));
		assertArrayEquals(new byte[] {1, -128, 0, 127}, rs.getBytes(4));
		assertFalse(rs.next());
	}

	@Test
	public void blobsWrittenAndReadBack() throws Exception
	{
		table("t_blob", "id INTEGER, data BLOB");
		java.sql.PreparedStatement ins = conn.prepareStatement("insert into t_blob values (?, ?)");
		BlobImpl blob = new BlobImpl(100);
		byte[] data = new byte[60];
		data[59] = 9;
		// Writing 60 bytes returns 60 and leaves 60 bytes in the stream, so the content length
		// follows what was written, not the 100 given to the constructor.
		assertEquals(60, blob.setBytes(0, data));
		assertEquals(60, blob.getBinaryStream().available());
		ins.setInt(1, 1);
		ins.setBlob(2, blob);
		assertEquals(1, ins.executeUpdate());
		ins.setInt(1, 2);
		// 5000 zero bytes go in through setBytes; the length(data) count later confirms nothing
		// was cut.
		ins.setBytes(2, new byte[5000]);
		assertEquals(1, ins.executeUpdate());

		java.sql.ResultSet rs = conn.createStatement().executeQuery("select data from t_blob where id = 1");
		assertTrue(rs.next());
		// The Blob read back must be equal to the one written.
		assertEquals(blob, rs.getBlob(1));
		assertEquals(1, count("t_blob where length(data) = 5000"));
	}

	@Test
	public void batchCountsPerRow() throws Exception
	{
		table("t_pbatch", "id INTEGER, name VARCHAR(20)");
		conn.createStatement().executeUpdate("insert into t_pbatch values (1, 'a'), (1, 'b'), (2, 'c')");
		java.sql.PreparedStatement ps = conn.prepareStatement("update t_pbatch set name = ? where id = ?");
		ps.setString(1, "x");
		ps.setInt(2, 1);
		ps.addBatch();
		ps.setString(1, "y");
		ps.setInt(2, 3);
		ps.addBatch();
		ps.setString(1, "z");
		ps.setInt(2, 2);
		ps.addBatch();
		// Id 1 matches two rows, id 3 matches none and id 2 matches one, so the per-entry counts
		// are {2, 0, 1}.
		assertArrayEquals(new int[] {2, 0, 1}, ps.executeBatch());
		// Only the last entry's 'z' lands, on the single id-2 row.
		assertEquals(1, count("t_pbatch where name = 'z'"));
	}

	@Test
	public void prepareOfMissingTableFails() throws Exception
	{
		try {
			// The missing table must be reported at prepare time, before anything is executed.
			conn.prepareStatement("select * from no_such_table where id = ?");
			fail();
		} catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("no such table"));
		}
	}
}
