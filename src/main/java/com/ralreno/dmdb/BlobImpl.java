/*
 * An in-memory java.sql.Blob that keeps its content in the buf and count fields inherited from
 * ByteArrayOutputStream, with count as the logical length. Constructors either allocate a buffer,
 * adopt a caller's array, or copy part of one. Reads through getBytes, getBinaryStream, get and
 * toString cover only the first count bytes. setBytes, setBinaryStream and truncate move count,
 * and setBytes writes only within buf's current capacity.
 */
package com.ralreno.dmdb;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Blob;
import java.sql.SQLException;

public class BlobImpl extends ByteArrayOutputStream implements java.sql.Blob
{
  int pos;
  
  public BlobImpl()
  {
    pos = 0;
    buf = new byte[8888];
  }
  
  public BlobImpl(int size)
  {
    buf = new byte[size];
  }
  
  /**
   * Uses the given array itself as storage, so later writes to it show in this blob.
   */
  public BlobImpl(byte[] val)
  {
    pos = 0;
    buf = val;
    count = val.length;
  }
  
  public BlobImpl(byte[] val, int offset, int size)
  {
    if (size >= 0)
    {
      pos = 0;
      buf = new byte[size];
      count = size;
      System.arraycopy(val, offset, buf, pos, size);
    }
    else
    {
      // A negative size gives an empty blob over the buffer made by the superclass constructor.
      count = 0;
    }
  }
  
  public long length()
      throws SQLException
  {
    return count;
  }
  

  /**
   * Returns a trimmed copy when buf has spare capacity, otherwise buf itself.
   */
  byte[] get()
    { if (buf.length > count)
      { byte[] val = new byte[count];
        System.arraycopy(buf, 0, val, 0, count);
        return val;
      }
      else return buf;
    }
  
  /**
   * bpos is a zero-based offset; with count 10, bpos 8 and length 2 pass, while length 3 throws.
   */
  public byte[] getBytes(long bpos, int length)
      throws SQLException
  { if (count < bpos + length)
      throw new SQLException("in getBytes, ERROR:Out of data range", "4201");
    byte[] val = new byte[length];
    System.arraycopy(buf, (int)bpos, val, 0, length);
    return val;
  }
  
  public java.io.InputStream getBinaryStream()
      throws SQLException
  {
    // The stream covers the first count bytes of buf.
    return new ByteArrayInputStream(buf, 0, count);
  }
  
  public java.io.InputStream getBinaryStream(long pos, long length) throws SQLException
  {
    throw new SQLException("FUNCTION NOT SUPPORTED");
  }
  
  public void free() throws SQLException
  {
    throw new SQLException("FUNCTION NOT SUPPORTED");
  }
  
  public java.io.OutputStream setBinaryStream(long pos) throws SQLException
  {
    if (pos <= buf.length)
      { count = (int)pos;
        return this;
    }
    else
      throw new SQLException("in  setBinaryStream, ERROR:Out of data range", "4202");
  }
  
  public long position(byte[] pattern, long start) throws SQLException
  {
    return pos;
  }
  
  public long position(Blob pattern, long start) throws SQLException
  {
    throw new SQLException("in position,  ERROR:Not yet implement", "4203");
  }
  
  public int setBytes(long pos, byte[] bytes) throws SQLException
  {
    return setBytes(pos,bytes,0,bytes.length);
  }
  
  public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException
  {
    // rest is the room left in buf from pos, capped at len; e.g. buf length 100, pos 90, len 20
    // gives rest 10, so 10 bytes are copied and the length grows to 100.
    int rest = buf.length - (int)pos;
    if (rest > 0) 
      { if (rest > len) rest = len;
        System.arraycopy(bytes, offset, buf, (int)pos, rest);
        if (count < (int)pos + rest) count = (int)pos + rest;
        return rest;
      }
    else 
      return 0;
  }
  
  public void truncate(long len) throws SQLException
  {
    // Clamps the new length to buf's capacity; with capacity 100, truncate(150) sets the length to
    // 100.
    count = (buf.length <= len)?buf.length:(int)len;
  }
  public boolean equals(Object obj) {
    try {
    // A non-BlobImpl argument throws ClassCastException here rather than returning false.
    if (this.length() != ((BlobImpl)obj).length()) 
      return false;}
    catch(SQLException e) {e.printStackTrace(); return false;}
    try {
    byte[] ob = ((BlobImpl)obj).getBytes(0, count);
    for (int i = 0; i < count; i++) {
      if (buf[i] != ob[i]) return false;	
      }
    return true;
    }
    catch(SQLException e) {
    	e.printStackTrace(); return false;
    }
  }
  public String toString() {
	  return toString(buf, 0, count);
	  }
  public static String toString(byte[] v) {
      return toString(v, 0, v.length);
  }
  /**
   * length is used as an end index; a space precedes each index divisible by four, so bytes 0 to 5
   * give "00010203 0405".
   */
  public static String toString(byte[] v, int offset, int length) {
      StringBuffer	ret = new StringBuffer();
      if (offset > length || length > v.length)
          return ret.toString();
      for (int i = offset; i < length;) {
          if ((i & 3) == 0 && i > 0)
              ret.append(' ');
          ret.append(byteHex(v[i++]));
      }
      return ret.toString();
  }

  private static String byteHex(byte b) {
      // The unsigned shift and mask take the high nibble, so byte -1 gives 15 and 15, printed as
      // "FF".
      int	l = b >>> 4 & 0xf;
      int	r = b & 0xf;

      return new StringBuffer().append(hex[l]).append(hex[r]).toString();
  }
  final static char[]	hex = {
      '0', '1', '2', '3', '4', '5', '6', '7',
      '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
  };
}
