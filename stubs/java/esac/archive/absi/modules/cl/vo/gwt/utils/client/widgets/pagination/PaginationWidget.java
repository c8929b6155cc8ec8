// Stand-in for the maker's client library class: Prev/Next paging bar with a "first–last" label.
package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.pagination;

import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;

/**
 * Keeps the offset of the page shown and its row count. The caller asks getOffset for the page a
 * movement leads to, fetches it, then reports it with update.
 */
public class PaginationWidget extends Composite {

	public enum PageMovement {
		Next, Prev, Refresh
	}

	private static final String GWT_BASE_ID = "PaginationWidget-";

	private static final int LIMIT = 10;

	private final Button prev = new Button("Prev");

	private final Button next = new Button("Next");

	private final Label range = new Label("0\u20130");

	/** Offset of the page shown. */
	private int offset;

	/** Rows of the page shown. */
	private int rows;

	public PaginationWidget(String baseId) {
		prev.getElement().setId(baseId + GWT_BASE_ID + "Button-prev");
		next.getElement().setId(baseId + GWT_BASE_ID + "Button-next");
		range.getElement().setId(baseId + GWT_BASE_ID + "Label-range");
		prev.setEnabled(false);
		next.setEnabled(false);

		HorizontalPanel panel = new HorizontalPanel();
		panel.setSpacing(4);
		panel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		panel.add(prev);
		panel.add(range);
		panel.add(next);
		initWidget(panel);
	}

	/** Goes back to before the first page, so that Next gives offset 0. */
	public void reset() {
		offset = 0;
		rows = 0;
	}

	/** The offset of the page the movement leads to. */
	public int getOffset(PageMovement movement) {
		switch (movement) {
		case Next:
			return offset + rows;
		case Prev:
			return Math.max(0, offset - LIMIT);
		default:
			return offset;
		}
	}

	public int getLimit() {
		return LIMIT;
	}

	/** Makes the page the movement leads to the one shown, with count rows. */
	public void update(PageMovement movement, int count) {
		offset = getOffset(movement);
		rows = count;
		range.setText(count == 0 ? "0\u20130" : (offset + 1) + "\u2013" + (offset + count));
		prev.setEnabled(offset > 0);
		next.setEnabled(count == LIMIT);
	}

	public HasClickHandlers getNextButton() {
		return next;
	}

	public HasClickHandlers getPrevButton() {
		return prev;
	}
}
