// Replacement for the maker's library: POST and GET on Apache HttpClient, answering the body.
package com.lc.ibps.components.httpclient.http;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class ApacheHttpClient {

	public static String doPost(String url, List<NameValuePair> params, Header[] headers) throws IOException {
		HttpPost post = new HttpPost(url);
		if (params != null) {
			post.setEntity(new UrlEncodedFormEntity(params, StandardCharsets.UTF_8));
		}
		return execute(post, headers);
	}

	public static String doGet(String url, Map<String, String> params, Header[] headers) throws IOException, URISyntaxException {
		URIBuilder builder = new URIBuilder(url);
		params.forEach(builder::addParameter);
		return execute(new HttpGet(builder.build()), headers);
	}

	private static String execute(HttpRequestBase request, Header[] headers) throws IOException {
		request.setHeaders(headers);
		try (CloseableHttpClient client = HttpClients.createDefault()) {
			return EntityUtils.toString(client.execute(request).getEntity(), StandardCharsets.UTF_8);
		}
	}
}
