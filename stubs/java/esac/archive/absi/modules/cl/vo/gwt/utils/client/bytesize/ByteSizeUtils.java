// Stand-in for the maker's client library class: byte size conversions.
package esac.archive.absi.modules.cl.vo.gwt.utils.client.bytesize;

public class ByteSizeUtils {

	/** Bytes as megabytes (bytes / 1024 / 1024). */
	public static double getMB(long bytes) {
		return bytes / 1024.0 / 1024.0;
	}
}
