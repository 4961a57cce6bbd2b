package com.zentaro.noequipment.utils;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.text.format.Time;
import android.util.Log;

import com.zentaro.noequipment.data.SharedState;
import com.zj.lib.tts.TtsManager3;
import com.obrobex.baseadlib.util.HashUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.TimeZone;

public class ErrorReporter {
    private static ErrorReporter instance = null;
    private StringBuffer logBuffer = new StringBuffer();

    private ErrorReporter() {
    }

    public static ErrorReporter getInstance() {
        synchronized (ErrorReporter.class) {
            synchronized (ErrorReporter.class) {
                if (instance == null) {
                    instance = new ErrorReporter();
                }
            }
            return instance;
        }
    }

    public String getTimestamp() {
        Time now = new Time();
        now.setToNow();
        return now.year + "-" + (now.month + 1) + "-" + now.monthDay + " " + now.hour + ":" + now.minute + ":" + now.second;
    }

    private static void postErrorReport(Context context, String mess) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OutputStream outputStream = null;
                InputStreamReader inputStreamReader = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL("http://dev.crashreports.example/submit.php").openConnection();
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Charset", "utf-8");
                    outputStream = connection.getOutputStream();
                    if (mess != null) {
                        outputStream.write(mess.getBytes());
                        if (200 == connection.getResponseCode()) {
                            inputStreamReader = new InputStreamReader(connection.getInputStream());
                            try {
                                char[] rbuf = new char[1024];
                                StringBuffer buf = new StringBuffer();
                                while (true) {
                                    int len = inputStreamReader.read(rbuf);
                                    if (len == -1) {
                                        break;
                                    }
                                    buf.append(rbuf, 0, len);
                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            } catch (Error e4) {
                                e4.printStackTrace();
                            }
                        }
                        connection.disconnect();
                    }
                    try {
                        if (outputStream != null) {
                            outputStream.flush();
                            outputStream.close();
                        }
                        if (inputStreamReader != null) {
                            inputStreamReader.close();
                        }
                    } catch (IOException e22) {
                        e22.printStackTrace();
                    }
                } catch (MalformedURLException e32) {
                    e32.printStackTrace();
                    try {
                        if (outputStream != null) {
                            outputStream.flush();
                            outputStream.close();
                        }
                        if (inputStreamReader != null) {
                            inputStreamReader.close();
                        }
                    } catch (IOException e222) {
                        e222.printStackTrace();
                    }
                } catch (IOException e6) {
                    e6.printStackTrace();
                    try {
                        if (outputStream != null) {
                            outputStream.flush();
                            outputStream.close();
                        }
                        if (inputStreamReader != null) {
                            inputStreamReader.close();
                        }
                    } catch (IOException e2222) {
                        e2222.printStackTrace();
                    }
                } catch (Exception e7) {
                    e7.printStackTrace();
                    try {
                        if (outputStream != null) {
                            outputStream.flush();
                            outputStream.close();
                        }
                        if (inputStreamReader != null) {
                            inputStreamReader.close();
                        }
                    } catch (IOException e22222) {
                        e22222.printStackTrace();
                    }
                } catch (Error e8) {
                    e8.printStackTrace();
                    try {
                        if (outputStream != null) {
                            outputStream.flush();
                            outputStream.close();
                        }
                        if (inputStreamReader != null) {
                            inputStreamReader.close();
                        }
                    } catch (IOException e222222) {
                        e222222.printStackTrace();
                    }
                } catch (Throwable th) {
                    try {
                        if (outputStream != null) {
                            outputStream.flush();
                            outputStream.close();
                        }
                        if (inputStreamReader != null) {
                            inputStreamReader.close();
                        }
                    } catch (IOException e2222222) {
                        e2222222.printStackTrace();
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    public static void reportException(Context context, Throwable e, boolean uncatchable_flag) {
        if (context != null) {
            postErrorReport(context, buildReport(context, e, uncatchable_flag, null));
        }
    }

    public static void reportExceptionWithMessage(Context context, Throwable e, boolean uncatchable_flag, String message) {
        if (context != null) {
            postErrorReport(context, buildReport(context, e, uncatchable_flag, message));
        }
    }

    private static String buildReport(Context context, Throwable exception, boolean uncatchable_flag, String message) {
        if (context == null) {
            return "";
        }
        String version = "";
        int versionCode = 0;
        try {
            version = "v" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            try {
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuffer().append("to=").append(URLEncoder.encode("bugs@crashreports.example"))
                        .append("&version=").append(2).append("&data=");
                new HashUtil().md5("email=bugs@crashreports.example");
                return null;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            new StringBuffer().append("to=").append(URLEncoder.encode("bugs@crashreports.example"))
                    .append("&version=").append(2).append("&data=");
            new HashUtil().md5("email=bugs@crashreports.example");
            return null;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("to=");
        sb.append(URLEncoder.encode("bugs@crashreports.example"));
        sb.append("&version=");
        sb.append(versionCode);
        sb.append("&data=");
        HashUtil hashUtil = new HashUtil();
        String sercet_string = hashUtil.md5("email=bugs@crashreports.example");
        // the first 16 characters of the hash serve as the encryption key
        String key = null;
        if (!(sercet_string == null || sercet_string.equals("") || sercet_string.length() < 16)) {
            key = sercet_string.substring(0, 16);
        }
        if (key == null) {
            return null;
        }
        StringWriter result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        if (exception != null) {
            exception.printStackTrace(printWriter);
        }
        StringBuffer sb2 = new StringBuffer();
        if (uncatchable_flag) {
            sb2.append("Exception:uncatched\n");
        } else {
            sb2.append("Exception:catched\n");
        }
        sb2.append("From:" + SharedState.getInstance().pendingAdId + "_" + SharedState.getInstance().pendingAdType + "\n");
        sb2.append("App ");
        sb2.append(version + "-" + versionCode);
        sb2.append(",Model ");
        sb2.append(Build.MODEL);
        sb2.append(",OS v");
        sb2.append(Build.VERSION.RELEASE);
        sb2.append(",Screen ");
        sb2.append(context.getResources().getDisplayMetrics().widthPixels);
        sb2.append("x");
        sb2.append(context.getResources().getDisplayMetrics().heightPixels);
        Locale locale = context.getResources().getConfiguration().locale;
        sb2.append(", ");
        sb2.append("" + locale.getLanguage());
        sb2.append("_");
        sb2.append(locale.getCountry() + ", ");
        sb2.append(TimeZone.getDefault().getDisplayName(false, 0));
        sb2.append(", ");
        String defaultEngine = " ";
        String defaultLanguage = " ";
        TextToSpeech textToSpeech = new TextToSpeech(context, null);
        try {
            defaultEngine = "" + textToSpeech.getDefaultEngine();
            defaultLanguage = "" + textToSpeech.getDefaultLanguage();
        } catch (Exception e3) {
            e3.printStackTrace();
        } catch (Error e22) {
            e22.printStackTrace();
        }
        textToSpeech.shutdown();
        sb2.append("engine " + defaultEngine + " / " + defaultLanguage);
        sb2.append(", ");
        sb2.append("lang " + TtsManager3.getVoiceLanguage(context));
        sb2.append(", ");
        sb2.append("select " + TtsManager3.getTtsEngineName(context) + " / " + TtsManager3.getTtsEngineLabel(context));
        sb2.append("\n\n");
        sb2.append(result.getBuffer());
        if (message != null) {
            sb2.append("\n\n");
            sb2.append(message);
        }
        byte[] crypt_bytes = CryptoUtils.encrypt(key, sb2.toString());
        if (crypt_bytes == null) {
            return null;
        }
        sb.append(CryptoUtils.encode(crypt_bytes));
        return sb.toString();
    }

    public synchronized void log(String message) {
        Log.e("TestLog", message);
        this.logBuffer.append("\r\n");
        this.logBuffer.append(getTimestamp());
        this.logBuffer.append("-->");
        this.logBuffer.append(message);
        this.logBuffer.append("\n\n");
    }
}
