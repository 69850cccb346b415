/*
 * Holds one public constant, DCI_ver, set to the text "1.0".
 */
package com.ralreno.dmdb;

public class DCI_MMDB {
	public static final String DCI_ver = "1.0";
}
