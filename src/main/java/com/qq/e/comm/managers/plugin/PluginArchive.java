/*
 * Pairs a plugin dex file with an info file that holds its version and signature, and verifies the
 * pair against the dex's MD5 before it can be used. isValid must run before getVersion and getSig,
 * which otherwise return 0 and null. copyAssetPlugin writes the info file and then copies the
 * bundled asset into place, XOR-decoding it when a key is configured.
 */
package com.qq.e.comm.managers.plugin;

import android.content.Context;
import android.content.res.AssetManager;

import com.qq.e.comm.constants.CustomPkgConstants;
import com.qq.e.comm.constants.Sig;
import com.qq.e.comm.util.FileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.Md5Util;
import com.qq.e.comm.util.SigVerifier;
import com.qq.e.comm.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

import to.jp.df.download.StringDecoder;

public class PluginArchive {
    private final File pluginFile;
    private final File infoFile;
    private String sig;
    private int version;

    public PluginArchive(File pluginFile, File infoFile) {
        this.pluginFile = pluginFile;
        this.infoFile = infoFile;
    }

    /**
     * Returns false when the asset is absent or copying throws. The info file is written before
     * the dex, so a failed copy can leave an info file with no matching dex; isValid then rejects
     * the pair.
     */
    public static boolean copyAssetPlugin(Context ctx, File pluginDexFile, File pluginInfoFile) {
        AssetManager assetManager = ctx.getAssets();
        boolean success = false;
        try {
            String[] files = assetManager.list(CustomPkgConstants.getAssetPluginDir());
            // A negative binary-search result means the plugin name was not found in the asset
            // listing.
            if (Arrays.binarySearch(files, CustomPkgConstants.getAssetPluginName()) < 0) {
                return false;
            }
            String assetPath = CustomPkgConstants.getAssetPluginDir() + File.separator +
                    CustomPkgConstants.getAssetPluginName();
            String sig = Sig.ASSET_PLUGIN_SIG;
            // A missing asset signature is written as an empty string, and the info file is still
            // created.
            if (sig == null) {
                sig = "";
            }
            StringUtil.writeTo(StringDecoder.decode("") + sig, pluginInfoFile);
            if (!StringUtil.isEmpty(CustomPkgConstants.getAssetPluginXorKey())) {
                InputStream is = assetManager.open(assetPath);
                OutputStream os = new FileOutputStream(pluginDexFile);

                byte[] key = CustomPkgConstants.getAssetPluginXorKey().getBytes(Charset.forName(StringDecoder.decode("")));
                byte[] buffer = new byte[1024];
                int n;
                // The first 64 bytes are copied as-is; the rest are XOR-decoded with the repeating key
                for (int i = 0, encodeIdex = 0; (n = is.read(buffer)) > 0; i += n) {
                    for (int j = 0; j < n; ++j) {
                        if ((i + j) >= 64) {
                            buffer[j] = (byte) (buffer[j] ^ key[(encodeIdex++) % key.length]);
                        }
                    }
                    os.write(buffer, 0, n);
                }
                is.close();
                os.close();
                return true;
            }
            // Used only when no XOR key is set; the asset is copied unchanged.
            success = FileUtil.copyTo(assetManager.open(assetPath), pluginDexFile);
        } catch (Throwable t) {
            GDTLogger.report(StringDecoder.decode(""), t);
        }
        return success;
    }

    int getVersion() {
        return version;
    }

    boolean isValid() {
        try {
            if (infoFile.exists() && pluginFile.exists()) {
                // The info content must split into exactly two parts, the version first and the
                // signature second.
                String[] strings = StringUtil.readAll(infoFile).split(StringDecoder.decode(""));
                if (strings.length == 2) {
                    String originSig = strings[1];
                    // A version that cannot be parsed becomes 0, which PM rejects as below 1061.
                    int originVersion = StringUtil.parseInteger(strings[0], 0);
                    SigVerifier verifier = SigVerifier.getInstance();
                    // The signature is checked against the MD5 of the dex's contents, so any
                    // change to the dex bytes makes the pair invalid.
                    if (pluginFile != null && pluginFile.exists()
                            && verifier.verify(originSig,
                                    Md5Util.encode(pluginFile))) {
                        sig = originSig;
                        version = originVersion;
                        return true;
                    }
                }
            }
        } catch (Throwable t) {
            GDTLogger.report(StringDecoder.decode(""), t);
        }
        return false;
    }

    boolean moveTo(File pluginDexFile, File pluginInfoFile) {
        // Short-circuit order: the dex is renamed first, then the info file, and a path equal to
        // the current one is treated as already moved. If the dex rename succeeds but the info
        // rename fails, the result is false with the dex already moved.
        return pluginDexFile != null && pluginInfoFile != null
                && (pluginDexFile.equals(pluginFile) || FileUtil.renameTo(pluginFile, pluginDexFile))
                && (pluginInfoFile.equals(infoFile) || FileUtil.renameTo(infoFile, pluginInfoFile));
    }

    String getSig() {
        return sig;
    }
}
