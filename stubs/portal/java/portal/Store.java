// Part of the portal stand-in (see PortalServer): the records it keeps in memory, table by table, seeded from a
// JSON file of the form {"table": [ {row}, ... ], ...}.
package portal;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {
	private final JSONObject tables;
	private int lastId = 1000;

	Store(String dataFile) throws IOException {
		try {
			tables = dataFile == null ? new JSONObject()
					: new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/** The rows of a table (an empty table when it has none yet). */
	public synchronized List<JSONObject> rows(String table) {
		JSONArray array = tables.optJSONArray(table);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; array != null && i < array.length(); i++) {
			rows.add(array.optJSONObject(i));
		}
		return rows;
	}

	/** The first row whose field key has this value, or null. */
	public synchronized JSONObject find(String table, String key, String value) {
		for (JSONObject row : rows(table)) {
			if (value != null && value.equals(row.optString(key, null))) {
				return row;
			}
		}
		return null;
	}

	/** Adds a row and returns it. */
	public synchronized JSONObject add(String table, JSONObject row) {
		try {
			JSONArray array = tables.optJSONArray(table);
			if (array == null) {
				array = new JSONArray();
				tables.put(table, array);
			}
			array.put(row);
			return row;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Removes the rows whose field key has this value; returns how many. */
	public synchronized int remove(String table, String key, String value) {
		JSONArray array = tables.optJSONArray(table);
		JSONArray kept = new JSONArray();
		int removed = 0;
		for (JSONObject row : rows(table)) {
			if (value.equals(row.optString(key, null))) {
				removed++;
			} else {
				kept.put(row);
			}
		}
		if (array != null) {
			try {
				tables.put(table, kept);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return removed;
	}

	/** A new unique id for a record. */
	public synchronized String nextId() {
		return String.valueOf(++lastId);
	}
}
