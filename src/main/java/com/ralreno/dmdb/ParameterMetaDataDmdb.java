/*
 * Answers JDBC parameter-metadata queries from an array of one-byte type codes, one per parameter
 * in order. The parameter count is the array length, and type lookups use a one-based index into
 * it. Nullability, sign, precision, scale and mode are fixed answers that ignore the index.
 */
package com.ralreno.dmdb;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

public class ParameterMetaDataDmdb implements ParameterMetaData {

	/**
	 * Holds the caller's array itself; null is reported as zero parameters.
	 */
	private byte []_param_type=null;
	public ParameterMetaDataDmdb(byte []param_type)
	{
		_param_type=param_type; //保持所有字段类型信息
	}
	public int getParameterCount() throws SQLException {
		int count = 0;
		if (_param_type != null )
			count=_param_type.length;
		return count;
	}

	/**
	 * Every parameter is reported as parameterNoNulls, whatever its index.
	 */
	public int isNullable(int param) throws SQLException {
		return parameterNoNulls;
	}

	public boolean isSigned(int param) throws SQLException {
		return true;
	}

	public int getPrecision(int param) throws SQLException {
		return 0;
	}

	public int getScale(int param) throws SQLException {

		return 0;
	}

	public int getParameterType(int param) throws SQLException {
		int type = 0;
		// The index is one-based, as in JDBC; an index past the count throws.
		if( _param_type!=null &&_param_type.length >= param) {
			// An index of 0 or below passes the check above and fails here with
			// ArrayIndexOutOfBoundsException rather than SQLException.
			type = _param_type[param - 1];
		}
		else
		{
		   throw new SQLException("ParameterType is null");
		}
		return type;
	}

	/**
	 * Maps codes 0 to 7 to short names, with 0, 6 and 7 all giving "String"; for example, code 5
	 * gives "Long". An unknown code, an index past the count or a null array returns "" instead of
	 * throwing.
	 */
	public String getParameterTypeName(int param) throws SQLException {

		int type = -1;
		String typename="";
		if( _param_type!=null &&_param_type.length >= param) {
			 type = _param_type[param - 1];
			 if(type==0) typename="String";
			 else if(type==1) typename="Integer";
			 else if(type==2) typename="Date";
			 else if(type==3) typename="Float";
			 else if(type==4) typename="Double";
			 else if(type==5) typename="Long";
			 else if(type==6) typename="String";
			 else if(type==7) typename="String";
		}
		return typename;
	}

	/**
	 * Uses the same mapping as getParameterTypeName, so code 1 yields "Integer".
	 */
	public String getParameterClassName(int param) throws SQLException {

		int type = -1;
		String typename="";
		if( _param_type!=null &&_param_type.length >= param) {
			 type = _param_type[param - 1];
			 if(type==0) typename="String";
			 else if(type==1) typename="Integer";
			 else if(type==2) typename="Date";
			 else if(type==3) typename="Float";
			 else if(type==4) typename="Double";
			 else if(type==5) typename="Long";
			 else if(type==6) typename="String";
			 else if(type==7) typename="String";
		}
		return typename;
	}

	public int getParameterMode(int param) throws SQLException {

		return parameterModeUnknown;
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface.isInstance(this))
			return iface.cast(this);
		throw new SQLException("FUNCTION NOT SUPPORTED");
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface.isInstance(this);
	}

}
