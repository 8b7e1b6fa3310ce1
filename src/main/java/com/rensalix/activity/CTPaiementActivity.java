/*
 * Converts the phone numbers of the selected contacts and charges one credit per number converted,
 * after the user confirms from the options menu. The confirm handler takes the active tab and
 * contact list from static fields of CTContactsActivity. It then starts the UpdateContacts task,
 * which calls updateContact for each eligible contact on a background thread. updateContact writes
 * either to the SIM provider or to the Contacts provider, adds to the shared counter and saves the
 * remaining credit. When the task ends, the activity closes and shows how many numbers were
 * converted.
 */
package com.rensalix.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.rensalix.R;
import com.rensalix.db.CTSIMDao;
import com.rensalix.model.CTContactModel;
import com.rensalix.model.CTNumberModel;
import com.rensalix.utils.CTUtils;
import com.difsonapps.contacttranslator.dto.NumberDTO;
import com.difsonapps.contacttranslator.dto.NumberTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class CTPaiementActivity extends ActionBarActivity {
	/**
	 * Set by the confirm handler just before UpdateContacts starts, and read by that task's
	 * background thread.
	 */
	private List<CTContactModel> listOfContact;
	/**
	 * Fetched only when the SIM tab is confirmed, so it stays null for phone contacts and the save
	 * in updateContact is skipped.
	 */
	private CTSIMDao cTSIMDao;
	private int selectedTab;
	private ProgressDialog progressDialog;
	private int nombreContactSelect;
	/**
	 * Running total of numbers converted in this run, across all contacts. It is shown in the
	 * final toast and subtracted from CREDIT.
	 */
	private int counter;
	/**
	 * Credit balance as read once in onCreate. The balance saved later is always this value minus
	 * counter, never a fresh read.
	 */
	private int CREDIT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ctpaiement);
		counter = 0;
		CREDIT = CTUtils.stringToInt(CTUtils.getPreference(CTUtils.ARG_CREDIT, this));

		Intent intent = getIntent();

		// getExtras() must be non-null, so the launching intent has to carry these extras. Tab 0
		// takes the phone contact count and any other tab takes the SIM count.
		int SELECTION_TAB = intent.getExtras().getInt(CTUtils.ARG_SELECTION_TAB);
		nombreContactSelect = 0;
		if (SELECTION_TAB == 0) {
			nombreContactSelect = intent.getExtras().getInt(
					CTUtils.ARG_PHONE_CONTACT_COUNT);
		} else {
			nombreContactSelect = intent.getExtras().getInt(
					CTUtils.ARG_SIM_CONTACT_COUNT);
		}

		TextView header1TextView = findViewById(R.id.tn_paiement_header);
		header1TextView.setText(String.format(
				getString(R.string.tn_paiement_header, nombreContactSelect)));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is inflated unless the caller passes SHOW_MENU_VIEW as false. Without the
		// extra, the default of true shows it.
		boolean showMenuView = getIntent().getBooleanExtra("SHOW_MENU_VIEW",
				true);
		if (showMenuView) {
			getMenuInflater().inflate(R.menu.ctpaiement, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getItemId();

		switch (id) {
		case android.R.id.home: {
			// Returns to the parent activity and clears the activities above it instead of
			// stacking a new copy.
			Intent upIntent = NavUtils.getParentActivityIntent(this);
			upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			NavUtils.navigateUpTo(this, upIntent);
			break;
		}
		case R.id.tn_paiement_continue: {
			new AlertDialog.Builder(this)
					.setTitle(R.string.ct_paiement_confirm_header)
					.setMessage(
							String.format(
									getString(R.string.ct_paiement_confirm),
									nombreContactSelect))
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// The tab is read from CTContactsActivity's static field, not
									// from the SELECTION_TAB extra used in onCreate, and the
									// matching static list is copied into listOfContact.
									if (CTContactsActivity.SELECTION_TAB == 0) {
										selectedTab = CTContactsActivity.SELECTION_TAB;
										listOfContact = CTContactsActivity.contactModelList;
										new UpdateContacts().execute();
									} else {
										selectedTab = CTContactsActivity.SELECTION_TAB;
										listOfContact = CTContactsActivity.contactModelSimList;
										cTSIMDao = CTSIMDao
												.getINSTANCE(CTPaiementActivity.this);
										new UpdateContacts().execute();
									}
								}
							})
					.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// do nothing
								}
							}).setIcon(android.R.drawable.ic_dialog_info)
					.show();
			break;
		}
		case R.id.tn_paiement_paypal:
			payWithPayPal();
			break;
		case R.id.tn_paiement_carte_credit:
			payWithCreditCard();
			break;
		default: {
			result = super.onOptionsItemSelected(item);
			break;
		}
		}
		return result;
	}

	/**
	 * Initie processus de paiement avec orange money
	 * 
	 * @param phoneNumber
	 *            numero orange money
	 */
	private void payWithOrangeMoney(String phoneNumber) {
		// ACTION_CALL dials the number directly with request code 1. Any exception, such as a
		// missing call permission, is only logged.
		Intent intent = null;
		try {
			intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phoneNumber));
			startActivityForResult(intent, 1);
		} catch (Exception eExcept) {
			Log.e(CTPaiementActivity.class.getName(), eExcept.getMessage());
		}
	}

	/**
	 * Initie processus de paiement avec mtn money
	 * 
	 * @param phoneNumber
	 *            numero mtn money
	 */
	private void payWithMtnMoney(String phoneNumber) {
		Intent intent = null;
		try {
			intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phoneNumber));
			startActivityForResult(intent, 1);
		} catch (Exception eExcept) {
			Log.e(CTPaiementActivity.class.getName(), eExcept.getMessage());
		}
	}

	/**
	 * Initie processus de paiement avec paypal
	 */
	private void payWithPayPal() {
		Intent intent = new Intent(this, CTPayPalActivity.class);
		startActivity(intent);
	}

	/**
	 * Initie processus de paiement avec carte credit
	 */
	private void payWithCreditCard() {
		Intent intent = new Intent(this, CTCarteCreditActivity.class);
		startActivity(intent);
	}

	/**
	 * Met a jour les numeros d'un contact
	 * 
	 * @param contactModel
	 * @param tabSelectionId
	 */
	private void updateContact(CTContactModel contactModel, int tabSelectionId) {
		ArrayList<ContentProviderOperation> ops;
		Uri contactData = ContactsContract.Contacts.CONTENT_URI;

		// Tab 1 is the SIM path, and only the first number of the contact is considered. An empty
		// number list would throw on get(0).
		if (tabSelectionId == 1) {
			CTNumberModel ctNumberModel = contactModel.getNumbers().get(0);
			if (ctNumberModel.isCameroonian() && ctNumberModel.isConvertable()) {

				Uri uri = Uri.parse("content://icc/adn");
				ContentValues values = new ContentValues();
				values.put("tag", contactModel.getName()); // name of the contact
				values.put("newTag", contactModel.getName());
				values.put("number",
						ctNumberModel.getNumber()); // mobile number
				values.put("newNumber",
						ctNumberModel.getConverterNumber());
				// The SIM row is matched by its current tag and number and rewritten with newTag
				// and newNumber. The name stays the same and the number becomes the converted
				// form.
				this.getContentResolver().update(uri, values, null, null);
				// The in-memory model is updated as well, so the list redrawn below shows the
				// converted number.
				ctNumberModel
						.setNumber(ctNumberModel.getConverterNumber());
				if (cTSIMDao != null) {
					cTSIMDao.save(new NumberDTO(
							ctNumberModel.getNumber(),
							NumberTypeEnum.MOBILE));
				}
				counter++;
			}
		} else {
			ArrayList<CTNumberModel> listOfNumber = contactModel.getNumbers();
			for (CTNumberModel ctNumberModel : listOfNumber) {
				if (ctNumberModel.isCameroonian()
						&& ctNumberModel.isConvertable()) {
					// Selects the contact's phone data rows whose phone type matches this number's
					// type. If the contact has several phones of the same type, all of them get
					// the same converted number.
					String where = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + " = ? ";
					String[] params = new String[] {
							String.valueOf(contactModel.getId()),
							ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
							String.valueOf(ctNumberModel.getNumberType()) };

					// Each number gets its own batch, so one failed update does not stop the
					// others.
					ops = new ArrayList<ContentProviderOperation>();
					ops.add(ContentProviderOperation
							.newUpdate(ContactsContract.Data.CONTENT_URI)
							.withSelection(where, params)
							.withValue(
									ContactsContract.CommonDataKinds.Phone.NUMBER,
									ctNumberModel.getConverterNumber())
							.build());
					try {
						
						this.getContentResolver().applyBatch(
								ContactsContract.AUTHORITY, ops);
						ctNumberModel.setNumber(ctNumberModel
								.getConverterNumber());
						counter++;
					} catch (RemoteException | OperationApplicationException e) {
						Log.e(CTPaiementActivity.class.getName(), "" + e.getMessage());
					}
				}
			}
		}

		CTUtils.getProvider(CTPaiementActivity.this, contactModel);
		// updateContact runs inside doInBackground, so the adapter refresh has to be posted to the
		// UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				if (CTContactsActivity.SELECTION_TAB == 0) {
					CTContactsActivity.mAdapter.notifyDataSetChanged();
				} else {
					CTContactsActivity.mAdapterSim.notifyDataSetChanged();
				}
			}
		});

		// Runs after every contact, so the stored balance follows the progress. For example, with
		// CREDIT 10, after three numbers across two contacts it saves 7.
		CTUtils.savePreference(CTUtils.ARG_CREDIT, String.valueOf(CREDIT - counter), CTPaiementActivity.this);
	}

	private class UpdateContacts extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			showProgress(true);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... param) {
			updateAll(selectedTab, listOfContact);
			return null;
		}

		private void updateAll(int tabSelectionId,
				List<CTContactModel> listOfContact) {
			for (CTContactModel ctContactModel : listOfContact) {
				// Only selected contacts are processed, and only if their convert code equals one
				// of the two integer values held in the to_converted_int and notall_converted_int
				// resources.
				if (ctContactModel.isSelected()
						&& (ctContactModel.getConvertCode() == Integer
								.valueOf(getString(R.string.to_converted_int))
								|| ctContactModel.getConvertCode() == Integer
										.valueOf(getString(R.string.notall_converted_int)))) {

					updateContact(ctContactModel, tabSelectionId);
				}
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			showProgress(false);
			// The activity is finished first, and the toast built afterwards uses the
			// application-wide Toast display, so it still appears.
			CTPaiementActivity.this.finish();
			String toast = String.format(
					getString(R.string.notification_numero_convertis),
					counter);
			Toast.makeText(CTPaiementActivity.this, toast,
					Toast.LENGTH_LONG).show();
			super.onPostExecute(result);
		}

		private void showProgress(boolean show) {
			if (show) {
				progressDialog = ProgressDialog.show(CTPaiementActivity.this, "",
						"Loading...");
			} else {
				progressDialog.dismiss();
			}
		}
	}

}
