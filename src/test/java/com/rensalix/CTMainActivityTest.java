package com.rensalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.rensalix.activity.CTContactsActivity;
import com.rensalix.activity.CTMainActivity;
import com.rensalix.utils.CTUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class CTMainActivityTest {

    @Test
    public void startStoresCreditSchedulesAlarmAndOpensContacts() {
        CTMainActivity activity = Robolectric.setupActivity(CTMainActivity.class);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CTContactsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("0", CTUtils.getPreference(CTUtils.ARG_CREDIT, activity));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertNotNull(CTUtils.getPreference(CTUtils.SHARE_PREF_EVENT_ALARM_ID, activity));
    }

    @Test
    public void storedCreditIsKeptAndTheAlarmIsScheduledAfresh() {
        Context context = RuntimeEnvironment.getApplication();
        CTUtils.savePreference(CTUtils.ARG_CREDIT, "1200", context);
        CTUtils.startAlarm(context);

        CTMainActivity activity = Robolectric.setupActivity(CTMainActivity.class);

        assertEquals("1200", CTUtils.getPreference(CTUtils.ARG_CREDIT, activity));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
    }
}
