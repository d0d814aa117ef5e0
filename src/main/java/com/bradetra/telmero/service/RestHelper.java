package com.bradetra.telmero.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls the audit server named by "service.url" in config/config.properties: the request goes as
 * JSON and the JSON reply is read into the given class.
 */
public class RestHelper {

	public Object callRestService(String uri, String method, Object request, Class<?> responseClass) throws Exception {
		String serviceUrl = new ConfigManager().getProperty("service.url");
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
		// uri is appended as is, so exactly one of service.url and uri must carry the joining
		// slash.
		HttpURLConnection connection = (HttpURLConnection) new URL(serviceUrl + uri).openConnection();
		try {
			connection.setRequestMethod(method);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			connection.setDoOutput(true);
			// Closed before reading, so the body is complete before getInputStream waits for the
			// reply.
			try (Writer writer = new OutputStreamWriter(connection.getOutputStream(), "UTF-8")) {
				gson.toJson(request, writer);
			}
			// getInputStream throws on an HTTP error status, so such replies surface as
			// exceptions.
			try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
				return gson.fromJson(reader, responseClass);
			}
		} finally {
			connection.disconnect();
		}
	}
}
