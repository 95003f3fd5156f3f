package app.parser;

import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;

/**
 * The character stream that the {@link TokenManager} reads: the characters read so far stay in the buffer, so the
 * token manager can back up and take the image of the current token.
 */
public class CharStream
{
	/** Position of the last character handed out, and where the current token begins (-1 before it has begun). */
	public int bufpos = -1, tokenBegin;
	/** Line and column of each buffered character; the slot after the last character holds the end of input. */
	public int[] bufline = new int[256], bufcolumn = new int[256];

	private final Reader reader;
	private char[] buffer = new char[256];
	private int count, line = 1, column;

	public CharStream(Reader reader)
	{
		this.reader = reader;
	}

	/** Hands out the next character; throws IOException at the end of input. */
	public char advance() throws IOException
	{
		if (bufpos + 1 >= count && !fill())
		{
			// End of input: a token that has not begun yet (the EOF token) begins after the last character
			if (tokenBegin == -1)
				tokenBegin = bufpos = count;
			throw new IOException("End of input");
		}
		return buffer[++bufpos];
	}

	/** Steps back over the last {@code amount} characters, which advance() hands out again. */
	public void backup(int amount)
	{
		bufpos -= amount;
	}

	/** The text of the current token. */
	public String getImage()
	{
		return new String(buffer, tokenBegin, bufpos - tokenBegin + 1);
	}

	/** The last {@code length} characters handed out. */
	public String getSuffix(int length)
	{
		return new String(buffer, bufpos - length + 1, length);
	}

	private boolean fill() throws IOException
	{
		if (count + 256 >= buffer.length)
		{
			buffer = Arrays.copyOf(buffer, buffer.length * 2);
			bufline = Arrays.copyOf(bufline, buffer.length);
			bufcolumn = Arrays.copyOf(bufcolumn, buffer.length);
		}
		final int read = Math.max(reader.read(buffer, count, 256), 0);
		for (final int end = count + read; count < end; count++)
		{
			bufline[count] = line;
			bufcolumn[count] = ++column;
			if (buffer[count] == '\n')
			{
				line++;
				column = 0;
			}
		}
		bufline[count] = line;
		bufcolumn[count] = column + 1;
		return read > 0;
	}
}
