package org.gjt.sp.jedit;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The text of a file, as the views show it.
 */
public class Buffer {

	private final File file;
	/**
	 * Until a load succeeds, the buffer shows as empty text.
	 */
	private String text = "";
	private boolean readOnly = false;

	public Buffer(File file) {
		this.file = file;
	}

	public String getPath() {
		return file.getAbsolutePath();
	}

	public File getFile() {
		return file;
	}

	String getText() {
		return text;
	}

	boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * Reads the file again; a view showing this buffer shows the new text.
	 * @return false when the file can't be read
	 */
	public boolean load(View view, boolean reload) {
		try {
			// If the read fails, the text is left as it was.
			text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		// Only the view that currently shows this buffer is refreshed; setBuffer also restores its
		// caret.
		if (view != null && view.getBuffer() == this) {
			view.setBuffer(this);
		}
		return true;
	}

	/** Writes the text to the file. */
	void save(String newText) throws IOException {
		Files.write(file.toPath(), newText.getBytes(StandardCharsets.UTF_8));
		// The text changes only after the write succeeds, so a failed save keeps the old text.
		text = newText;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
}
