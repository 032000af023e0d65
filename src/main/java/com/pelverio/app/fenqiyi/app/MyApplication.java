/*
 * Runs at process start to install multidex, initialize UserUtils and set the channel name from
 * the UMENG_CHANNEL manifest meta-data, which HttpUtils sends as the channelCode header. It also
 * keeps a static list of live activities that BaseActivity fills, so every activity, or those of
 * one class, can be finished from anywhere.
 */
package com.pelverio.app.fenqiyi.app;

import android.app.Activity;
import android.app.Application;

import androidx.multidex.MultiDex;

import com.pelverio.app.fenqiyi.utils.SystemUtils;
import com.pelverio.app.fenqiyi.utils.UserUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
    public static String oaid="";
    /**
     * Synchronized wrapper so add, remove and clear from different callers do not interleave;
     * BaseActivity adds to it on resume, once, and removes it on destroy.
     */
    private  static  List<Activity> mActivitys = Collections.synchronizedList(new LinkedList());
    /**
     * Stays at this default when the meta-data is absent or matches none of the five values
     * checked in onCreate.
     */
    public static String ChannelName="xiaomi";

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        UserUtils.init(this);
        // The literal is the receiver of equals, so a null meta-data value just fails each test.
        if("xiaomi".equals(SystemUtils.getAppMetaData(getApplicationContext(),"UMENG_CHANNEL"))){
            setChannelName("xiaomi");
        }else if("yingyongbao".equals(SystemUtils.getAppMetaData(getApplicationContext(),"UMENG_CHANNEL"))){
            setChannelName("yingyongbao");
        }else if("vivo".equals(SystemUtils.getAppMetaData(getApplicationContext(),"UMENG_CHANNEL"))){
            setChannelName("vivo");
        }else if("oppo".equals(SystemUtils.getAppMetaData(getApplicationContext(),"UMENG_CHANNEL"))){
            setChannelName("oppo");
        }else if("huawei".equals(SystemUtils.getAppMetaData(getApplicationContext(),"UMENG_CHANNEL"))){
            setChannelName("huawei");
        }
    }
    public static String getChannelName() {
        return ChannelName;
    }

    public static void setChannelName(String channelName) {
        ChannelName = channelName;
    }

    /**
     * finish only requests teardown, so the later onDestroy pops of these activities find them
     * already cleared and remove nothing.
     */
    public static void finishAllActivity() {
        if (mActivitys == null) {
            return;
        }
        for (Activity activity : mActivitys) {
            activity.finish();
        }
        mActivitys.clear();
    }
    /**
     * Matches the exact runtime class, so subclasses of cls stay open.
     */
    public static void finishActivity(Class<?> cls) {
        for (int i = 0; i < mActivitys.size(); i++) {
            if (mActivitys.get(i).getClass().equals(cls)) {
                mActivitys.get(i).finish();
                popActivity(mActivitys.get(i));
                // the removed entry's successor now sits at index i
                i--;
            }
        }
    }
    public static void popActivity(Activity activity) {
        mActivitys.remove(activity);
        Lo.e("activityList:size:",mActivitys.size()+"");
    }
    /**
     * onResume calls this on every resume; the contains check keeps each activity listed once.
     */
    public static  void pushActivity(Activity activity){if(!mActivitys.contains(activity)) mActivitys.add(activity);}
}
