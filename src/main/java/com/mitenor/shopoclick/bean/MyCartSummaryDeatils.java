package com.mitenor.shopoclick.bean;

/**
 * Cart totals (grand total, subtotal, discount) passed along the checkout screens in a Bundle
 * ("mycartdetails"). ShippingAddress already holds these three Serializable values under the
 * same accessor names, so this is that class.
 */
public class MyCartSummaryDeatils extends ShippingAddress {

}
