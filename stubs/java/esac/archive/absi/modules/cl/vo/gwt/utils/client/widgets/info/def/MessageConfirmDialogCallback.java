// Stand-in for the maker's client library interface: the answer of a confirm dialog.
package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info.def;

public interface MessageConfirmDialogCallback {

	void onOk();

	void onCancel();
}
