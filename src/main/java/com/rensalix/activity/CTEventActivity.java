package com.rensalix.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rensalix.R;
import com.rensalix.adapter.CTEventAdapter;
import com.rensalix.utils.CTUtils;
import com.difsonapps.contacttranslator.dto.EventDTO;

import java.util.ArrayList;

public class CTEventActivity extends ActionBarActivity {

    /**
     * These are static so the nested fragment can reach them. They hold whatever the most recent
     * onCreate stored.
     */
    public static ArrayList<EventDTO> eventModelList;
    public static CTEventAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cthelp);
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }
        // getExtras() is null when the intent has no extras, and this line would then throw. A
        // missing list only skips the adapter and the notification cancel.
        eventModelList = (ArrayList<EventDTO>) getIntent().getExtras().get(CTUtils.EVENT_LIST);
        if(eventModelList != null) {
            mAdapter = new CTEventAdapter(this, R.layout.event_row, eventModelList);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Dismisses the notification whose id was saved under NOTIFICATION_ID.
            mNotificationManager.cancel(CTUtils.stringToInt(CTUtils.getPreference(CTUtils.NOTIFICATION_ID, this)));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cthelp, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        if (id == android.R.id.home) {
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            NavUtils.navigateUpTo(this, upIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A placeholder fragment containing the list of events.
     */
    public static class PlaceholderFragment extends Fragment {

        private View rootView;
        public ListView lstEvents;

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            this.rootView = inflater.inflate(R.layout.fragment_ctevent, container,
                    false);
            lstEvents = this.rootView.findViewById(R.id.list_events);


            lstEvents.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rows whose event has no URL do nothing when tapped.
                    EventDTO eventDTO = mAdapter.getItem(position);
                    if(eventDTO.getUrl() != null) {
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(eventDTO.getUrl()));
                        startActivity(viewIntent);
                    }
                }
            });

            // The transaction committed in onCreate runs after onCreate has set mAdapter. If no
            // list arrived, this is null or a leftover from an earlier instance.
            lstEvents.setAdapter(mAdapter);

            return rootView;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }
}
