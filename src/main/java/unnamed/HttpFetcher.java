/*
 * Downloads a URL with a plain GET and returns the body as text, or null if anything throws. Once
 * the connection is opened, it is disconnected in the finally block.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpFetcher {
	private static final String TAG = HttpFetcher.class.getSimpleName();

	public String fetchUrl(String mUrl) {
		HttpURLConnection connection = null;
		String response = null;

		try {
			URL url = new URL(mUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");

			InputStream in = new BufferedInputStream(
					connection.getInputStream());
			response = readStream(in);
		} catch (MalformedURLException ex) {
			Log.e(TAG, "MalformedURLException: " + ex.getMessage());
		} catch (ProtocolException ex) {
			Log.e(TAG, "ProtocolException: " + ex.getMessage());
		} catch (IOException ex) {
			Log.e(TAG, "IOException: " + ex.getMessage());
		} catch (Exception ex) {
			Log.e(TAG, "Exception: " + ex.getMessage());
		} finally {
			if (connection != null)
				connection.disconnect();
		}

		// Null means some exception was caught and logged, whatever its type.
		return response;
	}

	public static String readStream(InputStream in) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder builder = new StringBuilder();
		String line = "";
		try {
			while ((line = reader.readLine()) != null) {
				// readLine drops line endings and each line gets \n back, so a body of a\r\nb
				// becomes a\nb\n, and an empty body gives an empty string.
				builder.append(line + "\n");
			}
		} finally {
			// The stream is closed even if reading throws.
			in.close();
		}
		return builder.toString();
	}
}
