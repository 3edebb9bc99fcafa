package map4d.net;

import app.service.request.Params;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class QueryUrlBuilder<T> {

    /** System property that holds the base address of the web API, e.g. "https://localhost:8443". */
    public static final String BASE_URL_PROPERTY = "vn.tormerel.map.api.base";
    public static final String DEFAULT_BASE_URL = "https://api.tormerel.vn";

    /**
     * The base address every request URL starts with, read from BASE_URL_PROPERTY each time it is
     * called; DEFAULT_BASE_URL when the property is not set.
     */
    public static String baseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    /**
     * Builds "k=v" pairs in params.keySet() order, for example {q:"a b", n:"1"} gives "q=a+b&n=1".
     */
    private String buildQuery(Params params) {
        StringBuilder builder = new StringBuilder();

        if (params != null) {
            int i = 0;
            for (String key : params.keySet()) {
                try {
                    String value = params.get(key);

                    // Null values are dropped and do not count toward i, so no leading "&"
                    // appears.
                    if (value == null) {
                        continue;
                    }

                    if (i != 0) {
                        builder.append("&");
                    }

                    // values that already carry "&key=" are appended as they are
                    if(value.contains("&" + key + "=")) {
                        builder.append(key);
                        builder.append("=");
                        builder.append(value);
                    }
                    else {
                        builder.append(key);
                        builder.append("=");
                        // URLEncoder uses form encoding, so a space becomes "+".
                        builder.append(URLEncoder.encode(value, "UTF-8"));
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                i++;
            }
        }

        return builder.toString();
    }

    protected abstract String path();

    protected String buildUrl(Params params) {
        String url = baseUrl() + path();
        // If every value is null, the URL still ends with a bare "?".
        if (params != null && !params.isEmpty()) {
            url += "?";
            url += buildQuery(params);
        }

        return url;
    }
}
