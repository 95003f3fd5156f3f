package app.parser;

/**
 * Thrown by the {@link OpeningHoursParser} when the opening hours cannot be read.
 */
public class ParserException extends Exception
{
	public ParserException(String message)
	{
		super(message);
	}

	public ParserException(Token token, String expected)
	{
		this((token.kind == TokenConstants.EOF ? "Unexpected end" : "Unexpected \"" + token.image + "\" at column " + token.beginColumn)
			+ ", expected " + expected);
	}
}
