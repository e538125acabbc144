/*
 * Shows the details of one order, identified by a GUID taken from the fragment arguments. onCreate
 * registers the fragment as the web service callback, and onCreateView starts a GET request for
 * the order details. onSuccess fills the header fields, builds the billing and shipping address
 * texts, binds the sub-orders to a RecyclerView adapter and then sets up the bank transfer button.
 * If the payment method contains "Havale" and a positive expiry time came back, that button runs a
 * countdown. Every failure callback opens a dialog that closes this screen by popping the back
 * stack.
 */
package com.zalvorix.toptantr.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.adapters.OrderDetailSubOrdersRecyclerViewAdapter;
import com.zalvorix.toptantr.interfaces.IOrderDetailSubOrderCallback;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.models.OrderDetailsModel;
import com.zalvorix.toptantr.models.OrderItemModel;
import com.zalvorix.toptantr.models.WebServiceResponseModel;
import com.zalvorix.toptantr.utilities.connectors.WebServiceConnector;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.reflect.TypeToken;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Type;
import java.util.ArrayList;

/*
 * A simple {@link Fragment} subclass.
 * Use the {@link OrderDetailsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OrderDetailsFragment extends Fragment implements IWebServiceCallback, IOrderDetailSubOrderCallback {

    /**
     * Shows the order's sub-orders. Its layout manager and adapter are attached only in onSuccess,
     * so it stays empty until the details response arrives.
     */
    private RecyclerView recyclerViewSubOrders;

    private static final String ARG_ORDER_GUID = "orderGuid";
    /**
     * Read from the arguments in onCreate. It is used both in the request URL and as the value
     * sent to the host when the bank transfer button is tapped.
     */
    private String mOrderGuid;

    /**
     * Set in onAttach only when the host implements OnOrderDetailsFragmentInteractionListener, and
     * cleared in onDetach.
     */
    private OnOrderDetailsFragmentInteractionListener mListener;
    private IOrderDetailSubOrderCallback orderDetailSubOrderCallbackListener;

    private TextView textvwOrderDetailCustomOrderNumber, textvwOrderDetailOrderDate, textvwOrderDetailOrderTotal, textvwOrderDetailBillingAddress_Name,
            textvwOrderDetailBillingAddress, textvwOrderDetailShippingAddress_Name, textvwOrderDetailShippingAddress,
            textvwOrderDetailPaymentMethod;

    private ArrayList<OrderItemModel> orderProductList;
    private OrderDetailSubOrdersRecyclerViewAdapter orderDetailSubOrdersRecyclerViewAdapter;

    private String mCustomerGuid;
    private WebServiceConnector webServiceConnector = new WebServiceConnector();

    private PreferenceHelper mPreferenceHelper;
    private FirebaseAnalytics firebaseAnalytics;//Instantiating a FirebaseAnalytics object: Firebase Analytics ile ilgili nesneyi oluştur.

    private LinearLayout layoutOrderDetailsScrollContainer;
    private AVLoadingIndicatorView actindOrderDetailsFragmentMainLoader;

    private NestedScrollView scrvOrderDetailsFragmentContainer;

    /**
     * Starts as "" in onCreate and is replaced by the server value in onSuccess.
     * setBankTransferButtonState reads it to decide whether the button is shown.
     */
    private String paymentMethod;
    /**
     * Seconds left for the bank transfer, copied from the response. The countdown runs only when
     * it is above zero.
     */
    private double bankTransferExpiryTime;
    private Button btnBankTransfer;
    /**
     * Holds the one running countdown so it can be cancelled before a new one starts and when the
     * view is destroyed.
     */
    private CountDownTimer timer;

    public OrderDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param orderGuid GUID of the order to show.
     * @return A new instance of fragment OrderDetailsFragment.
     */
    public static OrderDetailsFragment newInstance(String orderGuid) {
        // Puts the GUID in the arguments Bundle instead of a field, because Android restores
        // fragment arguments when it recreates the fragment, while plain fields are lost.
        OrderDetailsFragment fragment = new OrderDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ORDER_GUID, orderGuid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            mOrderGuid = getArguments().getString(ARG_ORDER_GUID);//Sipariş Guid'i, bu sayfaya başka sayfalardan gelirken bir Bundle'a koyularak gönderilmektedir. Burada ise Bundle'dan okunmaktadır.

        // Must be set before apiGetOrderDetails runs in onCreateView. Otherwise the connector has
        // no target for the result callbacks.
        webServiceConnector.iWebServiceCallbackDelegate = this; //Yapılan WS isteği sonucu döndüğünde hangi sınıfın callback yapacağını belirleme.
        mPreferenceHelper = new PreferenceHelper();

        mCustomerGuid = mPreferenceHelper.GetCustomPreferences(getContext()).getString("customerGuid", ""); //SharedPreference'lardan müşteri GUID'ini okuma. Boşsa kayıtlı müşteri yok demektir. Anonim kullanıcı olarak işlem devam ettirir.
        orderProductList = new ArrayList<>();

        paymentMethod = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_order_details, container, false);

        btnBankTransfer = view.findViewById(R.id.btnBankTransfer);
        textvwOrderDetailCustomOrderNumber = view.findViewById(R.id.textvwOrderDetailCustomOrderNumber);
        textvwOrderDetailOrderDate = view.findViewById(R.id.textvwOrderDetailOrderDate);
        textvwOrderDetailOrderTotal = view.findViewById(R.id.textvwOrderDetailOrderTotal);

        textvwOrderDetailBillingAddress_Name = view.findViewById(R.id.textvwOrderDetailBillingAddress_Name);
        textvwOrderDetailBillingAddress = view.findViewById(R.id.textvwOrderDetailBillingAddress);
        textvwOrderDetailShippingAddress_Name = view.findViewById(R.id.textvwOrderDetailShippingAddress_Name);
        textvwOrderDetailShippingAddress = view.findViewById(R.id.textvwOrderDetailShippingAddress);

        textvwOrderDetailPaymentMethod = view.findViewById(R.id.textvwOrderDetailPaymentMethod);

        layoutOrderDetailsScrollContainer = view.findViewById(R.id.layoutOrderDetailsScrollContainer);
        actindOrderDetailsFragmentMainLoader = view.findViewById(R.id.actindOrderDetailsFragmentMainLoader);
        scrvOrderDetailsFragmentContainer = view.findViewById(R.id.scrvOrderDetailsFragmentContainer);


        recyclerViewSubOrders = view.findViewById(R.id.recyclerViewSubOrders);

        //Sipariş Detaylarını getir.
        apiGetOrderDetails(mOrderGuid);

        // Sends this fragment's own GUID to the host. Unlike onButtonPressed, it does not check
        // mListener for null.
        btnBankTransfer.setOnClickListener(v -> mListener.onBankTransferFragmentAddOrderSelected(mOrderGuid));

        return view;
    }

    /**
     * Null-checked path for passing a GUID to the host listener.
     */
    public void onButtonPressed(String orderGuid) {
        if (mListener != null) {
            mListener.onBankTransferFragmentAddOrderSelected(orderGuid);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is checked against the interaction listener first. Only when it is not one is
        // it tested as a sub-order callback, and only then is the lookup for screen tracking
        // skipped. A host that is neither throws at attach time.
        if (context instanceof OrderDetailsFragment.OnOrderDetailsFragmentInteractionListener) {
            mListener = (OrderDetailsFragment.OnOrderDetailsFragmentInteractionListener) context;
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);//Instantiating a FirebaseAnalytics object: Firebase Analytics ile ilgili nesneyi oluştur.
            firebaseAnalytics.setCurrentScreen((Activity)context, "OrderDetails", null);// whenever a new screen is displayed: Her yeni sayfa ekranda gösterildiğinde Analytics nesnesindeki bilgiyi güncelle.
        } else if (context instanceof IOrderDetailSubOrderCallback) {
            orderDetailSubOrderCallbackListener = (IOrderDetailSubOrderCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBrandListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so that onTick and onFinish no longer write to btnBankTransfer after
        // its view has been torn down. Setting the field to null lets a later call start a fresh
        // timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onTrackingUrlSelected(String orderGuid) {
        // The string passed in is parsed as a URI and handed to whatever app handles ACTION_VIEW
        // for it, such as a browser for an http link.
        Uri webpage = Uri.parse(orderGuid);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnOrderDetailsFragmentInteractionListener {
        void onBankTransferFragmentAddOrderSelected(String orderGuid);
    }

    private void apiGetOrderDetails(String orderGuid) {
        // Relative path resolved by the connector. For example, GUID "abc" gives
        // "Customer/Orders/abc/Details".
        String url = "Customer/Orders/" + orderGuid + "/Details";
        Type returnModelType = new TypeToken<OrderDetailsModel>() {
        }.getType();
        // The arguments are request id 0, GET with no body, and the tag "apiGetOrderDetails",
        // which comes back as functionTag. The type given here must match the cast in onSuccess,
        // which treats getData() as an OrderDetailsModel.
        webServiceConnector.WebServiceRequest(getContext(), 0, url, "GET", null, "apiGetOrderDetails", returnModelType);
    }

    @Override
    public <T> void onSuccess(String functionTag, String responseText, T response) {
        // The response can arrive after the fragment has left its activity. In that case
        // getResources, getString and requireContext would throw, so the whole update is skipped.
        if (isAdded()) {
            final OrderDetailsModel returnResponse = (OrderDetailsModel) ((WebServiceResponseModel) response).getData(); //Uygulama içindeki değişken tipine dönüştürme işlemi burada yapılıyor.

            String orderNo = getResources().getString(R.string.order_no) + " " + returnResponse.getCustomOrderNumber();
            textvwOrderDetailCustomOrderNumber.setText(orderNo);
            textvwOrderDetailOrderDate.setText(returnResponse.getCreatedOn());
            textvwOrderDetailOrderTotal.setText(returnResponse.getOrderTotal());
            textvwOrderDetailPaymentMethod.setText(returnResponse.getPaymentMethod());

//            district adını doğru formatta text halina getir.
            String billingDistrictName = "", shippingDistrictName = "";
            // District text prefers districtName and falls back to otherDistrictName. When both
            // are null or empty it stays "". A found name gets the district abbreviation string
            // and ", " appended, so it sits directly in front of address1.
            if (returnResponse.getBillingAddress().getDistrictName() != null && !returnResponse.getBillingAddress().getDistrictName().isEmpty()) {
                billingDistrictName = returnResponse.getBillingAddress().getDistrictName() + " " + getString(R.string.district_abbr) + ", ";
            } else if (returnResponse.getBillingAddress().getOtherDistrictName() != null && !returnResponse.getBillingAddress().getOtherDistrictName().isEmpty()) {
                billingDistrictName = returnResponse.getBillingAddress().getOtherDistrictName() + " " + getString(R.string.district_abbr) + ", ";
            }

            // Address2 and company are appended with ", " only when present. For example, district
            // "A", address1 "B", address2 "C" and no company give "A <abbr>, B, C".
            String billingAddress = billingDistrictName + returnResponse.getBillingAddress().getAddress1();
            if (returnResponse.getBillingAddress().getAddress2() != null && !returnResponse.getBillingAddress().getAddress2().isEmpty()) {
                billingAddress += ", " + returnResponse.getBillingAddress().getAddress2();
            }

            if (returnResponse.getBillingAddress().getCompany() != null && !returnResponse.getBillingAddress().getCompany().isEmpty()) {
                billingAddress += ", " + returnResponse.getBillingAddress().getCompany();
            }

            // Same district, address2 and company rules as the billing block, applied to the
            // shipping address.
            if (returnResponse.getShippingAddress().getDistrictName() != null && !returnResponse.getShippingAddress().getDistrictName().isEmpty()) {
                shippingDistrictName = returnResponse.getShippingAddress().getDistrictName() + " " + getString(R.string.district_abbr) + ", ";
            } else if (returnResponse.getShippingAddress().getOtherDistrictName() != null && !returnResponse.getShippingAddress().getOtherDistrictName().isEmpty()) {
                shippingDistrictName = returnResponse.getShippingAddress().getOtherDistrictName() + " " + getString(R.string.district_abbr) + ", ";
            }

            String shippingAddress = shippingDistrictName + returnResponse.getShippingAddress().getAddress1();
            if (returnResponse.getShippingAddress().getAddress2() != null && !returnResponse.getShippingAddress().getAddress2().isEmpty()) {
                shippingAddress += ", " + returnResponse.getShippingAddress().getAddress2();
            }
            if (returnResponse.getShippingAddress().getCompany() != null && !returnResponse.getShippingAddress().getCompany().isEmpty()) {
                shippingAddress += ", " + returnResponse.getShippingAddress().getCompany();
            }

            // Kept in fields because setBankTransferButtonState reads them after the views have
            // been filled.
            paymentMethod = returnResponse.getPaymentMethod();
            bankTransferExpiryTime = returnResponse.getBankTransferExpiryTimeSeconds();

            String displayCustomerNamePaymentBilling = returnResponse.getBillingAddress().getFirstName() + " " + returnResponse.getBillingAddress().getLastName();
            // Adds zip, county, then "state / country" on the first line, followed by email and
            // phone on their own lines after "\n". String concatenation writes "null" for any
            // missing part here.
            String displayAddressPaymentBilling = billingAddress + ", " + returnResponse.getBillingAddress().getZipPostalCode() + ", " + returnResponse.getBillingAddress().getCountyName()
                    + ", " + returnResponse.getBillingAddress().getStateProvinceName() + " / " + returnResponse.getBillingAddress().getCountryName()
                    + "\n" + returnResponse.getBillingAddress().getEmail() + "\n" + returnResponse.getBillingAddress().getPhoneNumber();
            textvwOrderDetailBillingAddress_Name.setText(displayCustomerNamePaymentBilling);
            textvwOrderDetailBillingAddress.setText(displayAddressPaymentBilling);

            String displayCustomerNameShipping = returnResponse.getShippingAddress().getFirstName() + " " + returnResponse.getShippingAddress().getLastName();
            String displayShippingAddress = shippingAddress + ", " + returnResponse.getShippingAddress().getZipPostalCode() + ", " + returnResponse.getShippingAddress().getCountyName()
                    + ", " + returnResponse.getShippingAddress().getStateProvinceName() + " / " + returnResponse.getShippingAddress().getCountryName()
                    + "\n" + returnResponse.getShippingAddress().getEmail() + "\n" + returnResponse.getShippingAddress().getPhoneNumber();
            textvwOrderDetailShippingAddress_Name.setText(displayCustomerNameShipping);
            textvwOrderDetailShippingAddress.setText(displayShippingAddress);

            //RecyclerView için yön bilgisini, eleman sayısını ve gerekli adapter'ı ayarla.
            //If your RecyclerView has a fixed size, you can set this flag to true: Ancak RecyclerView'in boyutu sabitse setHasFixedSize() fonksiyonunu true olarak ayarlamak performansta artış sağlayacaktır.
            LinearLayoutManager layoutManagerRecyclerViewSubOrders = new LinearLayoutManager(getContext(),
                    LinearLayoutManager.VERTICAL, false);
            // Auto-measure, together with setHasFixedSize(false) below, lets the list size itself
            // to its items, since it sits inside a NestedScrollView.
            layoutManagerRecyclerViewSubOrders.setAutoMeasureEnabled(true);

            recyclerViewSubOrders.setLayoutManager(layoutManagerRecyclerViewSubOrders);
            recyclerViewSubOrders.setHasFixedSize(false);
            // This fragment is passed as the adapter's callback, so onTrackingUrlSelected is
            // reached from sub-order rows.
            orderDetailSubOrdersRecyclerViewAdapter = new OrderDetailSubOrdersRecyclerViewAdapter(
                    requireContext(), returnResponse.getSubOrders(), this);
            recyclerViewSubOrders.setAdapter(orderDetailSubOrdersRecyclerViewAdapter);
            // The loader is hidden and the content revealed only here. After a failure the dialog
            // appears over the loader instead.
            actindOrderDetailsFragmentMainLoader.hide();
            scrvOrderDetailsFragmentContainer.setVisibility(View.VISIBLE);

            // Called last so that paymentMethod and bankTransferExpiryTime already hold this
            // response's values.
            setBankTransferButtonState();
        }
    }

    @Override
    public <T> void onFail(String functionTag, String responseText, T response) {
        if (!isAdded()) return;
        // Only this failure path shows the server's own return message. The other three show the
        // generic unavailable text.
        CreateErrorPopUp(((WebServiceResponseModel) response).getReturnMessage(), getContext());
    }

    @Override
    public <T> void onConnectionFail(String functionTag, String responseText, T response) {
        if (!isAdded()) return;
        CreateErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
    }

    @Override
    public <T> void onServiceFail(String functionTag, String responseText, T response) {
        if (!isAdded()) return;
        CreateErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
    }

    @Override
    public <T> void onUnhandledException(String functionTag, String responseText, T response) {
        if (!isAdded()) return;
        CreateErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
    }

    /**
     * autoDismiss(false) means a tap on the button does not close the dialog by itself. The click
     * handler dismisses it explicitly and then pops the back stack, leaving a screen whose data
     * could not be loaded.
     */
    private void CreateErrorPopUp(String errorMessage, Context mContext) {
        new MaterialDialog.Builder(mContext)
                .title("İşlem Başarısız")//You can output any information that the user need to grasp at first sight here (ex: Product title/name for the adding-product-to-cart action, etc)
                .content(errorMessage)
                .negativeText("TAMAM")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        // Guarded because the user may tap after the fragment has been removed,
                        // when there is no fragment manager to pop.
                        if (isAdded()) getFragmentManager().popBackStack();

                    }
                })
                .autoDismiss(false)
                .build()
                .show();
    }


    /**
     * Takes a number of seconds and converts to days, hours, minutes, seconds and
     * returns a String formated like HH:MM:SS
     */
    private String convertSecondsToReadableDate(long durationInMillis) {
        // The value is treated as whole seconds; the caller divides milliseconds by 1000 first.
        // For 3725: second 5, minute 62 % 60 = 2, hour 1, day 0.
        long second = (durationInMillis / 1) % 60;
        long minute = (durationInMillis / (1 * 60)) % 60;
        long hour = (durationInMillis / (1 * 60 * 60)) % 24;
        long day = (durationInMillis / (1 * 60 * 60 * 24));

        String stringFormattedDate = "";

        // The format grows with the duration. With no days and no hours it is "MM:SS" (125 gives
        // "02:05"). With hours it is "H:MM:SS" (3725 gives "1:02:05"). With days it is "D gün
        // H:MM:SS" (90061 gives "1 gün 1:01:01").
        if (day == 0 && hour == 0)
            stringFormattedDate = String.format("%02d", minute)
                    + ":" + String.format("%02d", second);//MM:SS - Dakika ve saniye düşecektir.
        else if(day == 0)
            stringFormattedDate = hour + ":" + String.format("%02d", minute)
                    + ":" + String.format("%02d", second);//H:MM:SS - Saat, dakika ve saniye düşecektir.
        else
            stringFormattedDate = day + " gün " + hour + ":" + String.format("%02d", minute)
                    + ":" + String.format("%02d", second);//D GÜN H:MM:SS - Gün, saat, dakika ve saniye düşecektir.

        return stringFormattedDate;
    }

    private void setBankTransferButtonState(){
        // Also called from onSuccess, which already checks isAdded. The repeat keeps this method
        // safe to call from other places.
        if(isAdded()) {
            // The match is on a substring of the server's payment method text, so any method name
            // containing "Havale" counts as bank transfer.
            if (paymentMethod != null && paymentMethod.contains("Havale")) {
                if(bankTransferExpiryTime > 0) {//Havale/EFT ödeme yöntemi ise ve havale süresi varsa
                    // A second successful response would otherwise leave two timers writing to the
                    // same button.
                    if (timer != null) {
                        timer.cancel();
                    }
                    // The cast drops fractional seconds, so 90.7 runs for 90000 ms. Ticks come
                    // about once per second, each showing the time left.
                    timer = new CountDownTimer(((long) bankTransferExpiryTime) * 1000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            String displayText = "HAVALE/EFT FORMU GÖNDER (" + convertSecondsToReadableDate(millisUntilFinished / 1000) + ")";
                            btnBankTransfer.setText(displayText);
                        }

                        // When time runs out, the countdown is removed from the label and the
                        // button is disabled. It stays visible but can no longer be tapped.
                        public void onFinish() {
                            btnBankTransfer.setText("HAVALE/EFT FORMU GÖNDER");
                            btnBankTransfer.setEnabled(false);
                        }
                    }.start();

                    // Made visible and enabled immediately, so the button is usable before the
                    // first tick changes its text.
                    btnBankTransfer.setVisibility(View.VISIBLE);
                    btnBankTransfer.setEnabled(true);
                }
                else{
                    // No remaining transfer time, so the button is hidden rather than shown
                    // disabled.
                    btnBankTransfer.setVisibility(View.GONE);
                }
            }
            else{
                btnBankTransfer.setVisibility(View.GONE);
            }
        }
    }
}
