/*
 * Turns a byte count into display text by choosing a 1024-based unit and formatting the scaled
 * float with a decoded pattern; below 1024 bytes the raw long is formatted instead.
 */
package com.torteren.acce.boost.softwaremanager;

import com.torteren.acce.StringDecoder;

public class SizeFormatter {
	
      public static String formatSize(long size) {
        String suffix = null;
        float fSize = 0;

        if (size >= 1024 *1024 * 1024 ) {
        	fSize = size;
        	fSize /= (1024 *1024 * 1024);
          suffix = StringDecoder.decode("");
        } else if (size >= 1024 *1024 ) {
        	fSize = size;
          fSize /= (1024 *1024);
          // Example: 5,242,880 bytes scales to 5.0, which is not over 100, so the second pattern
          // is used.
          if(fSize > 100){
        	  suffix = StringDecoder.decode("");
          }else{
              suffix = StringDecoder.decode("");
            }
        } else if (size >= 1024) {
        	fSize = size;
          fSize /= 1024;
          if(fSize > 100){
        	  suffix = StringDecoder.decode("");
          }else{
              suffix = StringDecoder.decode("");
            }
          
        } else {
          return String.format(StringDecoder.decode(""), size);
        }

        return String.format(suffix, fSize);
      }
}
