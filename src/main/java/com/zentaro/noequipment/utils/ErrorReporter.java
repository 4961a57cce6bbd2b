/*
 * Builds crash reports and posts them to a remote endpoint on a background thread. reportException
 * and reportExceptionWithMessage pass the context to buildReport. buildReport gathers app version,
 * device, locale, time zone and text-to-speech details plus the stack trace, encrypts that text
 * with CryptoUtils and wraps it in a form-encoded body. postErrorReport then sends that body by
 * HTTP POST. Separately, a lazily created singleton keeps an in-memory timestamped log through log
 * and getTimestamp, and the static report methods never touch that buffer.
 */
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
    /**
     * Set by the first getInstance call and not reset anywhere in this class.
     */
    private static ErrorReporter instance = null;
    /**
     * Receives the entries written by log; the synchronized log method keeps each entry's five
     * appends together when callers run concurrently.
     */
    private StringBuffer logBuffer = new StringBuffer();

    /**
     * Private, so instances come only from getInstance.
     */
    private ErrorReporter() {
    }

    /**
     * Creates the instance on the first call while holding the class lock, so concurrent first
     * callers all receive the same object.
     */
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

    /**
     * android.text.format.Time numbers months from zero, hence the +1. No field is zero-padded, so
     * 9:05:07 on the third of March gives a string ending in "-3-3 9:5:7".
     */
    public String getTimestamp() {
        Time now = new Time();
        now.setToNow();
        return now.year + "-" + (now.month + 1) + "-" + now.monthDay + " " + now.hour + ":" + now.minute + ":" + now.second;
    }

    /**
     * Starts a new thread and returns it already started, so callers may join it. The thread opens
     * a POST connection with 10-second connect and read timeouts, writes the body, reads the
     * response only on status 200, then closes the streams and disconnects.
     */
    private static Thread postErrorReport(Context context, String mess) {
        Thread thread = new Thread(new Runnable() {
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
                    // Asking for the output stream opens the connection; the body is then written
                    // using the platform default charset through getBytes.
                    outputStream = connection.getOutputStream();
                    // With a null body nothing is written and no response is read, but the streams
                    // are still closed and the finally block still disconnects.
                    if (mess != null) {
                        outputStream.write(mess.getBytes());
                        // getResponseCode completes the request, so the whole body must be written
                        // before this call.
                        if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                            inputStreamReader = new InputStreamReader(connection.getInputStream());
                            try {
                                char[] rbuf = new char[1024];
                                StringBuffer buf = new StringBuffer();
                                // Reads in 1024-char chunks until read returns -1 at end of
                                // stream; the collected text stays in this local buffer.
                                while (true) {
                                    int len = inputStreamReader.read(rbuf);
                                    if (len == -1) {
                                        break;
                                    }
                                    buf.append(rbuf, 0, len);
                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } catch (Error e) {
                                e.printStackTrace();
                            }
                        }
                        connection.disconnect();
                    }
                    // Flushes and closes the output stream, then closes the reader if one was
                    // opened; a failure while closing is only printed.
                    try {
                        if (outputStream != null) {
                            outputStream.flush();
                            outputStream.close();
                        }
                        if (inputStreamReader != null) {
                            inputStreamReader.close();
                        }
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    try {
                        if (outputStream != null) {
                            outputStream.flush();
                            outputStream.close();
                        }
                        if (inputStreamReader != null) {
                            inputStreamReader.close();
                        }
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    try {
                        if (outputStream != null) {
                            outputStream.flush();
                            outputStream.close();
                        }
                        if (inputStreamReader != null) {
                            inputStreamReader.close();
                        }
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        if (outputStream != null) {
                            outputStream.flush();
                            outputStream.close();
                        }
                        if (inputStreamReader != null) {
                            inputStreamReader.close();
                        }
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                } catch (Error e) {
                    e.printStackTrace();
                    try {
                        if (outputStream != null) {
                            outputStream.flush();
                            outputStream.close();
                        }
                        if (inputStreamReader != null) {
                            inputStreamReader.close();
                        }
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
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
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
        thread.start();
        return thread;
    }

    /**
     * Builds the report and starts the post thread without keeping it; a null context sends
     * nothing.
     */
    public static void reportException(Context context, Throwable e, boolean uncatchable_flag) {
        if (context != null) {
            postErrorReport(context, buildReport(context, e, uncatchable_flag, null));
        }
    }

    /**
     * Returns the thread that posts the report, or null when there is no context.
     */
    public static Thread reportExceptionWithMessage(Context context, Throwable e, boolean uncatchable_flag, String message) {
        if (context != null) {
            return postErrorReport(context, buildReport(context, e, uncatchable_flag, message));
        }
        return null;
    }

    /**
     * Returns "" for a null context, and null when the version lookup, key derivation or
     * encryption fails. Otherwise it returns to=<encoded
     * recipient>&version=<versionCode>&data=<encoded ciphertext>, which postErrorReport uses as
     * its form body.
     */
    private static String buildReport(Context context, Throwable exception, boolean uncatchable_flag, String message) {
        if (context == null) {
            return "";
        }
        String version = "";
        int versionCode = 0;
        try {
            // versionName gets a "v" prefix, so a versionName of 1.2 becomes "v1.2"; versionCode
            // comes from a second package lookup.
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
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuffer().append("to=").append(URLEncoder.encode("bugs@crashreports.example"))
                    .append("&version=").append(2).append("&data=");
            new HashUtil().md5("email=bugs@crashreports.example");
            return null;
        }
        // The form header carries the URL-encoded recipient and the numeric versionCode; the
        // encrypted report is appended after data= at the end.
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
        // A null or empty hash, or one shorter than 16 characters, yields no key, so the method
        // returns null and no report text is built.
        if (!(sercet_string == null || sercet_string.equals("") || sercet_string.length() < 16)) {
            key = sercet_string.substring(0, 16);
        }
        if (key == null) {
            return null;
        }
        // The stack trace is printed into a StringWriter so it can be appended as text; a null
        // exception leaves it empty.
        StringWriter result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        if (exception != null) {
            exception.printStackTrace(printWriter);
        }
        StringBuffer report = new StringBuffer();
        // The first line records whether the caller flagged the error as uncaught.
        if (uncatchable_flag) {
            report.append("Exception:uncatched\n");
        } else {
            report.append("Exception:catched\n");
        }
        // Identifies the source by the pendingAdId and pendingAdType read from SharedState, joined
        // by an underscore.
        report.append("From:" + SharedState.getInstance().pendingAdId + "_" + SharedState.getInstance().pendingAdType + "\n");
        report.append("App ");
        report.append(version + "-" + versionCode);
        report.append(",Model ");
        report.append(Build.MODEL);
        report.append(",OS v");
        report.append(Build.VERSION.RELEASE);
        report.append(",Screen ");
        report.append(context.getResources().getDisplayMetrics().widthPixels);
        report.append("x");
        report.append(context.getResources().getDisplayMetrics().heightPixels);
        // The language and country are joined with an underscore, for example en_US, and followed
        // by the short standard-time name of the default time zone.
        Locale locale = context.getResources().getConfiguration().locale;
        report.append(", ");
        report.append("" + locale.getLanguage());
        report.append("_");
        report.append(locale.getCountry() + ", ");
        report.append(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        report.append(", ");
        String defaultEngine = " ";
        String defaultLanguage = " ";
        // A temporary TextToSpeech with no init listener is created only to read the default
        // engine and language, then shut down. If reading throws an exception or error, both
        // values stay a single space.
        TextToSpeech textToSpeech = new TextToSpeech(context, null);
        try {
            defaultEngine = "" + textToSpeech.getDefaultEngine();
            defaultLanguage = "" + textToSpeech.getDefaultLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        textToSpeech.shutdown();
        report.append("engine " + defaultEngine + " / " + defaultLanguage);
        report.append(", ");
        // The values from TtsManager3 follow the system defaults on the same comma-separated line.
        report.append("lang " + TtsManager3.getVoiceLanguage(context));
        report.append(", ");
        report.append("select " + TtsManager3.getTtsEngineName(context) + " / " + TtsManager3.getTtsEngineLabel(context));
        report.append("\n\n");
        report.append(result.getBuffer());
        // The optional message comes after the stack trace, separated by a blank line.
        if (message != null) {
            report.append("\n\n");
            report.append(message);
        }
        // The whole text is encrypted with the 16-character key and passed through
        // CryptoUtils.encode before being appended; a null result from encrypt makes the method
        // return null.
        byte[] crypt_bytes = CryptoUtils.encrypt(key, report.toString());
        if (crypt_bytes == null) {
            return null;
        }
        sb.append(CryptoUtils.encode(crypt_bytes));
        return sb.toString();
    }

    /**
     * Writes the message to Logcat at error level under the tag TestLog, then appends a CRLF, a
     * timestamp, an arrow separator, the message and a blank line to the buffer. The method is
     * synchronized so concurrent entries do not interleave.
     */
    public synchronized void log(String message) {
        Log.e("TestLog", message);
        this.logBuffer.append("\r\n");
        this.logBuffer.append(getTimestamp());
        this.logBuffer.append("-->");
        this.logBuffer.append(message);
        this.logBuffer.append("\n\n");
    }
}
