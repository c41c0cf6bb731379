/*
 * Result of a join call, adding the returned experiment list and extra values to the timing
 * record. populate fills it once the call finishes, and a static counter shared by every instance
 * counts the populate calls.
 */
package to.jp.df.download;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpJoinResponse extends ApiCallRecord {

	final static private String logTag = StringDecoder.decode("");
	static private int responseCount = 0;
	ArrayList<ExpEntry> experiments;
	HashMap<String, String> extras;

	public ExpJoinResponse(String name, int type) {
		super(name, type);
	}

	@Override
	String getLabel() {
		return StringDecoder.decode("");
	}

	@Override
	int getResultCode() {
		return responseCount;
	}

	public ExpJoinResponse populate(int status, int resultCode, String message,
	                                ArrayList<ExpEntry> experiments, HashMap<String, String> extras) {
		// Null inputs become empty collections, so ExpManager can diff and print experiments and
		// extras without null checks.
		if (experiments == null) {
			this.experiments = new ArrayList<>();
		} else {
			this.experiments = experiments;
		}
		if (extras == null) {
			this.extras = new HashMap<>();
		} else {
			this.extras = extras;
		}
		responseCount++;
		// complete runs last, so elapsedMillis covers the time up to when the response was
		// populated.
		complete(status, resultCode, message);
		return this;
	}

	@Override
	public String toString() {
		return StringDecoder.decode("") + status +
				StringDecoder.decode("") + resultCode +
				StringDecoder.decode("") + message + '\'' +
				StringDecoder.decode("") + experiments +
				StringDecoder.decode("") + extras +
				'}';
	}
}
