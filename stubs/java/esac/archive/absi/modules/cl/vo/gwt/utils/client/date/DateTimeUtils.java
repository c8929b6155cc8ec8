// Stand-in for the maker's client library class: reads and writes the simple UWS date forms.
package esac.archive.absi.modules.cl.vo.gwt.utils.client.date;

import com.google.gwt.i18n.client.DateTimeFormat;

import java.text.ParseException;
import java.util.Date;

public class DateTimeUtils {

	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	private static final String DATE = "yyyy-MM-dd";

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" (local time, the whole text must match).
	 * @throws IllegalArgumentException for any other text
	 */
	public static Date parseToSimpleUwsDate(String text) {
		String s = text == null ? "" : text.trim();
		for (String pattern : new String[] { DATE_TIME, DATE }) {
			try {
				return DateTimeFormat.getFormat(pattern).parseStrict(s);
			} catch (IllegalArgumentException e) {
				// try the next form
			}
		}
		throw new IllegalArgumentException("Expected " + DATE_TIME + " or " + DATE + ".");
	}

	/** Formats the date as "yyyy-MM-dd HH:mm:ss" (local time). */
	public static String parseToSimpleUwsDateRepresentation(Date date) throws ParseException {
		return DateTimeFormat.getFormat(DATE_TIME).format(date);
	}
}
