package com.ralreno.dmdb;

/**
 * One result column: its name, java.sql.Types value from the library's type tag, and length.
 */
public class Field {
	public String name;
	public int sql_type;
	public int length;

	public Field(String name, int type, int length)
	{
		this.name = name;
		// Holds the java.sql.Types value, not the library's tag; the mapping also depends on the
		// length.
		this.sql_type = DciSqlDefs.dciSqlToJavaType(type, length);
		this.length = length;
	}
}
