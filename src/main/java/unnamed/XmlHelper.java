package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class XmlHelper {
    /** The attribute as an int, or def when the tag has no such attribute. */
    public static int getIntAttribute(XmlPullParser parser, String name, int def) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? def : Integer.parseInt(value);
    }
}
