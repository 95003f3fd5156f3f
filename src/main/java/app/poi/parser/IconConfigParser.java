/*
 * Parses an XML document whose root element is iconconfig into a list of PatternStyle objects, one
 * for each icon child, built from that child's attributes. parse creates a pull parser without
 * namespace processing, moves to the root tag and hands it to readIcons. Entries collect in the
 * icons field, so a second parse on the same instance adds to the earlier results. Malformed XML
 * is logged and an empty list is returned, and the stream is closed on every path.
 */
package app.poi.parser;

import android.util.Xml;

import app.error.AppException;

import app.location.model.PatternStyle;

import app.logging.ErrorLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the icon configuration XML.
 */

public class IconConfigParser
{
	public final ArrayList<PatternStyle> icons;

	public IconConfigParser()
	{
		icons = new ArrayList<>();
	}

	public ArrayList<PatternStyle> parse(InputStream inputStream) throws IOException
	{
		try {
			final XmlPullParser parser = Xml.newPullParser();

			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(inputStream, null);

			parser.nextTag();
			readIcons(parser);
		}
		catch (XmlPullParserException e) {
			ErrorLogger.getInstance().log(e);
			return new ArrayList<>();
		}
		finally {
			inputStream.close();
		}

		return icons;
	}

	public final void readIcons(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		// Throws XmlPullParserException if the root is not iconconfig, and parse turns that into
		// an empty result.
		parser.require(XmlPullParser.START_TAG, null, "iconconfig");

		// Stops at the root's closing tag, because every child element is consumed up to and
		// including its own end tag.
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}

			final String name = parser.getName();
			if (name.equals("icon")) {
				parser.require(XmlPullParser.START_TAG, null, "icon");

				try {
					// Attributes that are absent come back as null and are passed to
					// PatternStyle.create unchanged. An AppException from it drops only this icon.
					final String country = parser.getAttributeValue(null, "country");
					final String namePattern = parser.getAttributeValue(null, "name");
					final String text = parser.getAttributeValue(null, "text");
					final String colorText = parser.getAttributeValue(null, "colorText");
					final String colorPrimary = parser.getAttributeValue(null, "colorPrimary");
					final String colorSecondary = parser.getAttributeValue(null, "colorSecondary");
					final String colorSecondaryFactor = parser.getAttributeValue(null, "colorSecondaryFactor");

					icons.add(PatternStyle.create(country, namePattern, text, colorText,
									colorPrimary, colorSecondary, colorSecondaryFactor));
				}
				catch (AppException e) {
					ErrorLogger.getInstance().log(e);
				}

				// An icon element must contain nothing but whitespace, otherwise nextTag or
				// require throws.
				parser.nextTag();
				parser.require(XmlPullParser.END_TAG, null, "icon");
			}
			else if (parser.getEventType() != XmlPullParser.START_TAG) {
				throw new IllegalStateException();
			}
			else {
				// Skips an unknown element with its whole subtree. depth starts at 1 for the open
				// tag and changes by one for each nested start or end. For <a><b/></a>: b start
				// gives 2, b end gives 1, a end gives 0.
				int depth = 1;

				while (depth != 0) {
					switch (parser.next()) {
						case XmlPullParser.END_TAG:
							--depth;
							break;
						case XmlPullParser.START_TAG:
							++depth;
							break;
					}
				}
			}
		}
	}
}
