import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * Creates the table shortform in the database of Recursos when it is missing; an existing table
 * and its rows are left as they are.
 */
public class Tablas {
	Recursos re = new Recursos();

	public Tablas()
	{
		try
		{
			Class.forName("org.sqlite.JDBC");
			Connection c = DriverManager.getConnection(re.conexion_database);
			Statement stmt = c.createStatement();
			
			stmt.executeUpdate("CREATE TABLE IF NOT EXISTS shortform (acronyms TEXT, term TEXT, comment TEXT);");
			
			stmt.close();
			c.close();
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
	}
}
