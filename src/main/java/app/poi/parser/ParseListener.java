package app.poi.parser;

/**
 * Receives progress notifications while POIs are parsed.
 */

public interface ParseListener
{
}
