package com.rensalix.service;

import android.content.Context;

/**
 * La sauvegarde automatique: la meme que CTSynchroniseService, faite seulement quand send est
 * vrai (CTUtils le met apres plus de 8 sauvegardes).
 */
public class AutoSynchroniseService extends CTSynchroniseService {

	public static boolean send = false;

	@Override
	protected Boolean doInBackground(Context... params) {
		return send ? super.doInBackground(params) : null;
	}
}
