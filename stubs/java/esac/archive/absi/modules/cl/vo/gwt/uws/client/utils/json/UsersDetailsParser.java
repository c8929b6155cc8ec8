// Stand-in for the maker's client library interface: reads the users list answer.
package esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.json;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.details.UserDetails;

import java.util.List;

public interface UsersDetailsParser {

	void initialize();

	List<UserDetails> parseUsersInfo(String json);
}
