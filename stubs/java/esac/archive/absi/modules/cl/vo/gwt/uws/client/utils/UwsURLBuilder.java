// Stand-in for the maker's client library class: builds the URLs of the TAP async (UWS) service.
package esac.archive.absi.modules.cl.vo.gwt.uws.client.utils;

public class UwsURLBuilder {

	/**
	 * {ctx}tap/async?OFFSET=o&LIMIT=l&ORDER=order, then "&" + filter when there is one. The filter
	 * comes already encoded. The three flags are not used by the stand-in.
	 */
	public static String buildGetAsyncJobs(String tapContext, int offset, int limit, String order,
			String filter, boolean flag1, boolean flag2, boolean flag3) {
		StringBuilder url = new StringBuilder(tapContext).append("tap/async")
				.append("?OFFSET=").append(offset)
				.append("&LIMIT=").append(limit)
				.append("&ORDER=").append(order);
		if (filter != null && !filter.isEmpty()) {
			url.append('&').append(filter);
		}
		return url.toString();
	}

	/** {ctx}tap/async/{jobId}/results/{resultId}, with resultId "result" when none is given. */
	public static String buildGetJobResults(String tapContext, String jobId, String resultId) {
		String result = resultId == null || resultId.isEmpty() ? "result" : resultId;
		return tapContext + "tap/async/" + jobId + "/results/" + result;
	}
}
