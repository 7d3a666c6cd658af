import java.awt.Color;
import java.awt.Font;

/**
 * conexion_database is a relative SQLite path, so the database file is opened in the process's
 * working directory.
 */
public class Recursos {

	//direccion de la base de datos
	String conexion_database = "jdbc:sqlite:shortform.db";
	//definiendo colores para usar en la aplicacion
	Color colorDelete =    new Color(255, 135, 55);
	Color colorMarcoFondo = new Color(255, 255, 255); // color marco background
	Color background =   new Color(235, 235, 235); // color de fondo
	Color bordercolor =  new Color(150, 150, 150);

	//definiendo fuentes a usar
	Font font15 = new Font("Calibri ", Font.BOLD, 15);
	Font font17 = new Font("Calibri ", Font.BOLD, 17);
	Font font22 = new Font("Calibri ", Font.BOLD, 22);
	Font font13 = new Font("Calibri ", Font.BOLD, 13);
	Font font14 = new Font("Calibri ", Font.BOLD, 14);
}
