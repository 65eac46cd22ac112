/*
 * Static endpoint settings: BASE_URL ends in the API script followed by "?", the "request=..."
 * strings are the query parts appended to it, and the policy and info entries are complete page
 * addresses under web_views_service. Each host part is read from the system property shopo.store,
 * with a built-in default used when that property is unset. The property is read once, when the
 * class initializes, so setting it later changes nothing.
 */
package com.mitenor.shopoclick.utils;

public class AppConfig {
	
	public static String APP_ID = "1";
	
	/**
	 * Example: with shopo.store unset, BASE_URL + LOGIN_URL yields the default host followed by
	 * /storeapp/service/api.php?request=login.
	 */
	public static String BASE_URL = System.getProperty("shopo.store", "https://www.store.example") + "/storeapp/service/api.php?";
	
	/**
	 * All fields are static but not final, so a reassignment here changes the value for every
	 * later reader.
	 */
	public static String LOGIN_URL = "request=login";
	public static String HOME_CATAGORY_VIEW = "request=view_home_category";
	
	public static String CALCULATE_SHIPPING_URL = "request=calculate_shipping";
	
	
	public static String REGISTER_URL = "request=register";
	public static String FORGOT_URL = "request=forgot_password";
	public static String CATEGORY_URL = "request=get_all_categories";
	public static String HOME_PAGE_URL= "request=home_page_product_list";
	public static String SEARCH_URL= "request=search";
	public static String PRODUCT_DETAILS_URL= "request=view_product";
	public static String VIEW_CATEGORY_PRODUCT_URL= "request=view_category_product";
	public static String ADD_TO_WISHLIST_URL= "request=add_to_wishlist";
	public static String MY_WISHLIST_URL= "request=my_wishlist";
	public static String REMOVE_FROM_WISHLIST_URL= "request=remove_from_wishlist";
	
	
	public static String ADD_TO_CART_URL= "request=add_to_cart";
	public static String MY_CART_URL= "request=my_cart";
	public static String CONTACT_US_URL= "request=contact_us";
	public static String CHANGE_PASSWORD_URL= "request=change_password";
	public static String REMOVE_ITEM_FROM_CART= "request=remove_item_from_cart";
	

	public static String CLEAR_CART_URL= "request=clear_cart";
	public static String CHECKOUT_URL= "request=checkout";
	/**
	 * Holds the same value as VIEW_CATEGORY_PRODUCT_URL, so both name one server request.
	 */
	public static String ALL_PRODUCT_LIST_URL = "request=view_category_product";
	public static String UPDATE_CART_URL= "request=update_cart";
	
	public static String CHECK_DELIVERY_URL = "request=check_delivery";
	public static String PLACE_ORDER_URL= "request=place_order";
	
	public static String MY_ORDER_URL = "request=my_order";
	public static String VIEW_ORDER_URL= "request=view_order";
	public static String DISCOUNT_COUPON_URL= "request=discount_coupon";
	
	public static String CLEAR_WISHLIST_URL= "request=clear_wishlist";
	
	public static String MY_PROFILE_URL= "request=my_profile";
	public static String EDIT_PROFILE_URL= "request=edit_profile";
	/**
	 * A full address rather than a query part, so it must not be appended to BASE_URL. The same
	 * holds for the policy addresses below.
	 */
	public static String ABOUT_US_URL= System.getProperty("shopo.store", "https://www.store.example") + "/storeapp/web_views_service/about_us.php";
	
	public static String GUEST_LOGIN= "request=guest_login";
	
	public static String PAYMENT_SUCCESS= "request=payment_notification";
	public static String FAQ= System.getProperty("shopo.store", "https://www.store.example") + "/storeapp/web_views_service/faq.php";
	public static String PRIVACY_POLICY= System.getProperty("shopo.store", "https://www.store.example") + "/storeapp/web_views_service/privacy-policy.php";
	public static String SHIPPING_POLICY= System.getProperty("shopo.store", "https://www.store.example") + "/storeapp/web_views_service/shipping.php";
	public static String PAYMENT_POLICY= System.getProperty("shopo.store", "https://www.store.example") + "/storeapp/web_views_service/payment.php";
	public static String CANCELLATIONS_POLICY= System.getProperty("shopo.store", "https://www.store.example") + "/storeapp/web_views_service/cancellations.php";
	public static String TERMS_AND_CONDITIONS_POLICY= System.getProperty("shopo.store", "https://www.store.example") + "/storeapp/web_views_service/terms-and-conditions.php";

}
