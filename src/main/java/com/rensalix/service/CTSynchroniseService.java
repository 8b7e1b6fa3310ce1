package com.rensalix.service;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.rensalix.R;
import com.rensalix.activity.CTContactsActivity;
import com.rensalix.activity.CTSynchroniserActivity;
import com.rensalix.model.CTContactModel;
import com.rensalix.model.CTNumberModel;
import com.rensalix.utils.CTUtils;
import com.rensalix.volley.CTRequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Sauvegarde les contacts du telephone sur le serveur, pour le compte "com.rensalix".
 * Rend null quand il n'y a rien a envoyer, sinon si l'envoi a reussi.
 */
public class CTSynchroniseService extends AsyncTask<Context, Void, Boolean> {

	private Context mContext;

	@Override
	protected Boolean doInBackground(Context... params) {
		mContext = params[0];
		Account[] accountList = AccountManager.get(mContext).getAccountsByType(CTUtils.ACCOUNT_TYPE);
		List<CTContactModel> contactModelList = CTContactsActivity.contactModelList;
		if (accountList.length == 0 || contactModelList == null || contactModelList.isEmpty()) {
			return null;
		}
		try {
			JSONArray contacts = new JSONArray();
			for (CTContactModel contactModel : contactModelList) {
				JSONArray numbers = new JSONArray();
				for (CTNumberModel numberModel : contactModel.getNumbers()) {
					numbers.put(numberModel.getNumber());
				}
				contacts.put(new JSONObject().put("name", contactModel.getName()).put("numbers", numbers));
			}
			String url = mContext.getString(R.string.default_server_url) + "rest/contact/save/email/" + accountList[0].name;
			RequestFuture<JSONObject> future = RequestFuture.newFuture();
			CTRequestQueue.getInstance(mContext).addToRequestQueue(new JsonObjectRequest(Request.Method.POST, url,
					new JSONObject().put("contacts", contacts), future, future));
			// Attendre la reponse ici: la tache reste RUNNING pendant l'envoi.
			future.get(30, TimeUnit.SECONDS);
			return true;
		} catch (Exception e) {
			Log.e(CTSynchroniseService.class.getName(), "" + e.getMessage());
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean sent) {
		if (sent == null) {
			return;
		}
		if (!sent) {
			Toast.makeText(mContext, mContext.getString(R.string.alerte_de_connexion), Toast.LENGTH_LONG).show();
			return;
		}
		int saveCount = CTUtils.stringToInt(CTUtils.getPreference(CTUtils.AUTO_SAVE_COUNT, mContext));
		CTUtils.savePreference(CTUtils.AUTO_SAVE_COUNT, String.valueOf(saveCount + 1), mContext);

		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, new Intent(mContext, CTSynchroniserActivity.class), 0);
		NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(CTUtils.synchonisation_save, new NotificationCompat.Builder(mContext)
				.setSmallIcon(android.R.drawable.stat_notify_sync)
				.setContentTitle(mContext.getString(R.string.app_name))
				.setContentText(mContext.getString(R.string.ct_synchronisation_done))
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.getNotification());
	}
}
