/*
 * Plain holder for one experiment: its id, state, attribute, name, join time and extra string
 * values. ExpManager uploads entries whose state is not yet synced, and sends joinTimeMillis only
 * for joined ones.
 */
package to.jp.df.download;

import com.daltedex.ezalter.ExpAttribute;
import com.daltedex.ezalter.ExpState;

import java.util.HashMap;

/**
 * Class representing an experiment entity.
 * <p/>
 * {@link ExpState} *_NOT_SYNCED marks experiments whose local state still has to be uploaded.
 */
public class ExpEntry {
	private final static String logTag = StringDecoder.decode("");

	public String expId;
	public ExpState state;
	public ExpAttribute attribute;
	public String expName;
	public long joinTimeMillis;
	/**
	 * Set up by both constructors, so it is an empty map rather than null until a caller replaces
	 * it.
	 */
	public HashMap<String, String> extras = new HashMap<>();

	public ExpEntry() {
	}

	public ExpEntry(String expId, ExpState state, ExpAttribute attribute, String expName, long joinTimeMillis) {
		this.expId = expId;
		this.state = state;
		this.attribute = attribute;
		this.expName = expName;
		this.joinTimeMillis = joinTimeMillis;
	}

	@Override
	public String toString() {
		return StringDecoder.decode("") + expId + '\'' +
				StringDecoder.decode("") + state +
				StringDecoder.decode("") + attribute +
				StringDecoder.decode("") + expName + '\'' +
				StringDecoder.decode("") + joinTimeMillis +
				StringDecoder.decode("") + extras +
				'}';
	}

}
