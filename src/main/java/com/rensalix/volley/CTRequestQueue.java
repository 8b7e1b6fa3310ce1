package com.rensalix.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * La file unique des requetes Volley de l'application.
 */
public class CTRequestQueue {

	private static CTRequestQueue mInstance;

	private RequestQueue mRequestQueue;

	private CTRequestQueue(Context context) {
		mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static synchronized CTRequestQueue getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CTRequestQueue(context);
		}
		return mInstance;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		mRequestQueue.add(req);
	}
}
