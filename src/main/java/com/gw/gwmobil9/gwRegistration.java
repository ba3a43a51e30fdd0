/*
 * Builds a device registration code of the form "ddddd-ddddd" and derives an eight-digit number
 * from it. myDeviceID joins the first five Wi-Fi MAC characters with the last five IMEI digits,
 * maps hex letters a–f to digits 0–5, and reorders and splits the ten characters. If that fails or
 * gives more than ten characters, myAlternateDeviceID applies the same mapping and reordering to
 * the Android ID. GetGWMobilRegNr turns three digits of a code into shifted digits placed among
 * random ones.
 */
package com.gw.gwmobil9;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class gwRegistration {
    
	// myDeviceID
	public String myDeviceID(Context context) {
		String strDeviceID = "";

		// build the ID from the Wifi MAC and the IMEI
		try {

			// Normally 5 + 5 = 10 characters. When the IMEI is unusable, its fallback is 15
			// characters long, so the total exceeds 10 and the Android ID path is taken.
			strDeviceID = getWifiMAC_first5(context) + getIMEI_last5(context);
			
			if (strDeviceID.length() > 10) {
				strDeviceID = myAlternateDeviceID(context);
			} else {
				String strDeviceID_neu = "";
                String strDeviceID_parts;
                // Umcodieren des gwMobilRegisterNrs
				for (int i = 0; i < strDeviceID.length(); i++) {
					
					strDeviceID_parts = strDeviceID.substring(i, i + 1);
					
					if (!InputChecker.isOk(strDeviceID_parts)) strDeviceID_parts = "";
					if (strDeviceID_parts.equals("A") || strDeviceID_parts.equals("a"))
						strDeviceID_parts = "0";
					else if (strDeviceID_parts.equals("B")
							|| strDeviceID_parts.equals("b"))
						strDeviceID_parts = "1";
					else if (strDeviceID_parts.equals("C")
							|| strDeviceID_parts.equals("c"))
						strDeviceID_parts = "2";
					else if (strDeviceID_parts.equals("D")
							|| strDeviceID_parts.equals("d"))
						strDeviceID_parts = "3";
					else if (strDeviceID_parts.equals("E")
							|| strDeviceID_parts.equals("e"))
						strDeviceID_parts = "4";
					else if (strDeviceID_parts.equals("F")
							|| strDeviceID_parts.equals("f"))
						strDeviceID_parts = "5";
					try {
						strDeviceID_neu = strDeviceID_neu + strDeviceID_parts;
					} catch (Exception ex) {
						strDeviceID_neu = strDeviceID_neu + "1";
					}
				}
				
				// Reorders the ten mapped characters. Example: "0123456789" gives "6543" from
				// positions 6 to 3, then "789" + "6543" + "012" = "7896543012", split as
				// "78965-43012".
				strDeviceID = strDeviceID_neu.substring(6, 7)
						+ strDeviceID_neu.substring(5, 6)
						+ strDeviceID_neu.substring(4, 5)
						+ strDeviceID_neu.substring(3, 4);
				strDeviceID = strDeviceID_neu.substring(7, 10) + strDeviceID
						+ strDeviceID_neu.substring(0, 3);
				
				strDeviceID = strDeviceID.substring(0, 5) + "-"
						+ strDeviceID.substring(5, 10);
			}
		} catch (Exception ex) {
			// Any exception, including a code shorter than ten characters failing in substring,
			// falls back to the Android ID path.
			strDeviceID = myAlternateDeviceID(context);			
		}
		
		return strDeviceID;
	}

	// myAlternateDeviceID
	public String myAlternateDeviceID(Context context) {
		// Returned unchanged, with only eight digits, when the Android ID cannot be read or maps
		// to fewer than ten characters.
		String strDeviceID = "0000-0000";

		try {
			String strAndroidID = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

			// Umcodieren des gwMobilRegisterNrs
			String strDeviceID_neu = "";
	        String strDeviceID_parts;
	        for (int i = 0; i < strAndroidID.length(); i++) {
				
				strDeviceID_parts = strAndroidID.substring(i, i + 1);
				
				if (!InputChecker.isOk(strDeviceID_parts)) strDeviceID_parts = "";
				if (strDeviceID_parts.equals("A") || strDeviceID_parts.equals("a"))
	                strDeviceID_parts = "0";
				else if (strDeviceID_parts.equals("B")
	                    || strDeviceID_parts.equals("b"))
	                strDeviceID_parts = "1";
				else if (strDeviceID_parts.equals("C")
	                    || strDeviceID_parts.equals("c"))
	                strDeviceID_parts = "2";
				else if (strDeviceID_parts.equals("D")
	                    || strDeviceID_parts.equals("d"))
	                strDeviceID_parts = "3";
				else if (strDeviceID_parts.equals("E")
	                    || strDeviceID_parts.equals("e"))
	                strDeviceID_parts = "4";
				else if (strDeviceID_parts.equals("F")
	                    || strDeviceID_parts.equals("f"))
	                strDeviceID_parts = "5";
				try {
					strDeviceID_neu = strDeviceID_neu + strDeviceID_parts;
	            } catch (Exception ex) {
					strDeviceID_neu = strDeviceID_neu + "1";
				}
			}
			// Only the first ten mapped characters are used; the same reordering as in myDeviceID
			// is applied, and any further characters are ignored.
			String strReordered = strDeviceID_neu.substring(6, 7)
	                + strDeviceID_neu.substring(5, 6)
	                + strDeviceID_neu.substring(4, 5)
	                + strDeviceID_neu.substring(3, 4);
			strReordered = strDeviceID_neu.substring(7, 10) + strReordered
	                + strDeviceID_neu.substring(0, 3);
			
			strDeviceID = strReordered.substring(0, 5) + "-"
	                + strReordered.substring(5, 10);
		} catch (Exception ex) {
			// keep the default ID
		}

		return strDeviceID;
	}
	
	/**
	 * The double is truncated, so the result lies from low to high − 1; createRandom(0, 9) yields
	 * 0 to 8 and never 9.
	 */
	public static int createRandom(int pintLowNumber, int pintHighNumber) {
        return (int) (pintLowNumber + (pintHighNumber - pintLowNumber)
                * Math.random());
    }

	// getGWMobilRegNr
    public String GetGWMobilRegNr(String prstrGwMobilRegNr) {
		// Expects a code whose digits, after removing dashes, sit at indexes 2, 5 and 7; a
		// non-digit there makes Integer.parseInt throw to the caller.
		String strValue = prstrGwMobilRegNr.replace("-", "");
		String strRandomNumber = "";
		
		for (int i = 0; i < 8; i++) {
			strRandomNumber = strRandomNumber + String.valueOf(createRandom(0, 9));
		}
		
		int gwMobilRegNr_6 = Integer.parseInt(""+strValue.charAt(2));
		int gwMobilRegNr_3 = Integer.parseInt(""+strValue.charAt(5));
		int gwMobilRegNr_1 = Integer.parseInt(""+strValue.charAt(7));
		
		// Each digit d becomes 9 − d plus a fixed offset, reduced by 10 when above 9, so the
		// result stays 0–9. Example: for "78965-43012" the digits 9, 4 and 0 become 8, 8 and 15 −
		// 10 = 5.
		gwMobilRegNr_6 = 9-gwMobilRegNr_6+8;
		gwMobilRegNr_3 = 9-gwMobilRegNr_3+3;
		gwMobilRegNr_1 = 9-gwMobilRegNr_1+6;
		
		if (gwMobilRegNr_6>9) gwMobilRegNr_6 = gwMobilRegNr_6 - 10; 
		if (gwMobilRegNr_3>9) gwMobilRegNr_3 = gwMobilRegNr_3 - 10;
		if (gwMobilRegNr_1>9) gwMobilRegNr_1 = gwMobilRegNr_1 - 10;
		
		// Output positions 1, 3 and 6 hold the shifted digits from indexes 2, 7 and 5; positions
		// 0, 2, 4, 5 and 7 are random, and random digits 1, 3 and 6 are discarded. Example result:
		// r8r5rr8r, with r for a random digit.
		strValue = strRandomNumber.substring(0,1) + String.valueOf(gwMobilRegNr_6);
		strValue = strValue + strRandomNumber.substring(2,3) + String.valueOf(gwMobilRegNr_1);
		strValue = strValue + strRandomNumber.substring(4,6) + String.valueOf(gwMobilRegNr_3);
		strValue = strValue + strRandomNumber.substring(7,8);
		
		return strValue;
	}

	// holt,wenn vorhanden, die IMEI (nur letzten 5 Zahlen),
	// ansonsten wird 526987482036945 vorgegeben
	private String getIMEI_last5(Context context) {
		String strIMEI = "0000000000000";
		String strTmp = "";

        TelephonyManager Tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		strIMEI = Tel.getDeviceId();

		if (InputChecker.isOk(strIMEI)) {
			// The range runs from length − 5 to index 15, which for a 15-digit IMEI is its last
			// five digits.
			strTmp = strIMEI.substring(strIMEI.length() - 5, 15);
			strIMEI = strTmp;
		} else {
			strIMEI = "526987482036945";
		}

		return strIMEI;
	}

    // holt, wenn vorhanden, die MAC-Adresse (nur ersten 5 Zeichen),
    // ansonsten wird 12345 vorgegeben
    private String getWifiMAC_first5(Context context) {

        // Reading the MAC may switch Wi-Fi: when it is off, the radio is enabled, read and
        // disabled again. An exception here reaches myDeviceID, which then uses the Android ID.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        String strMac = "0000000000";

        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
            strMac = wifiManager.getConnectionInfo().getMacAddress();
            strMac = strMac.replace(":", "");
            wifiManager.setWifiEnabled(false);
        }

        if (wifiManager.isWifiEnabled()) {
            strMac = wifiManager.getConnectionInfo().getMacAddress();
            strMac = strMac.replace(":", "");
        }

        if (InputChecker.isOk(strMac)) {
            // Colons are already removed, so "AA:BB:CC:DD:EE:FF" gives "AABBC", which myDeviceID
            // maps to "00112".
            strMac = strMac.substring(0, 5);
        } else strMac = "12345";

        return strMac;
    }
}
