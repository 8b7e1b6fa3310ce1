package com.rensalix.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rensalix.R;
import com.rensalix.service.CTSynchroniseService;
import com.rensalix.utils.CTUtils;

/**
 * Screen that saves the contacts through a shared synchronisation task. It needs an account of
 * type "com.rensalix"; without one, the login screen opens first.
 */
public class CTSynchroniserActivity extends ActionBarActivity {

	/**
	 * L'instance du service de synchronisation
	 */
	public static CTSynchroniseService cTSynchroniseService;

	/**
	 * Le compte d'un utilisateur
	 */
	private static String mAccountName = "";

	/**
	 * Manager pour manipuler la notification
	 */
	private NotificationManager mNotificationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ctsynchroniser);
		// Add the fragment only on first creation. On recreation the fragment manager restores it,
		// and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new PlaceholderFragment()).commit();
		}

		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Opening this screen dismisses the notification with id CTUtils.synchonisation_save.
		mNotificationManager.cancel(CTUtils.synchonisation_save);

		Account[] accountList = AccountManager.get(this).getAccountsByType(CTUtils.ACCOUNT_TYPE);
		// With no account, login is started, and its outcome is handled in onActivityResult. When
		// several accounts exist, only the first one's name is kept.
		if (accountList.length == 0) {
			Intent intent = new Intent(this, CTLoginActivity.class);
			/**
			 * Eliminer les LoginActivity du back stack.
			 */
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intent, 1001);
		} else
			mAccountName = accountList[0].name;
	}

	/**
	 * Initialiser la page
	 */
	private void initLayout() {
		getLayoutInflater().inflate(R.layout.fragment_ctsynchroniser, null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ctsynchroniser, menu);
		// Returning false keeps the options menu hidden, even though it is inflated.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		if (id == R.id.action_settings)
			return true;
		else if (id == android.R.id.home) {
			/**
			 * Retour au niveau precedent, dans le contexte de l'activite
			 * parent, elle sera recreee si necessaire pour revenir dans cette
			 * entree.
			 */
			Intent i = NavUtils.getParentActivityIntent(this);
			// CLEAR_TOP with SINGLE_TOP brings back the existing parent instance instead of
			// stacking a new one.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			NavUtils.navigateUpTo(this, i);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int req, int rep, Intent data) {
		// The decision rests on the stored LOGINSUCCESS preference, not on the result code rep.
		// Only 1024 keeps this screen open; any other value closes it.
		final int loginSucces = CTUtils.stringToInt(CTUtils.getPreference(CTUtils.LOGINSUCCESS, this));
		Log.e("rep", "" + rep + " LOGINSUCCESS " + loginSucces);
		if (loginSucces == 1024) {
			Log.e("ICI", rep + " RESULT_OK " + RESULT_OK);
			initLayout();
		} else {
			Log.e("LABAS", rep + " RESULT_OK " + RESULT_OK);
			finish();
		}
		super.onActivityResult(req, rep, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// This runs after super.onBackPressed so the custom back animation replaces the default
		// one for the closing transition.
		overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_ctsynchroniser, container, false);
			try {
				/**
				 * Initialiser le header
				 */
				TextView headerSynchronise = rootView.findViewById(R.id.ct_synchronisation_header);
				// The count comes from the static CTContactsActivity.contactModelList. Any
				// exception while building this view is caught below, which closes the screen and
				// opens CTMainActivity.
				headerSynchronise.setText(String.format(
						getString(R.string.ct_synchronisation_msg),
						CTContactsActivity.contactModelList.size()));

				/**
				 * Le button enregistrer
				 */
				rootView.findViewById(R.id.ct_button_synchronise_save).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								onButtonClick(v);
							}
						});

				/**
				 * Le button Uploader
				 */
				rootView.findViewById(R.id.ct_button_synchronise_upload).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								onButtonClick(v);
							}
						});

			} catch (Exception e) {
				Log.e(CTSynchroniserActivity.class.getName(), "" + e.getMessage());
				getActivity().finish();
				startActivity(new Intent(getActivity(), CTMainActivity.class));
			}
			return rootView;
		}

		/**
		 * Traiter le clic sur les boutons enregistrer et uploader
		 */
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void onButtonClick(View view) {
			switch (view.getId()) {

			/**
			 * Le button enregistrer
			 */
			case R.id.ct_button_synchronise_save:
				// The task is kept in a static field, so it is shared across activity instances
				// and recreations. An AsyncTask runs once: a FINISHED task is replaced by a new one.
				if (cTSynchroniseService == null || cTSynchroniseService.getStatus() == AsyncTask.Status.FINISHED)
					cTSynchroniseService = new CTSynchroniseService();

				Log.e("cTSynchroniseService.getStatus()", cTSynchroniseService.getStatus() + "");
				// A start is attempted only when the task is PENDING, so a click while it is
				// RUNNING does nothing.
				if (cTSynchroniseService.getStatus() == AsyncTask.Status.PENDING) {
					// From Honeycomb on, execute() runs tasks one at a time. The thread pool
					// executor lets this task run alongside other AsyncTasks.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						cTSynchroniseService.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								getActivity());
					else
						cTSynchroniseService.execute(getActivity());
				}
				break;

			/**
			 * Le button uploader
			 */
			case R.id.ct_button_synchronise_upload:
				Toast.makeText(getActivity(), "Cette fonction est en cours de developpement.", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	}
}
