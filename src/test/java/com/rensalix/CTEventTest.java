package com.rensalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.difsonapps.contacttranslator.dto.EventDTO;
import com.rensalix.activity.CTEventActivity;
import com.rensalix.component.CTEventBroadcastReceiver;
import com.rensalix.utils.CTUtils;
import com.rensalix.volley.CTRequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class CTEventTest {

    private static final String EVENTS = "[{\"id\":1,\"title\":\"New numbers\",\"content\":\"<b>Nine</b> digits\","
            + "\"url\":\"http://localhost:8090/news/1\"},{\"id\":2,\"title\":\"Reminder\",\"content\":\"Convert\"}]";
    private AppServer server;
    private Context context;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theAlarmNotifiesTheServersEventsAndTheScreenListsThem() throws Exception {
        server = AppServer.start(8090, EVENTS);
        new CTEventBroadcastReceiver().onReceive(context, new Intent());
        TestHost.waitFor(() -> notifications.size() == 1);

        int id = Integer.parseInt(CTUtils.getPreference(CTUtils.NOTIFICATION_ID, context));
        Notification notification = notifications.getNotification(id);
        assertEquals("New numbers", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CTEventActivity.class.getName(), open.getComponent().getClassName());
        List<?> events = (List<?>) open.getSerializableExtra(CTUtils.EVENT_LIST);
        assertEquals(2, events.size());
        assertNull(((EventDTO) events.get(1)).getUrl());

        CTEventActivity activity = Robolectric.buildActivity(CTEventActivity.class, open).setup().get();
        assertEquals(0, notifications.size());
        ListView list = (ListView) activity.findViewById(R.id.list_events);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("New numbers", ((TextView) row.findViewById(R.id.et_event_title)).getText().toString());
        assertEquals("Nine digits", ((TextView) row.findViewById(R.id.et_event_content)).getText().toString());

        list.performItemClick(row, 0, 1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost:8090/news/1", view.getDataString());
        list.performItemClick(row, 1, 2);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noEventsNoNotification() throws Exception {
        server = AppServer.start(8090, null);
        new CTEventBroadcastReceiver().onReceive(context, new Intent());

        // Volley holds a request while one with the same key is in flight, so this one answers
        // only after the receiver's answer has reached the main thread.
        AtomicBoolean answered = new AtomicBoolean();
        CTRequestQueue.getInstance(context).addToRequestQueue(new JsonObjectRequest(Request.Method.GET,
                context.getString(R.string.default_server_url) + "rest/event/list", null, response -> answered.set(true), null));
        TestHost.waitFor(answered::get);
        assertEquals(0, notifications.size());
        assertTrue(CTUtils.getPreference(CTUtils.NOTIFICATION_ID, context).isEmpty());
    }
}
