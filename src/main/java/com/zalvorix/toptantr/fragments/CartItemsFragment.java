/*
 * Shows the logged-in customer's shopping cart as vendor groups and lets the user change
 * quantities, delete items, apply or remove coupons, empty the cart and approve it. Every request
 * goes through one WebServiceConnector whose delegate is this fragment, and each reply comes back
 * to the callbacks below tagged with the method-name string given at send time, where a switch
 * picks the handling. A reply carrying a ShoppingCartModel replaces the stored cart, refills the
 * shared vendor-group list in place so the adapter sees it, and redraws the price card. The
 * hosting activity implements OnCartItemsFragmentInteractionListener and receives navigation
 * requests and cart-badge updates.
 */
package com.zalvorix.toptantr.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.adapters.GroupedCartItemsRecyclerViewAdapter;
import com.zalvorix.toptantr.interfaces.ICartItemsRecyclerViewAdapterCallback;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.models.CartItemsGroupedByVendorModel;
import com.zalvorix.toptantr.models.CouponCodeModel;
import com.zalvorix.toptantr.models.ShoppingCartItemBaseModel;
import com.zalvorix.toptantr.models.ShoppingCartItemModel;
import com.zalvorix.toptantr.models.ShoppingCartModel;
import com.zalvorix.toptantr.models.WebServiceResponseModel;
import com.zalvorix.toptantr.utilities.connectors.WebServiceConnector;
import com.zalvorix.toptantr.utilities.helpers.DialogHelper;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The grouped adapter is built with this fragment as its callback, so row buttons land in
 * onCartItemAdd, onCartItemRemove and onCartItemDelete, and the same object receives all
 * web-service replies.
 */
public class CartItemsFragment extends Fragment implements IWebServiceCallback, ICartItemsRecyclerViewAdapterCallback {
    // Components
    private int totalAmountOfItemsInCart = 0;
    /**
     * These views are looked up with findViewById in onCreateView and stay null until that method
     * runs.
     */
    private RelativeLayout layoutCartItemsFragmentShoppingCart;
    private TextView textViewCartItemsFragmentOrderSubTotalPrice;
    private TextView textViewCartItemsFragmentOrderShippingPrice;
    private TextView textViewCartItemsFragmentCartWarnings;
    private TextView textViewCartItemsFragmentMinOrderTotalAmountError;
    private TextView textViewCartItemsFragmentWillEarnTTPoints;
    private RelativeLayout layoutCartItemsFragmentWillEarnTTPoints;
    private LinearLayout layoutCartItemsFragmentAppliedCouponCodesContainer;
    private RelativeLayout layoutCartItemsFragmentTotalDiscountRow;
    private TextView textViewCartItemsFragmentOrderTotalDiscount;
    private RelativeLayout layoutEmptyShoppingCart;
    private TextView textViewCartItemsFragmentOrderTotalPrice;
    @BindView(R.id.textViewCartItemsFragmentSubtotalDiscountAmount)
    TextView textViewCartItemsFragmentSubtotalDiscountAmount;
    @BindView(R.id.layoutCartItemsFragmentSubtotalDiscounts)
    RelativeLayout layoutCartItemsFragmentSubtotalDiscounts;
    @BindView(R.id.txtvCartItemsNotification)
    TextView txtvCartItemsNotification;
    @BindView(R.id.layoutCartItemsNotification)
    LinearLayout layoutCartItemsNotification;
    private Button btnEmptyCart;
    private Button btnApproveCart;
    /**
     * Last cart returned by the server; it is null until a load or update succeeds, and the
     * approve button reads its warnings only once the group count is non-zero, which happens after
     * data is set.
     */
    private ShoppingCartModel data;
    private int positionToDeleteItem;

    @BindView(R.id.rvGroupedCartItems)
    RecyclerView rvGroupedCartItems;
    /**
     * The adapter is given this exact list instance, so updates must clear and refill it rather
     * than assign a new list, or the adapter would keep drawing the old one.
     */
    private List<CartItemsGroupedByVendorModel> itemsGroupedByVendor;
    private GroupedCartItemsRecyclerViewAdapter groupedCartItemsRecyclerViewAdapter;
    /**
     * One connector serves every request; its delegate is set in onCreateView before the first
     * call.
     */
    private WebServiceConnector webServiceConnector = new WebServiceConnector();
    private PreferenceHelper mPreferenceHelper;
    /**
     * Read from preferences; an empty value is treated as "not logged in", both when loading and
     * in onServiceFail.
     */
    String customerGuid;
    /**
     * Progress dialogs are created just before each request and closed by the callbacks by method
     * name; itemUpdateProcessDialog is shared by quantity changes and both coupon calls.
     */
    private MaterialDialog itemUpdateProcessDialog;
    private MaterialDialog loadCartDialog;
    private MaterialDialog itemDeleteProcessDialog;
    private TextView txtvCartItemsFragmentUseCouponCode;
    private FirebaseAnalytics firebaseAnalytics;
    private ICartItemsRecyclerViewAdapterCallback mListener;
    private Context mContext;

    public CartItemsFragment() {
        // Required empty public constructor
    }

    /**
     * Returns a fresh fragment with no arguments bundle.
     */
    public static CartItemsFragment newInstance(String param1, String param2) {
        CartItemsFragment fragment = new CartItemsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cart_items, container, false);
        // Binding must happen before rvGroupedCartItems is used below, since the annotated fields
        // stay null until then.
        ButterKnife.bind(this, view);

        // Set before any request is sent so every reply is routed to this fragment's callbacks.
        webServiceConnector.iWebServiceCallbackDelegate = this;
        // A new empty list on each view creation makes the first successful load take the
        // adapter-creating branch in onSuccess.
        itemsGroupedByVendor = new ArrayList<>();

        // Get customer guid
        mPreferenceHelper = new PreferenceHelper();
        SharedPreferences userDataSharedPreference = mPreferenceHelper.GetCustomPreferences(getContext());
        // A missing key yields the default "", which sends the flow to the login-required dialog
        // at the end of this method.
        customerGuid = userDataSharedPreference.getString("customerGuid", "");

        positionToDeleteItem = -1;

        // 2. Init components
        layoutCartItemsFragmentShoppingCart = view.findViewById(R.id.layoutCartItemsFragmentShoppingCart);
        textViewCartItemsFragmentOrderSubTotalPrice = view.findViewById(R.id.textViewCartItemsFragmentOrderSubTotalPrice);
        textViewCartItemsFragmentOrderShippingPrice = view.findViewById(R.id.textViewCartItemsFragmentOrderShippingPrice);
        textViewCartItemsFragmentCartWarnings = view.findViewById(R.id.textViewCartItemsFragmentCartWarnings);
        // The warning views stay hidden until approve is tapped while the cart carries a
        // minimum-order warning.
        textViewCartItemsFragmentCartWarnings.setVisibility(View.GONE);
        textViewCartItemsFragmentMinOrderTotalAmountError = view.findViewById(R.id.textViewCartItemsFragmentMinOrderTotalAmountError);
        textViewCartItemsFragmentMinOrderTotalAmountError.setVisibility(View.GONE);
        textViewCartItemsFragmentWillEarnTTPoints = view.findViewById(R.id.textViewCartItemsFragmentWillEarnTTPoints);
        layoutCartItemsFragmentWillEarnTTPoints = view.findViewById(R.id.layoutCartItemsFragmentWillEarnTTPoints);
        layoutCartItemsFragmentAppliedCouponCodesContainer = view.findViewById(R.id.layoutCartItemsFragmentAppliedCouponCodesContainer);
        layoutCartItemsFragmentTotalDiscountRow = view.findViewById(R.id.layoutCartItemsFragmentTotalDiscountRow);
        textViewCartItemsFragmentOrderTotalDiscount = view.findViewById(R.id.textViewCartItemsFragmentOrderTotalDiscount);

        rvGroupedCartItems.hasFixedSize();
        // The layout manager has to be in place before the adapter is attached in onSuccess.
        rvGroupedCartItems.setLayoutManager(new LinearLayoutManager(getContext()));

        btnEmptyCart = view.findViewById(R.id.btnEmptyCart);
        btnApproveCart = view.findViewById(R.id.btnApproveCart);
        layoutEmptyShoppingCart = view.findViewById(R.id.layoutEmptyShoppingCart);
        // The empty-cart panel is shown only by a failed load, a "5900" delete reply or a
        // successful clear.
        layoutEmptyShoppingCart.setVisibility(View.GONE);

        textViewCartItemsFragmentOrderTotalPrice = view.findViewById(R.id.textViewCartItemsFragmentOrderTotalPrice);

        // Init apply coupon code
        txtvCartItemsFragmentUseCouponCode = view.findViewById(R.id.txtvCartItemsFragmentUseCouponCode);
        // OR-ing the underline flag into the current flags keeps any paint flags already set.
        txtvCartItemsFragmentUseCouponCode.setPaintFlags(txtvCartItemsFragmentUseCouponCode.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The dialog takes 2 to 20 characters with capitals forced by the input type, and the
        // entered text goes unchanged to apiApplyCouponCode.
        txtvCartItemsFragmentUseCouponCode.setOnClickListener(view1 -> new MaterialDialog.Builder(getContext())
                .title(R.string.discount_coupon)
                .content(R.string.request_discount_coupon)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS)
                .inputRangeRes(2, 20, R.color.colorOnProductDetailDiscountAreaBackground)
                .input(null, null, (dialog, input) ->
                        apiApplyCouponCode(input.toString()))
                .show());

        // Attach click listener : empty shopping cart
        btnEmptyCart.setOnClickListener(v -> {
            // Asks for confirmation first; only the positive button sends the clear request.
            new MaterialDialog.Builder(requireContext())
                    .content("Sepeti boşaltmak istediğinizden emin misiniz?")
                    .positiveText("EVET")
                    .negativeText("HAYIR")
                    .onPositive((dialog, which) -> {
                        dialog.dismiss();

                        // The screen is not reset here; the price labels and empty state change
                        // only when the clear reply succeeds.
                        apiClearShoppingCart(customerGuid);
                    })
                    .build().show();
        });

        // Attach click listener : approve shopping cart
        btnApproveCart.setOnClickListener(v -> {
            // Three outcomes: no groups gives a prompt, no minimum-order warning passes approval
            // to the host, otherwise the warning text is shown. The count holds vendor groups, so
            // 3 items from 2 vendors give 2.
            if (totalAmountOfItemsInCart == 0) {
                new MaterialDialog.Builder(requireContext())
                        .content("En az bir ürün ekleyiniz.")
                        .negativeText(getResources().getString(R.string.info_dialog_pwd_recovery_negative_button_text))
                        .build().show();
            } else if (data.getMinOrderSubtotalWarning() == null) {
                textViewCartItemsFragmentMinOrderTotalAmountError.setVisibility(View.GONE);
                textViewCartItemsFragmentCartWarnings.setVisibility(View.GONE);
                // mCallback is non-null only if the host implements
                // OnCartItemsFragmentInteractionListener and the fragment is still attached.
                mCallback.onCartItemsFragmentApproveCart();
            } else {
                // Both branches show the same minimum-order text; whether getWarnings() is
                // non-null only picks which of the two views displays it.
                if (data.getWarnings() != null) {
                    textViewCartItemsFragmentCartWarnings.setText(data.getMinOrderSubtotalWarning());
                    textViewCartItemsFragmentCartWarnings.setVisibility(View.VISIBLE);
                } else {
                    textViewCartItemsFragmentMinOrderTotalAmountError.setText(data.getMinOrderSubtotalWarning());
                    textViewCartItemsFragmentMinOrderTotalAmountError.setVisibility(View.VISIBLE);
                }
            }
        });

        // Set buttons to enabled by default
        btnApproveCart.setEnabled(true);
        // Both buttons start enabled; the empty and failure paths in the callbacks disable them.
        btnEmptyCart.setEnabled(true);

        if (!customerGuid.isEmpty()) {
            // API : Get shopping cart items
            apiGetShoppingCartItems(customerGuid);
        } else {
            // The dialog can't be cancelled or auto-dismissed, so its OK button, which also sends
            // the host to the account screen, is the only way out.
            loadCartDialog = new MaterialDialog.Builder(requireContext())
                    .title("İşlem Başarısız")
                    .content("Üye girişi yapmadan sepetinizi görüntüleyemezsiniz. Lütfen giriş yapın veya üye olun.")
                    .positiveText("TAMAM")
                    .onPositive((dialog, which) -> {
                        mCallback.onCartItemsFragmentGoAccountFragment();
                        dialog.dismiss();
                    })
                    .autoDismiss(false)
                    .cancelable(false)
                    .build();

            // Holding it in loadCartDialog gives the failure callbacks, which dismiss that field
            // first, an object to close.
            loadCartDialog.show();
        }

        return view;
    }

    /**
     * Logs the screen to Firebase Analytics and stores the host as a callback. The cast to
     * Activity needs an activity host, and a host implementing neither interface throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setCurrentScreen((Activity) context, "CartItems", null);
        // The checks run in order, so a host implementing both interfaces only sets mCallback.
        if (context instanceof OnCartItemsFragmentInteractionListener) {
            mCallback = (OnCartItemsFragmentInteractionListener) context;
        } else if (context instanceof ICartItemsRecyclerViewAdapterCallback) {
            mListener = (ICartItemsRecyclerViewAdapterCallback) context;
            mContext = context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBrandListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        // Once detached, mCallback is null; the web-service callbacks return early through
        // isAdded() before using it.
        super.onDetach();
        mCallback = null;
    }

    // Delegate
    private OnCartItemsFragmentInteractionListener mCallback;

    /**
     * Host hooks: open the account screen, continue after approval, and update the cart icon with
     * an empty flag and an item count.
     */
    public interface OnCartItemsFragmentInteractionListener {
        void onCartItemsFragmentGoAccountFragment();

        void onCartItemsFragmentApproveCart();

        /**
         * Callers pass data.getItems().size(), the item count, which differs from the vendor-group
         * count kept in totalAmountOfItemsInCart.
         */
        void onCartItemsFragmentSetCartIcon(boolean isShoppingCartEmpty, int totalAmountOfItemsInCart);
    }

    /**
     * Confirms before deleting; the negative button only closes the dialog, and the positive one
     * runs deleteItemOnAgreeDialog with the same group and row.
     */
    @Override
    public void onCartItemDelete(int groupSection, int position) {
        new MaterialDialog.Builder(requireContext())
                .title(R.string.warning)
                .content(R.string.item_delete_warning)
                .negativeText(R.string.error_dialog_negative_button_text)
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                })
                .positiveText("OK")
                .onPositive((dialog, which) -> deleteItemOnAgreeDialog(groupSection, position))
                .build().show();
    }

    /**
     * Sends the row's id with quantity one higher, so a quantity of 3 sends 4; the local row keeps
     * 3 until the reply replaces the whole list.
     */
    @Override
    public void onCartItemAdd(int groupSection, int position) {
        List<ShoppingCartItemBaseModel> cartItem = new ArrayList<>();
        cartItem.add(new ShoppingCartItemBaseModel(
                itemsGroupedByVendor.get(groupSection).getItems().get(position).getId(),
                itemsGroupedByVendor.get(groupSection).getItems().get(position).getQuantity() + 1
        ));

        // The update callbacks dismiss this dialog, so it must be created on every path that sends
        // an update, before the request (an offline failure is reported at once).
        itemUpdateProcessDialog = DialogHelper.CreateProgressDialog("Ürün ekleniyor...", getContext());
        // 1. API Update item
        apiUpdateShoppingCartItem(customerGuid, cartItem);
    }

    /**
     * A quantity of 1 opens the delete confirmation instead of sending 0; any higher quantity is
     * lowered by one, so 5 sends 4.
     */
    @Override
    public void onCartItemRemove(int groupSection, int position) {
        List<ShoppingCartItemBaseModel> cartItem = new ArrayList<>();
        ShoppingCartItemBaseModel item = itemsGroupedByVendor.get(groupSection).getItems().get(position);

        if (item.getQuantity() == 1) {
            new MaterialDialog.Builder(requireContext())
                    .title(R.string.warning)
                    .content(R.string.item_delete_warning)
                    .negativeText(R.string.error_dialog_negative_button_text)
                    .onNegative((dialog, which) -> {
                        dialog.dismiss();
                    })
                    .positiveText("OK")
                    .onPositive((dialog, which) -> deleteItemOnAgreeDialog(groupSection, position))
                    .build().show();
        } else {
            // The lowered quantity is sent; the local model is not changed, and a successful
            // response replaces the whole list.
            cartItem.add(new ShoppingCartItemBaseModel(
                    itemsGroupedByVendor.get(groupSection).getItems().get(position).getId(),
                    itemsGroupedByVendor.get(groupSection).getItems().get(position).getQuantity() - 1
            ));

            itemUpdateProcessDialog = DialogHelper.CreateProgressDialog("Ürün çıkartılıyor...", getContext());
            // 1. API Update item
            apiUpdateShoppingCartItem(customerGuid, cartItem);
        }
    }

    /**
     * Reads the item id when the user confirms, using the group and row indexes captured when the
     * dialog opened.
     */
    private void deleteItemOnAgreeDialog(int groupSection, int position) {
        int id = itemsGroupedByVendor.get(groupSection).getItems().get(position).getId();

        // The delete callbacks dismiss this dialog, so it must exist before the request goes out.
        itemDeleteProcessDialog = DialogHelper.CreateProgressDialog("Ürün siliniyor...", getContext());
        // 1. API Delete item
        apiDeleteShoppingCartItem(customerGuid, id);
    }

    // Web Service Callers
    private void apiGetShoppingCartItems(String customerGuid) {
        // The load callbacks dismiss loadCartDialog, so it is assigned before the request.
        loadCartDialog = DialogHelper.CreateProgressDialog("Sepet kontrol ediliyor...", getContext());

        // The TypeToken tells the connector what type to parse the reply's data into; onSuccess
        // casts getData() to the same type.
        Type t = new TypeToken<ShoppingCartModel>() {
        }.getType();
        webServiceConnector.WebServiceRequest(getContext(), 1, "Customer/ShoppingCart", "GET", null, "apiGetShoppingCartItems", t);
    }

    private void apiClearShoppingCart(String customerGuid) {
        // The clear reply's data is parsed as a String, and an empty JSON object is sent as the
        // POST body.
        Type t = new TypeToken<String>() { }.getType();
        JsonObject json = new JsonObject();
        webServiceConnector.WebServiceRequest(getContext(), 0, "Customer/ShoppingCart/Clear", "POST", json, "apiClearShoppingCart", t);
    }

    private void apiDeleteShoppingCartItem(String customerGuid, int id) {
        // The item id goes in the URL path; the reply carries the updated cart.
        String url = "Customer/ShoppingCart/Item/" + id + "/Delete";

        Type t = new TypeToken<ShoppingCartModel>() {
        }.getType();
        JsonObject json = new JsonObject();

        webServiceConnector.WebServiceRequest(getContext(), 0, url, "POST", json, "apiDeleteShoppingCartItem", t);
    }

    private void apiUpdateShoppingCartItem(String customerGuid, List<ShoppingCartItemBaseModel> cartItem) {
        // Convert cart item models to a json array
        JsonArray shCastArray = new JsonArray();

        // Each model is turned into a Gson JsonObject tree by a toJson/fromJson round trip and
        // added to the array, so the body is {"cartItems":[...]} with one entry per item sent.
        Gson gson = new Gson();
        JsonObject jobj;
        JsonObject jOut = new JsonObject();
        for (int i = 0; i < cartItem.size(); i++) {
            String json = gson.toJson(cartItem.get(i));
            jobj = gson.fromJson(json, JsonObject.class);
            shCastArray.add(jobj);
        }
        jOut.add("cartItems", shCastArray);

        Type t = new TypeToken<ShoppingCartModel>() {
        }.getType();
        // The reply carries the whole updated cart, which onSuccess hands to refreshCartItems.
        webServiceConnector.WebServiceRequest(getContext(), 0, "Customer/ShoppingCart/Item/Update", "POST", jOut, "apiUpdateShoppingCartItem", t);
    }

    private void apiApplyCouponCode(String couponCode) {
        // Shares itemUpdateProcessDialog with item updates; the coupon branches of the callbacks
        // close it.
        itemUpdateProcessDialog = DialogHelper.CreateProgressDialog(getResources().getString(R.string.txtSplashPleaseWait), getContext());

        // The code is wrapped in CouponCodeModel and converted to a JsonObject so it can be posted
        // as the body.
        CouponCodeModel couponCodeModel = new CouponCodeModel(couponCode);

        Gson gson = new Gson();
        String ccString = gson.toJson(couponCodeModel);
        JsonObject jobj = gson.fromJson(ccString, JsonObject.class);

        Type t = new TypeToken<ShoppingCartModel>() {
        }.getType();
        webServiceConnector.WebServiceRequest(getContext(), 0, "Customer/ShoppingCart/Coupon", "POST", jobj, "apiApplyCouponCode", t);
    }

    private void apiRemoveCouponCode(String couponCode) {
        itemUpdateProcessDialog = DialogHelper.CreateProgressDialog(getResources().getString(R.string.txtSplashPleaseWait), getContext());

        // The code goes in the URL path and the DELETE carries no body.
        String url = "Customer/ShoppingCart/Coupon/" + couponCode;

        Type t = new TypeToken<ShoppingCartModel>() {
        }.getType();
        // The method name "apiApplyCouponCode" is reused, so a removal reply or failure runs the
        // apply branches: dismiss itemUpdateProcessDialog, then refresh the cart or show the
        // error.
        webServiceConnector.WebServiceRequest(getContext(), 0, url, "DELETE", null, "apiApplyCouponCode", t);
    }

    // Web Service Callback Listener
    @Override
    public <T> void onSuccess(String serviceName, String methodName, T response) {
        // Replies can arrive after the fragment is detached; the early return keeps
        // requireContext, resources and mCallback from being used then.
        if (!isAdded())
            return;

        WebServiceResponseModel r;
        switch (methodName) {
            case "apiGetShoppingCartItems":
                // Each reply is a WebServiceResponseModel whose data has the type from the
                // request's TypeToken.
                r = (WebServiceResponseModel) response;
                loadCartDialog.dismiss();

                // Get shopping cart items
                data = (ShoppingCartModel) r.getData();

                // Update icon and cart page items count badge if any
                if (data.getItems().size() > 0)
                    mCallback.onCartItemsFragmentSetCartIcon(false, data.getItems().size());
                else
                    mCallback.onCartItemsFragmentSetCartIcon(true, 0);

                // On the first load the list is empty, so it is filled and a new adapter is
                // attached. Otherwise, with an adapter already set, the new groups are appended
                // and the cart layout shown; without one, a new adapter wraps the existing list.
                if (itemsGroupedByVendor == null || itemsGroupedByVendor.size() == 0) {
                    itemsGroupedByVendor.addAll(data.getItemsGroupedByVendor());
                    groupedCartItemsRecyclerViewAdapter = new GroupedCartItemsRecyclerViewAdapter(itemsGroupedByVendor, requireContext(), this);
                    rvGroupedCartItems.setAdapter(groupedCartItemsRecyclerViewAdapter);
                } else {
                    if (rvGroupedCartItems.getAdapter() != null) {
                        layoutCartItemsFragmentShoppingCart.setVisibility(View.VISIBLE);
                        itemsGroupedByVendor.addAll(data.getItemsGroupedByVendor());
                    } else {
                        rvGroupedCartItems.setAdapter(new GroupedCartItemsRecyclerViewAdapter(itemsGroupedByVendor, requireContext(), this));
                    }
                }

                // Counts vendor groups; the approve button only tests this for zero.
                totalAmountOfItemsInCart = itemsGroupedByVendor.size();
                setPriceCardValues(data);
                break;
            case "apiUpdateShoppingCartItem":
                r = (WebServiceResponseModel) response;
                ShoppingCartModel updatedItem = (ShoppingCartModel) r.getData();
                itemUpdateProcessDialog.dismiss();
                // The reply holds the full cart, so the whole list and price card are rebuilt
                // rather than the one row.
                refreshCartItems(updatedItem);
                break;
            case "apiApplyCouponCode":
                r = (WebServiceResponseModel) response;
                ShoppingCartModel cartModel = (ShoppingCartModel) r.getData();
                itemUpdateProcessDialog.dismiss();
                refreshCartItems(cartModel);
                break;
            case "apiDeleteShoppingCartItem":
                r = (WebServiceResponseModel) response;
                ShoppingCartModel item = (ShoppingCartModel) r.getData();
                itemDeleteProcessDialog.dismiss();
                // Unlike the update branch, delete also refreshes the cart badge, since the item
                // count may have fallen to zero.
                refreshCartItems(item);

                if (item.getItems().size() > 0)
                    mCallback.onCartItemsFragmentSetCartIcon(false, item.getItems().size());
                else
                    mCallback.onCartItemsFragmentSetCartIcon(true, 0);
                break;
            case "apiClearShoppingCart":
                r = (WebServiceResponseModel) response;
                String cleared = (String) r.getData();

                // A new adapter over a fresh empty list clears the rows; itemsGroupedByVendor and
                // the old adapter are not touched here.
                rvGroupedCartItems.hasFixedSize();
                rvGroupedCartItems.setLayoutManager(new LinearLayoutManager(getContext()));
                groupedCartItemsRecyclerViewAdapter = new GroupedCartItemsRecyclerViewAdapter(new ArrayList<CartItemsGroupedByVendorModel>(), requireContext(), this);
                groupedCartItemsRecyclerViewAdapter.notifyDataSetChanged();
                rvGroupedCartItems.setAdapter(groupedCartItemsRecyclerViewAdapter);

                // The price labels are reset once the clear request succeeds.
                textViewCartItemsFragmentOrderTotalPrice.setText("0,00 TL");
                textViewCartItemsFragmentOrderSubTotalPrice.setText("0,00 TL");
                textViewCartItemsFragmentOrderShippingPrice.setText(getString(R.string.shipping_will_calculate_later));

                // Set visibility
                layoutCartItemsFragmentShoppingCart.setVisibility(View.INVISIBLE);
                layoutEmptyShoppingCart.setVisibility(View.VISIBLE);
                btnApproveCart.setEnabled(false);
                btnEmptyCart.setEnabled(false);

                // Both buttons are disabled just above, so the approve count check is not reached
                // until a later load.
                totalAmountOfItemsInCart = 0;
                mCallback.onCartItemsFragmentSetCartIcon(true, 0);
                break;
        }
    }

    @Override
    public <T> void onFail(String serviceName, String methodName, T response) {
        if (!isAdded())
            return;

        // Server-side errors still carry a WebServiceResponseModel, whose return message is shown
        // to the user in most branches.
        WebServiceResponseModel r = (WebServiceResponseModel) response;
        String errorResponce = r.getReturnMessage();

        switch (methodName) {
            // A failed load shows the empty panel and an empty badge without any message popup.
            case "apiGetShoppingCartItems":
                loadCartDialog.dismiss();
                layoutEmptyShoppingCart.setVisibility(View.VISIBLE);
                btnApproveCart.setEnabled(false);
                btnEmptyCart.setEnabled(false);

                mCallback.onCartItemsFragmentSetCartIcon(true, 0);
                break;
            case "apiUpdateShoppingCartItem":
                itemUpdateProcessDialog.dismiss();
                DialogHelper.CreateSignupOrLoginErrorPopUp(errorResponce, getContext());
                break;
            case "apiApplyCouponCode":
                itemUpdateProcessDialog.dismiss();

                // An empty server message is replaced with a fixed text about the coupon no longer
                // being usable.
                if (errorResponce.isEmpty())
                    DialogHelper.CreateSignupOrLoginErrorPopUp("Bu kupon kodu artık geçerli değil veya diğer kupon kodları ile birlikte kullanılamaz.", getContext());
                else
                    DialogHelper.CreateSignupOrLoginErrorPopUp(errorResponce, getContext());
                break;
            // Clearing opens no progress dialog, so only the error popup is shown.
            case "apiClearShoppingCart":
                DialogHelper.CreateSignupOrLoginErrorPopUp(errorResponce, getContext());
                break;
            case "apiDeleteShoppingCartItem":
                // Return code "5900" resets the screen to the empty state; other return codes
                // keep the items and show the error popup.
                if (r.getReturnCode().equals("5900")) {
                    itemDeleteProcessDialog.dismiss();
                    layoutEmptyShoppingCart.setVisibility(View.VISIBLE);
                    btnApproveCart.setEnabled(false);
                    btnEmptyCart.setEnabled(false);
                } else {
                    itemDeleteProcessDialog.dismiss();
                    DialogHelper.CreateSignupOrLoginErrorPopUp(errorResponce, getContext());
                }
                break;
        }
    }

    /**
     * A transport failure closes loadCartDialog whatever the request, then closes the matching
     * progress dialog; load and clear failures get no popup here.
     */
    @Override
    public <T> void onConnectionFail(String serviceName, String methodName, T response) {
        if (!isAdded())
            return;

        // loadCartDialog is assigned on both branches of onCreateView, so it is non-null here
        // whichever request failed. The item and coupon progress dialogs are closed as well.
        loadCartDialog.dismiss();
        switch (methodName) {
            case "apiUpdateShoppingCartItem":
            case "apiApplyCouponCode":
                itemUpdateProcessDialog.dismiss();
                DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                break;
            case "apiDeleteShoppingCartItem":
                itemDeleteProcessDialog.dismiss();
                DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                break;
        }
    }

    /**
     * Same dismissal pattern as a connection failure, plus special handling for a failed load.
     */
    @Override
    public <T> void onServiceFail(String serviceName, String methodName, T response) {
        if (!isAdded())
            return;

        loadCartDialog.dismiss();
        switch (methodName) {
            case "apiUpdateShoppingCartItem":
            case "apiApplyCouponCode":
                itemUpdateProcessDialog.dismiss();
                DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                break;
            case "apiDeleteShoppingCartItem":
                itemDeleteProcessDialog.dismiss();
                DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                break;
            case "apiGetShoppingCartItems":

                // With a stored guid the empty panel is hidden and a prompt is shown whose button
                // sends the host to the account screen; without one the empty state is shown with
                // both buttons disabled.
                if (!customerGuid.isEmpty()) {
                    layoutEmptyShoppingCart.setVisibility(View.GONE);

                    new MaterialDialog.Builder(requireContext())
                            .content("Sepetinizi görüntülemek için lütfen üye olun veya giriş yapın")
                            .negativeText(getResources().getString(R.string.info_dialog_pwd_recovery_negative_button_text))
                            .onNegative((dialog, which) -> {
                                mCallback.onCartItemsFragmentGoAccountFragment();
                            })
                            .build().show();
                } else {
                    layoutEmptyShoppingCart.setVisibility(View.VISIBLE);
                    btnApproveCart.setEnabled(false);
                    btnEmptyCart.setEnabled(false);
                }
                break;
        }
    }

    /**
     * Every method name ends in the same service-unavailable popup once the dialogs are closed, if
     * the fragment is still added.
     */
    @Override
    public <T> void onUnhandledException(String serviceName, String methodName, T response) {
        // The dialogs are dismissed before the isAdded() check, so they close even when the
        // fragment is no longer added.
        loadCartDialog.dismiss();
        switch (methodName) {
            case "apiUpdateShoppingCartItem":
            case "apiApplyCouponCode":
                itemUpdateProcessDialog.dismiss();
                break;
            case "apiDeleteShoppingCartItem":
                itemDeleteProcessDialog.dismiss();
                break;
        }
        if (!isAdded())
            return;

        DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
    }

    // Private methods
    private void refreshCartItems(ShoppingCartModel updatedItem) {
        // 1. Set cart item model; the approve button judges the cart by data, so it follows the update
        data = updatedItem;
        // Clearing and refilling the same list the adapter holds keeps the adapter bound;
        // notifyDataSetChanged then redraws every row.
        itemsGroupedByVendor.clear();
        itemsGroupedByVendor.addAll(updatedItem.getItemsGroupedByVendor());

        // 2. Refresh adapter
        groupedCartItemsRecyclerViewAdapter.notifyDataSetChanged();

        // 3. Refresh price values
        setPriceCardValues(updatedItem);

        // Counted after the refill so the approve check sees the new group count.
        totalAmountOfItemsInCart = itemsGroupedByVendor.size();
    }

    /**
     * Fills the price card from one cart reply; each optional value falls back when null: total to
     * subtotal, shipping to a fixed string, and discount and points rows are hidden.
     */
    private void setPriceCardValues(ShoppingCartModel data) {
        // Set subtotal
        textViewCartItemsFragmentOrderSubTotalPrice.setText(data.getSubTotal());

        // Set total
        if (data.getOrderTotal() != null) {
            textViewCartItemsFragmentOrderTotalPrice.setText(data.getOrderTotal());
        } else {
            textViewCartItemsFragmentOrderTotalPrice.setText(data.getSubTotal());
        }

        // Set shipping
        if (data.getShipping() != null) {
            textViewCartItemsFragmentOrderShippingPrice.setText(data.getShipping());
        } else {
            textViewCartItemsFragmentOrderShippingPrice.setText(getString(R.string.shipping_will_calculate_later));
        }

        // Set subtotal discount
        if (data.getSubTotalDiscount() != null) {
            textViewCartItemsFragmentSubtotalDiscountAmount.setText(data.getSubTotalDiscount());
            layoutCartItemsFragmentSubtotalDiscounts.setVisibility(View.VISIBLE);
        } else {
            layoutCartItemsFragmentSubtotalDiscounts.setVisibility(View.GONE);
        }

        // Set will earn tt points
        if (data.getWillEarnRewardPoints() > 0) {
            layoutCartItemsFragmentWillEarnTTPoints.setVisibility(View.VISIBLE);
            textViewCartItemsFragmentWillEarnTTPoints.setText(String.valueOf(data.getWillEarnRewardPoints()));
        } else {
            layoutCartItemsFragmentWillEarnTTPoints.setVisibility(View.GONE);
            textViewCartItemsFragmentWillEarnTTPoints.setText("0");
        }

        // Init applied coupon code's list
        if (data.getAppliedCouponCodes().size() > 0) {
            // The container is emptied before each rebuild so repeated refreshes don't stack
            // duplicate rows.
            layoutCartItemsFragmentAppliedCouponCodesContainer.removeAllViews();

            // One row per applied coupon; for codes A and B this gives two rows labelled
            // "<discount_coupon text>: A" and "…: B", each with its own delete button.
            for (CouponCodeModel c : data.getAppliedCouponCodes()) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_coupon_info_row, layoutCartItemsFragmentAppliedCouponCodesContainer, false);

                // Set coupon code text
                String formattedCoupon = getResources().getString(R.string.discount_coupon) + ": " + c.getCouponCode();
                TextView textView = (TextView) view.findViewById(R.id.layoutItemCouponInfoRowCouponCode);
                textView.setText(formattedCoupon);

                // Add view to container layout
                layoutCartItemsFragmentAppliedCouponCodesContainer.addView(view);

                ImageButton cancel = (ImageButton) view.findViewById(R.id.layoutItemCouponInfoRowDeleteCoupon);

                // Store the coupon code on the button and attach click listener
                cancel.setTag(c.getCouponCode());
                cancel.setOnClickListener(view1 -> {
                    String cc = ((String) view1.getTag());
                    apiRemoveCouponCode(cc);
                });
            }

            layoutCartItemsFragmentAppliedCouponCodesContainer.setVisibility(View.VISIBLE);
        } else {
            layoutCartItemsFragmentAppliedCouponCodesContainer.removeAllViews();
            layoutCartItemsFragmentAppliedCouponCodesContainer.setVisibility(View.GONE);
        }

        // Set total discount
        if (data.getOrderTotalDiscount() != null) {
            layoutCartItemsFragmentTotalDiscountRow.setVisibility(View.VISIBLE);
            textViewCartItemsFragmentOrderTotalDiscount.setText(data.getOrderTotalDiscount());
        } else {
            layoutCartItemsFragmentTotalDiscountRow.setVisibility(View.GONE);
            textViewCartItemsFragmentOrderTotalDiscount.setText("0");
        }
    }
}
