/*
 * Opens a JDBC connection through the package's own driver with auto-commit off and runs a fixed
 * series of SQL steps against it. The steps select message rows, run a three-pass loop of a select
 * on t_lob and an update on bbb, replace the contents of t_lob, commit, and then dump two more
 * message queries. Rows are printed to standard output, with binary columns shown as their length
 * and signed byte values. The first exception ends the run after printing its message, and the
 * connection is always closed at the end.
 */
package com.ralreno.dmdb;

import java.sql.DriverManager;
import java.sql.Timestamp;
import java.util.Date;

public class Demo {

	/**
	 * Its fields share names with the message-table columns queried in testJDBC, such as MSG,
	 * MSG_ID, MSG_STATUS and RESERVE1.
	 */
	static public class MessageInfo { /* 消息记录 */
		private String msg_id;
		private Integer topic_id;
		private String pub_id;
		private Timestamp create_time;
		private Timestamp commit_time;
		private Timestamp valid_time;
		private byte[] msg;
		private String group_id;
		private String msg_status;
		private Integer retry_num;
		private Timestamp op_time;
		private String err_desc;
		private String reserve1;
		private String reserve2;
	};

	/**
	 *args: row
	 */
	public static void main(String[] args) throws Exception {
		// Exactly one argument replaces the default of 10, and any other number of arguments keeps
		// it. A non-numeric argument makes parseInt throw out of main.
		int row = 10;
		if (args.length == 1)
			row = Integer.parseInt(args[0]);

		System.out.println(new StringBuffer("row=").append(row).toString());
		Demo demo = new Demo();
		// A flag of 1 selects the second of the two connection strings built in testJDBC.
		demo.testJDBC(row,1);

	}

	/**
	 * All steps share one connection and run in a fixed order. Because auto-commit is off, the bbb
	 * updates, the delete and the inserts all become permanent together at the single commit after
	 * the insert loop.
	 */
	public void testJDBC(int row,int jniFlag) {
		int nCount = 0;
		java.sql.Connection conn = null;
		try {
			// Loading the driver class by name is the usual JDBC way to get a driver registered
			// with DriverManager before getConnection resolves the URL.
			Class.forName("com.ralreno.dmdb.Driver").newInstance();
			String connstr;
			if (jniFlag == 0)
				connstr = "jdbc:e-mobile://127.0.0.1:3847/promdb";
			else
				connstr = "jdbc:e-mobile://172.21.1.46:1256/promdb";
			conn = DriverManager.getConnection(
					connstr, "app","<password>");
			conn.setAutoCommit(false);
			// This plain statement is used later only for the delete on t_lob.
			java.sql.Statement stmt = conn.createStatement();

			conn.createStatement();
			java.sql.PreparedStatement pstmt = conn
					.prepareStatement("SELECT MSG,MSG_ID,reserve1 FROM MQ_SUBPCMSUBSCRB_PROC_MSGS_1 WHERE MSG_STATUS = 1 ORDER BY RESERVE1 DESC, MSG_ID ASC LIMIT 500");
			java.sql.ResultSet rs = pstmt.executeQuery();
			// nCount is fixed at 1 here rather than read from metadata, so each row prints only
			// column 1 (MSG) through getObject(1).
			nCount = 1;
			while (rs.next()) {
				String str = "";
				for (int j = 1; j <= nCount; ++j) {
					Object v = rs.getObject(1);
					// Binary values print as their length followed by each signed byte, e.g.
					// {1,-2} gives "2=len 1 -2 "; other values print as ^value<class>, and a SQL
					// NULL as ^null<null>.
					if (v instanceof byte[]) {
						byte[] bytes = (byte[]) v;
						long len = bytes.length;
						str = new StringBuffer().append(str).append(len)
								.append("=len ").toString();
						for (int k = 0; k < bytes.length; ++k)
							str = new StringBuffer().append(str).append(bytes[k])
									.append(" ").toString();
					} else
						str = new StringBuffer().append(str).append("^")
								.append(v).append("<").append(
										v == null ? null : v.getClass().getName()).append(">    ")
								.toString();
				}
				System.out.println(str);
			}

			// Each of the three passes prints every t_lob row twice, first through getObject and
			// then through getString, and then runs the bbb update once.
			for (int k = 0; k < 3; ++k) {
				String sql = "select aa,bb,cc from t_lob";
				pstmt = conn.prepareStatement(sql);
				// The column count comes from the prepared statement's metadata before the query
				// runs, so the print loops know how many columns to read.
				java.sql.ResultSetMetaData rsmd = pstmt.getMetaData();
				nCount = rsmd.getColumnCount();
				rs = pstmt.executeQuery();
				while (rs.next()) {
					String str = "";
					for (int j = 1; j <= nCount; ++j)
						str = new StringBuffer().append(str).append(
								rs.getObject(j)).append("  ").toString();
					System.out.println(str);
					for (int j = 1; j <= nCount; ++j)
						System.out.print(new StringBuffer().append(
								rs.getString(j)).append("  ").toString());
					System.out.println("");
				}

				sql = "update bbb set f2=f2+?, f3=?";
				pstmt = conn.prepareStatement(sql);
				Date date = new Date(104, 9, 1, 21, 56, 57);
				System.out.println(date);
				// Parameter 1 is bound as an empty string through setObject. Parameter 2 is a
				// Timestamp with the same millisecond value as date.
				pstmt.setObject(1, "");
				pstmt.setTimestamp(2, new Timestamp(date.getTime()));
				pstmt.executeUpdate();
			}

			System.out.println("*******************  CLOB 测试 ************************");

			{
				byte[] bv = new byte[25];
				for (int i = 0; i < 25; ++i)
					bv[i] = (byte) (i +5);
			}
			// Clearing t_lob first means that, after the loop, the table holds only the four rows
			// inserted below.
			stmt.executeUpdate("delete from t_lob");
			pstmt = conn
					.prepareStatement("insert into t_lob(aa,bb,cc,dd) values(?,?,?,?)");
			// Every pass sets all four parameters, so no value carries over from the previous row.
			// For example, i=1 binds aa=1101 and bb="1aaaaaaaaaaa_我的CLOB_bbbbbbbbbbbbbb1". Pass
			// i=2 binds SQL NULL to both aa and bb.
			for (int i = 0; i < 4; ++i) {
				pstmt.setString(3, new StringBuffer("asd@").append(i).toString());
				if (i != 2) {
					pstmt.setLong(1, 1100 + i);
					pstmt
							.setString(2,
									new StringBuffer(i
											+ "").append(
											"aaaaaaaaaaa_我的CLOB_bbbbbbbbbbbbbb").append(
											i).toString());
				} else {
					pstmt.setObject(1, null);
					pstmt.setObject(2, null);
				}
				pstmt
						.setString(4,
								new StringBuffer(i
										+ "").append(
										"ccc_我的CLOB_eeeeeeeeeeeeeee").append(i)
										.toString());
				pstmt.executeUpdate();
			}
			conn.commit();

			pstmt.close();
			// This query and the next print a header of name(typeName) per column, then each row
			// in the same byte/^value format as the first query but across every column. The
			// second query adds the MSG_STATUS = 1 filter and LIMIT 500.
			pstmt = conn
					.prepareStatement("SELECT  MSG FROM MQ_SUBPCMSUBSCRB_PROC_MSGS_1");
			rs = pstmt.executeQuery();
			java.sql.ResultSetMetaData rsmd = rs.getMetaData();
			nCount = rsmd.getColumnCount();
			for (int i = 1; i <= nCount; ++i)
				System.out.print(new StringBuffer(String.valueOf(rsmd.getColumnName(i))).append(
						"(").append(rsmd.getColumnTypeName(i)).append(")    ")
						.toString());
			System.out.println("");
			while (rs.next()) {
				String str = "";
				for (int j = 1; j <= nCount; ++j) {
					Object v = rs.getObject(j);
					if (v instanceof byte[]) {
						byte[] bytes = (byte[]) v;
						long len = bytes.length;
						str = new StringBuffer().append(str).append(len)
								.append("=len ").toString();
						for (int k = 0; k < bytes.length; ++k)
							str = new StringBuffer().append(str).append(bytes[k])
									.append(" ").toString();
					} else
						str = new StringBuffer().append(str).append("^")
								.append(v).append("<").append(
										v == null ? null : v.getClass().getName()).append(">    ")
								.toString();
				}
				System.out.println(str);

			}
			pstmt = conn
					.prepareStatement("SELECT  MSG FROM MQ_SUBPCMSUBSCRB_PROC_MSGS_1 WHERE MSG_STATUS = 1 LIMIT 500");
			rs = pstmt.executeQuery();
			rsmd = rs.getMetaData();
			nCount = rsmd.getColumnCount();
			for (int i = 1; i <= nCount; ++i)
				System.out.print(new StringBuffer(String.valueOf(rsmd.getColumnName(i))).append(
						"(").append(rsmd.getColumnTypeName(i)).append(")    ")
						.toString());
			System.out.println("");
			while (rs.next()) {
				String str = "";
				for (int j = 1; j <= nCount; ++j) {
					Object v = rs.getObject(j);
					if (v instanceof byte[]) {
						byte[] bytes = (byte[]) v;
						long len = bytes.length;
						str = new StringBuffer().append(str).append(len)
								.append("=len ").toString();
						for (int k = 0; k < bytes.length; ++k)
							str = new StringBuffer().append(str).append(bytes[k])
									.append(" ").toString();
					} else
						str = new StringBuffer().append(str).append("^")
								.append(v).append("<").append(
										v == null ? null : v.getClass().getName()).append(">    ")
								.toString();
				}
				System.out.println(str);

			}

		} catch (Exception ex) {
			// Any failure ends the whole run and prints only the message; the connection is closed
			// below either way.
			System.out.println(new StringBuffer("Error: ").append(
					ex.getMessage()).toString());
		} finally {
			// Errors from close are ignored so that they cannot replace the outcome already
			// printed.
			try {
				if (conn != null)
					conn.close();
			} catch (Exception ex) {
			}
		}

	}

}
