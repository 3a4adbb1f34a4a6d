/*
 * Stand-in for the payment server's client library, which is not available: only the members the
 * EFTLink REST API and the stand-in payment server use. Messages travel as one JSON line each.
 */
package valrorel.eft.opi.messages;

import java.awt.Point;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringJoiner;

/** Conversions between the text of the point of sale and the payment server's codes. */
public final class OPIParser {

	private OPIParser() {
	}

	/**
	 * The code of a card category. The stand-in knows no category names: it takes a category given
	 * as its code, and 0 (unknown) for anything else.
	 */
	public static int parseCardCategory(String argCategory) {
		return parseCode(argCategory);
	}

	/** The time as yyyy/MM/dd HH:mm:ss, a form that new Date(String) reads back; null for null. */
	public static String buildTimestamp(Date argDate) {
		return argDate == null ? null : new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(argDate);
	}

	/** The points of a signature as "x,y" pairs joined by ';'. */
	public static String encodeSignature(Point[] argSignature) {
		StringJoiner text = new StringJoiner(";");
		for (Point point : argSignature) {
			text.add(point.x + "," + point.y);
		}
		return text.toString();
	}

	static int parseCode(String argText) {
		if (argText == null) {
			return 0;
		}
		try {
			return Integer.parseInt(argText.trim());
		} catch (NumberFormatException ex) {
			return 0;
		}
	}
}
