/*
 * Lazily builds and caches one client per API flavour, plus the default subscribe scheduler, and
 * gives any component access to them through get(context). Each getter creates its instance on
 * first use and returns that same instance afterwards. Each setter replaces the cached value, and
 * setting null makes the next getter call build a fresh one. onCreate stores a device identifier
 * in LogConfiguration.
 */
package com.lanvenor.dpr_ri;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lanvenor.dpr_ri.viewmodel.LogConfiguration;
import com.github.tony19.timber.loggly.LogglyTree;

import rx.Scheduler;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class DPRApplication extends Application {

    private Scheduler defaultSubscribeScheduler;

    private BaseAPI baseAPIXML, baseAPIJSON;
    private SettingAPI settingAPI, settingAPIXML;

    /**
     * Works from any Context because it goes through the application context. The cast throws
     * ClassCastException unless this class is the app's Application.
     */
    public static DPRApplication get(Context context) {
        return (DPRApplication) context.getApplicationContext();
    }

    public BaseAPI getBaseAPIXML() {
        if (baseAPIXML == null)
            baseAPIXML = BaseAPI.FactoryXML.create();
        return baseAPIXML;
    }

    public SettingAPI getSettingAPI() {
        if (settingAPI == null)
            settingAPI = SettingAPI.Factory.create();
        return settingAPI;
    }

    public SettingAPI getSettingAPIXML() {
        if (settingAPIXML == null)
            settingAPIXML = SettingAPI.FactoryXML.create();
        return settingAPIXML;
    }

    public BaseAPI getBaseAPIJSON() {
        if (baseAPIJSON == null)
            baseAPIJSON = BaseAPI.FactoryJSON.create();
        return baseAPIJSON;
    }

    public void setBaseAPIXML(BaseAPI baseAPIXML) {
        this.baseAPIXML = baseAPIXML;
    }

    /**
     * Defaults to the RxJava IO pool, which suits the synchronous observables the Retrofit
     * factories produce.
     */
    public Scheduler defaultSubscribeScheduler() {
        if (defaultSubscribeScheduler == null)
            defaultSubscribeScheduler = Schedulers.io();

        return defaultSubscribeScheduler;
    }

    public void setDefaultSubscribeScheduler(Scheduler scheduler) {
        this.defaultSubscribeScheduler = scheduler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From API level 23 on, the device model is used as the identifier. Older versions read
        // the telephony device id and also plant the remote Timber logging tree, which happens
        // only in this branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            LogConfiguration.DEVICE_ID = android.os.Build.MODEL;
        else {
            final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            LogConfiguration.DEVICE_ID = tm.getDeviceId();

            Timber.plant(new LogglyTree("LOGGLY_TOKEN_PLACEHOLDER"));
        }

    }
}
