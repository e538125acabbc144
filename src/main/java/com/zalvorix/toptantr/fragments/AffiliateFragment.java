/*
 * Shows the user's partner status in one of three panels and sends every action through one
 * web-service connector, whose callbacks come back to this fragment. Creating the view fetches the
 * status, and the reply picks one of three panels: an agreement-and-apply panel, a pending panel,
 * or an active panel with totals, a share button for the referral code and the list of referred
 * customers. Each api method shows the loader and sends a request labelled with its own name, and
 * onSuccess/onFail switch on that label to pick a panel or dismiss a dialog. The bank and invite
 * dialogs share the selected-bank fields and dialog references that later callbacks read.
 */
package com.zalvorix.toptantr.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.adapters.AffiliatedCustomerListRecyclerViewAdapter;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.models.AffiliateAgreementModel;
import com.zalvorix.toptantr.models.AffiliateBankAccountModel;
import com.zalvorix.toptantr.models.AffiliateInviteModel;
import com.zalvorix.toptantr.models.AffiliateModel;
import com.zalvorix.toptantr.models.BaseValueModel;
import com.zalvorix.toptantr.models.WebServiceResponseModel;
import com.zalvorix.toptantr.utilities.connectors.WebServiceConnector;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The host activity must implement OnAffiliateFragmentInteractionListener, or onAttach throws.
 */
public class AffiliateFragment extends Fragment implements IWebServiceCallback {

    /**
     * showLoading shows this loader, and every show* panel method hides it while setting the
     * panels.
     */
    @BindView(R.id.actindAffiliateFragmentMainLoader)
    AVLoadingIndicatorView actindAffiliateFragmentMainLoader;

    /**
     * The three panels are switched as a group. Each show* method sets all three, so no earlier
     * panel stays visible.
     */
    @BindView(R.id.layoutAffiliateFragmentActiveAffiliate)
    RelativeLayout layoutAffiliateFragmentActiveAffiliate;
    @BindView(R.id.layoutAffiliateFragmentNonAffiliate)
    RelativeLayout layoutAffiliateFragmentNonAffiliate;
    @BindView(R.id.layoutAffiliateFragmentPendingAffiliate)
    RelativeLayout layoutAffiliateFragmentPendingAffiliate;

    @BindView(R.id.txtvAffiliateFragmentAffiliatedCustomerCount)
    TextView txtvAffiliateFragmentAffiliatedCustomerCount;
    @BindView(R.id.txtvAffiliateFragmentTotalOrderAmount)
    TextView txtvAffiliateFragmentTotalOrderAmount;
    @BindView(R.id.txtvAffiliateFragmentTotalProfitAmount)
    TextView txtvAffiliateFragmentTotalProfitAmount;
    @BindView(R.id.txtvAffiliateFragmentRemainingAmount)
    TextView txtvAffiliateFragmentRemainingAmount;

    /**
     * Set from the reference code on an active-status reply. The share button sends the same code.
     */
    @BindView(R.id.txtvAffiliateFragmentActiveAffiliateRefCode)
    TextView txtvAffiliateFragmentActiveAffiliateRefCode;

    @BindView(R.id.rcvAffiliateFragmentActiveAffiliateAffiliatedCustomers)
    RecyclerView rcvAffiliateFragmentActiveAffiliateAffiliatedCustomers;

    /**
     * Receives the agreement HTML in the apiGetAgreement success branch and is shown inside the
     * non-affiliate panel.
     */
    @BindView(R.id.wvAffiliateFragmentNonAffiliateAgreement)
    WebView wvAffiliateFragmentNonAffiliateAgreement;

    @BindView(R.id.btnAffiliateFragmentActiveAffiliateShareCode)
    ImageButton btnAffiliateFragmentActiveAffiliateShareCode;

    private ShareActionProvider mShareActionProvider;
    /**
     * Rebuilt on every share click, so nothing carries over between shares.
     */
    private Intent shareIntent;

    /**
     * Set in onAttach and cleared in onDetach. It is only used by the add-address dialog.
     */
    private OnAffiliateFragmentInteractionListener mListener;

    private PreferenceHelper mPreferenceHelper;

    /**
     * Created once in onCreate. Every request, and all five callback kinds, route through it back
     * to this fragment.
     */
    private WebServiceConnector webServiceConnector;

    /**
     * Kept as fields so the save and invite callbacks can dismiss the dialog that started the
     * request. Both dialogs turn autoDismiss off, so nothing else closes them after a valid
     * submit.
     */
    private MaterialDialog bankInfoDialog;
    private MaterialDialog inviteDialog;

    /**
     * Rebuilt on each resume. Each entry's id equals its index, which alertBankInfo relies on when
     * it selects a row by id.
     */
    private ArrayList<BaseValueModel> bankList = new ArrayList<>();
    private ArrayAdapter<BaseValueModel> bankAdapter;

    /**
     * Written by the spinner listener and by the prefill loop in alertBankInfo, and read by the
     * bank dialog's positive button. An id of 0 means the prompt row, not a bank.
     */
    private String selectedBankName;
    private int selectedBankId;

    public AffiliateFragment() {
    }

    /**
     * Takes no arguments and puts nothing in a Bundle, so it matches calling the constructor.
     */
    public static AffiliateFragment newInstance() {
        AffiliateFragment fragment = new AffiliateFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webServiceConnector = new WebServiceConnector();
        // The delegate must be set before any request; the apiGetAffiliate call in onCreateView
        // depends on it.
        webServiceConnector.iWebServiceCallbackDelegate = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_affiliate, container, false);

        // Must run before any field view is touched. The next line and showLoading inside
        // apiGetAffiliate both use bound views.
        ButterKnife.bind(this, view);

        wvAffiliateFragmentNonAffiliateAgreement.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorBackgroundMain));

        // Runs on every view creation, including a return from the back stack, so the status is
        // fetched again each time.
        apiGetAffiliate();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnAffiliateFragmentInteractionListener) {
            mListener = (OnAffiliateFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnAffiliateFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Row 0 is a prompt with id 0, and the banks follow with ids 1 to 27 equal to their
        // positions. The list is rebuilt on each resume.
        bankList = new ArrayList(Arrays.asList(new BaseValueModel(0, "Lütfen banka seçiniz"),
                new BaseValueModel(1, "Adabank A.Ş."),
                new BaseValueModel(2, "Alternatifbank A.Ş."),
                new BaseValueModel(3, "Anadolubank A.Ş."),
                new BaseValueModel(4, "Arap Türk Bankası A.Ş."),
                new BaseValueModel(5, "Bank of China Turkey A.Ş."),
                new BaseValueModel(6, "Birleşik Fon Bankası A.Ş."),
                new BaseValueModel(7, "Burgan Bank A.Ş."),
                new BaseValueModel(8, "Citibank A.Ş."),
                new BaseValueModel(9, "Denizbank A.Ş."),
                new BaseValueModel(10, "Deutsche Bank A.Ş."),
                new BaseValueModel(11, "Fibabanka A.Ş."),
                new BaseValueModel(12, "HSBC Bank A.Ş."),
                new BaseValueModel(13, "ICBC Turkey Bank A.Ş."),
                new BaseValueModel(14, "ING Bank A.Ş."),
                new BaseValueModel(15, "Odea Bank A.Ş."),
                new BaseValueModel(16, "QNB Finansbank A.Ş."),
                new BaseValueModel(17, "Rabobank A.Ş."),
                new BaseValueModel(18, "Şekerbank T.A.Ş."),
                new BaseValueModel(19, "Turkish Bank A.Ş."),
                new BaseValueModel(20, "Turkland Bank A.Ş."),
                new BaseValueModel(21, "Türk Ekonomi Bankası A.Ş."),
                new BaseValueModel(22, "Türkiye Cumhuriyeti Ziraat Bankası A.Ş."),
                new BaseValueModel(23, "Türkiye Garanti Bankası A.Ş."),
                new BaseValueModel(24, "Türkiye Halk Bankası A.Ş."),
                new BaseValueModel(25, "Türkiye İş Bankası A.Ş."),
                new BaseValueModel(26, "Türkiye Vakıflar Bankası T.A.O."),
                new BaseValueModel(27, "Yapı ve Kredi Bankası A.Ş.")));

        // A new adapter is made on each resume. alertBankInfo attaches whichever adapter is
        // current, so the bank dialog needs onResume to have run first.
        bankAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_banklist, bankList);

        if (mShareActionProvider != null) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            mShareActionProvider.setShareIntent(shareIntent);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment no longer holds the host after detaching.
        mListener = null;
    }

    /**
     * Applying sends a GET with no body. On success the pending panel is shown.
     */
    @OnClick(R.id.btnAffiliateFragmentNonAffiliateAgreeAndApply)
    public void onClickAgreeAndApply(){
        apiApplyForAffiliate();
    }

    @OnClick(R.id.btnAffiliateFragmentActiveAffiliateRequestPayment)
    public void onClickRequestPayment(){
        // Only a confirmation dialog opens here; the payment request is sent only if the user
        // continues.
        alertPaymentRequest();
    }

    @OnClick(R.id.btnAffiliateFragmentActiveAffiliateBankAccount)
    public void onClickBankAccount() {
        // Loads the stored account first. The dialog opens from the success callback, so it can be
        // prefilled.
        apiGetBankAccount();
    }

    @OnClick(R.id.btnAffiliateFragmentActiveAffiliateInvite)
    public void onClickInvite() {
        alertInvite();
    }

    /**
     * Hides every panel while a request runs. The callback must choose a panel again, or the
     * screen stays empty.
     */
    private void showLoading() {
        layoutAffiliateFragmentNonAffiliate.setVisibility(View.GONE);
        layoutAffiliateFragmentPendingAffiliate.setVisibility(View.GONE);
        layoutAffiliateFragmentActiveAffiliate.setVisibility(View.GONE);

        actindAffiliateFragmentMainLoader.show();
    }

    private void showNotAffiliate() {
        layoutAffiliateFragmentNonAffiliate.setVisibility(View.VISIBLE);
        layoutAffiliateFragmentPendingAffiliate.setVisibility(View.GONE);
        layoutAffiliateFragmentActiveAffiliate.setVisibility(View.GONE);

        actindAffiliateFragmentMainLoader.hide();
    }

    private void showPendingAffiliate() {
        layoutAffiliateFragmentNonAffiliate.setVisibility(View.GONE);
        layoutAffiliateFragmentPendingAffiliate.setVisibility(View.VISIBLE);
        layoutAffiliateFragmentActiveAffiliate.setVisibility(View.GONE);

        actindAffiliateFragmentMainLoader.hide();
    }

    private void showActiveAffiliate() {
        layoutAffiliateFragmentNonAffiliate.setVisibility(View.GONE);
        layoutAffiliateFragmentPendingAffiliate.setVisibility(View.GONE);
        layoutAffiliateFragmentActiveAffiliate.setVisibility(View.VISIBLE);

        actindAffiliateFragmentMainLoader.hide();
    }

    private void apiGetAffiliate() {
        showLoading();
        // The TypeToken tells the connector which class to parse the reply data into. The label
        // "apiGetAffiliate" comes back as returnFunction and must match a case string in
        // onSuccess/onFail exactly.
        Type returnType = new TypeToken<AffiliateModel>() {
        }.getType();
        webServiceConnector.WebServiceRequest(getContext(), 0, "Affiliate", "GET", null, "apiGetAffiliate", returnType);
    }

    private void apiInviteAffiliate(AffiliateInviteModel affiliateInviteModel) {
        showLoading();
        Gson gson = new Gson();
        // Serialising and then parsing into a JsonObject turns the model into a request body whose
        // keys are the model's Gson field names.
        JsonObject params = gson.fromJson(gson.toJson(affiliateInviteModel), JsonObject.class);
        Type returnType = new TypeToken<String>() {
        }.getType();
        webServiceConnector.WebServiceRequest(getContext(), 0, "Affiliate/Invite", "POST", params, "apiInviteAffiliate", returnType);
    }

    private void apiGetAgreement() {
        showLoading();
        Type returnType = new TypeToken<AffiliateAgreementModel>() {
        }.getType();
        webServiceConnector.WebServiceRequest(getContext(), 0, "Affiliate/Agreement", "GET", null, "apiGetAgreement", returnType);
    }

    private void apiApplyForAffiliate() {
        showLoading();
        Type returnType = new TypeToken<AffiliateAgreementModel>() {
        }.getType();
        // The reply is parsed as an agreement model, but the success branch ignores its data.
        webServiceConnector.WebServiceRequest(getContext(), 0, "Affiliate/Apply", "GET", null, "apiApplyForAffiliate", returnType);
    }

    private void apiRequestPayment() {
        showLoading();
        Type returnType = new TypeToken<String>() {
        }.getType();
        // Payment is requested by a GET with no body, and the reply's message string is shown to
        // the user.
        webServiceConnector.WebServiceRequest(getContext(), 0, "Affiliate/Payment", "GET", null, "apiRequestPayment", returnType);
    }

    private void apiGetBankAccount() {
        showLoading();
        Type returnType = new TypeToken<AffiliateBankAccountModel>() {
        }.getType();
        webServiceConnector.WebServiceRequest(getContext(), 0, "Affiliate/BankAccount", "GET", null, "apiGetBankAccount", returnType);
    }

    private void apiSaveBankAccount(AffiliateBankAccountModel affiliateBankAccountModel) {
        showLoading();
        Gson gson = new Gson();
        JsonObject params = gson.fromJson(gson.toJson(affiliateBankAccountModel), JsonObject.class);
        Type returnType = new TypeToken<String>() {
        }.getType();
        // Uses the same path as apiGetBankAccount, but POSTs the edited account as the body.
        webServiceConnector.WebServiceRequest(getContext(), 0, "Affiliate/BankAccount", "POST", params, "apiSaveBankAccount", returnType);
    }

    @Override
    public <T> void onSuccess(String tag, String returnFunction, T response) {
        // Replies can arrive after the fragment is detached. At that point getContext returns null
        // and no dialog could be built, so the reply is dropped.
        if (!isAdded()) {
            return;
        }

        switch (returnFunction) {
            case "apiGetAffiliate":
                // The generic type in this cast must match the TypeToken passed in
                // apiGetAffiliate.
                WebServiceResponseModel<AffiliateModel> responseModelGetAffiliate = (WebServiceResponseModel<AffiliateModel>) response;
                AffiliateModel affiliate = responseModelGetAffiliate.getData();

                // A customer id of 0 takes the not-yet-applied path. With a billing address, a
                // second request fetches the agreement and the loader stays up. Without one, only
                // the loader is hidden, so all panels stay hidden behind the add-address dialog.
                if (affiliate.getCustomerId() == 0) {
                    if (affiliate.hasBillingAddress()) {
                        apiGetAgreement();
                    } else {
                        actindAffiliateFragmentMainLoader.hide();
                        alertAddAddress();
                    }

                } else {
                    if (affiliate.isActive()) {
                        //aktif ortaklık verileri
                        txtvAffiliateFragmentActiveAffiliateRefCode.setText(affiliate.getRefCode());
                        // Shows the invited count over the size of the affiliated list. For
                        // example, 5 invited and 3 listed customers gives "5/3".
                        txtvAffiliateFragmentAffiliatedCustomerCount.setText(affiliate.getTotalInvitedCustomerCount() + "/" + affiliate.getAffiliatedCustomers().size());
                        txtvAffiliateFragmentTotalOrderAmount.setText(affiliate.getTotalOrderAmount());
                        txtvAffiliateFragmentTotalProfitAmount.setText(affiliate.getTotalProfitAmount());
                        txtvAffiliateFragmentRemainingAmount.setText(affiliate.getRemainingAmount());

                        // The listener is replaced on every status load, and it captures this
                        // reply's affiliate, so sharing always uses the latest code.
                        btnAffiliateFragmentActiveAffiliateShareCode.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");

                                // The code is sent as plain text with a subject through the system
                                // chooser.
                                String shareBody = "https://www.wholesale.example/register?affiliate=" + affiliate.getRefCode();
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Referans Kodu");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                startActivity(Intent.createChooser(shareIntent, "Share via"));

                            }
                        });

                        // The panel is shown before the empty check, because the break below
                        // leaves the switch.
                        showActiveAffiliate();

                        // An empty list is made INVISIBLE, which keeps its space in the layout.
                        // The break then exits the whole switch and skips adapter setup.
                        if (affiliate.getAffiliatedCustomers().size() == 0) {
                            rcvAffiliateFragmentActiveAffiliateAffiliatedCustomers.setVisibility(View.INVISIBLE);
                            break;
                        }

                        rcvAffiliateFragmentActiveAffiliateAffiliatedCustomers.setVisibility(View.VISIBLE);
                        // A new layout manager and adapter are set on each load, replacing the
                        // previous list.
                        rcvAffiliateFragmentActiveAffiliateAffiliatedCustomers.setLayoutManager(new LinearLayoutManager(getContext()));
                        AffiliatedCustomerListRecyclerViewAdapter affiliatedCustomerListRecyclerViewAdapter = new AffiliatedCustomerListRecyclerViewAdapter(affiliate.getAffiliatedCustomers());
                        rcvAffiliateFragmentActiveAffiliateAffiliatedCustomers.setAdapter(affiliatedCustomerListRecyclerViewAdapter);

                    } else {
                        // A non-zero customer id that is not active means the application is
                        // pending.
                        showPendingAffiliate();
                    }
                }

                break;
            case "apiGetAgreement":
                WebServiceResponseModel<AffiliateAgreementModel> responseModelGetAgreement = (WebServiceResponseModel<AffiliateAgreementModel>) response;
                AffiliateAgreementModel agreement = responseModelGetAgreement.getData();

                // The HTML is loaded as a UTF-8 string with no base URL.
                wvAffiliateFragmentNonAffiliateAgreement.loadDataWithBaseURL(null, agreement.getAgreement(), "text/html", "utf-8", null);

                showNotAffiliate();
                break;
            case "apiApplyForAffiliate":
                // Any success counts as pending; the reply data is not read.
                showPendingAffiliate();
                break;
            case "apiInviteAffiliate":
                WebServiceResponseModel<String> responseModelInviteCustomer = (WebServiceResponseModel<String>) response;
                String resultInviteCustomer = responseModelInviteCustomer.getData();

                // The invite dialog closes only on a server reply, on success or failure. Input
                // that fails validation keeps it open.
                showActiveAffiliate();
                inviteDialog.dismiss();
                alertMessage(resultInviteCustomer);

                break;
            case "apiRequestPayment":
                WebServiceResponseModel<String> responseModelRequestPayment = (WebServiceResponseModel<String>) response;
                String resultRequestPayment = responseModelRequestPayment.getData();

                showActiveAffiliate();
                alertMessage(resultRequestPayment);
                break;
            case "apiGetBankAccount":
                WebServiceResponseModel<AffiliateBankAccountModel> responseModelGetBankAccount = (WebServiceResponseModel<AffiliateBankAccountModel>) response;
                AffiliateBankAccountModel resultGetBankAccount = responseModelGetBankAccount.getData();

                // The dialog opens only after the account reply. A null model gives empty fields,
                // because alertBankInfo skips prefill on null.
                showActiveAffiliate();
                alertBankInfo(resultGetBankAccount);
                break;
            case "apiSaveBankAccount":
                WebServiceResponseModel<String> responseModelSaveBankAccount = (WebServiceResponseModel<String>) response;
                String resultSaveBankAccount = responseModelSaveBankAccount.getData();

                showActiveAffiliate();
                // Closes the bank dialog only after the save reply, then shows the server's
                // message.
                bankInfoDialog.dismiss();
                alertMessage(resultSaveBankAccount);
                break;
            default:
                break;
        }
    }

    @Override
    public <T> void onFail(String tag, String returnFunction, T response) {
        if (!isAdded()) {
            return;
        }

        switch (returnFunction) {
            case "apiInviteAffiliate":
                showActiveAffiliate();
                inviteDialog.dismiss();
                // The raw cast reads the return code as a string. The two listed codes each get
                // their own message, and any other code gets the generic one.
                switch (((WebServiceResponseModel) response).getReturnCode()) {
                    case "5000":
                        alertMessage("Kullanıcı hesabınız aktif olmadığı için ödeme alamazsınız. Lütfen bizimle iletişime geçiniz.");
                        break;
                    case "51700":
                        alertMessage("Partner hesabınızdaki bir problemden dolayı ödeme isteği gönderilemedi. Lütfen bizimle iletişime geçiniz.");
                        break;
                    default:
                        alertMessage("Beklenmeyen bir hata oluştu, lütfen bir süre sonra tekrar deneyiniz.");
                        break;
                }
                break;
            case "apiRequestPayment":
                showActiveAffiliate();
                switch (((WebServiceResponseModel) response).getReturnCode()) {
                    case "5000":
                        alertMessage("Kullanıcı hesabınız aktif olmadığı için ödeme alamazsınız. Lütfen bizimle iletişime geçiniz.");
                        break;
                    case "51700":
                        alertMessage("Partner hesabınızdaki bir problemden dolayı ödeme isteği gönderilemedi. Lütfen bizimle iletişime geçiniz.");
                        break;
                    default:
                        alertMessage("Beklenmeyen bir hata oluştu, lütfen bir süre sonra tekrar deneyiniz.");
                        break;
                }
                break;
            // Load failures only hide the loader. The panels stay hidden from showLoading, so the
            // message appears over an empty screen.
            case "apiGetAffiliate":
            case "apiGetAgreement":
                actindAffiliateFragmentMainLoader.hide();
                alertMessage("Beklenmeyen bir hata oluştu, lütfen bir süre sonra tekrar deneyiniz.");
                break;
            // A failed application returns to the non-affiliate panel, so the agreement and the
            // apply button stay available.
            case "apiApplyForAffiliate":
                showNotAffiliate();
                alertMessage("Beklenmeyen bir hata oluştu, lütfen bir süre sonra tekrar deneyiniz.");
                break;
            case "apiGetBankAccount":
                showActiveAffiliate();
                alertMessage("Beklenmeyen bir hata oluştu, lütfen bir süre sonra tekrar deneyiniz.");
                break;
            case "apiSaveBankAccount":
                showActiveAffiliate();
                // The dialog closes on failure as well. Entered values are lost, because
                // alertBankInfo builds a new dialog each time.
                bankInfoDialog.dismiss();
                alertMessage("Beklenmeyen bir hata oluştu, lütfen bir süre sonra tekrar deneyiniz.");
                break;
            default:
                break;
        }
    }

    @Override
    public <T> void onConnectionFail(String tag, String returnFunction, T response) {
        if (!isAdded()) {
            return;
        }
        // For every request label, including status load and apply, this shows the active panel
        // and a generic message. No dialog is dismissed, so an open invite or bank dialog stays
        // open.
        showActiveAffiliate();
        alertMessage("Beklenmeyen bir hata oluştu, lütfen bir süre sonra tekrar deneyiniz.");
    }

    @Override
    public <T> void onServiceFail(String tag, String returnFunction, T response) {
        if (!isAdded()) {
            return;
        }
        // Same handling as onConnectionFail: active panel plus the generic message, whatever the
        // request.
        showActiveAffiliate();
        alertMessage("Beklenmeyen bir hata oluştu, lütfen bir süre sonra tekrar deneyiniz.");
    }

    @Override
    public <T> void onUnhandledException(String tag, String returnFunction, T response) {
        if (!isAdded()) {
            return;
        }
        // Same handling again, for exceptions the connector reports but does not otherwise handle.
        showActiveAffiliate();
        alertMessage("Beklenmeyen bir hata oluştu, lütfen bir süre sonra tekrar deneyiniz.");
    }

    /**
     * The positive button asks the host, through mListener, to open address entry. The negative
     * button only closes the dialog.
     */
    private void alertAddAddress(){
        new MaterialDialog.Builder(getContext())
                .content("Partnerlik sistemine başvurmak için en az 1 adet kayıtlı fatura adresiniz olmalıdır.")
                .positiveText("Adres Ekle").negativeText("Vazgeç")
                .onPositive((dialog, action) -> mListener.onAffiliateFragmentGoToAddAddress())
                .onNegative((dialog, action) -> dialog.dismiss())
                .show();
    }

    /**
     * A single-button information dialog used for every server message and error text in this
     * fragment.
     */
    private void alertMessage(String msg) {
        new MaterialDialog.Builder(getContext())
                .title("Bilgi")
                .content(msg)
                .positiveText("Tamam")
                .onPositive((dialog, action) -> dialog.dismiss())
                .show();
    }

    /**
     * Only the positive button sends the payment request. The negative button closes the dialog
     * without a request.
     */
    private void alertPaymentRequest() {
        new MaterialDialog.Builder(getContext())
                .title("Uyarı")
                .content("Hesabınızdaki bakiyenizin kayıtlı banka hesabınıza yatırılması için istek göndermek istediğinize emin misiniz? Lütfen bu işlemi yapmadan önce banka hesap bilgilerinizin doğruluğunu kontrol ediniz.")
                .positiveText("Devam Et").negativeText("Vazgeç")
                .onPositive((dialog, action) -> apiRequestPayment())
                .onNegative((dialog, action) -> dialog.dismiss())
                .show();
    }

    private void alertBankInfo(AffiliateBankAccountModel affiliateBankAccountModel) {
        // With autoDismiss off, the positive button can reject input and keep the dialog open, and
        // cancelable(false) blocks closing by back press or outside touch. The positive label
        // reuses a string resource from another dialog.
        bankInfoDialog = new MaterialDialog.Builder(getContext()).customView(R.layout.dialog_affiliate_bank_info, true)
                .autoDismiss(false)
                .cancelable(false)
                .backgroundColor(ContextCompat.getColor(getContext(), R.color.colorBackgroundMain))
                .positiveText(getResources().getString(R.string.info_dialog_forgot_password_positive_button_text))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(final MaterialDialog dialog, final DialogAction which) {
                        EditText fullName = (EditText) dialog.getCustomView().findViewById(R.id.etxtAffiliateFragmentBankAccountFullName);
                        EditText iban = (EditText) dialog.getCustomView().findViewById(R.id.etxtAffiliateFragmentBankAccountIBAN);
                        Spinner bankName = (Spinner) dialog.getCustomView().findViewById(R.id.spinnerAffiliateFragmentBankAccountBankName);

                        // An empty name or IBAN, or no bank chosen, returns silently and leaves
                        // the dialog open, because autoDismiss is off.
                        if (fullName.getText().toString().isEmpty() || iban.getText().toString().isEmpty() || selectedBankId == 0) {
                            return;
                        }

                        // The bank comes from the fields set by the spinner listener, not from the
                        // spinner itself. The prompt row has id 0, so it is not sent.
                        AffiliateBankAccountModel affiliateBankAccountModelNew = new AffiliateBankAccountModel(iban.getText().toString(), fullName.getText().toString(), selectedBankName, selectedBankId);
                        apiSaveBankAccount(affiliateBankAccountModelNew);
                    }
                })
                .negativeText("Vazgeç")
                .onNegative((dialog, action) -> dialog.dismiss())
                .build();

        // Looks up the same views on the built dialog before it is shown, so they can be
        // prefilled.
        EditText fullName = (EditText) bankInfoDialog.getCustomView().findViewById(R.id.etxtAffiliateFragmentBankAccountFullName);
        EditText iban = (EditText) bankInfoDialog.getCustomView().findViewById(R.id.etxtAffiliateFragmentBankAccountIBAN);
        Spinner bankName = (Spinner) bankInfoDialog.getCustomView().findViewById(R.id.spinnerAffiliateFragmentBankAccountBankName);

        bankName.setAdapter(bankAdapter);
        // Each selection overwrites both shared fields, including picking the prompt row, which
        // sets the id back to 0.
        bankName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedBankName = bankAdapter.getItem(i).getName();
                selectedBankId = bankAdapter.getItem(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A null model leaves the form empty. Empty or null stored values leave their field blank.
        if (affiliateBankAccountModel != null) {
            if (affiliateBankAccountModel.getFullName() != null && !affiliateBankAccountModel.getFullName().isEmpty()) {
                fullName.setText(affiliateBankAccountModel.getFullName());
            }
            if (affiliateBankAccountModel.getIBAN() != null && !affiliateBankAccountModel.getIBAN().isEmpty()) {
                iban.setText(affiliateBankAccountModel.getIBAN());
            }

            // The stored bank name is matched exactly against the list names. setSelection takes
            // the id as a position, which works because ids equal positions, so a name at index 9
            // has id 9 and selects row 9. An unmatched name leaves the spinner where it was.
            if (affiliateBankAccountModel.getBankName() != null && !affiliateBankAccountModel.getBankName().isEmpty()) {
                for (int i = 0; i < bankList.size(); i++) {
                    if (affiliateBankAccountModel.getBankName().equals(bankList.get(i).getName())) {
                        Log.e("SELECTEDITEM", String.valueOf(i));
                        // The fields are set directly as well as through the spinner, so they hold
                        // the stored bank whether or not the listener runs first.
                        selectedBankId = bankList.get(i).getId();
                        selectedBankName = bankList.get(i).getName();
                        bankName.setSelection(bankList.get(i).getId());
                    }
                }
            }
        }

        bankInfoDialog.show();
    }

    private void alertInvite() {
        // Built with the same settings as the bank dialog, so the positive button can reject input
        // without closing it.
        inviteDialog = new MaterialDialog.Builder(getContext()).customView(R.layout.dialog_affiliate_invite, true)
                .autoDismiss(false)
                .cancelable(false)
                .backgroundColor(ContextCompat.getColor(getContext(), R.color.colorBackgroundMain))
                .positiveText(getResources().getString(R.string.info_dialog_forgot_password_positive_button_text))
                .onPositive((dialog, action) -> {
                    EditText fullName = (EditText) dialog.getCustomView().findViewById(R.id.etxtAffiliateFragmentInviteFullName);
                    EditText email = (EditText) dialog.getCustomView().findViewById(R.id.etxtAffiliateFragmentInviteEmail);

                    // Empty fields, or an email that does not match Patterns.EMAIL_ADDRESS, return
                    // silently and leave the dialog open.
                    if (fullName.getText().toString().isEmpty() || email.getText().toString().isEmpty() || !android.util.Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches()) {
                        return;
                    }

                    AffiliateInviteModel affiliateInviteModel = new AffiliateInviteModel(fullName.getText().toString(), email.getText().toString());
                    // The dialog stays open while the request runs. The invite success and fail
                    // callbacks dismiss it.
                    apiInviteAffiliate(affiliateInviteModel);
                })
                .negativeText("Vazgeç")
                .onNegative((dialog, action) -> dialog.dismiss())
                .build();

        inviteDialog.show();
    }

    /**
     * Implemented by the host activity, which onAttach enforces. Its single method asks the host
     * to open address entry.
     */
    public interface OnAffiliateFragmentInteractionListener {
        void onAffiliateFragmentGoToAddAddress();
    }
}
