/*
 * Stateless default creator that wraps each job in a new DefaultJobDetailsWidget; initialize has
 * nothing to prepare.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.widgets;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.job.TapJob;

public class DefaultJobDetailsWidgetCreator implements JobDetailsWidgetCreator {

	public DefaultJobDetailsWidgetCreator() {
	}

	@Override
	public void initialize() {
	}

	@Override
	public JobDetailsWidget create(String baseId, TapJob jobDetails) {
		return new DefaultJobDetailsWidget(baseId, jobDetails);
	}

}
