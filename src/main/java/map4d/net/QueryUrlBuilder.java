package map4d.net;

import app.service.request.Params;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class QueryUrlBuilder<T> {

    /**
     * Builds "k=v" pairs in params.keySet() order, for example {q:"a b", n:"1"} gives "q=a+b&n=1".
     */
    private String buildQuery(Params params) {
        StringBuilder builder = new StringBuilder();

        if (params != null) {
            int i = 0;
            for (String k : params.keySet()) {
                try {
                    String value = params.get(k);

                    // Null values are dropped and do not count toward i, so no leading "&"
                    // appears.
                    if (value == null) {
                        continue;
                    }

                    if (i != 0) {
                        builder.append("&");
                    }

                    // values that already carry "&key=" are appended as they are
                    if(value.contains("&" + k + "=")) {
                        builder.append(k);
                        builder.append("=");
                        builder.append(value);
                    }
                    else {
                        builder.append(k);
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
        String url = "https://api.tormerel.vn" + path();
        // If every value is null, the URL still ends with a bare "?".
        if (params != null && !params.isEmpty()) {
            url += "?";
            url += buildQuery(params);
        }

        return url;
    }
}
