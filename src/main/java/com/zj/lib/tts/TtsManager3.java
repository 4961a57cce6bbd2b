/*
 * Wraps Android's TextToSpeech in a process-wide singleton that picks an engine, checks its voice
 * data, sets a language and speaks text, with setup dialogs unless silent mode is on. getTTS
 * builds the engine lazily from stored preferences and starts a timed fake progress thread. When
 * TtsInitListener cancels that thread, it runs to 100 and posts message 0 to the handler, which
 * closes the init dialog. Engine choice, the voice list, the chosen language and a one-time tip
 * flag are kept in PrefsUtils under string keys that the static helpers and the instance methods
 * share. The usual order is initTTS, then either the engine picker or getTTS, with a data check
 * from startCheckTTS whose result code and intent go to onCheckTtsResult.
 */
package com.zj.lib.tts;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.EngineInfo;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zentaro.noequipment.R;
import com.zj.lib.tts.callback.SpeakCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TTS管理类
 */
public class TtsManager3 implements AudioManager.OnAudioFocusChangeListener {
    private final int initialValue;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that first calls getInstance; FakeProgressRunnable posts message 0 to it from its worker
     * thread to finish the init dialog on that looper.
     */
    private Handler handler;
    /**
     * Used only by updateAudioFocus; it stays null if the constructor's getSystemService call
     * threw.
     */
    private AudioManager audioManager;
    /**
     * The single shared engine, null until getTTS finds at least one installed engine; destroyTTS
     * and the init dialog's cancel button set it back to null, so the next getTTS call builds a
     * fresh one.
     */
    private TextToSpeech tts;
    /**
     * Always the application context, so the engine, preferences and services never hold an
     * Activity; dialogs go through activityRef instead.
     */
    private Context appContext;

    /**
     * Created once by getInstance; the context passed on that first call decides which looper the
     * handler uses.
     */
    private static TtsManager3 instance = null;
    public boolean canSpeak = true;
    /**
     * When true, a successful engine init also starts SynthesizeAllTtsSoundsService, provided
     * write-storage permission is granted.
     */
    public static boolean autoSynthesize = true;
    // 标志是否静默模式
    public volatile boolean silentMode = false;

    /**
     * Drives the init dialog's progress bar; TtsInitListener sets its cancelled flag when the
     * engine finishes starting, which makes it run to 100 and then close the dialog through the
     * handler.
     */
    private FakeProgressRunnable fakeProgressRunnable;
    /**
     * Thread running fakeProgressRunnable; interrupting it ends run through the
     * InterruptedException branch, which skips handler.sendEmptyMessage, so no close message
     * follows.
     */
    private Thread fakeProgressThread;

    /**
     * Indeterminate spinner from showLoading; hideLoading dismisses it and clears the field.
     */
    private ProgressDialog loadingDialog;
    /**
     * Init progress dialog whose layout supplies the progress and progress_number views that
     * updateProgress reads.
     */
    AlertDialog initDialog;
    // tts初始化完成
    public volatile boolean initFinished = false;
    /**
     * One-shot hook that notifyReady runs on the UI thread after onInit completes, but only
     * outside silent mode while an activity is still held; testTts installs one that clears
     * itself.
     */
    public ReadyCallback readyCallback;
    /**
     * Weak so that a finished Activity can be collected; it is replaced only when updateContext
     * receives an Activity, so a later non-Activity context keeps the previous one.
     */
    private WeakReference<Activity> activityRef = null;
    /**
     * Activity class opened by the no-engine dialog's positive button; initTTS sets it, and while
     * it is null the button only records that the tip was seen.
     */
    private Class<?> ttsSettingsActivity = null;

    /**
     * 私有化构造方法
     */
    private TtsManager3(Context context) {
        initialValue = 0;
        // 收到0号消息时把初始化进度设为100并关闭初始化对话框
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what != 0) {
                    return;
                }
                updateProgress(100);
                dismissInitDialog();
            }
        };
        // Called here and again by getInstance on every call, so the context fields follow the
        // latest caller.
        updateContext(context);
        // Both Exceptions and Errors are caught and printed, and audioManager stays null on
        // failure.
        try {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    /**
     * 获取 TtsManager 单例
     *
     * @return TtsManager 单例
     */
    public static synchronized TtsManager3 getInstance(Context context) {
        // The whole method is synchronized, so two threads cannot both build an instance; every
        // call, the first included, refreshes the stored contexts through updateContext.
        if (instance == null) {
            instance = new TtsManager3(context);
        }
        instance.updateContext(context);
        return instance;
    }


    /**
     * Opens a store search for speech engines, first aimed at the store app package
     * com.android.vending; if starting that throws, it tries again without a package so any app
     * that handles the URL can open it.
     */
    public static void openGooglePlayTts(Context context) { // 进入google play界面
        boolean canStart = false;
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("http://play.google.com/store/search?q=text to speech");
            intent.setData(content_url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.android.vending");
            context.startActivity(intent);
            canStart = true;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            // Runs only when the first attempt threw, because canStart is set to true only after
            // startActivity returns.
            if (!canStart) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://play.google.com/store/search?q=text to speech");
                intent.setData(content_url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Engine package name saved by getTTS or selectTtsEngine; the default is empty when none has
     * been chosen.
     */
    public static String getTtsEngineName(Context context) {
        return PrefsUtils.getString(context, "tts_engine_name", "");
    }

    /**
     * The key spelling tts_engine_lable must match the writers in getTTS and selectTtsEngine.
     */
    public static String getTtsEngineLabel(Context context) {
        return PrefsUtils.getString(context, "tts_engine_lable", "");
    }

    /**
     * Raw voice tag chosen in selectVoiceLanguage; getTTS and TtsInitListener turn it into a
     * Locale with LocaleUtil.parseLocale.
     */
    public static String getVoiceLanguage(Context context) {
        return PrefsUtils.getString(context, "voice_language", "");
    }

    /**
     * selectTtsEngine calls this on every engine change, so the next engine starts without a
     * stored tag.
     */
    public static void clearVoiceLanguage(Context context) {
        PrefsUtils.putString(context, "voice_language", "");
    }

    /**
     * Only ActivityNotFoundException is caught here; other failures from startActivity propagate
     * to the caller.
     */
    public static void installTtsData(Context context) {
        try {
            android.content.Intent installIntent = new android.content.Intent();
            installIntent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
            String ttsEngineName = PrefsUtils.getString(context, "tts_engine_name", "");
            installIntent.setPackage(ttsEngineName);
            installIntent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(installIntent);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system text-to-speech settings screen; if no such screen exists, the error is only
     * printed.
     */
    public static void openTtsSettings(Context context) { // 进入系统TTS设置界面
        try {
            Intent intent = new Intent();
            intent.setAction("com.android.settings.TTS_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void updateContext(Context context) {
        // Only Activity contexts replace the weak reference; an application or service context
        // leaves the last activity in place for dialogs.
        if (context instanceof Activity) {
            activityRef = new WeakReference<>((Activity) context);
        }
        appContext = context.getApplicationContext();
    }

    /**
     * 获取TextToSpeech，对齐初始化，设置语言
     *
     * @return TextToSpeech
     */
    public synchronized TextToSpeech getTTS() {

        // The engine is built only once; while tts is non-null, each call just hides the loading
        // spinner and returns it. The method is synchronized on this, so concurrent callers such
        // as TestSpeakTask wait for a single build.
        if (tts == null) {
            // Marks speech disabled until TtsInitListener confirms a usable language and sets it
            // back to true.
            TtsManager.getInstance().setTtsEnabled(appContext, false);
            Log.e("=========", "this.appContext:" + appContext);
            //检查引擎
            TextToSpeech checkTts = new TextToSpeech(appContext, new OnInitListener() {
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        Log.e("=========", "tts:" + "SUCCESS");
                    }
                }
            });
            // checkTts exists only to list the installed engines and is shut down right after;
            // when the list is empty, no engine is built and null is returned.
            List<TextToSpeech.EngineInfo> engineInfos = checkTts.getEngines();
            Log.e("=========", "tts:" + engineInfos.size());
            checkTts.shutdown();

            if (engineInfos.size() >= 1) {
                String ttsEngineName = PrefsUtils.getString(appContext, "tts_engine_name", "");
                // 从系统服务里找有包括上面name的信息
                TextToSpeech.EngineInfo ttsEngineNamefound = findEngine(ttsEngineName, engineInfos);
                // In silent mode no dialog or progress thread starts, so fakeProgressRunnable can
                // stay null and onInit has nothing to cancel.
                if (!silentMode) {
                    showInitDialog(); // 弹出dialog
                    fakeProgressRunnable = new FakeProgressRunnable();
                    fakeProgressThread = new Thread(fakeProgressRunnable);
                    fakeProgressThread.start(); // 进度条

                }
                // The saved engine is used directly only if it was marked preferred and is still
                // installed.
                if (PrefsUtils.getBoolean(appContext, "is_selected_preferred_tts_engine", false) && ttsEngineNamefound != null) {
                    // 使用前面找到的ttsEngineName
                    tts = new TextToSpeech(appContext, new TtsInitListener(), ttsEngineName);
                    Log.e("TTSInit", "getTTS silently engine name=" + ttsEngineName);
                } else { // 1.如果没找到，开始配置
                    // The first listed engine is the fallback; the saved name replaces it when
                    // that engine still exists but the preferred flag was off. Example: saved x,
                    // flag false, list [a, x] gives x; saved x no longer installed gives a.
                    String defaultEngineName = engineInfos.get(0).name;
                    if (!TextUtils.isEmpty(ttsEngineName) && ttsEngineNamefound != null) { // 2. 如果上面用PrefsUtil找到了有
                        defaultEngineName = ttsEngineName; // 那就使用上面找到的引擎的名字
                    }
                    Log.e("TTSInit", "new TextToSpeech");
                    tts = new TextToSpeech(appContext, new TtsInitListener(), defaultEngineName);
                    if (!TextUtils.isEmpty(defaultEngineName)) {
                        // Saves the name, the label and the preferred flag again, so the next
                        // build takes the direct branch above.
                        TextToSpeech.EngineInfo currentEngine = findEngine(defaultEngineName, engineInfos); // 3. 使用默认引擎，并重新保存信息
                        if (currentEngine != null) {
                            PrefsUtils.putString(appContext, "tts_engine_lable", currentEngine.label);
                            PrefsUtils.putString(appContext, "tts_engine_name", currentEngine.name);
                            PrefsUtils.putBoolean(appContext, "is_selected_preferred_tts_engine", true);
                            Log.e("TTSInit", "getTTS silently engine name=" + ttsEngineName);
                        } else {
                            Log.e("TTSInit", "getTTS silently not found engine name=" + defaultEngineName);
                        }
                    } else {
                        Log.e("TTSInit", "getTTS silently defaultEngineName=" + defaultEngineName
                                + ",engineInfos.size()=" + engineInfos.size());
                    }
                }
                // TtsInitListener applies the same choice again, stored language first and English
                // second, when initialization reports back.
                String ttsVoiceLan = PrefsUtils.getString(appContext, "voice_language", "");
                final Locale local = LocaleUtil.parseLocale(appContext, ttsVoiceLan);
                Log.e("--local--", ttsVoiceLan + "--" + local.getLanguage());
                int availableCode = tts.isLanguageAvailable(local);
                // Any of the three available codes counts as usable; missing-data and
                // not-supported codes fall through to English, and if English is also unavailable
                // the engine's language is left unchanged.
                if (availableCode == TextToSpeech.LANG_AVAILABLE || availableCode == TextToSpeech.LANG_COUNTRY_AVAILABLE || availableCode == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE) {
                    // 使用local给语言设置
                    tts.setLanguage(local);
                    tts.setSpeechRate(1.0f);
                    tts.setPitch(1.0f);
                    Log.e("TTSInit", "success:" + local.getLanguage());
                } else {
                    int availableCode2 = tts.isLanguageAvailable(Locale.ENGLISH); // 英语
                    if (availableCode2 == TextToSpeech.LANG_AVAILABLE || availableCode2 == TextToSpeech.LANG_COUNTRY_AVAILABLE || availableCode2 == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE) {
                        tts.setLanguage(Locale.ENGLISH);
                        tts.setSpeechRate(1.0f);
                        tts.setPitch(1.0f);
                        Log.e("TTSInit", "use default:" + Locale.ENGLISH);
                    }
                }
            }
        }
        // Runs on every call, so any showLoading spinner ends as soon as an engine object is
        // returned, even though its initialization is still asynchronous.
        hideLoading();
        return tts;
    }

    private Activity getActivity() {
        // Returns null both when no activity was ever stored and when the stored one was
        // collected; callers then skip their UI work.
        if (activityRef == null || activityRef.get() == null) {
            return null;
        }
        return activityRef.get();
    }


    /**
     * 通过ttsEngineName从engineInfos中找出EngineInfo
     *
     * @param ttsEngineName
     * @param engineInfos
     * @return
     */
    public EngineInfo findEngine(String ttsEngineName, List<EngineInfo> engineInfos) {
        EngineInfo infofound = null;
        // Returns null for an empty name or an empty list; otherwise it returns the first entry
        // whose name matches exactly, skipping entries with empty names.
        if (!TextUtils.isEmpty(ttsEngineName) && engineInfos.size() >= 1) {
            for (EngineInfo info : engineInfos) {
                if (TextUtils.isEmpty(info.name)) {
                    continue;
                }
                if (ttsEngineName.equals(info.name)) {
                    infofound = info;
                    break;
                }
            }
        }
        return infofound;
    }

    /**
     * 销毁TTS
     */
    public void destroyTTS() {
        // Clears both TtsManager flags first, so speakWithCallback's isTtsEnabled check fails
        // until a new engine reports success.
        TtsManager.getInstance().setTtsEnabled(appContext, false);
        TtsManager.getInstance().setGenTtsSoundsEnabled(appContext, false);

        // Sets the cancelled flag, then interrupts; the sleeping thread wakes into its
        // InterruptedException exit, and neither that path nor this method dismisses the init
        // dialog.
        if (fakeProgressRunnable != null) {
            fakeProgressRunnable.setCancelled(true);
            fakeProgressRunnable = null;
        }
        if (fakeProgressThread != null) {
            fakeProgressThread.interrupt();
            fakeProgressThread = null;
        }
        // Shutdown happens under ttsLock, the lock TtsInitListener holds while it sets the
        // language, so the engine is not shut down in the middle of that block.
        synchronized (ttsLock) {
            try {
                if (tts != null) {
                    tts.shutdown();
                    tts = null;
                }
                Log.e("TTSInit", "destroy tts");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /******************************************TTS检测工具******************************************************/


    /**
     * 检测是否安装ttsEngine并且存在所有语音数据
     *
     * @param ttsEngineName
     */
    public void checkTTS(Activity activity, String ttsEngineName) {
        // The current silentMode decides whether a missing check activity shows the no-engine
        // dialog.
        startCheckTTS(activity, ttsEngineName, silentMode);
    }

    /**
     * 检测是否安装ttsEngine并且存在所有语音数据
     * 并传入是否以静默模式检测，此参数不同的是Tts无引擎时的行为有所差异。
     *
     * @param ttsEngineName 如果提供了ttsEngineName那么只检测这个ENgine,否者默认检测系统的第一个ENgine
     * @param silent        为true时找不到引擎也不弹提示
     */
    public void startCheckTTS(Activity activity, String ttsEngineName, boolean silent) {
        Log.e("TTSInit", "startCheckTTS  start");
        //ttsEngineName指定的引擎进行检查，否则用默认的进行检查
        try {
            android.content.Intent chkIntent = new android.content.Intent();
            chkIntent.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
            // An empty name targets the first installed engine's package; with no engines the
            // intent has no package, so any handler of the action may answer.
            if (!ttsEngineName.equals("")) {
                chkIntent.setPackage(ttsEngineName);
            } else {
                TextToSpeech checkTts = new TextToSpeech(activity, null);
                List<TextToSpeech.EngineInfo> engineInfos = checkTts.getEngines();
                if (engineInfos.size() >= 1) {
                    chkIntent.setPackage(engineInfos.get(0).name);
                }
                checkTts.shutdown();
            }
            // Request code 2 marks this check in the activity's onActivityResult; the result code
            // and data from it are what onCheckTtsResult and buildVoiceConfig read.
            activity.startActivityForResult(chkIntent, 2);
        } catch (ActivityNotFoundException a) {
            a.printStackTrace();
            // Passing configMode false gives the dialog an OK button instead of a settings button.
            if (!silent) {
                showNoTtsDialog(activity, false);
            }
        }
        Log.e("TTSInit", "startCheckTTS  end");
    }

    /**
     * Runs a silent data check only while no voice_config is stored; any stored value, a failed
     * one included, skips the check.
     */
    public void checkVoiceConfig(Activity activity) {
        String voiceConfig = PrefsUtils.getString(activity, "voice_config", ""); // voice config信息
        if (!TextUtils.isEmpty(voiceConfig)) {
            return;
        }
        Log.e("TTSInit", "getVoiceConfig");
        startCheckTTS(activity, PrefsUtils.getString(activity, "tts_engine_name", ""), true);
    }

    /**
     * 创建voice配置项
     *
     * @param resultCode
     * @param data
     * @return
     */
    private boolean buildVoiceConfig(Context context, int resultCode, Intent data) {
        // Returns true only when the check passed and the engine listed voices. A pass with no
        // voice list writes nothing and returns false; any other result code stores an object
        // whose result is failed.
        JSONObject obit = new JSONObject();
        boolean result = false;
        if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) { // 1
            ArrayList<String> availableVoices = (ArrayList<String>) data.getSerializableExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES);//可用的语言
            // Configure TTS
            if (availableVoices != null) {
                result = true;
                JSONArray jsonArray = new JSONArray();
                // Removes duplicates: a tag is skipped when a kept tag has the same number of dash
                // parts and the same first part, and also the same second part when there are two
                // or more parts. Example: eng-USA-f00 then eng-USA-m00 keeps only the first;
                // eng-USA and eng-USA-f00 differ in part count, so both are kept.
                for (String voice : availableVoices) {
                    boolean canAdd = false;
                    // A JSON error while comparing drops only the current voice; the loop carries
                    // on with the next one.
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String[] strings = jsonArray.getString(i).split("-"); //有的没有-有的有
                            String[] strings2 = voice.split("-");
                            if (strings.length != strings2.length) {
                                continue;
                            }
                            boolean ifEquals = false;
                            if (strings.length == 1) {
                                if (strings[0].equals(strings2[0])) {
                                    ifEquals = true;
                                }
                            } else if (strings.length > 1) {
                                if (strings[0].equals(strings2[0])) {
                                    if (strings[1].equals(strings2[1])) {
                                        ifEquals = true;
                                    }
                                }
                            }
                            if (ifEquals) {
                                canAdd = true;
                                break;
                            }
                        }
                        if (!canAdd) {
                            jsonArray.put(voice);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    obit.put("result", "success");
                    // data holds the array serialized as a string, not as a nested array;
                    // selectVoiceLanguage parses it back with new JSONArray.
                    obit.put("data", jsonArray.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("TTSInit", "voice_config:" + obit.toString());
                PrefsUtils.putString(context, "voice_config", obit.toString());
            }
        } else {
            try {
                obit.put("result", "failed");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("TTSInit", "voice_config:" + obit.toString());
            PrefsUtils.putString(context, "voice_config", obit.toString());
        }
        return result;
    }

    /**
     * Shows the no-engine tip only until the user taps either button, because both set
     * show_no_tts_tip and the check at the top then returns early; configMode only changes the
     * positive button's label.
     */
    public void showNoTtsDialog(final Context context, boolean configMode) {
        if (PrefsUtils.getBoolean(context, "show_no_tts_tip", false)) { // 是否显示过无tts引擎提示
            return; // 直接过
        }
        AlertDialog.Builder alterDialog = new AlertDialog.Builder(context);
        alterDialog.setTitle(R.string.ttslib_tip);
        alterDialog.setMessage(R.string.ttslib_no_tts_engine);
        alterDialog.setPositiveButton(configMode ? R.string.ttslib_setting : R.string.ttslib_OK, new android.content.DialogInterface.OnClickListener() { // setting或者ok点击
            public void onClick(android.content.DialogInterface dialog, int which) {
                PrefsUtils.putBoolean(context, "show_no_tts_tip", true);
                if (ttsSettingsActivity != null) {
                    try {
                        // Starts the class stored by initTTS; if it cannot be started, a toast
                        // repeats the no-engine message.
                        context.startActivity(new android.content.Intent(context, ttsSettingsActivity));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(context, context.getString(R.string.ttslib_no_tts_engine), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }).setNegativeButton(R.string.ttslib_cancel, new android.content.DialogInterface.OnClickListener() { // cancel 取消
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        PrefsUtils.putBoolean(context, "show_no_tts_tip", true);
                    }
                });
        alterDialog.create();
        alterDialog.show();
    }

    /**
     * 显示TTS初始化进度
     */
    private void showInitDialog() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Closes any earlier init dialog first, so initDialog refers to a single dialog.
        dismissInitDialog();
        try {
            initDialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.ttslib_initialize_tts)
                    .setView(R.layout.ttslib_dialog_cancelableprogress)
                    .setPositiveButton(R.string.ttslib_cancel, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface dialogInterface, int i) {
                            // Cancel shuts the engine down and interrupts the progress thread;
                            // because tts is then null, the next getTTS call builds a new engine.
                            if (tts != null) {
                                tts.shutdown();
                                tts = null;
                            }
                            if (fakeProgressThread != null) {
                                fakeProgressThread.interrupt();
                                fakeProgressThread = null;
                            }
                            TtsAnalytics.logEvent(appContext, "TTS", "初始化对话框", "点击Cancel");
                        }
                    }).setCancelable(false).create();
            // The dialog is built in any case but shown only while the activity is not finishing.
            if (!activity.isFinishing()) {
                initDialog.show();
                TtsAnalytics.logEvent(appContext, "TTS", "初始化对话框", "弹出");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏TTS初始化进度
     */
    private void dismissInitDialog() {
        try {
            // Checks for null and isShowing, so it can be called again and again from
            // showInitDialog and the handler; any exception is printed and ignored.
            if (initDialog != null && initDialog.isShowing()) {
                CrashLogger.appendLog(appContext, "--" + "fakeprogress set 100 3" + "--");
                initDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新TTS初始化进度
     *
     * @param progress 进度值
     */
    private void updateProgress(int progress) {
        // Does nothing unless the init dialog is showing, so progress posted after it closes is
        // dropped. The format gives minimum widths of 1 and 2, which never cut digits: progress 7
        // with a bar maximum of 100 reads 7/100.
        if (initDialog != null && initDialog.isShowing()) {
            ProgressBar progressView = initDialog.findViewById(R.id.progress);
            progressView.setProgress(progress);
            TextView progressNumberView = initDialog.findViewById(R.id.progress_number);
            progressNumberView.setText(String.format("%1d/%2d", progress, progressView.getMax()));
            Log.e("TTSInit", "progress=" + progress);
        }
    }

    private void notifyReady() {
        if (readyCallback != null) {
            readyCallback.onReady();
        }
    }

    public void showLoading() {
        // Hides any earlier spinner first, so at most one is tracked; in silent mode, or without a
        // live activity, nothing is shown.
        hideLoading();
        if (!silentMode) {
            try {
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    Log.v("testTTS", "showLoading context=" + activity.toString());
                    loadingDialog = new ProgressDialog(activity);
                    loadingDialog.setMessage(appContext.getString(R.string.ttslib_loading));
                    loadingDialog.setCancelable(true);
                    loadingDialog.setIndeterminate(true);
                    loadingDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void hideLoading() {
        try {
            Log.v("testTTS", "hideLoading indeterminateProgressDialog != null ?" + (loadingDialog != null));
            // loadingDialog is cleared only when it was still showing; a spinner the user already
            // dismissed stays referenced until the next showLoading replaces it.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                Log.v("testTTS", "hideLoading indeterminateProgressDialog.isShowing() ?" + loadingDialog.isShowing());
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /******************************************TTS功能使用代码封装******************************************************/

    /**
     * 初始化TTS
     */
    public void initTTS(Class<?> ttsSettingsActivity) {
        Log.v("TTSInit", "start initTTS");
        // Kept for the settings button of showNoTtsDialog.
        this.ttsSettingsActivity = ttsSettingsActivity;
        showLoading();
        // Below API 14 the flow starts with an engine data check on the stored activity, and
        // onCheckTtsResult turns a passing result into a getTTS call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Activity activity = getActivity();
            if (activity != null) {
                checkTTS(activity, "");
            }
        } else {
            String name = PrefsUtils.getString(appContext, "tts_engine_name", "");
            // With no saved engine and dialogs allowed, the user picks an engine first; in silent
            // mode getTTS falls back to the first installed engine.
            if (!silentMode && TextUtils.isEmpty(name)) {
                selectTtsEngine(appContext);
            } else {
                Log.e("TTSInit", "getTTS");
                getTTS();
            }
        }
    }

    /**
     * Ready means a stored voice config, a saved engine name and a complete set of sound files;
     * the result is returned and also pushed into TtsManager's sound generation flag.
     */
    public boolean refreshReadyState() {
        boolean ready = true;
        if (TextUtils.isEmpty(PrefsUtils.getString(appContext, "voice_config", ""))
                || TextUtils.isEmpty(PrefsUtils.getString(appContext, "tts_engine_name", ""))
                || !TtsFileUtil.isSoundsComplete(appContext)) {
            ready = false;
        }
        TtsManager.getInstance().setGenTtsSoundsEnabled(appContext, ready);
        return ready;
    }

    /**
     * tts播放
     *
     * @param context
     * @param text
     * @param queue
     */
    public void speak(Context context, String text, boolean queue) {
        speakWithCallback(context, text, queue, null);
    }

    /**
     * tts播放
     *
     * @param context
     * @param text
     * @param queue
     */
    public void speakWithCallback(Context context, String text, boolean queue, final SpeakCallback callback) {
        // Text is lowercased and used as its own utterance ID, so the callback receives the
        // lowercased text; null or empty text becomes the empty string.
        String textLower = "";
        if (!TextUtils.isEmpty(text)) {
            textLower = text.toLowerCase();
        }
        // getTTS may build the engine here, but speech happens only after TtsInitListener has set
        // TtsManager's enabled flag, so calls made before initialization finishes are dropped
        // without notice.
        TextToSpeech tts = getTTS();
        final String finalText = textLower;
        if (tts != null && TtsManager.getInstance().isTtsEnabled(context)) {
            try {
                int ret = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // queue true maps to QUEUE_FLUSH, which drops pending speech, and false maps
                    // to QUEUE_ADD.
                    ret = tts.speak(finalText, queue ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, finalText);
                } else {
                    HashMap<String, String> params = new HashMap<String, String>();

                    //需要唯一的id，否则回调不了
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, finalText);
                    ret = tts.speak(finalText, queue ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, params);

                }

                // The listener is set after each speak call and replaces the previous one, so
                // every still-pending utterance reports to this call's callback. The older
                // completion listener has no start event, so below API 15 speaking never turns
                // true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    Log.e("TTSUtils", "-ICE_CREAM_SANDWICH_MR1-");
                    tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                        @Override
                        public void onStart(String s) {
                            Log.e("TTSUtils", "onStart " + s);
                            speaking = true;
                            updateAudioFocus(true);
                        }

                        @Override
                        public void onDone(String s) {
                            Log.e("TTSUtils", "onDone " + s);
                            speaking = false;
                            updateAudioFocus(false);
                            if (callback != null) {
                                callback.onText(s);
                            }
                        }

                        @Override
                        public void onError(String s) {
                            Log.e("TTSUtils", "onError " + s);
                            speaking = false;
                            updateAudioFocus(false);
                            if (callback != null) {
                                // Errors are reported through the same callback, so callers cannot tell
                                // failure from completion.
                                callback.onText(s);
                            }
                        }
                    });
                } else {
                    Log.e("TTSUtils", "-ICE_CREAM_SANDWICH_MR1111-");
                    tts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                        @Override
                        public void onUtteranceCompleted(String s) {
                            Log.e("TTSUtils", "onUtteranceCompleted " + s);
                            speaking = false;
                            updateAudioFocus(false);
                            if (callback != null) {
                                callback.onText(s);
                            }
                        }
                    });
                }

                // The return value only shows whether the request was accepted for queuing, not
                // whether audio played.
                if (ret == TextToSpeech.SUCCESS) {
                    TtsAnalytics.logEventSampled(context, "体检单", "tts播放", "成功-tts", 1);
                } else {
                    TtsAnalytics.logEvent(context, "体检单", "tts播放", "失败-tts");
                }
                Log.e("TTSInit", "speak:" + text + "/" + (ret == TextToSpeech.SUCCESS));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理TTS声音检测结果
     *
     * @param resultCode
     * @param data
     * @return
     */
    public boolean onCheckTtsResult(Context context, int resultCode, Intent data) {
        Log.e("TTSInit", "checkTTSFinished start");
        // buildVoiceConfig saves the voice list. False covers both a failed check and a pass
        // without voices: the spinner is hidden and, unless silent, the settings dialog is
        // offered. On success the engine is built if it does not exist yet.
        boolean result = buildVoiceConfig(context, resultCode, data);
        if (!result) {
            hideLoading();
            if (!silentMode) {
                showNoTtsDialog(context, true);
            }
        } else {
            getTTS();
        }
        Log.e("TTSInit", "checkTTSFinished end");
        return result;
    }

    /**
     * 测试Tts功能
     *
     * @param text
     */
    public void testTts(String text) {
        Log.v("testTTS", "text=" + text);
        // When speech is not yet enabled, the engine is rebuilt and the test runs later from
        // readyCallback, which fires only outside silent mode while an activity is held.
        if (TtsManager.getInstance().isTtsEnabled(appContext)) {
            new TestSpeakTask().execute(text);
        } else {
            final String str = text;
            destroyTTS();
            getTTS();
            // Replaces any earlier ready callback; it sets itself to null after starting the task,
            // so it runs once.
            readyCallback = new ReadyCallback() {
                @Override
                public void onReady() {
                    new TestSpeakTask().execute(str);
                    readyCallback = null;
                }
            };
        }
    }

    public void showTestResultDialog() {
        try {
            Activity activity = getActivity();
            if (activity != null) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setMessage(R.string.ttslib_test_result_tip);
                // Yes only closes the dialog; No opens showNotHearDialog, which offers the store
                // search and the engine picker.
                dialog.setPositiveButton(R.string.ttslib_yes, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialog.setNegativeButton(R.string.ttslib_no, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialogInterface, int i) {
                        showNotHearDialog();
                    }
                });
                dialog.create();
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示听不见对话框
     */
    private void showNotHearDialog() {
        try {
            TTSLibNotHearDialog dialog = new TTSLibNotHearDialog();
            dialog.setDownloadListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TtsAnalytics.logEvent(appContext, "听不见声音", "点击更多TTS引擎", "");
                    openGooglePlayTts(appContext);
                }
            });
            dialog.setSelectListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TtsAnalytics.logEvent(appContext, "听不见声音", "点击选择TTS引擎", "");
                    selectTtsEngine(appContext);
                }
            });
            Activity activity = getActivity();
            // The dialog needs an AppCompatActivity for its fragment manager; otherwise it is
            // built but never shown.
            if (activity != null && activity instanceof AppCompatActivity) {
                dialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "TTSLibNotHearDialog");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择TTS引擎
     *
     * @param context
     */
    public void selectTtsEngine(final Context context) {
        // Stops SynthesizeAllTtsSoundsService before listing engines; TtsInitListener starts it
        // again after the next successful init when the permission and autoSynthesize allow it.
        Intent intent = new Intent(context, SynthesizeAllTtsSoundsService.class);
        context.stopService(intent);
        // checkTts is used only for getEngines and is shut down at the end of this method while
        // the picker may still be open; the click handler works from the engineInfos list.
        TextToSpeech checkTts = new TextToSpeech(context, null);
        final List<TextToSpeech.EngineInfo> engineInfos = checkTts.getEngines();
        int size = engineInfos.size();
        if (size > 0) {
            String[] engineArray = new String[size];
            for (int i = 0; i < size; i++) {
                engineArray[i] = engineInfos.get(i).label;
            }
            Activity activity = getActivity();
            if (activity != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.ttslib_tts_engine_list_title);
                // -1 leaves no item checked; which is an index into engineInfos, matching
                // engineArray because both come from the same list.
                builder.setSingleChoiceItems(engineArray, -1, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        EngineInfo info = engineInfos.get(which);
                        Log.e("TTSInit", "TTS Engine change from=" + PrefsUtils
                                .getString(context, "tts_engine_name", "") + ",to=" + info.name);
                        // The old engine is shut down, and cached sounds and the language tag are
                        // cleared, before the new name is saved and readiness is recomputed for
                        // it.
                        destroyTTS();
                        TtsCacheManager.getInstance(context).clearLoadedSounds();
                        clearVoiceLanguage(context);
                        PrefsUtils.putString(context, "tts_engine_lable", info.label);
                        PrefsUtils.putString(context, "tts_engine_name", info.name);
                        PrefsUtils.putBoolean(context, "is_selected_preferred_tts_engine", true);
                        refreshReadyState();
                        TtsAnalytics.logEvent(context, "TTS", "Engine",
                                info.name);
                        showLoading();
                        // The data check needs an Activity for its result; without one only the
                        // spinner is hidden.
                        Activity checkActivity = getActivity();
                        if (checkActivity != null) {
                            // When the result of this check is passed to onCheckTtsResult, the new
                            // voice list is stored and getTTS builds the chosen engine.
                            checkTTS(checkActivity, info.name);
                        } else {
                            hideLoading();
                        }
                        dialog.dismiss();
                    }
                });
                builder.create();
                builder.show();
            }
        }
        checkTts.shutdown();
        // Hides the spinner as soon as the picker is shown, not after a choice; the click handler
        // shows a new one.
        hideLoading();
    }

    /**
     * 选择语音语言
     *
     * @param context
     * @param listener
     */
    public void selectVoiceLanguage(final Context context, final android.content.DialogInterface.OnClickListener listener) {
        // Reads the JSON written by buildVoiceConfig; an empty or malformed string makes the
        // JSONObject constructor throw, and the catch below then opens the install-data screen as
        // well.
        String voiceConfig = PrefsUtils.getString(context, "voice_config", "");
        try {
            JSONObject jsonObject = new JSONObject(voiceConfig);
            // A stored failed result sends the user to install voice data instead of listing
            // languages.
            if (voiceConfig.equals("") || jsonObject.getString("result").equals("failed")) {
                try {
                    android.content.Intent intent = new android.content.Intent();
                    intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getString(R.string.ttslib_no_tts_engine), Toast.LENGTH_LONG).show();
                }
            } else {
                String currentLanguageTag = PrefsUtils.getString(context, "voice_language", "");
                final JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                String[] languages = new String[jsonArray.length()];
                // Stays -1, so nothing is checked, when the saved tag is not among the voices;
                // otherwise the matching raw tag is preselected.
                int currentLanguageIndex = -1;
                for (int i = 0; i < jsonArray.length(); i++) {
                    String lang = jsonArray.optString(i);
                    if (lang.equals(currentLanguageTag)) {
                        currentLanguageIndex = i;
                    }
                    // Display names use only the first one or two dash parts, shown in the
                    // device's current locale: one part shows the language alone, two or more show
                    // language - country.
                    String[] strLang = lang.split("-");
                    Locale clocalr = context.getResources().getConfiguration().locale;
                    if (strLang.length == 1) {
                        Locale localn = new Locale(strLang[0]);
                        languages[i] = localn.getDisplayLanguage(clocalr);
                    } else if (strLang.length > 1) {
                        Locale localm = new Locale(strLang[0], strLang[1]);
                        languages[i] = localm.getDisplayLanguage(clocalr) + " - " + localm.getDisplayCountry(clocalr);
                    } else {
                        languages[i] = "";
                    }
                    Log.e("voice", "" + i + "/" + languages[i]);
                }
                Activity activity = getActivity();
                if (activity != null) {
                    // The list shows display names, but a tap stores the raw tag at the same
                    // index.
                    new AlertDialog.Builder(activity)
                            .setSingleChoiceItems(languages, currentLanguageIndex, new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(android.content.DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    try {
                                        PrefsUtils.putString(context, "voice_language", jsonArray.getString(which));
                                        TtsAnalytics.logEvent(context, "Setting", "点击切换tts语言", "" + jsonArray.getString(which));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The engine is rebuilt so getTTS and onInit apply the new
                                    // tag; the sound cache is cleared and readiness recomputed
                                    // before the caller's listener runs.
                                    destroyTTS();
                                    getTTS();
                                    TtsCacheManager.getInstance(context).clearLoadedSounds();

                                    refreshReadyState();
                                    if (listener != null) {
                                        listener.onClick(dialog, which);
                                    }
                                }
                            })
                            .show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                android.content.Intent intent = new android.content.Intent();
                intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
                context.startActivity(intent);
            } catch (ActivityNotFoundException ee) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus changes are only logged; speech is not paused or ducked here.
        Log.e("audiofocus", "TTSUTils focusChange=" + focusChange);
    }

    private boolean hasStoragePermission() {
        // Gates the start of SynthesizeAllTtsSoundsService after init; it is false when appContext
        // has not been set.
        return appContext != null
                && ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds the init dialog again on the current activity while fake progress is still running
     * and not cancelled, for example after updateContext has switched activities.
     */
    public void showInitProgressDialog() {
        try {
            Activity activity = getActivity();
            if (activity != null) {
                Log.e("TTSInit", "fakeProgressRunnable != null returns " + (fakeProgressRunnable != null));
                if (fakeProgressRunnable != null && !fakeProgressRunnable.isCancelled()) {
                    updateProgress(fakeProgressRunnable.getProgress());
                    if (!activity.isFinishing() && !fakeProgressRunnable.isCancelled()) {
                        initDialog = new AlertDialog.Builder(activity)
                                .setTitle(R.string.ttslib_initialize_tts)
                                .setView(R.layout.ttslib_dialog_cancelableprogress)
                                .setPositiveButton(R.string.ttslib_cancel, new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(android.content.DialogInterface dialogInterface, int i) {
                                        if(tts != null){
                                            tts.shutdown();
                                            tts = null;
                                        }
                                        if (fakeProgressThread != null) {
                                            fakeProgressThread.interrupt();
                                            fakeProgressThread = null;
                                        }
                                        TtsAnalytics.logEvent(appContext, "TTS", "初始化对话框", "点击Cancel");
                                    }
                                }).setCancelable(false).create();
                        initDialog.show();
                        TtsAnalytics.logEvent(appContext, "TTS", "初始化对话框", "弹出");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Single-method hook that notifyReady calls on the UI thread once engine initialization
     * completes.
     */
    public interface ReadyCallback {
        void onReady();
    }
    /**
     * Speaks a test phrase off the UI thread, with the loading spinner shown before it and the
     * test result dialog after it.
     */
    private class TestSpeakTask extends AsyncTask<String, Void, Void> {
        @Override
        public void onPreExecute() {
            Log.v("testTTS", "showLoading");
            showLoading();
        }

        @Override
        public void onPostExecute(Void result) {
            hideLoading();
            showTestResultDialog();
            Log.v("testTTS", "hideLoading");
        }

        @Override
        public Void doInBackground(String... texts) {
            if (texts != null && texts.length >= 1) {
                Log.v("testTTS", "doInBackground-" + System.currentTimeMillis());
                // getTTS is synchronized, so this background call waits while another thread is
                // building the engine.
                TextToSpeech tts = getTTS();
                if (tts != null && TtsManager.getInstance().isTtsEnabled(appContext)) {
                    tts.speak(texts[0], TextToSpeech.QUEUE_FLUSH, null);
                    Log.v("TTSInit", "speak test tts text:" + texts[0]);
                } else {
                    // When speech is not yet enabled, it waits 3 seconds and then speaks anyway if
                    // an engine exists, without checking the flag again.
                    try {
                        Thread.sleep(3 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (tts != null) {
                        tts.speak(texts[0], TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
            }
            try {
                // The extra 1.5 seconds delays onPostExecute, so the result dialog appears at
                // least that long after speak is called.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.v("testTTS", "doInBackground--" + System.currentTimeMillis());
            return null;
        }
    }

    /**
     * Simulates initialization progress up to 80 on its own thread and posts each value to the UI;
     * once cancelled it goes to 100 in four steps and asks the handler to close the dialog.
     */
    public class FakeProgressRunnable implements Runnable {
        private final int targetProgress = 80;
        private int progress = 0;
        /**
         * Volatile because the init thread and the UI thread set it while run loops on its own
         * thread.
         */
        private volatile boolean cancelled = false;
        /**
         * Progress at the moment the slow loop ended; the catch-up step size is based on it.
         */
        private int lastProgress = 0;

        public int getProgress() {
            return progress;
        }

        public void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void run() {
            try {
                if (!Thread.currentThread().isInterrupted()) {
                    // Sleeps grow with progress: 19 steps of 1 s, 20 of 1.5 s, 20 of 2 s and 21 of
                    // 2.5 s, so reaching 80 without cancellation takes about 141.5 s. The sleep
                    // comes before each UI update, so a cancel takes effect only after the current
                    // sleep.
                    while (progress < targetProgress && !cancelled) {
                        progress += 1;
                        lastProgress = progress;
                        if (progress < 20) {
                            Thread.sleep(1000);
                        } else if (progress >= 20 && progress < 40) {
                            Thread.sleep(1500);
                        } else if (progress >= 40 && progress < 60) {
                            Thread.sleep(2000);
                        } else {
                            Thread.sleep(2500);
                        }

                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Reads the shared progress field when the UI thread runs
                                    // this, so the value may already be higher than it was when
                                    // posted.
                                    updateProgress(progress);
                                }
                            });
                        }
                    }
                    // 取消后分四步快速走完进度
                    if (cancelled) {
                        // Three equal integer steps of (100 - lastProgress) / 4, then 100.
                        // Example: lastProgress 42 gives 58 / 4 = 14 per step, so 56, 70, 84, then
                        // 100.
                        for (int i = 0; i < 4; i++) {
                            if (i < 3) {
                                progress += (100 - lastProgress) / 4;
                            } else {
                                progress = 100;
                            }
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateProgress(progress);
                                    }
                                });
                            }
                            Thread.sleep(100);
                        }
                    }
                    CrashLogger.appendLog(appContext, "--" + "fakeprogress set 100" + "--" + String.valueOf(appContext));
                    // Sent whether the loop ended by cancellation or by reaching 80; the handler
                    // then sets 100 and dismisses the dialog.
                    handler.sendEmptyMessage(0);
                }
            } catch (InterruptedException e) {
                // An interrupt from destroyTTS or the cancel button ends here; the interrupt
                // status is restored and the close message is skipped.
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, so it shows the latest utterance event from any instance; true between onStart and
     * onDone or onError.
     */
    private static volatile boolean speaking = false;

    public static boolean isSpeaking() {
        return speaking;
    }

    /**
     * Tracks whether this manager holds focus right now, so each request is paired with one
     * abandon.
     */
    private boolean hasAudioFocus = false;

    private void updateAudioFocus(boolean hasAudioFocus) {
        // Audio focus is handled only when the speaker_enable_request_audio_focus preference is
        // on; it defaults to off.
        if (!PrefsUtils.getBoolean(appContext, "speaker_enable_request_audio_focus", false)) {
            return;
        }
        if (hasAudioFocus && !this.hasAudioFocus) {
            // Asks for transient focus with ducking on the music stream and counts it as held only
            // if granted, so a denied request is tried again on the next onStart.
            int res = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            this.hasAudioFocus = res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else if (!hasAudioFocus && this.hasAudioFocus) {
            audioManager.abandonAudioFocus(this);
            this.hasAudioFocus = false;
        }
    }

    /**
     * Receives the engine's init callback; its constructor is private, so only this outer class
     * creates it, which getTTS does.
     */
    public class TtsInitListener implements OnInitListener {
        private TtsInitListener() {
        }

        @Override
        public void onInit(final int status) {
            // The work runs on a new thread; only notifyReady is posted back to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Cancelling the fake progress starts its four-step finish, which then closes
                    // the init dialog through the handler.
                    if (fakeProgressRunnable != null) {
                        fakeProgressRunnable.setCancelled(true);
                    }
                    if (status == TextToSpeech.SUCCESS) {
                        Log.e("TTSInit", "finish");
                        try {
                            // Reads the current engine; if destroyTTS or the cancel button has
                            // cleared tts in the meantime, this counts as a failed init.
                            final TextToSpeech engine = tts;
                            if (engine != null) {
                                String languageTag = PrefsUtils.getString(appContext, "voice_language", "");
                                final Locale local = LocaleUtil.parseLocale(appContext, languageTag);

                                synchronized (ttsLock) {
                                    int availableCode = engine.isLanguageAvailable(local);

                                    // Speech is enabled only when a language was set, the stored
                                    // locale or else English; if neither is available, the flag
                                    // keeps the false value getTTS gave it.
                                    if (availableCode == TextToSpeech.LANG_AVAILABLE || availableCode == TextToSpeech.LANG_COUNTRY_AVAILABLE
                                            || availableCode == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE) {
                                        engine.setLanguage(local);
                                        engine.setSpeechRate(1.0f);
                                        engine.setPitch(1.0f);
                                        Log.e("TTSInit", "TTSCanUse11");
                                        TtsManager.getInstance().setTtsEnabled(appContext, true);
                                        TtsManager.getInstance().applyLanguage(appContext, false);
                                        Log.e("TTSInit", "success:" + local.getLanguage());
                                    } else {
                                        int availableCode2 = engine.isLanguageAvailable(Locale.ENGLISH); // 英语
                                        if (availableCode2 == TextToSpeech.LANG_AVAILABLE || availableCode2 == TextToSpeech.LANG_COUNTRY_AVAILABLE
                                                || availableCode2 == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE) {
                                            engine.setLanguage(Locale.ENGLISH);
                                            engine.setSpeechRate(1.0f);
                                            engine.setPitch(1.0f);
                                            Log.e("TTSInit", "TTSCanUse22");
                                            TtsManager.getInstance().setTtsEnabled(appContext, true);
                                            Log.e("TTSInit", "use default:" + Locale.ENGLISH);
                                        }
                                        // applyLanguage gets false when the stored locale was
                                        // usable and true on this fallback path, even when English
                                        // was unavailable too.
                                        TtsManager.getInstance().applyLanguage(appContext, true);
                                    }
                                }
                                // Synthesis starts after each successful init that reaches this
                                // point, given storage permission and autoSynthesize.
                                if (hasStoragePermission() && autoSynthesize) {
                                    appContext.startService(new Intent(appContext, SynthesizeAllTtsSoundsService.class));
                                }
                                if (silentMode) {
                                    TtsAnalytics.logEvent(appContext, "TTS-silent", "初始化", "成功");
                                }
                                TtsAnalytics.logEvent(appContext, "TTS", "初始化", "成功");
                                Log.v("TTSInit", "TTSInit End time=" + System.currentTimeMillis());
                            } else {
                                if (silentMode) {
                                    TtsAnalytics.logEvent(appContext, "TTS-silent", "初始化", "失败-tts=null");
                                }
                                TtsAnalytics.logEvent(appContext, "TTS", "初始化", "失败-tts=null");
                            }
                        } catch (Exception e) {
                            String error = "";
                            TtsAnalytics.logException(appContext, "Exception-1", e, false);
                            if (!TextUtils.isEmpty(e.getMessage())) {
                                error = e.getMessage();
                            }
                            if (silentMode) {
                                TtsAnalytics.logEvent(appContext, "TTS-silent", "初始化", "失败-ex=" + error);
                            }
                            TtsAnalytics.logEvent(appContext, "TTS", "初始化", "失败-ex=" + error);
                        }
                    } else {
                        Log.e("TTSInit", "failed");
                        if (silentMode) {
                            TtsAnalytics.logEvent(appContext, "TTS-silent", "初始化", "失败-status=null");
                        }
                        TtsAnalytics.logEvent(appContext, "TTS", "初始化", "失败-status=null");
                    }
                    // Set on success and on failure alike, so it marks that initialization ended,
                    // not that it worked.
                    initFinished = true;
                    // In silent mode, or with no live activity, notifyReady never runs, so a
                    // readyCallback from testTts stays pending.
                    if (!silentMode) {
                        final Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (fakeProgressRunnable != null) {
                                        fakeProgressRunnable.setCancelled(true);
                                    }
                                    notifyReady();
                                }
                            });
                        }
                    }
                }
            }).start();
        }

    }

    /**
     * Lock shared by destroyTTS and the language setup in TtsInitListener; it is separate from the
     * instance monitor that getTTS synchronizes on.
     */
    private Object ttsLock = new Object();
}
