package app.service.request;

import org.json.JSONObject;
import vn.tormerel.services.internal.SignatureGenerator;

/**
 * Every MapServices instance sends its requests through the same ServiceRequester.
 */
public class MapServices {
	private final SignatureGenerator services;
	
	public MapServices(ServiceConfig config) {
		services = new SignatureGenerator(config);
	}
	
	public RequestHandle request(Request request, Callback<JSONObject> callback) {
		return ServiceRequester.getInstance().execute(services, request, callback);
	}
}
