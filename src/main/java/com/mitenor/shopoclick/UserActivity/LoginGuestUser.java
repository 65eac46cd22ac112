/*
 * Guest sign-in screen for checkout that, depending on the server's reply, either logs an existing
 * user in or asks a new user to set a password. onCreateView keeps the cart and buy-now arguments,
 * and onActivityCreated binds views, session, listeners and fonts in that order. A sign-in or
 * continue click checks the email, and the password when its section is visible, then posts to the
 * guest-login endpoint through LoginAsyncTask. The first successful reply only reveals the
 * password step. A later one, sent with that step showing, stores the session and cart data and
 * swaps in Login_into_Checkout_Fragment with the same arguments. The forgot-password link posts
 * the displayed email to a separate endpoint and shows the reply in a dialog.
 */
package com.mitenor.shopoclick.UserActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.shopo.BaseContainerFragment;
import com.mitenor.shopo.R;
import com.mitenor.shopo.ShopoMainActivity;
import com.mitenor.shopoclick.bean.MyCartSummaryDeatils;
import com.mitenor.shopoclick.utils.AppConfig;
import com.mitenor.shopoclick.utils.AppConstants;
import com.mitenor.shopoclick.utils.BaseNetworkTask;
import com.mitenor.shopoclick.utils.SessionManager;
import com.mitenor.shopoclick.utils.Singleton;
import com.mitenor.shopoclick.utils.Utils;

import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginGuestUser extends Fragment {
    EditText editEmailGuestUser, editPassGuestUser;
    TextView textView1, textGuestUserEmailText,
            GuestUserShowPassTextview;
    private TextView forgot_pass;
    private Button btnSignIN;
    Button btncontinueGuestUser;

    LinearLayout LoginGuestUserLayoutXML, linearPassGuestUser,
            linearLayout1111111111;
    private LinearLayout linearLayoutGuestUser;

    /**
     * Shared by both network tasks: each shows a dialog here before its request and dismisses it
     * when the reply arrives.
     */
    ProgressDialog progressDialog;

    int flagClik = 0;
    SessionManager sessionManager;

    private Typeface typeFace, typeFaceBold;

    /**
     * Set from the NAVIGATE_FROM argument, which may be absent; only the value BUY_NOW (any case)
     * has an effect.
     */
    private String navigetFrom = "";
    /**
     * "1" when the screen was opened for buy-now, otherwise "". It is sent as buy_request and
     * decides whether the buy-now keys are forwarded to checkout.
     */
    private String buyNow = "";

    private int prodId;
    private String optionId;
    private Bundle bundle;
    CheckBox checkBoxPass;
    private TextView chngEmailText;
    private LinearLayout layout_email_layout;
    private TextView emailTxt;
    /**
     * Button label for the create-account step, read once so the reply handler can reuse it.
     */
    private String createAcString;
    private String device_id;
    /**
     * Marker checked by LoginAsyncTask.onPostExecute; a reply is parsed only when this equals
     * "guestUser".
     */
    String from;
    String strPostal, ProductName, MyCartGrandTotalPrice,
            MyWalletTotalPrice, stremail;

    MyCartSummaryDeatils mycartdetails;
    private int cartSize;
    private TextView pwdText;
    private TextView signHeaderTxt;
    private String strpass;
    String pass;
    private String emailid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getArguments() must not be null here, so the fragment has to be created with an argument
        // bundle.
        navigetFrom = getArguments().getString("NAVIGATE_FROM");

        if (navigetFrom != null) {
            // Only the buy-now entry path reads the product and option ids. On other paths prodId
            // stays 0 and optionId null, but they are never forwarded because buyNow stays "".
            if (navigetFrom.equalsIgnoreCase("BUY_NOW")) {
                buyNow = "1";
                ProductName = getArguments().getString("ProductName");
                prodId = getArguments().getInt("BUY_NOW_ID");
                optionId = getArguments().getString("BUY_NOW_OPTION_ID");
            }
        }

        // typeFace holds the bold Raleway face, and initTextStyle applies it to every styled view.
        typeFaceBold = Utils.getRalewayRegular(getActivity());
        typeFace = Utils.getRalewayBold(getActivity());

        ProductName = getArguments().getString("ProductName");
        strPostal = getArguments().getString("PostalCode");
        MyCartGrandTotalPrice = getArguments().getString("MyCartGrandTotalPrice");
        MyWalletTotalPrice = getArguments().getString("MyWalletTotalPrice");
        MyWalletTotalPrice = getArguments().getString("MyWalletTotalPrice");
        // The cart summary is kept only to be passed on unchanged to the checkout fragment.
        mycartdetails = (MyCartSummaryDeatils) getArguments().getSerializable("mycartdetails");
        createAcString = getActivity().getResources().getString(R.string.CreateAccount);
        return inflater.inflate(R.layout.guest_user_login, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ANDROID_ID is sent as device_id in the forgot-password request.
        device_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

        // Order matters: initListener and initTextStyle use the views initView looks up, and
        // onStart, which runs after this, needs sessionManager from initSession.
        initView();
        initSession();
        initListener();
        initTextStyle();
    }

    private void initTextStyle() {
        textGuestUserEmailText.setTypeface(typeFace);
        pwdText.setTypeface(typeFace);
        chngEmailText.setTypeface(typeFace);
        emailTxt.setTypeface(typeFace);
        btnSignIN.setTypeface(typeFace);
        signHeaderTxt.setTypeface(typeFace);
        btncontinueGuestUser.setTypeface(typeFace);
        textView1.setTypeface(typeFace);
        GuestUserShowPassTextview.setTypeface(typeFace);
        forgot_pass.setTypeface(typeFace);
    }

    private void initView() {
        // Views are looked up through the activity rather than the fragment's own view; this works
        // because the inflated layout is attached by the time onActivityCreated runs.
        GuestUserShowPassTextview = (TextView) getActivity().findViewById(R.id.GuestUserShowPassTextview);
        textGuestUserEmailText = (TextView) getActivity().findViewById(R.id.textGuestUserEmailText);
        LoginGuestUserLayoutXML = (LinearLayout) getActivity().findViewById(R.id.LoginGuestUserLayoutXML);
        pwdText = (TextView) getActivity().findViewById(R.id.pass_txt);
        chngEmailText = (TextView) getActivity().findViewById(R.id.chngEmail);
        layout_email_layout = (LinearLayout) getActivity().findViewById(R.id.layout_email);
        linearPassGuestUser = (LinearLayout) getActivity().findViewById(R.id.linearPassGuestUser);
        emailTxt = (TextView) getActivity().findViewById(R.id.email_txt);
        btnSignIN = (Button) getActivity().findViewById(R.id.btn_sign_in);
        forgot_pass = (TextView) getActivity().findViewById(R.id.guest_forgot_password);
        signHeaderTxt = (TextView) getActivity().findViewById(R.id.sign_header_txt);
        editPassGuestUser = (EditText) getActivity().findViewById(R.id.editPassGuestUser);
        editEmailGuestUser = (EditText) getActivity().findViewById(R.id.editEmailGuestUser);
        btncontinueGuestUser = (Button) getActivity().findViewById(R.id.btncontinueGuestUser);
        textView1 = (TextView) getActivity().findViewById(R.id.textGuestUserText);
        checkBoxPass = (CheckBox) getActivity().findViewById(R.id.checkBox1);
        // The password starts masked; the checkbox listener switches it between plain and masked
        // text.
        editPassGuestUser.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Empty click listeners keep touches from reaching the views underneath
        try {
            // A missing view here throws inside the try block; the exception is logged and setup
            // continues.
            linearLayoutGuestUser = (LinearLayout) getActivity().findViewById(R.id.linearLayout_guest_user);
            linearLayoutGuestUser.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.login_mode));
            linearLayoutGuestUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            LoginGuestUserLayoutXML.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The password field is cleared every time the screen becomes visible again.
        editPassGuestUser.setText("");

        // A user who is already logged in skips this screen: the same cart, postal and buy-now
        // values are forwarded to the checkout fragment.
        if (sessionManager.isLoggedIn()) {
            AppConstants.backHanderForGuest = true;
            bundle = new Bundle();

            if (buyNow != null) {
                if (buyNow.equalsIgnoreCase("1")) {
                    bundle.putString("NAVIGATE_FROM", "BUY_NOW");
                    bundle.putInt("BUY_NOW_ID", prodId);
                    bundle.putString("BUY_NOW_OPTION_ID", optionId);
                }
            }
            bundle.putString("MyCartGrandTotalPrice", MyCartGrandTotalPrice);
            bundle.putString("PostalCode", strPostal);
            bundle.putString("ProductName", ProductName);
            bundle.putSerializable("mycartdetails", mycartdetails);
            bundle.putString("MyWalletTotalPrice", MyWalletTotalPrice);
            // Any failure while swapping fragments is swallowed, for example a parent that is not
            // a BaseContainerFragment, and this screen stays in place.
            try {
                Login_into_Checkout_Fragment logincheckout = new Login_into_Checkout_Fragment();
                logincheckout.setArguments(bundle);
                ((BaseContainerFragment) getParentFragment()).replaceFragment(logincheckout, false);
            } catch (Exception e) {

            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * One listener shared by four views, told apart by view id.
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Returns to the email step by showing the email input and hiding the password
                // section. The next sign-in click then goes through the branch that skips the
                // password check.
                case R.id.chngEmail:
                    layout_email_layout.setVisibility(View.VISIBLE);
                    linearPassGuestUser.setVisibility(View.GONE);
                    break;
                case R.id.btn_sign_in:
                    String strr = editEmailGuestUser.getText().toString();
                    // An invalid address has already shown its own toast inside validateEmail, so
                    // nothing more happens.
                    boolean flagMailValidation = validateEmail(strr);
                    if (flagMailValidation) {
                        if (linearPassGuestUser.getVisibility() == View.VISIBLE) {
                            pass = editPassGuestUser.getText().toString();
                            // pass.length() < 6 also covers the empty case; for example "abc12" (5
                            // chars) is rejected and "abc123" is sent.
                            if (pass.equals("") || pass.length() < 6) {
                                Toast.makeText(getActivity(), "Your password should be atleast 6 Characters", 1000).show();
                            } else {
                                signinNetworkCall();
                            }
                        } else {
                            // With the password section hidden, only the email is meaningful and the
                            // password sent is whatever the field holds. The reply decides whether
                            // the user gets a login or a create-account step.
                            signinNetworkCall();
                        }
                    }
                    break;
                // Continue checks only the email; the password field is sent as-is whatever its
                // visibility.
                case R.id.btncontinueGuestUser:
                    String emailStr = editEmailGuestUser.getText().toString();
                    boolean flagContinueMailValidation = validateEmail(emailStr);
                    if (flagContinueMailValidation) {
                        signinNetworkCall();
                    }
                    break;
                case R.id.guest_forgot_password:
                    // The address comes from emailTxt, which the login reply fills in, and not
                    // from the editable email field.
                    signinNetworkCallforgote();
                    break;
            }

        }
    };


    /**
     * Same flow as the sign-in case above, except the check uses the password field's own
     * visibility instead of its section's.
     */
    View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String strr = editEmailGuestUser.getText().toString();
            boolean flagMailValidation = validateEmail(strr);
            if (flagMailValidation) {
                if (editPassGuestUser.getVisibility() == View.VISIBLE) {
                    pass = editPassGuestUser.getText().toString();
                    if (pass.equals("") || pass.length() < 6) {
                        Toast.makeText(getActivity(), "Please Enter minimum six characters  password", 1000).show();
                    } else {
                        signinNetworkCall();
                    }
                } else {
                    signinNetworkCall();
                }

            }

        }
    };

    private void initListener() {
        forgot_pass.setOnClickListener(click);
        btncontinueGuestUser.setOnClickListener(click);
        chngEmailText.setOnClickListener(click);
        btnSignIN.setOnClickListener(click);
        // When checked, the password is shown in plain text; when unchecked, it is masked again.
        checkBoxPass.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkBoxPass.isChecked()) {
                    editPassGuestUser.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    editPassGuestUser
                            .setTransformationMethod(
                                    PasswordTransformationMethod.getInstance());
                }

            }
        });
    }

    private void initSession() {
        sessionManager = Singleton.getInstance().getSessionManager(
                getActivity());
    }

    protected void signinNetworkCall() {
        // Both fields are read fresh on every call. stremail is later shown in emailTxt, and on
        // the first email-only step strpass may be empty.
        stremail = editEmailGuestUser.getText().toString();
        strpass = editPassGuestUser.getText().toString();
        // Must be set before the task runs, since the reply handler only parses when this marker
        // matches.
        from = "guestUser";
        // The names are sent empty, the newsletter opt-in is fixed at "1", and quote_id carries
        // the current session cart so the server can link it to the account.
        NameValuePair[] registration_PostNVPair = {
                new NameValuePair("email_id", stremail),
                new NameValuePair("password", strpass),
                new NameValuePair("first_name", ""),
                new NameValuePair("last_name", ""),
                new NameValuePair("newsletter_option", "1"),
                new NameValuePair("buy_request", buyNow),
                new NameValuePair("quote_id",
                        sessionManager.getQuoteId())};
        try {
            // No connection shows a toast and sends nothing; any exception during setup is logged
            // and likewise sends nothing.
            if (Singleton.getInstance().getUtils()
                    .haveInternet(getActivity())) {
                // A null result type is passed and the reply reaches onPostExecute as a raw
                // string, parsed there by hand.
                LoginAsyncTask asyncTask = new LoginAsyncTask(getActivity(),
                        AppConfig.BASE_URL + AppConfig.GUEST_LOGIN, registration_PostNVPair,
                        null);
                asyncTask.execute("");

            } else {
                Singleton
                        .getInstance()
                        .getUtils()
                        .showToast(
                                getActivity(),
                                "Unable to proceed. Please check your data connection.",
                                3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void signinNetworkCallforgote() {
        // The request carries the app id, the device's ANDROID_ID and the trimmed email shown on
        // the password step.
        NameValuePair[] registration_PostNVPair = {
                new NameValuePair("app_id", AppConfig.APP_ID),
                new NameValuePair("device_id", device_id),
                new NameValuePair("email_id", emailTxt
                        .getText().toString().trim()),
        };
        try {
            if (Singleton.getInstance().getUtils()
                    .haveInternet(getActivity())) {

                LoginAsyncTask_ForgotPass asyncTask = new LoginAsyncTask_ForgotPass(
                        getActivity(), AppConfig.BASE_URL
                        + AppConfig.FORGOT_URL,
                        registration_PostNVPair, null);
                asyncTask.execute("");

            } else {
                Singleton
                        .getInstance()
                        .getUtils()
                        .showToast(
                                getActivity(),
                                "Unable to proceed. Please check your data connection.",
                                3);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used only for a successful forgot-password reply: a titled dialog whose OK button just
     * closes it.
     */
    public void alertOpen(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg);
        builder.setTitle("Shopoclick");
        builder.setIcon(getActivity().getResources().getDrawable(
                R.drawable.ic_launcher11));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        Dialog dialog = builder.create();
        dialog.show();
    }

    private boolean validateEmail(String email) {

        boolean flagValidation = false;
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);

        // The toast is raised here, so callers only need to check the returned flag.
        if (!matcher.matches()) {

            Toast.makeText(getActivity(), AppConstants.EMPLOYEE_REGISTATION_EMAIL_PATERN_VALIDATION, Toast.LENGTH_SHORT)
                    .show();
        } else {
            flagValidation = true;
        }

        return flagValidation;
    }


    private class LoginAsyncTask extends BaseNetworkTask<String> {

        public LoginAsyncTask(Context context, String requestUrl,
                              NameValuePair[] request, Type resultType) {
            super(context, requestUrl, request, resultType);
        }

        @Override
        protected void onPreExecute() {
            // Stored in the shared field so onPostExecute can dismiss it.
            progressDialog = ProgressDialog.show(getActivity(), "",
                    "please wait...");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The dialog is dismissed before the reply is examined, so every outcome below,
            // including a parse error, leaves it closed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // The base task returns the literal text "network timeout" on timeout; that case gets
            // a generic error toast and no parsing.
            if (result.equalsIgnoreCase("network timeout")) {
                Toast.makeText(getActivity(),
                        AppConstants.SomethinWrong, Toast.LENGTH_LONG)
                        .show();

            } else {

                if (from.equalsIgnoreCase("guestUser")) {
                    try {
                        JSONObject obj = new JSONObject(result);

                        // The reply must carry an error object with errorCode, resultMsg and
                        // resultFlag. A missing key throws JSONException, which is logged, and the
                        // screen stays unchanged.
                        JSONObject obj_err = obj.getJSONObject("error");
                        String error_code = obj_err
                                .getString("errorCode");
                        String Msg = obj_err.getString("resultMsg");
                        boolean flag = obj_err.getBoolean("resultFlag");

                        // errorCode is compared as text; any value other than "200" just shows the
                        // server's resultMsg.
                        if (error_code.equalsIgnoreCase("200")) {
                            if (flag) {
                                // Read before the next line makes the section visible; if read
                                // afterwards it would always be true and the first email-only
                                // reply would log the user in.
                                boolean passStepShown = linearPassGuestUser.getVisibility() == View.VISIBLE;
                                linearPassGuestUser.setVisibility(View.VISIBLE);
                                layout_email_layout.setVisibility(View.GONE);
                                editPassGuestUser.setVisibility(View.VISIBLE);
                                // Also feeds the forgot-password request, which reads the email
                                // from this label.
                                emailTxt.setText("" + stremail);
                                pwdText.setText("Password");
                                forgot_pass.setVisibility(View.VISIBLE);
                                textView1.setText(getActivity().getResources().getString(R.string.login_to_shopoclick));
                                btnSignIN.setText(getActivity().getResources().getString(R.string.signIn));
                                // Login completes only when the password section was already visible.
                                // Otherwise this response just moves the screen to the password
                                // step, and the next sign-in click sends the password and ends up
                                // here with the section visible.
                                if (passStepShown) {
                                    // Built like the bundle in onStart so checkout gets the same
                                    // values on both paths.
                                    bundle = new Bundle();
                                    if (buyNow != null) {
                                        if (buyNow.equalsIgnoreCase("1")) {
                                            bundle.putString("NAVIGATE_FROM", "BUY_NOW");
                                            bundle.putInt("BUY_NOW_ID", prodId);
                                            bundle.putString("BUY_NOW_OPTION_ID", optionId);
                                        }
                                    }
                                    bundle.putString("MyCartGrandTotalPrice", MyCartGrandTotalPrice);
                                    bundle.putString("MyWalletTotalPrice", MyWalletTotalPrice);
                                    bundle.putString("MyCartGrandTotalPrice", MyCartGrandTotalPrice);
                                    bundle.putString("PostalCode", strPostal);
                                    bundle.putString("ProductName", ProductName);
                                    bundle.putSerializable("mycartdetails", mycartdetails);
                                    // result must hold user_id, quote_id and cart_size; a missing
                                    // one throws and is logged, and no session is created.
                                    JSONObject obj_result = obj.getJSONObject("result");
                                    String UserId = obj_result.getString("user_id");
                                    String quoteId = obj_result.getString("quote_id");
                                    String cartSize = obj_result
                                            .getString("cart_size");
                                    try {
                                        // last_pincode is optional: a missing key is ignored, and
                                        // a JSON null (returned as the text "null") leaves the
                                        // stored pincode as it was.
                                        String strPin = obj_result.getString("last_pincode");
                                        if (!strPin.equalsIgnoreCase("null")) {
                                            sessionManager.setPincode(strPin);
                                        }
                                    } catch (Exception e) {

                                    }
                                    // A numeric size, for example "3", is stored and pushed to the
                                    // activity's cart badge. A non-numeric value or another
                                    // activity type is silently skipped.
                                    if (!cartSize.equalsIgnoreCase("null")) {
                                        try {
                                            int x = Integer.parseInt(cartSize);
                                            sessionManager.setCartSize(x);
                                            ((ShopoMainActivity) getActivity()).addToCartNumber(sessionManager.getCartSize());
                                        } catch (Exception e) {

                                        }
                                    }
                                    // A real quote id replaces the session's one, so later cart
                                    // calls use the server's quote for this account.
                                    if (!quoteId.equalsIgnoreCase("null")) {
                                        sessionManager.createQuoteId(quoteId);
                                    }

                                    // The entered email is passed for both of the first two
                                    // arguments.
                                    sessionManager.createLoginSession(editEmailGuestUser.getText().toString(),
                                            editEmailGuestUser.getText().toString(), UserId, true);
                                    ((ShopoMainActivity) getActivity()).initData("register");
                                    // Not added to the back stack (false), per replaceFragment's
                                    // flag.
                                    Login_into_Checkout_Fragment loginchout = new Login_into_Checkout_Fragment();
                                    loginchout.setArguments(bundle);
                                    ((BaseContainerFragment) getParentFragment()).replaceFragment(loginchout, false);
                                }

                            } else {
                                // A false resultFlag turns the same password section into a
                                // create-account step: "Set Password", no forgot link, and new
                                // header and button text.
                                if (!flag) {
                                    linearPassGuestUser.setVisibility(View.VISIBLE);
                                    layout_email_layout.setVisibility(View.GONE);
                                    editPassGuestUser.setVisibility(View.VISIBLE);
                                    emailTxt.setText("" + stremail);
                                    pwdText.setText("Set Password");
                                    forgot_pass.setVisibility(View.GONE);
                                    linearPassGuestUser.setVisibility(View.VISIBLE);
                                    signHeaderTxt.setText(getActivity().getResources().getString(R.string.Createanewflipcartaccount));
                                    btnSignIN.setText(createAcString);
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), Msg,
                                    Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }

        }

    }

    /**
     * Shares the progressDialog field with LoginAsyncTask, so only one request should be running
     * at a time.
     */
    private class LoginAsyncTask_ForgotPass extends BaseNetworkTask<String> {

        public LoginAsyncTask_ForgotPass(Context context, String requestUrl,
                                         NameValuePair[] request, Type resultType) {
            super(context, requestUrl, request, resultType);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(getActivity(), "",
                    "please wait...");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Same timeout marker as the login task; it gets the same generic toast.
            if (result.equalsIgnoreCase("network timeout")) {
                Toast.makeText(getActivity(),
                        AppConstants.SomethinWrong, Toast.LENGTH_LONG).show();

            } else {

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    JSONObject obj_err = jsonObject.getJSONObject("error");
                    String error_code = obj_err.getString("errorCode");
                    String Msg = obj_err.getString("resultMsg");
                    // Success text goes into a dialog that must be dismissed; any other code shows
                    // the server message as a toast.
                    if (error_code.equalsIgnoreCase("200")) {
                        alertOpen(Msg);

                    } else {
                        Singleton.getInstance().getUtils()
                                .showToast(getActivity(), Msg, 3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
