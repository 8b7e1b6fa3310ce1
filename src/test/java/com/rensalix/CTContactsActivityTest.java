package com.rensalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensalix.activity.CTContactsActivity;
import com.rensalix.activity.CTPaiementActivity;
import com.rensalix.activity.CTSynchroniserActivity;
import com.rensalix.model.CTContactModel;
import com.rensalix.utils.CTUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CTContactsActivityTest {

    @Before
    public void setUp() {
        CTContactsActivity.SELECTION_TAB = 0;
    }

    @Test
    public void listsThePhoneAndSimContactsAndOpensTheConversionWithTheCounts() {
        TestHost.PhoneContacts phone = TestHost.phoneContacts();
        phone.add(1, "Ann", "77123456", Phone.TYPE_MOBILE);
        phone.add(1, "Ann", "699123456", Phone.TYPE_HOME);
        phone.add(2, "Bob", "22245012", Phone.TYPE_WORK);
        TestHost.simContacts().add("Sim", "99123456");

        CTContactsActivity activity = Robolectric.setupActivity(CTContactsActivity.class);

        assertEquals(2, CTContactsActivity.contactModelList.size());
        CTContactModel ann = CTContactsActivity.contactModelList.get(0);
        assertEquals(2, ann.getNumbers().size());
        assertEquals(1, CTContactsActivity.contactModelSimList.size());
        ListView list = (ListView) activity.findViewById(R.id.list_contacts);
        assertSame(CTContactsActivity.mAdapter, list.getAdapter());

        // Ann's row: her name, her state, her two numbers; its checkbox selects her.
        View row = CTContactsActivity.mAdapter.getView(0, null, list);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.tn_contact_name)).getText().toString());
        assertEquals(activity.getString(R.string.notall_converted), ((TextView) row.findViewById(R.id.is_convert)).getText().toString());
        assertEquals(2, ((android.view.ViewGroup) row.findViewById(R.id.tn_contact_phone_number)).getChildCount());
        row.findViewById(R.id.tn_contact_check).performClick();
        assertTrue(ann.isSelected());
        CTContactsActivity.contactModelSimList.get(0).setSelected(true);

        shadowOf(activity).clickMenuItem(R.id.ct_menu_sim);
        assertSame(CTContactsActivity.mAdapterSim, list.getAdapter());
        shadowOf(activity).clickMenuItem(R.id.ct_menu_convert);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CTPaiementActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra(CTUtils.ARG_SELECTION_TAB, -1));
        assertEquals(1, intent.getIntExtra(CTUtils.ARG_PHONE_CONTACT_COUNT, -1));
        assertEquals(1, intent.getIntExtra(CTUtils.ARG_SIM_CONTACT_COUNT, -1));

        shadowOf(activity).clickMenuItem(R.id.ct_menu_backup);
        assertEquals(CTSynchroniserActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void providersThatGiveNoCursorMeanNoContacts() {
        Robolectric.setupActivity(CTContactsActivity.class);

        assertEquals(0, CTContactsActivity.contactModelList.size());
        assertEquals(0, CTContactsActivity.contactModelSimList.size());
    }
}
