package to.jp.df.download;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.business.bbase;
import com.daltedex.business.utils.MetaData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppInfoProvider4 extends BaseAppInfoProvider {
    private Context context;

    public AppInfoProvider4(Context context) {
        this.context = context;
    }

    @Override
    public String getAppName() {
        String value = DeviceInfo2.getImei(bbase.ffc());
        if(value != null && !value.isEmpty() && !StringDecoder.decode("").equals(value) && !StringDecoder.decode("").equals(value))
            return value;
        return null;
    }

    @Override
    protected Context getContext() {
        return context;
    }

    @Override
    public String getAppKey() {
        return DeviceInfo3.getSimOperator(bbase.ffc());
    }

    @Override
    protected String getProxyHost() {
        return DeviceInfo2.getAppChannel(context);
    }

    @Override
    protected String getSecret() {
        return bbase.ffk().getPkg();
    }

    @Override
    protected boolean isEnabled() {
        return bbase.fff();
    }

    @Override
    public String getAppId() {
        return DeviceInfo2.getAndroidId(bbase.ffc());
    }

    @Override
    public String getChannelName() {
        return "";
    }

    @Override
    public String getDeviceId() {
        String value = DeviceInfo2.getSerialNumber(bbase.ffc());
        if (!TextUtils.isEmpty(value) && !StringDecoder.decode("").equals(value) && !StringDecoder.decode("").equals(value)) {
            return value;
        }
        return null;
    }

    @Override
    protected int getHttpPort() {
        return ServerUrl.getPort(false);
    }

    @Override
    protected int getHttpsPort() {
        return ServerUrl.getPort(true);
    }

    @Override
    protected String getServerHost() {
        return ServerUrl.getHost2();
    }

    @Override
    protected boolean isTestMode() {
        return ServerUrl.usesHttps();
    }

    @Override
    protected String getRegion() {
        return bbase.fei();
    }

    @Override
    protected String getUserAgent() {
        return bbase.feo();
    }

    @Override
    protected void onStart() {

    }

    @Override
    protected void sendEvent(String event, Map map) {
        bbase.ffk(StringDecoder.decode("") + event);
        bbase.ffp().ffe(event, map);
    }

    @Override
    protected List<TaggedLabel> getPlugins() {
        List<TaggedLabel> list = new ArrayList<>();
        TaggedLabel taggedLabel = new TaggedLabel();
        taggedLabel.setLabel(StringDecoder.decode(""));
        taggedLabel.setTag(bbase.ffc().getPackageName());
        list.add(taggedLabel);

        taggedLabel = new TaggedLabel();
        taggedLabel.setLabel(StringDecoder.decode(""));
        taggedLabel.setTag(MetaData.getAllMetaDataString(bbase.ffc()));
        list.add(taggedLabel);

        return list;
    }

    @Override
    protected String getCacheKey() {
        if (bbase.ffg().ffn()) {
            return StringDecoder.decode("");
        } else {
            return StringDecoder.decode("");
        }
    }
}
