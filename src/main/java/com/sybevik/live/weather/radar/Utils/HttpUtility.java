/*
 * Performs one HTTP GET and returns its body as UTF-8 lines, keeping the open connection in a
 * single static field that every caller of the class shares across the three calls.
 */
package com.sybevik.live.weather.radar.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * One HTTP GET at a time: sendGetRequest opens the connection, readMultipleLinesResponse reads its
 * body and disconnect closes it.
 */
public class HttpUtility {

    private static HttpURLConnection httpConn;

    public static void sendGetRequest(String requestURL) throws IOException {
        // openConnection only prepares the connection; the request goes out when getInputStream is
        // called during the read.
        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setRequestMethod("GET");
    }

    /** The response body's lines; an IOException when no connection is open or the read fails. */
    public static String[] readMultipleLinesResponse() throws IOException {
        if (httpConn == null) {
            throw new IOException("No request was sent");
        }
        ArrayList<String> lines = new ArrayList<String>();
        // getInputStream throws an IOException for an error status such as 500, so the caller then
        // gets no lines at all.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(httpConn.getInputStream(), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        }
        return lines.toArray(new String[0]);
    }

    public static void disconnect() {
        if (httpConn != null) {
            httpConn.disconnect();
            // Clearing the field makes a later read without a new request fail with the "No
            // request was sent" exception.
            httpConn = null;
        }
    }
}
