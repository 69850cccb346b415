/*
 * Wraps a native database client library, loaded at class initialisation, behind one object that
 * owns a single connection handle and one shared transfer buffer. The buffer is grown by room(),
 * and statements and parameter values are encoded into it as little-endian length-prefixed byte
 * strings. The native calls and the fetch helpers use the same buffer for their results.
 * DCI_Connect must run first; a statement is prepared with DCI_PrepareSQL and then run by its id.
 * Prepared statements are cached by SQL text and freed on disconnect, on an explicit free, or in
 * bulk after certain errors. Each failure stores its message in DCI_error.
 */
package com.ralreno.dmdb;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class DCIJNI {
	 /**
	  * Shared by every native call for both input and output, so a result must be copied out
	  * before the next call; room() replaces it with a larger array and never shrinks it.
	  */
	 private byte[] buf = new byte[4096];
     /**
      * Native connection handle set by DCI_Connect; -1 there means the connect failed.
      */
     private long p_dci;
     public String DCI_error;
     /**
      * Overwritten by each query or prepare with the latest column metadata; cached copies live in
      * SQL_Info.
      */
     private  Field[] field_info;
     private  byte[] param_type;
     /**
      * Maps SQL text to its SQL_Info, so preparing the same text twice reuses one native
      * statement.
      */
     private HashMap SQLMAP = new HashMap();
     
     private class SQL_Info {
     	public long sqlID;
     	public String sql;

     	public Field[] field_info;
     	public byte[] param_type;
     	
     }
     
 
     private static  String loadLibrary_name ="jni_dsc";
     static {
    	    // Runs once when the class is initialised, so every native method below needs this
    	    // library to load first.
    	    System.loadLibrary(loadLibrary_name);  
     }

     public native long  dciRealConnect(byte[] buf,String user, String passwd, String dbname);
     public native void dciSetAutoCommit(long pdci,int flag);
     public native void dciSetLogMode(long pdci,byte[] mode);
     public native void dciSetReadTime(long pdci,int time);
     public native void dciSetConnTime(long pdci,int time);
     public native int dciQuery(long pdci, byte[] buf);
      public native int dciEndTrans(long pdci,int flag);
     public native long  dciPrepareSql(long pdci, byte[] buf);
     public native void dciFreeSql(long sqlID);
     public native int dciQueryP(long pdci, long sqlID, byte[] buf, byte[] pType);
     public native int dciQueryArray(long pdci, long sqlID, byte[] buf, int ptype_num, int rows);
     public native long  dciNumRows(long pdci);
     public native void     dciQuit(long pdci);
     public native int dciInfo(long pdci,byte[] buf);
     public native int dciError(long pdci,byte[] buf);
     public native void dciSetBufferFlag(long pdci,int flag);
     public native int dciFetchFieldDirect(long pdci, int p_index,
                                byte[] buf);
     public native int dciNumFields(long pdci);
     public native int dciFetchRow(long pdci, byte[] buf, int field_num, byte[] pLobLen);
     public native int dciLobSize(byte[] buf);
     public native int dciLobGet(long pdci, byte[] buf);
     public  native int   dciNumParams(long sqlID);
     public native void dciParamType(long pdci,long sqID,byte[] pColtypes);

     /**
      * Writes each string as a two-byte little-endian length, its bytes and a zero, and counts the
      * zero in the length. It then writes two zero bytes as the end mark; "ab" becomes
      * 3,0,'a','b',0 followed by 0,0. A null array produces only the end mark.
      */
     private void StringArrToByte(String[] str,byte[] tbuf )
     {
     	byte[] tmpBuf;
     	int j=0,i, len,num=0;
     	
     	if(str!=null)
     		num = str.length;
     	
     	
     	for (i = 0; i < num; i++) 
     	{
     		tmpBuf = str[i].getBytes();
             len = tmpBuf.length+1;
             tbuf[j] = (byte)len;
             tbuf[j+1] = (byte)(len >> 8);
             System.arraycopy(tmpBuf, 0, tbuf, j+2, len-1);
         	 tbuf[j+2+len-1]=0;
             j = j + len + 2;
     	}
         tbuf[j]=0;
         tbuf[j+1]=0;
     }

     /**
      * When str is non-null, pLob must be non-null and at least as long as str. Entries whose pLob
      * slot is null are encoded as text with a zero terminator. The other entries copy the raw
      * bytes with no terminator, so a 10-byte value gets the prefix 50010, written as bytes 0x5A,
      * 0xC3.
      */
     private void StringArrToByteLob(String[] str, byte[][] pLob,byte[] tbuf)
     {
     	byte[] tmpBuf;
     	
     	int j=0,i, len,num=0;
     	if(str!=null)
     		num = str.length;
     	
     	for (i = 0; i < num; i++) 
     	{
     		if(pLob[i] == null)
     		{
     			tmpBuf = str[i].getBytes();
     	        len = tmpBuf.length+1;
     	        tbuf[j] = (byte)len;
     	        tbuf[j+1] = (byte)(len >> 8);
     	        System.arraycopy(tmpBuf, 0, tbuf, j+2, len-1);
     	    	tbuf[j+2+len-1]=0;
     		}
     		else
     		{
     			// lob values are marked by a length prefix offset by 50000
     			tmpBuf = pLob[i];
                 len = tmpBuf.length+50000;
                 tbuf[j] = (byte)len;
                 tbuf[j+1] = (byte)(len >> 8);
                 len -=50000;
                 System.arraycopy(tmpBuf, 0, tbuf, j+2, len);
     		}
             // len holds the data length without the 50000 offset here, so j lands exactly after
             // either kind of entry.
             j = j + len + 2;
     	}
     	tbuf[j]=0;
         tbuf[j+1]=0;
     }
     private void StringToByte(String str,byte[] tbuf )
     {
     	byte[] tmpBuf;
     	tmpBuf = str.getBytes();
     	int len = tmpBuf.length;
         System.arraycopy(tmpBuf, 0, tbuf, 0, len);
         // The caller's buffer must have room for the bytes plus one terminating zero; buf is 4096
         // bytes until room() grows it.
         tbuf[len]=0;
     }
     // Grows buf to hold the encoded values, each with its length prefix and zero, and the end mark.
     private byte[] room(String[] str, byte[][] pLob)
     {
     	// Starts at 2 for the end mark and adds 3 per value: two prefix bytes and a terminating
     	// zero. {"ab"} needs 2+3+2 = 7 bytes, which matches what StringArrToByte writes.
     	int i, len = 2;
     	for (i = 0; str != null && i < str.length; i++)
     		len += 3 + (pLob != null && pLob[i] != null ? pLob[i].length : str[i].getBytes().length);
     	if (buf.length < len)
     		buf = new byte[len];
     	return buf;
     }
     /**
      * Reads an unsigned 16-bit little-endian value; bytes 0x34, 0x12 give 0x1234 (4660).
      */
     public  int uint2korr(byte[] buf, int pos){
  	   int low = buf[pos]&0xFF;
  	   int high = buf[pos+1]&0xFF;
  	   
  	  return (low+(high<<8));
    }
    /**
     * Same as uint2korr over three bytes, giving 0 to 16777215.
     */
    private  int uint3korr(byte[] buf, int pos){
    	   int low = buf[pos]&0xFF;
    	   int mid = buf[pos+1]&0xFF;
    	   int high = buf[pos+2]&0xFF;
    	   
    	  return (low+(mid<<8)+(high<<16));
      }
     
     /**
      * Expects entries with no terminating zero, so each step advances by the prefix plus the
      * length; bytes are decoded with the platform default charset.
      */
     private void ByteToStringArr(byte[] buf, String[] str,int num){
         int i, j = 0, len;
         for (i = 0; i < num; ++i) {
             len = uint2korr(buf, j);
             str[i] = new String(buf, j + 2, len);
             j = j + 2 + len;
         }
     }
     /**
      * dciError fills buf with the message and returns its byte length.
      */
     private void GetErrorInfo()
     {
     	int len;
         len = dciError(p_dci, buf);
         DCI_error = new String(buf, 0, len);
     }
     public void setSoTimeout(int seconds){
     	// 暂不处理
     }
     /**
      * Reads the fourth character of DCI_error, so the stored message needs at least four
      * characters. Only a '+' there leads to freeing every cached native statement and emptying
      * the cache, so later prepares start fresh.
      */
     private void FreePreSql(){
    	
    	 if(DCI_error.charAt(3) != '+')
    		 return;
    	 
    	 
     	Iterator it = SQLMAP.entrySet().iterator();
     	while(it.hasNext()){
     		
     		Map.Entry entry = (Map.Entry) it.next();
     		SQL_Info sqlInfo = (SQL_Info) entry.getValue();
     		dciFreeSql(sqlInfo.sqlID);
     		
     	}
     	SQLMAP.clear();
     }
     /**
      * When port is non-zero, the connect string is host:port:isFull_address, for example
      * "db:5236:0". When port is 0, ip is passed through unchanged.
      */
     public int DCI_Connect(String ip, int port,int isFull_address,String name, String passwd) {
         try {
             String dbName;
             if(port!=0)
             {
            	 dbName = ip+":"+port+":"+isFull_address;
             }
             else
            	 dbName = ip;
             
             
                 p_dci = dciRealConnect(buf, name, passwd, dbName);
                 
                 if (-1 == p_dci) {
                	 // On failure the native side leaves a length-prefixed message at the start of
                	 // buf.
                	 int len;
                	 len = uint2korr(buf,0);
                     DCI_error = new String(buf, 2, len);
                     return -1;
                 }
                 return 0;
             
         } catch (Exception e) {
             DCI_error = e.toString();
         }
         return -1;
     }

     public void DCI_SetAutoCommit(boolean doFlag) {
         if (doFlag) {
             dciSetAutoCommit(p_dci,1);
         } else {
        	 dciSetAutoCommit(p_dci,0);
         }
     }
     public void DCI_SetConnTime(int times) {
    	 dciSetConnTime(p_dci,times);
     }
     public void DCI_SetReadTime(int times) {
    	 dciSetReadTime(p_dci,times);
     }
     /**
      * The mode text must encode to at most 11 bytes so that its bytes and the zero fit in the
      * 12-byte buffer.
      */
     public void DCI_SetLogMode(String mode) {
    	 byte[] modeBuf = new byte[12];
    	 StringToByte(mode,modeBuf);
    	 dciSetLogMode(p_dci,modeBuf);
     }
     /**
      * Returns the affected-row count from the driver, cast to int, or -1 with DCI_error set.
      */
     public int DCI_Excute(String sql) {
         try {
        	 StringToByte(sql,room(new String[] {sql}, null));
             if (0 != dciQuery(p_dci, buf)) {
            	 GetErrorInfo();
            	 return -1;
             }

             return  (int)dciNumRows(p_dci);
         } catch (Exception e) {
             DCI_error = e.toString();
         }
         return -1;
     }
     
     /**
      * pV is a flat list holding param_num string values per row in row order, and the result has
      * one entry per row. Rows are sent in groups of up to 100, so 250 rows go as 100, 100 and 50.
      * The native side overwrites mem_buf with the per-row results.
      */
     public int[] DCI_ExcuteSQLBatch(long sqlID,ArrayList pV, int param_num) {
         try {
        	 // A fixed 1,024,000-byte buffer is reused for each group, so one group's encoded
        	 // values must fit in it. An overflow is caught below and yields null.
        	 byte[] 	mem_buf = new byte[1024000];
        	 // Integer division drops any values left over after the last complete row. A
        	 // param_num of 0 throws here, and the catch turns that into null.
        	 int arrlen = pV.size()/param_num;
        	 int[] ret=new int[arrlen];
        	 int n=0;
        	 int i,j=0,r=0,k,len,vi,vt=0,vj;
        	 String value;
        	     
        	 for( i=0;i<arrlen;i++){
        		 
        		 for( k=0;k<param_num;k++){
        			 
        			value = (String)pV.get(n); 
        			len = value.getBytes().length;
         	        // Unlike StringArrToByte, the prefix here is the plain byte length with no
         	        // terminating zero.
         	        mem_buf[j] = (byte)len;
         	        mem_buf[j+1] = (byte)(len >> 8);
         	       System.arraycopy(value.getBytes(), 0, mem_buf, j+2, len);
         	        j = j + len + 2;
         	        n++;
        		 }
        		 r++;
        		 // Sends the group once it holds 100 rows or the last row has been added.
        		 if(r>=100||i==arrlen-1){
        			 if (0 != dciQueryArray(p_dci, sqlID, mem_buf,param_num, r)) {
                    	 GetErrorInfo();
                    	 return null;
                     }
        			 // each row result is either '0' followed by a 3-byte count, or a single failure byte
        			 vj=0;
        			 for( vi=0;vi<r;vi++){
        				 
        				 // The character '0' marks a row that succeeded and is followed by its
        				 // 3-byte affected count.
        				 if('0' == mem_buf[vj]){
        		         	 ret[vt+vi] = uint3korr(mem_buf,vj+1);
        		         	 vj+=4;
        				 }else{
        					 ret[vt+vi] = -1;
        					 vj+=1;
        				 }
        			 }
        			 // vt is the offset of the next group's rows in ret; j and r reset so the next
        			 // group overwrites mem_buf from the start.
        			 vt+=r;
        			 j = 0;
        			 r = 0;
        		 }
        		 
        	 }
        	

            return  ret;
         } catch (Exception e) {
             DCI_error = e.toString();
         }
        
         return null;
     }
     /**
      * For each column the native side puts three length-prefixed strings in buf. The first
      * becomes the upper-cased name, and the other two are parsed as integers and passed to Field
      * in swapped order. A result with no columns returns null.
      */
     public  Field[] dciGetFieldInfo(long p_dci) {
         Field[] fields = null;
         int i, colNum = dciNumFields(p_dci);

         if (colNum > 0)
             fields = new Field[colNum];

         for (i = 0; i < colNum; ++i) {
        	 dciFetchFieldDirect(p_dci, i, buf);
             String[] retv = new String[3];
             ByteToStringArr(buf, retv, 3);
             fields[i] = new Field(retv[0].toUpperCase(), Integer.parseInt(retv[2]),Integer.parseInt(retv[1]));
         }
         return fields;
     }
     public byte[][]  DCI_FetchData(int colNum, Field[] fi,byte[] fType) throws SQLException{
         
    	 int i, len, j = 0, flag;
    	 
     	// A return of 1 means a row was fetched and a negative one an error; anything else ends
     	// the fetch loop in the callers.
     	int ret = dciFetchRow(p_dci, buf, colNum,fType);
     	if (ret < 0) {
     		GetErrorInfo();
     		throw new SQLException(DCI_error);
     	}
     	if (1==ret) {
 			byte[][] retv = new byte[colNum][];
 			for (i = 0; i < colNum; i++) {
 				
 				len = uint2korr(buf, j);
 	            // Blob values carry a prefix of extra bytes before the data.
 	            if(fi[i].sql_type!=java.sql.Types.BLOB){
 	             	retv[i] = new byte[len];
 	                System.arraycopy(buf, j + 2, retv[i], 0, len);
 	            }else{
 	            // The byte after the first data byte decides the layout. At 128 or more, len-3
 	            // bytes are copied from j+4 and that byte in the shared buffer is overwritten with
 	            // 0x43. Otherwise len-2 bytes are copied.
 	            flag = buf[j+3]&0xff;	
 	            if(flag>=128)
             	{
             		retv[i] = new byte[len-3];
     	            System.arraycopy(buf, j + 4, retv[i], 0, len-3);
     	            buf[j+3] = 0x43;
     	           
             	}
             	else
             	{
             		retv[i] = new byte[len-2];
     	            System.arraycopy(buf, j + 4, retv[i], 0, len-2);
             	}
 	            }
 	               
 				j = j + 2 + len;
 			}
 			return retv;
 		}
     	return null;
     }
     
     /**
      * On a query error this returns null with DCI_error set rather than throwing; an error during
      * fetching throws SQLException.
      */
     public ResultSet sqlQuery(String sql,int flag) throws SQLException {
    	 StringToByte(sql,room(new String[] {sql}, null));
         if (0 != dciQuery(p_dci, buf)) {
        	 GetErrorInfo();
             return null;
         }
         
         field_info = dciGetFieldInfo(p_dci);
         // A forward-only result buffers no rows and is returned with its field info only.
         if(flag==ResultSet.TYPE_FORWARD_ONLY)
        	 return new ResultSet( field_info);
         Vector Rows = new Vector();
         int col = field_info.length;
		    
         // Reads rows until DCI_FetchData returns null, holding every row in memory.
         do {
        	 byte[][] retv = DCI_FetchData(col,field_info,null);
        	 if(retv!=null)
        		 Rows.add(retv);
 			else
 				break;
         } while (true);

         return new ResultSet(field_info, Rows);
     }

     /**
      * A cache hit returns the stored id and metadata without any native call. A failed prepare
      * returns result code 0 with the message, and nothing is cached.
      */
     public PrepareSqlVo DCI_PrepareSQL(String sql) {
         PrepareSqlVo vo = new PrepareSqlVo();
         SQL_Info sqlInfo = null;
         sqlInfo = (SQL_Info)SQLMAP.get(sql);
         if(sqlInfo!=null){

        	 vo.setResultCode(sqlInfo.sqlID);
        	 vo.setParamInfo(sqlInfo.param_type);
        	 vo.setFieldInfo(sqlInfo.field_info);
        	 return vo;
         }
         
     	// At 1000 entries, one entry is evicted first. It is the first in HashMap iteration order,
     	// which need not be the oldest. Stored ids are never 0, since only non-zero ids are cached
     	// below.
     	if(SQLMAP.size()>=1000){
         	Iterator it = SQLMAP.entrySet().iterator();
         	Map.Entry entry = (Map.Entry) it.next();
         	SQL_Info first = (SQL_Info) entry.getValue();
     		if(first.sqlID!=0){
     			dciFreeSql(first.sqlID);
         		it.remove();
         	}
         }
         
        	StringToByte(sql,room(new String[] {sql}, null));
       	 long sqlID = dciPrepareSql(p_dci, buf);
            if (sqlID != 0) {
                 // Column info is read from the connection right after the prepare and stored in
                 // the shared fields before being copied into the cache entry.
                 field_info = dciGetFieldInfo(p_dci);
                int paramNum = dciNumParams(sqlID);
                if(paramNum>0){
                    param_type = new byte[paramNum];
                    dciParamType(p_dci,sqlID,param_type);
                }else
                	param_type = null;
                	
                sqlInfo = new SQL_Info(); 
               	sqlInfo.sqlID = sqlID;
               	sqlInfo.sql = sql;
               	sqlInfo.param_type = param_type;
               	sqlInfo.field_info = field_info;
                SQLMAP.put(sql, sqlInfo);
               
               	vo.setResultCode(sqlID);
                vo.setFieldInfo(field_info);
                vo.setParamInfo(param_type);
                
                return vo;
            } else {
            	GetErrorInfo();
            	vo.setResultCode(0L);
            	vo.setResultMsg(DCI_error);
            	return vo;
            }
     }
     
     /**
      * Values whose pLob slot is set are sent as raw bytes, and the rest as text. Here only a
      * negative native result counts as an error, and it may also clear the statement cache. On
      * success the driver's affected-row count is returned.
      */
     public int DCI_ExcuteSQL(long sqlID, String[] pV,byte[][] pLob,byte[] pType,int lobNum) {
         try {
        		 StringArrToByteLob(pV,pLob, room(pV, pLob)); 
             if (0>dciQueryP(p_dci, sqlID, buf,pType)) {
            	 GetErrorInfo();
            	 FreePreSql();
            	 return -1;
             }
             
             return  (int)dciNumRows(p_dci);
             
          
         } catch (Exception e) {
             DCI_error = e.toString();
             
         }
         return -1;
     }
     
     
     /**
      * Parameters are sent as text only. Unlike DCI_ExcuteSQL, any non-zero native result counts
      * as an error, which returns null and may clear the cache. fType is handed to every row
      * fetch.
      */
     public ResultSet DCI_ExcuteSelectSQL(long sqlID, String[] pV,Field[] fi,int flag,byte[] fType,byte[] pType) throws SQLException {
        
    	StringArrToByte(pV, room(pV, null));
        if (0 != dciQueryP(p_dci, sqlID, buf,pType)) {
        	GetErrorInfo();
            FreePreSql();
        	return null;
        }
        if(flag==ResultSet.TYPE_FORWARD_ONLY)
       	 return new ResultSet(fi);   
     	int colNum = fi.length;
     	Vector Rows = new Vector();
	     do {
	    	 byte[][] retv = DCI_FetchData(colNum, fi, fType);
    	 if(retv!=null)
    		 Rows.add(retv);
			else
				break;
	     } while (true);
     
         return new ResultSet(fi, Rows);
     }
    
     

     /**
      * Returns 0 when the native call reports 0; otherwise it records the error, may free the
      * cached statements, and returns -1.
      */
     public int DCI_EndTrans(int doFlag) {
         try {
        	 if(0== dciEndTrans(p_dci,doFlag))
        		 return 0;
             GetErrorInfo(); 
             FreePreSql();
         } catch (Exception e) {
             DCI_error = e.toString();
         
         }
         return -1;
     }
     /**
      * Frees every cached statement before closing the connection, and prints exceptions instead
      * of rethrowing them.
      */
     public void DCI_Disconnect()
     {
    	 try {
        	 Iterator it = SQLMAP.entrySet().iterator();
        	 while(	it.hasNext()){
        		 Map.Entry entry = (Map.Entry) it.next();
        		 SQL_Info sqlInfo = (SQL_Info) entry.getValue();
        		 if(sqlInfo.sqlID!=0){
        			 dciFreeSql(sqlInfo.sqlID);
	        		it.remove();
        		 }
        	 }
    	 dciQuit(p_dci);
    	 } catch (Exception e) {
         	e.printStackTrace();
         }
    }
     /**
      * Searches the cache by id and frees only the first match. An id that is not in the cache is
      * not passed to the native side.
      */
     public void DCI_freeSQl(long sqlID){
         try {
        	Iterator it = SQLMAP.entrySet().iterator();
        	while(	it.hasNext()){
        		Map.Entry entry = (Map.Entry) it.next();
        		SQL_Info sqlInfo = (SQL_Info) entry.getValue();
        		if(sqlInfo.sqlID==sqlID){
 	        		dciFreeSql(sqlInfo.sqlID);
	        		it.remove();
	        		return;
        		}
        	}
         } catch (Exception e) {
         	e.printStackTrace();
         }
    }
}
