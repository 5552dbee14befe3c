/*
 * Keeps the library's configuration and user state as strings in one private SharedPreferences
 * file named after the class, read and written through savePref and readPref, and starts the
 * background work that depends on them. Most asynchronous helpers build a task from stored values,
 * submit it to a new single-thread executor and shut that executor down at once, so the task still
 * runs and the caller gets its Future. The NTP result and its timestamp are static state shared by
 * setNtpResult, getNtpResult and refreshNtp.
 */
package com.tordemex.konotor.setup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.tordemex.konotor.asynctask.BacklogUploadTask;
import com.tordemex.konotor.asynctask.CacheDir;
import com.tordemex.konotor.asynctask.CreateUserTask;
import com.tordemex.konotor.asynctask.FetchConfigTask;
import com.tordemex.konotor.asynctask.MarketingStatusTask;
import com.tordemex.konotor.asynctask.RegisterGcmTask;
import com.tordemex.konotor.backlog.MessageDatabase;
import com.tordemex.konotor.client.KonotorApiClient;
import com.tordemex.konotor.ntp.ClockOffsetProvider;
import com.tordemex.konotor.ntp.NtpFetchTask;
import com.tordemex.konotor.model.Conversation;
import com.tordemex.konotor.model.MarketingMessageStatus;
import com.tordemex.konotor.model.Message;
import com.tordemex.konotor.model.User;
import com.tordemex.konotor.service.KonotorBacklogService;
import com.tordemex.konotor.service.KonotorService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Provides application level settings.
 * Internally this class is used to store various control and configuration parameters.
 * Example: API key is set in this class. Etc.
 */
public class KonotorSettings {
    
    public static final String className = KonotorSettings.class.getName();
    private static final String logTag = KonotorSettings.class.getName();
    public static boolean enabled = true;
    
    public static volatile String userAgent = null;
    
    /**
     * Each getter and setter pair below reads and writes one of these keys; renaming a key loses
     * the value already stored under the old name.
     */
    private static String userIdKey = "k_user_id";
    private static String launchMainActivityKey = "k_launch_main_activity";
    private static String feedbackTitleKey = "k_feedback_title";
    private static String notificationSoundKey = "k_notification_sound_pref";
    private static String appIdKey = "k_app_id";
    private static String gcmProjectIdKey = "k_gcm_project_id";
    private static String appKeyKey = "k_app_key";
    private static String gcmRegIdKey = "k_gcm_reg_id";
    private static String userConvKey = "k_user_conv";
    private static String userCreatedKey = "k_user_created";
    private static String userNameKey = "k_user_name";
    private static String userEmailKey = "k_user_email";
    private static String userIdentifierKey = "k_user_identifier";
    private static String lastVersionCodeKey = "k_last_version_code";
    private static String welcomeMessageKey = "k_welcome_message";
    private static String supportNameKey = "k_support_name";
    private static String linkSchemeKey = "k_link_scheme";
    private static String linkRegexKey = "k_link_regex";
    private static String noGcmKey = "konotor_no_gcm";
    private static String noAudioKey = "konotor_no_audio";
    private static String lastMessageCountKey = "konotor_last_message_count";
    private static String fullScreenKey = "k_feedback_screen_full_screen";
    
    private static String cacheDirKey = "k_cache";
    
    public static Map<String, String> metaCache = new ConcurrentHashMap<String, String>();
    
    /**
     * Set only after startService succeeds, so startKonotorService skips later calls for the rest
     * of the process.
     */
    private static AtomicBoolean serviceStarted = new AtomicBoolean(false);
    
    //
    // NTP recalculation parameters
    //
    private static int maxRetries = 2;
    /**
     * Stays -1 until setNtpResult runs; with that value refreshNtp sees a very large difference
     * and refreshes.
     */
    private static long ntpSyncTime = -1;
    /**
     * Twelve hours in milliseconds: 12 * 3600 * 1000 = 43,200,000.
     */
    private static long ntpRefreshInterval = 12 * 3600 * 1000;
    /**
     * Null until the first setNtpResult; refreshNtp starts a fetch whenever it is null.
     */
    private static ClockOffsetProvider ntpResult;
    
    /**
     * commit() writes synchronously and returns after the write, so the next readPref sees the
     * value. All keys share the one preferences file named by logTag.
     */
    private static void savePref(String key, String value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(logTag, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }
    
    /**
     * Returns null for a key never saved. Callers treat null as unset: Boolean.valueOf(null) gives
     * false, and isUserCreated and getConversation test for null.
     */
    private static String readPref(String key, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(logTag, Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }
    
    public static void saveBoolPref(String key, boolean value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(logTag, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }
    
    /**
     * Defaults to true for a key never saved, unlike the string-backed flags, which read as false
     * when unset.
     */
    public static boolean readBoolPref(String key, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(logTag, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, true);
    }
    
    public static String getUserId(Context context) {
        return readPref(userIdKey, context);
    }
    
    public static void setUserId(Context context, String userId) {
        savePref(userIdKey, userId, context);
    }
    
    /**
     * Only the text "true", in any letter case, gives true; null or any other text gives false.
     */
    public static boolean isLaunchMainActivity(Context context) {
        return Boolean.valueOf(readPref(launchMainActivityKey, context));
    }
    
    public static void setLaunchMainActivity(Context context, String launchMainActivity) {
        savePref(launchMainActivityKey, launchMainActivity, context);
    }
    
    public static boolean isNoGcm(Context context) {
        return Boolean.valueOf(readPref(noGcmKey, context));
    }
    
    public static void setNoGcm(Context context, String noGcm) {
        savePref(noGcmKey, noGcm, context);
    }
    
    public static boolean isNoAudio(Context context) {
        return Boolean.valueOf(readPref(noAudioKey, context));
    }
    
    /**
     * Stores the flag as the text "true" or "false" so isNoAudio can read it back with
     * Boolean.valueOf.
     */
    public static void setNoAudio(Context context, boolean status) {
        if (status)
            savePref(noAudioKey, "true", context);
        else
            savePref(noAudioKey, "false", context);
    }
    
    public static Boolean getNotificationSound(Context context) {
        return Boolean.valueOf(readPref(notificationSoundKey, context));
    }
    
    public static void setNotificationSound(Context context, String notificationSound) {
        savePref(notificationSoundKey, notificationSound, context);
    }
    
    public static String getFeedbackTitle(Context context) {
        return readPref(feedbackTitleKey, context);
    }
    
    public static void setFeedbackTitle(Context context, String title) {
        savePref(feedbackTitleKey, title, context);
    }
    
    /**
     * Returns -1 when nothing is stored or the text is not an integer. For example, "12" gives 12,
     * while "abc" gives -1 after the NumberFormatException is logged.
     */
    private static int getLastMessageCount(Context context) {
        String text = readPref(lastMessageCountKey, context);
        int result = -1;
        
        if (text != null) {
            try {
                result = Integer.valueOf(text);
            } catch (Exception e) {
                ChatUtils.logError(e);
                result = -1;
            }
        }
        
        return result;
    }
    
    private static void setLastMessageCount(Context context, int lastMessageCount) {
        savePref(lastMessageCountKey, String.valueOf(lastMessageCount), context);
    }
    
    public static String getLinkRegex(Context context) {
        return readPref(linkRegexKey, context);
    }
    
    public static void setLinkRegex(Context context, String linkregex) {
        savePref(linkRegexKey, linkregex, context);
    }
    
    public static String getLinkScheme(Context context) {
        return readPref(linkSchemeKey, context);
    }
    
    public static void setLinkScheme(Context context, String linkScheme) {
        savePref(linkSchemeKey, linkScheme, context);
    }
    
    public static String getSupportName(Context context) {
        return readPref(supportNameKey, context);
    }
    
    public static void setSupportName(Context context, String supportName) {
        savePref(supportNameKey, supportName, context);
    }
    
    private static String getWelcomeMessage(Context context) {
        return readPref(welcomeMessageKey, context);
    }
    
    public static void setWelcomeMessage(Context context, String welcomeMessage) {
        savePref(welcomeMessageKey, welcomeMessage, context);
    }
    
    public static boolean isFeedbackFullScreen(Context context) {
        String text = readPref(fullScreenKey, context);
        
        return Boolean.valueOf(text);
    }
    
    public static void setFeedbackFullScreen(Context context, boolean fullScreen) {
        if (fullScreen)
            savePref(fullScreenKey, "true", context);
        else
            savePref(fullScreenKey, "false", context);
    }
    
    public static String getUserCreated(Context context) {
        return readPref(userCreatedKey, context);
    }
    
    public static void setUserCreated(Context context, String userCreated) {
        savePref(userCreatedKey, userCreated, context);
    }
    
    public static String getUserName(Context context) {
        return readPref(userNameKey, context);
    }
    
    public static void setUserName(Context context, String userName) {
        savePref(userNameKey, userName, context);
    }
    
    public static String getUserEmail(Context context) {
        return readPref(userEmailKey, context);
    }
    
    public static void setUserEmail(Context context, String userEmail) {
        savePref(userEmailKey, userEmail, context);
    }
    
    private static String getLastVersionCode(Context context) {
        return readPref(lastVersionCodeKey, context);
    }
    
    public static void setLastVersionCode(Context context, String lastVersionCode) {
        savePref(lastVersionCodeKey, lastVersionCode, context);
    }
    
    public static String getUserIdentifier(Context context) {
        return readPref(userIdentifierKey, context);
    }
    
    public static void setUserIdentifier(Context context, String userIdentifier) {
        savePref(userIdentifierKey, userIdentifier, context);
    }
    
    public static String getAppId(Context context) {
        return readPref(appIdKey, context);
    }
    
    public static void setAppId(Context context, String appId) {
        savePref(appIdKey, appId, context);
    }
    
    public static String getGcmProjectId(Context context) {
        return readPref(gcmProjectIdKey, context);
    }
    
    public static void setGcmProjectId(Context context, String gcmProjectId) {
        savePref(gcmProjectIdKey, gcmProjectId, context);
    }
    
    public static String getAppKey(Context context) {
        return readPref(appKeyKey, context);
    }
    
    public static void setAppKey(Context context, String appKey) {
        savePref(appKeyKey, appKey, context);
    }
    
    private static String getGcmRegId(Context context) {
        return readPref(gcmRegIdKey, context);
    }
    
    public static void setGcmRegId(Context context, String gcmRegId) {
        savePref(gcmRegIdKey, gcmRegId, context);
    }
    
    /**
     * Serialises with JsonMapper; a serialisation error is logged and the previously stored
     * conversation stays as it was.
     */
    public static void saveConversation(Conversation conv, Context context) {
        
        try {
            JsonMapper jmapper = new JsonMapper();
            String value = jmapper.toJson(conv);
            savePref(userConvKey, value, context);
        } catch (Exception e) {
            ChatUtils.logError(e);
        }
    }
    
    /**
     * Returns null when no conversation has been saved.
     */
    public static Conversation getConversation(Context context) {
        String convString = readPref(userConvKey, context);
        Conversation conv = null;
        if (convString != null) {
            JsonMapper jmapper = new JsonMapper();
            conv = jmapper.fromJson(convString, Conversation.class);
        }
        return conv;
    }
    
    /**
     * Registration runs only when both the created marker and a user id are stored. The executor
     * is shut down right after submit, so the task finishes and the thread then ends.
     */
    public static void syncUserIfCreated(Context context) {
        String userId = readPref(KonotorSettings.userIdKey, context);
        
        if (isUserCreated(context) && userId != null) {
            RegisterGcmTask task = new RegisterGcmTask(context);
            ExecutorService es = Executors.newFixedThreadPool(1);
            es.submit(task);
            es.shutdown();
        }
    }
    
    /**
     * Passes the stored app key to KonotorApiClient as its access token; the key is null if it was
     * never set, and any failure is logged.
     */
    public static void registerAppKey(Context context) {
        try {
            String appKey = readPref(KonotorSettings.appKeyKey, context);
            KonotorApiClient.setAccessToken(appKey);
        } catch (Exception e) {
            ChatUtils.logError(e);
        }
    }
    
    /**
     * The result is ready only once CreateUserTask finishes; get() on the future blocks until
     * then. shutdown() lets the task run, then frees the thread.
     */
    public static Future<Integer> fetchConversationsAsync(
            Context c) {
        
        CreateUserTask task = new CreateUserTask.Builder().setContext(c)
                .build();
        
        ExecutorService es = Executors.newFixedThreadPool(1);
        Future<Integer> f = es.submit(task);
        es.shutdown();
        
        return f;
    }
    
    /**
     * Any stored value counts as created, even "false"; only a missing entry means not created.
     */
    public static boolean isUserCreated(Context context) {
        
        String userCreated = readPref(KonotorSettings.userCreatedKey, context);
        
        return (userCreated != null);
    }
    
    /**
     * Starts the global background service if not already started.
     */
    public static void startKonotorService(Context context) {
        
        // The flag is set only after startService returns without throwing, so a failed start is
        // tried again on the next call.
        if (!serviceStarted.get()) {
            try {
                context.startService(new Intent(context, KonotorService.class));
                serviceStarted.set(true);
            } catch (Exception e) {
                ChatUtils.logError(e);
            }
        }
    }
    
    /**
     * Unlike startKonotorService, this keeps no flag and calls startService every time.
     */
    public static void startBacklogService(Context context) {
        
        try {
            
            context.startService(new Intent(context,
                    KonotorBacklogService.class));
            
        } catch (Exception e) {
            ChatUtils.logError(e);
        }
    }
    
    public static void addWelcomeMessage(Context context) {
        
        try {
            // The alias joins the app id, the user id and a suffix, e.g. appId "a1" and userId
            // "u7" give "a1_u7_feedback". An unset id appears as the text "null".
            String appId = readPref(appIdKey, context);
            String userId = readPref(userIdKey, context);
            String convAlias = appId + "_" + userId + "_feedback";
            String welcomeText = getWelcomeMessage(context);
            
            // Falls back to a built-in greeting when no text has been stored with
            // setWelcomeMessage.
            if (welcomeText == null) {
                welcomeText = "Hi there. Thanks for reaching out to us. Send us your thoughts about the app and we'll get back to you.";
            }
            
            Message m = new Message.Builder().alias("welcome_support")
                    .hostConversationAlias(convAlias).messageType(1)
                    .messageUserAlias("support").text(welcomeText)
                    .createdMillis(99).build();
            
            MessageDatabase db = new MessageDatabase(context);
            // The fixed alias "welcome_support" is looked up first, so repeated calls find the
            // stored message and insert nothing.
            try {
                Message current = db.getMessage(m.getAlias());
                
                if (current == null) {
                    db.insertMessage(m);
                }
            } catch (Exception e) {
                ChatUtils.logError(e);
            }
        } catch (Exception e) {
            ChatUtils.logError(e);
        }
    }
    
    /**
     * Copies the raw resource into the cache file "font" under a "tmp" cache directory, builds the
     * Typeface from that file and returns null on failure. The file name does not depend on resId,
     * so once the file exists, later calls load it without reading the resource.
     */
    public static Typeface loadFont(Context context, int resId) {
        
        Typeface font = null;
        InputStream in = null;
        
        try {
            
            try {
                in = context.getResources().openRawResource(resId);
            } catch (Resources.NotFoundException nfe) {
                // no such raw resource; the copy below then fails and is logged
            }
            
            CacheDir cache = new CacheDir(context, "tmp");
            File cacheFile = cache.getFile("font");
            String path = cacheFile.getAbsolutePath();
            
            // The copy runs only when the file is missing; an existing file is reused as it is.
            if (!cacheFile.exists()) {
                try {
                    int size;
                    BufferedOutputStream bo = null;
                    byte[] buf = new  byte[2048];
                    
                    try {
                        bo = new BufferedOutputStream(
                                new FileOutputStream(path));
                        
                        // read returns -1 at end of stream, which ends the loop; each write is at
                        // most the 2048-byte buffer.
                        while ((size = in.read(buf)) > 0) {
                            
                            bo.write(buf, 0, size);
                        }
                    } catch (Exception e) {
                        ChatUtils.logError(e);
                    } finally {
                        
                        // Flushing and closing in finally closes the file even when a read or
                        // write fails partway.
                        if (bo != null) {
                            bo.flush();
                            bo.close();
                        }
                    }
                } catch (Exception e) {
                    // Only a failure of flush or close reaches here and returns null. Errors
                    // inside the copy are logged above, and the method still goes on to
                    // createFromFile.
                    ChatUtils.logError(e);
                    return font;
                }
            }
            
            font = Typeface.createFromFile(path);
        } catch (Exception e) {
            ChatUtils.logError(e);
        }
        
        return font;
    }
    
    /**
     * Ensures the user has a meta map, then adds the app version keys and the device keys to it.
     * Each part has its own catch, so a failure reading the display still keeps the app version
     * entries.
     */
    public static void addDeviceMeta(Context context, User u) {
        
        try {
            final Map<String, String> meta = u.getMeta();
            
            if (meta == null) {
                // addAppVersionMeta and the puts below write into u.getMeta(), so the map must
                // exist first.
                u.setMeta(new HashMap<String, String>());
            }
            
            addAppVersionMeta(context, u);
            
            try {
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                String brand = Build.BRAND;
                String os = "Android";
                String osVersion = Build.VERSION.RELEASE;
                
                // Screen size is the default display's width and height in pixels, read through
                // the deprecated Display getters.
                WindowManager wm = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                
                @SuppressWarnings("deprecation")
                int width = display.getWidth();
                
                @SuppressWarnings("deprecation")
                int height = display.getHeight();
                int sdkInt = Build.VERSION.SDK_INT;
                
                u.getMeta().put("manufacturer", manufacturer);
                u.getMeta().put("model", model);
                u.getMeta().put("brand", brand);
                u.getMeta().put("os", os);
                u.getMeta().put("os_version", osVersion);
                u.getMeta().put("os_sdk_int", String.valueOf(sdkInt));
                u.getMeta().put("screen_height", String.valueOf(height));
                u.getMeta().put("screen_width", String.valueOf(width));
                
            } catch (Exception e) {
                ChatUtils.logError(e);
            }
            
        } catch (Exception e) {
            ChatUtils.logError(e);
        }
    }
    
    /**
     * Writes app_version and app_version_code into the user's existing meta map, and a missing
     * versionName becomes "unknown". The map must already exist; a failing package lookup is
     * logged and leaves the map unchanged.
     */
    private static void addAppVersionMeta(Context context, User u) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            
            String appVersion = pInfo.versionName;
            int appVersioncode = pInfo.versionCode;
            
            if (appVersion == null) {
                appVersion = "unknown";
            }
            
            u.getMeta().put("app_version", appVersion);
            u.getMeta().put("app_version_code", String.valueOf(appVersioncode));
            
        } catch (Exception e) {
            ChatUtils.logError(e);
        }
    }
    
    /**
     * Puts the same device keys as addDeviceMeta; the user must already have a meta map.
     */
    private static void addDeviceInfo(Context context, User u) {
        
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String brand = Build.BRAND;
            String os = "Android";
            String osVersion = Build.VERSION.RELEASE;
            
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            
            @SuppressWarnings("deprecation")
            int width = display.getWidth();
            
            @SuppressWarnings("deprecation")
            int height = display.getHeight();
            int sdkInt = Build.VERSION.SDK_INT;
            
            u.getMeta().put("manufacturer", manufacturer);
            u.getMeta().put("model", model);
            u.getMeta().put("brand", brand);
            u.getMeta().put("os", os);
            u.getMeta().put("os_version", osVersion);
            u.getMeta().put("os_sdk_int", String.valueOf(sdkInt));
            u.getMeta().put("screen_height", String.valueOf(height));
            u.getMeta().put("screen_width", String.valueOf(width));
            
        } catch (Exception e) {
            ChatUtils.logError(e);
        }
    }
    
    /**
     * Same as uploadPending with backlogOnFailure set to true.
     */
    public static Future<Integer> uploadPendingAsync(Context context) {
        return uploadPending(context, true);
    }
    
    /**
     * Returns null if building or submitting the task throws. Otherwise the future yields
     * BacklogUploadTask's result once it finishes.
     */
    public static Future<Integer> uploadPending(Context context,
            boolean backlogOnFailure) {
        
        Future<Integer> f = null;
        
        try {
            BacklogUploadTask task = new BacklogUploadTask.Builder().setContext(context)
                    .setBacklogOnFailure(backlogOnFailure).build();
            
            ExecutorService es = Executors.newFixedThreadPool(1);
            f = es.submit(task);
            es.shutdown();
        } catch (Exception e) {
            ChatUtils.logError(e);
        }
        
        return f;
    }
    
    /**
     * Fetches the app configuration in the background.
     *
     * @param context
     * @return a future for the task
     */
    public static Future<Integer> fetchConfigAsync(Context context) {
        
        // Stays null when building or submitting throws, so callers must check it before calling
        // get().
        Future<Integer> f = null;
        
        try {
            
            FetchConfigTask task = new FetchConfigTask.FetchConfigTaskBuilder()
                    .setContext(context).build();
            
            ExecutorService es = Executors.newFixedThreadPool(1);
            f = es.submit(task);
            es.shutdown();
        } catch (Exception e) {
            ChatUtils.logError(e);
        }
        
        return f;
    }
    
    /**
     * Stores the NTP result together with the time it was computed.
     *
     * @param result
     */
    public static void setNtpResult(ClockOffsetProvider result) {
        
        // The lock keeps the result and its timestamp updated as a pair between concurrent
        // setNtpResult calls.
        synchronized (ClockOffsetProvider.class) {
            ntpResult = result;
            ntpSyncTime = System.currentTimeMillis();
        }
    }
    
    public static ClockOffsetProvider getNtpResult() {
        return ntpResult;
    }
    
    /**
     * Starts an NTP refresh on a new thread when no result is cached or the
     * last one is older than the refresh interval.
     */
    public static void refreshNtp() {
        
        try {
            boolean calc = false;
            long currentTime = System.currentTimeMillis();
            // Before any sync, ntpSyncTime is -1, so the difference is now + 1, far above
            // 43,200,000, and a fetch starts. A sync one hour ago gives 3,600,000 and no fetch. A
            // difference of zero or less, as after the clock moves back, also forces a fetch.
            long lastSyncTimeDiff = currentTime - ntpSyncTime;
            
            if (lastSyncTimeDiff > ntpRefreshInterval || lastSyncTimeDiff <= 0)
                calc = true;
            
            // Each qualifying call starts its own thread, and nothing here marks a fetch as
            // running. Until setNtpResult updates ntpSyncTime, every call that qualifies starts
            // another fetch.
            if (ntpResult == null || calc) {
                Runnable task = new NtpFetchTask();
                Thread thread = new Thread(task);
                thread.start();
            }
        } catch (Exception e) {
            ChatUtils.logError(e);
        }
    }
    
    /**
     * Sends the app version when nothing is stored yet or the installed versionCode is greater
     * than the stored one. For example, stored "41" with installed 42 sends it, while stored "42"
     * with installed 42 does not. AppVersionUpdater updates the stored code only after a positive
     * reply.
     */
    public static void checkAppVersion(Context context) {
        
        try {
            boolean shouldUpdateVersion = false;
            String lastVerCode = readPref(KonotorSettings.lastVersionCodeKey,
                    context);
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            String appVersion = pInfo.versionName;
            int appVersionCode = pInfo.versionCode;
            // This user carries its alias (the update call names it in the path) and only the app
            // version meta.
            User user = new User.Builder().alias(getUserId(context))
                    .meta(new HashMap<String, String>()).build();
            
            if (lastVerCode == null) {
                shouldUpdateVersion = true;
                addAppVersionMeta(context, user);
            } else if (appVersionCode > Integer.valueOf(lastVerCode)) {
                shouldUpdateVersion = true;
                addAppVersionMeta(context, user);
            }
            
            if (shouldUpdateVersion) {
                Runnable task = new AppVersionUpdater(user, context,
                        appVersionCode);
                // A plain thread is used because AppVersionUpdater blocks while waiting on its own
                // future.
                Thread thread = new Thread(task);
                
                thread.start();
            }
        } catch (Exception e) {
            ChatUtils.logError(e);
        }
    }
    
    /**
     * The registration id is saved before the task runs, so it stays stored even when registration
     * fails and is queued to the backlog. Returns null if submitting throws.
     */
    public static Future<Boolean> registerGcm(Context context, String regId) {
        
        Future<Boolean> f = null;
        
        try {
            savePref(KonotorSettings.gcmRegIdKey, regId, context);
            String appId = readPref(KonotorSettings.appIdKey, context);
            String userId = readPref(KonotorSettings.userIdKey, context);
            
            GcmRegistrationTask task = new GcmRegistrationTask(userId, regId,
                    context, appId);
            
            ExecutorService es = Executors.newFixedThreadPool(1);
            f = es.submit(task);
            es.shutdown();
        } catch (Exception e) {
            ChatUtils.logError(e);
        }
        
        return f;
    }
    
    /**
     * Always asks MarketingStatusTask to backlog the status on failure; returns null if the task
     * cannot be built or submitted.
     */
    public static Future<Integer> submitMarketingStatus(Context context,
            MarketingMessageStatus ms) {
        
        Future<Integer> f = null;
        
        try {
            
            MarketingStatusTask task = new MarketingStatusTask.MarketingStatusTaskBuilder()
                    .setContext(context).setStatus(ms)
                    .setBacklogOnFailure(true).build();
            
            ExecutorService es = Executors.newFixedThreadPool(1);
            f = es.submit(task);
            es.shutdown();
        } catch (Exception e) {
            ChatUtils.logError(e);
        }
        
        return f;
    }
}
