/*
 * Builds the storage paths for cached TTS sound files and crash logs: under the rootFolderName
 * folder on external storage when it is mounted, and under the app cache otherwise.
 * findSoundFolder picks the folder for the saved voice_language and engine, falling back to the
 * English one; getFileKey and getSttsFilePath name files inside it. isSoundsComplete compares
 * cached files against TtsManager's voice names and may switch its language while doing so. The
 * calls that build paths also create the directories.
 */
package com.zj.lib.tts;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.List;

public class TtsFileUtil {
	/**
	 * Used only for external-storage paths, so set it before any path is built; files written
	 * earlier stay under the old name.
	 */
	private static String rootFolderName = "TTSRoot";
	public static void setRootFolderName(String name){
		rootFolderName = name;
	}
	public static String getSoundDir(Context context,String relativeDir){
		File dirFile = null;
		String sdStatus = Environment.getExternalStorageState();
		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			dirFile = new File(Environment.getExternalStorageDirectory()+"/"+rootFolderName+"/tts_sound/"+relativeDir+"/");
		} else {
			dirFile = new File(context.getCacheDir().getAbsolutePath() + "/tts_sound/"+relativeDir+"/");
		}
		// The mkdirs results are not checked, so the returned path can name a folder that does not
		// exist.
		if(!dirFile.exists()){
			dirFile.mkdirs();
			if(!dirFile.isDirectory()){
				dirFile.mkdirs();
			}
		}
		return dirFile.getAbsolutePath();
	}
	public static String getVoiceDir(Context context,String voice){
		return getSoundDir(context,"tts/"+voice+"/"+TtsManager3.getTtsEngineName(context));
	}

	/**
	 * Uses the folder for the chosen "voice_language" when that folder exists and can be listed.
	 * Otherwise it falls back to the folder for formatLocale(null), which is "en-" because
	 * Locale.ENGLISH has no country. A folder with no entries does not count as found.
	 */
	public static String findSoundFolder(Context context) {
		String localeStr = LocaleUtil.formatLocale(LocaleUtil.parseLocale(
				context, PrefsUtils.getString(context, "voice_language", "")));
		String ttsEngine = TtsManager3.getTtsEngineName(context);
		String targetFolder = getSoundDir(context, "tts/"+localeStr+"/"+ttsEngine);
		File targetFile = new File(targetFolder);
		// getSoundDir above has already created the folder, so a folder that exists but is empty
		// also falls back; list() gives null when the path is not a readable directory.
		String[] targetEntries = targetFile.list();
		if (targetFile.exists() && targetEntries != null && targetEntries.length > 0) {
			return targetFolder;
		}

		String defaultLocaleStr = LocaleUtil.formatLocale(null);
		Log.e("-findTtsSoundFolder-", getSoundDir(context, "tts/"+defaultLocaleStr+"/"+ttsEngine)+"----");
		return getSoundDir(context, "tts/"+defaultLocaleStr+"/"+ttsEngine);
	}

	/**
	 * Checks whether the generated sound files cover all voices of the selected
	 * language, or of the default language when the files are stored under it.
	 */
	public static boolean isSoundsComplete(Context context) {
		TtsCacheManager ttsSoundFiles = TtsCacheManager.getInstance(context);
		File[] generatedSoundFiles = ttsSoundFiles.listCachedFiles(context);
		List<String > voices = TtsManager.getInstance().getVoiceNames();
		if (voices == null || voices.size() <= 0) {
			return false;
		}
		if (generatedSoundFiles == null || generatedSoundFiles.length < 1) {
			return false;
		}
		// Only the parent of the first cached file decides which language the cache is treated as.
		String rawFolder = getLastFolderName(generatedSoundFiles[0].getParent());
		String rawLocateStr = LocaleUtil.formatLocale(LocaleUtil.parseLocale(
				context, PrefsUtils.getString(context, "voice_language", "")));
		if (TextUtils.isEmpty(rawFolder) || TextUtils.isEmpty(rawLocateStr)
				|| !rawFolder.equalsIgnoreCase(rawLocateStr)) {
			String defaultRawLocateStr = LocaleUtil.formatLocale(null);
			if (!TextUtils.isEmpty(rawFolder)
					&& !TextUtils.isEmpty(defaultRawLocateStr)
					&& rawFolder.equalsIgnoreCase(defaultRawLocateStr)) {
				// Switches TtsManager to the default voices for the check; on success they stay
				// applied, otherwise they are switched back.
				TtsManager.getInstance().applyLanguage(context, true);
				if (checkSoundsCompletion(generatedSoundFiles, TtsManager.getInstance().getVoiceNames())) {
					return true;
				}
				TtsManager.getInstance().applyLanguage(context, false);// 运行到这里时要还原成之前的voices
			}
		} else {
			if (checkSoundsCompletion(generatedSoundFiles, voices)) {
				return true;
			}
		}
		return false;
	}

	private static boolean checkSoundsCompletion(File[] generatedSoundFiles, List<String> voices) {
		int soundCount = 0;
		for (int i = 0; i < generatedSoundFiles.length; i++) {
			File sound = generatedSoundFiles[i];
			String name = getBaseName(sound.getAbsolutePath());
			// File names store / as _, so a_b.stts counts for voice a/b; with voices [a/b, c] and
			// files a_b.stts and c.stts, the count is 2 and matches.
			if (voices.contains(name.replace("_", "/"))) {
				soundCount++;
			}
		}
		Log.v("TTSInit", "checkGeneratedTtsSoundsCompletion found="+soundCount+",total="+voices.size());
		if (soundCount == voices.size()) {
			return  true;
		}
		return  false;
	}

	public static String getBaseName(String filename) {
		if (TextUtils.isEmpty(filename)) {
			return filename;
		}
		// /x/hello.stts gives hello; when there is no dot after the last separator, as in /a.b/c,
		// the whole input comes back unchanged.
		int indexS = filename.lastIndexOf(File.separator) + 1;
		int indexD = filename.lastIndexOf(".");
		//通过分隔符+1作为起点，点.作为终点
		if(indexS >= 0 && indexS < indexD)
		{
			filename = filename.substring(indexS, indexD);
		}
		return filename;
	}

	public static String getLastFolderName(String path){
		String lastName = path;
		try {
			if (TextUtils.isEmpty(path)) {
				return path;
			}
			
			int lastSeparator = path.lastIndexOf(File.separator);
			int indexS = path.lastIndexOf(File.separator) + 1;
			if(indexS < 0)
			{
				return path;
			}
			lastName = path.substring(indexS);
			// A last segment containing a dot is taken as a file name and dropped, so
			// /s/tts/en-US/x.stts gives en-US. A dotted path with no separator makes substring(0,
			// -1) throw, and the catch then returns the whole path.
			if (!lastName.contains(".")) {
				return lastName;
			}
			return getLastFolderName(path.substring(0, lastSeparator));
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			return lastName;
		}
	}

	public static String getFileKey(TtsItem ttsItem) {
		// Text is lowercased first, so Hello and hello share a key. Type 1 is hashed to 32 hex
		// digits; other types keep the text with / changed to _, the form that
		// checkSoundsCompletion reverses.
		String text = ttsItem.getText().toLowerCase();
		if (ttsItem.getType()==1) {
			return Md5Util.md5(text);
		} else {
			if(!TextUtils.isEmpty(text)) {
				return text.replace("/", "_");
			} else {
				return text;
			}
		}
	}

	public static String getSttsFilePath(Context context, TtsItem ttsItem) {
		return findSoundFolder(context)+"/"+ TtsFileUtil.getFileKey(ttsItem)+".stts";
	}

	public static String getCrashDir(Context context) {
		File dirFile = null;
		String sdStatus = Environment.getExternalStorageState();
		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			// Uses the same storage choice as getSoundDir, with crash in place of tts_sound.
			dirFile = new File(Environment.getExternalStorageDirectory()+"/"+rootFolderName+"/crash/");
		} else {
			dirFile = new File(context.getCacheDir().getAbsolutePath() + "/crash/");
		}
		if(!dirFile.exists()){
			dirFile.mkdirs();
			if(!dirFile.isDirectory()){
				dirFile.mkdirs();
			}
		}
		return dirFile.getAbsolutePath();
	}
}
