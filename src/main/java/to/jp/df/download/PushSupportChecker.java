/*
 * Decides whether each push channel can work on the current device. isChannelSupported dispatches
 * on the channel. The HUAWEI check uses a system property or the manufacturer plus an installed
 * package. MI_PUSH looks for a class or a manufacturer property and caches the answer. OPPO and
 * VIVO ask their SDKs, and XINGE is always accepted. System properties are read by reflection on
 * Build, and package presence comes from a cached set of packages that handle an intent, with a
 * direct PackageManager lookup as the fallback.
 */
package to.jp.df.download;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.daltedex.lamech.common.log.TLog;
import com.daltedex.lamech.push.Channel;
import com.heytap.mcssdk.PushManager;
import com.vivo.push.PushClient;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;

public class PushSupportChecker {

    private static final String huaweiPackage = StringDecoder.decode("");

    public static boolean isChannelSupported(Channel channel)
    {
        if (Channel.HUAWEI.equals(channel))
        {
            // Either test is enough; the property check runs first, and the package check is
            // skipped when it succeeds.
            return hasHuaweiProp() || isHuaweiDevice();
        }
        else if (Channel.MI_PUSH.equals(channel))
        {
            return isMiPushSupported();
        }
        else if (Channel.OPPO.equals(channel))
        {
            return isOppoSupported();
        }
        else if (Channel.VIVO.equals(channel))
        {
            return isVivoSupported();
        }
        else if (Channel.XINGE.equals(channel))
        {
            // XINGE needs no device check and is always reported as supported.
            return true;
        }
        else
        {
            return false;
        }
    }

    private static final String manufacturerKey = StringDecoder.decode("");
    private static final String huaweiPropKey = StringDecoder.decode("");
    /**
     * Filled by loadPushPackages and not refreshed once it holds entries.
     */
    private static HashSet<String> pushPackages = new HashSet<>();

    /**
     * Check whether the Huawei system property is set.
     * @return Result of whether the property is found.
     */
    private static boolean hasHuaweiProp()
    {
        // getSystemProperty turns missing or placeholder values into null, so isEmpty covers both
        // cases.
        return !TextUtils.isEmpty(getSystemProperty(huaweiPropKey));
    }

    /**
     * Check whether the manufacturer matches and the Huawei package is installed.
     * @return Result of whether both conditions hold.
     */
    private static boolean isHuaweiDevice() {
        return StringDecoder.decode("").equals(Build.MANUFACTURER) && isPackageInstalled(huaweiPackage);
    }

    /**
     * Boxed so that null can mean not checked yet; once computed, the result is reused for the
     * rest of the process.
     */
    private static Boolean miPushSupported = null;

    private static boolean isMiPushSupported()
    {
        if (miPushSupported == null)
        {
            miPushSupported = checkMiPushClass();
        }
        return miPushSupported;
    }

    private static boolean checkMiPushClass()
    {
        boolean miPushClass = false;
        try{
            Class<?> aClass = Class.forName(StringDecoder.decode(""));
            // Class.forName either returns a class or throws, so reaching this line means the
            // class exists.
            miPushClass = (aClass != null);
        } catch (ClassNotFoundException e){
            TLog.ffe(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
        }

        if (!miPushClass)
        {
            String manufacturer = getSystemProperty(manufacturerKey);
            TLog.ffe(StringDecoder.decode(""), StringDecoder.decode("") + manufacturer);
            // Falls back to the property read through manufacturerKey; any non-empty value counts
            // as support.
            miPushClass = !TextUtils.isEmpty(manufacturer);
        }
        return miPushClass;
    }

    private static boolean isOppoSupported()
    {
        try
        {
            // Throwable is caught so that a missing SDK class or any SDK failure gives false
            // instead of crashing.
            return PushManager.isSupportPush(ComponentRegistry.getContext());
        }
        catch (Throwable t)
        {
        }
        return false;
    }

    private static boolean isVivoSupported()
    {
        try
        {
            return PushClient.getInstance(ComponentRegistry.getContext()).isSupport();
        }
        catch (Throwable t)
        {
        }
        return false;
    }

    /**
     * Check whether a certain package exists on current device.
     * @param packageUrl The package name that is to be checked for.
     * @return When found, return true, otherwise return false.
     */
    private static boolean isPackageInstalled(String packageUrl)
    {
        // The set is loaded only while it is empty; if the query finds nothing, the load runs
        // again on every call.
        if (pushPackages.size() == 0)
        {
            loadPushPackages();
        }
        TLog.ffe(StringDecoder.decode(""), StringDecoder.decode(""));
        // With a non-empty set the answer comes only from it, so an installed package that does
        // not handle the intent counts as absent.
        if (pushPackages.size() > 0)
        {
            return pushPackages.contains(packageUrl);
        }
        else
        {
            return hasPackage(packageUrl);
        }
    }

    private static void loadPushPackages()
    {
        pushPackages.clear();
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.addCategory(StringDecoder.decode(""));
        try
        {
            PackageManager packageManager = ComponentRegistry.getContext().getPackageManager();
            // The try also covers a failing context or query; the set then stays empty and
            // hasPackage is used instead.
            List<ResolveInfo> pushPackageInfo = packageManager.queryIntentActivities(intent, 0);
            for (ResolveInfo resolveInfo : pushPackageInfo)
            {
                pushPackages.add(resolveInfo.activityInfo.packageName);
            }
        }
        catch (Exception e)
        {
            // ignore
        }
    }

    private static boolean hasPackage(String packageName)
    {
        try
        {
            // NameNotFoundException means the package is absent; a RuntimeException is caught too
            // and also counts as absent.
            ComponentRegistry.getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            TLog.ffe(StringDecoder.decode(""), StringDecoder.decode(""));
            return true;
        }
        catch (PackageManager.NameNotFoundException | RuntimeException e)
        {
            return false;
        }
    }

    /**
     *  Get the value of the system property <strong>key</strong>.
     */
    private static String getSystemProperty(String key) {
        try {
            // Looks up a static method on Build by reflection and calls it with the key;
            // String.valueOf turns a null result into the text "null" before the placeholder check
            // below.
            Method get = Build.class.getDeclaredMethod(StringDecoder.decode(""), String.class);
            get.setAccessible(true);
            String ret = String.valueOf(get.invoke(Build.class, key));
            TLog.ffe(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode("") + ret);
            // Two fixed placeholder values are mapped to null, so callers treat them as unset.
            if (StringDecoder.decode("").equals(ret) || StringDecoder.decode("").equals(ret))        {
                ret = null;
            }
            return ret;
        } catch (Exception ignored) {
            // Any reflection failure is logged and gives null, the same as an unset property.
            TLog.ffg(StringDecoder.decode(""), StringDecoder.decode("") + ignored.toString());
        }
        return null;
    }

}
