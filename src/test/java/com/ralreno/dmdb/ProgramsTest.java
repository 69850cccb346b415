/*
 * Runs the package's command-line programs with System.out captured and checks what they print:
 * the version banner's text, and a demo run against tables created from a SQL script.
 */
package com.ralreno.dmdb;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class ProgramsTest extends DriverTestBase {

	/**
	 * Swaps System.out for an in-memory buffer and restores it in finally, so output returns to
	 * the console even when the program throws.
	 */
	private String run(Runnable program)
	{
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			program.run();
		} finally {
			System.setOut(out);
		}
		return buf.toString();
	}

	@Test
	public void versionBannerCarriesVersion()
	{
		String banner = run(new Runnable() { public void run() { Version.main(new String[0]); } });
		assertTrue(banner, banner.contains("driver version - " + DCI_MMDB.DCI_ver + " for use"));
	}

	@Test
	public void demoRunsToItsEnd() throws Exception
	{
		// The script is split on every ';', and blank pieces such as the text after the last ';'
		// are skipped.
		String[] sql = new String(Files.readAllBytes(Paths.get("stubs/demo.sql")), "UTF-8").split(";");
		for (int i = 0; i < sql.length; i++)
			if (sql[i].trim().length() > 0)
				conn.createStatement().executeUpdate(sql[i]);
		Runnable demo = new Runnable() {
			public void run() {
				try {
					Demo.main(new String[0]);
				} catch (Exception e) {
					// Runnable.run cannot throw checked exceptions, so they are wrapped and
					// rethrown.
					throw new RuntimeException(e);
				}
			}
		};
		run(demo);
		// The first run's output is discarded; the assertions apply only to the second run.
		String out = run(demo);
		assertFalse(out, out.contains("Error:"));
		assertTrue(out, out.contains("1103  3aaaaaaaaaaa_"));
		assertTrue(out, out.contains("MSG(BLOB)"));
	}
}
