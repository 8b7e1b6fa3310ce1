package com.rensalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.rensalix.model.CTContactModel;
import com.rensalix.model.CTNumberModel;
import com.rensalix.utils.CTUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The number rules (CTUtils.getProvider with the regex resources) and the price tiers. */
@RunWith(RobolectricTestRunner.class)
public class CTUtilsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private CTContactModel contact(String... numbers) {
        CTContactModel contact = new CTContactModel(1, "Test", null);
        for (String number : numbers) {
            contact.getNumbers().add(new CTNumberModel(number, Phone.TYPE_MOBILE));
        }
        CTUtils.getProvider(activity, contact);
        return contact;
    }

    private int code(int resource) {
        return Integer.valueOf(activity.getString(resource));
    }

    private void assertConverts(String number, String converted, int provider) {
        CTNumberModel model = contact(number).getNumbers().get(0);
        assertEquals(number, converted, model.getConverterNumber());
        assertEquals(number, provider, model.getProvider());
        assertTrue(number, model.isCameroonian());
        assertTrue(number, model.isConvertable());
    }

    @Test
    public void eightDigitNumbersGetTheirOperatorAndNineDigitForm() {
        assertConverts("77123456", "677123456", R.drawable.mtn);
        assertConverts("52123456", "652123456", R.drawable.mtn);
        assertConverts("+23799123456", "+237699123456", R.drawable.orange);
        assertConverts("00237 55-12 34 56", "00237655123456", R.drawable.orange);
        assertConverts("66123456", "666123456", R.drawable.nexttel);
        // Camtel: a range of the tables, then the 242/243 fallback.
        assertConverts("22201234", "222201234", R.drawable.camtel);
        assertConverts("22245012", "222335012", R.drawable.camtel);
        assertConverts("22501234", "242501234", R.drawable.camtel);
        assertConverts("33501234", "243501234", R.drawable.camtel);
        // Any other eight-digit number takes a 2.
        assertConverts("61234567", "261234567", R.drawable.special);
    }

    @Test
    public void convertedNumbersAreRolledBackAndKept() {
        CTNumberModel mtn = contact("677123456").getNumbers().get(0);
        assertEquals("677123456", mtn.getConverterNumber());
        assertEquals(R.drawable.mtn, mtn.getProvider());
        assertTrue(mtn.isCameroonian());
        assertFalse(mtn.isConvertable());

        CTNumberModel camtel = contact("+237222335012").getNumbers().get(0);
        assertEquals("+237222335012", camtel.getConverterNumber());
        assertEquals(R.drawable.camtel, camtel.getProvider());
        assertFalse(camtel.isConvertable());
    }

    @Test
    public void aNumberThatIsNotCameroonianIsLeftAlone() {
        CTContactModel contact = contact("12345");
        CTNumberModel number = contact.getNumbers().get(0);
        assertFalse(number.isCameroonian());
        assertFalse(number.isConvertable());
        assertNull(number.getConverterNumber());
        assertEquals(code(R.string.notto_converted_int), contact.getConvertCode());
    }

    @Test
    public void theContactsConvertCodeFollowsItsNumbers() {
        assertEquals(code(R.string.to_converted_int), contact("77123456", "12345").getConvertCode());
        assertEquals(code(R.string.notall_converted_int), contact("77123456", "699123456").getConvertCode());
        assertEquals(code(R.string.is_converted_int), contact("699123456").getConvertCode());
        assertEquals(code(R.string.notto_converted_int), contact().getConvertCode());
    }

    @Test
    public void pricesAndTiersChangeAtTheirEdges() {
        int[] counts = { 0, 500, 501, 2500, 2501 };
        int[] costs = { 330, 330, 660, 1650, 330 };
        int[] tiers = { 500, 500, 1000, 2500, 500 };
        for (int i = 0; i < counts.length; i++) {
            assertEquals("cost of " + counts[i], costs[i], CTUtils.calculCout(counts[i], activity));
            assertEquals("tier of " + counts[i], tiers[i], CTUtils.getMajor(counts[i], activity));
        }
    }
}
