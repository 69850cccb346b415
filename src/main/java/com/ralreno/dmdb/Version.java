/*
 * Builds the driver's version text around DCI_MMDB.DCI_ver and, when run on its own, prints it
 * with an author and production date.
 */
package com.ralreno.dmdb;

public class Version {
	/**
	 * The text is assembled once, when the class is first loaded.
	 */
	static String version = new StringBuffer(" E-mobile Distributed MDB JDBC driver version - ")
    .append(DCI_MMDB.DCI_ver)
    .append(" for use with JDK1.4 or higher.")
    .toString();
	
	static String productTime = "2014-01-01";
	
	static String author = "jdoe";
	
	public static void main(String[] args) {
		System.out.println(
			new StringBuffer("\n")
				.append(version)
				.append("  ")
				.append(" \n write by ")
				.append(author)
				.append(" at ")
				.append(productTime)
				.append("\n")
				.toString()
		);
		
	}

}
