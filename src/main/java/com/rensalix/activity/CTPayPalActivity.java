/*
 * Sells conversion credit through the PayPal SDK. A fixed 500 or 1000 package, or a custom amount
 * picked on a seek bar, sets the number of contacts to buy, and the matching cost comes from
 * CTUtils.calculCout. The pay button sends that cost to PayPal's PaymentActivity. A confirmed
 * result adds the contact count to the stored credit preference and refreshes the header. onCreate
 * starts PayPalService with the shared configuration before any payment can be made.
 */
package com.rensalix.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rensalix.R;
import com.rensalix.utils.CTUtils;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;

import org.json.JSONException;

/**
 * Paiement avec paypal
 * 
 */
public class CTPayPalActivity extends ActionBarActivity implements
		View.OnClickListener {

	/**
	 * Shared configuration passed to PayPalService. The no-network environment is selected here,
	 * and card payments are accepted.
	 */
	private static PayPalConfiguration config = new PayPalConfiguration()
			.environment(PayPalConfiguration.ENVIRONMENT_NO_NETWORK)
			.clientId(
					"YOUR_PAYPAL_CLIENT_ID")
			.acceptCreditCards(true);
	/**
	 * Price for nombreDeContact, as recomputed by the seek bar listeners. It is divided by
	 * DEFAULT_CURRENCY_AMOUNT when the payment is built.
	 */
	private int cout;
	private int nombreDeContact;
	private SeekBar seekBar;
	private TextView textView;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ctpay_pal);

		String strCredit = CTUtils.getPreference(CTUtils.ARG_CREDIT,this);
		// Integer.parseInt throws NumberFormatException if the credit preference is missing or not
		// a number.
		int credit = Integer.parseInt(strCredit);
		
		TextView header1TextView = findViewById(R.id.tn_cagnote_header);
		header1TextView.setText(String.format(
				getString(R.string.tn_cagnote_header_paypal), credit, getString(R.string.tn_paiement_paypal)));
		seekBar = findViewById(R.id.ct_paiement_paypal_seekBar);
		seekBar.setProgress(500);
		textView = findViewById(R.id.ct_paiement_paypal_seekBar_value);

		textView.setText(String.format(
				getString(R.string.ct_paiement_paypal_seekBar_value),
				seekBar.getProgress(), CTUtils.calculCout(500, this)));

		// Starts on the 500-contact package. The seek bar stays disabled until the custom option
		// is checked in onClick.
		cout = CTUtils.com_contacttranslator_500;
		nombreDeContact = 500;
		seekBar.setEnabled(false);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress = seekBar.getProgress();
				// Enforces a minimum of 500 when the drag ends. For example, releasing at 300
				// snaps back to 500 and prices 500 contacts.
				if (seekBar.getProgress() <= 500) {
					cout = CTUtils.calculCout(500, CTPayPalActivity.this);
					seekBar.setProgress(500);
					textView.setText(String.format(
							getString(R.string.ct_paiement_paypal_seekBar_value),
							500, cout));
					nombreDeContact = 500;
				} else {
					cout = CTUtils.calculCout(progress, CTPayPalActivity.this);
					Log.e("Utilsprogress ", progress + " = " + cout);
					textView.setText(String.format(
							getString(R.string.ct_paiement_paypal_seekBar_value),
							 seekBar.getProgress(), cout));
					nombreDeContact = progress;
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				Log.e("ZAU", fromUser + "");
				// Also fires for programmatic setProgress calls, such as those from onClick, which
				// is how choosing a package updates cout and the label.
				cout = CTUtils.calculCout(progress, CTPayPalActivity.this);
				textView.setText(String.format(
						getString(R.string.ct_paiement_paypal_seekBar_value),
						seekBar.getProgress(), cout));
				// The count is rounded by CTUtils.getMajor and written back to the bar, which
				// calls this listener again if the value changed.
				nombreDeContact = CTUtils.getMajor(progress, CTPayPalActivity.this);
				seekBar.setProgress(nombreDeContact);
			}
		});

		RadioButton radioButton1 = findViewById(R.id.ct_cagnote1);
		// The package labels show the first two entries of the ct_product_cost array.
		radioButton1.setText(String.format(getString(R.string.ct_cagnote1),
				Integer.parseInt(getResources().getStringArray(
						R.array.ct_product_cost)[0])));

		RadioButton radioButton2 = findViewById(R.id.ct_cagnote2);
		radioButton2.setText(String.format(getString(R.string.ct_cagnote2),
				Integer.parseInt(getResources().getStringArray(
						R.array.ct_product_cost)[1])));

		radioButton1.setOnClickListener(this);
		radioButton2.setOnClickListener(this);

		View button = findViewById(R.id.ct_paiement_paypal_button);
		button.setOnClickListener(this);

		View radioButton = findViewById(R.id.ct_pay_pal_personnaliser);
		radioButton.setOnClickListener(this);
		Intent intent = new Intent(this, PayPalService.class);

		intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);

		startService(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ctpay_pal, menu);
		// Returning false stops the inflated menu from being displayed.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getItemId();

		switch (id) {
		case R.id.action_settings: {
			result = false;
			break;
		}
		case android.R.id.home: {
			Intent upIntent = NavUtils.getParentActivityIntent(this);
			upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			NavUtils.navigateUpTo(this, upIntent);
			result = true;
			break;
		}
		default: {
			result = super.onOptionsItemSelected(item);
			break;
		}
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so any result is handled as a payment result.
		if (resultCode == Activity.RESULT_OK) {

			PaymentConfirmation confirm = data
					.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);

			if (confirm != null) {
				try {
					Log.i(CTPayPalActivity.class.getName(), confirm
							.toJSONObject().toString(4));

					String strCredit = CTUtils.getPreference(CTUtils.ARG_CREDIT,this);
					int credit = Integer.parseInt(strCredit);
					// Credit grows by the number of contacts bought. For example, a balance of 20
					// plus a 500 package is saved as 520.
					credit += nombreDeContact;
					CTUtils.savePreference(CTUtils.ARG_CREDIT, String.valueOf(credit), this);
					TextView header1TextView = findViewById(R.id.tn_cagnote_header);
					header1TextView.setText(String.format(
							getString(R.string.tn_cagnote_header_paypal), credit, getString(R.string.tn_paiement_paypal)));

				} catch (JSONException e) {
					Log.e(CTPayPalActivity.class.getName(),
							"an extremely unlikely failure occurred: ", e);
				}
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			Log.i(CTPayPalActivity.class.getName(), "The user canceled.");
		} else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
			Log.i(CTPayPalActivity.class.getName(),
					"An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ct_cagnote1:
			nombreDeContact = 500;
			seekBar.setProgress(nombreDeContact);
			// The bar follows the custom radio's checked state, so a fixed package turns it off
			// unless custom is still checked.
			seekBar.setEnabled(((RadioButton) findViewById(R.id.ct_pay_pal_personnaliser))
					.isChecked());
			break;
		case R.id.ct_cagnote2:
			nombreDeContact = 1000;
			seekBar.setProgress(nombreDeContact);
			seekBar.setEnabled(((RadioButton) findViewById(R.id.ct_pay_pal_personnaliser))
					.isChecked());
			break;
		case R.id.ct_pay_pal_personnaliser:
			seekBar.setEnabled(((RadioButton) view).isChecked());
			break;
		case R.id.ct_paiement_paypal_button:
			// The description sent to PayPal names the contact count. Request code 0 routes the
			// answer to onActivityResult.
			PayPalPayment payment = new PayPalPayment(new BigDecimal(cout
					/ CTUtils.DEFAULT_CURRENCY_AMOUNT),
					CTUtils.DEFAULT_CURRENCY_CODE, nombreDeContact + " Contacts.",
					PayPalPayment.PAYMENT_INTENT_SALE);
			Intent intent = new Intent(this, PaymentActivity.class);

			intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);

			startActivityForResult(intent, 0);
			break;
		}
	}
}
