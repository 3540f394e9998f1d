/*
 * Holds process-wide state: a singleton and application context set in onCreate, screen size, the
 * current user name, in-memory contact and auto-call lists, and a Volley queue built on first use.
 * On creation it reads the display metrics and initializes the preference helper. It starts the
 * Mob SDK, crash handler, Easemob helper and Bugly reporting only when the "warmPrompt"/"isFirst"
 * preference reads false. The image loader and toast library are set up on every start. Static
 * setters pass the Easemob id and password to one shared helper, and getInstance and getAppContext
 * return null until onCreate has run.
 */
package com.xiaofeng.myApplication;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.multidex.MultiDex;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import app.log.PrefUtil;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.hjq.toast.ToastUtils;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.xiaofeng.entity.AutoCallPhoneBean;
import com.xiaofeng.phoneContracts.SortContact;
import com.xiaofeng.tools.CrashHandler;
import com.xiaofeng.tools.ToastStyle;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

public class MyApplication extends LitePalApplication {

    /**
     * Assigned in onCreate, so getInstance returns null before the application object is created.
     */
    private static MyApplication instance;
    /**
     * Static, so every caller shares one queue; it stays null until getRequestQueue first runs.
     */
    public static RequestQueue requestQueue;

    public String currentUser = "";
    /**
     * Public, and getContacts and replaceContacts may swap in a new list, so a reference held by a
     * caller can stop being the live one.
     */
    public List<SortContact> contacts = new ArrayList<SortContact>();
    public List<AutoCallPhoneBean> autoCallPhones = new ArrayList<>();
    public static Context appContext;

    //环信助手类
    public static DemoHXSDKHelper hxHelper = new DemoHXSDKHelper();

    public static void setHxPassword(String pwd) {
        hxHelper.setPassword(pwd);
    }

    public static void setHxId(String id) {
        hxHelper.setHXId(id);
    }

    public static Context getAppContext() {
        return appContext;
    }



    /**
     * 屏幕宽高
     */
    public static int screenWidth, screenHeight;

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    /**
     * A non-empty list is returned as is. A null or empty list is replaced by a fresh ArrayList,
     * so a caller that kept the old empty list will not see items added to the new one.
     */
    public List<SortContact> getContacts(){
        if(this.contacts != null && this.contacts.size()> 0){
            return this.contacts;
        }else {
            this.contacts = new ArrayList<SortContact>();
            return this.contacts;
        }
    }

    public List<AutoCallPhoneBean> getAutoCallPhones(){
        if(autoCallPhones != null && autoCallPhones.size()> 0){
            return autoCallPhones;
        }else {
            autoCallPhones = new ArrayList<>();
            return autoCallPhones;
        }
    }

    /**
     * A non-empty list is cleared in place, so earlier references still see the new contents;
     * otherwise a new list is allocated. Passing null data throws from addAll.
     */
    public List<SortContact> replaceContacts(List<SortContact> data){
        if(this.contacts != null && this.contacts.size()> 0){
            this.contacts.clear();
        }else {
            this.contacts = new ArrayList<SortContact>();
        }
        this.contacts.addAll(data);
        return this.contacts;
    }

    /**
     * Same replace rule as replaceContacts: clear in place when non-empty, otherwise allocate,
     * then copy every item from data.
     */
    public List<AutoCallPhoneBean> replaceAutoCallPhones(List<AutoCallPhoneBean> data){
        if(autoCallPhones != null && autoCallPhones.size() > 0){
            autoCallPhones.clear();
        }else {
            autoCallPhones = new ArrayList<>();
        }

        autoCallPhones.addAll(data);
        return autoCallPhones;
    }

    /**
     * @return The Volley Request queue, the queue will be created if it is null
     */
    public RequestQueue getRequestQueue() {
        // lazy initialize the request queue, the queue instance will be
        // created when it is accessed for the first time
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    /**
     * Adds the specified request to the global queue.
     *
     * @param req
     */
    public <T> void addToRequestQueue(Request<T> req) {
        // One shared tag on every request lets the whole group be cancelled at once through the
        // queue's cancelAll(tag).
        req.setTag("VolleyPatterns");

        getRequestQueue().add(req);
    }

    /**
     * 设置当前用户名
     * @param userName
     */
    public void setCurrentUser(String userName) {
        this.currentUser = userName;
    }

    public String getHxId() {
        // 获取环信Id
        return hxHelper.getHXId();
    }

    public String getCurrentUser() {
        // 获取当前登录用户名
        return currentUser;
    }

    public static int counter = 0;

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex must be installed right after the base context is attached, before classes from
        // secondary dex files are loaded.
        super.attachBaseContext(base);
        //解决方法数越界的问题
        MultiDex.install(this);
    }

    public void initImageLoader() {
        // This configuration tuning is custom.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                getApplicationContext());
        // Priority 3 is below Thread.NORM_PRIORITY (5), so image decoding yields to the UI thread.
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // Caps the disk cache at 60 files; file names are MD5 hashes of the image URI.
        config.diskCacheFileCount(60);
        config.tasksProcessingOrder(QueueProcessingType.LIFO);// 优先显示最后一张图片
        // Initialize ImageLoader with configuration.
        ImageLoaderConfiguration imgeLoaderConfig = config.build();
        ImageLoader.getInstance().init(imgeLoaderConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are set before any SDK starts below, so code those SDKs call back into can
        // already read them.
        appContext=this;
        instance = this;
        // 获取屏幕的信息
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        PrefUtil.init(getApplicationContext());//这是初始化存储工具类的代码
        // The default is true, so on a fresh install the four SDKs below are skipped until the
        // flag has been stored as false.
        if (!PrefUtil.getBoolean("warmPrompt", "isFirst", true)) {
            MobSDK.init(this);
            //错误信息提交
            CrashHandler.getInstance().init(getApplicationContext());
            //注册easemob
            hxHelper.onInit(appContext);
            // 使用应用 ID 初始化第三方 SDK
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_APP_ID", false);
        }
        //初始化图片加载器
        initImageLoader();
        ToastUtils.init(this);
        ToastUtils.initStyle(new ToastStyle());

    }
}
