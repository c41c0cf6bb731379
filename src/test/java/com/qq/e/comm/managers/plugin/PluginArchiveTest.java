package com.qq.e.comm.managers.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginArchiveTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    // The info file's separator is a hidden string (blank in this build), so a well-formed info file is two
    // characters: the version and the signature (for the stand-in verifier, the start of the plugin's MD5).
    @Test
    public void wellFormedPluginIsAcceptedAndDamagedOneRejected() throws Exception {
        byte[] body = "plugin classes v7".getBytes(StandardCharsets.UTF_8);
        File plugin = folder.newFile("gdt_plugin.jar");
        File info = folder.newFile("gdt_plugin.info");
        Files.write(plugin.toPath(), body);
        char sig = md5(body).charAt(0);
        Files.write(info.toPath(), ("7" + sig).getBytes(StandardCharsets.UTF_8));

        PluginArchive archive = new PluginArchive(plugin, info);
        assertTrue(archive.isValid());
        assertEquals(7, archive.getVersion());
        assertEquals(String.valueOf(sig), archive.getSig());

        byte[] damaged = body.clone();
        for (int i = 0; md5(damaged).charAt(0) == sig; i++) {
            damaged[i % damaged.length] ^= 0x5a;
        }
        Files.write(plugin.toPath(), damaged);
        assertFalse(new PluginArchive(plugin, info).isValid());
    }

    // A signature that the plugin matches, but an info file with a field more than version and signature.
    @Test
    public void infoFileWithMoreThanTwoFieldsIsRejected() throws Exception {
        byte[] body = "plugin classes v8".getBytes(StandardCharsets.UTF_8);
        File plugin = folder.newFile("gdt_plugin.jar");
        File info = folder.newFile("gdt_plugin.info");
        Files.write(plugin.toPath(), body);
        Files.write(info.toPath(), ("8" + md5(body).charAt(0) + "x").getBytes(StandardCharsets.UTF_8));

        assertFalse(new PluginArchive(plugin, info).isValid());
    }

    // The plugin manager takes an installed plugin only from the SDK's minimum version (1061) on; a well-formed
    // plugin of an older version is not loaded, and with no asset plugin nothing is.
    @Test
    public void pluginManagerRefusesAnInstalledPluginBelowTheMinimumVersion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] body = "plugin classes v9".getBytes(StandardCharsets.UTF_8);
        Files.write(PluginPaths.getPluginFile(context).toPath(), body);
        Files.write(PluginPaths.getPluginInfoFile(context).toPath(),
                ("9" + md5(body).charAt(0)).getBytes(StandardCharsets.UTF_8));
        assertTrue(new PluginArchive(PluginPaths.getPluginFile(context), PluginPaths.getPluginInfoFile(context))
                .isValid());

        PM manager = new PM(context, null);
        assertEquals(0, manager.getPluginVersion());
        assertNull(manager.getLocalSig());
    }
}
