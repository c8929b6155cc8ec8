// Stand-in for the maker's client library class: a RequestBuilder whose requests ask for no cached answer.
package esac.archive.absi.modules.cl.vo.gwt.utils.client.http;

import com.google.gwt.http.client.RequestBuilder;

public class UncachedRequestBuilder extends RequestBuilder {

	public UncachedRequestBuilder(RequestBuilder.Method method, String url) {
		super(method, url);
		setHeader("Cache-Control", "no-cache");
		setHeader("Pragma", "no-cache");
	}
}
