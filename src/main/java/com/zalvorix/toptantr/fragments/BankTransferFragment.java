/*
 * Lets a customer report a bank transfer (money order) against an order. When the view is created
 * it requests one of two things from the web service: all pending orders plus the bank accounts,
 * or a single order picked by GUID. It fills two spinners and their detail panels from the reply,
 * then posts a filled-in BankTransferModel. Every reply comes back through the IWebServiceCallback
 * methods and is routed by its apiName string. The spinner listeners store the chosen order and
 * bank, and validate() combines these with the trimmed text fields before the POST is sent.
 */
package com.zalvorix.toptantr.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.models.BankModel;
import com.zalvorix.toptantr.models.BankTransferModel;
import com.zalvorix.toptantr.models.OrderModel;
import com.zalvorix.toptantr.models.WebServiceResponseModel;
import com.zalvorix.toptantr.utilities.connectors.WebServiceConnector;
import com.zalvorix.toptantr.utilities.helpers.DialogHelper;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.zalvorix.toptantr.utilities.helpers.ValidationHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class BankTransferFragment extends Fragment implements IWebServiceCallback {

    /**
     * Argument key under which newInstance(String) stores the order GUID. onCreate reads it back,
     * and whether it is present decides which GET request onCreateView sends.
     */
    private static final String ORDER_GUID = "ARG_ORDER_GUID";

    /**
     * Form state that the submit handler passes to the BankTransferModel constructor. validate()
     * fills the transferred* strings and selectedBankId just before that call.
     */
    public String orderGuid;
    public String customOrderNumber;
    public String createdOn;
    public String description;
    public String expiryDate;
    public boolean approved;
    public int selectedBankId;
    public List<BankModel> banks;
    public String transferredTotal;
    public String transferredDescription;
    public String transferredFullName;
    public String transferredPhoneNumber;
    /**
     * Holds the date exactly as displayed (dd/MM/yyyy). validate() checks this text, while the
     * server receives transferredDateParam instead.
     */
    public String transferredDate;
    public List<OrderModel> customerOrders;
    /**
     * ISO-style yyyy-MM-dd form of the picked date, which is what gets posted. onCreate sets it to
     * "" and only the date picker callback overwrites it.
     */
    private String transferredDateParam;


    @BindView(R.id.bankTransferSelectBank)
    AppCompatSpinner bankTransferSelectBank;
    @BindView(R.id.bankTransferSelectOrder)
    AppCompatSpinner bankTransferSelectOrder;
    /**
     * Both adapters wrap orderList and bankList directly, so adding items to those lists and then
     * setting the adapter shows them without any copying.
     */
    ArrayAdapter<OrderModel> orderArrayAdapter;
    ArrayAdapter<BankModel> bankArrayAdapter;
    @BindView(R.id.edittxtBankTransferName)
    EditText edittxtBankTransferName;
    @BindView(R.id.edittxtBankTransferPhoneNumber)
    EditText edittxtBankTransferPhoneNumber;
    @BindView(R.id.edittxtBankTransferPrice)
    EditText edittxtBankTransferPrice;
    @BindView(R.id.datepickerBankTransferDate)
    EditText datepickerBankTransferDate;
    @BindView(R.id.edittxtBankTransferNote)
    EditText edittxtBankTransferNote;
    @BindView(R.id.btnBankTransfer)
    Button btnBankTransfer;
    @BindView(R.id.txtBankNumber)
    TextView txtBankNumber;
    @BindView(R.id.txBankBranch)
    TextView txBankBranch;
    @BindView(R.id.txtBankName)
    TextView txtBankName;
    @BindView(R.id.txtBankIbanNumber)
    TextView txtBankIbanNumber;
    @BindView(R.id.txtOrderTotal)
    TextView txtOrderTotal;
    @BindView(R.id.txtOrderDate)
    TextView txtOrderDate;
    @BindView(R.id.txtOrderNumber)
    TextView txtOrderNumber;
    @BindView(R.id.txtOrderStatus)
    TextView txtOrderStatus;
    @BindView(R.id.textvwBankTransferNameError)
    TextView textvwBankTransferNameError;
    @BindView(R.id.textvwBankTransferPhoneNumberError)
    TextView textvwBankTransferPhoneNumberError;
    @BindView(R.id.textvwBankTransferPriceError)
    TextView textvwBankTransferPriceError;
    @BindView(R.id.textvwBankTransferDateError)
    TextView textvwBankTransferDateError;
    @BindView(R.id.bankTransferSelectBankError)
    TextView bankTransferSelectBankError;
    @BindView(R.id.bankTransferSelectOrderError)
    TextView bankTransferSelectOrderError;
    @BindView(R.id.txtBankTransferSelectBankLabel)
    TextView txtBankTransferSelectBankLabel;
    @BindView(R.id.txtBankTransferSelectOrderLabel)
    TextView txtBankTransferSelectOrderLabel;
    @BindView(R.id.bankDetail)
    RelativeLayout bankDetail;
    @BindView(R.id.orderDetail)
    RelativeLayout orderDetail;
    /**
     * Most recent GET reply. The two handlers in onSuccess read the customer orders, banks, name
     * and phone from it.
     */
    private BankTransferModel orderData;
    /**
     * Backing lists for the spinners. In the pending-orders path index 0 holds a placeholder with
     * id -1, and the real items start at index 1.
     */
    private List<OrderModel> orderList;
    private List<BankModel> bankList;

    private OnBankTransferFragmentInteractionListener mListener;
    /**
     * Server lists without placeholders. The selection listeners search them to fill the detail
     * panels.
     */
    private List<OrderModel> orderModelList;
    private List<BankModel> bankModelList;
    private WebServiceConnector webServiceConnector;
    private MaterialDialog loadingDialog;
    private Context context;
    private PreferenceHelper mPreferenceHelper;
    /**
     * Both are null until the user picks an item. A null value here makes validate() show the
     * matching spinner error.
     */
    private OrderModel selectedOrderItem;
    private BankModel selectedBankItem;

    private FirebaseAnalytics firebaseAnalytics;

    public BankTransferFragment() {
        // Required empty public constructor
    }

    /**
     * With no arguments orderGuid stays null, so onCreateView loads every pending order instead of
     * a single one.
     */
    public static BankTransferFragment newInstance() {
        BankTransferFragment fragment = new BankTransferFragment();
        return fragment;
    }

    /**
     * Example: newInstance(g) stores g under ORDER_GUID, and onCreateView then requests
     * Customer/{customerGuid}/ApplicationForm/g.
     */
    public static BankTransferFragment newInstance(String orderGuid) {
        BankTransferFragment fragment = new BankTransferFragment();
        Bundle args = new Bundle();
        args.putString(ORDER_GUID, orderGuid);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the no-argument newInstance was used.
        if (getArguments() != null) {
            orderGuid = getArguments().getString(ORDER_GUID);
        }
        // The lists are created here rather than in onCreateView, so they outlive a view
        // recreation for as long as the fragment instance lives.
        mPreferenceHelper = new PreferenceHelper();
        webServiceConnector = new WebServiceConnector();
        // Registers this fragment as the callback target, so every reply to the requests below
        // arrives in onSuccess or one of the failure methods.
        webServiceConnector.iWebServiceCallbackDelegate = this;
        orderList = new ArrayList<>();
        bankList = new ArrayList<>();
        banks = new ArrayList<>();
        transferredDateParam = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_transfer, container, false);
        ButterKnife.bind(this, view);
        // The customer GUID is read from the app's custom preferences and forms part of every
        // resource path in this class.
        SharedPreferences sharedPreferences = mPreferenceHelper.GetCustomPreferences(getContext());
        String customerGuid = sharedPreferences.getString("customerGuid", "");
        if (orderGuid != null) {
            apiGetBankTransferByOrderGuid(customerGuid, orderGuid);
        } else {
            apiGetBankTransfer(customerGuid);
        }

        // One Calendar instance is shared by the picker callback and the click handler. It starts
        // at the current date, and the picker reopens on the last date chosen.
        final Calendar myCalendar = Calendar.getInstance();
        // monthOfYear is zero-based, as Calendar.MONTH is, so it is stored unchanged. For example,
        // day 5 with month index 2 shows as 05/03/ followed by the year, and is sent as the year
        // followed by -03-05.
        DatePickerDialog.OnDateSetListener date = (view1, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String myFormat = "dd/MM/yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
            datepickerBankTransferDate.setText(sdf.format(myCalendar.getTime()));
            transferredDateParam = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(myCalendar.getTime());
        };

        // The date field opens a picker on click instead of taking typed text, so the text and
        // transferredDateParam stay in step.
        datepickerBankTransferDate.setOnClickListener(arg0 -> new DatePickerDialog(getContext(), date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show());

        // Both spinners use the same row layout. ArrayAdapter renders each model through its
        // toString().
        orderArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_address, orderList);
        bankArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_address, bankList);
        // A recreated view gets the lists kept from the first load at once, since onSuccess fills
        // and attaches them only while they are empty.
        if (!orderList.isEmpty())
            bankTransferSelectOrder.setAdapter(orderArrayAdapter);
        if (!bankList.isEmpty())
            bankTransferSelectBank.setAdapter(bankArrayAdapter);
        // Submit handler. It only sends the request when validate() passes, and the reply arrives
        // in the callbacks below.
        btnBankTransfer.setOnClickListener(v -> {

            // Position 0 is the placeholder row. This popup does not stop the handler, and
            // validate() below still runs and sets the field errors.
            if (bankTransferSelectBank.getSelectedItemPosition() == 0) {
                DialogHelper.CreateSignupOrLoginErrorPopUp("Lütfen bir Banka seçiniz.", getContext());
            }

            // validate() must run first because it is what copies the field texts and
            // selectedBankId into the fields used by the constructor.
            if (validate()) {
                // The progress dialog is kept in loadingDialog so that whichever callback answers
                // the POST can dismiss it.
                loadingDialog = DialogHelper.CreateProgressDialog("Form Gönderiliyor...", getContext());

                // Only the selected order is sent, wrapped as a one-element list.
                List<OrderModel> orderModelListForObject = new ArrayList<>();
                orderModelListForObject.add(selectedOrderItem);

                BankTransferModel newBankTransferModel = new BankTransferModel(orderGuid,
                        approved,
                        customOrderNumber,
                        selectedBankId,
                        transferredTotal,
                        transferredDescription,
                        transferredFullName,
                        transferredPhoneNumber,
                        transferredDateParam,
                        createdOn,
                        description,
                        expiryDate,
                        banks,
                        orderModelListForObject);

                Log.d("BANK", String.valueOf(newBankTransferModel));
                apiCreateBankTransfer(newBankTransferModel, customerGuid);
            }
        });

        return view;
    }

    /**
     * Reads each field, trims it and collapses runs of spaces into one, stores the results in the
     * public fields, and returns true only when every check passes. For example "  a   b " becomes
     * "a b". The date text is taken unchanged.
     */
    public boolean validate() {
        transferredTotal = edittxtBankTransferPrice.getText().toString().trim().replaceAll(" +", " ");
        transferredDescription = edittxtBankTransferNote.getText().toString().trim().replaceAll(" +", " ");
        transferredFullName = edittxtBankTransferName.getText().toString().trim().replaceAll(" +", " ");
        transferredPhoneNumber = edittxtBankTransferPhoneNumber.getText().toString().trim().replaceAll(" +", " ");
        transferredDate = datepickerBankTransferDate.getText().toString();

        // Every field is validated so each one shows its own error
        boolean validName = ValidationHelper.ValidateFirstName(transferredFullName, edittxtBankTransferName, textvwBankTransferNameError, getContext());
        boolean validPhone = ValidationHelper.ValidateGsmForBankTransferForm(transferredPhoneNumber, edittxtBankTransferPhoneNumber, textvwBankTransferPhoneNumberError, getContext());
        boolean validPrice = ValidationHelper.ValidatePrice(transferredTotal, edittxtBankTransferPrice, textvwBankTransferPriceError, getContext());
        boolean validDate = ValidationHelper.ValidateDate(transferredDate, datepickerBankTransferDate, textvwBankTransferDateError, getContext());
        boolean validBank;
        boolean validOrder;

        // Order validity depends only on selectedOrderItem. The order listener sets it, as does
        // the single-order reply, which sets it directly.
        if (selectedOrderItem != null) {
            bankTransferSelectOrderError.setVisibility(View.GONE);
            validOrder = true;
        } else {
            bankTransferSelectOrderError.setVisibility(View.VISIBLE);
            validOrder = false;
        }

        // The listener never stores the placeholder row, so a non-null bank always carries a real
        // id here. That id is copied into selectedBankId for the submit.
        if (selectedBankItem != null) {
            validBank = ValidationHelper.ValidateSpinner(selectedBankItem.getId(), bankTransferSelectBankError);
            selectedBankId = selectedBankItem.getId();
        } else {
            bankTransferSelectBankError.setVisibility(View.VISIBLE);
            validBank = false;
        }

        return validName && validPhone && validPrice && validDate && validBank && validOrder;
    }

    /**
     * The host must implement OnBankTransferFragmentInteractionListener or attachment throws. The
     * context is also cast to Activity for the analytics screen name, so it has to be an Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnBankTransferFragmentInteractionListener) {
            mListener = (OnBankTransferFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBrandListFragmentInteractionListener");
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setCurrentScreen((Activity) context, "BankTransferForm", null /* class override */);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach. onButtonPressed checks for null before calling it.
        mListener = null;
    }

    /**
     * GET Customer/{customerGuid}/ApplicationForm/{orderGuid}. Its apiName
     * "apiGetBankTransferByGuid" must match the case labels in the callbacks. The type token asks
     * the connector to parse the data as BankTransferModel.
     */
    private void apiGetBankTransferByOrderGuid(String customerGuid, String orderGuid) {
        loadingDialog = DialogHelper.CreateProgressDialog("Sipariş bilgileri alınıyor...", getContext());

        String resourcePath = "Customer/" + customerGuid + "/ApplicationForm/" + orderGuid;

        Type type = new TypeToken<BankTransferModel>() {
        }.getType();

        webServiceConnector.WebServiceRequest(getContext(), 0, resourcePath, "GET", null, "apiGetBankTransferByGuid", type);
    }

    /**
     * GET Customer/{customerGuid}/ApplicationForm for all pending orders and banks. onSuccess
     * handles the reply under "apiGetBankTransfer".
     */
    private void apiGetBankTransfer(String customerGuid) {
        loadingDialog = DialogHelper.CreateProgressDialog("Sipariş bilgileri alınıyor...", getContext());

        String resourcePath = "Customer/" + customerGuid + "/ApplicationForm";

        Type type = new TypeToken<BankTransferModel>() {
        }.getType();

        webServiceConnector.WebServiceRequest(getContext(), 0, resourcePath, "GET", null, "apiGetBankTransfer", type);
    }

    /**
     * POSTs to the same path as apiGetBankTransfer. It creates no dialog of its own because the
     * submit handler already opened one. The reply is parsed as a String.
     */
    private void apiCreateBankTransfer(BankTransferModel newBankTransferModel, String customerGuid) {
        String resourcePath = "Customer/" + customerGuid + "/ApplicationForm";

        // Gson serialises the model and parses it back into a JsonObject, because the connector
        // takes a JSON tree as the request body.
        JsonObject bankTransferModelAsPostData = new Gson().fromJson(
                new Gson().toJson(newBankTransferModel), JsonObject.class
        );

        Type type = new TypeToken<String>() {
        }.getType();

        webServiceConnector.WebServiceRequest(getContext(), 0, resourcePath, "POST", bankTransferModelAsPostData, "apiCreateBankTransfer", type);
    }

    /**
     * Notifies the host if the fragment is still attached.
     */
    public void onButtonPressed() {
        if (mListener != null) {
            mListener.onBankTransferFragmentInteraction();
        }
    }

    /**
     * Each callback runs only while the fragment is added, because getContext(), getString() and
     * the bound views are not usable after detachment.
     */
    @Override
    public <T> void onSuccess(String tag, String apiName, T response) {
        if (isAdded()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            // The switch is keyed by the apiName passed to WebServiceRequest, so renaming one of
            // those strings breaks the matching case here.
            switch (apiName) {
                case "apiGetBankTransfer":
                    orderData = (BankTransferModel) ((WebServiceResponseModel) response).getData();
                    // When there are no orders, a dialog tells the user and the host is notified
                    // on OK. The break skips filling the spinners and attaching the listeners.
                    if (orderData.getCustomerOrders().size() == 0) {
                        new MaterialDialog.Builder(getContext())
                                .content("Ödeme bekleyen siparişiniz bulunmamaktadır.")
                                .positiveText(getString(R.string.button_ok_title))
                                .onPositive((dialog, which) -> {
                                    mListener.onBankTransferFragmentInteraction();
                                })
                                .build()
                                .show();
                        break;
                    } else {
                        // The listeners are attached before the adapters are set, so they receive
                        // the selection events that follow, including the one for the placeholder
                        // row, which hides the detail panels.
                        setSelectOrderListener();
                        setSelectBankListener();
                    }
                    edittxtBankTransferPhoneNumber.setText(orderData.getTransferredPhoneNumber());
                    edittxtBankTransferName.setText(orderData.getTransferredFullName());

                    // The placeholder is inserted after the server items. With two orders, for
                    // example, position 0 is the placeholder with id -1 and the orders sit at
                    // positions 1 and 2.
                    if (orderList == null || orderList.isEmpty()) {
                        List<OrderModel> orders = orderData.getCustomerOrders();
                        orderModelList = orders;
                        orderList.addAll(orders);

                        OrderModel selectOrder = new OrderModel(getString(R.string.bank_transfer_select_order), -1);
                        orderList.add(0, selectOrder);

                        // Order spinner settings here
                        bankTransferSelectOrder.setAdapter(orderArrayAdapter);
                        bankTransferSelectOrder.setSelection(0);
                    }

                    if (bankList == null || bankList.isEmpty()) {
                        List<BankModel> bankModels = orderData.getBanks();
                        bankModelList = bankModels;
                        bankList.addAll(bankModels);

                        BankModel selectBank = new BankModel(getString(R.string.bank_transfer_select_bank), -1);
                        bankList.add(0, selectBank);

                        bankTransferSelectBank.setAdapter(bankArrayAdapter);
                        bankTransferSelectBank.setSelection(0);
                    }

                    break;
                // Single-order path. No placeholder goes into orderList and no order listener is
                // attached, so the first returned order fills the panel at once and becomes the
                // selection.
                case "apiGetBankTransferByGuid":
                    orderData = (BankTransferModel) ((WebServiceResponseModel) response).getData();
                    edittxtBankTransferName.setText(orderData.getTransferredFullName());
                    edittxtBankTransferPhoneNumber.setText(orderData.getTransferredPhoneNumber());

                    if (orderList == null || orderList.isEmpty()) {
                        List<OrderModel> orders = orderData.getCustomerOrders();
                        orderList.addAll(orders);

                        // Order spinner settings here
                        bankTransferSelectOrder.setAdapter(orderArrayAdapter);
                        bankTransferSelectOrder.setSelection(0);
                        orderDetail.setVisibility(View.VISIBLE);

                        OrderModel selectedOrderModel = orders.get(0);
                        selectedOrderItem = selectedOrderModel;

                        // The pattern "##.00" always gives two decimals and uses the default
                        // locale's separator. For example "1234.5" parses to 1234.5 and shows as
                        // 1234.50, or as 1234,50 in a locale that uses a comma. The same text is
                        // placed in the price field.
                        DecimalFormat df = new DecimalFormat("##.00");

                        String selectedOrderModelPrice = df.format(Double.parseDouble(selectedOrderModel.getOrderTotal()));
                        txtOrderTotal.setText(selectedOrderModelPrice + " TL");
                        txtOrderDate.setText(selectedOrderModel.getOrderDate());
                        txtOrderNumber.setText(selectedOrderModel.getOrderNumber());
                        txtOrderStatus.setText(selectedOrderModel.getOrderStatus());
                        edittxtBankTransferPrice.setText(selectedOrderModelPrice);
                    }
                    // The bank spinner still gets the placeholder and a listener on this path, so
                    // the user must pick a bank.
                    setSelectBankListener();

                    if (bankList == null || bankList.isEmpty()) {
                        List<BankModel> bankModels = orderData.getBanks();
                        bankModelList = bankModels;
                        bankList.addAll(bankModels);
                        BankModel selectBank = new BankModel(getString(R.string.bank_transfer_select_bank), -1);
                        bankList.add(0, selectBank);

                        bankTransferSelectBank.setAdapter(bankArrayAdapter);
                        bankTransferSelectBank.setSelection(0);
                    }
                    break;

                // The POST succeeded. The confirmation dialog notifies the host when the user
                // presses OK.
                case "apiCreateBankTransfer":
                    new MaterialDialog.Builder(getContext())
                            .content("Havale/EFT Formu başarılı bir şekilde gönderildi.")
                            .positiveText(getString(R.string.button_ok_title))
                            .onPositive((dialog, which) -> {
                                mListener.onBankTransferFragmentInteraction();
                            })
                            .build()
                            .show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only a failed POST shows the server's return message. Failed GET requests just close the
     * progress dialog.
     */
    @Override
    public <T> void onFail(String tag, String apiName, T response) {
        if (isAdded()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            switch (apiName) {
                case "apiCreateBankTransfer":
                    DialogHelper.CreateSignupOrLoginErrorPopUp(((WebServiceResponseModel) response).getReturnMessage(), getContext());
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * All three requests show the same service-unavailable popup after dismissing the dialog.
     */
    @Override
    public <T> void onConnectionFail(String tag, String apiName, T response) {
        if (isAdded()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            switch (apiName) {
                case "apiGetBankTransferByGuid":
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;
                case "apiCreateBankTransfer":
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;
                case "apiGetBankTransfer":
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handled the same way as onConnectionFail for the three requests.
     */
    @Override
    public <T> void onServiceFail(String tag, String apiName, T response) {
        if (isAdded()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            switch (apiName) {
                case "apiGetBankTransferByGuid":
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;
                case "apiCreateBankTransfer":
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;
                case "apiGetBankTransfer":
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;
            }
        }
    }

    /**
     * Also handled the same way: the dialog is dismissed and the service-unavailable popup is
     * shown.
     */
    @Override
    public <T> void onUnhandledException(String tag, String apiName, T response) {
        if (isAdded()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            switch (apiName) {
                case "apiGetBankTransferByGuid":
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;
                case "apiCreateBankTransfer":
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;
                case "apiGetBankTransfer":
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;
            }
        }
    }

    /**
     * On a real row this takes the BankModel at that position and looks up the entry with the same
     * id in bankModelList to fill the bank name, IBAN, account and branch. Row 0 hides the panel.
     */
    private void setSelectBankListener() {
        bankTransferSelectBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    bankDetail.setVisibility(View.VISIBLE);
                    selectedBankItem = bankList.get(position);

                    for (BankModel bankModel : bankModelList) {
                        if (bankModel.getId() == selectedBankItem.getId()) {
                            txtBankName.setText(bankModel.getBankName());
                            txtBankIbanNumber.setText(bankModel.getIbanNumber());
                            txtBankNumber.setText(bankModel.getAccountNumber());
                            txBankBranch.setText(bankModel.getBranchName());
                        }
                    }

                    bankTransferSelectBank.setSelection(position);
                } else {
                    bankDetail.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Works like the bank listener, but matches orders by orderGuid using equals. Choosing row 0
     * hides the panel and clears selectedOrderItem, so validate() then fails on the order.
     */
    private void setSelectOrderListener() {
        bankTransferSelectOrder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    orderDetail.setVisibility(View.VISIBLE);
                    selectedOrderItem = orderList.get(position);

                    for (OrderModel orderModel : orderModelList) {
                        if (orderModel.getOrderGuid().equals(selectedOrderItem.getOrderGuid())) {
                            DecimalFormat df = new DecimalFormat("##.00");
                            // Same two-decimal, locale-dependent formatting as the single-order
                            // path. The order total must be a plain decimal string that
                            // Double.parseDouble accepts.
                            String productPrice = df.format(Double.parseDouble(orderModel.getOrderTotal()));
                            txtOrderTotal.setText(productPrice);
                            txtOrderDate.setText(orderModel.getOrderDate());
                            txtOrderNumber.setText(orderModel.getOrderNumber());
                            txtOrderStatus.setText(orderModel.getOrderStatus());
                        }
                    }

                    bankTransferSelectOrder.setSelection(position);

                } else {
                    orderDetail.setVisibility(View.GONE);
                    selectedOrderItem = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Host callback. It fires after the no-orders dialog, after a successful submit, and from
     * onButtonPressed.
     */
    public interface OnBankTransferFragmentInteractionListener {
        void onBankTransferFragmentInteraction();
    }
}
