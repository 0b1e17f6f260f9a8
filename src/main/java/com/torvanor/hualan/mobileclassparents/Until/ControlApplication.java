/*
 * Application subclass that, on start, records itself as a static instance and sets up crash
 * reporting. It then forces a Simplified Chinese locale and initializes the universal image loader
 * with default settings. It also carries a little shared state (a flag, a string and a list of
 * photo paths) for other components reached through getInstance. UpdateLanguage lets the UI switch
 * language.
 */
package com.torvanor.hualan.mobileclassparents.Until;

import android.app.Application;
import android.content.res.Configuration;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ControlApplication extends Application {
    private static final String NODE_ALIPAY = "alipay";
    private static final String KEY_APP_ID = "appId";
    private static final String KEY_PID = "pid";
    private static final String KEY_TARGET_ID = "targetId";

    private String string = "";
    private boolean flag = false;
    private List<String> photoList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        //bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // getInstance returns this value, so it stays null until onCreate has run.
        instance = this;

        //设置为简体中文
        Configuration config = getResources().getConfiguration();
        config.locale = Locale.SIMPLIFIED_CHINESE;
        // updateConfiguration applies the changed locale to this application's resources, so later
        // resource lookups resolve against Simplified Chinese.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        ImageLoaderConfiguration config1 = ImageLoaderConfiguration.createDefault(this);
        // The image loader has to be initialized once before any display call, so this is done at
        // application start.
        ImageLoader.getInstance().init(config1);
        initParam();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        Configuration config = getResources().getConfiguration();
        // A locale equal to Simplified Chinese keeps Chinese; any other locale is replaced by
        // English before the change is passed on.
        if (Locale.SIMPLIFIED_CHINESE.equals(config.locale)) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        } else {
            config.locale = Locale.ENGLISH;
        }
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 切换语言：0 中文，1 英文，2 法文
     */
    public void UpdateLanguage(int v) {
        Configuration config = getResources().getConfiguration();
        // Values other than 0, 1 and 2 leave the locale as it was, though the configuration is
        // still re-applied.
        if (v == 0) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        } else if (v == 1) {
            config.locale = Locale.ENGLISH;
        } else if (v == 2) {
            config.locale = Locale.FRENCH;
        }
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }


    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    public List<String> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<String> photoList) {
        // Stores the caller's list itself, so later changes the caller makes to that list show up
        // here.
        this.photoList = photoList;
    }

    // 在Aapplication里定义静态对象，单例模式得到一个唯一的ControlApplication对象
    private static ControlApplication instance;

    // 静态get方法，得到唯一的ControlApplication对象
    public static ControlApplication getInstance() {
        return instance;
    }

    /**
     * 构造支付宝参数的JSON字符串
     */
    private String initParam() {
        // Builds an object with one nested node under NODE_ALIPAY holding the appId, pid and
        // targetId keys, and returns it as a JSON string. If a put fails, the stack trace is
        // printed and null is returned.
        try {
            JSONObject json = new JSONObject();

            JSONObject alipay = new JSONObject();
            alipay.put(KEY_APP_ID, "YOUR_ALIPAY_APP_ID");
            alipay.put(KEY_PID, "YOUR_ALIPAY_PID");
            alipay.put(KEY_TARGET_ID, "YOUR_ALIPAY_TARGET_ID");

            json.put(NODE_ALIPAY, alipay);


            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
