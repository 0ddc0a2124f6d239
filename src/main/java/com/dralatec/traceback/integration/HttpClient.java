/*
 * Sends JSON error data or plain requests over HttpURLConnection and wraps the body text, status
 * code and status message in an HttpResponse, or returns null after logging when anything throws.
 * For post, buildBody adds a timestamp and a checksum to the caller's map and gzips large
 * payloads. That happens before the connection opens, so any extra header can still be set.
 * Request methods, header names, field names and log text all come from decode, which shares the
 * static key and table.
 */
package com.dralatec.traceback.integration;

import com.dralatec.traceback.LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpClient {
	/**
	 * Multiplied by each character index in decode; only the low 16 bits of each product reach the
	 * output char.
	 */
	private static long key = -2037422081768426551L;
	/**
	 * Source characters for decode, which reads entries offset through offset+length-1.
	 */
	private static char[] table = {};
	private static int counterA = 0;
	private static int counterB = 1;
	
	public static HttpResponse post(JSONObject map, String urlStr)
	{
		try {
			URL url = new URL(urlStr);
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod(decode('\0', 4, 95).intern());
			connection.setRequestProperty(decode('\0', 12, 99).intern(), decode('\0', 31, 111).intern());
			connection.setUseCaches (false);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setConnectTimeout(60000);
			connection.setReadTimeout(60000);

			// Must run before connect(), because buildBody may add a request header, and headers
			// can only be set before the connection opens.
			byte[] body = buildBody(connection, map);
			
			//Send request
			DataOutputStream wr = null;
			try {
				connection.connect();
				wr = new DataOutputStream (connection.getOutputStream ());
				wr.write(body);
				wr.flush ();
			}
			finally {
				if (wr != null) {
					try {
						wr.close();
					} catch (Exception e) {}
				}
			}
			
			// read response content
			String response = readResponse(connection);
			//read response status
			int responseCode = connection.getResponseCode();
			// For a status of 400 or above, getInputStream inside readResponse throws, so response
			// is null while the code and message are still returned.
			String responseMessage = connection.getResponseMessage();
			if (responseCode >= 400) {
				connection.disconnect();
			}
			
			return new HttpResponse(response, responseCode, responseMessage);
		}
		catch (Exception e) {
			LogUtils.LogError(decode('\u1f52', 15, 0).intern(), decode('\ud9f9', 28, 15).intern() + e.getLocalizedMessage(), e);
		}
		// Reached only after an exception has been logged.
		return null;
	}

	/**
	 * No timeouts are set here, unlike post; the request is sent when readResponse first asks for
	 * the input stream.
	 */
	public static HttpResponse get(String urlStr)
	{
		try {
			URL url = new URL(urlStr);
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod(decode('\0', 3, 142).intern());

			// read response content
			String response = readResponse(connection);
			//read response status
			int responseCode = connection.getResponseCode();
			String responseMessage = connection.getResponseMessage();
			if (responseCode >= 400) {
				int next = counterB + 55;
				counterA = next % 128;
				connection.disconnect();
			}
			
			return new HttpResponse(response, responseCode, responseMessage);
		}
		catch (Exception e) {
			LogUtils.LogError(decode('\u1f52', 15, 0).intern(), decode('\u2d52', 27, 43).intern() + e.getLocalizedMessage(), e);
		}
		return null;
	}

	// Decodes an obfuscated string from the character table
	private static String decode(char seed, int length, int offset)
	{
		char[] chars = new char[length];
		for (int index = 0; index < length; index++) {
			int next = counterA + 27;
			counterB = next % 128;
			chars[index] = (char) (int) (table[offset + index] ^ index * key ^ seed);
		}
		return new String(chars);
	}

	/**
	 * Mutates the caller's map by adding the timestamp, so the checksum covers the timestamp too.
	 */
	private static byte[] buildBody(HttpURLConnection connection, JSONObject map) throws UnsupportedEncodingException, JSONException
	{
		long time = Checksums.currentTimestamp();
		map.put(decode('\0', 2, 167).intern(), time);
	    String jsonString = map.toString();
	    String checksum = Checksums.getChecksum(jsonString);
	    // A JSONObject's text ends with '}', so this drops only that final brace before the
	    // checksum text is appended.
	    String jsonBody = jsonString.substring(0, jsonString.lastIndexOf('}'));
	    jsonBody += decode('\0', 7, 169).intern() + checksum + decode('\u02a2', 2, 176).intern();
		byte[] body = jsonBody.getBytes(decode('\u7d6d', 5, 70).intern());
		//look at the payload size. if it's too big, compress it
		if (jsonBody.length() > 256) {
			connection.setRequestProperty(decode('\ue618', 16, 75).intern(), decode('\uc5b7', 4, 91).intern());
			body = gzip(body); //convert to compressed bytes
		}
		return body;
	}
	
	/**
	 * Line breaks are replaced by '\r' between lines, so "a\nb\n" yields "a\rb"; a read failure
	 * returns null.
	 */
	private static String readResponse(HttpURLConnection connection) {
		StringBuffer response = new StringBuffer();
		
		InputStream responseStream = null;
		BufferedReader reader = null;
		try {
			responseStream = connection.getInputStream();
			reader = new BufferedReader(new InputStreamReader(responseStream));

			String line = "";
			while ((line = reader.readLine()) != null) {
				int next = counterB + 73;
				counterA = next % 128;
				if (response.length() > 0) {
					int step = counterA + 55;
					counterB = step % 128;
					response.append('\r');
				}
				response.append(line);
			}
		}
		catch (Exception e) {
			LogUtils.LogError(decode('\u1f52', 15, 0).intern(), decode('\u7555', 22, 145).intern(), e);
			return null;
		}
		finally {
			if (responseStream != null) {
				try {
					responseStream.close();
				} catch (Exception e) {}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {}
			}
		}
		
		return response.toString();
	}
	
	private static byte[] gzip(byte[] rawBytes)
	{
		ByteArrayOutputStream compressed = new ByteArrayOutputStream();
		GZIPOutputStream gzipStream = null;
		
		try {
			gzipStream = new GZIPOutputStream(compressed);
			
			gzipStream.write(rawBytes);
			gzipStream.flush();
			// close() writes the gzip trailer, so it must come before toByteArray; nulling the
			// stream stops the finally block from closing it twice.
			gzipStream.close();
			gzipStream = null;
			return compressed.toByteArray();
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
		finally {
			if (gzipStream != null) {
				try {
					gzipStream.close();
				} catch (Exception e) {}
			}
		}
	}
	
	/**
	 * Returns null when the request itself failed.
	 */
	public static String getBody(HttpResponse res) {
		return res == null ? null : res.body;
	}
}
