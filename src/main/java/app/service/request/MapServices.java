/*
 * Sends requests for callers. One SignatureGenerator, built from the config, goes to the shared
 * ServiceRequester with each request, and the handle returned refers to the started task.
 */
package app.service.request;

import org.json.JSONObject;
import vn.tormerel.services.internal.SignatureGenerator;

public class MapServices {
	private final SignatureGenerator signatureGenerator;
	
	public MapServices(ServiceConfig config) {
		signatureGenerator = new SignatureGenerator(config);
	}
	
	public RequestHandle request(Request request, Callback<JSONObject> callback) {
		return ServiceRequester.getInstance().execute(signatureGenerator, request, callback);
	}
}
