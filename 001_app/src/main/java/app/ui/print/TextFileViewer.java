/*
 * A read-only viewer window that loads a text file line by line into a non-wrapping, scrollable
 * text area and then shows it. Closing the window disposes it.
 */
package app.ui.print;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

// lightweight file viewer

public class TextFileViewer extends JFrame {
	private JTextArea textArea = new JTextArea();

	public TextFileViewer(String title) {
		super(title);
		initUI();
	}

	private void initUI() {
		textArea.setEditable(false);
		textArea.setTabSize(4);
		textArea.setLineWrap(false);
		textArea.setFont(new Font(decode(""), Font.PLAIN, 12));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(textArea), decode(""));
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		addWindowListener(Dialogs.getWindowOpener());
		this.setSize(800, 600);
	}

	/**
	 * Clearing first means a reused viewer shows only the new file. Each line gets a newline
	 * appended, whatever the file's own line endings. The caret is reset to 0 so the view opens at
	 * the top. A read error is rethrown unchecked before the window is shown, leaving any text
	 * loaded so far.
	 */
	public void showText(File file) {
		try {
			textArea.setText("");
			FileReader fr = new FileReader(file);
			BufferedReader reader = new BufferedReader(fr);
			String str = null;
			while ((str = reader.readLine()) != null) {
				textArea.append(str + "\n");
			}
			fr.close();
			textArea.setCaretPosition(0);
			this.show();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Works like the dialog's decode but with its own five keys, cycled by character position mod
	 * 5.
	 */
	private static String decode(String text) {
		char[] c = text.toCharArray();
		for (int i = 0, n = c.length; i < n; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 87;
				break;
			case 1:
				key = 53;
				break;
			case 2:
				key = 69;
				break;
			case 3:
				key = 85;
				break;
			default:
				key = 48;
				break;
			}
			c[i] = (char) (c[i] ^ key);
		}
		return new String(c);
	}
}
