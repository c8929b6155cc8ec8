// Stand-in for the maker's client library class: reads {"users":[{"id":…,"roles":…,"quota_db":…,…}]}.
package esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.json;

import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONNumber;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONValue;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.details.UserDetails;

import java.util.ArrayList;
import java.util.List;

public class DefaultUsersDetailsParser implements UsersDetailsParser {

	@Override
	public void initialize() {
	}

	/** The users in answer order; null when the answer has no "users" array. */
	@Override
	public List<UserDetails> parseUsersInfo(String json) {
		JSONValue users = JSONParser.parseStrict(json).isObject().get("users");
		JSONArray array = users == null ? null : users.isArray();
		if (array == null) {
			return null;
		}
		List<UserDetails> list = new ArrayList<UserDetails>();
		for (int i = 0; i < array.size(); i++) {
			JSONObject user = array.get(i).isObject();
			list.add(new UserDetails(user.get("id").isString().stringValue(),
					(int) number(user, "roles"),
					number(user, "quota_db"), number(user, "current_size_db"),
					number(user, "quota_files"), number(user, "current_size_files"),
					number(user, "async_max_exec_time"), number(user, "sync_max_exec_time")));
		}
		return list;
	}

	/** The number under the key; 0 when it is missing or not a number. */
	private static long number(JSONObject user, String key) {
		JSONValue value = user.get(key);
		JSONNumber number = value == null ? null : value.isNumber();
		return number == null ? 0 : (long) number.doubleValue();
	}
}
