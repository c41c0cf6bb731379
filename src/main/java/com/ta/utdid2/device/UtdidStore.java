package com.ta.utdid2.device;

import android.content.Context;
import android.provider.Settings;

import com.ta.utdid2.util.DeviceIdUtils;
import com.ta.utdid2.util.StringUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Random;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.ta.utdid2.storage.prefs.PrefsStore;
import com.ta.utdid2.util.Base64Legacy;
import com.ta.utdid2.common.util.BytesUtils;

import to.jp.df.download.StringDecoder;

/**
 * Finds, repairs and persists a 24-character utdid across a system settings entry, a device prefs
 * file and a fallback prefs file. loadUtdid tries a plain settings value, then an encrypted
 * settings value under two keys, then device prefs, then the encrypted backup, and generates a new
 * id when all fail. The winning source is copied to the places that lack it. getInstance creates
 * the shared instance once and runs cleanupPrefs before handing it out.
 */
public class UtdidStore {
    private static final Object instanceLock = new Object();
    private static UtdidStore instance = null;
    private static final String storePath = StringDecoder.decode("") + File.separator + StringDecoder.decode("");
    
    private Context mContext= null;
    private String cachedUtdid = null;
    private UtdidCipher cipher = null;
    private String prefKey = StringDecoder.decode("");
    private String settingKey = StringDecoder.decode("");
    private PrefsStore fallbackPrefs = null;
    private PrefsStore devicePrefs = null;
    /**
     * A match anywhere in a candidate makes isValid reject it, even at the correct length.
     */
    private Pattern invalidPattern = Pattern.compile(StringDecoder.decode(""));
    
    public UtdidStore(Context context) {
        mContext = context;
        
        devicePrefs = new PrefsStore(context, storePath, StringDecoder.decode(""), false, true);
        fallbackPrefs = new PrefsStore(context, StringDecoder.decode(""), StringDecoder.decode(""), false, true);
        cipher = new UtdidCipher();
        
        // Key names are a formatted hash of the field initialisers' values, so these lines depend
        // on those initialisers having run first.
        prefKey = String.format(StringDecoder.decode(""), new Object[]{StringUtils2.hash(prefKey)});
        settingKey = String.format(StringDecoder.decode(""), new Object[]{StringUtils2.hash(settingKey)});
    }

    /**
     * A value under the secondary key moves into the main key through saveToPrefs, which commits
     * on its own and only if the value is valid. Up to three other keys are then removed with a
     * single commit, made only if something was removed.
     */
    private void cleanupPrefs() {
        if (devicePrefs == null) {
        	return;
        }
        
    	// migrate a value from another key when the main key is empty
    	if (StringUtils2.isEmpty(devicePrefs.getString(StringDecoder.decode("")))) {
    		String uuidLocal = devicePrefs.getString(StringDecoder.decode(""));
    		if (!StringUtils2.isEmpty(uuidLocal)) {
    			saveToPrefs(uuidLocal);
    		}
    	}
    	
    	boolean needCommit = false;
		if (!StringUtils2.isEmpty(devicePrefs.getString(StringDecoder.decode("")))) {
			devicePrefs.remove(StringDecoder.decode(""));
			needCommit = true;
		}
		
		if (!StringUtils2.isEmpty(devicePrefs.getString(StringDecoder.decode("")))) {
			devicePrefs.remove(StringDecoder.decode(""));
			needCommit = true;
		}
		
		if (!StringUtils2.isEmpty(devicePrefs.getString(StringDecoder.decode("")))) {
			devicePrefs.remove(StringDecoder.decode(""));
			needCommit = true;
		}
	
		if (needCommit) {
			devicePrefs.commit();
		}
    }
    
    public static UtdidStore getInstance(Context context) {
        // With a null context this returns the current instance unchanged, which is null until the
        // first call with a context succeeds.
        if ((context != null) && (instance == null)) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new UtdidStore(context);
                    //在UtdidStore.getInstance()里来清理cleanupPrefs()。
                    instance.cleanupPrefs();
                }
            }
        }
      
        return instance;
    }
    
    /**
     * Writes only ids that pass isValid. For example, 24 characters plus a trailing newline are
     * trimmed to 24 and stored.
     */
    private void saveToPrefs(String utdid) {
        if (isValid(utdid)) {
            if (utdid.endsWith("\n")) {
                utdid = utdid.substring(0, utdid.length() - 1);
            }
            
            if (24 != utdid.length()) {
            	return;
            }
            
            if (devicePrefs != null) {
                devicePrefs.putString(StringDecoder.decode(""), utdid);
                devicePrefs.commit();
            }
        }
    }
    
    /**
     * Stores whatever text it is given without validation; callers pass ciphertext. An unchanged
     * value causes no commit.
     */
    private void saveBackup(String utdid) {
        if ((utdid != null) && (fallbackPrefs != null) && (!utdid.equals(fallbackPrefs.getString(prefKey)))) {
        	fallbackPrefs.putString(prefKey, utdid);
            fallbackPrefs.commit();
        }
    }
    
    /**
     * A permission check result of 0 means granted. The plain id is written only when the current
     * entry is not already a valid id, so an existing valid id is never overwritten. Settings
     * errors are swallowed.
     */
    private void saveToSettings(String utdid) {
        if (mContext.checkCallingOrSelfPermission(StringDecoder.decode("")) == 0) {
            if (isValid(utdid)) {
                if (utdid.endsWith("\n")) {
                    utdid = utdid.substring(0, utdid.length() - 1);
                }
                
                if (24 != utdid.length()) return;
                
                String currentUtdid = null;
                try {
                    currentUtdid = Settings.System.getString(mContext.getContentResolver(), StringDecoder.decode(""));
                } catch (Exception e) {
                	
                }
                
                if (!isValid(currentUtdid)) {
                    try {
                        Settings.System.putString(mContext.getContentResolver(), StringDecoder.decode(""), utdid);
                    } catch (Exception e) {
                    	
                    }
                }
            }
        }
    }
    
    /**
     * Overwrites whenever the stored value differs. utdid must be non-null, which
     * writeSettingsIfPermitted ensures.
     */
    private void writeSettings(String utdid) {
    	String value = null;
    	try {
    		value = Settings.System.getString(mContext.getContentResolver(), StringDecoder.decode(""));
    	} catch (Exception e) {}
        
        if (!utdid.equals(value)) {
        	try {
        		Settings.System.putString(mContext.getContentResolver(), StringDecoder.decode(""), utdid);
        	} catch (Exception e) {}
        }
    }
    
    private void writeSettingsIfPermitted(String utdid) {
        if ((mContext.checkCallingOrSelfPermission(StringDecoder.decode("")) == 0) && (utdid != null)) {
            writeSettings(utdid);
        }
    }
    
    /**
     * The encrypted result is discarded. It only gates returning the plain stored value, which is
     * null when encryption yields null.
     */
    private String readPrefs() {
        String utdid = null;
    
        if (devicePrefs != null) {
            utdid = devicePrefs.getString(StringDecoder.decode(""));
            if (!StringUtils2.isEmpty(utdid)) {
                String cipherUtdid = cipher.encrypt(utdid);
                if (cipherUtdid != null) return utdid;
            }
        }
       
        return null;
    }

    /**
     * Example: null fails; a 24-character id with a trailing newline passes unless invalidPattern
     * matches it.
     */
    private boolean isValid(String utdid) {
        if (utdid != null) {
            if (utdid.endsWith("\n")) {
                utdid = utdid.substring(0, utdid.length() - 1);
            }
            return (24 == utdid.length()) && (!this.invalidPattern.matcher(utdid).find());
        }
     
        return false;
    }
    
    /**
     * loadUtdid's first step returns without filling cachedUtdid, so while a valid plain settings
     * entry exists, each call reads settings again.
     */
    public synchronized String getValue() {
        if (cachedUtdid != null) {
            return cachedUtdid;
        } else return loadUtdid();
    }
    
    public synchronized String loadUtdid() {
        // 1 from system setting
        String utdid = "";
        try {
        	utdid = Settings.System.getString(mContext.getContentResolver(), StringDecoder.decode(""));
        } catch (Exception e) {}
        // Step 1 returns at once and writes nothing to prefs or the backup.
        if (isValid(utdid)) {
            return utdid;
        }
        
        // Set only when the encrypted settings entry is empty. Later steps then also write the
        // encrypted id into that entry.
        boolean needWriteSettings = false;
        
        String decoderUtdid = null;
        UtdidDecoder decoder = new UtdidDecoder();
    

        try {
            decoderUtdid = Settings.System.getString(mContext.getContentResolver(), StringDecoder.decode(""));
        } catch (Exception e) {}
            
        if (StringUtils2.isEmpty(decoderUtdid)) {
        	// settings文件中无具体值解析到UTDID，下面跟进决解析
            needWriteSettings = true;
        } else {
            // 2.1 采用decryptAndDecode解析UTDID
            String decodeUtdid = decoder.decryptAndDecode(decoderUtdid);
            // This path fills the plain entry if needed and returns without caching or touching
            // prefs.
            if (isValid(decodeUtdid)) {
                saveToSettings(decodeUtdid);
                
                return decodeUtdid;
            }
                
            // 2.2.1 采用decrypt解析UTDID
            String decryptUtdid = decoder.decrypt(decoderUtdid);
            if (isValid(decryptUtdid)) {
                // Re-encrypting under cipher's key and reading the entry back lets step 2.2.2
                // decrypt the refreshed value. If the write was not permitted, the old text is
                // retried instead.
                String cipherUtdid = cipher.encrypt(decryptUtdid);
                if (!StringUtils2.isEmpty(cipherUtdid)) {
                    //把UTDID重加密后重新存进settings
                    writeSettingsIfPermitted(cipherUtdid);
                    //读取新存入settings的值
                    try {
                        decoderUtdid = Settings.System.getString(mContext.getContentResolver(), StringDecoder.decode(""));
                    } catch (Exception e) {}
                }
            }
            
            // 2.2.2 采用decrypt解析UTDID
            String deviceInfo = cipher.decrypt(decoderUtdid);
            // On success the id is cached, then saved to prefs in plain form, to the backup in
            // encrypted form and to the plain settings entry.
            if (isValid(deviceInfo)) {
                cachedUtdid = deviceInfo;
                saveToPrefs(cachedUtdid);
                saveBackup(decoderUtdid);
                saveToSettings(cachedUtdid);
                
                return cachedUtdid;
            }
        }
        
        // 3 从存储文件读取
        String decodeUtdid = readPrefs();
        if (isValid(decodeUtdid)) {
            // Despite its name, this variable holds ciphertext: the form written to the encrypted
            // settings entry and the backup.
            String decryptUtdid = cipher.encrypt(decodeUtdid);
            
            if (needWriteSettings) {
                writeSettingsIfPermitted(decryptUtdid);
            }
            
            saveToSettings(decodeUtdid);
            saveBackup(decryptUtdid);
            
            cachedUtdid = decodeUtdid;
            
            return decodeUtdid;
        }
        
        // 4 使用backup
        String backup = fallbackPrefs.getString(prefKey);
        if (!StringUtils2.isEmpty(backup)) {
            String decryptUtdid = decoder.decrypt(backup);
            if (!isValid(decryptUtdid)) {
                decryptUtdid = cipher.decrypt(backup);
            }
            
            if (isValid(decryptUtdid)) {
                // Re-encrypting with cipher means the settings entry receives current-key
                // ciphertext, whichever key opened the backup.
                String  encryptUtdid = cipher.encrypt(decryptUtdid);
                if (!StringUtils2.isEmpty(decryptUtdid)) {
                    cachedUtdid = decryptUtdid;
                    if (needWriteSettings) {
                        writeSettingsIfPermitted(encryptUtdid);
                    }
                    
                    saveToPrefs(cachedUtdid);

                    return cachedUtdid;
                }
            }
        }
        
        // 5 创建新的utdid
        try {
            // generateUtdid gives 14 bytes plus the bytes from BytesUtils.getBytes. If that call
            // yields four bytes, the 18 bytes encode to the 24 Base64 characters isValid expects.
            byte[] utdidBytes = generateUtdid();
            if (utdidBytes != null) {
                cachedUtdid = Base64Legacy.encodeToString(utdidBytes, 2);
                saveToPrefs(cachedUtdid);
                
                // This equals cipher.encrypt(cachedUtdid), since both Base64-encode the same bytes
                // with flag 2 before encrypting.
                String cipherUtdid = cipher.encodeBytes(utdidBytes);
                if (cipherUtdid != null) {
                    if (needWriteSettings) {
                        writeSettingsIfPermitted(cipherUtdid);
                    }
                    saveBackup(cipherUtdid);
                }
                
                return cachedUtdid;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } 
        
        return null;
   }
    
   /**
    * Layout: 4 bytes of seconds, 4 random bytes, the bytes 3 and 0, 4 bytes of the device id's
    * hash, then the hash of an HMAC over those first 14 bytes. If the device id lookup throws, a
    * random number's text is hashed instead.
    */
   private final byte[] generateUtdid() throws Exception {
       ByteArrayOutputStream bos = new ByteArrayOutputStream();
       int second = (int)(System.currentTimeMillis() / 1000);
       int rand = new Random().nextInt();
       
       byte[] secondBytes = BytesUtils.getBytes(second);
       byte[] randomBytes = BytesUtils.getBytes(rand);
       
       bos.write(secondBytes, 0, 4);
       bos.write(randomBytes, 0, 4);
       bos.write(3);
       bos.write(0);
       
       String key = null;
       try {
           key = DeviceIdUtils.getDeviceId(mContext);
       } catch (Exception e) {
           key = "" + new Random().nextInt();
       }
       
       bos.write(BytesUtils.getBytes(StringUtils2.hash(key)), 0, 4);
       
       byte[] digestSource = bos.toByteArray();
       String digest = signWithHmac(digestSource);
       
       bos.write(BytesUtils.getBytes(StringUtils2.hash(digest)));
       
       return bos.toByteArray();
   }
   
   /**
    * The algorithm and key both come from decoded strings, and the key bytes use the default
    * charset. An unavailable algorithm throws to generateUtdid's caller.
    */
   private static String signWithHmac(byte[] data) throws Exception {
       String hmacKey = StringDecoder.decode("");
       Mac mac = Mac.getInstance(StringDecoder.decode(""));
       SecretKeySpec key = new SecretKeySpec(hmacKey.getBytes(), mac.getAlgorithm());
       mac.init(key);
       return Base64Legacy.encodeToString(mac.doFinal(data), 2);
   }
}
