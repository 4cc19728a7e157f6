/*
 * Finds a small positive reading from system files and remembers which file supplied it.
 * loadCachedValue first re-reads the path remembered in preferences, kept in
 * PaApplication.currentProcessName. If that gives nothing positive, it scans two directory trees
 * with scanDirectoryForValue and then a fixed list of candidate files with scanListForValue. A
 * successful scan writes the winning path back to preferences. Paths already stored as a value in
 * the getSettings preferences are skipped. Readings are scaled into range by repeated division by
 * 10, and the final result is forced to 0 unless it lies between 0 and 124.
 */
package com.torteren.acce.boost.commfg.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.boost.main.PaApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public final class FileConfigLoader
{
  /**
   * Sorting the listing makes subdirectories be tried in name order, and the first one that
   * qualifies wins. Any exception, including a null listing for a path that is not a directory,
   * ends the scan quietly.
   */
  private static int scanDirectoryForValue(String basePath, String dirPrefix, String labelFileName, String valueFileName, Context context) {
	int value = 0;
	try
	{
		File baseDir = new File(basePath);
		if (baseDir.exists())
		{
			File[] subFiles = baseDir.listFiles();
			Arrays.sort(subFiles);
			for (File subDir : subFiles)
			{
				if (subDir.isDirectory() && subDir.getName().startsWith(dirPrefix))
				{
					File labelFile = new File(subDir.getAbsolutePath() + File.separator + labelFileName);
					if (labelFile.exists())
					{
						String label = readFileText(labelFile.getAbsolutePath());
						// skip directories whose label is on the exclusion list
						if (!label.equalsIgnoreCase("") && !label.equalsIgnoreCase("")
								&& !label.equalsIgnoreCase("") && !label.equalsIgnoreCase("")
								&& !label.equalsIgnoreCase("") && !label.equalsIgnoreCase("")
								&& !label.equalsIgnoreCase("") && !label.equalsIgnoreCase("")
								&& !label.equalsIgnoreCase("") && !label.equalsIgnoreCase("")
								&& !label.equalsIgnoreCase("") && !label.equalsIgnoreCase("")
								&& !label.equalsIgnoreCase("") && !label.equalsIgnoreCase("")
								&& !label.equalsIgnoreCase("") && !label.equalsIgnoreCase("")
								&& !label.equalsIgnoreCase("") && !label.equalsIgnoreCase("")
								&& !label.startsWith(StringDecoder.decode("")) && !label.equalsIgnoreCase("")
								&& !label.equalsIgnoreCase("") && !label.equalsIgnoreCase("")
								&& !label.contains(StringDecoder.decode(""))
								&& !label.contains(StringDecoder.decode("")))
						{
							File valueFile = new File(subDir.getAbsolutePath() + File.separator + valueFileName);
							if (valueFile.exists() && !isValueStored(valueFile.getAbsolutePath(), context))
							{
								String valueText = readFileText(valueFile.getAbsolutePath());
								if (isNumeric(valueText.trim()) && Integer.parseInt(valueText.trim()) > 0)
								{
									// scale down until the value is at most 100
									for (value = Integer.parseInt(valueText.trim()); value > 100; value /= 10) {}
									PaApplication.currentProcessName = valueFile.getAbsolutePath();
									// The chosen file's path is saved so the next loadCachedValue
									// can read it directly without scanning.
									getPrefs(context).edit().putString(StringDecoder.decode(""), PaApplication.currentProcessName).commit();
									return value;
								}
							}
						}
					}
				}
			}
		}
	}
	catch (Exception e) {}
	return value;
  }

  /**
   * Returns the reading of the first listed path that is not already stored and that holds a
   * positive number, or 0 when none qualifies.
   */
  private static int scanListForValue(ArrayList paths, Context context)
  {
	int value;
	for (String path : (ArrayList<String>) paths)
	{
		if (isValueStored(path, context))
			continue;
		String text = readFileText(path);
		if (!isNumeric(text.trim()) || Integer.parseInt(text.trim()) <= 0)
			continue;
		// scale down to at most 100, then up until above 20
		for (value = Integer.parseInt(text.trim()); value > 100; value /= 10) {}
		for (; value <= 20; value *= 2) {}
		PaApplication.currentProcessName = path;
		getPrefs(context).edit().putString(StringDecoder.decode(""), PaApplication.currentProcessName).commit();
		return value;
	}
	return 0;
  }

  public static SharedPreferences getPrefs(Context context)
  {
	return context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
  }

  /**
   * Each line is stored with a trailing newline, which is why callers trim before testing. A
   * missing file gives an empty string, and an IOException returns whatever was read before it.
   */
  public static String readFileText(String path)
  {
	StringBuffer buffer = new StringBuffer();
	File file = new File(path);
	if (file.exists())
		try
		{
			BufferedReader reader = new BufferedReader(new FileReader(new File(path)));
			while (true)
			{
				String line = reader.readLine();
				if (line == null)
					break;
				buffer.append(line + "\n");
			}
			reader.close();
		}
		catch (IOException e)
		{
			return buffer.toString();
		}
	return buffer.toString();
  }

  /**
   * Compares against every stored value, not keys, so any preference holding this exact path
   * counts as stored.
   */
  private static boolean isValueStored(String value, Context context) {
    Map all = getSettings(context).getAll();
    if ((all != null) && (all.containsValue(value)))
      return true;
    return false;
  }

  public static SharedPreferences getSettings(Context context)
  {
	return context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
  }

  /**
   * Null or empty text is never numeric; otherwise String.matches requires the whole text to match
   * the decoded pattern.
   */
  public static final boolean isNumeric(String text)
  {
	boolean numeric = false;
	if (!TextUtils.isEmpty(text))
	{
		numeric = text.matches(StringDecoder.decode(""));
	}
	return numeric;
  }

  public static int loadCachedValue(Context context)
  {
	PaApplication.currentProcessName = getPrefs(context).getString(StringDecoder.decode(""), "");
	String cachedText;
	int value;
	if (!TextUtils.isEmpty(PaApplication.currentProcessName) && isNumeric((cachedText = readFileText(PaApplication.currentProcessName)).trim()))
	{
		// The cached path doubles only while the value is 19 or less, so 5 becomes 10 and then 20,
		// while 0 stays 0 and falls through to scanning.
		for (value = Integer.parseInt(cachedText.trim()); value > 100; value /= 10) {}
		for (; value > 0 && value <= 19; value <<= 1) {}
	}
	else
	{
		value = 0;
	}
	if (value <= 0)
	{
		value = scanDirectoryForValue(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""), context);
		if (value > 0)
			return value;
		value = scanDirectoryForValue(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""), context);
		if (value > 0)
			return value;
		ArrayList candidates = new ArrayList<>();
		candidates.add(StringDecoder.decode(""));
		candidates.add(StringDecoder.decode(""));
		candidates.add(StringDecoder.decode(""));
		candidates.add(StringDecoder.decode(""));
		candidates.add(StringDecoder.decode(""));
		candidates.add(StringDecoder.decode(""));
		candidates.add(StringDecoder.decode(""));
		candidates.add(StringDecoder.decode(""));
		candidates.add(StringDecoder.decode(""));
		candidates.add(StringDecoder.decode(""));
		candidates.add(StringDecoder.decode(""));
		// The candidate list is scanned only when no path is remembered, or when the remembered
		// file's reading still comes out as 0 or less. A remembered file whose text is not numeric
		// leaves the value at 0 without scanning.
		if (TextUtils.isEmpty(PaApplication.currentProcessName))
		{
			value = scanListForValue(candidates, context);
		}
		else
		{
			String storedText = readFileText(PaApplication.currentProcessName);
			if (isNumeric(storedText.trim()))
			{
				for (value = Integer.parseInt(storedText.trim()); value > 100; value /= 10) {}
				for (; value > 0 && value <= 20; value *= 2) {}
				if (value <= 0)
					value = scanListForValue(candidates, context);
			}
		}
	}
	// Negative values and values of 125 or more are reported as 0.
	if ((value < 0) || (value >= 125))
		value = 0;
	return value;
  }
}
