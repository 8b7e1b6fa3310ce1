package com.rensalix.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.rensalix.R;
import com.rensalix.adapter.CTContactAdapter;
import com.rensalix.model.CTContactModel;
import com.rensalix.model.CTNumberModel;
import com.rensalix.utils.CTUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Liste les contacts du telephone (onglet 0) et de la SIM (onglet 1) avec leurs numeros convertis.
 */
public class CTContactsActivity extends ActionBarActivity {

	public static int SELECTION_TAB = 0;

	public static List<CTContactModel> contactModelList = new ArrayList<CTContactModel>();

	public static List<CTContactModel> contactModelSimList = new ArrayList<CTContactModel>();

	public static CTContactAdapter mAdapter;

	public static CTContactAdapter mAdapterSim;

	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ctcontacts);
		mListView = findViewById(R.id.list_contacts);

		Bitmap avatar = BitmapFactory.decodeResource(getResources(), R.drawable.avatar);
		contactModelList = loadPhoneContacts(avatar);
		contactModelSimList = loadSimContacts(avatar);
		mAdapter = new CTContactAdapter(this, R.layout.contact_row, contactModelList);
		mAdapterSim = new CTContactAdapter(this, R.layout.contact_row, contactModelSimList);
		showTab(SELECTION_TAB);
	}

	/**
	 * Un contact par identifiant, avec tous ses numeros
	 */
	private List<CTContactModel> loadPhoneContacts(Bitmap avatar) {
		LinkedHashMap<Long, CTContactModel> contacts = new LinkedHashMap<Long, CTContactModel>();
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				long id = cursor.getLong(0);
				CTContactModel contactModel = contacts.get(id);
				if (contactModel == null) {
					contactModel = new CTContactModel(id, cursor.getString(1), avatar);
					contacts.put(id, contactModel);
				}
				contactModel.getNumbers().add(new CTNumberModel(cursor.getString(2), cursor.getInt(3)));
			}
			cursor.close();
		}
		for (CTContactModel contactModel : contacts.values()) {
			CTUtils.getProvider(this, contactModel);
		}
		return new ArrayList<CTContactModel>(contacts.values());
	}

	/**
	 * Un contact par entree de la SIM, avec son seul numero
	 */
	private List<CTContactModel> loadSimContacts(Bitmap avatar) {
		List<CTContactModel> contacts = new ArrayList<CTContactModel>();
		Cursor cursor = getContentResolver().query(Uri.parse("content://icc/adn"), null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				CTContactModel contactModel = new CTContactModel(cursor.getPosition(),
						cursor.getString(cursor.getColumnIndex("name")), avatar);
				contactModel.getNumbers().add(new CTNumberModel(cursor.getString(cursor.getColumnIndex("number")), Phone.TYPE_MOBILE));
				CTUtils.getProvider(this, contactModel);
				contacts.add(contactModel);
			}
			cursor.close();
		}
		return contacts;
	}

	private void showTab(int tab) {
		SELECTION_TAB = tab;
		mListView.setAdapter(tab == 0 ? mAdapter : mAdapterSim);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ctcontacts, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.ct_menu_phone:
			showTab(0);
			return true;
		case R.id.ct_menu_sim:
			showTab(1);
			return true;
		case R.id.ct_menu_convert: {
			Intent intent = new Intent(this, CTPaiementActivity.class);
			intent.putExtra(CTUtils.ARG_SELECTION_TAB, SELECTION_TAB);
			intent.putExtra(CTUtils.ARG_PHONE_CONTACT_COUNT, CTUtils.getContactCount(this, contactModelList));
			intent.putExtra(CTUtils.ARG_SIM_CONTACT_COUNT, CTUtils.getContactCount(this, contactModelSimList));
			startActivity(intent);
			return true;
		}
		case R.id.ct_menu_backup:
			startActivity(new Intent(this, CTSynchroniserActivity.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
