// Stand-in for the maker's client library class: creates pagination widgets.
package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.pagination;

public class PaginationWidgetFactory {

	private static final PaginationWidgetFactory HANDLER = new PaginationWidgetFactory();

	public static PaginationWidgetFactory getHandler() {
		return HANDLER;
	}

	public PaginationWidget create(String baseId) {
		return new PaginationWidget(baseId);
	}
}
