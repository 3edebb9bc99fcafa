/*
 * Describes one HTTP call (URL, parameters, method, body and timeout). It is built through the
 * nested Builder and read by ServiceRequester.
 */
package app.service.request;

public class Request {
	private final String url;
	private final Params params;
	private final HttpMethod method;
	private final String body;
	
	private int timeout;
	
	private Request(String url, Params params, HttpMethod method, String body, int timeout) {
		this.url = url;
		this.params = params;
		this.method = method;
		this.body = body;
		this.timeout = timeout;
	}
	
  /**
   * Defaults are an empty URL, a 10000 timeout, GET, no body and an empty Params. There is no
   * timeout setter, so every built request carries 10000.
   */
  public static class Builder {
    private  String url = "";
    private int timeout = 10000;
    private HttpMethod method = HttpMethod.GET;
    private String body = null;
    /**
     * This map is handed to the Request as is. For GET requests ServiceRequester later adds a
     * "key" entry to this same instance.
     */
    private Params params = new Params();
    
    public Request build() {
    	return new Request(url, params, method, body, timeout);
    }
    
    public Builder setBody(String body) {
    	this.body = body;
    	return this;
  	}
    
    public Builder setMethod(HttpMethod method) {
    	this.method = method;
    	return this;
  	}
    
    public Builder setParams(Params params) {
    	this.params = params;
    	return this;
  	}
    
    public Builder setUrl(String url) {
    	this.url = url;
    	return this;
  	}
  }

	public String getBody() {
		return body;
	}

	public HttpMethod getMethod() {
		return method;
	}
  
	/**
	 * Returns the live map, not a copy; a GET execute puts the access key into it.
	 */
	public Params getParams() {
		return params;
	}

	public int getTimeout() {
		return timeout;
	}

	public String getUrl() {
		return url;
	}
}
