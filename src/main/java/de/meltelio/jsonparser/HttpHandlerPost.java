package de.meltelio.jsonparser;

import java.util.HashMap;

/**
 * Form POST to the server (see HttpHandler for the server setting).
 */
public class HttpHandlerPost {

    /** The response body; "" when the request fails. */
    public String performPostCall(String requestURL, HashMap<String, String> postDataParams) {
        String response = HttpHandler.post(requestURL, postDataParams);
        return response == null ? "" : response;
    }
}
