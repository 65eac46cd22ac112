package com.mitenor.shopo;

import android.support.v4.app.Fragment;

/**
 * Container of the payment policy page (tag "paymentPolicy").
 */
public class BasePaymentTermsAndCondition extends BaseContainerFragment {

	@Override
	protected Fragment getFirstFragment() {
		return new PaymentTerms();
	}

}
