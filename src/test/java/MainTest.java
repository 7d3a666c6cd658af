/*
 * Drives a real Main window with Robot mouse clicks and key presses, then checks the listed rows
 * and field texts against entries written straight into shortform.db. Each test starts from a
 * deleted file, so Tablas recreates an empty table; seed must run before start, because the tests
 * expect the rows present when the window opens. press clicks a button on the event thread while
 * the test thread polls for option dialogs and disposes them, so modal messages never stall a
 * test.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the real Main window under a display: Robot clicks and typing, buttons pressed as a user
 * would, on shortform.db in Surefire's working directory under target/.
 */
public class MainTest {
	Main frame;
	Robot robot;

	@Before
	public void setUp() throws Exception
	{
		// Deleting the file gives each test an empty database; when no file exists, delete simply
		// returns false.
		new File("shortform.db").delete();
		robot = new Robot();
		robot.setAutoDelay(15);
		// a blinking caret keeps Robot.waitForIdle waiting for seconds
		UIManager.put("TextField.caretBlinkRate", 0);
	}

	@After
	public void tearDown() throws Exception
	{
		if (frame != null) EventQueue.invokeAndWait(frame::dispose);
	}

	void seed(String[]... rows) throws Exception
	{
		// Tablas creates the table when it is absent, so the inserts also work on a freshly
		// deleted file.
		new Tablas();
		Connection c = DriverManager.getConnection("jdbc:sqlite:shortform.db");
		PreparedStatement ps = c.prepareStatement("INSERT INTO shortform VALUES (?,?,?)");
		for (String[] row : rows)
		{
			// Each row needs at least three strings; i counts from 0, while JDBC parameters count
			// from 1.
			for (int i = 0; i < 3; i++) ps.setString(i + 1, row[i]);
			ps.executeUpdate();
		}
		c.close();
	}

	void start() throws Exception
	{
		// Disposing the previous frame keeps a single Main on screen, so find and press never
		// reach a stale window.
		if (frame != null) EventQueue.invokeAndWait(frame::dispose);
		EventQueue.invokeAndWait(() -> { frame = new Main(); frame.setVisible(true); });
		// Waiting for idle lets the frame lay out and paint before screen locations are read.
		robot.waitForIdle();
	}

	String[][] rows() throws Exception
	{
		List<String[]> rows = new ArrayList<>();
		// The table is read on the event thread, so the row count and the cell values come from
		// one consistent model state.
		EventQueue.invokeAndWait(() -> {
			JTable t = table();
			for (int r = 0; r < t.getRowCount(); r++)
				rows.add(new String[] { (String) t.getValueAt(r, 0), (String) t.getValueAt(r, 1), (String) t.getValueAt(r, 2) });
		});
		return rows.toArray(new String[0][]);
	}

	String[] fields()
	{
		return new String[] { frame.text_acronyms.getText(), frame.text_term.getText(), frame.text_comment.getText() };
	}

	JTable table()
	{
		return (JTable) find(frame.getContentPane(), JTable.class, null);
	}

	Component find(Container parent, Class<?> type, String text)
	{
		for (Component c : parent.getComponents())
		{
			// The search is depth-first and the first match wins; the cast to JButton runs only
			// when text is given, so text lookups suit buttons only.
			if (type.isInstance(c) && (text == null || text.equals(((JButton) c).getText()))) return c;
			if (c instanceof Container)
			{
				Component found = find((Container) c, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	void click(Component c, Rectangle area)
	{
		Point p = c.getLocationOnScreen();
		// The point is the centre of area, taken relative to c; for a cell rectangle of (0, 16,
		// 100, 16), the click lands 50 right and 24 down from the table's corner.
		robot.mouseMove(p.x + area.x + area.width / 2, p.y + area.y + area.height / 2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
	}

	void clickRow(int row)
	{
		JTable t = table();
		click(t, t.getCellRect(row, 0, true));
	}

	/** Empties the field, clicks into it and types the text key by key. */
	void type(JTextField field, String text) throws Exception
	{
		// Clearing first makes the typed keys replace the old text instead of adding to it.
		EventQueue.invokeAndWait(() -> field.setText(""));
		click(field, new Rectangle(field.getSize()));
		for (char ch : text.toCharArray())
		{
			// Shift is pressed only for upper-case letters; every other character is sent with its
			// extended key code alone.
			boolean shift = Character.isUpperCase(ch);
			int key = KeyEvent.getExtendedKeyCodeForChar(ch);
			if (shift) robot.keyPress(KeyEvent.VK_SHIFT);
			robot.keyPress(key);
			robot.keyRelease(key);
			if (shift) robot.keyRelease(KeyEvent.VK_SHIFT);
		}
		robot.waitForIdle();
	}

	/** Presses the button, which must be in sight, and closes each message it shows, returning their texts. */
	List<String> press(String text) throws Exception
	{
		JButton button = (JButton) find(frame.getContentPane(), JButton.class, text);
		Point center = SwingUtilities.convertPoint(button, button.getWidth() / 2, button.getHeight() / 2, frame.getContentPane());
		// The button must be the deepest component at its own centre, which is the point a user
		// would click.
		assertSame("nothing covers the button", button, SwingUtilities.getDeepestComponentAt(frame.getContentPane(), center.x, center.y));
		List<String> messages = new ArrayList<>();
		AtomicBoolean done = new AtomicBoolean();
		// invokeLater keeps the test thread free: doClick may block inside a modal dialog until
		// this loop disposes it, and only then does done become true.
		EventQueue.invokeLater(() -> { button.doClick(); done.set(true); });
		while (!done.get())
		{
			for (Window w : Window.getWindows())
			{
				if (w instanceof JDialog && w.isShowing())
				{
					JOptionPane pane = (JOptionPane) find(((JDialog) w).getContentPane(), JOptionPane.class, null);
					// The message is trimmed, so the comparisons ignore surrounding whitespace.
					messages.add(pane.getMessage().toString().trim());
					EventQueue.invokeAndWait(w::dispose);
				}
			}
			Thread.sleep(20);
		}
		robot.waitForIdle();
		return messages;
	}

	static String[] row(String acronym, String term, String comment)
	{
		return new String[] { acronym, term, comment };
	}

	static final String[] EMPTY = { "", "", "" };

	@Test
	public void startListsEveryEntrySortedByAcronymThenTerm() throws Exception
	{
		start();
		assertEquals(0, rows().length);
		assertEquals("Acronym", table().getColumnName(0));
		assertEquals("Term", table().getColumnName(1));
		assertEquals("Explication", table().getColumnName(2));

		// The rows are seeded out of order; the expected order is ABC Alpha, ABC Zeta, XAB Cross,
		// sorted by acronym and then by term.
		seed(row("XAB", "Cross", "x"), row("ABC", "Zeta", "z"), row("ABC", "Alpha", "a"));
		start();
		assertArrayEquals(new String[][] { row("ABC", "Alpha", "a"), row("ABC", "Zeta", "z"), row("XAB", "Cross", "x") }, rows());
	}

	@Test
	public void typingInAcronymListsOnlyEntriesStartingWithIt() throws Exception
	{
		seed(row("XAB", "Cross", "x"), row("ABD", "Delta", "d"), row("ABC", "Alpha", "a"));
		start();
		type(frame.text_acronyms, "AB");
		// XAB contains AB but does not start with it, so only ABC and ABD remain.
		assertArrayEquals(new String[][] { row("ABC", "Alpha", "a"), row("ABD", "Delta", "d") }, rows());
		type(frame.text_acronyms, "X");
		assertArrayEquals(new String[][] { row("XAB", "Cross", "x") }, rows());
	}

	@Test
	public void clickingARowFillsTheFieldsAndClearEmptiesThem() throws Exception
	{
		seed(row("ABC", "Alpha", "a"), row("XYZ", "Ex", "x"));
		start();
		clickRow(1);
		assertArrayEquals(row("XYZ", "Ex", "x"), fields());
		press("Clear");
		assertArrayEquals(EMPTY, fields());
	}

	@Test
	public void deleteRemovesOnlyTheClickedEntry() throws Exception
	{
		seed(row("ABC", "Alpha", "a"), row("ABC", "Zeta", "z"));
		start();
		clickRow(1);
		type(frame.text_comment, "other");
		press("Delete");
		// Deletion matches all three fields, so the clicked row with an altered explication
		// removes nothing.
		assertEquals("an edited explication matches no entry", 2, rows().length);

		clickRow(1);
		press("Delete");
		assertArrayEquals(new String[][] { row("ABC", "Alpha", "a") }, rows());
		assertArrayEquals(EMPTY, fields());
	}

	@Test
	public void addStoresTheAcronymUpperCasedOnceForEachTerm() throws Exception
	{
		start();
		// The input " ab c" is stored as ABC, with its spaces dropped and its letters upper-cased.
		type(frame.text_acronyms, " ab c");
		type(frame.text_term, "Alpha Beta");
		type(frame.text_comment, "first");
		assertEquals(List.of("new acronym added"), press("Add"));
		assertArrayEquals(new String[][] { row("ABC", "Alpha Beta", "first") }, rows());
		assertArrayEquals(EMPTY, fields());

		type(frame.text_acronyms, "abc");
		type(frame.text_term, "Alpha Beta");
		// Lower-case abc with the same term counts as a duplicate of ABC Alpha Beta.
		assertEquals(List.of("acronym already exists"), press("Add"));
		type(frame.text_term, "Other");
		press("Add");
		// The second entry has an empty explication, because the successful Add before it cleared
		// the comment field.
		assertArrayEquals(new String[][] { row("ABC", "Alpha Beta", "first"), row("ABC", "Other", "") }, rows());

		EventQueue.invokeAndWait(frame::clear);
		// With all fields empty, Add reports no data and stores nothing.
		assertEquals(List.of("no data"), press("Add"));
		assertEquals(2, rows().length);
	}

	@Test
	public void updateRewritesTheClickedEntryKeepingItsExplication() throws Exception
	{
		seed(row("ABC", "Alpha", "a"), row("XYZ", "Ex", "x"));
		start();
		clickRow(0);
		type(frame.text_acronyms, "ABD");
		type(frame.text_term, "Delta");
		type(frame.text_comment, "ignored");
		press("Update");
		// Update rewrites the acronym and the term but keeps the stored explication a, ignoring
		// the typed text.
		assertArrayEquals(new String[][] { row("ABD", "Delta", "a"), row("XYZ", "Ex", "x") }, rows());
		assertArrayEquals(EMPTY, fields());
	}
}
