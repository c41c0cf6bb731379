/*
 * Read-mostly view of a push setup: enable flag, identity values, token, debug state, lookup maps
 * and tags, with setEnabled as the one mutator.
 */
package to.jp.df.download;

import java.util.ArrayList;
import java.util.HashMap;

public interface PushConfig {
	@SuppressWarnings("unused")
	boolean isEnabled();
	
	void setEnabled(boolean enabled);
	
	boolean isInitialized();
	
	String getPackageName();
	
	String getAppKey();
	
	String getRegion();
	
	PrivacyTextProvider getDeviceInfo();
	
	String getToken();
	
	boolean isDebug();
	
	StateListener getSettings();
	
	HashMap<Integer, String> getCodeMap();
	
	HashMap<Integer, String> getNameMap();
	
	PrivacyTextProvider getChannelInfo();
	
	ArrayList<String> getTagList();
}
