/*
 * Splits a CharStream into Tokens, one token per call of getNextToken, keeping the longest match
 * found at each position. Characters that form a token alone, or that start a short fixed literal,
 * are handled by explicit switches: startFromFirstChar, checkSecondChar, checkThirdChar and
 * setMatch. Every other character, and every literal that breaks off early, goes to
 * matchFromState, which steps a set of numbered states one character at a time. The helpers report
 * through the shared fields currentChar, matchedKind and matchedPos and return how many characters
 * they read, so getNextToken can push the surplus back. Tokens of the one special kind are chained
 * onto the next returned token, and some kinds switch between lexical states 0 and 1; in state 1
 * every token is one character long.
 */
package app.parser;

import app.util.TextUtil;
import java.io.IOException;
import java.util.Locale;

/**
 * Token Manager.
 */
public class TokenManager implements TokenConstants
{
	/**
	 * Four 64-bit words form a 256-bit set indexed by a character's low byte: the word is the low
	 * byte >> 6 and the bit is the low byte & 63. isNonAsciiSpace consults this set for characters
	 * whose high byte is 0.
	 */
	public static final long[] noBreakSpaceBits = new long[] { 0x0L, 0x0L, 0x100000000L, 0x0L };
	/**
	 * Same layout; isNonAsciiSpace uses it for characters whose high byte is 32.
	 */
	public static final long[] whitespaceBits = new long[] { 0x7fcL, 0x0L, 0x0L, 0x0L };
	/**
	 * Same layout; isNonAsciiSpace uses it when the high byte is 48.
	 */
	public static final long[] ideographicSpaceBits = new long[] { 0x1L, 0x0L, 0x0L, 0x0L };
	/**
	 * Same layout; isNonAsciiDash uses it for high byte 32, the only high byte that can yield a
	 * dash there.
	 */
	public static final long[] dashBits = new long[] { 0x180000L, 0x0L, 0x0L, 0x0L };
	/**
	 * Indexed by high byte rather than low byte. Every bit except bit 0 is set, and the caller
	 * reads it only when the high byte is non-zero, so in lexical state 1 every character at or
	 * above 256 is in the class.
	 */
	public static final long[] aboveLatin1Bits = new long[] { 0xfffffffffffffffeL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL };
	/**
	 * Indexed by low byte. Words 2 and 3 cover low bytes 128 to 255 and are all set, and the
	 * caller reads it only for characters 128 to 255, so all of those are in the class.
	 */
	public static final long[] latin1HighBits = new long[] { 0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL };
	/**
	 * Flat list of state numbers. addStateRange and addStateRangeFromTable push the inclusive
	 * slice from start to end; for example, slice 4 to 6 yields states 97, 99 and 100.
	 */
	public static final int[] nextStates = new int[] { 68, 102, 104, 106, 97, 99, 100, 89, 91, 93, 67, 68, 70, 71, 72, 38, 74, 75, 81, 86, 60, 62, 63, 65, 56, 58, 48, 50, 38, 37, 52, 54, 36, 37, 38, 40, 43, 46, 28, 29, 31, };
	/**
	 * Indexed by token kind. A non-null entry is the fixed image makeToken gives that kind; a null
	 * entry means the image is read from the stream.
	 */
	public static final String[] literalTable = new String[] { "", null, ",", ";", ":", "+", null, "/", ".", null, "[", "]", "\"", null, null, null, null, "||", "24/7", null, null, null, null, null, null, null, null, null, null, null, null, null, "(", ")", null, };
	/**
	 * Indexed by token kind. -1 keeps the current lexical state; any other value is the state to
	 * enter after that kind. Kind 12, whose fixed image is a double quote, enters state 1, and
	 * kind 13 returns to state 0.
	 */
	public static final int[] stateAfterKind = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 1, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, };
	/**
	 * Bit k set means getNextToken returns kind k to the caller. Bits 0 and 2 through 34 are set;
	 * bit 1 is clear.
	 */
	public static final long[] tokenKindMask = new long[] { 0x7fffffffdL, };
	/**
	 * Only bit 1 is set. Kind 1 is therefore not returned; it is collected as a special token and
	 * attached to the next returned token.
	 */
	public static final long[] specialKindMask = new long[] { 0x2L, };

	/**
	 * Picks one of three low-byte sets by the character's high byte (planeIndex) and tests one bit
	 * in it. wordIndex is the low byte >> 6 and bit is 1L << (char & 63). Any high byte other than
	 * 0, 32 or 48 answers false without a lookup.
	 */
	public static final boolean isNonAsciiSpace(int planeIndex, int wordIndex, long bit)
    {
        long[] array;
        switch (planeIndex)
        {
            case 0:
                array = noBreakSpaceBits;
                break;
            case 32:
                array = whitespaceBits;
                break;
            case 48:
                array = ideographicSpaceBits;
                break;
            default:
                return false;
        }
        return (array[wordIndex] & bit) != 0L;
    }
	/**
	 * Only high byte 32 is tested; every other high byte answers false.
	 */
	public static final boolean isNonAsciiDash(int planeIndex, int wordIndex, long bit)
    {
        switch (planeIndex)
        {
            case 32:
                return (dashBits[wordIndex] & bit) != 0L;
            default:
                return false;
        }
    }

	/**
	 * Source of characters. Its tokenBegin, bufpos, bufline and bufcolumn fields are read directly
	 * to place tokens and errors.
	 */
	public CharStream input;
	/**
	 * Character read most recently. Each helper reads ahead into it and leaves its last character
	 * there, so the next helper starts from that character instead of reading again.
	 */
	public char currentChar;
	/**
	 * Offset, from the token start, of the last character of the best match so far. The token is
	 * matchedPos + 1 characters long.
	 */
	public int matchedPos;
	/**
	 * Reused for every token. It is cleared at the start of each token and filled through
	 * getSuffix for kinds whose image is post-processed.
	 */
	public final StringBuilder tokenBuffer;
	public StringBuilder tokenImage;

	/**
	 * 0 is the normal state. State 1 is entered after the kind with the double-quote image and is
	 * scanned by the inline loop in getNextToken.
	 */
	public int lexicalState;
	/**
	 * Kind of the best match so far, or Integer.MAX_VALUE for none. In the state loops, the
	 * guarded assignments let a lower kind win over a higher one for the same character.
	 */
	public int matchedKind;
	/**
	 * Holds two sets of states: the one being read and the one being built for the next character.
	 * matchFromState splits the array at 107; the lexical-state-1 loop uses offsets 0 and 2.
	 */
	public final int[] stateStack;
	/**
	 * stackTop is where the next state is pushed. moveCounter numbers the characters processed,
	 * which lets addState push a state at most once per character.
	 */
	public int stackTop, moveCounter;
	/**
	 * For each of the 107 states, the moveCounter value at which addState last pushed it.
	 */
	public final int[] stateStamps;

	/**
	 * Called before moveCounter would reach Integer.MAX_VALUE. The counter restarts at
	 * Integer.MIN_VALUE + 1 and is incremented before use, so no later move number equals the
	 * Integer.MIN_VALUE written into every stamp, and no stale stamp blocks a push.
	 */
	public final void resetStateStamps()
    {
        moveCounter = -2147483647;
        for (int j = 107; j-- > 0;)
            stateStamps[j] = Integer.MIN_VALUE;
    }
	/**
	 * Starts in lexical state 0. The stack has 214 slots, room for two sets of the 107 states.
	 */
	public TokenManager(CharStream stream)
	{
	    stateStamps = new int[107];
	    stateStack = new int[214];
	    tokenBuffer = new StringBuilder();
	    tokenImage = tokenBuffer;
	    lexicalState = 0;
		input = stream;
	}

	/**
	 * Reads the first character, lets the rules of the current lexical state choose a kind and
	 * length, and pushes unread characters back. It then either returns a regular token or chains
	 * a special token and loops for the next one. End of input before a token starts yields the
	 * EOF token; input that no rule accepts ends in a LexicalError.
	 */
	public Token getNextToken()
	{
		int tokenLength = 0;
		// Latest special token since the last returned token. Earlier ones are reachable through
		// its specialToken links.
		Token specialToken = null;
		while (true)
		{
		    try
            {
                CharStream stream = input;
                stream.tokenBegin = -1;
                char c = stream.advance();
                // The token begins at the position of the character just read; makeToken takes the
                // begin line and column from this position.
                stream.tokenBegin = stream.bufpos;
                currentChar = c;
            }
		    catch (IOException ioe)
            {
                // End of input: hand out the EOF token
                matchedKind = EOF;
                Token matchedToken = makeToken();
                matchedToken.specialToken = specialToken;
                return matchedToken;
            }
			(tokenImage = tokenBuffer).setLength(0);
			switch (lexicalState)
			{
				case 0:
                    // Fresh match state: no kind yet, and offset 0 is the only character read.
                    matchedKind = Integer.MAX_VALUE;
                    matchedPos = 0;
                    // A character that forms a token alone goes straight to setMatch, which
                    // records the kind at offset 0 and returns length 1. A character that can
                    // start a fixed literal goes to startFromFirstChar with a bit for each literal
                    // still possible. Every other character starts matchFromState in state 0 at
                    // offset 0.
                    switch (currentChar)
                    {
                        case ' ':
                            // A space may begin the four-character TO literal: space, 't', 'o',
                            // space. If it does not, resolveShortMatch records WHITESPACE for the
                            // lone space.
                            tokenLength = startFromFirstChar(0x80000000L);
                            break;
                        case '"':
                            tokenLength = setMatch(0, QUOTE);
                            break;
                        case '(':
                            tokenLength = setMatch(0, LPAREN);
                            break;
                        case ')':
                            tokenLength = setMatch(0, RPAREN);
                            break;
                        case '+':
                            tokenLength = setMatch(0, PLUS);
                            break;
                        case ',':
                            tokenLength = setMatch(0, COMMA);
                            break;
                        case '.':
                            tokenLength = setMatch(0, DOT);
                            break;
                        case '/':
                            tokenLength = setMatch(0, SLASH);
                            break;
                        case '2':
                            // '2' may begin "24/7", which becomes ALWAYS. If the literal breaks
                            // off, a shorter NUMBER is recorded instead.
                            tokenLength = startFromFirstChar(0x40000L);
                            break;
                        case ':':
                            tokenLength = setMatch(0, COLON);
                            break;
                        case ';':
                            tokenLength = setMatch(0, SEMICOLON);
                            break;
                        case 'E':
                        case 'e':
                            // 'e' may begin EASTER, which is checked letter by letter up to six
                            // characters.
                            tokenLength = startFromFirstChar(0x8000000L);
                            break;
                        case 'H':
                        case 'h':
                            // 'h' always forms a one-character HOUR token; no longer rule is tried
                            // from it.
                            tokenLength = setMatch(0, HOUR);
                            break;
                        case 'W':
                        case 'w':
                            // 'w' may begin WEEK. If the literal breaks off after "we", the two
                            // letters are recorded as WEEKDAY and matching continues in state 57.
                            tokenLength = startFromFirstChar(0x100000L);
                            break;
                        case '[':
                            tokenLength = setMatch(0, LBRACKET);
                            break;
                        case ']':
                            tokenLength = setMatch(0, RBRACKET);
                            break;
                        case '|':
                            // Two '|' in a row become FALLBACK. A lone '|' matches nothing here
                            // and becomes OTHER below.
                            tokenLength = startFromFirstChar(0x20000L);
                            break;
                        default:
                            tokenLength = matchFromState(0, 0);
                            break;
                    }
					// When nothing longer than the first character matched, a missing match
					// (Integer.MAX_VALUE) or any kind above OTHER becomes OTHER. So in state 0
					// every character at least forms a one-character OTHER token.
					if (matchedPos == 0)
						if (matchedKind > OTHER)
							matchedKind = OTHER;
					break;
				// Inline form of the state loop with a single start state. Nothing is pushed
				// inside this loop, so after the first character the next set is empty and the
				// loop ends; every token in this state is one character long.
				case 1:
                    matchedKind = Integer.MAX_VALUE;
                    matchedPos = 0;
                    // stackTop 2 makes the next set start at offset 2. stateIndex 1 and preMatch 0
                    // bound the current set to slot 0, which holds state 0. kind collects the best
                    // kind for the current character, and matchStart counts the characters read.
                    stackTop = 2;
                    stateStack[0] = 0;
                    int stateIndex = 1;
                    int preMatch = 0;
                    int kind = Integer.MAX_VALUE;
                    int matchStart = 0;
                    MATCH_LOOP:
                    for (;;)
                    {
                        // moveCounter advances once per character here as well. Resetting before
                        // it overflows keeps the stamps valid for matchFromState.
                        if (++moveCounter == Integer.MAX_VALUE)
                            resetStateStamps();
                        // Characters below 64 test bit c of a 64-bit mask directly.
                        if (currentChar < 64)
                        {
                            long preMatchBit = 1L << currentChar;
                            do
                            {
                                switch (stateStack[--stateIndex])
                                {
                                    case 0:
                                        // The mask holds all characters below 64 but one, and
                                        // those give COMMENT_CHAR. The character left out reaches
                                        // the else branch, where a double quote gives END_QUOTE.
                                        if ((preMatchBit & 0xfffffffbffffffffL) != 0L)
                                        {
                                            if (kind > COMMENT_CHAR)
                                                kind = COMMENT_CHAR;
                                        }
                                        else if (currentChar == '"' && kind > END_QUOTE)
                                            kind = END_QUOTE;
                                        break;
                                    case 1:
                                        if ((preMatchBit & 0xfffffffbffffffffL) != 0L)
                                            kind = COMMENT_CHAR;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            while (stateIndex != preMatch);
                        }
                        else if (currentChar < 128)
                        {
                            // Characters 64 to 127 test bit c & 63. All but one of them give
                            // COMMENT_CHAR.
                            long yyCharBit = 1L << (currentChar & 63);
                            do
                            {
                                switch (stateStack[--stateIndex])
                                {
                                    case 0:
                                        if ((yyCharBit & 0xffffffffefffffffL) != 0L)
                                            kind = COMMENT_CHAR;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            while (stateIndex != preMatch);
                        }
                        else
                        {
                            // For characters from 128 up, a non-zero high byte picks a bit in
                            // aboveLatin1Bits (hiWord, hiBit). A zero high byte uses the low byte
                            // in latin1HighBits (loWord, loBit).
                            int hiByte = currentChar >> 8;
                            int hiWord = hiByte >> 6;
                            long hiBit = 1L << (hiByte & 63);
                            int loWord = (currentChar & 255) >> 6;
                            long loBit = 1L << (currentChar & 63);
                            do
                            {
                                boolean inClass;
                                switch (stateStack[--stateIndex])
                                {
                                    case 0:
                                        inClass = hiByte != 0 ? (aboveLatin1Bits[hiWord] & hiBit) != 0L : (latin1HighBits[loWord] & loBit) != 0L;
                                        if (inClass && kind > COMMENT_CHAR)
                                            kind = COMMENT_CHAR;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            while (stateIndex != preMatch);
                        }
                        // A kind found for this character becomes the best match, ending at offset
                        // matchStart. kind is then reset for the next character.
                        if (kind != Integer.MAX_VALUE)
                        {
                            matchedKind = kind;
                            matchedPos = matchStart;
                            kind = Integer.MAX_VALUE;
                        }
                        // Swaps the sets: the one just built becomes current, writing moves to the
                        // other half, and preMatch flips between 0 and 2. Equal bounds mean the
                        // new set is empty, so no longer match is possible.
                        matchStart++;
                        stateIndex = stackTop;
                        stackTop = preMatch;
                        preMatch = 2 - preMatch;
                        if (stateIndex == preMatch)
                            break MATCH_LOOP;
                        try
                        {
                            // At end of input the loop stops, and the best match so far stands.
                            currentChar = input.advance();
                        }
                        catch (IOException e)
                        {
                            break MATCH_LOOP;
                        }
                    }
                    // Same fallback as in state 0: an unmatched first character becomes OTHER.
                    if (matchedPos == 0)
                        if (matchedKind > OTHER)
                            matchedKind = OTHER;
                    // Number of characters read; together with matchedPos it decides how many are
                    // pushed back.
                    tokenLength = matchStart;
                    break;
			}
			// Integer.MAX_VALUE means no rule accepted anything. Leaving the loop goes to the
			// error report.
			if (matchedKind == Integer.MAX_VALUE)
				break;
			// tokenLength characters were read, but only matchedPos + 1 belong to the token; the
			// rest go back to the stream. Example: "wee" followed by end of input gives
			// tokenLength 3 and matchedPos 1, so one character goes back and the token is "we".
			if (matchedPos + 1 < tokenLength)
				input.backup(tokenLength - matchedPos - 1);
			// A regular kind has bit (matchedKind & 63) set in word matchedKind >> 6 of
			// tokenKindMask. The mask has one word, enough for kinds 0 to 63.
			if ((tokenKindMask[matchedKind >> 6] & (1L << (matchedKind & 63))) != 0L)
			{
			    Token matchedToken = makeToken();
			    // Special tokens seen since the last regular token hang off this one.
			    matchedToken.specialToken = specialToken;
				switch (matchedKind)
				{
					case WEEKDAY:
                    {
                        // getSuffix receives the token length, matchedPos + 1, and supplies the
                        // token text, which TextUtil.normalize turns into the image.
                        tokenImage.append(input.getSuffix(matchedPos + 1 + 0));
                        matchedToken.image = TextUtil.normalize(tokenImage.toString());
                        break;
                    }
                    case WEEKDAY_ABBREVIATION:
                    {
                        tokenImage.append(input.getSuffix(matchedPos + 1 + 0));
                        // Keeps the first two characters of the normalized text, so the image of
                        // this kind is two characters long.
                        matchedToken.image = TextUtil.normalize(tokenImage.toString()).substring(0, 2);
                        break;
                    }
                    case WEEKDAY_GERMAN:
                    {
                        tokenImage.append(input.getSuffix(matchedPos + 1 + 0));
                        int dayIndex;
                        // Lower-cased with Locale.US so the comparison does not depend on the
                        // default locale.
                        final String v = tokenImage.toString().toLowerCase(Locale.US);
                        // German two-letter weekday abbreviations
                        switch (v)
                        {
                            case "di":
                                dayIndex = 0;
                                break;
                            case "do":
                                dayIndex = 1;
                                break;
                            case "fr":
                                dayIndex = 2;
                                break;
                            case "mi":
                                dayIndex = 3;
                                break;
                            case "mo":
                                dayIndex = 4;
                                break;
                            case "sa":
                                dayIndex = 5;
                                break;
                            case "so":
                                dayIndex = 6;
                                break;
                            default:
                                dayIndex = -1;
                                break;
                        }
                        // The two switches translate through dayIndex; for example, "mi" gives 3
                        // and then "We". Text outside the seven cases leaves dayIndex at -1 and
                        // the image null.
                        String s;
                        switch (dayIndex)
                        {
                            case 0:
                                s = "Tu";
                                break;
                            case 1:
                                s = "Th";
                                break;
                            case 2:
                                s = "Fr";
                                break;
                            case 3:
                                s = "We";
                                break;
                            case 4:
                                s = "Mo";
                                break;
                            case 5:
                                s = "Sa";
                                break;
                            case 6:
                                s = "Su";
                                break;
                            default:
                                s = null;
                                break;
                        }
                        matchedToken.image = s;
                        break;
                    }
                    case MONTH:
                    {
                        // Same normalization as WEEKDAY, applied to the full token text.
                        tokenImage.append(input.getSuffix(matchedPos + 1 + 0));
                        matchedToken.image = TextUtil.normalize(tokenImage.toString());
                        break;
                    }
                    case HOLIDAY:
                    {
                        tokenImage.append(input.getSuffix(matchedPos + 1 + 0));
                        // Upper-cased with Locale.US, so the image does not depend on the default
                        // locale.
                        matchedToken.image = tokenImage.toString().toUpperCase(Locale.US);
                        break;
                    }
                    case EVENT:
                    {
                        tokenImage.append(input.getSuffix(matchedPos + 1 + 0));
                        // Lower-cased with Locale.US, as for EASTER and STATE below.
                        matchedToken.image = tokenImage.toString().toLowerCase(Locale.US);
                        break;
                    }
                    case EASTER:
                    {
                        tokenImage.append(input.getSuffix(matchedPos + 1 + 0));
                        matchedToken.image = tokenImage.toString().toLowerCase(Locale.US);
                        break;
                    }
                    case STATE:
                    {
                        tokenImage.append(input.getSuffix(matchedPos + 1 + 0));
                        matchedToken.image = tokenImage.toString().toLowerCase(Locale.US);
                        break;
                    }
					default:
						break;
				}
				// A returned kind can still switch the lexical state, so the double-quote kind
				// makes the next call scan in state 1.
				if (stateAfterKind[matchedKind] != -1)
					lexicalState = stateAfterKind[matchedKind];
				return matchedToken;
			}
			// For a special kind, the token is built and the loop goes on. Each new special token
			// points back to the previous one through specialToken and is reached from it through
			// next.
			if ((specialKindMask[matchedKind >> 6] & (1L << (matchedKind & 63))) != 0L)
			{
				Token matchedToken = makeToken();
				// The first special token since the last regular token has no predecessor to link
				// to.
				if (specialToken == null)
					specialToken = matchedToken;
				else
				{
					matchedToken.specialToken = specialToken;
					specialToken = (specialToken.next = matchedToken);
				}
			}
			// Kinds that are neither regular nor special are dropped, but their state change still
			// applies.
			if (stateAfterKind[matchedKind] != -1)
				lexicalState = stateAfterKind[matchedKind];
		}
		CharStream stream = input;
		// The error position starts at the stream's current read position.
		int errorLine = stream.bufline[stream.bufpos];
		int errorColumn = stream.bufcolumn[stream.bufpos];
		String matchedImage;
		boolean eofSeen;
		try
        {
            // Probes for more input; a successful read is undone at once.
            stream.advance();
            input.backup(1);
            matchedImage = null;
            eofSeen = false;
        }
        catch (IOException e1)
        {
            // At end of input, the image is the text read, or empty if only one character was
            // read. The column moves past the last character, or to column 0 of the next line when
            // that character was a line break.
            matchedImage = tokenLength <= 1 ? "" : input.getImage();
            if (currentChar != '\n' && currentChar != '\r')
            {
                errorColumn++;
                eofSeen = true;
            }
            else
            {
                errorLine++;
                eofSeen = true;
                errorColumn = 0;
            }
        }
		// When input remains, the stream steps back once more, and a match of one character
		// reports an empty image.
		if (!eofSeen)
		{
			input.backup(1);
			matchedImage = tokenLength > 1 ? input.getImage() : "";
		}
        // Carries the end-of-input flag, the lexical state, the position, the partial image and
        // the offending character.
        throw new LexicalError(eofSeen, lexicalState, errorLine, errorColumn, matchedImage, currentChar, 0);
	}
	/**
	 * Pushes nextStates[start] through nextStates[end], inclusive, onto the set being built,
	 * without the stamp check that addState applies. start must not be greater than end.
	 */
	public final void addStateRange(int start, final int end)
	{
		do
        {
            stateStack[stackTop++] = nextStates[start];
        }
        while (start++ != end);
	}
	/**
	 * Pushes a state onto the set being built unless stateStamps shows it was already pushed
	 * during the current move.
	 */
	public final void addState(final int index)
	{
		if (stateStamps[index] != moveCounter)
		{
			stateStack[stackTop++] = index;
			stateStamps[index] = moveCounter;
		}
	}
	/**
	 * Same slice as addStateRange, but every state goes through addState, so a state already
	 * pushed on this move is skipped. Example: slice 0 to 3 offers 68, 102, 104 and 106.
	 */
	public final void addStateRangeFromTable(int start, final int end)
	{
		do
        {
            addState(nextStates[start]);
        }
        while (start++ != end);
	}

	/**
	 * Fixed literals take their image from literalTable; all other kinds take the stream's current
	 * image. The begin line and column come from tokenBegin, which getNextToken set at the token's
	 * first character.
	 */
	public Token makeToken()
    {
        String literalImage = literalTable[matchedKind];
        if (literalImage == null)
            literalImage = input.getImage();
        final CharStream stream = input;
        final int beginLine = stream.bufline[stream.tokenBegin], beginColumn = stream.bufcolumn[stream.tokenBegin],
            endLine = stream.bufline[stream.bufpos], endColumn = stream.bufcolumn[stream.bufpos];
        final Token token = new Token(matchedKind, literalImage);
        token.beginLine = beginLine;
        token.beginColumn = beginColumn;
        return token;
    }
    /**
     * Steps a set of states through the input, starting with currentChar at offset startIndex of
     * the token. For each character, every state in the current set tests it, may propose a kind,
     * and may push successors into the other half of stateStack. After each character, a proposed
     * kind becomes matchedKind with matchedPos = startIndex. Reading stops when the next set is
     * empty or input ends, and the count of characters read is returned. A firstState with no
     * case, such as -1, accepts nothing and returns startIndex + 1.
     */
    public final int matchFromState(int firstState, int startIndex)
	{
        // Successors go into the upper half starting at 107, while the current set, firstState
        // alone, sits in slot 0. Here tokenLength is the read index into the current set and walks
        // down to prevStackState.
        stackTop = 107;
        stateStack[0] = firstState;
        // Lowest kind proposed for the current character, or Integer.MAX_VALUE for none.
        int matchedState = Integer.MAX_VALUE;
        int prevStackState = 0;
        int tokenLength = 1;
        for (;;)
        {
            // Each character is a new move, so addState may push a state again.
            if (++moveCounter == Integer.MAX_VALUE)
                resetStateStamps();
            // Same three-way split as in getNextToken: bit c for c below 64, bit c & 63 for 64 to
            // 127, and the high/low-byte tables above that.
            if (currentChar < 64)
            {
                long preMatchBit = 1L << currentChar;
                do
                {
                    switch (stateStack[--tokenLength])
                    {
                        // Start state. Characters in the first mask propose kind 15 and push state
                        // 32; characters in the second propose kind 1; '-' proposes kind 6.
                        case 0:
                            if ((preMatchBit & 0x3ff000000000000L) != 0L)
                            {
                                if (matchedState > 15)
                                    matchedState = 15;
                                addState(32);
                            }
                            else if ((preMatchBit & 0x100002600L) != 0L)
                            {
                                if (matchedState > 1)
                                    matchedState = 1;
                            }
                            else if (currentChar == '-' && matchedState > 6)
                                matchedState = 6;
                            break;
                        case 1:
                            if (currentChar == '-')
                                matchedState = 6;
                            break;
                        case 21:
                            if (currentChar == '.' && matchedState > 29)
                                matchedState = 29;
                            break;
                        case 25:
                            if (currentChar == '.' && matchedState > 30)
                                matchedState = 30;
                            break;
                        // State 32 loops on itself for the same characters as the first branch of
                        // state 0 and keeps proposing kind 15, so a run of them forms one token.
                        case 32:
                            if ((preMatchBit & 0x3ff000000000000L) != 0L)
                            {
                                addState(32);
                                matchedState = 15;
                            }
                            break;
                        // States 23 and 19 move on only on '.'. The states they push, 24 and 20,
                        // continue in the 64-to-127 branch.
                        case 23:
                            if (currentChar == '.')
                                stateStack[stackTop++] = 24;
                            break;
                        case 19:
                            if (currentChar == '.')
                                stateStack[stackTop++] = 20;
                            break;
                        default:
                            break;
                    }
                }
                while (tokenLength != prevStackState);
            }
            else if (currentChar < 128)
            {
                // Each case is a state. When the character's bit is in that state's mask, the
                // state proposes a kind, pushes one successor directly, or pushes successors
                // through addState or a nextStates slice.
                long yyCharBit = 1L << (currentChar & 63);
                do
                {
                    switch (stateStack[--tokenLength])
                    {
                        case 37:
                            if ((yyCharBit & 0x20000000200L) != 0L && matchedState > 23)
                                matchedState = 23;
                            break;
                        case 33:
                            if ((yyCharBit & 0x1000000010L) != 0L)
                                addStateRangeFromTable(32, 37);
                            break;
                        case 29:
                            if ((yyCharBit & 0x20000000200000L) != 0L)
                                addState(27);
                            break;
                        case 27:
                            if ((yyCharBit & 0x400000004000L) != 0L && matchedState > 24)
                                matchedState = 24;
                            break;
                        case 26:
                            if ((yyCharBit & 0x40000000400L) != 0L)
                                addStateRange(38, 40);
                            break;
                        case 22:
                            if ((yyCharBit & 0x1000000010000L) != 0L)
                                stateStack[stackTop++] = 23;
                            break;
                        case 31:
                            if ((yyCharBit & 0x20000000200000L) != 0L)
                                stateStack[stackTop++] = 30;
                            break;
                        case 90:
                            if ((yyCharBit & 0x2000000020L) != 0L)
                                addState(11);
                            break;
                        case 84:
                            if ((yyCharBit & 0x8000000080000L) != 0L)
                                stateStack[stackTop++] = 83;
                            break;
                        case 45:
                            if ((yyCharBit & 0x8000000080000L) != 0L)
                                stateStack[stackTop++] = 44;
                            break;
                        case 39:
                            if ((yyCharBit & 0x800000008L) != 0L && matchedState > 24)
                                matchedState = 24;
                            break;
                        case 51:
                            if ((yyCharBit & 0x4000000040000L) != 0L && matchedState > 24)
                                matchedState = 24;
                            break;
                        case 96:
                            if ((yyCharBit & 0x200000002L) != 0L)
                                addStateRange(4, 6);
                            break;
                        case 59:
                            if ((yyCharBit & 0x4000000040L) != 0L)
                                addStateRange(20, 23);
                            break;
                        case 17:
                            if ((yyCharBit & 0x20000000200000L) != 0L)
                                stateStack[stackTop++] = 16;
                            break;
                        case 83:
                            if ((yyCharBit & 0x2000000020L) != 0L)
                                stateStack[stackTop++] = 82;
                            break;
                        case 57:
                            if ((yyCharBit & 0x1000000010L) != 0L && matchedState > 22)
                                matchedState = 22;
                            break;
                        case 77:
                            if ((yyCharBit & 0x8000000080000L) != 0L)
                                stateStack[stackTop++] = 76;
                            break;
                        case 105:
                            if ((yyCharBit & 0x20000000200000L) != 0L && matchedState > 22)
                                matchedState = 22;
                            break;
                        case 73:
                            if ((yyCharBit & 0x1000000010000L) != 0L && matchedState > 24)
                                matchedState = 24;
                            break;
                        case 53:
                            if ((yyCharBit & 0x200000002000000L) != 0L && matchedState > 24)
                                matchedState = 24;
                            break;
                        case 92:
                            if ((yyCharBit & 0x4000000040L) != 0L && matchedState > 28)
                                matchedState = 28;
                            break;
                        case 88:
                            if ((yyCharBit & 0x10000000100000L) != 0L && matchedState > 24)
                                matchedState = 24;
                            break;
                        case 3:
                            if ((yyCharBit & 0x800000008000L) != 0L)
                                stateStack[stackTop++] = 2;
                            break;
                        case 11:
                            if ((yyCharBit & 0x400000004000L) != 0L && matchedState > 28)
                                matchedState = 28;
                            break;
                        case 91:
                            if ((yyCharBit & 0x1000000010000L) != 0L)
                                stateStack[stackTop++] = 90;
                            break;
                        case 10:
                            if ((yyCharBit & 0x800000008L) != 0L)
                                stateStack[stackTop++] = 9;
                            break;
                        case 66:
                            if ((yyCharBit & 0x8000000080000L) != 0L)
                                addStateRangeFromTable(10, 19);
                            break;
                        case 70:
                            if ((yyCharBit & 0x200000002L) != 0L)
                                stateStack[stackTop++] = 69;
                            break;
                        case 2:
                            if ((yyCharBit & 0x40000000400000L) != 0L)
                                matchedState = 24;
                            break;
                        case 81:
                            if ((yyCharBit & 0x20000000200000L) != 0L)
                                stateStack[stackTop++] = 80;
                            break;
                        case 9:
                            if ((yyCharBit & 0x100000001000L) != 0L)
                                stateStack[stackTop++] = 8;
                            break;
                        case 75:
                            if ((yyCharBit & 0x10000000100L) != 0L && matchedState > 25)
                                matchedState = 25;
                            break;
                        case 63:
                            if ((yyCharBit & 0x4000000040000L) != 0L && matchedState > 23)
                                matchedState = 23;
                            break;
                        case 87:
                            if ((yyCharBit & 0x800000008000L) != 0L)
                                addStateRange(7, 9);
                            break;
                        case 47:
                            if ((yyCharBit & 0x200000002000L) != 0L)
                                addStateRangeFromTable(26, 31);
                            break;
                        case 35:
                            if ((yyCharBit & 0x8000000080000L) != 0L && matchedState > 19)
                                matchedState = 19;
                            break;
                        case 71:
                            if ((yyCharBit & 0x20000000200000L) != 0L)
                                addState(49);
                            break;
                        case 43:
                            if ((yyCharBit & 0x200000002L) != 0L)
                                stateStack[stackTop++] = 42;
                            break;
                        case 72:
                            if ((yyCharBit & 0x200000002L) != 0L && matchedState > 23)
                                matchedState = 23;
                            break;
                        case 69:
                            if ((yyCharBit & 0x10000000100000L) != 0L && matchedState > 22)
                                matchedState = 22;
                            break;
                        case 55:
                            if ((yyCharBit & 0x80000000800000L) != 0L)
                                addStateRange(24, 25);
                            break;
                        case 94:
                            if ((yyCharBit & 0x1000000010000L) != 0L)
                            {
                                addState(75);
                                addState(95);
                            }
                            break;
                        case 20:
                            if ((yyCharBit & 0x200000002000L) != 0L)
                                stateStack[stackTop++] = 21;
                            break;
                        case 99:
                            if ((yyCharBit & 0x20000000200000L) != 0L)
                                stateStack[stackTop++] = 98;
                            break;
                        case 67:
                            if ((yyCharBit & 0x200000002L) != 0L && matchedState > 21)
                                matchedState = 21;
                            break;
                        case 64:
                            if ((yyCharBit & 0x400000004L) != 0L)
                                matchedState = 24;
                            break;
                        case 61:
                            if ((yyCharBit & 0x20000000200L) != 0L && matchedState > 22)
                                matchedState = 22;
                            break;
                        // State 56 can both push state 57 and propose kind 21, so the short match
                        // is recorded while a longer one can still win later.
                        case 56:
                        {
                            if ((yyCharBit & 0x2000000020L) != 0L)
                                stateStack[stackTop++] = 57;
                            if ((yyCharBit & 0x2000000020L) != 0L && matchedState > 21)
                                matchedState = 21;
                        }
                        break;
                        case 79:
                            if ((yyCharBit & 0x4000000040000L) != 0L)
                                stateStack[stackTop++] = 78;
                            break;
                        case 6:
                            if ((yyCharBit & 0x2000000020L) != 0L)
                                stateStack[stackTop++] = 5;
                            break;
                        case 49:
                            if ((yyCharBit & 0x400000004000L) != 0L && matchedState > 22)
                                matchedState = 22;
                            break;
                        case 38:
                            if ((yyCharBit & 0x800000008000L) != 0L && matchedState > 23)
                                matchedState = 23;
                            break;
                        case 18:
                            if ((yyCharBit & 0x200000002L) != 0L)
                                stateStack[stackTop++] = 19;
                            break;
                        case 30:
                            if ((yyCharBit & 0x100000001000L) != 0L && matchedState > 24)
                                matchedState = 24;
                            break;
                        case 16:
                            if ((yyCharBit & 0x400000004000L) != 0L)
                                stateStack[stackTop++] = 15;
                            break;
                        case 12:
                            if ((yyCharBit & 0x80000000800000L) != 0L)
                                addState(11);
                            break;
                        case 28:
                            if ((yyCharBit & 0x200000002L) != 0L)
                                addState(27);
                            break;
                        case 40:
                            if ((yyCharBit & 0x2000000020L) != 0L)
                                stateStack[stackTop++] = 39;
                            break;
                        case 42:
                            if ((yyCharBit & 0x80000000800000L) != 0L)
                                stateStack[stackTop++] = 41;
                            break;
                        case 36:
                            if ((yyCharBit & 0x200000002L) != 0L)
                                stateStack[stackTop++] = 34;
                            break;
                        case 52:
                            if ((yyCharBit & 0x200000002L) != 0L)
                                addState(51);
                            break;
                        case 13:
                            if ((yyCharBit & 0x800000008000L) != 0L)
                                stateStack[stackTop++] = 12;
                            break;
                        // State 34 proposes kind 19 and pushes 35, which can propose 19 again one
                        // character later and so extend the same token.
                        case 34:
                            if ((yyCharBit & 0x200000002000000L) == 0L)
                                break;
                            if (matchedState > 19)
                                matchedState = 19;
                            stateStack[stackTop++] = 35;
                            break;
                        case 14:
                            if ((yyCharBit & 0x400000004000L) != 0L)
                                stateStack[stackTop++] = 13;
                            break;
                        case 5:
                            if ((yyCharBit & 0x1000000010L) != 0L && matchedState > 28)
                                matchedState = 28;
                            break;
                        case 86:
                            if ((yyCharBit & 0x20000000200000L) != 0L)
                                stateStack[stackTop++] = 85;
                            break;
                        case 54:
                            if ((yyCharBit & 0x200000002L) != 0L)
                                stateStack[stackTop++] = 53;
                            break;
                        case 93:
                            if ((yyCharBit & 0x4000000040L) != 0L)
                                stateStack[stackTop++] = 92;
                            break;
                        case 4:
                            if ((yyCharBit & 0x400000004000L) != 0L)
                                stateStack[stackTop++] = 3;
                            break;
                        case 85:
                            if ((yyCharBit & 0x400000004000L) != 0L)
                                stateStack[stackTop++] = 84;
                            break;
                        case 46:
                            if ((yyCharBit & 0x20000000200000L) != 0L)
                                stateStack[stackTop++] = 45;
                            break;
                        case 50:
                            if ((yyCharBit & 0x800000008000L) != 0L)
                                addState(49);
                            break;
                        case 78:
                            if ((yyCharBit & 0x20000000200L) != 0L)
                                stateStack[stackTop++] = 77;
                            break;
                        case 8:
                            if ((yyCharBit & 0x800000008000L) != 0L)
                                stateStack[stackTop++] = 7;
                            break;
                        // State 0 branches on the first letter. The first else-if ladder pushes at
                        // most one chain, and the second ladder can add state 23 or 19 in
                        // parallel.
                        case 0:
                        {
                            if ((yyCharBit & 0x10000000100000L) != 0L)
                                addStateRangeFromTable(0, 3);
                            else if ((yyCharBit & 0x200000002L) != 0L)
                                addStateRange(4, 6);
                            else if ((yyCharBit & 0x1000000010000L) != 0L)
                            {
                                addState(75);
                                addState(95);
                            }
                            else if ((yyCharBit & 0x800000008000L) != 0L)
                                addStateRange(7, 9);
                            else if ((yyCharBit & 0x8000000080000L) != 0L)
                                addStateRangeFromTable(10, 19);
                            else if ((yyCharBit & 0x4000000040L) != 0L)
                                addStateRange(20, 23);
                            else if ((yyCharBit & 0x80000000800000L) != 0L)
                                addStateRange(24, 25);
                            else if ((yyCharBit & 0x200000002000L) != 0L)
                                addStateRangeFromTable(26, 31);
                            else if ((yyCharBit & 0x1000000010L) != 0L)
                                addStateRangeFromTable(32, 37);
                            else if ((yyCharBit & 0x40000000400L) != 0L)
                                addStateRange(38, 40);
                            else if ((yyCharBit & 0x20000000200000L) != 0L)
                                stateStack[stackTop++] = 16;
                            else if ((yyCharBit & 0x800000008L) != 0L)
                                stateStack[stackTop++] = 9;
                            else if ((yyCharBit & 0x400000004000L) != 0L)
                                stateStack[stackTop++] = 3;
                            if ((yyCharBit & 0x1000000010000L) != 0L)
                                stateStack[stackTop++] = 23;
                            else if ((yyCharBit & 0x200000002L) != 0L)
                                stateStack[stackTop++] = 19;
                            break;
                        }
                        case 58:
                            if ((yyCharBit & 0x2000000020L) != 0L)
                                stateStack[stackTop++] = 57;
                            break;
                        case 24:
                            if ((yyCharBit & 0x200000002000L) != 0L)
                                stateStack[stackTop++] = 25;
                            break;
                        case 62:
                            if ((yyCharBit & 0x4000000040000L) != 0L)
                                stateStack[stackTop++] = 61;
                            break;
                        case 44:
                            if ((yyCharBit & 0x80000000800L) != 0L && matchedState > 26)
                                matchedState = 26;
                            break;
                        case 89:
                            if ((yyCharBit & 0x800000008L) != 0L)
                                stateStack[stackTop++] = 88;
                            break;
                        case 41:
                            if ((yyCharBit & 0x400000004000L) != 0L && matchedState > 26)
                                matchedState = 26;
                            break;
                        case 60:
                            if ((yyCharBit & 0x4000000040000L) != 0L && matchedState > 21)
                                matchedState = 21;
                            break;
                        case 7:
                            if ((yyCharBit & 0x8000000080000L) != 0L)
                                stateStack[stackTop++] = 6;
                            break;
                        case 15:
                            if ((yyCharBit & 0x80000000800L) != 0L)
                                stateStack[stackTop++] = 14;
                            break;
                        case 48:
                            if ((yyCharBit & 0x800000008000L) != 0L && matchedState > 21)
                                matchedState = 21;
                            break;
                        case 65:
                            if ((yyCharBit & 0x2000000020L) != 0L)
                                stateStack[stackTop++] = 64;
                            break;
                        case 68:
                            if ((yyCharBit & 0x20000000200000L) != 0L && matchedState > 21)
                                matchedState = 21;
                            break;
                        case 74:
                            if ((yyCharBit & 0x2000000020L) != 0L)
                                stateStack[stackTop++] = 73;
                            break;
                        case 76:
                            if ((yyCharBit & 0x2000000020L) != 0L && matchedState > 26)
                                matchedState = 26;
                            break;
                        case 80:
                            if ((yyCharBit & 0x400000004000L) != 0L)
                                stateStack[stackTop++] = 79;
                            break;
                        case 82:
                            if ((yyCharBit & 0x10000000100000L) != 0L && matchedState > 26)
                                matchedState = 26;
                            break;
                        case 95:
                            if ((yyCharBit & 0x200000002000L) != 0L && matchedState > 30)
                                matchedState = 30;
                            break;
                        case 97:
                            if ((yyCharBit & 0x1000000010000L) != 0L)
                                addState(51);
                            break;
                        case 98:
                            if ((yyCharBit & 0x8000000080L) != 0L)
                                matchedState = 24;
                            break;
                        case 100:
                            if ((yyCharBit & 0x200000002000L) != 0L && matchedState > 29)
                                matchedState = 29;
                            break;
                        case 101:
                            if ((yyCharBit & 0x10000000100000L) != 0L)
                                addStateRangeFromTable(0, 3);
                            break;
                        case 102:
                            if ((yyCharBit & 0x10000000100L) != 0L && matchedState > 21)
                                matchedState = 21;
                            break;
                        case 103:
                            if ((yyCharBit & 0x2000000020L) != 0L && matchedState > 22)
                                matchedState = 22;
                            break;
                        case 104:
                            if ((yyCharBit & 0x20000000200000L) != 0L)
                                stateStack[stackTop++] = 103;
                            break;
                        case 106:
                            if ((yyCharBit & 0x10000000100L) != 0L)
                                stateStack[stackTop++] = 105;
                            break;
                        default:
                            break;
                    }
                }
                while (tokenLength != prevStackState);
            }
            else
            {
                // For characters from 128 up, only states 0 and 1 react, through the space and
                // dash tables, proposing kinds 1 and 6.
                final int hiByte = currentChar >> 8;
                final int loWord = (currentChar & 255) >> 6;
                long loBit = 1L << (currentChar & 63);

                do
                {
                    switch (stateStack[--tokenLength])
                    {
                        case 1:
                            if (isNonAsciiDash(hiByte, loWord, loBit) && matchedState > 6)
                                matchedState = 6;
                            break;
                        case 0:
                            if (isNonAsciiSpace(hiByte, loWord, loBit) && matchedState > 1)
                                matchedState = 1;
                            if (isNonAsciiDash(hiByte, loWord, loBit) && matchedState > 6)
                                matchedState = 6;
                            break;
                        default:
                            break;
                    }
                }
                while (tokenLength != prevStackState);
            }
            // A kind proposed for this character ends the best match so far at offset startIndex.
            if (matchedState != Integer.MAX_VALUE)
            {
                matchedKind = matchedState;
                matchedPos = startIndex;
                matchedState = Integer.MAX_VALUE;
            }
            // Swaps the sets: the set just built becomes current, writes move to the other half,
            // and prevStackState flips between 0 and 107. An empty new set makes the bounds
            // coincide, and the number of characters read is returned.
            startIndex++;
            tokenLength = stackTop;
            stackTop = prevStackState;
            prevStackState = 107 - prevStackState;
            if (tokenLength == prevStackState)
                return startIndex;
            try
            {
                // At end of input the count is returned, and the best match so far stands.
                currentChar = input.advance();
            }
            catch (IOException e)
            {
                return startIndex;
            }
        }
    }
	/**
	 * Reads the second character and narrows activeSet to the literals it continues, through
	 * checkSecondChar. '|' completes FALLBACK at once, and any other character hands the prefix to
	 * continueMatch. End of input after the first character lets resolveShortMatch record a
	 * one-character kind and reports length 1.
	 */
	public final int startFromFirstChar(final long activeSet)
    {
        try
        {
            currentChar = input.advance();
        }
        catch (IOException e)
        {
            resolveShortMatch(0, activeSet);
            return 1;
        }
        switch (currentChar)
        {
            case '4':
                return checkSecondChar(activeSet, 0x40000L);
            case 'A':
            case 'a':
                return checkSecondChar(activeSet, 0x8000000L);
            case 'E':
            case 'e':
                return checkSecondChar(activeSet, 0x100000L);
            case 'T':
            case 't':
                return checkSecondChar(activeSet, 0x80000000L);
            case '|':
                // Only a first character that set the '|' bit lets this second '|' complete
                // FALLBACK.
                return (activeSet & 0x20000L) == 0L ? continueMatch(0, activeSet) : setMatch(1, FALLBACK);
            default:
                return continueMatch(0, activeSet);
        }
    }

	/**
	 * oldState holds the literals still possible after one character, and activeSet the ones the
	 * second character continues. An empty intersection sends offset 0 to continueMatch with the
	 * second character still current. Example: a space followed by 'e' gives 0, so WHITESPACE is
	 * recorded and one character is later pushed back.
	 */
	public final int checkSecondChar(final long oldState, final long activeSet)
    {
        final long yyCharBit = oldState & activeSet;
        if (yyCharBit == 0L)
            return continueMatch(0, oldState);
        try
        {
            currentChar = input.advance();
        }
        catch (IOException e)
        {
            // End of input after two characters: resolveShortMatch(1) may record a two-character
            // kind, such as WEEKDAY for "we", and the length read is 2.
            resolveShortMatch(1, yyCharBit);
            return 2;
        }
        switch (currentChar)
        {
            case '/':
                return checkThirdChar(yyCharBit, 0x40000L);
            case 'E':
            case 'e':
                return checkThirdChar(yyCharBit, 0x100000L);
            case 'O':
            case 'o':
                return checkThirdChar(yyCharBit, 0x80000000L);
            case 'S':
            case 's':
                return checkThirdChar(yyCharBit, 0x8000000L);
            default:
                return continueMatch(1, yyCharBit);
        }
    }

    /**
     * A space completes TO, '7' completes ALWAYS and 'k' completes WEEK, each as four characters
     * through setMatch(3). 't' continues only EASTER, which needs two more letters before
     * setMatch(5, EASTER).
     */
    public final int checkThirdChar(final long oldState, final long activeSet)
    {
        final long yyCharBit = oldState & activeSet;
        if (yyCharBit == 0L)
            return continueMatch(1, oldState);
        try
        {
            currentChar = input.advance();
        }
        catch (IOException e)
        {
            resolveShortMatch(2, yyCharBit);
            return 3;
        }
        switch (currentChar)
        {
            case ' ':
                if ((yyCharBit & 0x80000000L) != 0L)
                    return setMatch(3, TO);
                return continueMatch(2, yyCharBit);
            case '7':
            {
                if ((yyCharBit & 0x40000L) != 0L)
                    return setMatch(3, ALWAYS);
                return continueMatch(2, yyCharBit);
            }
            case 'K':
            case 'k':
                if ((yyCharBit & 0x100000L) != 0L)
                    return setMatch(3, WEEK);
                return continueMatch(2, yyCharBit);
            case 'T':
            case 't':
                final long yyCharBit2 = yyCharBit & 0x8000000L;
                if (yyCharBit2 == 0L)
                    return continueMatch(2, yyCharBit);
                try
                {
                    currentChar = input.advance();
                }
                catch (IOException e)
                {
                    resolveShortMatch(3, yyCharBit2);
                    return 4;
                }
                // Any character other than 'e' after the fourth letter hands the prefix to
                // continueMatch(3). resolveShortMatch records no kind for this prefix and
                // continues from no state.
                if (currentChar != 'E' && currentChar != 'e')
                    return continueMatch(3, yyCharBit2);
                final long yyCharBit3 = yyCharBit2 & 0x8000000L;
                if (yyCharBit3 == 0L)
                    return continueMatch(3, yyCharBit2);
                try
                {
                    currentChar = input.advance();
                }
                catch (IOException e)
                {
                    resolveShortMatch(4, yyCharBit3);
                    return 5;
                }
                switch (currentChar)
                {
                    case 'R':
                    case 'r':
                        if ((yyCharBit3 & 0x8000000L) != 0L)
                            return setMatch(5, EASTER);
                        return continueMatch(4, yyCharBit3);
                    default:
                        return continueMatch(4, yyCharBit3);
                }
            default:
                return continueMatch(2, yyCharBit);
        }
    }

	/**
	 * Records the kind of the longest literal prefix that is itself a token and returns the state
	 * matchFromState continues from, or -1 for none. length is the offset of the last character
	 * that fit. Lengths 2 and 3 fall back to a two-character NUMBER or WEEKDAY, or to a
	 * single-space WHITESPACE. Length 1 records the same kinds and continues from state 32 or 57.
	 * Length 0 continues from 56 for 'w', or from 32 with NUMBER for '2'.
	 */
	public final int resolveShortMatch(final int length, final long yyCharBit)
    {
        switch (length)
        {
            case 3:
            case 2:
            {
                if ((yyCharBit & 0x40000L) != 0L)
                {
                    // Only replaces a match that ends at offset 0.
                    if (matchedPos < 1)
                    {
                        matchedKind = NUMBER;
                        matchedPos = 1;
                    }
                    return -1;
                }
                if ((yyCharBit & 0x100000L) != 0L)
                {
                    if (matchedPos < 1)
                    {
                        matchedKind = WEEKDAY;
                        matchedPos = 1;
                    }
                    return -1;
                }
                // WHITESPACE is recorded only when nothing reaches past offset 0, and matchedPos
                // stays 0, so the token is the single space.
                if ((yyCharBit & 0x80000000L) != 0L && matchedPos == 0)
                {
                    matchedKind = WHITESPACE;
                    matchedPos = 0;
                }
                return -1;
            }
            case 1:
            {
                if ((yyCharBit & 0x40000L) != 0L)
                {
                    matchedKind = NUMBER;
                    matchedPos = 1;
                    return 32;
                }
                if ((yyCharBit & 0x100000L) != 0L)
                {
                    matchedKind = WEEKDAY;
                    matchedPos = 1;
                    return 57;
                }
                if ((yyCharBit & 0x80000000L) != 0L && matchedPos == 0)
                {
                    matchedKind = WHITESPACE;
                    matchedPos = 0;
                }
                return -1;
            }
            // matchedPos is already 0 from the reset in getNextToken, so only the kind is set
            // here.
            case 0:
            {
                if ((yyCharBit & 0x100000L) != 0L)
                {
                    return 56;
                }
                if ((yyCharBit & 0x40000L) != 0L)
                {
                    matchedKind = NUMBER;
                    return 32;
                }
                if ((yyCharBit & 0x80000000L) != 0L)
                {
                    matchedKind = WHITESPACE;
                }
                return -1;
            }
        }
        return -1;
    }

    /**
     * Offsets 0 through length have been read, and currentChar, at offset length + 1, is still
     * unmatched. After resolveShortMatch records any prefix kind, currentChar is fed to
     * matchFromState from the state it returns.
     */
    public final int continueMatch(final int length, final long yyCharBit)
    {
        return matchFromState(resolveShortMatch(length, yyCharBit), length + 1);
    }

    /**
     * Records a complete fixed literal whose last character is at offset length and returns the
     * count read, length + 1. Example: setMatch(3, ALWAYS) for "24/7" returns 4.
     */
    public final int setMatch(final int length, final int kind)
    {
        matchedKind = kind;
        matchedPos = length;
        return length + 1;
    }
}
