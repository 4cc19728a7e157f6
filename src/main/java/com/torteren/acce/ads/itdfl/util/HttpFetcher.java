/*
 * Performs one HTTP GET to a stored URL and returns the response body as a string, or null on
 * failure. Each fetch builds a fresh client through createClient and shuts that client's
 * connection manager down afterwards. The client uses HTTP/1.1, 45-second timeouts, a pool of at
 * most two connections and one registered scheme on port 80.
 */
package com.torteren.acce.ads.itdfl.util;

import android.content.Context;

import com.torteren.acce.StringDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpFetcher {
	private String url = null;
	private byte[] body = null;
	private Context context = null;
	
	public HttpFetcher(final Context context, final String url, final byte[] body) {
		this.context = context;
		this.url = url;
		this.body = body;
	}
	

	/**
	 * Synchronized, so concurrent callers build clients one at a time; each call returns a new
	 * client with its own pooled connection manager.
	 */
	public static synchronized HttpClient createClient(final Context context) {

		HttpParams httpParameters = new BasicHttpParams();
		HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParameters, "");
		HttpProtocolParams.setUseExpectContinue(httpParameters, false);
		// This timeout is the wait for a free pooled connection; the next two set the connect and
		// socket read timeouts, each 45000 ms.
		ConnManagerParams.setTimeout(httpParameters, 45000);
		ConnManagerParams.setMaxTotalConnections(httpParameters, 2);
		HttpConnectionParams.setConnectionTimeout(httpParameters, 45000);
		HttpConnectionParams.setSoTimeout(httpParameters, 45000);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme(StringDecoder.decode(""), PlainSocketFactory
				.getSocketFactory(), 80));

		ClientConnectionManager cm = new ThreadSafeClientConnManager(
				httpParameters, schemeRegistry);

		return new DefaultHttpClient(cm, httpParameters);
	}

	public String fetch() {
		HttpGet httpGet = new HttpGet(this.url);

		String result = null;
		HttpClient httpClient = null;
		try {
			httpClient = createClient(this.context);
			
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = null;
			// Only status 200 with an entity yields a body; any other status, such as 404, returns
			// null.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK
					&& null != (entity = response.getEntity())) {

				// Buffering reads the whole entity into memory before conversion, so the body is
				// consumed before the connection manager shuts down.
				BufferedHttpEntity bHttpEntity = new BufferedHttpEntity(entity);

				result = EntityUtils.toString(bHttpEntity,
						StringDecoder.decode(""));
			} else {
				result = null;
			}

			httpClient.getConnectionManager().shutdown();

		} catch (Exception e) {
			e.printStackTrace();
			httpGet.abort();
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		return result;
	}
}
