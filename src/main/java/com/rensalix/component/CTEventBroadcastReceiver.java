package com.rensalix.component;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.difsonapps.contacttranslator.dto.EventDTO;
import com.rensalix.R;
import com.rensalix.activity.CTEventActivity;
import com.rensalix.utils.CTUtils;
import com.rensalix.volley.CTRequestQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Random;

/**
 * Recoit l'alarme quotidienne (CTUtils.startAlarm): lance la sauvegarde automatique, puis
 * notifie les evenements du serveur.
 */
public class CTEventBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		CTUtils.startDemonContact(context);
		if (!CTUtils.isConnected(context)) {
			return;
		}
		String url = context.getString(R.string.default_server_url) + "rest/event/list";
		CTRequestQueue.getInstance(context).addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					notifyEvents(context, response.getJSONArray("events"));
				} catch (JSONException e) {
					Log.e(CTEventBroadcastReceiver.class.getName(), "" + e.getMessage());
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(CTEventBroadcastReceiver.class.getName(), "" + error);
			}
		}));
	}

	private void notifyEvents(Context context, JSONArray events) throws JSONException {
		if (events.length() == 0) {
			return;
		}
		ArrayList<EventDTO> eventList = new ArrayList<EventDTO>();
		for (int i = 0; i < events.length(); i++) {
			JSONObject event = events.getJSONObject(i);
			eventList.add(new EventDTO(event.optLong("id"), event.optString("title"), event.optString("content"),
					event.isNull("url") ? null : event.getString("url")));
		}
		int notificationId = new Random().nextInt(9999);
		CTUtils.savePreference(CTUtils.NOTIFICATION_ID, String.valueOf(notificationId), context);

		Intent intent = new Intent(context, CTEventActivity.class);
		intent.putExtra(CTUtils.EVENT_LIST, eventList);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notificationId, new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.event)
				.setContentTitle(eventList.get(0).getTitle())
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.getNotification());
	}
}
