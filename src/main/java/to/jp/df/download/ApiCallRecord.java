/*
 * Base record for one API call: construction stamps the start time, and complete stores status,
 * result code and message and measures elapsed milliseconds from that stamp.
 */
package to.jp.df.download;

abstract class ApiCallRecord {
	final static private String logTag = StringDecoder.decode("");
	String requestName;
	long startMillis;
	long elapsedMillis;
	int requestType;
	int status;
	int resultCode;
	String message;

	ApiCallRecord(String name, int type) {
		requestName = name;
		requestType = type;
		startMillis = System.currentTimeMillis();
	}

	void complete(int status, int resultCode, String message) {
		this.status = status;
		this.resultCode = resultCode;
		this.message = message;
		this.elapsedMillis = System.currentTimeMillis() - startMillis;
	}

	abstract int getResultCode();

	abstract String getLabel();
}
