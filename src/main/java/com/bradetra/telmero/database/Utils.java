/*
 * Gathers static helpers used elsewhere in the app: XStream XML conversion of arbitrary objects, a
 * "BASIC "-prefixed Base64 wrapper that pairs a username with serialized data and unwraps it
 * again, an MD5 hex digest, chunked debug logging, timestamp formatting, and builders for lookup
 * data (state-to-district arrays and a sector list). The methods share no mutable state beyond the
 * static DATE_FORMAT. Each call is independent and needs no set-up order, except that
 * decodeSerializedData expects text in the shape encodeSerializedData produces.
 */
package com.bradetra.telmero.database;

import android.util.Base64;
import android.util.Log;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Utils {

	/** Tag name to use in logging. */
	private static final String TAG = "Utils";
	/**
	 * Renders as e.g. "2024-03-05 02:07:09 PM": "hh" is the 12-hour field (01-12), so the trailing
	 * "a" AM/PM marker is what tells morning from afternoon; the device's default locale and time
	 * zone apply.
	 */
	static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
	/**
	 * Turns any object graph into an XML string through XStream with a DOM-based parser;
	 * createObjectFromStream is the inverse and returns a plain Object the caller must cast.
	 */
	public static String createStreamFromObject(Object object) {
		// A fresh XStream is built on every call, so no configuration carries over between calls.
		XStream xstream = new XStream(new DomDriver());
		return xstream.toXML(object);

	}

	/**
	 * Expects XML in the shape createStreamFromObject emits; XStream's own exceptions on malformed
	 * input are not caught here and reach the caller.
	 */
	public static Object createObjectFromStream(String obj) {
		XStream xstream = new XStream(new DomDriver());
		return xstream.fromXML(obj);

	}

	// Produces "BASIC " followed by Base64 of "username:serializedData"
	public static String encodeSerializedData(String username, String serializedData){
		// For "bob" and "<x/>" the combined text is "bob:<x/>"; the decoder later splits on the
		// first colon, so colons inside serializedData survive the round trip.
		String combined = username + ":" + serializedData;
		// Base64.DEFAULT wraps the output into lines and ends it with a newline, so the returned
		// value contains line breaks; Base64.decode with DEFAULT skips that whitespace when
		// decoding.
		String encoded = new String(Base64.encode(combined.getBytes(), Base64.DEFAULT));
		return "BASIC " + encoded;
	}

	/**
	 * Reverses encodeSerializedData and returns only the part after the username, or null when the
	 * prefix is missing, no colon is present, or any step throws.
	 */
	public static String decodeSerializedData(String serializedData){
		String decodedData = null;
		try {
			// The prefix check ignores case, so "basic " also passes; input shorter than six
			// characters or null throws here, is caught below, and yields null.
			boolean startsWithBasic = "BASIC ".equalsIgnoreCase(serializedData.substring(0, 6));
			if (startsWithBasic) {
				// Everything after the six-character prefix is treated as Base64; invalid Base64
				// raises IllegalArgumentException, which the catch turns into a null result.
				byte[] decoded = Base64.decode(serializedData.substring(6), Base64.DEFAULT);
				String decodedFull = new String(decoded);
				int index = decodedFull.indexOf(":");
				// Only the first colon is the separator: "bob:a:b" yields "a:b". Without any colon
				// the result stays null rather than returning the whole decoded text.
				if (index != -1) {
					decodedData = decodedFull.substring(index + 1);//getSerializedData
				}
			}
		}
		catch (Exception e) {
			// Failures are only printed to standard error, so callers learn of them solely through
			// the null return.
			e.printStackTrace(System.err);
		}
		return decodedData;
	}


	
	/**
	 * Hashes the string's bytes in the platform default charset and returns the 128-bit digest as
	 * exactly 32 uppercase hex characters.
	 */
	public static String createMD5( String str )
	{
		MessageDigest m = null;
		try {
			m = java.security.MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, e.getMessage());
		}

		byte[] data = str.getBytes();
		m.update(data,0,data.length);
		// The signum 1 makes the digest bytes read as a non-negative number, so a first byte of
		// 0x80 or higher does not produce a minus sign.
		BigInteger i = new BigInteger(1,m.digest());
		// "%1$032X" pads with leading zeros to 32 digits; a digest whose first byte is 0x0A would
		// otherwise lose its leading zero and come out 31 characters long.
		return String.format("%1$032X", i);
	}

	/**
	 * Splits long text into 1000-character pieces so each fits in one Android log entry, each
	 * prefixed with "largeJson". For a 2500-character string, i runs 0, 1, 2 and logs [0,1000),
	 * [1000,2000) and [2000,2500).
	 */
	public static void logLargeString(String veryLongString) {
		int maxLogSize = 1000;
		for(int i = 0; i <= veryLongString.length() / maxLogSize; i++) {
			int start = i * maxLogSize;
			int end = (i+1) * maxLogSize;
			// Clamps the last piece to the string's end so substring never runs past it.
			end = end > veryLongString.length() ? veryLongString.length() : end;
			systemOutPrintLine("largeJson"+veryLongString.substring(start, end));
		}
	}

	public static void systemOutPrintLine(String s) {
		// Despite the method name, output goes to the Android debug log with an empty tag, not to
		// System.out.
		Log.d("", s);
	}



	/**
	 * Builds a new HashMap on each call, keyed by state or territory name, with each value the
	 * district array held in TelmeRoConstants. HashMap iteration order is unrelated to the
	 * insertion order below, so callers that show the names in order must sort them. Lookups need
	 * these exact key spellings (e.g. "Orissa", "Uttaranchal").
	 */
	public static Map<String, String[]> loadDistricts(){
		Map<String, String[]> districtsList = new HashMap<String, String[]>();		
		districtsList.put("Andaman and Nicobar Islands",TelmeRoConstants.districts_anb_island);              
		districtsList.put("Andhra Pradesh",TelmeRoConstants.districts_ap);              
		districtsList.put("Arunachal Pradesh",TelmeRoConstants.districts_arunachal);              

		districtsList.put("Assam",TelmeRoConstants.districts_assam);              
		districtsList.put("Bihar",TelmeRoConstants.districts_bihar);              

		districtsList.put("Chandigarh",TelmeRoConstants.districts_chandigarh);              
		districtsList.put("Chhattisgarh",TelmeRoConstants.districts_chattisghar);              
		districtsList.put("Dadra and Nagar Haveli",TelmeRoConstants.districts_dabra_nagar);              
		districtsList.put("Daman and Diu",TelmeRoConstants.districts_daman_diu);              
		districtsList.put("Delhi",TelmeRoConstants.districts_delhi);              
		districtsList.put("Goa",TelmeRoConstants.districts_goa);              
		districtsList.put("Gujarat",TelmeRoConstants.districts_gujrat);              	

		districtsList.put("Haryana",TelmeRoConstants.districts_haryana);              
		districtsList.put("Himachal Pradesh",TelmeRoConstants.districts_himachal);              
		districtsList.put("Jammu and Kashmir",TelmeRoConstants.districts_Jammu_Kashmir);              
		districtsList.put("Jharkhand",TelmeRoConstants.districts_jharkhand);              
		districtsList.put("Karnataka",TelmeRoConstants.districts_karnataka);              

		districtsList.put("Kerala",TelmeRoConstants.districts_kerala);  		
		districtsList.put("Lakshadweep",TelmeRoConstants.districts_lakshdweep);  
		districtsList.put("Madhya Pradesh",TelmeRoConstants.districts_madya_pradesh);  		
		districtsList.put("Maharashtra",TelmeRoConstants.districts_maha_rastra); 

		districtsList.put("Manipur",TelmeRoConstants.districts_manipur);

		districtsList.put("Meghalaya",TelmeRoConstants.districts_meghalaya); 
		districtsList.put("Mizoram",TelmeRoConstants.districts_mizoram);
		districtsList.put("Nagaland",TelmeRoConstants.districts_nagaland);

		districtsList.put("Orissa",TelmeRoConstants.districts_odisha); 	


		districtsList.put("Pondicherry",TelmeRoConstants.districts_pandichery);
		districtsList.put("Punjab",TelmeRoConstants.districts_punjab);  	
		districtsList.put("Rajasthan",TelmeRoConstants.districts_rajasthan);  		
		districtsList.put("Sikkim",TelmeRoConstants.districts_sikkim);  
		districtsList.put("Tamil Nadu",TelmeRoConstants.districts_tamil_nadu);  		
		districtsList.put("Telangana",TelmeRoConstants.districts_tg); 

		districtsList.put("Tripura",TelmeRoConstants.districts_tripura);  
		districtsList.put("Uttaranchal",TelmeRoConstants.districts_uttarakhand);  
		districtsList.put("Uttar Pradesh", TelmeRoConstants.districts_uttar_pradesh);

		
		districtsList.put("West Bengal", TelmeRoConstants.districts_west_bengal); 


		return districtsList;

	}

	/**
	 * Returns a new mutable list on each call; index 0 is the "Select" placeholder, so real
	 * sectors start at index 1. Each entry starts with a two-digit code and a hyphen. Codes are
	 * not contiguous (04, 34, 40 and others are absent), so a list index does not equal its code:
	 * index 4 is "05-Mining of coal and lignite".
	 */
	public static List<String> loadSectors()
	{

		List<String> sectors =new ArrayList<String>();
		sectors.add("Select");              
		sectors.add("01-Crop and animal production, hunting and related service activities");              
		sectors.add("02-Forestry and logging");              
		sectors.add("03-Fishing and aquaculture");              
		sectors.add("05-Mining of coal and lignite");              
		sectors.add("06-Extraction of crude petroleum and natural gas");              
		sectors.add("07-Mining of metal ores");              
		sectors.add("08-Other mining and quarrying");              
		sectors.add("09-Mining support service activities");              
		sectors.add("10-Manufacture of food products");              
		sectors.add("11-Manufacture of beverages");              
		sectors.add("12-Manufacture of tobacco products");              
		sectors.add("13-Manufacture of textiles");              
		sectors.add("14-Manufacture of wearing apparel");              
		sectors.add("15-Manufacture of leather and related products");              
		sectors.add("16-Manufacture of wood and products of wood and cork, except furniture; manufacture of articles of straw and plaiting materials");              
		sectors.add("17-Manufacture of paper and paper products");              
		sectors.add("18-Printing and reproduction of recorded media");              
		sectors.add("19-Manufacture of coke and refined petroleum products");              
		sectors.add("20-Manufacture of chemicals and chemical products");              
		sectors.add("21-Manufacture of pharmaceuticals, medicinal chemical and botanical products");              
		sectors.add("22-Manufacture of rubber and plastics products");              
		sectors.add("23-Manufacture of other non-metallic mineral products");              
		sectors.add("24-Manufacture of basic metals");              
		sectors.add("25-Manufacture of fabricated metal products, except machinery and equipment");              
		sectors.add("26-Manufacture of computer, electronic and optical products");              
		sectors.add("27-Manufacture of electrical equipment");              
		sectors.add("28-Manufacture of machinery and equipment n.e.c.");              
		sectors.add("29-Manufacture of motor vehicles, trailers and semi-trailers");              
		sectors.add("30-Manufacture of other transport equipment");              
		sectors.add("31-Manufacture of furniture");              
		sectors.add("32-Other manufacturing");              
		sectors.add("33-Repair and installation of machinery and equipment");              
		sectors.add("35-Electricity, gas, steam and air conditioning supply");              
		sectors.add("36-Water collection, treatment and supply");              
		sectors.add("37-Sewerage");              
		sectors.add("38-Waste collection, treatment and disposal activities; materials recovery");              
		sectors.add("39-Remediation activities and other waste management services");              
		sectors.add("41-Construction of buildings");              
		sectors.add("42-Civil engineering");              
		sectors.add("43-Specialized construction activities");              
		sectors.add("45-Wholesale and retail trade and repair of motor vehicles and motorcycles");              
		sectors.add("46-Wholesale trade, except of motor vehicles and motorcycles");              
		sectors.add("47-Retail trade, except of motor vehicles and motorcycles");              
		sectors.add("49-Land transport and transport via pipelines");              
		sectors.add("50-Water transport");              
		sectors.add("51-Air transport");              
		sectors.add("52-Warehousing and support activities for transportation");              
		sectors.add("53-Postal and courier activities");              
		sectors.add("55-Accommodation");              
		sectors.add("56-Food and beverage service activities");              
		sectors.add("58-Publishing activities");              
		sectors.add("59-Motion picture, video and television programme production, sound recording and music publishing activities.");              
		sectors.add("60-Programming and broadcasting activities");              
		sectors.add("61-Telecommunications");              
		sectors.add("62-Computer programming, consultancy and related activities");              
		sectors.add("63-Information service activities");              
		sectors.add("64-Financial service activities, except insurance and Pension funding");              
		sectors.add("65-Insurance, reinsurance and pension funding, except compulsory social security");              
		sectors.add("66-Other financial activities");              
		sectors.add("68-Real estate activities");              
		sectors.add("69-Legal and accounting activities");              
		sectors.add("70-Activities of head offices; management consultancy activities");              
		sectors.add("71-Architecture and engineering activities; technical testing and analysis");              
		sectors.add("72-Scientific research and development");              
		sectors.add("73-Advertising and market research");              
		sectors.add("74-Other professional, scientific and technical activities");              
		sectors.add("75-Veterinary activities");              
		sectors.add("77-Rental and leasing activities");              
		sectors.add("78-Employment activities");              
		sectors.add("79-Travel agency, tour operator and other reservation service activities");              
		sectors.add("80-Security and investigation activities");              
		sectors.add("81-Services to buildings and landscape activities");              
		sectors.add("82-Office administrative, office support and other business support activities");              
		sectors.add("84-Public administration and defence; compulsory social security");              
		sectors.add("85-Education");              
		sectors.add("86-Human health activities");              
		sectors.add("87-Residential care activities");              
		sectors.add("88-Social work activities without accommodation");              
		sectors.add("90-Creative, arts and entertainment activities");              
		sectors.add("91-Libraries, archives, museums and other cultural activities");              
		sectors.add("92-Gambling and betting activities");              
		sectors.add("93-Sports activities and amusement and recreation activities");              
		sectors.add("94-Activities of membership organizations");              
		sectors.add("95-Repair of computers and personal and household goods");              
		sectors.add("96-Other personal service activities");              
		sectors.add("97-Activities of households as employers of domestic personnel");              
		sectors.add("98-Undifferentiated goods");              
		sectors.add("99-Activities of extraterritorial organizations and bodies");              

		return sectors;                   
	}

	/**
	 * Treats the string as milliseconds since the epoch and formats it with DATE_FORMAT; "0"
	 * becomes "1970-01-01 12:00:00 AM" on a device set to UTC.
	 */
	public static String getDateFromTimestamp(String timestamp) {
        String date = "";
        try {
            // Long.parseLong throws NumberFormatException for null, empty or non-numeric text, and
            // the catch leaves date as "".
            date = DATE_FORMAT.format(new Date(Long.parseLong(timestamp)));
        } catch (NumberFormatException ex) {

        }
        // Callers get an empty string rather than null when the timestamp cannot be parsed.
        return date;

    }
}
