/*
 * Reads a location kept as a JSON string in app preferences and returns one field of it, using the
 * device country code when that field is missing or empty.
 */
package com.torteren.acce.ads.itdfl.bean;

import android.content.Context;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.efdsel.stats.Constants;
import com.torteren.acce.boost.commfg.util.AppUtils;
import com.torteren.acce.boost.commfg.util.DeviceInfo;
import com.torteren.acce.boost.commfg.util.FormatUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class LocationInfoBean implements Serializable {

	private JSONObject json = null;

	public LocationInfoBean(final Context context) {

		String locStr = (String) AppUtils.getPreference(context
				.getApplicationContext(), Constants.locationPrefsName,
				StringDecoder.decode(""),
				String.class, "");

		// Malformed JSON leaves json null, so the getters fall back instead of throwing.
		try {
			if (locStr != null && locStr.length() > 0) {
				json = new JSONObject(locStr);
			}
		} catch (Exception e) {
			this.json = null;
		}

	}

	public String getLocation() {

		String loc = getRawLocation();

		// A missing key, an unparsable stored string or an empty field value all end here with the
		// device country code.
		loc = FormatUtils.isEmptyText(loc) ? DeviceInfo.getCountryCode() : loc;

		return loc;
	}
	
	public String getRawLocation(){
		String loc = StringDecoder.decode("");
		try{
			
			if (json != null && json.has(StringDecoder.decode(""))) {
				loc = json.getString(StringDecoder
						.decode(""));
			}
		}catch(Exception e){
		
		}
		
		
		return loc;
	}
}
