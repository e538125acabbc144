/*
 * Robolectric tests of the account flows, driving MainActivity against the stub backend through
 * the launch, waitFor, current and call members inherited from AppTest. Each test starts as a
 * guest (null) or with a customer guid, acts on views by resource id, and waits on conditions
 * rather than fixed delays. Results are checked three ways: the screen or MaterialDialog that
 * appears, the session values stored through PreferenceHelper, and direct call requests to the
 * stub that show what the server now holds. The private helpers only find fragments, act on views
 * and read dialogs; they make no assertions about the app's results.
 */
package com.zalvorix.toptantr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.zalvorix.toptantr.fragments.AboutUsFragment;
import com.zalvorix.toptantr.fragments.AccountFragment;
import com.zalvorix.toptantr.fragments.AccountSettingsFragment;
import com.zalvorix.toptantr.fragments.AddressDetailFragment;
import com.zalvorix.toptantr.fragments.AffiliateFragment;
import com.zalvorix.toptantr.fragments.BankTransferFragment;
import com.zalvorix.toptantr.fragments.CampaignPagerFragment;
import com.zalvorix.toptantr.fragments.ChangePasswordFragment;
import com.zalvorix.toptantr.fragments.CustomerDetailsFragment;
import com.zalvorix.toptantr.fragments.LoginByGsmFragment;
import com.zalvorix.toptantr.fragments.LoginFragment;
import com.zalvorix.toptantr.fragments.NotificationsFragment;
import com.zalvorix.toptantr.fragments.OrderListFragment;
import com.zalvorix.toptantr.fragments.OrderProcessFragment;
import com.zalvorix.toptantr.fragments.SignUpFragment;
import com.zalvorix.toptantr.fragments.SupportCenterFragment;
import com.zalvorix.toptantr.fragments.WebViewFragment;
import com.zalvorix.toptantr.fragments.WishlistFragment;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.zalvorix.toptantr.utilities.helpers.ValidationHelper;

import com.facebook.login.LoginManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/** Account jobs, driven from MainActivity against the stub backend. */
public class AccountTest extends AppTest {
    /**
     * The guid the tests expect the stub to hand back for its first customer's e-mail and phone
     * logins, and the guid used when launching as that customer already logged in.
     */
    static final String AYSE = "c1000000-0000-4000-8000-000000000001";

    // ------------------------------------------------------------------ helpers

    /** Opens the account screen with the toolbar icon (unless it is showing: the icon would close it). */
    private AccountFragment openAccount() {
        // The check also lets tab call openAccount again while the screen is already showing.
        if (!(current() instanceof AccountFragment))
            shadowOf(activity).clickMenuItem(R.id.action_account);
        // Waiting for the view as well as the type matters because every caller reads views from
        // the returned fragment straight away.
        waitFor(() -> current() instanceof AccountFragment && current().getView() != null);
        return (AccountFragment) current();
    }

    /** The login (0) or sign-up (1) tab of the guest account screen. */
    private <T extends Fragment> T tab(int page, Class<T> type) {
        // Going through openAccount means tab works whether or not the account screen is already
        // open.
        AccountFragment account = openAccount();
        ViewPager pager = account.getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(page);
        // After setCurrentItem, the page's fragment may not yet be in the account screen's child
        // manager or may still lack a view, so the wait covers both.
        waitFor(() -> find(account, type) != null && find(account, type).getView() != null);
        return find(account, type);
    }

    /**
     * Returns the first direct child fragment of parent that is an instance of type, or null.
     * Fragments nested deeper are not searched.
     */
    private static <T extends Fragment> T find(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments())
            if (type.isInstance(f))
                return type.cast(f);
        return null;
    }

    /**
     * T is inferred from the caller's variable, so a wrong id or type shows up as a
     * ClassCastException at the call site.
     */
    private <T extends View> T view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private void type(Fragment f, int id, String text) {
        ((EditText) view(f, id)).setText(text);
    }

    /**
     * performClick returns true only when a click listener ran, so the assertion also catches a
     * view that has no listener attached.
     */
    private void click(Fragment f, int id) {
        assertTrue(view(f, id).performClick());
        waitFor(() -> true);
    }

    /** Picks a spinner row and lets the spinner report it. */
    private void select(Fragment f, int id, int position) {
        ((Spinner) view(f, id)).setSelection(position);
        waitFor(() -> true);
    }

    /**
     * Returns null for a missing key, unlike guid, which returns "" for the same case.
     */
    private String pref(String key) {
        return new PreferenceHelper().GetCustomPreferences(context).getString(key, null);
    }

    /** The stored session guid; "" for a guest. */
    private String guid() {
        return new PreferenceHelper().GetCustomPreferences(context).getString("customerGuid", "");
    }

    /**
     * Only the most recent dialog counts, and only if it is a showing MaterialDialog. A date
     * picker or a dismissed dialog gives null, so assertEquals(null, dialog()) means no message
     * popped up on top.
     */
    private MaterialDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof MaterialDialog && d.isShowing() ? (MaterialDialog) d : null;
    }

    /** Waits for a showing dialog (not a progress dialog) with this content. */
    private MaterialDialog waitForDialog(String content) {
        // The content must equal the text exactly. The null check skips dialogs that have no
        // content text, such as ones built from a custom view.
        waitFor(() -> dialog() != null && dialog().getContentView() != null
                && dialog().getContentView().getText().toString().equals(content));
        return dialog();
    }

    /**
     * Checks every shown dialog, not just the latest, so it can find a message that another dialog
     * now covers.
     */
    private static boolean showing(String content) {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d instanceof MaterialDialog
                && ((MaterialDialog) d).getContentView().getText().toString().equals(content));
    }

    /**
     * Gives null while the error label is not VISIBLE, so assertEquals(null, error(...)) asserts
     * that no error is shown.
     */
    private String error(Fragment f, int id) {
        TextView t = view(f, id);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
    }

    /** The toolbar account icon is tinted with this colour (accent: logged in). */
    private void assertAccountIcon(int color) {
        Drawable icon = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_account).getIcon();
        // PorterDuffColorFilter compares by colour and mode, so this matches a filter that is
        // built the same way.
        assertEquals(new PorterDuffColorFilter(context.getColor(color), PorterDuff.Mode.SRC_IN), icon.getColorFilter());
    }

    /**
     * Expected texts come from the app's own string resources, so wording changes in the resources
     * do not break these checks.
     */
    private String s(int id) {
        return context.getString(id);
    }

    // ------------------------------------------------------------------ account hub

    @Test
    public void accountHubShowsTabsToGuestAndRowsToCustomer() {
        // A guest sees the tabbed login/sign-up frame, and the logged-in scroll view is GONE.
        launch(null);
        AccountFragment account = openAccount();
        assertEquals(View.VISIBLE, view(account, R.id.frameAccountNotLoggedIn).getVisibility());
        assertEquals(View.GONE, view(account, R.id.scrvAccountLoggedIn).getVisibility());
        ViewPager pager = view(account, R.id.viewpager);
        assertEquals(s(R.string.login), pager.getAdapter().getPageTitle(0));
        assertEquals(s(R.string.signup), pager.getAdapter().getPageTitle(1));
        SignUpFragment signUp = tab(1, SignUpFragment.class);
        assertEquals(1, pager.getCurrentItem());
        // The btnLogin on the sign-up page switches the pager back to page 0 rather than logging
        // in.
        click(signUp, R.id.btnLogin);
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(find(account, LoginFragment.class).getView());

        // The activity is finished and relaunched as a customer within the same test, so the
        // second half starts with a stored session.
        activity.finish();
        launch(AYSE);
        AccountFragment hub = openAccount();
        assertEquals(View.VISIBLE, view(hub, R.id.scrvAccountLoggedIn).getVisibility());
        // rows and screens are parallel arrays: tapping rows[i] must open screens[i], so both must
        // keep the same length and order.
        int[] rows = {R.id.textvwAccountFragmentAddressDetails, R.id.textvwAccountFragmentOrders,
                R.id.textvwBankTransferFormFragment, R.id.textvwAccountFragmentMemberDetails,
                R.id.textvwAccountFragmentChangePassword, R.id.textvwAccountFragmentHelp, R.id.textvwAccountFragmentAbout,
                R.id.textvwAccountFragmentSettings, R.id.textvwAccountFragmentCart, R.id.textvwAccountFragmentFavorites,
                R.id.textvwAccountFragmentNotifications, R.id.textvwAccountFragmentAffiliateProgram};
        Class<?>[] screens = {AddressDetailFragment.class, OrderListFragment.class, BankTransferFragment.class,
                CustomerDetailsFragment.class, ChangePasswordFragment.class, SupportCenterFragment.class,
                AboutUsFragment.class, AccountSettingsFragment.class, OrderProcessFragment.class, WishlistFragment.class,
                NotificationsFragment.class, AffiliateFragment.class};
        for (int i = 0; i < rows.length; i++) {
            // The row is tapped on whichever account fragment is current after the previous pop,
            // not on the hub reference held from before the loop.
            AccountFragment a = (AccountFragment) current();
            click(a, rows[i]);
            Class<?> screen = screens[i];
            waitFor(() -> screen.isInstance(current()));
            // popBackStack is asynchronous, which is why the next line waits for the screen to
            // change.
            activity.getSupportFragmentManager().popBackStack();
            waitFor(() -> !screen.isInstance(current()));
        }
        // the settings submenu opens member details and change password too
        click(current(), R.id.textvwAccountFragmentSettings);
        waitFor(() -> current() instanceof AccountSettingsFragment);
        click(current(), R.id.textvwAccountSettingsFragmentMemberDetails);
        waitFor(() -> current() instanceof CustomerDetailsFragment);
        // Going back from member details lands on the settings submenu, not on the account hub.
        activity.getSupportFragmentManager().popBackStack();
        waitFor(() -> current() instanceof AccountSettingsFragment);
        click(current(), R.id.textvwAccountSettingsFragmentChangePassword);
        waitFor(() -> current() instanceof ChangePasswordFragment);
    }

    // ------------------------------------------------------------------ e-mail login

    private LoginFragment login(String email, String password) {
        // Only fills and submits the login form. Callers wait for and check the outcome
        // themselves.
        LoginFragment login = tab(0, LoginFragment.class);
        type(login, R.id.edittxtEmail, email);
        type(login, R.id.edittxtPassword, password);
        click(login, R.id.btnLogin);
        return login;
    }

    @Test
    public void emailLoginStoresCustomerAndGoesBack() {
        launch(null);
        login("ayse@ornek.example", "Ayse1234");
        waitFor(() -> !(current() instanceof AccountFragment));
        assertEquals(AYSE, pref("customerGuid"));
        assertEquals("Ayşe Yılmaz", pref("customerFullName"));
        assertEquals("ayse@ornek.example", pref("customerEmail"));
        assertEquals("5321112233", pref("customerPhone"));
        assertTrue(current() instanceof CampaignPagerFragment);
        // After login, the app registers for push notifications with the new guid; the backend
        // records each call as a string starting with the method and path.
        waitFor(() -> backend.calls().stream().anyMatch(c -> c.startsWith("POST PushNotification/Id") && c.contains(AYSE)));
    }

    @Test
    public void emailLoginRefusesInvalidFieldsAndMapsFailureCodes() {
        launch(null);
        LoginFragment login = login("ayse@ornek", "12345");
        assertEquals(s(R.string.validation_email_invalid), error(login, R.id.emailErrorText));
        assertEquals(s(R.string.validation_password_too_short), error(login, R.id.passwordErrorText));
        assertEquals(null, dialog());

        type(login, R.id.edittxtEmail, "ayse@ornek.example");
        // The format is now valid but the password is wrong, so the server's failure code is shown
        // as the matching string resource.
        type(login, R.id.edittxtPassword, "Yanlis123");
        click(login, R.id.btnLogin);
        assertEquals(null, error(login, R.id.emailErrorText));
        waitForDialog(s(R.string.CUSTOMER_LOGIN_FAILED_USERNAME_OR_PASSWORD)).getActionButton(DialogAction.NEGATIVE).performClick();
        // Together with the failure above, this makes five wrong attempts in a row. The stub then
        // answers with the locked-out code instead.
        for (int i = 0; i < 4; i++)
            click(login, R.id.btnLogin);
        waitForDialog(s(R.string.CUSTOMER_LOGIN_USER_LOCKED_OUT));
        assertEquals("", guid());
        assertTrue(current() instanceof AccountFragment);
    }

    // ------------------------------------------------------------------ Facebook login

    @Test
    public void facebookLoginRegistersProfileAndLogsIn() throws Exception {
        launch(null);
        LoginManager.setTestProfile(new JSONObject().put("id", "fb-77").put("first_name", "Can").put("last_name", "Demir")
                .put("email", "can@ornek.example").put("birthday", "12/31/1990"));
        try {
            click(tab(0, LoginFragment.class), R.id.btnLoginWithFacebook);
            waitFor(() -> !(current() instanceof AccountFragment));
        } finally {
            // The profile is static state, so it is cleared in finally to keep it from leaking
            // into later tests even if this one fails.
            LoginManager.setTestProfile(null);
        }
        assertEquals("Can Demir", pref("customerFullName"));
        assertEquals("can@ornek.example", pref("customerEmail"));
        String guid = pref("customerGuid");
        assertFalse(guid.isEmpty());
        // the stub now knows the customer under that guid, with the birthday Facebook gave
        assertTrue(call("GET", "Customer", guid, null).contains("\"DateOfBirth\":\"1990-12-31\""));
    }

    @Test
    public void facebookCancelIsSilentAndProfileWithoutEmailShowsError() throws Exception {
        launch(null);
        LoginFragment login = tab(0, LoginFragment.class);
        // no profile set: the sign-in stand-in reports a cancel, which the screen leaves without a message
        click(login, R.id.btnLoginWithFacebook);
        waitFor(() -> true);
        assertEquals(null, dialog());

        // This profile has no email field, so the screen shows facebookErrorString and no session
        // is stored.
        LoginManager.setTestProfile(new JSONObject().put("id", "fb-78").put("first_name", "Can").put("last_name", "Demir"));
        try {
            click(login, R.id.btnLoginWithFacebook);
            waitForDialog(s(R.string.facebookErrorString));
        } finally {
            LoginManager.setTestProfile(null);
        }
        assertEquals("", guid());
    }

    // ------------------------------------------------------------------ password recovery

    @Test
    public void passwordRecoveryKeepsDialogOpenOnInvalidEmailAndUnlocksAccount() {
        // Five wrong logins made directly against the stub lock the account before the app starts,
        // so the recovery mail has something to unlock.
        for (int i = 0; i < 5; i++)
            call("POST", "Customer/Login", "", "{\"Email\":\"ayse@ornek.example\",\"Password\":\"x\"}");
        launch(null);
        LoginFragment login = tab(0, LoginFragment.class);
        click(login, R.id.txtvwForgotPassword);
        MaterialDialog forgot = dialog();
        EditText email = forgot.getCustomView().findViewById(R.id.edittxtForgotPassword);
        // Without an @, the positive button leaves the dialog open and shows the invalid-email
        // label inside its custom view.
        email.setText("ayse.ornek.example");
        forgot.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(forgot.isShowing());
        TextView error = forgot.getCustomView().findViewById(R.id.textvwForgotEmailError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(s(R.string.validation_email_invalid), error.getText().toString());

        email.setText("ayse@ornek.example");
        // With a valid address, the dialog closes and the recovery info dialog follows.
        forgot.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(forgot.isShowing());
        waitForDialog(s(R.string.info_dialog_pwd_recovery_content));
        // the recovery mail unlocked the account: the right password logs in again
        waitFor(() -> call("POST", "Customer/Login", "", "{\"Email\":\"ayse@ornek.example\",\"Password\":\"Ayse1234\"}")
                .contains("\"IsSuccess\":true"));
    }

    // ------------------------------------------------------------------ login by phone

    private LoginByGsmFragment gsmLogin(String gsm) {
        // Phone-login tests run online unless they pass false.
        return gsmLogin(gsm, true);
    }

    private LoginByGsmFragment gsmLogin(String gsm, boolean online) {
        click(tab(0, LoginFragment.class), R.id.btnLoginViaGSM);
        waitFor(() -> current() instanceof LoginByGsmFragment);
        LoginByGsmFragment f = (LoginByGsmFragment) current();
        // Connectivity is set after the phone screen opens but before the code is sent, so the
        // send step sees this state.
        online(online);
        type(f, R.id.edittxtGSM, gsm);
        click(f, R.id.btnSendGsmVerificationCode);
        return f;
    }

    @Test
    public void phoneLoginSendsSmsAndStoresCustomerFromCode() {
        launch(null);
        LoginByGsmFragment f = gsmLogin("5321112233");
        // The code-entry container becomes VISIBLE only after the send step succeeds.
        waitFor(() -> view(f, R.id.layoutLoginByGsmFragmentSendCodeContainer).getVisibility() == View.VISIBLE);
        type(f, R.id.edittxtLoginByGsmFragmentCodeEntry, "12345");
        click(f, R.id.btnSubmitVerificationCode);
        waitFor(() -> AYSE.equals(pref("customerGuid")));
        waitFor(() -> current() instanceof CampaignPagerFragment);
        // An empty back stack means the phone login lands on home as the root screen, with no
        // login screens left to go back to.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void phoneLoginRefusesBadNumberEmptyOrWrongCodeAndUnknownPhone() {
        launch(null);
        LoginByGsmFragment f = gsmLogin("0532111223");
        assertEquals(s(R.string.validation_gsm_invalid), error(f, R.id.textvwSignUpGsmError));
        type(f, R.id.edittxtGSM, "5321112233");
        click(f, R.id.btnSendGsmVerificationCode);
        waitFor(() -> view(f, R.id.layoutLoginByGsmFragmentSendCodeContainer).getVisibility() == View.VISIBLE);
        // Submitting with the code field empty shows the local error label instead of sending a
        // request.
        click(f, R.id.btnSubmitVerificationCode);
        assertEquals(View.VISIBLE, view(f, R.id.textvwVerificationCodeError).getVisibility());
        type(f, R.id.edittxtLoginByGsmFragmentCodeEntry, "54321");
        click(f, R.id.btnSubmitVerificationCode);
        waitForDialog("Doğrulama kodu hatalı.");
        assertEquals("", guid());
        assertTrue(view(f, R.id.edittxtLoginByGsmFragmentCodeEntry).isEnabled());

        activity.finish();
        launch(null);
        // An unknown number fails at the send step with the server's message; no code entry is
        // reached.
        gsmLogin("5559998877");
        waitForDialog("Bu telefon numarasına kayıtlı üye bulunamadı.");
    }

    @Test
    public void phoneLoginOfflineShowsConnectionErrorAtBothSteps() {
        launch(null);
        // Offline at the first send, the app shows the web-service error instead of sending a
        // code.
        LoginByGsmFragment f = gsmLogin("5321112233", false);
        waitForDialog(s(R.string.err_webservice_unavailable)).getActionButton(DialogAction.NEGATIVE).performClick();

        online(true);
        // Three minutes of looper time pass before the send button is expected to be enabled
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertTrue(view(f, R.id.btnSendGsmVerificationCode).isEnabled());
        click(f, R.id.btnSendGsmVerificationCode);
        waitFor(() -> view(f, R.id.layoutLoginByGsmFragmentSendCodeContainer).getVisibility() == View.VISIBLE);
        // Going offline after the code has been sent moves the failure to the submit step.
        online(false);
        type(f, R.id.edittxtLoginByGsmFragmentCodeEntry, "12345");
        click(f, R.id.btnSubmitVerificationCode);
        waitForDialog(s(R.string.err_webservice_unavailable));
        // Only the new error dialog may be showing; the earlier one was dismissed above.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }

    /**
     * A connected Wi-Fi network info, or null for no active network, is what the app reads as
     * online or offline.
     */
    private void online(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    // ------------------------------------------------------------------ sign-up

    /** Fills the sign-up form (profile = spinner position: 1 → 1001, 2 → 1008, 3 → 1007), ticks the marketing box, taps sign up. */
    private SignUpFragment signUp(String name, String email, String password, String gsm, int profile) {
        SignUpFragment f = tab(1, SignUpFragment.class);
        Spinner spinner = view(f, R.id.spinnerSignUpProfileType);
        // Four entries: the prompt at position 0, checked on the next line, plus the three
        // profiles named in the mapping above.
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 4);
        assertEquals("Profil türünüz", spinner.getAdapter().getItem(0).toString());
        assertEquals("İşletmenize uygun profili seçiniz.", text(f, R.id.textvwSignUpAttributeDescription));
        select(f, R.id.spinnerSignUpProfileType, profile);
        type(f, R.id.editTextSignUpFirstAndLastName, name);
        type(f, R.id.edittxtSignUpEmail, email);
        type(f, R.id.edittxtSignUpPassword, password);
        type(f, R.id.edittxtSignUpGsm, gsm);
        click(f, R.id.checkMarketingTerms);
        click(f, R.id.btnSignUp);
        return f;
    }

    @Test
    public void signUpAnswered1001LogsIn() {
        launch(null);
        // Profile position 1 gets answer 1001 and logs straight in. The last word of the typed
        // full name is what the stub stores as LastName.
        signUp("Ali Veli Kaya", "ali@ornek.example", "Ali12345", "5301234567", 1);
        waitFor(() -> !(current() instanceof AccountFragment));
        assertEquals("ali@ornek.example", pref("customerEmail"));
        assertEquals("Ali Veli Kaya", pref("customerFullName"));
        assertEquals("5301234567", pref("customerPhone"));
        assertAccountIcon(R.color.colorAccent);
        assertTrue(call("GET", "Customer", pref("customerGuid"), null).contains("\"LastName\":\"Kaya\""));
    }

    @Test
    public void signUpAnswered1008AsksSmsCodeThenLogsIn() {
        launch(null);
        // Profile position 2 gets answer 1008. The form is hidden and a five-box SMS code panel is
        // shown instead.
        SignUpFragment f = signUp("Zeynep Ak", "zeynep@ornek.example", "Zeynep12", "5301234568", 2);
        waitFor(() -> view(f, R.id.frmLayoutVerifyPhoneCode).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(f, R.id.signupFragmentScrollMain).getVisibility());
        int[] boxes = {R.id.edtx1, R.id.edtx2, R.id.edtx3, R.id.edtx4};
        for (int i = 0; i < boxes.length; i++)
            type(f, boxes[i], String.valueOf(i + 1));
        // The confirm button stays disabled until the fifth box is filled, whatever the first four
        // hold.
        assertFalse(view(f, R.id.btnConfirmCode).isEnabled());
        type(f, R.id.edtx5, "5");
        click(f, R.id.btnConfirmCode);
        waitFor(() -> !(current() instanceof AccountFragment));
        assertEquals("zeynep@ornek.example", pref("customerEmail"));
        assertTrue(call("GET", "Customer", pref("customerGuid"), null).contains("\"IsSuccess\":true"));
    }

    @Test
    public void signUpAnswered1007WaitsForApprovalLoggedOut() {
        launch(null);
        // Profile position 3 gets answer 1007. An approval dialog appears and no session is
        // stored; the stub then refuses this login with its own code.
        signUp("Veli Toptan", "veli@ornek.example", "Veli1234", "5301234569", 3);
        MaterialDialog approval = waitForDialog("Üyeliğiniz oluşturuldu. Hesabınız yönetici onayından sonra aktif olacaktır.");
        assertEquals("Yönetici Onayı", approval.getTitleView().getText().toString());
        approval.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> !(current() instanceof AccountFragment));
        assertEquals("", guid());
        assertTrue(call("POST", "Customer/Login", "", "{\"Email\":\"veli@ornek.example\",\"Password\":\"Veli1234\"}")
                .contains("\"ReturnCode\":\"5008\""));
    }

    @Test
    public void signUpChecksRefuseAndExistingEmailFails() {
        launch(null);
        // All four fields are refused at once: a single-word name, an address without a domain
        // dot, a five-character password and a five-digit phone. The general check-fields dialog
        // is shown as well.
        SignUpFragment f = signUp("Ali", "ali@ornek", "12345", "53012", 1);
        assertEquals(s(R.string.validation_first_and_last_name_invalid), error(f, R.id.textvwSignUpFirstAndLastNameError));
        assertEquals(s(R.string.validation_email_invalid), error(f, R.id.textvwSignUpEmailError));
        assertEquals(s(R.string.validation_password_too_short), error(f, R.id.textvwSignUpPasswordError));
        assertEquals(s(R.string.validation_gsm_invalid), error(f, R.id.textvwSignUpGsmError));
        waitForDialog("Lütfen alanları kontrol edip tekrar deneyin.").getActionButton(DialogAction.NEGATIVE).performClick();

        type(f, R.id.editTextSignUpFirstAndLastName, "Ali  Kaya ");
        type(f, R.id.edittxtSignUpEmail, " ali@ornek.example");
        type(f, R.id.edittxtSignUpPassword, "Ali12345");
        type(f, R.id.edittxtSignUpGsm, "5301234567");
        select(f, R.id.spinnerSignUpProfileType, 0);
        click(f, R.id.btnSignUp);
        assertEquals(null, error(f, R.id.textvwSignUpEmailError));
        // the profile-type popup, with the general one over it
        assertTrue(showing("Lütfen profil türünüzü seçiniz."));
        waitForDialog("Lütfen alanları kontrol edip tekrar deneyin.");

        // An upper-case variant of an existing address is still rejected as already registered.
        type(f, R.id.edittxtSignUpEmail, "AYSE@ornek.example");
        select(f, R.id.spinnerSignUpProfileType, 1);
        click(f, R.id.btnSignUp);
        waitForDialog("Bu e-posta adresi ile kayıtlı bir üye zaten var.");
        click(f, R.id.checkMarketingTerms);
        assertFalse(view(f, R.id.btnSignUp).isEnabled());
        click(f, R.id.txtKvkTerms);
        waitFor(() -> current() instanceof WebViewFragment);
    }

    // ------------------------------------------------------------------ member details, account deletion

    private <T extends Fragment> T openRow(String guid, int row, Class<T> screen) {
        launch(guid);
        click(openAccount(), row);
        waitFor(() -> screen.isInstance(current()));
        return screen.cast(current());
    }

    private CustomerDetailsFragment memberDetails() {
        CustomerDetailsFragment f = openRow(AYSE, R.id.textvwAccountFragmentMemberDetails, CustomerDetailsFragment.class);
        Spinner profile = view(f, R.id.spinnerMemberDetailsProfileType);
        // Waits until the profile spinner shows position 1, which is when the customer's stored
        // details have been loaded into the form.
        waitFor(() -> profile.getAdapter() != null && profile.getSelectedItemPosition() == 1);
        return f;
    }

    private String text(Fragment f, int id) {
        return ((TextView) view(f, id)).getText().toString();
    }

    @Test
    public void memberDetailsShowAndSaveProfile() {
        CustomerDetailsFragment f = memberDetails();
        assertEquals("ayse@ornek.example", text(f, R.id.edittxtMemberDetailsEmail));
        assertFalse(view(f, R.id.edittxtMemberDetailsEmail).isEnabled());
        assertEquals("5321112233", text(f, R.id.edittxtMemberDetailsGsm));
        assertEquals("Ayşe", text(f, R.id.editTextMemberDetailsFirstName));
        assertEquals("14/03/1988", text(f, R.id.edittxtMemberDetailsDateOfBirth));
        assertEquals("Yılmaz Market", text(f, R.id.editTextMemberDetailsCompany));

        // The stub stores the phone with 90 in front of the ten typed digits, and stores the
        // company with its double space reduced to one.
        type(f, R.id.edittxtMemberDetailsGsm, "5329998877");
        type(f, R.id.editTextMemberDetailsCompany, "Yılmaz  Gıda");
        // Unlike sign-up, spinner position 2 here is saved as ProfileTypeId 2.
        select(f, R.id.spinnerMemberDetailsProfileType, 2);
        click(f, R.id.btnUpdateMemberDetails);
        waitForDialog("Kullanıcı bilgileri başarılı bir şekilde güncellendi.").getActionButton(DialogAction.NEGATIVE).performClick();
        waitFor(() -> current() instanceof AccountFragment);
        String customer = call("GET", "Customer", AYSE, null);
        assertTrue(customer.contains("\"Phone\":\"905329998877\""));
        assertTrue(customer.contains("\"Company\":\"Yılmaz Gıda\""));
        assertTrue(customer.contains("\"ProfileTypeId\":2"));
        assertTrue(customer.contains("\"DateOfBirth\":\"1988-03-14\""));
        // stored under the names the rest of the app reads
        assertEquals("5329998877", pref("customerPhone"));
        assertEquals("ayse@ornek.example", pref("customerEmail"));
    }

    @Test
    public void memberDetailsChecksRefuseAndServerRefusalShowsItsMessage() {
        CustomerDetailsFragment f = memberDetails();
        type(f, R.id.editTextMemberDetailsFirstName, " ");
        type(f, R.id.edittxtMemberDetailsLastName, "");
        type(f, R.id.edittxtMemberDetailsGsm, "532111");
        type(f, R.id.editTextMemberDetailsCompany, "  ");
        type(f, R.id.edittxtMemberDetailsDateOfBirth, "");
        click(f, R.id.btnUpdateMemberDetails);
        assertEquals(s(R.string.validation_first_name_empty), error(f, R.id.textvwMemberDetailsFirstNameError));
        assertEquals(s(R.string.validation_surname_empty), error(f, R.id.textvwMemberDetailsLastNameError));
        assertEquals(s(R.string.validation_gsm_invalid), error(f, R.id.textvwMemberDetailsGsmError));
        assertEquals(s(R.string.validation_company_empty), error(f, R.id.textvwMemberDetailsFirstCompanyError));
        assertEquals(s(R.string.validation_date_empty), error(f, R.id.textvwMemberDetailsDateOfBirthError));
        assertEquals(null, dialog());

        type(f, R.id.editTextMemberDetailsFirstName, "Ayşe");
        type(f, R.id.edittxtMemberDetailsLastName, "Yılmaz");
        type(f, R.id.edittxtMemberDetailsGsm, "5321112233");
        type(f, R.id.editTextMemberDetailsCompany, "Yılmaz Market");
        // a birth date picked in the future: the screen sends it, the server refuses it
        click(f, R.id.edittxtMemberDetailsDateOfBirth);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so (2099, 0, 2) is 2 January and is shown as 02/01/2099.
        picker.updateDate(2099, 0, 2);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals("02/01/2099", text(f, R.id.edittxtMemberDetailsDateOfBirth));
        // The prompt position is refused locally first, so the future date reaches the server only
        // after a real profile is picked.
        select(f, R.id.spinnerMemberDetailsProfileType, 0);
        click(f, R.id.btnUpdateMemberDetails);
        waitForDialog("Lütfen profil türünüzü seçiniz.").getActionButton(DialogAction.NEGATIVE).performClick();
        select(f, R.id.spinnerMemberDetailsProfileType, 1);
        click(f, R.id.btnUpdateMemberDetails);
        waitForDialog("Doğum tarihi gelecekte olamaz.");
        // The refused update leaves the stored birth date as it was.
        assertTrue(call("GET", "Customer", AYSE, null).contains("\"DateOfBirth\":\"1988-03-14\""));
    }

    @Test
    public void accountDeletionMakesServerForgetCustomer() {
        CustomerDetailsFragment f = memberDetails();
        click(f, R.id.textvwDeleteAccount);
        // Deletion asks for confirmation first; POSITIVE on that dialog sends the request.
        MaterialDialog confirm = waitForDialog(s(R.string.signup_delete_account_popup_message));
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        waitForDialog(s(R.string.signup_delete_account_popup_positive_ok_message)).getActionButton(DialogAction.NEGATIVE).performClick();
        waitFor(() -> current() instanceof AccountFragment && current().getView() != null);
        assertEquals("", pref("customerGuid"));
        assertEquals(View.VISIBLE, view(current(), R.id.frameAccountNotLoggedIn).getVisibility());
        // Afterwards the stub answers both a lookup by the old guid and a login with the old
        // password with failure codes.
        assertTrue(call("GET", "Customer", AYSE, null).contains("\"ReturnCode\":\"5000\""));
        assertTrue(call("POST", "Customer/Login", "", "{\"Email\":\"ayse@ornek.example\",\"Password\":\"Ayse1234\"}")
                .contains("\"ReturnCode\":\"5006\""));
    }

    // ------------------------------------------------------------------ change password

    private void changePassword(ChangePasswordFragment f, String old, String fresh, String repeat) {
        // Despite the textvw prefix, these ids are EditTexts, since type casts to EditText.
        type(f, R.id.textvwChangePasswordFragmentOldPassword, old);
        type(f, R.id.textvwChangePasswordFragmentNewPassword, fresh);
        type(f, R.id.textvwChangePasswordFragmentNewPasswordRepeat, repeat);
        click(f, R.id.btnChangePassword);
    }

    @Test
    public void changePasswordChecksFieldsFailsOnWrongOldAndChangesIt() {
        ChangePasswordFragment f = openRow(AYSE, R.id.textvwAccountFragmentChangePassword, ChangePasswordFragment.class);
        // An empty old password, a four-character new one and a repeat that differs each produce
        // their own error.
        changePassword(f, "", "kisa", "baska1");
        assertEquals(s(R.string.validation_password_empty), error(f, R.id.textvwChangePasswordFragmentOldPasswordError));
        assertEquals(s(R.string.validation_password_too_short), error(f, R.id.textvwChangePasswordFragmentNewPasswordError));
        assertEquals(s(R.string.validation_password_mismatch), error(f, R.id.textvwChangePasswordFragmentNewPasswordRepeatError));
        // An empty repeat gets its own empty-repeat message, not the mismatch one.
        changePassword(f, "Ayse1234", "Yeni5678", "");
        assertEquals(s(R.string.validation_password_repeat_empty), error(f, R.id.textvwChangePasswordFragmentNewPasswordRepeatError));
        assertEquals(null, dialog());

        // A wrong old password passes the local checks, so the server's refusal appears as a
        // failure dialog.
        changePassword(f, "Yanlis99", "Yeni5678", "Yeni5678");
        waitForDialog("Şifre değiştirme işlemi başarısız oldu. Lütfen tekrar deneyin.").getActionButton(DialogAction.NEGATIVE).performClick();
        changePassword(f, "Ayse1234", "Yeni5678", "Yeni5678");
        waitForDialog("Şifre değiştirme işlemi başarıyla tamamlanmıştır.");
        // The new password now logs in at the stub.
        assertTrue(call("POST", "Customer/Login", "", "{\"Email\":\"ayse@ornek.example\",\"Password\":\"Yeni5678\"}")
                .contains("\"IsSuccess\":true"));
    }

    // ------------------------------------------------------------------ logout

    @Test
    public void logoutAfterLoginForgetsSessionUntintsIconAndHidesAdminMenu() {
        launch(null);
        // This customer's account shows the admin add-product entry in the drawer.
        login("mehmet@ornek.example", "Mehmet1234");
        waitFor(() -> !(current() instanceof AccountFragment));
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertTrue(drawer.findItem(R.id.navAdminAddProduct).isVisible());
        assertAccountIcon(R.color.colorAccent);

        click(openAccount(), R.id.textvwAccountFragmentLogout);
        waitForDialog(s(R.string.logout_string)).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals("c1000000-0000-4000-8000-000000000002", pref("customerGuid"));
        click(current(), R.id.textvwAccountFragmentLogout);
        // POSITIVE logs out. The account screen returns to its guest frame, the admin entry hides
        // and the icon goes back to colorPrimaryDark.
        waitForDialog(s(R.string.logout_string)).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> current() instanceof AccountFragment && current().getView() != null
                && view(current(), R.id.frameAccountNotLoggedIn).getVisibility() == View.VISIBLE);
        assertEquals("", pref("customerGuid"));
        assertFalse(drawer.findItem(R.id.navAdminAddProduct).isVisible());
        assertAccountIcon(R.color.colorPrimaryDark);
    }

    // ------------------------------------------------------------------ reward points

    @Test
    public void rewardPointsShownOrGenericErrorForUnknownCustomer() {
        launch(AYSE);
        click(openAccount(), R.id.textvwAccountFragmentSaleCoupons);
        // The points total from the stub appears in the dialog text.
        waitForDialog("Toplam Puanınız: 250");

        activity.finish();
        // A guid the stub does not know gets the generic web-service error instead of a points
        // total.
        launch("c1000000-0000-4000-8000-000000000099");
        click(openAccount(), R.id.textvwAccountFragmentSaleCoupons);
        waitForDialog(s(R.string.err_webservice_unavailable));
    }

    // ------------------------------------------------------------------ ValidationHelper's rules the other screens call

    @Test
    public void validationRulesAcceptAndRefuseAtTheirBoundaries() {
        TextView e = new TextView(context);
        EditText in = new EditText(context);
        assertTrue(ValidationHelper.ValidateTCKN("10000000146", in, e, context));
        assertEquals(View.GONE, e.getVisibility());
        // Refused TCKN inputs: a leading zero, only ten digits, and a letter in place of the last
        // digit.
        for (String bad : new String[]{"01000000146", "1000000014", "1000000014a"}) {
            assertFalse(bad, ValidationHelper.ValidateTCKN(bad, in, e, context));
            assertEquals(s(R.string.validation_tckn_invalid), e.getText().toString());
            assertEquals(View.VISIBLE, e.getVisibility());
        }
        // A tax number needs ten digits; nine is refused. A postal code needs five digits, so
        // 06420 passes and 6420 fails.
        assertTrue(ValidationHelper.ValidateTaxNumber("1234567890", in, e, context));
        assertFalse(ValidationHelper.ValidateTaxNumber("123456789", in, e, context));
        assertTrue(ValidationHelper.ValidateZipPostalCode("06420", in, e, context));
        assertFalse(ValidationHelper.ValidateZipPostalCode("6420", in, e, context));
        // Prices are accepted plain, with a dot decimal, or as 1.250,50 with dot thousands and
        // comma decimal. Zero, a negative and non-numbers are refused.
        for (String ok : new String[]{"1250", "1250.50", "1.250,50"})
            assertTrue(ok, ValidationHelper.ValidatePrice(ok, in, e, context));
        for (String bad : new String[]{"0", "-5", "abc"})
            assertFalse(bad, ValidationHelper.ValidatePrice(bad, in, e, context));
        // The bank-form phone check accepts a leading 0 or +90 with spaces or parentheses, but
        // refuses eight digits.
        for (String ok : new String[]{"0 (532) 111 22 33", "+90 532 111 2233", "5321112233"})
            assertTrue(ok, ValidationHelper.ValidateGsmForBankTransferForm(ok, in, e, context));
        assertFalse(ValidationHelper.ValidateGsmForBankTransferForm("532 111 22", in, e, context));
        // Dates must be dd/MM/yyyy and exist: 29 February passes in 2020, a leap year, fails in
        // 2021, and the ISO form fails too.
        assertTrue(ValidationHelper.ValidateDate("29/02/2020", in, e, context));
        assertFalse(ValidationHelper.ValidateDate("29/02/2021", in, e, context));
        assertFalse(ValidationHelper.ValidateDate("2020-02-01", in, e, context));
        assertEquals(s(R.string.validation_date_invalid), e.getText().toString());
        // A spinner position of -1 fails the general check. The other-district check accepts -1
        // but refuses -2.
        assertFalse(ValidationHelper.ValidateSpinner(-1, e));
        assertTrue(ValidationHelper.ValidateSpinnerOtherDistrict(-1, e));
        assertFalse(ValidationHelper.ValidateSpinnerOtherDistrict(-2, e));
    }
}
