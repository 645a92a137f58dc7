/*
 * Fetches a URL over HTTP GET and parses the whole response body as one JSON object, with no
 * caching or retries.
 */
package imgLoader;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a URL with the Apache HTTP client and reads its body as a JSON object.
 */
public class JSONParser {

	/**
	 * Blocks until the response arrives, so it must run off Android's main thread. Network errors
	 * come out as IOException, and a body that isn't a JSON object comes out as JSONException.
	 */
	public JSONObject getJSONFromUrl(String url) throws IOException, JSONException {
		String body = EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(url)).getEntity());
		return new JSONObject(body);
	}
}
