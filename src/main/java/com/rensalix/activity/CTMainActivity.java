package com.rensalix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rensalix.utils.CTUtils;

/**
 * Le lanceur: initialise le credit, reprogramme l'alarme des evenements et ouvre les contacts.
 */
public class CTMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!CTUtils.isInt(CTUtils.getPreference(CTUtils.ARG_CREDIT, this))) {
			CTUtils.savePreference(CTUtils.ARG_CREDIT, "0", this);
		}
		CTUtils.cancelAlarm(this);
		CTUtils.startAlarm(this);
		startActivity(new Intent(this, CTContactsActivity.class));
		finish();
	}
}
