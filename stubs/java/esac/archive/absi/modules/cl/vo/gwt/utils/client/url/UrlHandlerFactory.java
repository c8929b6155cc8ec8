// Stand-in for the maker's client library class: hands out the URL handler, which encodes query-string values.
package esac.archive.absi.modules.cl.vo.gwt.utils.client.url;

import com.google.gwt.http.client.URL;

public class UrlHandlerFactory {

	private static final UrlHandlerFactory HANDLER = new UrlHandlerFactory();

	public static UrlHandlerFactory getHandler() {
		return HANDLER;
	}

	/** Encodes one value for a query string ("a b&c" gives "a+b%26c"). */
	public String encode(String value) {
		return URL.encodeQueryString(value);
	}
}
