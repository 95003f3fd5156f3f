package app.db;

import java.io.BufferedReader;
import java.io.Reader;

/**
 * Reads the update stream line by line, one update record per line.
 */
public class UpdateReader extends BufferedReader {

    public UpdateReader(Reader in) {
        super(in);
    }
}
