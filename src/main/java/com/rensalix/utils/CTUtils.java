/*
 * Static helpers for the app: they store and read string preferences, map a contact count to a
 * price tier from resource arrays, sort contact phone numbers by carrier using regex patterns read
 * from string resources, schedule and cancel a daily alarm, and start a background sync task.
 * getProvider sets the flags and convert code on each number and contact model, and the two
 * counting methods read them back, so it must run on a contact before that contact is counted.
 * startAlarm saves the alarm request code in preferences so that cancelAlarm can rebuild a
 * matching PendingIntent. The sync starters share the static autoSynchroniseService field and the
 * AUTO_SAVE_COUNT preference.
 */
package com.rensalix.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.rensalix.R;
import com.rensalix.activity.CTSynchroniserActivity;
import com.rensalix.component.CTEventBroadcastReceiver;
import com.rensalix.model.CTContactModel;
import com.rensalix.model.CTNumberModel;
import com.rensalix.service.AutoSynchroniseService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static; the non-final static fields act as app-wide mutable settings and shared
 * state.
 */
public class CTUtils {
	
	public static final String ACCOUNT_TYPE  = "com.rensalix";
	
	public static final String PARAM_USERNAME  = "userid";
	public static final String PARAM_AUTHTOKEN_TYPE  = "authToken";
	public static final String PARAM_CONFIRMCREDENTIALS = "confirmCredentials";
	
	public static final String SHARE_PREF_KEY_EMAIL = "contact@mail.example";
	
	public static int UNITE = 300;
	
	public static int REMISE = 50;
	
	public static String DEFAULT_CURRENCY_CODE = "EUR";
	
	public static double DEFAULT_CURRENCY_AMOUNT = 655.97d;
	
	
	public static final String ARG_SELECTION_TAB = "ARG_SELECTION_TAB";
	public static final String ARG_SIM_CONTACT_COUNT = "ARG_SIM_CONTACT_COUNT";
	
	public static final String ARG_PHONE_CONTACT_COUNT = "ARG_PHONE_CONTACT_COUNT";
	
	
	public static final String ARG_SECTION_NUMBER = "section_number";
	
	public static final String ARG_CREDIT = "section_number";
	
	
	public static String NOTIFICATION_ID = "notification_id";
	public static String EVENT_LIST = "eventlist";
	public static String EVENT_NETWORK_MODE = "event_network_mode";
	public static String AUTO_SAVE_COUNT = "auto_save_count";
	public static final String EVENT_NEXT_DATE = "event_next_date";
	public static String ACCOUNT_EMAIL = "account_email";
	
	
	public static String LOGINSUCCESS = "com.rensalix.LOGINSUCCESS";
	
	
	/**
	 * Preference key under which startAlarm stores the random alarm request code and from which
	 * cancelAlarm reads it back.
	 */
	public static final String SHARE_PREF_EVENT_ALARM_ID = "com.contactconverter.EVENT_ALARM_ID";
	
	
	/********************
	 * COUT PRODUIT
	 */
	
	public static int com_contacttranslator_500 = 330;
	
	public static int com_contacttranslator_1000 = 660;
	
	public static int com_contacttranslator_1500 = 985;
	
	public static int com_contacttranslator_2000 = 1320;
	
	public static int com_contacttranslator_2500 = 1650; 


	
	public static int synchonisation_save = 25011985;
	
	/**
	 * Single sync task shared by the three start methods; it is replaced whenever it is null or
	 * has finished, because an AsyncTask instance can execute only once.
	 */
	public static AutoSynchroniseService autoSynchroniseService = null;
	
	/**
	 * Counts in (500,1000] take index 1, (1000,1500] index 2, (1500,2000] index 3 and (2000,2500]
	 * index 4; zero, negatives, up to 500 and above 2500 all fall through to index 0. For example,
	 * 1200 gives index 2. A non-numeric array entry makes parseInt throw.
	 */
	public static int calculCout(int nombreContact, Context ctx) {
		Log.e("Utils", nombreContact+"");
		if ((nombreContact>500) && (nombreContact<=1000)) {
			return Integer.parseInt(ctx.getResources().getStringArray(R.array.ct_product_cost)[1]);
		} else if ((nombreContact>1000) && (nombreContact<=1500)) {
			return Integer.parseInt(ctx.getResources().getStringArray(R.array.ct_product_cost)[2]);
		} else if ((nombreContact>1500) && (nombreContact<=2000)) {
			return Integer.parseInt(ctx.getResources().getStringArray(R.array.ct_product_cost)[3]);
		} else if ((nombreContact>2000) && (nombreContact<=2500)) {
			return Integer.parseInt(ctx.getResources().getStringArray(R.array.ct_product_cost)[4]);
		}
		return Integer.parseInt(ctx.getResources().getStringArray(R.array.ct_product_cost)[0]);
	}
	
	
	/**
	 * commit() writes synchronously, so the value is saved before this returns; any exception is
	 * only printed, so callers cannot detect a failed write.
	 */
	public static void savePreference(String key, String data, Context context){
		try {
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		    SharedPreferences.Editor editor = sharedPref.edit();
		    editor.putString(key, data);
		    editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns "" both for a missing key and for any failure, such as a non-string value stored
	 * under the key, so callers cannot tell absent from empty.
	 */
	public static String getPreference(String key, Context context){
		try {
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		    return sharedPref.getString(key, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	
	public static boolean containt(String myString, String exp) {
		if(myString.contains(exp)) {
			return true;
		}
		return false;
	}
	
	/**
	 * StringTokenizer treats each character of exp as a separate delimiter and drops empty tokens;
	 * for example "a,,b;c" split on ",;" gives [a, b, c].
	 */
	public static List<String> splitToList(String myString, String exp) {
		List<String> result = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(myString, exp);
		while(st.hasMoreElements()) {
			result.add(st.nextToken());
		}
		return result;
	}
	
	
	/**
	 * Counts phone numbers rather than contacts: for each selected contact whose code is
	 * to-convert or partly-converted, it adds the numbers that getProvider flagged as Cameroonian
	 * and convertable.
	 */
	public static int getContactCount(Activity context, List<CTContactModel> listOffContact) {
		int count = 0;
		for (CTContactModel contactModel : listOffContact) {
			if(contactModel.isSelected() && (contactModel.getConvertCode() == Integer.valueOf(context.getString(R.string.to_converted_int))
					|| contactModel.getConvertCode() == Integer.valueOf(context.getString(R.string.notall_converted_int)))) {
				
				for (CTNumberModel numberModel : contactModel.getNumbers()) {
					if(numberModel.isCameroonian() && numberModel.isConvertable()) count++;
				}
			}
		}
		return count;
	}
	
	/**
	 * Mirror of getContactCount: for selected contacts coded as converted or partly converted, it
	 * counts Cameroonian numbers whose convertable flag is off, which getProvider sets for numbers
	 * already in converted form.
	 */
	public static int getConvertContactCount(Activity context, List<CTContactModel> listOffContact) {
		int count = 0;
		for (CTContactModel contactModel : listOffContact) {
			if(contactModel.isSelected() && (contactModel.getConvertCode() == Integer.valueOf(context.getString(R.string.is_converted_int))
					|| contactModel.getConvertCode() == Integer.valueOf(context.getString(R.string.notall_converted_int)))) {
				
				for (CTNumberModel numberModel : contactModel.getNumbers()) {
					if(numberModel.isCameroonian() && !numberModel.isConvertable()) count++;
				}
			}
		}
		return count;
	}
	
	/**
	 * Each number goes through two stages. A number in converted form is first rolled back to its
	 * earlier form, then the rolled-back or raw number is checked against the carrier patterns in
	 * a fixed order, and the first match wins. The contact's code follows from what was found:
	 * both convertable and converted numbers give partly-converted, only convertable gives
	 * to-convert, only converted gives converted, and neither keeps not-to-convert.
	 */
	public static void getProvider(Activity context, CTContactModel contactModel) {
		int mtn = R.drawable.mtn;
		int orange = R.drawable.orange;
		int camtel = R.drawable.camtel;
		int nexttel = R.drawable.nexttel;
		int special = R.drawable.special;
		
		boolean findConverted = false;
		boolean findToConvertable = false;
		// Reset first so that a contact with no recognised number ends as not-to-convert, whatever
		// its earlier code was.
		contactModel.setConvertCode(Integer.valueOf(context.getString(R.string.notto_converted_int)));

		for (CTNumberModel numberModel : contactModel.getNumbers()) {

			boolean isConverted = false;
			String pnumber = numberModel.getNumber();
			pnumber = remSpace(pnumber);

			String matchNumber = null;
			
			Pattern patternConverted = Pattern.compile(context.getString(R.string.regex_cameroon_converted));
			Matcher matchercameroonConverted = patternConverted.matcher(pnumber);

			if (matchercameroonConverted.matches()) {
				Log.e("CAMTEL", "Converted number " +pnumber);

				// Capture-group indices are stored as string resources and parsed; a non-numeric
				// value throws NumberFormatException.
				String matchNumber1 = matchercameroonConverted.group(Integer.valueOf(context.getString(R.string.regex_cameroon_converted_bloc1)));
				String matchNumber2 = matchercameroonConverted.group(Integer.valueOf(context.getString(R.string.regex_cameroon_converted_bloc2)));

				// Special rollback for the carrier's converted form, using a 9-character block.
				// With a made-up block 123456789, the first five characters 12345 are looked up in
				// camtelRollBackMap; if they are absent, the result is char 0 plus chars 2 to 4,
				// which is 1345. The rest, 6789, is appended to give 13456789.
				if(pnumber.matches(context.getString(R.string.regex_cameroon_converted_camtel))) {
					Pattern patternConvertedCamtel = Pattern.compile(context.getString(R.string.regex_cameroon_converted_camtel));
					Matcher matchercameroonConvertedCamtel = patternConvertedCamtel.matcher(pnumber);

					if (matchercameroonConvertedCamtel.matches()) {
						String matchNumber4 = matchercameroonConvertedCamtel.group(Integer.valueOf(context.getString(R.string.regex_cameroon_converted_camtel_bloc2)));
						if(matchNumber4!=null && matchNumber4.length()==9) {
							String rollBackbloc25 = CamtelUtil.camtelRollBackMap.get(matchNumber4.substring(0, 5));
							if(rollBackbloc25==null) {
								rollBackbloc25 = matchNumber4.substring(0, 1)+matchNumber4.substring(2, 5);
							}
							matchNumber2 = rollBackbloc25 + matchNumber4.substring(5, matchNumber4.length());
						}
					}
				}
				
				matchNumber = matchNumber2;

				// When the second block is missing the number is skipped completely: its flags are
				// untouched and it is not checked at the end of the loop.
				if(matchNumber == null) continue;

				// pnumber now holds the rolled-back form, with the first block in front if
				// present, so the carrier checks below classify the number as it was before
				// conversion.
				pnumber = matchNumber;

				if(matchNumber1 != null) {
					pnumber = matchNumber1 + matchNumber;
				}

				isConverted  = true;
				findConverted = true;

				numberModel.setConvertable(false);
				numberModel.setCameroonian(true);
				numberModel.setRollBackNumber(pnumber);
			}

			Pattern patterncameroon = Pattern.compile(context.getString(R.string.regex_cameroon));
			Matcher matchercameroon = patterncameroon.matcher(pnumber);

			// Carrier patterns are tried in the order mtn, orange, nexttel, camtel, special; a
			// number matching none keeps its earlier provider and converter fields.
			if (matchercameroon.matches()) {
				
				numberModel.setCameroonian(true);
				
				if(pnumber.matches(context.getString(R.string.regex_cameroon_mtn))) {
					// An already converted number keeps its stored text as its converter number
					// and only gets a provider; its convertable flag stays false.
					if(isConverted) {
						numberModel.setConverterNumber(numberModel.getNumber());
						numberModel.setProvider(mtn);
					} else {

						Pattern patternMtn = Pattern.compile(context.getString(R.string.regex_cameroon_mtn));
						Matcher matcherMtn = patternMtn.matcher(pnumber);
						// The result of find() is not checked; the matches() test just above on
						// the same string means a match exists.
						matcherMtn.find();

						String matchNumber1 = matcherMtn.group(Integer.valueOf(context.getString(R.string.regex_cameroon_bloc1)));
						String matchNumber2 = matcherMtn.group(Integer.valueOf(context.getString(R.string.regex_cameroon_bloc2)));
						matchNumber = matchNumber2;

						if(matchNumber == null) continue;

						// The new form is the carrier prefix from resources followed by the second
						// block, with the first captured block, when present, put in front.
						matchNumber = context.getString(R.string.regex_cameroon_mtn_add) + matchNumber2;

						if(matchNumber1 != null) {
							matchNumber = matchNumber1 + matchNumber;
						}
						numberModel.setConverterNumber(matchNumber);
						numberModel.setProvider(mtn);
						numberModel.setConvertable(true);

					}
				}
				else if(pnumber.matches(context.getString(R.string.regex_cameroon_orange))) {
					if(isConverted) {
						numberModel.setConverterNumber(numberModel.getNumber());
						numberModel.setProvider(orange);
					} else {

						Pattern patternOrange = Pattern.compile(context.getString(R.string.regex_cameroon_orange));
						Matcher matcherOrange = patternOrange.matcher(pnumber);
						matcherOrange.find();

						String matchNumber1 = matcherOrange.group(Integer.valueOf(context.getString(R.string.regex_cameroon_bloc1)));
						String matchNumber2 = matcherOrange.group(Integer.valueOf(context.getString(R.string.regex_cameroon_bloc2)));
						matchNumber = matchNumber2;

						if(matchNumber == null) continue;

						matchNumber = context.getString(R.string.regex_cameroon_orange_add) + matchNumber2;

						if(matchNumber1 != null) {
							matchNumber = matchNumber1 + matchNumber;
						}
						numberModel.setConverterNumber(matchNumber);
						numberModel.setProvider(orange);
						numberModel.setConvertable(true);
					}
				}
				else if(pnumber.matches(context.getString(R.string.regex_cameroon_nexttel))) {
					if(isConverted) {
						numberModel.setConverterNumber(numberModel.getNumber());
						numberModel.setProvider(nexttel);
					} else {
						Pattern patternNexttel = Pattern.compile(context.getString(R.string.regex_cameroon_nexttel));
						Matcher matcherNexttel = patternNexttel.matcher(pnumber);
						matcherNexttel.find();

						String matchNumber1 = matcherNexttel.group(Integer.valueOf(context.getString(R.string.regex_cameroon_bloc1)));
						String matchNumber2 = matcherNexttel.group(Integer.valueOf(context.getString(R.string.regex_cameroon_bloc2)));
						matchNumber = matchNumber2;

						if(matchNumber == null) continue;

						matchNumber = context.getString(R.string.regex_cameroon_nexttel_add) + matchNumber2;

						if(matchNumber1 != null) {
							matchNumber = matchNumber1 + matchNumber;
						}
						numberModel.setConverterNumber(matchNumber);
						numberModel.setProvider(nexttel);
						numberModel.setConvertable(true);
					}
				}
				else if(pnumber.matches(context.getString(R.string.regex_cameroon_camtel))) {
					if(isConverted) {
						numberModel.setConverterNumber(numberModel.getNumber());
						numberModel.setProvider(camtel);
					} else {
						Pattern patternCamtel = Pattern.compile(context.getString(R.string.regex_cameroon_camtel));
						Matcher matcherCamtel = patternCamtel.matcher(pnumber);
						matcherCamtel.find();

						String matchNumber1 = matcherCamtel.group(Integer.valueOf(context.getString(R.string.regex_cameroon_bloc1)));
						String matchNumber2 = matcherCamtel.group(Integer.valueOf(context.getString(R.string.regex_cameroon_bloc2)));
						matchNumber = matchNumber2;

						if(matchNumber == null)continue;

						// This carrier uses two more groups. When the first is in CamtelUtil.keys,
						// the keys first+0 to first+5 are probed, and the replacement comes from
						// camtelNewMap when the second group lies numerically within that key's
						// from/to range. Because stringToInt maps non-numeric text to 0, such
						// bounds act as 0.
						String matchCamtelNumber1 = matcherCamtel.group(Integer.valueOf(context.getString(R.string.regex_cameroon_camtel_bloc1)));
						String matchCamtelNumber2 = matcherCamtel.group(Integer.valueOf(context.getString(R.string.regex_cameroon_camtel_bloc2)));

						String converterNumber2 = null;

						if(CamtelUtil.keys.contains(matchCamtelNumber1)) {
							for (int i = 0; i < 6; i++) {
								String key = matchCamtelNumber1+i;
								if(CamtelUtil.camtelFromMap.containsKey(key)) {
									String fromNumber = CamtelUtil.camtelFromMap.get(key);
									String toNumber = CamtelUtil.camtelToMap.get(key);
									if(stringToInt(fromNumber) <= stringToInt(matchCamtelNumber2) && stringToInt(toNumber)>=stringToInt(matchCamtelNumber2)) {
										converterNumber2 = CamtelUtil.camtelNewMap.get(key);
										break;
									}
								}
							}
						}

						// Fallback when no range matched: a leading 22 becomes 242 and a leading
						// 33 becomes 243, so for example 2234 becomes 24234; any other block is
						// kept as it is. replaceFirst changes the leading pair because startsWith
						// has already checked it.
						if(converterNumber2==null) {
							if(matchCamtelNumber1.startsWith("22")) {
								converterNumber2 = matchCamtelNumber1.replaceFirst("22", "242");
							} else if(matchCamtelNumber1.startsWith("33")) {
								converterNumber2 = matchCamtelNumber1.replaceFirst("33", "243");
							} else {
								converterNumber2 = matchCamtelNumber1;
							}
						}
						matchNumber = converterNumber2+matchCamtelNumber2;


						if(matchNumber1 != null) {
							matchNumber = matchNumber1 + matchNumber;
						}
						numberModel.setConverterNumber(matchNumber);
						numberModel.setProvider(camtel);
						numberModel.setConvertable(true);
					}
				}
				else if(pnumber.matches(context.getString(R.string.regex_cameroon_special))) {
					if(isConverted) {
						numberModel.setConverterNumber(numberModel.getNumber());
						numberModel.setProvider(special);
					} else {
						Pattern patternSpecial = Pattern.compile(context.getString(R.string.regex_cameroon_special));
						Matcher matcherSpecial = patternSpecial.matcher(pnumber);
						matcherSpecial.find();

						String matchNumber1 = matcherSpecial.group(Integer.valueOf(context.getString(R.string.regex_cameroon_bloc1)));
						String matchNumber2 = matcherSpecial.group(Integer.valueOf(context.getString(R.string.regex_cameroon_bloc2)));
						matchNumber = matchNumber2;

						if(matchNumber == null) continue;

						matchNumber = context.getString(R.string.regex_cameroon_special_add) + matchNumber2;

						if(matchNumber1 != null) {
							matchNumber = matchNumber1 + matchNumber;
						}
						numberModel.setConverterNumber(matchNumber);
						numberModel.setProvider(special);
						numberModel.setConvertable(true);
					}
				}
			}

			
			// Once any number is convertable the contact flag stays true; it reads the flag as
			// left on the model, whether it was set in this call or before.
			if(numberModel.isConvertable()) findToConvertable = numberModel.isConvertable();
			
		}
		if(findToConvertable) {
			if(findConverted) {
				contactModel.setConvertCode(Integer.valueOf(context.getString(R.string.notall_converted_int)));
			} else {
				contactModel.setConvertCode(Integer.valueOf(context.getString(R.string.to_converted_int)));
			}
		} else {
			if(findConverted) {
				contactModel.setConvertCode(Integer.valueOf(context.getString(R.string.is_converted_int)));
			}
		}
	}
	
	/**
	 * Trims, then removes all whitespace and every hyphen; for example " 6 77-12 " becomes
	 * "67712". Dots, parentheses and plus signs are kept.
	 */
	public static String remSpace(String data){
		return data.trim().replaceAll("\\s+" , "").replaceAll("-", "");
	}
	
	/**
	 * null, blank or non-digit text gives 0; a digit string beyond int range passes isInt, so
	 * Integer.valueOf throws.
	 */
	public static int stringToInt(String data){
		return isInt(data)?Integer.valueOf(data):0;
	}
	
	/**
	 * Same rule as stringToInt, but parsed as long; digit strings beyond long range throw.
	 */
	public static long stringToLong(String data){
		return data != null && !"".equals(data.trim()) && data.matches("-?\\d+")? Long.valueOf(data):0L;
	}
	
	/**
	 * Only an optional leading minus followed by digits, covering the whole string, counts; "+5",
	 * " 12" and "1.0" give false.
	 */
	public static boolean isInt(String data){
		return data != null && !"".equals(data.trim()) && data.matches("-?\\d+");
	}
	
	/**
	 * Schedules a daily repeating broadcast to CTEventBroadcastReceiver at 23:55:10 today;
	 * AlarmManager fires at once when that time has already passed. Each call picks a new request
	 * code from 0 to 9998, and only the latest one is saved for cancelAlarm.
	 */
	public static void startAlarm(Context context) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 55);
		calendar.set(Calendar.SECOND, 10);

		Random random = new Random();
		int alarmId = random.nextInt(9999);
		
		Intent myIntent = new Intent(context, CTEventBroadcastReceiver.class);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId, myIntent, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC does not wake the device; a delivery due while it sleeps happens at next wake-up.
		alarmManager.setRepeating(AlarmManager.RTC,calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
		
		CTUtils.savePreference(CTUtils.SHARE_PREF_EVENT_ALARM_ID, alarmId+"", context);
	}


	/**
	 * The PendingIntent must use the same request code and an equivalent intent to cancel the
	 * alarm. If no id was ever saved, getPreference returns "", parseInt throws, and the exception
	 * is printed with nothing cancelled.
	 */
	public static void cancelAlarm(Context context) {
		try {
			String id = CTUtils.getPreference(CTUtils.SHARE_PREF_EVENT_ALARM_ID, context);
			Intent intent = new Intent(context, CTEventBroadcastReceiver.class);
			PendingIntent sender = PendingIntent.getBroadcast(context, Integer.parseInt(id), intent, 0);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(sender);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	
	/**
	 * @return list des identifiant des produits
	 */
	public static String[] getPRODUITS_MARCHANTS(Context ctx) {
		return ctx.getResources().getStringArray(R.array.ct_product_id);
	}
	
	/**
	 * Return le nombre majeur
	 */
	public static int getMajor(int count, Context ctx) {
		// Uses the same tier bounds as calculCout and returns the tier's upper bound; for example
		// 1200 gives 1500. Counts up to 500 or above 2500 give 500.
		if((count>500) && (count<=1000)) {
			return 1000;
		}
		else if((count>1000) && (count<=1500)) {
			return 1500;
		}
		else if((count>1500) && (count<=2000)) {
			return 2000;
		}
		else if((count>2000) && (count<=2500)) {
			return 2500;
		}
		return 500;
	}
	
	
	/**
	 * Only Wi-Fi and mobile networks are checked; getNetworkInfo can return null on devices that
	 * lack a type, hence the null checks.
	 */
	public static boolean isConnected(Context ctx) {
		ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		return ((wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected()));
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void startParallalDemonContact(Context ctx) {
		try {
			String save_count = CTUtils.getPreference(CTUtils.AUTO_SAVE_COUNT, ctx);
			
			// A save count of 9 or more turns on AutoSynchroniseService.send; this method never
			// turns it off, and a missing preference reads as 0.
			if(CTUtils.stringToInt(save_count)>8) {
				AutoSynchroniseService.send = true;
			}

			if(CTUtils.isConnected(ctx) && Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {

				if(autoSynchroniseService==null || autoSynchroniseService.getStatus()==AsyncTask.Status.FINISHED) autoSynchroniseService = new AutoSynchroniseService();

				// Starts only if neither this task nor the activity's sync task is running. An
				// AsyncTask can run only once, so a finished task is replaced by a new one above.
				if(autoSynchroniseService.getStatus()!=AsyncTask.Status.RUNNING && (CTSynchroniserActivity.cTSynchroniseService==null || CTSynchroniserActivity.cTSynchroniseService.getStatus()!=AsyncTask.Status.RUNNING)) {
					autoSynchroniseService.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ctx);
				}

			}
		} catch (Exception e) {
			Log.e(CTUtils.class.getName(), e.getMessage()+""); 
		}
	}
	
	/**
	 * Same steps as startParallalDemonContact but acts only below Honeycomb, where
	 * executeOnExecutor does not exist, so plain execute() is used.
	 */
	public static void startSerialDemonContact(Context ctx) {
		try {
			String save_count = CTUtils.getPreference(CTUtils.AUTO_SAVE_COUNT, ctx);
			
			if(CTUtils.stringToInt(save_count)>8) {
				AutoSynchroniseService.send = true;
			}

			if(CTUtils.isConnected(ctx) && Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB) {

				if(autoSynchroniseService==null || autoSynchroniseService.getStatus()==AsyncTask.Status.FINISHED) autoSynchroniseService = new AutoSynchroniseService();

				if(autoSynchroniseService.getStatus()!=AsyncTask.Status.RUNNING && (CTSynchroniserActivity.cTSynchroniseService==null || CTSynchroniserActivity.cTSynchroniseService.getStatus()!=AsyncTask.Status.RUNNING)) {
					autoSynchroniseService.execute(ctx);
				}

			}
		} catch (Exception e) {
			Log.e(CTUtils.class.getName(), e.getMessage()+""); 
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void startDemonContact(Context ctx) {
		try {
			String save_count = CTUtils.getPreference(CTUtils.AUTO_SAVE_COUNT, ctx);
			Log.e(CTUtils.class.getName(), "e.getMessage()  "+save_count);
			
			if(CTUtils.stringToInt(save_count)>8) {
				AutoSynchroniseService.send = true;
			}

			if(CTUtils.isConnected(ctx) && Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB) {

				if(autoSynchroniseService==null || autoSynchroniseService.getStatus()==AsyncTask.Status.FINISHED) autoSynchroniseService = new AutoSynchroniseService();

				if(autoSynchroniseService.getStatus()!=AsyncTask.Status.RUNNING && (CTSynchroniserActivity.cTSynchroniseService==null || CTSynchroniserActivity.cTSynchroniseService.getStatus()!=AsyncTask.Status.RUNNING)) {
					autoSynchroniseService.execute(ctx);
				}

			}
			
			// Reached on every device, but true only on Honeycomb or later, where the earlier
			// block was skipped.
			if(CTUtils.isConnected(ctx) && Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {

				if(autoSynchroniseService==null || autoSynchroniseService.getStatus()==AsyncTask.Status.FINISHED) autoSynchroniseService = new AutoSynchroniseService();

				if(autoSynchroniseService.getStatus()!=AsyncTask.Status.RUNNING && (CTSynchroniserActivity.cTSynchroniseService==null || CTSynchroniserActivity.cTSynchroniseService.getStatus()!=AsyncTask.Status.RUNNING)) {
					autoSynchroniseService.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ctx);
				}

			}
		} catch (Exception e) {
			Log.e(CTUtils.class.getName(), e.getMessage()+""); 
		}
	}
	
	
}
