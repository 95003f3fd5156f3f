package app.parser;

/**
 * A token handed out by the {@link TokenManager}.
 */
public class Token
{
	/** The kind of the token, one of the {@link TokenConstants}. */
	public int kind;
	/** The (normalized) text of the token. */
	public String image;
	/** Where the token begins in the input. */
	public int beginLine, beginColumn;
	/** The next regular token. */
	public Token next;
	/** The special token (whitespace) just before this one, or null. */
	public Token specialToken;

	public Token(int kind, String image)
	{
		this.kind = kind;
		this.image = image;
	}
}
