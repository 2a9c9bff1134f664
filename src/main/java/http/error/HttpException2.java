package http.error;

/**
 * HttpException2 is an error in an HTTP transaction, carrying the HTTP status
 * code to send back.
 * 
 */
public abstract class HttpException2 extends RuntimeException {

	/**
	 * Status sent back for this error; fixed by each subclass constructor.
	 */
	protected int statusCode;

	protected HttpException2(String detailMessage, int statusCode) {
		super(detailMessage);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * Uses the runtime subclass name, so each error type reports itself by class.
	 */
	public String getErrorName() {
		return this.getClass().getSimpleName();
	}
}
