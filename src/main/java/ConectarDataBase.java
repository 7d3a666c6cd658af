/*
 * Runs one SQL query against the SQLite database set in Recursos and returns its rows as a
 * disconnected CachedRowSet; on any failure it prints the message and returns null.
 */
import com.sun.rowset.CachedRowSetImpl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.sql.rowset.CachedRowSet;

public class ConectarDataBase {
	Recursos re = new Recursos();

	public CachedRowSet consultar(final String sql) 
	{
		
		Connection conexion = null;
		Statement state = null;
		ResultSet rs = null;
		
		try
		{
			Class.forName("org.sqlite.JDBC");
			
			conexion = DriverManager.getConnection(re.conexion_database);
			state = conexion.createStatement();
			
			rs = state.executeQuery(sql);
			
			CachedRowSet crs = new CachedRowSetImpl();
			// populate copies every row, so the set stays readable after finally closes the
			// connection.
			crs.populate(rs);
			
			return crs;
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
			return null;
		}
		finally
		{
			try
			{
				if (rs != null) rs.close();
				if (state != null) state.close();
				if (conexion != null) conexion.close();
			}
			catch(Exception e) {}
		}
	}

}
