// Plain stand-in for the PayU billing service: no payment is taken; the caller is told it was
// not paid.
package com.payu.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * startPaymentProcess takes no money. Right after the call the activity that asked gets
 * onActivityResult(100, RESULT_CANCELED, data), as when a buyer backs out; data holds the
 * amount and the parameters given. Only a test may make it answer paid, by calling
 * setAnswerPaidForTest(true) itself; then the answer is RESULT_OK.
 */
public class PayU {

	public enum PaymentMode {
		/** Debit card. */
		DC
	}

	/** Request code under which the answer comes back. */
	private static final int RESULT = 100;

	private static boolean answerPaid;

	private final Activity activity;

	private PayU(Activity activity) {
		this.activity = activity;
	}

	public static PayU getInstance(Activity activity) {
		return new PayU(activity);
	}

	/** For tests only: makes later payments answer RESULT_OK (true) or RESULT_CANCELED (false). */
	public static synchronized void setAnswerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	private static synchronized boolean answersPaid() {
		return answerPaid;
	}

	public void startPaymentProcess(double amount, HashMap<String, String> params) {
		final int resultCode = answersPaid() ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
		final Intent data = new Intent();
		data.putExtra("amount", amount);
		if (params != null) {
			for (String key : params.keySet()) {
				data.putExtra(key, params.get(key));
			}
		}
		// The answer is posted straight to the main thread, whereas the SDK opens its own payment
		// screen first. So here no activity is started and the buyer never sees a payment step.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				deliver(resultCode, data);
			}
		});
	}

	/** Calls the activity's onActivityResult, as the platform would after a payment screen. */
	private void deliver(int resultCode, Intent data) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		try {
			Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
					int.class, int.class, Intent.class);
			onActivityResult.setAccessible(true);
			onActivityResult.invoke(activity, RESULT, resultCode, data);
		} catch (Exception e) {
			throw new IllegalStateException("Could not deliver the payment result", e);
		}
	}
}
