package app.parser;

/**
 * Thrown by the {@link TokenManager} when no token matches the input.
 */
public class LexicalError extends Error
{
	public LexicalError(boolean eofSeen, int lexicalState, int errorLine, int errorColumn, String errorAfter, char currentChar, int reason)
	{
		super("Lexical error at line " + errorLine + ", column " + errorColumn + ". Encountered: "
			+ (eofSeen ? "<EOF>" : "'" + currentChar + "' (" + (int) currentChar + ")") + " after \"" + errorAfter + "\"");
	}
}
