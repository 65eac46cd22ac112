/*
 * Runs the app's home screen. It fills two drawers, an expandable category tree and a fixed
 * account and information menu, and loads two things through background network tasks: the
 * category list and the home page content (pager banners, two horizontal product rows and a banner
 * grid). Clicks swap fragments into the HomeLayout container, each under a string tag. onCreate
 * binds views, session helpers, the logout dialog and listeners; onStart rebuilds the menu lists
 * every time but sends the two requests only on an instance's first start. Category JSON is saved
 * through SessionManager and parsed again from that saved copy when the device is offline or the
 * service fails. Back presses go to whichever tagged container fragment is found, and a payment
 * result is reported to the server before the next screen opens.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.shopo.payment.PaymentCashOnDelevery;
import com.mitenor.shopoclick.ProductCategoryFragment.BaseSubcategoryFragment;
import com.mitenor.shopoclick.ProductCategoryFragment.BaseSubcategoryGridFragment;
import com.mitenor.shopoclick.SearchFragment.BaseSearchListFragment;
import com.mitenor.shopoclick.UserActivity.BaseChangePassword;
import com.mitenor.shopoclick.UserActivity.BaseContactUsFragment;
import com.mitenor.shopoclick.UserActivity.LoginFragment;
import com.mitenor.shopoclick.UserActivity.MyProfileBaseContainer;
import com.mitenor.shopoclick.adapter.ExpandableListAdapter;
import com.mitenor.shopoclick.adapter.HomeFourBannerAdapter;
import com.mitenor.shopoclick.adapter.Horizontal_Adapter_Deals_Of_The_Day;
import com.mitenor.shopoclick.adapter.Right_SliderAdapter;
import com.mitenor.shopoclick.adapter.TestFragmentAdapter;
import com.mitenor.shopoclick.bean.Banner;
import com.mitenor.shopoclick.bean.CategoryChild;
import com.mitenor.shopoclick.bean.CategoryParent;
import com.mitenor.shopoclick.bean.CategorySubChild;
import com.mitenor.shopoclick.bean.Home_Beans;
import com.mitenor.shopoclick.bean.HomefourBaneerBean;
import com.mitenor.shopoclick.bean.Product;
import com.mitenor.shopoclick.circleIndicator.CirclePageIndicator;
import com.mitenor.shopoclick.circleIndicator.PageIndicator;
import com.mitenor.shopoclick.utils.AppConfig;
import com.mitenor.shopoclick.utils.AppConstants;
import com.mitenor.shopoclick.utils.BaseNetworkTask;
import com.mitenor.shopoclick.utils.SessionManager;
import com.mitenor.shopoclick.utils.Singleton;
import com.mitenor.shopoclick.utils.Utils;
import com.devsmart.android.ui.HorizontalListView;
import com.facebook.Session;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopoMainActivity extends FragmentActivity {
	private DrawerLayout mDrawerLayout;
	private Fragment fragment = null;
	private Button  btn_Setting;
	private LinearLayout home_layout_ID, setting_layout_ID,search_layout;
	private RelativeLayout MyCart_layout_ID;
	/** Search tags received with the category list. **/
	private String[] searchTagList;
	/**
	 * Secure ANDROID_ID read in initSessionData and sent as "device_id" with the category request.
	 */
	String device_id;
	private Activity activity;
	private ExpandableListView expListView;
	private List<String> listDataHeader;
	private HashMap<Integer, List<CategoryChild>> listDataChild;
     
	/**
	 * Category tree that the expandable list shows; the child-click listener indexes it by group
	 * and child position, so it must be the same list the current ExpandableListAdapter was built
	 * from.
	 */
	ArrayList<CategoryParent> parentList;
	/**
	 * Scratch holders reused by both category parsers; each loop iteration replaces them with new
	 * objects, so they carry no state between parses.
	 */
	CategoryChild category_child ;
	CategorySubChild category_sub_child;
	CategoryParent menu_Item;
	ArrayList<CategoryChild> childList;
	ArrayList<CategorySubChild> subChildList;
	ArrayList<Product> productList;
	
	/**
	 * Rebuilt and reattached for every parent item parsed, so once a parse finishes it wraps the
	 * complete parentList.
	 */
	private ExpandableListAdapter listAdapter;
	
	ArrayList<CategoryChild> arr_sub_catagory=new ArrayList<CategoryChild>();
	 /**
	  * Parallel lists filled by Homeee: the deals lists (names, images, prices, ids, "off",
	  * special price) share one index per product, and so do the featured lists. initFragment
	  * creates them once and nothing clears them, so a second home-page response in the same
	  * instance appends to them.
	  */
	 ArrayList<String> arr_Text_Name;
	 ArrayList<String> arr_Image_Url;
	 ArrayList<String> arr_featured_Text;
	 ArrayList<String> arr_featured_image;
	 ArrayList<String> arrDealsPrice;
	 ArrayList<String> arrDealsId;
	  ArrayList<String> arrFeturedId;
	  ArrayList<String> arrFeturedPrice;
	  ArrayList<String> arrayLink;
	  ArrayList<String> arraybannerId;
	  ArrayList<String> arrspecialPeice;
	  ArrayList<String> arrFeaturedspecialPrice;
	  
	  private ArrayList<String> arrayListDiscountedPrice;
	  private ArrayList<String> arrFeaturedDiscountedPrice;
	 
	ImageView search,myCart;
	private ImageView header_logo_shopo;
	ArrayList<String> arrB_Image;
	/**
	 * Items for the banner grid, appended from the "banner" array of the home-page response.
	 */
	ArrayList<HomefourBaneerBean> homefourbanner;
	
	/** Manager fragment container data globally.**/ 
	private FragmentManager fragmentManager;
	/**
	 * Shared transaction field; each use calls beginTransaction again first because a
	 * FragmentTransaction can be committed only once.
	 */
	private FragmentTransaction fragmentTrasaction;
	/**
	 * Shown by Homeee.onPreExecute and dismissed at the start of its onPostExecute.
	 */
	ProgressDialog progressDialog,progressDialog1;
	
    ListView lvExpRight;
    Button Btn_Featured,btn_DelasOfTheDay;
    /**
     * o1 holds the deals row and o2 the featured row; both stay null until Homeee parses at least
     * one item, and the click handlers test them for null or catch the failure.
     */
    Home_Beans o1,o2;
    GridView HomeBaneerGrid;
    View view;
    ViewPager view_Pager;
    PageIndicator mIndicator;
    private TextView appname,featuredTv,dealsTv;;
    /**
     * Adapter over the two menu lists; initLoadDrawer replaces it every time initData runs.
     */
    Right_SliderAdapter right_slider;
    
    /** Initializing the helper class globally.**/
    private Utils utilsSingleObject;
    /**
     * Pager adapter for the top banners, built from the "banner_images" array.
     */
    TestFragmentAdapter  mAdapter  ;
	private boolean backFlag;
	private SessionManager sessionManager;
	/**
	 * True from onCreate until the first onStart sends both requests, so coming back to this
	 * instance from another activity does not reload. A new instance, such as the one the logo tap
	 * starts, begins with it true again.
	 */
	private boolean serviceHit;
	private Context context;	
	/**
	 * Parallel lists for the menu drawer. A row's position in lvExpRight is also the switch case
	 * in its click listener, so the order of additions in initData must match cases 0 to 13.
	 */
	ArrayList<Integer> array_rightSliderImage;
	ArrayList<String> array_rightSliderText;
	
	/** Badge showing the number of items in the cart.**/
	Button btnAddCartNumber;
	/**
	 * Cart count read from the session in initData and shown through addToCartNumber.
	 */
	int cartSize;
	private Typeface typeFace;
	private Typeface typeFaceBold;
	
	/**
	 * Built once in InitLogOutAlert and shown from the menu's logout case.
	 */
	AlertDialog logOutAlertDialog;
	AlertDialog paySuccessAlert;
	/**
	 * Set to "Parent" just before the category request; LoginAsyncTask parses the response only
	 * when it still holds that value.
	 */
	String from;
	Bundle b1;
	HorizontalListView ls,ls1;
	
	FrameLayout faddcontainer;
	LinearLayout HomeLinearLayoutContainerLayout;
    
	/** Banner service names that decide which screen a banner click opens.**/
	private String viewCategory="view_category_product";
	private String viewProduct="view_product";
	/**
	 * Status last sent by paymentSuccessNetworkCall; PaymentSuccess reads it to choose the next
	 * screen.
	 */
	private String statusPayU="";
	
/**
 * The setup calls run in a fixed order: the typefaces first, because initView applies typeFace to
 * two buttons; initView before the rest, since later steps use the views it finds; initFragment
 * before any response arrives, because it creates the lists Homeee appends to and the
 * fragmentManager the listeners use.
 */
@Override
protected void onCreate(Bundle savedInstanceState) { 
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_shopo_main);
	// Publishes this instance in a static field of AppConstants.
	AppConstants.acti = ShopoMainActivity.this;
	activity=this;
	serviceHit = true;
	context = this;
	
	typeFaceBold = Utils.getRalewayRegular(ShopoMainActivity.this);
	typeFace=Utils.getRalewayBold(ShopoMainActivity.this);
	initView();
	initSessionData();
	InitLogOutAlert();
	initFragment();
	initColorStyle();
	// Listener setup is wrapped so that a view missing from the layout, which would throw on a
	// null reference, prints a stack trace and lets onCreate finish.
	try {
		initListener();
		initTouchListener();
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	
	listDataHeader = new ArrayList<String>();
	backFlag = true;
 
}//**********************************  onCreate ends ***********************************//

@Override
protected void onResume() {
	super.onResume();
	 
}
  

/**
 * Wraps the current text and image lists in a new adapter; initData calls it last, so the menu
 * always shows the lists it has just built.
 */
private void initLoadDrawer() {
	right_slider=new  Right_SliderAdapter(this,array_rightSliderText,array_rightSliderImage);
	lvExpRight.setAdapter(right_slider);
}

/**
 * Sets the home container's background to the whiteTransparent colour resource.
 */
public void tranparentcolor(){
	 		
	HomeLinearLayoutContainerLayout.setBackgroundColor(getResources().getColor(R.color.whiteTransparent));
}

/**
 * initData runs on every start, so a login or logout done in another activity shows in the menu
 * and cart badge on return, while the two network calls are gated by serviceHit.
 */
@Override
protected void onStart() {
	super.onStart();

		initData("");
	if(serviceHit){
		signinNetworkCall();
		signinNetworkCall11();
		serviceHit = false;
	}
}

/**
 * Takes the support fragment manager and creates the empty lists the home-page parser fills; none
 * of them is cleared later.
 */
private void initFragment() {
	
	fragmentManager = getSupportFragmentManager();
	fragmentTrasaction = fragmentManager.beginTransaction();	
	arr_Text_Name =new ArrayList<String>();
	arr_Image_Url =new ArrayList<String>();
	arr_featured_Text =new ArrayList<String>();
	arr_featured_image =new ArrayList<String>();
	arrDealsPrice =new ArrayList<String>();
	arrFeturedPrice =new ArrayList<String>();
	arrDealsId =new ArrayList<String>();
	arrFeturedId =new ArrayList<String>();
	arrB_Image=new ArrayList<String>();
	  arrayLink =new ArrayList<String>();
	  arraybannerId =new ArrayList<String>();
	 arrspecialPeice =new ArrayList<String>();
	 arrFeaturedspecialPrice =new ArrayList<String>();
	 arrayListDiscountedPrice=new ArrayList<String>();
	 arrFeaturedDiscountedPrice=new ArrayList<String>();
	homefourbanner = new ArrayList<HomefourBaneerBean>();
}  


/**
 * The session manager and helper come from the app's Singleton, so they are the same objects other
 * screens use.
 */
private void initSessionData() {
	device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	sessionManager = Singleton.getInstance().getSessionManager(context);
	utilsSingleObject = Singleton.getInstance().getUtils();
	
}


/**
 * Looks up every view this activity touches; the typeface calls at the end need typeFace set
 * before this runs.
 */
private void initView() {

	HomeBaneerGrid=(GridView)findViewById(R.id.HomeBaneerGrid);
	btn_Setting	= (Button)findViewById(R.id.btn_setting);
	home_layout_ID	=(LinearLayout)findViewById(R.id.home_layout_ID);
	setting_layout_ID	=(LinearLayout)findViewById(R.id.setting_layout_ID);
	MyCart_layout_ID	=(RelativeLayout)findViewById(R.id.MyCart_layout_ID);
	
	search=(ImageView)findViewById(R.id.search);
	btnAddCartNumber = (Button) findViewById(R.id.btnAddCartNumber);
	search_layout		=	(LinearLayout)findViewById(R.id.search_layout_ID);
	HomeLinearLayoutContainerLayout=(LinearLayout)findViewById(R.id.HomeLinearLayoutContainerLayout);
	mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
	expListView = (ExpandableListView) findViewById(R.id.lvExp);
	
    lvExpRight=(ListView)findViewById(R.id.lvExpRight);
    myCart	= (ImageView) findViewById(R.id.MyCart);
    view_Pager=(ViewPager) findViewById(R.id.view_pager);
    btn_DelasOfTheDay=(Button)findViewById(R.id.btn_deals_Of_day);
    Btn_Featured=(Button)findViewById(R.id.btn_Fetaured);
    ls=(HorizontalListView)findViewById(R.id.listview);
    ls1=(HorizontalListView)findViewById(R.id.listview1);
    header_logo_shopo=(ImageView)findViewById(R.id.header_logo_shopo);
    header_logo_shopo=(ImageView)findViewById(R.id.header_logo_shopo);
    featuredTv=(TextView)findViewById(R.id.featuredTv);
    dealsTv=(TextView)findViewById(R.id.dealsTv);
   
    btn_DelasOfTheDay.setTypeface(typeFace);
    Btn_Featured.setTypeface(typeFace);
    
   }//**********************************	initview  ends  **********************************//


/**
 * Giving the container a click listener makes it clickable, so taps on its empty areas are taken
 * by it even though the handler does nothing; the touch listener returns false and so leaves the
 * event to that normal click handling. Each block has its own catch, so one failure does not skip
 * the rest.
 */
private void initTouchListener() {
	try {
		HomeLinearLayoutContainerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
			}
		  });
	    }catch (NullPointerException nl) {
		  nl.printStackTrace();
	   } catch (Exception e) {
		 e.printStackTrace();
	   }
	
    try{
			HomeLinearLayoutContainerLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					
					return false;
				}
	    }); 
	}catch(Exception e){
		e.printStackTrace();
	}   
	
	
try {
	// The four header views share the single touch listener below, which branches on the touched
	// view's id.
	home_layout_ID.setOnTouchListener(touch);
	setting_layout_ID.setOnTouchListener(touch);
	search_layout.setOnTouchListener(touch);
	header_logo_shopo.setOnTouchListener(touch);
    } catch (Exception e) {
	e.printStackTrace();
    }
  }//**********************************	initTouchListener  ends  **************************//


/**
 * Returning false means these actions run while the touched view's own handling of the event still
 * goes ahead.
 */
View.OnTouchListener touch = new View.OnTouchListener() {
@Override
public boolean onTouch(View v, MotionEvent event) {
	
	switch (v.getId()) {
	case R.id.home_layout_ID:   	//for menu list drawer.
		 {
			// Toggles the category drawer and always closes the menu drawer, so at most one of the
			// two is left open; the settings case does the same the other way round.
			if (mDrawerLayout.isDrawerOpen(expListView)) {
				mDrawerLayout.closeDrawer(expListView);
				mDrawerLayout.closeDrawer(lvExpRight);
			} else {
				mDrawerLayout.openDrawer(expListView);
				mDrawerLayout.closeDrawer(lvExpRight);
			}
			break;
		}
	
	case R.id.setting_layout_ID:   	//for settings drawer.
		
			if (mDrawerLayout.isDrawerOpen(lvExpRight)) {
				mDrawerLayout.closeDrawer(lvExpRight);
				mDrawerLayout.closeDrawer(expListView);
				
			} else {
				mDrawerLayout.openDrawer(lvExpRight);
				mDrawerLayout.closeDrawer(expListView);
			}
		break;
	
	case R.id.search_layout_ID:  //opens the search screen.
	     
			try {
				BaseSearchListFragment searchListFragment=new BaseSearchListFragment();
				fragmentTrasaction = fragmentManager.beginTransaction();
				// The "search" tag is what onBackPressed looks for to route the back key to this
				// fragment.
				fragmentTrasaction.replace(R.id.HomeLayout, searchListFragment,"search");
				fragmentTrasaction.commit();
			} catch (Exception e) {
					e.printStackTrace();
			}
			
			
			break;
			
	case R.id.header_logo_shopo:   //restarts the home screen.
		
		// Starts a new instance and finishes this one, so the new instance's onStart loads
		// categories and home data again.
		Intent i = new Intent(ShopoMainActivity.this,ShopoMainActivity.class);
		startActivity(i);
		finish();
		break;
	
	
	}
	
	return false;
}
};

/**
 * Hides the header buttons, cart, search icon and both drawer lists; revertLayout sets the same
 * six views visible again, so the two calls must be kept in step.
 */
public void changeLayout() {
	home_layout_ID.setVisibility(LinearLayout.GONE);
	setting_layout_ID.setVisibility(LinearLayout.GONE);
	MyCart_layout_ID.setVisibility(LinearLayout.GONE);
	expListView.setVisibility(ExpandableListView.GONE);
	lvExpRight.setVisibility(ListView.GONE);
	search.setVisibility(ImageView.GONE);
}

public void revertLayout() {
	home_layout_ID.setVisibility(LinearLayout.VISIBLE);
	setting_layout_ID.setVisibility(LinearLayout.VISIBLE);
	MyCart_layout_ID.setVisibility(LinearLayout.VISIBLE);
	expListView.setVisibility(ExpandableListView.VISIBLE);
	lvExpRight.setVisibility(ListView.VISIBLE);
	search.setVisibility(ImageView.VISIBLE);
}
/** Initialize  the  drawer color  style.**/

  private void initColorStyle() {
	  // A transparent scrim leaves the screen behind an open drawer undimmed.
	  mDrawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent));
}

/** Requests the category list; falls back to the saved copy when offline. **/
protected void signinNetworkCall() {
	// Set before the task starts so LoginAsyncTask.onPostExecute takes the category branch. The
	// request posts the app id and this device's id.
	from="Parent";
	NameValuePair[] registration_PostNVPair = { 
			new NameValuePair("app_id", AppConfig.APP_ID) ,
			new NameValuePair("device_id",device_id),
		};
	try {
		if (Singleton.getInstance().getUtils().haveInternet(this)) {
			// From API 11 a plain execute() runs tasks one after another, so the thread-pool
			// executor lets this request and the home-page request run at the same time; older
			// versions use execute().
			if(Build.VERSION.SDK_INT >= 11)
				    new LoginAsyncTask(this, AppConfig.BASE_URL + AppConfig.CATEGORY_URL, registration_PostNVPair,null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else 
				new LoginAsyncTask(this, AppConfig.BASE_URL + AppConfig.CATEGORY_URL, registration_PostNVPair,null).execute();
		} else {
			
			// With no connection an error dialog is shown and the last saved category JSON, if
			// any, fills the tree instead.
			Singleton.getInstance().getUtils().errorDialog(ShopoMainActivity.this, context, "Network not found.", true);
			
			parseFromSharedPrefrences();
		}
	}
	
	catch(Exception e){
		e.printStackTrace();
	}

}

private void initListener(){
	/** Implementing   change screen  in main activity on demand**/
	btn_Setting.setOnClickListener(click);
	// Both home-row buttons share one listener and both horizontal lists get their own item
	// listeners; the cart icon and settings button share click.
	btn_DelasOfTheDay.setOnClickListener(onclick);
	Btn_Featured.setOnClickListener(onclick);
	ls.setOnItemClickListener(onitemclick);
	ls1.setOnItemClickListener(lsclickfeatured);
	myCart.setOnClickListener(click);
	
	
	/** Implementation of  OnChild  click in main activity on demand**/
	expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
		
		// Navigation starts by resetting the shared grid-back and scroll-position values in
		// AppConstants, as every other menu and banner handler here does.
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			
			AppConstants.gridBack = false;
			AppConstants.listScrollPos = 0;
			FragmentTransaction fragmentTrasaction = fragmentManager.beginTransaction();
			Bundle bndl= new Bundle();
			
			int x = parentList.get(groupPosition).getArrayCategoryChild().size();
			// The number of sub-children decides the screen. For example, a child with 3
			// sub-children is passed whole, serialized under "ChildCategoryObject", to
			// BaseSubcategoryFragment; a child with 0 sub-children sends only its id as "subId" to
			// the product grid.
			int y = parentList.get(groupPosition).getArrayCategoryChild().get(childPosition).getArraySubChild().size();
			
			
			if (y>0)
			{
			   bndl.putSerializable("ChildCategoryObject", (Serializable)parentList.get(groupPosition).getArrayCategoryChild().get(childPosition));
			   BaseSubcategoryFragment  subCategory = new BaseSubcategoryFragment();
			   subCategory.setArguments(bndl);
			   fragmentTrasaction.replace(R.id.HomeLayout, subCategory,"subcategory");
			   // commitAllowingStateLoss does not throw when the activity's state is already
			   // saved; the cost is that this change can be lost if the activity is recreated.
			   fragmentTrasaction.commitAllowingStateLoss();
			   mDrawerLayout.closeDrawer(expListView);
			}
			
			
			else
			{
		
				String subId=parentList.get(groupPosition).getArrayCategoryChild().get(childPosition).getId();
				bndl.putString("subId", subId);
				//for grid view.
				BaseSubcategoryGridFragment subcategorygridview=new BaseSubcategoryGridFragment();
				subcategorygridview.setArguments(bndl);
				fragmentTrasaction.replace(R.id.HomeLayout, subcategorygridview,"subcategoryGrid");
					
			    fragmentTrasaction.commitAllowingStateLoss();
			    mDrawerLayout.closeDrawer(expListView);
				
				}
			
			 // Returning false means the click is not marked as handled, so the list's default
			 // child-click handling still runs.
			 return false;
		
		}
	});
	
	
	
	/** Implementation of drawer item  on itemm on  click in main activity on demand**/
	
	lvExpRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		// Both drawer and banner handlers reset the same AppConstants values before navigating.
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1,
				int arg2, long arg3) {
			AppConstants.gridBack = false;
			AppConstants.listScrollPos = 0;
			// arg2 is the row position in the menu list built by initData. Logged out, the list
			// has 11 rows (positions 0 to 10), so cases 11 to 13 can be reached only when logged
			// in, when it has 14.
			switch (arg2) {
			case 0: // login
				
				// Position 0 opens the profile when logged in; otherwise it starts the
				// LoginFragment activity. The wishlist case follows the same rule.
				if(sessionManager.isLoggedIn()){
					fragmentTrasaction = fragmentManager.beginTransaction();
					MyProfileBaseContainer myProfile = new MyProfileBaseContainer();
					fragmentTrasaction.replace(R.id.HomeLayout, myProfile, "myProfile");
					fragmentTrasaction.commit();
				}
				else{
					Intent i = new Intent(getApplicationContext(),
							LoginFragment.class);
					startActivity(i);
					}
				break;
				
			case 1: // finish activity
				finish();
				break;
				
			case 2: // wishlist
				
				if(sessionManager.isLoggedIn()){
					fragmentTrasaction = fragmentManager.beginTransaction();
					BaseWishList wish_list = new BaseWishList();
					fragmentTrasaction.replace(R.id.HomeLayout, wish_list, "wishlist");
					fragmentTrasaction.commit();
				}
				else{
					Intent i = new Intent(getApplicationContext(),LoginFragment.class);
					startActivity(i);
				}
				break;
				
			case 3: // about us
				fragmentTrasaction = fragmentManager.beginTransaction();
				BaseFragmentaboutUs aboutUs = new BaseFragmentaboutUs();
				fragmentTrasaction.replace(R.id.HomeLayout, aboutUs, "contact");
				fragmentTrasaction.commit();
				
				break;
			
			case 4: // contact us
				fragmentTrasaction = fragmentManager.beginTransaction();
				BaseContactUsFragment contactUs = new BaseContactUsFragment();
				Bundle bundle = new Bundle();
				bundle.putString("web_url", AppConfig.ABOUT_US_URL);
				fragmentTrasaction.replace(R.id.HomeLayout, contactUs, "contact");
				fragmentTrasaction.commit();
				
				break;
			
			case 5: // faq
				
				fragmentTrasaction = fragmentManager.beginTransaction();
				BaseFaq faq = new BaseFaq();
				fragmentTrasaction.replace(R.id.HomeLayout, faq, "faq");
				fragmentTrasaction.commit();
				
				break;
			case 6: // Privacy Policy
				fragmentTrasaction = fragmentManager.beginTransaction();
				BasePrivacyPolicy privacyPolicy = new BasePrivacyPolicy();
				fragmentTrasaction.replace(R.id.HomeLayout, privacyPolicy, "privacyPolicy");
				fragmentTrasaction.commit();
				break;

			case 7: // Shipping Policy
				fragmentTrasaction = fragmentManager.beginTransaction();
				BaseShippingPolicy shippingPolicy = new BaseShippingPolicy();
				fragmentTrasaction.replace(R.id.HomeLayout, shippingPolicy, "shippingPolicy");
				fragmentTrasaction.commit();
				break;
			
			case 8: //Payment Policy
				fragmentTrasaction = fragmentManager.beginTransaction();
				BasePaymentTermsAndCondition paymentPolicy = new BasePaymentTermsAndCondition();
				fragmentTrasaction.replace(R.id.HomeLayout, paymentPolicy, "paymentPolicy");
				fragmentTrasaction.commit();
				break;
			
			case 9: //Cancel Policy
				fragmentTrasaction = fragmentManager.beginTransaction();
				BaseCancellations cancellation= new BaseCancellations();
				fragmentTrasaction.replace(R.id.HomeLayout, cancellation, "cancellation");
				fragmentTrasaction.commit();
				break;
			
			case 10: //Terms & Conditions
				fragmentTrasaction = fragmentManager.beginTransaction();
				BaseTermsAndCondition termsAndcondition= new BaseTermsAndCondition();
				fragmentTrasaction.replace(R.id.HomeLayout, termsAndcondition, "termsAndcondition");
				fragmentTrasaction.commit();
				break;	
			case 11: // My Orders
				fragmentTrasaction = fragmentManager.beginTransaction();
				MyOrderFragment myorder= new MyOrderFragment();
				fragmentTrasaction.replace(R.id.HomeLayout, myorder, "myorder");
				fragmentTrasaction.commit();
				break;
				
			case 12: 
				fragmentTrasaction = fragmentManager.beginTransaction();
				BaseChangePassword changePassword= new BaseChangePassword();
				fragmentTrasaction.replace(R.id.HomeLayout, changePassword, "changePassword");
				fragmentTrasaction.commit();
				break;
			case 13: // Logout
				if (sessionManager.isLoggedIn()) {
					// Only shows the confirmation dialog; the logout work runs from its OK button.
					logOutAlertDialog.show(); //call for logout alert.
					
				} 
				break;
			}

			// Runs after every case, so choosing any item closes the menu drawer.
			mDrawerLayout.closeDrawer(lvExpRight);

		}
	});

}


/** Implemented  OnBanner  click in main activity on demand**/
public void bannerEvent(String id,String service){
	
	
	// The service name is compared without regard to case against the two names in the fields. For
	// example, ("42", "view_product") opens BaseHomeDetailsDesc with id "42", and
	// "view_category_product" opens the product grid with subId "42"; any other name only closes
	// the category drawer.
	try{
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The id is trimmed for a product but passed as received for a category.
		if(service.equalsIgnoreCase(viewProduct)){
		
			try {
				Bundle bndl = new Bundle();
				bndl.putString("id", id.trim());
				BaseHomeDetailsDesc hDetails1 = new BaseHomeDetailsDesc();
				hDetails1.setArguments(bndl);
				ft.replace(R.id.HomeLayout, hDetails1, "HomeDetailsDesc");
				ft.commit();
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}
		else if (service.equalsIgnoreCase(viewCategory)) {
			try 
			{
				FragmentManager fmanager = getSupportFragmentManager();
				FragmentTransaction ftrans = fmanager.beginTransaction();
				Bundle bundle= new Bundle();
				bundle.putString("subId", id);
				//for grid view.
				BaseSubcategoryGridFragment subcategorygridview=new BaseSubcategoryGridFragment();
				subcategorygridview.setArguments(bundle);
				ftrans.replace(R.id.HomeLayout, subcategorygridview,"subcategoryGrid");
             	ftrans.commit(); 	
			
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		mDrawerLayout.closeDrawer(expListView);
		
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
}

/**
 * Opens BaseHtmlContainer with the banner's URL under "url", tagged "basehtml" so the back key
 * reaches it.
 */
public void bannerHtml(String url){
	try 
	{
		FragmentManager fmanager = getSupportFragmentManager();
		FragmentTransaction ftrans = fmanager.beginTransaction();
		Bundle b1 = new Bundle();
		b1.putString("url", url);
		BaseHtmlContainer basehtml = new BaseHtmlContainer();
		basehtml.setArguments(b1);
		ftrans.replace(R.id.HomeLayout, basehtml,"basehtml");
     	ftrans.commit(); 	
	
	} catch (Exception e) 
	{
		e.printStackTrace();
	}
}

/** Implementation of Logout implementation in main activity on demand**/
protected void fbLogOut() throws MalformedURLException, IOException {
	// Closes and clears any active Facebook session and then removes it, before the app's own
	// login, quote id and cart count are cleared.
	if (Session.getActiveSession() != null) {
		Session.getActiveSession().closeAndClearTokenInformation();
	}
	Session.setActiveSession(null);
	
	sessionManager.clearLoginSession(false);
	
	sessionManager.clearQuoteId();
	sessionManager.setCartSize(0);
	// The count was just set to 0, so this hides the cart badge.
	addToCartNumber(sessionManager.getCartSize());
	// The menu lists are changed in place here rather than rebuilt, so they match the logged-out
	// layout without a new adapter.
	if (sessionManager.isLoggedIn() == false) {
		array_rightSliderText.set(0, "Login");
		array_rightSliderImage.set(0, R.drawable.login);
		// Removes from the highest index down so that each removal leaves the later indices
		// unchanged: 14 rows minus 13, 12 and 11 leaves the 11 rows of the logged-out menu.
		array_rightSliderText.remove(13);
		array_rightSliderText.remove(12);
		array_rightSliderText.remove(11);
	    // The adapter is notified after the text list changed so the list view redraws with the
	    // new rows.
	    BaseAdapter lgf = (BaseAdapter) lvExpRight.getAdapter();
		lgf.notifyDataSetChanged();
	}
}


/**
 * The dialog is built once and reused. Its OK button logs out and then resets the app; if fbLogOut
 * throws one of the caught exceptions, clearApp does not run.
 */
protected void InitLogOutAlert() {
	logOutAlertDialog = new AlertDialog.Builder(
			ShopoMainActivity.this).create();
	logOutAlertDialog.setTitle("");
	String logout = getString(R.string.logout_alert);
	logOutAlertDialog.setMessage(logout);

	logOutAlertDialog.setButton("Ok",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {
						
						// Logs out first, so session data is cleared before the app restarts.
						fbLogOut();
						
						clearApp();
						
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
	logOutAlertDialog.setButton2("Cancel",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					logOutAlertDialog.dismiss();
				}
			});
}

/**
 * Builds the menu text and icon lists from the current login state. Logged out gives 11 text rows;
 * logged in adds My Orders, Change Password and Logout for 14. The icon list always has 14
 * entries. It then refreshes the cart badge and installs a new adapter.
 */
public void initData(String str)
{
	
	array_rightSliderText = new ArrayList<String>();
	
	if(sessionManager.isLoggedIn()){
		// A first name stored as the literal text "null" is treated as missing, and the user name
		// is shown instead.
		if (sessionManager.getLoginUserFirstName().equalsIgnoreCase("null"))
			array_rightSliderText.add(sessionManager.getLoginUserName());
		else
			array_rightSliderText.add(sessionManager.getLoginUserFirstName());
	}
	else
		array_rightSliderText.add("Login");
	array_rightSliderText.add("Chat");
	array_rightSliderText.add("WishList");
	array_rightSliderText.add("About Us");
	array_rightSliderText.add("Contact Us");
	array_rightSliderText.add("FAQ");
	array_rightSliderText.add("Privacy Policy");
	array_rightSliderText.add("Shipping Policy");
	array_rightSliderText.add("Payment");
	array_rightSliderText.add("Cancellations & Return Policy");
	array_rightSliderText.add("Terms & Conditions");
	if(sessionManager.isLoggedIn()){
	array_rightSliderText.add("My Orders");
	array_rightSliderText.add("Change Password");
	array_rightSliderText.add("Logout");
	}
	
	// The cart badge is refreshed here too, so a count changed on another screen shows on return.
	cartSize = sessionManager.getCartSize();
	addToCartNumber(cartSize);
	
	array_rightSliderImage = new ArrayList<Integer>();
	if(sessionManager.isLoggedIn())
		array_rightSliderImage.add(R.drawable.user_login);
	else
		array_rightSliderImage.add(R.drawable.login); 
	
	
	array_rightSliderImage.add(R.drawable.chat_icon);
	array_rightSliderImage.add(R.drawable.wishlist);
	array_rightSliderImage.add(R.drawable.aboutus);
	array_rightSliderImage.add(R.drawable.contact_us);
	array_rightSliderImage.add(R.drawable.faq);
	array_rightSliderImage.add(R.drawable.privacy_policy);
	array_rightSliderImage.add(R.drawable.shipping_policy);
	array_rightSliderImage.add(R.drawable.payment_policy);
	array_rightSliderImage.add(R.drawable.cancel);
	array_rightSliderImage.add(R.drawable.terms_condition);
	array_rightSliderImage.add(R.drawable.my_oders);
	array_rightSliderImage.add(R.drawable.change_password);
	array_rightSliderImage.add(R.drawable.logout);
	
	// With "register" the adapter already on the list is notified before it is replaced; this
	// needs an adapter to be set already, as it is after any earlier initData call.
	if(str.equals("register")){
		BaseAdapter lgf = (BaseAdapter) lvExpRight.getAdapter();
		lgf.notifyDataSetChanged(); 
	}
	
	initLoadDrawer();
}

/**
 * A positive count shows the badge with that number, for example 3 shows "3"; zero or a negative
 * count hides it. A missing badge view only prints a stack trace.
 */
public void addToCartNumber(int value) {
	try {

		if (value > 0) {
			btnAddCartNumber.setVisibility(Button.VISIBLE);
			btnAddCartNumber.setText("" + value);
		} else {
			btnAddCartNumber.setVisibility(Button.GONE);
		}

	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Copies the "search_list" tags into a new array of the same length; an entry that fails to read
 * as a string stays null, and an empty JSON array gives a zero-length array.
 */
private void setSearchArray(JSONArray jsonSearchArray) {
	
	int listSize = jsonSearchArray.length();
	searchTagList = new String[listSize];
	if (jsonSearchArray != null && listSize > 0) {
		for (int i = 0; i < jsonSearchArray.length(); i++) {
			try {
				String tag = jsonSearchArray.getString(i);
				searchTagList[i] = tag;

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}

View.OnClickListener onclick=new View.OnClickListener() {
	@Override
	public void onClick(View v) {
		
		// Both row buttons open the product grid for the row's category, passing the category id
		// as "subId" and the HOME_CATAGORY_VIEW flag as "VIEW_ALL".
		AppConstants.gridBack=false;
	    AppConstants.listScrollPos = 0;
		FragmentManager fm = getSupportFragmentManager();
		
		BaseHomeDetails hDetails = new BaseHomeDetails();
		FragmentTransaction ft = fm.beginTransaction();
		
		
		switch(v.getId()){
		case R.id.btn_deals_Of_day:
			// o1 stays null until the home page has loaded; the deals button then shows a toast,
			// while the featured button below does nothing in the same case.
			if(o1!=null)
			{
				FragmentManager fmanager = getSupportFragmentManager();
				FragmentTransaction ftrans = fmanager.beginTransaction();
				Bundle bundle= new Bundle();
				
				bundle.putString("subId", o1.getCategoryId());
				bundle.putString("VIEW_ALL", AppConfig.HOME_CATAGORY_VIEW);
				//for grid view.
				BaseSubcategoryGridFragment subcategorygridview=new BaseSubcategoryGridFragment();
				subcategorygridview.setArguments(bundle);
				ftrans.replace(R.id.HomeLayout, subcategorygridview,"subcategoryGrid");
				ftrans.commit();
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Network Not Found", 1000).show();
				
			}
		break;
		case R.id.btn_Fetaured:
			
			if(o2!=null)
			{
				FragmentManager fmanager = getSupportFragmentManager();
				FragmentTransaction ftrans = fmanager.beginTransaction();
				Bundle bundle= new Bundle();
				
				bundle.putString("subId", o2.getCategoryId());
				bundle.putString("VIEW_ALL", AppConfig.HOME_CATAGORY_VIEW);
				//for grid view.
				BaseSubcategoryGridFragment subcategorygridview=new BaseSubcategoryGridFragment();
				subcategorygridview.setArguments(bundle);
				ftrans.replace(R.id.HomeLayout, subcategorygridview,"subcategoryGrid");
				ftrans.commit();
				
			}
		break;

		}

	}
};

/**
 * Opens the detail screen for the tapped deals item, using the tap position as the index into the
 * parallel id and image lists.
 */
AdapterView.OnItemClickListener onitemclick=new AdapterView.OnItemClickListener() {
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		
		AppConstants.gridBack=false;
	    AppConstants.listScrollPos = 0;
		// When another view has set fromGrid, this click is ignored once and the flag is cleared,
		// so the next tap goes through.
		if(AppConstants.fromGrid){
			AppConstants.fromGrid = false;
		}
		else{
		     try{
			
			// A null o1 or a position beyond the lists throws, and the catch below shows "Data not
			// Found" instead of crashing.
			if(o1.getArrDealsId().size()>0)
			{
				ArrayList<String> dealsIds= o1.getArrDealsId();
				ArrayList<String>   imageUrl=  o1.getArr_Image_Url();
				ArrayList<String>   specialPeice=  o1.getArraylistSpecialPrice();
				
				if (dealsIds != null)
					
				{
					FragmentManager fm = getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					Bundle b1 = new Bundle();
					// Ids and image URLs are trimmed before they go into the bundle; the image URL
					// lets the detail screen show the picture it already has.
					b1.putString("id", dealsIds.get(arg2).toString().trim());
					b1.putString("imageUrl", imageUrl.get(arg2).toString().trim());
					BaseHomeDetailsDesc hDetails1 = new BaseHomeDetailsDesc();
					hDetails1.setArguments(b1);	
					ft.replace(R.id.HomeLayout, hDetails1, "HomeDetailsDesc");
					ft.commit();
				}
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Data not Found", 1000).show();
				
			}
		   }catch(Exception e)
		   {
			   	e.printStackTrace();
			   	Toast.makeText(getApplicationContext(), "Data not Found", 1000).show();
		   }
		}
		
	}
};

AdapterView.OnItemClickListener lsclickfeatured=new AdapterView.OnItemClickListener() {
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		
		
		AppConstants.gridBack=false;
	    AppConstants.listScrollPos = 0;
		try{
		
			// Same one-time fromGrid skip as the deals list; here the check sits inside the try,
			// so any failure also ends in the "Data not Found" toast.
			if(AppConstants.fromGrid){
				AppConstants.fromGrid = false;
			}
			else{
		
		if(o2.getArrFeturedId().size()>0)
		{
			
			ArrayList<String> featuredIds= o2.getArrFeturedId();
			   ArrayList<String>   imageUrl=  o2.getArr_featured_image();
			if (featuredIds != null)
				
			{
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				Bundle b1 = new Bundle();
				b1.putString("id", featuredIds.get(arg2).toString().trim());
				b1.putString("imageUrl", imageUrl.get(arg2).toString().trim());
				BaseHomeDetailsDesc hDetails1 = new BaseHomeDetailsDesc();
				hDetails1.setArguments(b1);	
				ft.replace(R.id.HomeLayout, hDetails1, "HomeDetailsDesc");
				ft.commit();
            }
			
			
		}
		else
		{
			
			Toast.makeText(getApplicationContext(), "Data not Found", 1000).show();
			
		}
		}
		}catch(Exception e)
		{
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Data not Found", 1000).show();
			
		}
	}
};

/**
 * Handles the cart icon and the settings button; the settings case toggles the menu drawer exactly
 * as the header touch listener does.
 */
View.OnClickListener click=new View.OnClickListener() {
	@Override
	public void onClick(View v) {
		
		AppConstants.gridBack=false;
	    AppConstants.listScrollPos = 0;
		
		switch(v.getId()){
		case R.id.MyCart: // cart screen
			fragmentTrasaction = fragmentManager.beginTransaction();
			BaseMyCartList mycartfragment = new BaseMyCartList();
			fragmentTrasaction.replace(R.id.HomeLayout, mycartfragment, "cart");
			fragmentTrasaction.commit();
		break;
		case R.id.btn_setting: // settings drawer
			if (mDrawerLayout.isDrawerOpen(lvExpRight)) {
				mDrawerLayout.closeDrawer(lvExpRight);
				mDrawerLayout.closeDrawer(expListView);
			} else {
				mDrawerLayout.openDrawer(lvExpRight);
				mDrawerLayout.closeDrawer(expListView);
			}
		break;
		}
	}
};

/**
 * The back key first closes the category drawer and then passes the key on to the default
 * handling, so the usual back behaviour still follows.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		mDrawerLayout.closeDrawer(expListView);
		
    }
    return super.onKeyDown(keyCode, event);
}

	/**
	 * Saves only the "result" object as a string and then rebuilds the tree from that saved copy,
	 * so online and offline loads go through the same parser.
	 */
	public void saveAndParse(JSONObject obj){

		
		try { 
			JSONObject obj_result = obj.getJSONObject("result");
			if(obj_result!=null)
			sessionManager.saveCategoryDataToSharedpref(obj_result.toString());
			parseFromSharedPrefrences();
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds the category tree and search tags from the saved JSON. It returns false only when
	 * the stored value equals "defVal"; otherwise it returns true, even if parsing throws partway
	 * through.
	 */
	public boolean parseFromSharedPrefrences(){
	try {
		String	data = sessionManager.getCategoryDataFromSharedpref();
		if(data.equalsIgnoreCase("defVal"))
		    return false;
		JSONObject	obj_result = new JSONObject(data);
			// getJSONArray throws when "parent" or "search_list" is missing, and the outer catch
			// then leaves the tree and tags as they were.
			JSONArray obj_array = obj_result.getJSONArray("parent");
			JSONArray  jsonSearchArray = obj_result.getJSONArray("search_list");			
			setSearchArray(jsonSearchArray);
			parentList=new ArrayList<CategoryParent>();
			for(int i=0;i<obj_array.length();i++){
						menu_Item=new CategoryParent();
						JSONObject c = obj_array.getJSONObject(i);
						menu_Item.setId(c.getString("id"));
						menu_Item.setName	(c.getString("name"));
						menu_Item.setIconUrl(c.getString("icon"));
						// A parent without a "child" array throws here, outside the inner try, so
						// the outer catch stops the loop and later parents are not added.
						JSONArray obj_child=c.getJSONArray("child");
						
						try
						{
								childList=new ArrayList<CategoryChild>();
								for(int j=0;j<obj_child.length();j++)
								{
										category_child=new CategoryChild();
										JSONObject c2=obj_child.getJSONObject(j);
										category_child.setId(c2.getString("id"));
										category_child.setName(c2.getString("name"));
										
										try
										{
											 			// A child without a "sub_child" array throws before
											 			// it is added, so that child is dropped while its
											 			// siblings are still parsed.
											 			JSONArray obj_sub_child=c2.getJSONArray("sub_child");
									
													
														subChildList=new ArrayList<CategorySubChild>();
														for(int k=0;k<obj_sub_child.length();k++)
														{	
																category_sub_child=new CategorySubChild();
																JSONObject c3=obj_sub_child.getJSONObject(k);
																category_sub_child.setId(c3.getString("id"));
																category_sub_child.setName(c3.getString("name"));
																subChildList.add(category_sub_child);
														}
														category_child.setArraySubChild(subChildList);
														childList.add(category_child);
											
										}
										catch(Exception e)
										{
											e.printStackTrace();
									    }
										
								}
								menu_Item.setArrayCategoryChild(childList);
								
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						// The adapter is recreated after each parent, so the list fills while the
						// loop runs and the last adapter holds all parents.
						parentList.add(menu_Item);
						listAdapter=new ExpandableListAdapter(ShopoMainActivity.this, parentList);
						expListView.setAdapter(listAdapter);
					
			} 
	
	}
					catch (Exception e) {
							
								e.printStackTrace();
					}	
		
	return true;

	}
	
	/**
	 * Returns null until a category response or the saved copy has been parsed; after that it
	 * holds one entry per "search_list" tag.
	 */
	public String[] getSearchArray() {
		return searchTagList;
	} 


	
/**
 * Background task for the category request; it shows no progress dialog and does all of its work
 * in onPostExecute.
 */
private class LoginAsyncTask extends BaseNetworkTask<String> {

	public LoginAsyncTask(Context context, String url,
			NameValuePair[] nameValuePairs, Type type) {
		super(context, url, nameValuePairs, type);
	}

	@Override
	protected void onPreExecute() {

	}
	

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		JSONObject obj,obj_err;
		// The literal result "network timeout" gets only a generic toast and no fallback to the
		// saved copy.
		if(result.equalsIgnoreCase("network timeout")){
			Toast.makeText(context, AppConstants.SomethinWrong, 1).show();
		}
		else
			if(from.equalsIgnoreCase("Parent")){
				// This exact service-unavailable reply falls back to the saved categories, with a
				// toast when none are saved; the code below still tries to parse the same text.
				if(result.equalsIgnoreCase("{error:{\"errorCode\":\"SE000\",\"errorMessage\":\"service not available. please contact customer care.\"}}"))
				{
					boolean haveValue =parseFromSharedPrefrences();
					if(haveValue==false)
					{
						Singleton.getInstance().getUtils().showToast(ShopoMainActivity.this, "weak network connection",3);
					}
				}
				
				
				// A reply without "error", "errorCode", "resultMsg", "result", "parent" or
				// "search_list" throws JSONException here and is only printed, so a reply must
				// carry all of them to be parsed.
				try {
				    obj = new JSONObject(result);
						  obj_err = obj.getJSONObject("error");
					
					String error_code = obj_err.getString("errorCode");
					String Msg = obj_err.getString("resultMsg");
					
					JSONObject obj_result = obj.getJSONObject("result");
					JSONArray obj_array = obj_result.getJSONArray("parent");
					JSONArray  jsonSearchArray = obj_result.getJSONArray("search_list");			
					setSearchArray(jsonSearchArray);
					try
					{
							 // The tree is first built straight from the response, with group
							 // indicators removed; for code "200" saveAndParse then replaces it
							 // with one built from the saved copy.
							 parentList=new ArrayList<CategoryParent>();
								for(int i=0;i<obj_array.length();i++)
								{
											menu_Item=new CategoryParent();
											JSONObject c = obj_array.getJSONObject(i);
											menu_Item.setId(c.getString("id"));
											menu_Item.setName(c.getString("name"));
											JSONArray obj_child=c.getJSONArray("child");
											
											try
											{
																	childList=new ArrayList<CategoryChild>();
																	for(int j=0;j<obj_child.length();j++)
																	{
																			category_child=new CategoryChild();
																			JSONObject c2=obj_child.getJSONObject(j);
																			category_child.setId(c2.getString("id"));
																			category_child.setName(c2.getString("name"));
																			
																			
																			try
																			{
																					 JSONArray obj_sub_child=c2.getJSONArray("sub_child");
															
																						
																							subChildList=new ArrayList<CategorySubChild>();
																							for(int k=0;k<obj_sub_child.length();k++)
																							{	
																									category_sub_child=new CategorySubChild();
																									JSONObject c3=obj_sub_child.getJSONObject(k);
																									category_sub_child.setId(c3.getString("id"));
																									category_sub_child.setName(c3.getString("name"));
																									subChildList.add(category_sub_child);
																							}
																							category_child.setArraySubChild(subChildList);
																							childList.add(category_child);
																				
																			}
																			catch(Exception e)
																			{
																				e.printStackTrace();
																		    }
																			
																	}
																	menu_Item.setArrayCategoryChild(childList);
																	
											}
											catch(Exception e)
											{
												e.printStackTrace();
											}
											parentList.add(menu_Item);
											listAdapter=new ExpandableListAdapter(ShopoMainActivity.this, parentList);
											expListView.setGroupIndicator(null);
											expListView.setAdapter(listAdapter);
											
								} 
					
					}
					catch (Exception e) {
							
								e.printStackTrace();
					}
					// Only code "200" is saved; any other code shows the server's message and
					// falls back to the saved copy.
					if(error_code.equalsIgnoreCase("200")){
						saveAndParse(obj);	 			
				}
					else
					{
						Singleton.getInstance().getUtils().showToast(ShopoMainActivity.this, Msg,3);
						parseFromSharedPrefrences();
					}
					
					
				}
					
					catch (JSONException e) 
					{
						e.printStackTrace();
				    } 
		}
	}	
}

//deals of the day and featured products...

class Homeee extends BaseNetworkTask<String> {

	/**
	 * Background task for the home page; onPostExecute fills the banner pager, the two product
	 * rows and the banner grid from one response.
	 */
	public Homeee(Context context, String url, NameValuePair[] nameValuePairs, Type type) {
		super(context, url, nameValuePairs, type);
	}

	@Override
	protected void onPreExecute() {
		// The dialog is shown before the request starts, and onPostExecute dismisses it before any
		// other step, so it also closes on a timeout.
		progressDialog = ProgressDialog.show(ShopoMainActivity.this, "", "please wait...");
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (progressDialog!=null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if(result.equalsIgnoreCase("network timeout")){
			Toast.makeText(context, AppConstants.SomethinWrong, Toast.LENGTH_LONG).show();
		}
		else{
		    try {
			JSONObject obj = new JSONObject(result);
			JSONObject obj_err = obj.getJSONObject("error");
			
			String error_code = obj_err.getString("errorCode");
			String Msg = obj_err.getString("resultMsg");
			
			// Only code "200" is parsed; any other code shows the server's "resultMsg" as a toast.
			if(error_code.equalsIgnoreCase("200"))
			{
				JSONObject obj_Result = obj.getJSONObject("result");

			    // Each "banner" entry needs both "img" and "id", otherwise getString throws and
			    // the outer catch abandons the rest of the screen.
			    JSONArray jsonarrayHomeFourBannr = obj_Result.getJSONArray("banner");
				for (int i = 0; i < jsonarrayHomeFourBannr.length(); i++) 
				{
					HomefourBaneerBean hmb = new HomefourBaneerBean();
					JSONObject jhfb =jsonarrayHomeFourBannr.getJSONObject(i);
					hmb.setImg(jhfb.getString("img"));
					hmb.setId(jhfb.getString("id"));
					
					
					homefourbanner.add(hmb);
				}
				
			    // Each product is written into static Home_Beans fields and appended to the shared
			    // lists; o1 is replaced on every pass but each new instance gets the same lists,
			    // so only the last one is kept. With 3 products the lists have 3 entries and the
			    // row's category id and name come from the third product.
			    JSONArray arra_NewProduct=obj_Result.getJSONArray("new_products");
			    for(int i=0;i<arra_NewProduct.length();i++)
				{
					o1=new Home_Beans();
				    JSONObject json = arra_NewProduct.getJSONObject(i);
				    Home_Beans.product_name = json.getString("product_name");
					Home_Beans.price = json.getString("price");
					Home_Beans.deals_id = json.getString("pid");
					arrDealsPrice.add(Home_Beans.price);
					arrDealsId.add(Home_Beans.deals_id);
					String image=json.getString("image");
					Log.i("imageurl", image);
					arr_Image_Url.add(image);
					Log.i("imageurl", ""+arr_Image_Url);
					arr_Text_Name.add(Home_Beans.product_name);			
					
					o1.setArr_Text_Name(arr_Text_Name);
					o1.setArrDealsPrice(arrDealsPrice);
					o1.setArrDealsId(arrDealsId);
					o1.setArr_Image_Url(arr_Image_Url);
					o1.setCategoryId(json.getString("cat_id"));
					o1.setCategoryName(json.getString("cat_name"));
					o1.setSpecial_price(json.getString("off"));
					arrspecialPeice.add(json.getString("off"));
					o1.setArraylistSpecialPrice(arrspecialPeice);
					arrayListDiscountedPrice.add(json.getString("special_price"));
					o1.setDiscountedPriceArrList(arrayListDiscountedPrice);
			    	
				}
				
				// Featured products follow the same pattern as new_products and fill o2; the
				// array's key comes from Home_Beans.featured_products.
				JSONArray array_feturedProduct=obj_Result.getJSONArray(Home_Beans.featured_products);
				for(int i=0;i<array_feturedProduct.length();i++)
				{
					o2=new Home_Beans();
					JSONObject jsondata = array_feturedProduct.getJSONObject(i);
					
					Home_Beans.f_pid = jsondata.getString("pid");
					Home_Beans.f_product_name = jsondata.getString("product_name");
					Home_Beans.f_price = jsondata.getString("price");
					Home_Beans.f_image = jsondata.getString("image");
					Home_Beans.f_url = jsondata.getString("url");
					arrFeturedPrice.add(Home_Beans.f_price);
					arrFeturedId.add(Home_Beans.f_pid);
					arr_featured_Text.add(Home_Beans.f_product_name);
					arr_featured_image.add(Home_Beans.f_image);
					arrFeaturedspecialPrice.add(jsondata.getString("off"));
					
					
						o2.setArr_featured_Text(arr_featured_Text);
						o2.setArrFeturedPrice(arrFeturedPrice);
						o2.setArrFeturedId(arrFeturedId);
						o2.setArr_featured_image(arr_featured_image);
						o2.setCategoryId(jsondata.getString("cat_id"));
						o2.setCategoryName(jsondata.getString("cat_name"));
						o2.setArrayfeaturedspecialPrice(arrFeaturedspecialPrice);
						arrFeaturedDiscountedPrice.add(jsondata.getString("special_price"));
						o2.setDiscountedPriceArrList(arrFeaturedDiscountedPrice);
				}
				
				// Banner errors are caught with an empty handler, so a missing or bad
				// "banner_images" array leaves the pager empty while the rows and grid are still
				// filled.
				try {
					ArrayList<Banner> bannerList=new ArrayList<Banner>();
					JSONArray array_Banner_Data=obj_Result.getJSONArray(Home_Beans.banner_images);
					for(int i=0;i<array_Banner_Data.length();i++)
					{
						Banner bannerObject=new Banner();
						JSONObject jsondata = array_Banner_Data.getJSONObject(i);
						bannerObject.setId(jsondata.getString("id"));
						bannerObject.setImageUrl(jsondata.getString("image"));
						bannerObject.setServiceNameForclick(jsondata.getString("service"));
						bannerList.add(bannerObject);
						
					}
					// Each banner keeps its "service" name, and bannerEvent later uses that name
					// to pick the screen its click opens.
					mAdapter = new TestFragmentAdapter(context,bannerList);
					
					view_Pager.setAdapter(mAdapter);
					CirclePageIndicator indicator = (CirclePageIndicator )findViewById(R.id.indicator);
				     mIndicator=indicator;
				     indicator.setViewPager(view_Pager);
				    
				     final float density = getResources().getDisplayMetrics().density;
				  

				     //Style the circle indicator
				     indicator.setBackgroundColor(0x00000000);
				     // The radius is given as 4 density-independent units and converted to pixels:
				     // at a density of 2.0 that is 8 pixels.
				     indicator.setRadius(4.0f * density);
				     indicator.setPageColor(getResources().getColor(R.color.white));
				     indicator.setFillColor(getResources().getColor(R.color.gray));
					
				}
				catch (Exception e) {
				}
				
				// Each row gets an adapter only when its holder was created, that is, when its
				// array had at least one item.
				if(o1!=null){
				Horizontal_Adapter_Deals_Of_The_Day adapter1=new Horizontal_Adapter_Deals_Of_The_Day(o1.getArr_Text_Name(),ShopoMainActivity.this,o1.getArr_Image_Url(),o1.getArrDealsPrice(),o1.getArraylistSpecialPrice(), o1.getDiscountedPriceArrList());
				ls.setAdapter(adapter1);
				}
				
				if(o2!=null){
				Horizontal_Adapter_Deals_Of_The_Day adapter11=new Horizontal_Adapter_Deals_Of_The_Day(o2.getArr_featured_Text(),ShopoMainActivity.this,o2.getArr_featured_image(),o2.getArrFeturedPrice(),o2.getArrayfeaturedspecialPrice(), o2.getDiscountedPriceArrList());
				ls1.setAdapter(adapter11);
				}
				
				// Row titles are the category names upper-cased; a row with no items keeps its
				// title text from the layout.
				String  Str1 = o2!=null ? new String(o2.getCategoryName()) : null;
				String  Str2 = o1!=null ? new String(o1.getCategoryName()) : null;
				
				if(Str1!=null) featuredTv.setText(Str1.toUpperCase());
				if(Str2!=null) dealsTv.setText(Str2.toUpperCase());
				dealsTv.setTextSize(15);
				featuredTv.setTextSize(15);
				
				featuredTv.setTypeface(typeFace);
				dealsTv.setTypeface(typeFace);
				
				// The grid adapter reads homefourbanner, which only grows, so a second successful
				// response in the same instance shows the earlier banners again.
				HomeFourBannerAdapter adapterHomeFourBaneer=new HomeFourBannerAdapter(ShopoMainActivity.this, homefourbanner);
				HomeBaneerGrid.setAdapter(adapterHomeFourBaneer);
			
				
			}
			else
			{
				// Uses the application context for the toast, because this message is not tied to
				// a window.
				Singleton.getInstance().getUtils().showToast(getApplicationContext(), Msg,3);
			}
		
		
		   }
		   catch (JSONException e) 
		   {
			e.printStackTrace();
           } 
			
	}
	
}
}

/**
 * Requests the home page with no POST parameters; the executor is chosen by API level as in
 * signinNetworkCall.
 */
protected void signinNetworkCall11(){
	try {
		if (Singleton.getInstance().getUtils().haveInternet(context)) {
		if (Singleton.getInstance().getUtils().haveInternet(this)) {
			if(Build.VERSION.SDK_INT >= 11)
			     new Homeee(this, AppConfig.BASE_URL + AppConfig.HOME_PAGE_URL, null,null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		    else
			     new Homeee(this, AppConfig.BASE_URL + AppConfig.HOME_PAGE_URL, null,null).execute();
			
		} else {
			Singleton.getInstance()
			.getUtils()
			.showToast(context,
					"Unable to proceed. Please check your data connection.",
					3);
		}
		}
	} 
	catch (Exception e) {
		e.printStackTrace();
		
	}
}
	
  
  
@Override
protected void onStop() {
	super.onStop();
  }

@Override
protected void onDestroy() {
	super.onDestroy();
	}

/**
 * Only request code 100 is handled. RESULT_OK reports "success" to the server and RESULT_CANCELED
 * reports "failure"; each first shows its own toast. Other result codes do nothing.
 */
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
   super.onActivityResult(requestCode, resultCode, data);
   if (requestCode == 100) {
	  if (resultCode == RESULT_OK) {
		Toast.makeText(activity,"Your order has been placed successfully.",Toast.LENGTH_LONG).show();
		paymentSuccessNetworkCall("success"); } if (resultCode == RESULT_CANCELED)
		  { Toast.makeText(activity,"Your order has been discarded.",Toast.LENGTH_LONG).show();
		paymentSuccessNetworkCall("failure"); }
	} }

/**
 * Stores the status before the task starts, because PaymentSuccess reads it to decide where to go
 * next; the order id comes from the session.
 */
protected void paymentSuccessNetworkCall(String status) {
	statusPayU=status;
	NameValuePair[] paymentSuccess = {
			new NameValuePair("order_id", sessionManager.getOrderId()),
			new NameValuePair("notification",status)
	};
	try {
		if (Singleton.getInstance().getUtils().haveInternet(context)) {
		if (Singleton.getInstance().getUtils().haveInternet(this)) {
			// Runs with the default execute(), unlike the two startup requests.
			new PaymentSuccess(this, AppConfig.BASE_URL
					+ AppConfig.PAYMENT_SUCCESS, paymentSuccess,null)
					.execute("");
		} else {
			Singleton.getInstance()
					.getUtils()
					.showToast(
							context,
							"Unable to proceed. Please check your data connection.",
							3);
		}
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
}
 
/**
 * Handles the payment-notification reply. For code "200" a "success" status opens
 * PaymentCashOnDelevery, and any other status clears the order id and restarts this activity; both
 * paths finish this one. Other codes and parse errors do nothing.
 */
class PaymentSuccess extends BaseNetworkTask<String> {
	public PaymentSuccess(Context context, String requestUrl,NameValuePair[] request, Type type) {
		super(context, requestUrl, request, type);
	}
	
	@Override
	protected void onPreExecute() {
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		if (result.equalsIgnoreCase("network timeout")) {
			Toast.makeText(context, AppConstants.SomethinWrong,Toast.LENGTH_LONG).show();
		} else {
		try {
			JSONObject obj = new JSONObject(result);
			JSONObject obj_err = obj.getJSONObject("error");
			String error_code = obj_err.getString("errorCode");
			String Msg = obj_err.getString("resultMsg");
			
			if (error_code.equalsIgnoreCase("200")) {
				if(statusPayU.equalsIgnoreCase("success")){
					Intent i11 = new Intent(activity,PaymentCashOnDelevery.class);
					startActivity(i11);
					finish();
			} else { 
				sessionManager.setOrderId(null);
				Intent i11 = new Intent(activity,ShopoMainActivity.class);
				// The order id is cleared again after either branch, so every code "200" reply
				// leaves it null.
				startActivity(i11); finish(); } sessionManager.setOrderId(null);
		}
		} 

			catch (Exception e) 
			{
					
			}
		}
	}
}


/**
 * Decides what the back key does by finding which tagged fragment is present and asking it to pop
 * its own back stack.
 */
@Override
public void onBackPressed() {
	
	try {
		// Tags are checked in a fixed order, and each later match overwrites the earlier one. For
		// example, if both "search" and "cart" are present, "cart" wins because it is checked
		// later. With no match the tag stays empty and the activity finishes.
		String  currentTabTag="";
		if (getSupportFragmentManager().findFragmentByTag("subcategory")!=null)
			currentTabTag = getSupportFragmentManager().findFragmentByTag("subcategory").getTag();
		if (getSupportFragmentManager().findFragmentByTag("faq")!=null)
			currentTabTag = getSupportFragmentManager().findFragmentByTag("faq").getTag();
		if (getSupportFragmentManager().findFragmentByTag("myProfile")!=null)
			currentTabTag = getSupportFragmentManager().findFragmentByTag("myProfile").getTag();
		if (getSupportFragmentManager().findFragmentByTag("Backk")!=null)
			currentTabTag = getSupportFragmentManager().findFragmentByTag("Backk").getTag();
		
		if (getSupportFragmentManager().findFragmentByTag("basehtml")!=null)
			currentTabTag = getSupportFragmentManager().findFragmentByTag("basehtml").getTag();
		
		if (getSupportFragmentManager().findFragmentByTag("privacyPolicy")!=null)
			currentTabTag = getSupportFragmentManager().findFragmentByTag("privacyPolicy").getTag();
		
		if (getSupportFragmentManager().findFragmentByTag("shippingPolicy")!=null)
			currentTabTag = getSupportFragmentManager().findFragmentByTag("shippingPolicy").getTag();

		if (getSupportFragmentManager().findFragmentByTag("paymentPolicy")!=null)
			currentTabTag = getSupportFragmentManager().findFragmentByTag("paymentPolicy").getTag();
		
		if (getSupportFragmentManager().findFragmentByTag("cancellation")!=null)
			 currentTabTag = getSupportFragmentManager().findFragmentByTag("cancellation").getTag();
		
		if (getSupportFragmentManager().findFragmentByTag("termsAndcondition")!=null)
			currentTabTag = getSupportFragmentManager().findFragmentByTag("termsAndcondition").getTag();
		
		if (getSupportFragmentManager().findFragmentByTag("changePassword")!=null)
			 currentTabTag = getSupportFragmentManager().findFragmentByTag("changePassword").getTag();
	
		
		if (getSupportFragmentManager().findFragmentByTag("myorder")!=null)
			currentTabTag = getSupportFragmentManager().findFragmentByTag("myorder").getTag();


		if (getSupportFragmentManager().findFragmentByTag("contact")!=null)
			currentTabTag = getSupportFragmentManager().findFragmentByTag("contact").getTag();
		if (getSupportFragmentManager().findFragmentByTag("wishlist")!=null)
			currentTabTag = getSupportFragmentManager().findFragmentByTag("wishlist").getTag();
		if (getSupportFragmentManager().findFragmentByTag("home")!=null)
			currentTabTag = getSupportFragmentManager().findFragmentByTag("home").getTag();
		if (getSupportFragmentManager().findFragmentByTag("search")!=null)
			 currentTabTag = getSupportFragmentManager().findFragmentByTag("search").getTag();
		if (getSupportFragmentManager().findFragmentByTag("cart")!=null)
			currentTabTag = getSupportFragmentManager().findFragmentByTag("cart").getTag();
		if (getSupportFragmentManager().findFragmentByTag("HomeDetails")!=null)
			currentTabTag = getSupportFragmentManager().findFragmentByTag("HomeDetails").getTag();
		
		if (getSupportFragmentManager().findFragmentByTag("HomeDetailsDesc")!=null)
			 currentTabTag = getSupportFragmentManager().findFragmentByTag("HomeDetailsDesc").getTag();
		
		if (getSupportFragmentManager().findFragmentByTag("subcategoryGrid")!=null)
			currentTabTag =getSupportFragmentManager().findFragmentByTag("subcategoryGrid").getTag();
		
		if (getSupportFragmentManager().findFragmentByTag("subcategoryGridFF")!=null)
			currentTabTag =getSupportFragmentManager().findFragmentByTag("subcategoryGridFF").getTag();
		
		// Each matched fragment is cast to BaseContainerFragment. A failed cast or any other
		// exception is printed and the key press is dropped, except for "HomeDetailsDesc", whose
		// own catch finishes the activity.
		boolean isPopFragment=false;
		if (currentTabTag.equals("home")) {
			isPopFragment = ((BaseContainerFragment) getSupportFragmentManager()
					.findFragmentByTag("home")).popFragment();
		} 
		else if (currentTabTag.equals("subcategory")) {
			isPopFragment = ((BaseContainerFragment) getSupportFragmentManager()
					.findFragmentByTag("subcategory")).popFragment();
		}
		
		else if (currentTabTag.equals("subcategoryGrid")) {
			isPopFragment = ((BaseContainerFragment) getSupportFragmentManager()
					.findFragmentByTag("subcategoryGrid")).popFragment();
		}
		
		else if (currentTabTag.equals("subcategoryGridFF")) {
			isPopFragment = ((BaseContainerFragment) getSupportFragmentManager()
					.findFragmentByTag("subcategoryGridFF")).popFragment();
		}

		else if (currentTabTag.equals("HomeDetails")) {
			isPopFragment = ((BaseContainerFragment) getSupportFragmentManager()
					.findFragmentByTag("HomeDetails")).popFragment();
		} 
		else if (currentTabTag.equals("HomeDetailsDesc")) {
			try {
				isPopFragment = ((BaseContainerFragment) getSupportFragmentManager()
						.findFragmentByTag("HomeDetailsDesc")).popFragment();
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}
		} 
		else if (currentTabTag.equals("cart")) {
			isPopFragment = ((BaseContainerFragment) getSupportFragmentManager()
					.findFragmentByTag("cart")).popFragment();
		} else if (currentTabTag.equals("wishlist")) {
			isPopFragment = ((BaseContainerFragment) getSupportFragmentManager()
					.findFragmentByTag("wishlist")).popFragment();
		} else if (currentTabTag.equals("basehtml")) {
			isPopFragment = ((BaseContainerFragment) getSupportFragmentManager()
					.findFragmentByTag("basehtml")).popFragment();
		} 
		
		else if (currentTabTag.equals("myorder")) {
			isPopFragment = ((BaseContainerFragment) getSupportFragmentManager()
					.findFragmentByTag("myorder")).popFragment();
		} 


		else if (currentTabTag.equals("Backk")) {
			isPopFragment = ((BaseContainerFragment) getSupportFragmentManager()
					.findFragmentByTag("Backk")).popFragment();
		} else if (currentTabTag.equals("contact")) {
			isPopFragment = ((BaseContainerFragment) getSupportFragmentManager()
					.findFragmentByTag("contact")).popFragment();
		} else if (currentTabTag.equals("search")) {
			isPopFragment = ((BaseContainerFragment) getSupportFragmentManager()
					.findFragmentByTag("search")).popFragment();
		} 
		   else if (currentTabTag.equals("changePassword")) {
				isPopFragment = ((BaseContainerFragment) getSupportFragmentManager()
					.findFragmentByTag("changePassword")).popFragment();
			    } 
				 else if (currentTabTag.equals("faq")) {
						isPopFragment = ((BaseContainerFragment) getSupportFragmentManager()
							.findFragmentByTag("faq")).popFragment();
						} else if (currentTabTag.equals("myProfile")) {
							isPopFragment = ((BaseContainerFragment) getSupportFragmentManager()
									.findFragmentByTag("myProfile")).popFragment();
							}else if (currentTabTag.equals("privacyPolicy")) {
								isPopFragment = ((BaseContainerFragment) getSupportFragmentManager()
										.findFragmentByTag("privacyPolicy")).popFragment();
							}
		
		else if (currentTabTag.equals("shippingPolicy")) {
			isPopFragment = ((BaseContainerFragment) getSupportFragmentManager()
					.findFragmentByTag("shippingPolicy")).popFragment();
			}
		
		else if (currentTabTag.equals("paymentPolicy")) {
			isPopFragment = ((BaseContainerFragment) getSupportFragmentManager()
					.findFragmentByTag("paymentPolicy")).popFragment();
			}
		
		else if (currentTabTag.equals("cancellation")) {
			isPopFragment = ((BaseContainerFragment) getSupportFragmentManager()
					.findFragmentByTag("cancellation")).popFragment();
			}
		
		else if (currentTabTag.equals("termsAndcondition")) {
			isPopFragment = ((BaseContainerFragment) getSupportFragmentManager()
					.findFragmentByTag("termsAndcondition")).popFragment();
			}
		 
		
		
		// popFragment returning false means the container had nothing left to pop, so back leaves
		// the activity.
		if (!isPopFragment) {
			finish();
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Clears the "MyPref" preferences and starts the app's launch activity with CLEAR_TOP, so the
 * activities above it in the task are removed; called after a logout.
 */
public void clearApp() {
	SharedPreferences	moreChatKeepMeLogedInPreferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
	
	// commit() writes synchronously, so the preferences are empty before the launch intent starts.
	moreChatKeepMeLogedInPreferences.edit().clear().commit();
	Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName() );
	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	startActivity(i);
	return;
}



}
