package com.ralreno.dmdb;

/**
 *  定义类
 */

public final class DciSqlDefs
{

  /**
   * Command codes are consecutive from 0 to 12.
   */
  static final int SLEEP =           0;
  static final int QUIT =            1;
  static final int INIT_DB =         2;
  static final int QUERY =           3;
  static final int FIELD_LIST =      4;
  static final int CREATE_DB =       5;
  static final int DROP_DB =         6;
  static final int RELOAD =          7;
  static final int SHUTDOWN =        8;
  static final int STATISTICS =      9;
  static final int PROCESS_INFO =   10;
  static final int CONNECT =        11;
  static final int PROCESS_KILL =   12;

  /*
   * Field types.
   */

  static final int FIELD_TYPE_STRING     = 0;
  static final int FIELD_TYPE_LONG      =  1;
  static final int FIELD_TYPE_DATE      =  2;
  static final int FIELD_TYPE_FLOAT     =  3;

  /*
   *  Maximum rows.
   */

  static final int MAX_ROWS = 50000000;
	
	/**
	 *  Convenience method for converting from
	 *  the numeric field type tags to the equivalent
	 *  java.sql.Types values
	 *
	 *  @param dcisql_type the field type tag
	 *  @param length field length (not used)
	 *  @return the java sql type for the given field type
	 */
  public static int dciSqlToJavaType(int dcisql_type, int length) {
    int sql_type;
	  switch (dcisql_type) {
		    // FLOAT and LONG tags both map to NUMERIC, so callers cannot tell integer from
		    // fractional columns by the JDBC type alone.
		    case FIELD_TYPE_FLOAT:		sql_type = java.sql.Types.NUMERIC; break;		
		    case FIELD_TYPE_STRING:		sql_type = java.sql.Types.VARCHAR; break;
		    case FIELD_TYPE_DATE:		sql_type = java.sql.Types.TIMESTAMP; break;
		    case FIELD_TYPE_LONG:		sql_type = java.sql.Types.NUMERIC; break;		
		    // Tags 4 and 5 have no named constant here. 4 maps to BLOB and 5 to TIMESTAMP, the
		    // same as FIELD_TYPE_DATE.
		    case 4:		sql_type = java.sql.Types.BLOB; break;
		    case 5:		sql_type = java.sql.Types.TIMESTAMP; break;
		    // Unknown or negative tags fall back to VARCHAR, so every int yields a valid
		    // java.sql.Types value.
		    default:		                  sql_type = java.sql.Types.VARCHAR;    
	     }
	     return sql_type;  
  }
  
  /**
   * Text-name lookup, case-insensitive because the name is upper-cased first. Any name not listed
   * below, including an empty string, maps to VARCHAR. A null name throws NullPointerException.
   */
  public static int dciSqlToJavaType(String DciSQLType) {
    //根据dciSQL type 返回Java 类型.
    DciSQLType = DciSQLType.toUpperCase();

    if (DciSQLType.equals("INT")) return java.sql.Types.INTEGER;
    if (DciSQLType.equals("INTEGER")) return java.sql.Types.INTEGER;
    if (DciSQLType.equals("FLOAT")) return java.sql.Types.FLOAT;
    if (DciSQLType.equals("VARCHAR")) return java.sql.Types.VARCHAR;
    if (DciSQLType.equals("DATE")) return java.sql.Types.DATE;
    if (DciSQLType.equals("TIMESTAMP")) return java.sql.Types.TIMESTAMP;

        return java.sql.Types.VARCHAR;
  }
}
