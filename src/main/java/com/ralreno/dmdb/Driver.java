/*
 * Registers an instance with DriverManager when the class is loaded, then turns each URL with the
 * jdbc:e-mobile: prefix into a Connection by splitting out host, port and catalog and taking user
 * and password from the properties.
 */
package com.ralreno.dmdb;

import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;

/**
 * Opens connections for URLs of the form jdbc:e-mobile://HOST:PORT/CATALOG.
 */
public class Driver implements java.sql.Driver {
	static final String URL_PREFIX = "jdbc:e-mobile:";

	static {
		try {
			// A failed registration is rethrown unchecked, which makes class initialization fail.
			DriverManager.registerDriver(new Driver());
		} catch (SQLException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	public java.sql.Connection connect(String url, Properties info) throws SQLException
	{
		// Returning null for a foreign URL lets DriverManager try other registered drivers.
		if (!acceptsURL(url))
			return null;
		String address = url.substring(URL_PREFIX.length());
		if (address.startsWith("//"))
			address = address.substring(2);
		int slash = address.indexOf('/');
		String catalog = slash < 0 ? "" : address.substring(slash + 1);
		if (slash >= 0)
			address = address.substring(0, slash);
		int colon = address.indexOf(':');
		// Without a colon the port is 0; a non-numeric port makes parseInt throw
		// NumberFormatException rather than SQLException.
		int port = colon < 0 ? 0 : Integer.parseInt(address.substring(colon + 1));
		String host = colon < 0 ? address : address.substring(0, colon);
		return new Connection(host, port, catalog, info.getProperty("user"), info.getProperty("password"));
	}

	public boolean acceptsURL(String url) throws SQLException
	{
		return url != null && url.startsWith(URL_PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException
	{
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion()
	{
		return 1;
	}

	public int getMinorVersion()
	{
		return 0;
	}

	public boolean jdbcCompliant()
	{
		return false;
	}

	public java.util.logging.Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException("FUNCTION NOT SUPPORTED");
	}
}
