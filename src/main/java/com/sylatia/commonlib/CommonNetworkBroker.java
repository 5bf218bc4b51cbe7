/*
 * Sends HTTP requests to the server of the Environment that GenericPersistenceManager holds,
 * building each URL as that environment's base URL plus the given path. initInstance must run
 * before getInstance is used, because getInstance returns null until then. sendGet runs its
 * request on a cached thread pool and posts the answer to the main looper, where Response.deliver
 * picks one CallbackNetwork method from the status. sendPost blocks its caller and reduces the
 * answer to a 2xx check. Both go through send, which turns any IOException into status -1.
 */
package com.sylatia.commonlib;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP calls to the SDK server of the selected Environment: paths are appended to its base URL.
 */
public class CommonNetworkBroker {
	/**
	 * Used for both the connect and the read timeout, so one request can wait up to about 20
	 * seconds before send reports status -1.
	 */
	private static final int TIMEOUT_MS = 10 * 1000;
	private static CommonNetworkBroker instance;
	private final Application application;
	/**
	 * A cached pool starts a new thread when no idle one is free, so concurrent sendGet calls do
	 * not wait behind each other.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private CommonNetworkBroker(Application application) {
		this.application = application;
	}

	/**
	 * Replaces any earlier instance, so a second call drops the old broker's pool and application.
	 */
	public static void initInstance(Application application) {
		instance = new CommonNetworkBroker(application);
	}

	public static CommonNetworkBroker getInstance() {
		return instance;
	}

	/**
	 * Read on every send, so switching the stored environment takes effect on the next request.
	 */
	public Environment getEnvironment() {
		return GenericPersistenceManager.getInstance().getEnvironment();
	}

	/**
	 * GETs path (with params, if any, added to its query) off the main thread and answers on the main
	 * thread, as CallbackNetwork describes.
	 */
	public void sendGet(String path, Map<String, String> params, final CallbackNetwork callback) {
		final StringBuilder url = new StringBuilder(path);
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				// The first parameter gets '?' unless path already has one, and every later one
				// gets '&'. For example, path "/p" with {a: "x y"} becomes "/p?a=x%20y", because
				// Uri.encode writes a space as %20.
				url.append(url.indexOf("?") < 0 ? '?' : '&').append(Uri.encode(param.getKey())).append('=').append(Uri.encode(param.getValue()));
			}
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// The URL is built on the calling thread; only the blocking request runs on the
				// pool thread.
				final Response response = send("GET", url.toString(), null);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						response.deliver(callback);
					}
				});
			}
		});
	}

	/**
	 * POSTs the JSON body to path on the calling thread; true when the server took it (2xx).
	 */
	public boolean sendPost(String path, String json) {
		// Blocks for the whole request. On Android a call from the main thread fails with
		// NetworkOnMainThreadException, so callers run it off that thread, as the event sender
		// does.
		return send("POST", path, json).status / 100 == 2;
	}

	/**
	 * Now, in UTC, in the given SimpleDateFormat pattern.
	 */
	public static String getUTCTimestamp(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		// Without this the formatter would use the device's zone.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	private Response send(String method, String path, String body) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(getEnvironment().getBaseUrl(application) + path).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setRequestMethod(method);
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			int status = connection.getResponseCode();
			// HttpURLConnection throws from getInputStream for statuses of 400 and up, so the
			// error stream is read instead; it can be null, and read then returns a null body.
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			return new Response(status, connection.getResponseMessage(), read(in));
		} catch (IOException e) {
			// Also covers a malformed URL and timeouts, which are both IOExceptions, so every
			// failure ends as a networkFailure or a false from sendPost.
			return new Response(-1, e.toString(), null);
		}
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		// The body is always decoded as UTF-8, whatever charset the server declares.
		return bytes.toString("UTF-8");
	}

	/**
	 * A server's answer; status -1 when there was none.
	 */
	private static class Response {
		final int status;
		final String statusText;
		final String body;

		Response(int status, String statusText, String body) {
			this.status = status;
			this.statusText = statusText;
			this.body = body;
		}

		void deliver(CallbackNetwork callback) {
			// The order of checks matters: 401 and 403 are taken before the generic branch, so 404
			// gives failure(404, its text), 503 gives serverFailure and 304 gives failure.
			if (status < 0) {
				callback.networkFailure();
			} else if (status / 100 == 2) {
				callback.success(body);
			} else if (status == 401 || status == 403) {
				callback.authFailure();
			} else if (status / 100 == 5) {
				callback.serverFailure();
			} else {
				callback.failure(status, statusText);
			}
		}
	}
}
