/*
 * Carries the outcome of preparing a statement: a result code and message, one byte per parameter
 * holding its type code, and a Field array describing the result columns. The getters and setters
 * store and return the array references themselves, so changing a returned array changes this
 * object.
 */
package com.ralreno.dmdb;

public class PrepareSqlVo {
	
	//jni直联,返回代码
	private long resultCode;

	//jni直联，返回信息
	private String resultMsg;
	
	//参数描述等字段类型信息
	private byte[] paramInfo;
		
	//返回字段描述信息
	private Field[] fieldInfo;

	public long getResultCode() {
		return resultCode;
	}
	public void setResultCode(long resultCode) {
		this.resultCode = resultCode;
	}

	public byte[] getParamInfo() {
		return paramInfo;
	}

	public void setParamInfo(byte[] paramInfo) {
		this.paramInfo = paramInfo;
	}

	public Field[] getFieldInfo() {
		return fieldInfo;
	}

	public void setFieldInfo(Field[] fieldInfo) {
		this.fieldInfo = fieldInfo;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}


}
