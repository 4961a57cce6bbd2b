/*
 * Appends timestamped text to a crash.log file in the crash directory from TtsFileUtil. appendLog
 * gets the file from getLogFile, which runs rotateLogFile first, so every append can empty a file
 * past about 1000 KB before writing. All I/O errors are caught and printed, never thrown.
 */
package com.zj.lib.tts;

import android.content.Context;
import android.text.format.Time;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class CrashLogger {
	public static void appendLog(Context context, String log) {
		// The class-level lock keeps concurrent appends from interleaving their bytes.
		synchronized(CrashLogger.class) {
			try{
				File logFile = getLogFile(context);
				FileOutputStream outStream = new FileOutputStream(logFile, true);
				try {
					outStream.write(("\r\n"+getTimestamp()+"-->").getBytes());
					outStream.write(log.getBytes());
					outStream.flush();
				} finally {
					outStream.close();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static String getTimestamp() {
		Time time = new Time();
		time.setToNow();
		// Time.month counts from zero, hence the +1; no part is zero-padded.
		return time.year+"-"+(time.month+1)+"-"+time.monthDay+" "+
	        time.hour+":"+time.minute+":"+time.second;
	}

	public static void rotateLogFile(Context context){
	    int MAX_SIZE = 1000;
	    try {
            String crashLogPath = TtsFileUtil.getCrashDir(context)+"/crash.log";
            File logFile = new File(crashLogPath);
            if (!logFile.exists()) {
                logFile.createNewFile();
            } else {
                FileInputStream fis = new FileInputStream(logFile);
                int files = fis.available();
                fis.close();
                // Converts bytes to KB: 1,100,000 bytes gives about 1074.2, which is over 1000, so
                // the file is deleted and recreated empty.
                double fileSize = files/1024.0;
                if (fileSize > MAX_SIZE) {
                    logFile.delete();
                    logFile.createNewFile();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	public static File getLogFile(Context context){
		try{
		    rotateLogFile(context);
		} catch(Exception e) {
			e.printStackTrace();
		}
		String crashLogPath = TtsFileUtil.getCrashDir(context)+"/crash.log";
		return new File(crashLogPath);
	}
}
