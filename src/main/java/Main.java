/*
 * Shows the shortform table of acronyms, terms and explications in a Swing window and lets the
 * user add, update, delete and search rows. Each button handler runs one database method, then
 * ClearTabla and conectarTable reload the whole table sorted by acronym and term, and clear
 * empties the fields. Clicking a row copies its cells into the three fields and remembers its
 * acronym and term as the key that actualizar rewrites. Typing in the acronym field replaces the
 * table with rows whose acronym starts with the typed text. Each method that writes or checks
 * opens its own SQLite connection in the shared field c and closes it before returning.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.rowset.CachedRowSet;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class Main extends JFrame {

	Tablas crearTab = new Tablas();
	private JPanel contentPane;
	private JTable table;
	String dato2;
	/**
	 * Connection and statement shared by the database methods; each of them assigns a fresh
	 * connection here and closes it before returning, so none stays open between calls.
	 */
	Connection c = null;
	Statement stmt = null;	
	/**
	 * Set by comprobar: true when a row with the normalized acronym and the term already exists;
	 * the Add handler reads it right after the call.
	 */
	boolean existe;
	/**
	 * Acronym, term and explication of the last clicked table row; actualizar uses the first two
	 * to find the row to rewrite.
	 */
	Object datoCelda0, 
	       datoCelda1, 
		   datoCelda2;

	/**
	 * Model behind table; ClearTabla empties it and conectarTable or buscar_acronyms refill it.
	 */
	DefaultTableModel dtmAcronyms;
	ConectarDataBase conectar = new ConectarDataBase();
	Recursos re = new Recursos();
	ButtonGroup bgroup = new ButtonGroup();
	Font font15 = new Font("Calibri ", Font.BOLD, 15);
	Font font17 = new Font("Calibri ", Font.BOLD, 17);
	Font font22 = new Font("Calibri ", Font.BOLD, 22);
	Font font13 = new Font("Calibri ", Font.BOLD, 13);
	Font font14 = new Font("Calibri ", Font.BOLD, 14);
	public JTextField text_acronyms;
	public JTextField text_term;
	public JTextField text_comment;
	
	String str_acronyms;
	String str_term;
	String str_comment;
	private JTable table_background;
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// The frame is built and shown on the event dispatch thread, as Swing requires.
		EventQueue.invokeLater(new Runnable() 
		{
			public void run() 

			{
				try {
					Main frame = new Main();
					frame.setVisible(true);
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	public Main() 
	{    
		setTitle("Acronyms by jdoe\r\n");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(1360, 589);
		setLocationRelativeTo(null);// centra la pantalla 
		
		
		contentPane = new JPanel();
		contentPane.setBackground(Color.WHITE);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		
	
		new JLabel("Drop Test");
		
		// With no layout manager, every component below is placed by its own setBounds call; a
		// component added without bounds has zero size.
		contentPane.setLayout(null);
		
		
		 JLabel lblNewLabel = new JLabel("New label");
		contentPane.add(lblNewLabel, BorderLayout.CENTER);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(0, 0, 1344, 385);
		contentPane.add(scrollPane);
		
		table = new JTable();
		table.setFont(new Font("Arial", Font.BOLD, 17));
		table.setRowHeight(30);
		// Created with no rows and the three headers from getColumnas; conectarTable then fills it
		// from the database.
		dtmAcronyms = new DefaultTableModel(null, getColumnas()); 
		table.setModel(dtmAcronyms);
		scrollPane.setViewportView(table);
		scrollPane.getViewport().setBackground(Color.white);
		table.getTableHeader().setFont(font15);
		table.getTableHeader().setBackground(new Color(52, 73, 94));
		table.getTableHeader().setForeground(Color.white);
		table.setSelectionBackground(new Color(255, 153, 0));
		
		conectarTable();
		
		JLabel lblAcronym = new JLabel("Acronym");
		lblAcronym.setForeground(new Color(255, 153, 0));
		lblAcronym.setFont(new Font("Tahoma", Font.BOLD, 16));
		lblAcronym.setBounds(10, 396, 82, 30);
		contentPane.add(lblAcronym);
		
		JLabel lblTerm = new JLabel("Term");
		lblTerm.setForeground(new Color(255, 153, 0));
		lblTerm.setFont(new Font("Tahoma", Font.BOLD, 16));
		lblTerm.setBounds(184, 396, 64, 30);
		contentPane.add(lblTerm);
		
		JButton btnAdd = new JButton("Add");
		btnAdd.setForeground(Color.BLACK);
		btnAdd.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnAdd.addActionListener(new ActionListener() 
		{
		public void actionPerformed(ActionEvent arg0)
			{ 
				 // An empty acronym field only warns; the handler still goes on to the duplicate
				 // check.
				 boolean entradaVacia=false;
					
					
				if(text_acronyms.getText().equals("")){
					entradaVacia=true;
					JOptionPane.showMessageDialog(contentPane,"                               no data", "message", JOptionPane.PLAIN_MESSAGE);
				}
				try 
				{
					// comprobar sets existe; if it throws, the catch clauses print the error and
					// nothing is inserted.
					comprobar();
					// Insertion runs only when existe equals entradaVacia: a filled acronym with
					// no matching row, or an empty acronym whose row already exists. For example,
					// acronym abc and term Alpha with no stored ABC/Alpha row give false and
					// false, so the row is added.
					if((existe==false && entradaVacia==false)||(existe==true && entradaVacia==true))
					{
						// On a failed insert the handler stops here, keeping the table and the
						// typed fields as they are.
						if (!insertar()) return;
						ClearTabla();
						conectarTable();
						clear();
					}
				} 
				
				catch (ClassNotFoundException e) {e.printStackTrace();} 
				catch (SQLException e) {e.printStackTrace();}
			}
		
		});
		btnAdd.addMouseListener(new MouseAdapter() 
		{
				public void mouseEntered(MouseEvent evt) 
				{
					btnAdd.setBackground(Color.green);
					btnAdd.setForeground(Color.BLACK);
				}
									
				public void mouseExited(java.awt.event.MouseEvent evt) 
				{
					btnAdd.setBackground(UIManager.getColor("Button.shadow"));
					btnAdd.setForeground(Color.BLACK);
				}
		});
		btnAdd.setBounds(111, 485, 89, 36);
		contentPane.add(btnAdd);
		
		text_acronyms = new JTextField();
		text_acronyms.setFont(new Font("Tahoma", Font.BOLD, 14));
		text_acronyms.setBounds(111, 397, 63, 30);
		contentPane.add(text_acronyms);
		text_acronyms.setColumns(10);
		
		text_acronyms.addKeyListener(new KeyListener() 
		{	
	 		@Override
			public void keyPressed(KeyEvent arg0)
	 		{
			}
			@Override
			public void keyReleased(KeyEvent arg0)
			{	
				// Cleared first because buscar_acronyms only appends rows; each key release reruns
				// the prefix search on the field's current text.
				ClearTabla();
				buscar_acronyms(); 
			}
			@Override
			public void keyTyped(KeyEvent arg0) 
			{	
			}
		});
		
		text_term = new JTextField();
		text_term.setHorizontalAlignment(SwingConstants.LEFT);
		text_term.setFont(new Font("Tahoma", Font.BOLD, 14));
		text_term.setBounds(244, 397, 407, 30);
		contentPane.add(text_term);
		text_term.setColumns(10);
		
		JButton btnDelete = new JButton("Delete");
		btnDelete.setForeground(Color.BLACK);
		btnDelete.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnDelete.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				// borrar only prints its errors, so the table is reloaded and the fields cleared
				// even when nothing was deleted.
				borrar();
				ClearTabla();
				conectarTable();
				clear();
			}
		});
		btnDelete.addMouseListener(new MouseAdapter()
		{
			public void mouseEntered(MouseEvent evt) 
			{
				btnDelete.setBackground(Color.RED);
				btnDelete.setForeground(Color.WHITE);
			}
									
			public void mouseExited(java.awt.event.MouseEvent evt) 
			{
				btnDelete.setBackground(UIManager.getColor("Button.shadow"));
				btnDelete.setForeground(Color.BLACK);
			}
		});
		btnDelete.setBounds(351, 485, 89, 36);
		contentPane.add(btnDelete);
		
		JLabel lblExplication = new JLabel("Explication\r\n");
		lblExplication.setForeground(new Color(255, 153, 0));
		lblExplication.setFont(new Font("Tahoma", Font.BOLD, 16));
		lblExplication.setBounds(10, 437, 95, 30);
		contentPane.add(lblExplication);
		
		text_comment = new JTextField();
		text_comment.setHorizontalAlignment(SwingConstants.LEFT);
		text_comment.setFont(new Font("Tahoma", Font.BOLD, 14));
		text_comment.setColumns(10);
		text_comment.setBounds(112, 438, 1197, 30);
		contentPane.add(text_comment);
		
		JButton btnClear = new JButton("Clear");
		btnClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				clear();
				
			}
		});
		btnClear.setForeground(Color.BLACK);
		btnClear.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnClear.setBounds(607, 485, 89, 36);
		contentPane.add(btnClear);
		
		// A JTable used only as a dark backdrop behind the input area, spanning y 385 to 550 under
		// the scroll pane.
		table_background = new JTable();
		table_background.setBackground(new Color(35, 47, 62));
		table_background.setBorder(new TitledBorder(null, "", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		table_background.setBounds(0, 385, 1344, 165);
		contentPane.add(table_background);
		
		JButton btnUpdate = new JButton("Update");
		btnUpdate.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				if (!actualizar()) return;
				ClearTabla();
				conectarTable();
				clear();
			}
		});
		btnUpdate.setForeground(Color.BLACK);
		btnUpdate.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnUpdate.setBounds(895, 503, 100, 36);
		// Index 0 puts this button at the top of the z-order, so it paints above table_background,
		// which it overlaps; the buttons added earlier already sit above it.
		contentPane.add(btnUpdate, 0);
		
		
		
		// Column 0 stays between 70 and 110 pixels wide and column 1 between 70 and 250; column 2
		// takes the remaining width up to 1200.
		TableColumnModel tcm = table.getColumnModel(); 
		tcm.getColumn(0).setMinWidth(70); 
		tcm.getColumn(0).setMaxWidth(110);
		table.getColumnModel(); 
		tcm.getColumn(1).setMinWidth(70); 
		tcm.getColumn(1).setMaxWidth(250); 
		table.getColumnModel(); 
		tcm.getColumn(2).setMaxWidth(1200);
		 

		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
		centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		table.getColumnModel().getColumn(0).setCellRenderer(centerRenderer);
		table.getColumnModel().getColumn(1).setCellRenderer(centerRenderer);
		// A null renderer makes the table fall back to its default renderer for the column's
		// class, so explications stay left-aligned while the first two columns are centered.
		table.getColumnModel().getColumn(2).setCellRenderer(null);

		
		table.addMouseListener(new MouseAdapter() 
		{
			 public void mouseClicked(MouseEvent evt) 
	        {
			
	    	// datoCelda0 and datoCelda1 keep the clicked row's key even if the user then edits the
	    	// fields, which is what lets actualizar rename the acronym or term.
	    	datoCelda0=table.getValueAt(table.getSelectedRow(),0);
	    	text_acronyms.setText((String) datoCelda0);
	    				
	    	datoCelda1=table.getValueAt(table.getSelectedRow(),1);
	    	text_term.setText((String) datoCelda1);		
	    			
	    	datoCelda2=table.getValueAt(table.getSelectedRow(),2);
	    	text_comment.setText((String) datoCelda2);
	        }
		});
	}

	
	/**
	 * Appends every row of shortform, ordered by acronym then term, to dtmAcronyms; callers clear
	 * the model first, otherwise rows would appear twice.
	 */
	public void conectarTable()
	{
		CachedRowSet crs = conectar.consultar("SELECT acronyms,term,comment FROM shortform order by acronyms asc, term asc");
		
		Object datos[] = new Object[3];
		
		try
		{
			// If the query failed, crs is null and the exception lands in the catch, which says so
			// and leaves the table unchanged.
			while (crs.next()) 
			{
				for (int i = 0; i < 3; i++)
				{
					// Result columns are 1-based, so column i+1 fills datos[i]; addRow copies the
					// array's values into a new row, which lets the one array be reused.
					datos[i] = crs.getObject(i + 1);
				}
				dtmAcronyms.addRow(datos);
			}
			
			crs.close();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(contentPane, "could not read the database", "message", JOptionPane.PLAIN_MESSAGE);
		}
	}
	
	
	
/**
 * Rewrites the acronym and term of the row last clicked with the current field values; the comment
 * column is left as it was. Returns false when the database refuses the update.
 */
public boolean actualizar()
{
	str_acronyms = text_acronyms.getText();
	str_term     = text_term.getText();
	str_comment = text_comment.getText();
	
	try 
	{
		Class.forName("org.sqlite.JDBC");
		c = DriverManager.getConnection(re.conexion_database);
		// Auto-commit is off, so the update takes effect only at commit.
		c.setAutoCommit(false);

   
        // The WHERE clause matches the key remembered from the last click, not the current fields,
        // so the row can be renamed. For example, clicking ABC/Alpha and typing ABD sets acronyms
        // to ABD on that row. Unlike insertar, the new acronym is stored exactly as typed.
        String sql = "UPDATE shortform set acronyms = ?, term = ?"
        		                + "  WHERE acronyms = ? and term = ?;";
        
        PreparedStatement ps = c.prepareStatement(sql);
        ps.setString(1, str_acronyms);
        ps.setString(2, str_term);
        ps.setString(3, String.valueOf(datoCelda0));
        ps.setString(4, String.valueOf(datoCelda1));
        stmt = ps;
   
        ps.executeUpdate();
        
        c.commit();
	
		}
		catch (ClassNotFoundException e1) { e1.printStackTrace();} 
		catch (SQLException e1) {e1.printStackTrace();
			JOptionPane.showMessageDialog(contentPane, e1.getMessage(), "message", JOptionPane.PLAIN_MESSAGE);
			return false;
		}
		finally
		{
			try { if (c != null) c.close(); } catch (SQLException e1) {}
		}
		return true;
	}
	
	
	/**
	 * Appends the rows whose acronym starts with the field's text, ordered by acronym; an empty
	 * field matches every row, and SQLite's LIKE ignores ASCII case, so typing abc also finds ABC.
	 */
	public void buscar_acronyms()
	{
		// las comillas simples se duplican para que el texto quede dentro del literal SQL
		CachedRowSet crs = conectar.consultar("SELECT acronyms,term, comment  FROM shortform WHERE acronyms LIKE '" + text_acronyms.getText().replace("'", "''") + "%'  order by acronyms asc");

		Object datos[] = new Object[3];

		try 
		{
			while (crs.next()) 
			{
				for (int i = 0; i < 3; i++)
				{
				
					datos[i] = crs.getObject(i + 1);
				}
				dtmAcronyms.addRow(datos);
			}

			crs.close();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(contentPane, "could not read the database", "message", JOptionPane.PLAIN_MESSAGE);
		}

	}

	public boolean insertar()
	{
		try 
		{
			Class.forName("org.sqlite.JDBC");
			c = DriverManager.getConnection(re.conexion_database);
			c.setAutoCommit(false);
			
	        // The acronym is upper-cased and stripped of spaces before it is stored, so a b c
	        // becomes ABC; term and comment are stored as typed.
	        String sql = "INSERT INTO shortform (acronyms,term,comment) "
	        		+ "VALUES (REPLACE(upper(?),' ',''),"
					+ "?,"
					+ "?);";
	        
	        PreparedStatement ps = c.prepareStatement(sql);
	        ps.setString(1, text_acronyms.getText());
	        ps.setString(2, text_term.getText());
	        ps.setString(3, text_comment.getText());
	        stmt = ps;
	        
	        // A failed insert is shown and returns false, so the caller keeps the fields; the
	        // connection is closed either way.
	        try 
	        {
	        	//la ejecucion
				ps.executeUpdate();
			} 
	         catch (SQLException e) 
	        {
	        	System.out.println(e.getMessage() + " ---SQLException---");
	        	JOptionPane.showMessageDialog(contentPane, e.getMessage(), "message", JOptionPane.PLAIN_MESSAGE);
	        	return false;
			}
	        // Reached only after a successful executeUpdate; the new row becomes permanent at
	        // commit.
	        stmt.close();
			c.commit();
			JOptionPane.showMessageDialog(contentPane,"           new acronym added", "message", JOptionPane.PLAIN_MESSAGE);
			c.close();

		} catch (Exception e) {
			// Any other failure, such as a commit that the database refuses, is shown the same way.
			JOptionPane.showMessageDialog(contentPane, e.getMessage(), "message", JOptionPane.PLAIN_MESSAGE);
			return false;
		}
		finally
		{
			try { if (c != null) c.close(); } catch (SQLException e) {}
		}
		return true;

	}

	
	/**
	 * Deletes the rows whose acronym, term and explication all equal the current field values
	 * exactly, normally the ones filled by clicking a row; with no match nothing is removed.
	 * Errors are only printed.
	 */
	public void borrar()
	{
		try 
		{
			Class.forName("org.sqlite.JDBC");
			c = DriverManager.getConnection(re.conexion_database);
			c.setAutoCommit(false);
	        
	        
	        String sql = "DELETE from shortform where acronyms = ? "
	        		                                 + "and term = ? "
	        		                                 + "and comment = ? ;";
	       
	        PreparedStatement ps = c.prepareStatement(sql);
	        ps.setString(1, text_acronyms.getText());
	        ps.setString(2, text_term.getText());
	        ps.setString(3, text_comment.getText());
	        stmt = ps;
	       
	        ps.executeUpdate();
	        c.commit();
	        
	        stmt.close();
	        c.close();
	        
		} catch (ClassNotFoundException e1) { e1.printStackTrace(); 
		} catch (SQLException e1) { e1.printStackTrace();
		} finally {
			try { if (c != null) c.close(); } catch (SQLException e1) {}
		}
	}

	
	/**
	 * Checks whether a row with this acronym and term already exists, leaving the answer in existe
	 * and warning the user when it does. The connection is closed in finally even when the query
	 * throws, and the exception still reaches the caller.
	 */
	public void comprobar() throws SQLException, ClassNotFoundException
	{
		Class.forName("org.sqlite.JDBC");
		c = DriverManager.getConnection(re.conexion_database);
		
		try
		{
			// The acronym is compared as insertar stores it.
			String sql = "SELECT acronyms FROM shortform WHERE acronyms = REPLACE(upper(?),' ','') and term = ?;";
			
			PreparedStatement ps = c.prepareStatement(sql);
			ps.setString(1, text_acronyms.getText());
			ps.setString(2, text_term.getText());
			stmt = ps;
			
			ResultSet rs = ps.executeQuery();
			// next() is true exactly when at least one matching row came back.
			existe = rs.next();
			
			rs.close();
			stmt.close();
		}
		finally
		{
			c.close();
		}
		
		if(existe)
		{
			JOptionPane.showMessageDialog(contentPane,"                  acronym already exists", "message", JOptionPane.PLAIN_MESSAGE);
		}
	}

	
	/**
	 * Removes every row from the model and tells the table to repaint; needed before each reload
	 * because the fill methods only append.
	 */
	public void ClearTabla() 
	{
		DefaultTableModel dm = (DefaultTableModel) table.getModel();
		dm.getDataVector().removeAllElements();
		dm.fireTableDataChanged();
	}

	/**
	 * Header labels, in the same order as the three columns the SELECT statements return.
	 */
	private String[] getColumnas()
	{
		String columna[] = { "Acronym", "Term", "Explication" };
		return columna;
	}
	
	/**
	 * Empties all three input fields; the datoCelda values stay as they were.
	 */
	public void clear()
	{
		text_acronyms.setText("");
		text_term.setText("");
		text_comment.setText("");
	}

}
