/*
 * Sends a form POST whose URL and fields come from a parameter object. The object also carries the
 * MainActivity and, in the route-info variant, an EntfernungZeitFragment, which code handling the
 * answer can read back. performPostCall passes the URL and map straight to HttpHandler.post, so a
 * failed or non-2xx request yields null rather than an exception.
 */
package de.meltelio.jsonparser;

import de.meltelio.jsonparser.fragment.EntfernungZeitFragment;

import java.util.HashMap;

/**
 * Form POST of a parameter object, which also carries the activity (and the distance table) the
 * answer is for.
 */
public class HttpHandlerAll {

    /** The response body, or null when the request fails. */
    public String performPostCall(ParameterRouteInfoURL parameter) {
        return HttpHandler.post(parameter.getUrl(), parameter.getParameter());
    }

    public static class ParameterURL {
        /**
         * The map is stored as given, not copied, so changes the caller makes before the POST are
         * sent.
         */
        private final HashMap<String, String> parameter;
        private final String url;
        private final MainActivity mainActivity;

        public ParameterURL(HashMap<String, String> parameter, String url, MainActivity mainActivity) {
            this.parameter = parameter;
            this.url = url;
            this.mainActivity = mainActivity;
        }

        public HashMap<String, String> getParameter() {
            return parameter;
        }

        public String getUrl() {
            return url;
        }

        public MainActivity getMainActivity() {
            return mainActivity;
        }
    }

    public static class ParameterRouteInfoURL extends ParameterURL {
        private EntfernungZeitFragment entfernungZeitFragment;

        /**
         * This constructor leaves entfernungZeitFragment null, so getEntfernungZeitFragment
         * returns null for objects built with it.
         */
        public ParameterRouteInfoURL(HashMap<String, String> parameter, String url, MainActivity mainActivity) {
            super(parameter, url, mainActivity);
        }

        public ParameterRouteInfoURL(HashMap<String, String> parameter, String url, MainActivity mainActivity, EntfernungZeitFragment entfernungZeitFragment) {
            super(parameter, url, mainActivity);
            this.entfernungZeitFragment = entfernungZeitFragment;
        }

        public EntfernungZeitFragment getEntfernungZeitFragment() {
            return entfernungZeitFragment;
        }
    }
}
