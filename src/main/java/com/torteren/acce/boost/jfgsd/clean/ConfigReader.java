/*
 * Reads a JSON array stored as a string in shared preferences and turns each element into a
 * JunkConfig holding a path, a name, six boolean flags and an optional list of child strings. With
 * an Activity, the preferences come from the application object; with a Service, they are opened
 * by name in private mode. A parse failure is printed, and the items built before it are still
 * returned.
 */
package com.torteren.acce.boost.jfgsd.clean;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.boost.jfgsd.bean.JunkConfig;
import com.torteren.acce.boost.main.PaApplication;

import java.util.ArrayList;

import org.json.JSONArray;

public final class ConfigReader
{
	/**
	 * Returns an empty list when the stored value equals the default; otherwise it returns one
	 * JunkConfig per array element, in array order.
	 */
	public static ArrayList loadItems(Context context)
	{
		ArrayList items = new ArrayList();

		// A new list is created for each element that has the child key, so configs never share a
		// children list.
		ArrayList<String> children = null;
		// Callers must pass an Activity or a Service, because any other context leaves this null
		// before getString is called on it.
		SharedPreferences prefs = null;

		if ((context instanceof Activity))
		{
			prefs = ((PaApplication) ((Activity) context)
					.getApplication()).getPrefs();
		} else if ((context instanceof Service))
		{
			prefs = context.getSharedPreferences(StringDecoder.decode("")
					, Context.MODE_PRIVATE);
		}
		String configJson = prefs.getString(StringDecoder.decode(""), StringDecoder.decode(""));
		// When the stored value equals the default, parsing is skipped entirely.
		if (!configJson.equals(StringDecoder.decode("")))
		{
			try
			{
				JSONArray itemArray = new JSONArray(configJson);

				for (int index = 0; index < itemArray.length(); ++index)
				{
					// Each opt call falls back to an empty string or false when its key is
					// missing, so a partial element still yields a config.
					JunkConfig config = new JunkConfig();

					config.path = itemArray.getJSONObject(index).optString(
							StringDecoder.decode(""));

					config.name = itemArray.getJSONObject(index).optString(
							StringDecoder.decode(""));

					config.selected = itemArray.getJSONObject(index).optBoolean(
							StringDecoder.decode(""));

					config.visible = itemArray.getJSONObject(index).optBoolean(
							StringDecoder.decode(""));

					config.hidden = itemArray.getJSONObject(index)
							.optBoolean(StringDecoder.decode(""));

					config.checkable = itemArray.getJSONObject(index)
							.optBoolean(StringDecoder.decode(""));

					config.locked = itemArray.getJSONObject(index)
							.optBoolean(StringDecoder.decode(""));

					config.deletable = itemArray.getJSONObject(index).optBoolean(
							StringDecoder.decode(""));

					// opt returns null for an absent key, so only elements that carry the child
					// key get a children list. get then casts the value to JSONArray; any other
					// type throws, which the catch below handles by ending the parse.
					if (itemArray.getJSONObject(index).opt(
							StringDecoder.decode("")) != null)
					{
						JSONArray subItemArray = (JSONArray) itemArray
								.getJSONObject(index).get(
										StringDecoder.decode(""));

						children = new ArrayList();

						for (int indexSub = 0; indexSub < subItemArray.length(); ++indexSub)
						{
							String childItem = subItemArray.optString(indexSub);
							
							// optString returns an empty string for missing or null entries, so
							// those entries are dropped rather than added.
							if (TextUtils.isEmpty(childItem))
							{
								continue;
							}
							
							children.add(subItemArray.optString(indexSub));
						}

						config.children = children;
					}

					items.add(config);
				}

			} catch (Exception e)
			{
				// Any exception stops the loop, and configs added before the failing element stay
				// in the returned list.
				e.printStackTrace();
			}
		}

		return items;
	}
}
