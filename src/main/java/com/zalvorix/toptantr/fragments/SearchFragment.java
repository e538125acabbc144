package com.zalvorix.toptantr.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.adapters.ProductListRecyclerViewAdapter;
import com.zalvorix.toptantr.interfaces.IProductListItemActionsCallback;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.models.ProductOverviewModel;
import com.zalvorix.toptantr.models.ShoppingCartAddItemModel;
import com.zalvorix.toptantr.models.WebServiceResponseModel;
import com.zalvorix.toptantr.utilities.connectors.WebServiceConnector;
import com.zalvorix.toptantr.utilities.helpers.DialogHelper;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.zalvorix.toptantr.utilities.helpers.UIHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.wang.avi.AVLoadingIndicatorView;
import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SearchFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SearchFragment extends Fragment implements IWebServiceCallback, IProductListItemActionsCallback {
    /**
     * Bundle key that newInstance writes and onCreate reads. The keyword travels in the arguments
     * because those survive when the system recreates the fragment.
     */
    private static final String ARG_SEARCH_KEYWORD = "argSearchKeyword";
    /**
     * Elevation the app bar had before this screen set it to zero. onResume saves it and
     * onDestroyView puts it back.
     */
    private float appBarElevation;
    private OnSearchFragmentInteractionListener mListener;
    private EditText etxtSearchFragmentKeyword;
    private ImageButton btnSearchFragmentScan;
    private ImageButton btnSearchFragmentSearch;
    private RecyclerView rcvSearchFragmentResults;
    private TextView txtvSearchFragmentNoProductFound;
    private AVLoadingIndicatorView searchFragmentLoadingIndicator;
    private RelativeLayout layoutSearchFragment;
    private String mSearchKeyword;
    /**
     * Becomes true in onDestroyView. When the view is rebuilt from the back stack, onResume then
     * redraws the kept results instead of searching again.
     */
    private Boolean mIsFromBackStack;
    private WebServiceConnector webServiceConnector;
    /**
     * Belongs to the fragment rather than the view, so it outlives onDestroyView. The adapter is
     * built over this same list.
     */
    private ArrayList<ProductOverviewModel> mProducts;
    private ProductListRecyclerViewAdapter productListRecyclerViewAdapter;
    private FirebaseAnalytics firebaseAnalytics;
    private int posFavoriteUpdated;
    /**
     * Request code that onRequestPermissionsResult compares against. Both sides must use this
     * constant.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 109;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so data must go
     * through newInstance.
     */
    public SearchFragment() {
        // Required empty public constructor
    }

    /**
     * @param keyword Search keyword.
     * @return A new instance of fragment SearchFragment.
     */
    public static SearchFragment newInstance(String keyword) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SEARCH_KEYWORD, keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSearchKeyword = getArguments().getString(ARG_SEARCH_KEYWORD);
        }

        // One connector per fragment. Its results come back through the IWebServiceCallback
        // methods below, which all check isAdded before touching views.
        webServiceConnector = new WebServiceConnector();
        webServiceConnector.iWebServiceCallbackDelegate = this;
        // Only a fresh instance runs the automatic search in onResume.
        mIsFromBackStack = false;
        mProducts = new ArrayList<ProductOverviewModel>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        etxtSearchFragmentKeyword = (EditText) view.findViewById(R.id.etxtSearchFragmentKeyword);
        btnSearchFragmentSearch = (ImageButton) view.findViewById(R.id.btnSearchFragmentSearch);
        btnSearchFragmentScan = (ImageButton) view.findViewById(R.id.btnSearchFragmentScan);
        rcvSearchFragmentResults = (RecyclerView) view.findViewById(R.id.rcvSearchFragmentResults);
        txtvSearchFragmentNoProductFound = (TextView) view.findViewById(R.id.txtvSearchFragmentNoProductFound);
        searchFragmentLoadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.searchFragmentLoadingIndicator);
        layoutSearchFragment = (RelativeLayout) view.findViewById(R.id.layoutSearchFragment);

        // Results are shown as a two-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rcvSearchFragmentResults.setLayoutManager(gridLayoutManager);

        btnSearchFragmentSearch.setOnClickListener(v -> onSearchButtonPressed());

        btnSearchFragmentScan.setOnClickListener(v -> {
            UIHelper.hideSoftKeyboard(getActivity(), etxtSearchFragmentKeyword);
            // Without camera permission, the scanner is not opened here. It opens from
            // onRequestPermissionsResult once the user grants access.
            if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                //Requesting permission
                this.requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
            } else {
                mListener.onSearchFragmentClickedScan();
            }
        });

        // The keyboard search action runs the same path as the search button. Other actions return
        // false so their default handling still applies.
        etxtSearchFragmentKeyword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSearchButtonPressed();
                return true;
            }
            return false;
        });
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == CAMERA_PERMISSION_REQUEST) {
            // An empty grantResults array means the request was cancelled. That case is handled
            // like a denial.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mListener.onSearchFragmentClickedScan();
            } else {
                // A denial only shows an explanation dialog. The permission is not requested again
                // until the next scan tap.
                DialogHelper.CreateSignupOrLoginErrorPopUp("Kamera kullanımına izin vermeden barkod okuma özelliğini kullanamazsınız. Lütfen telefon ayarlarınızdan ExampleShop uygulamasına izin verip tekrar deneyiniz.", this.getContext());
            }
        }
    }

    @Override public void onResume() {
        super.onResume();
        // appbarMain is looked up in the host activity, so every host must have a view with that
        // id.
        View appBarLayout = getActivity().findViewById(R.id.appbarMain);
        // Read before zeroing so the value restored later is the activity's own elevation.
        if (ViewCompat.getElevation(appBarLayout) != 0) {
            appBarElevation = ViewCompat.getElevation(appBarLayout);
        }
        ViewCompat.setElevation(appBarLayout, 0);

        // A fresh instance searches for the keyword given to newInstance. A back-stack return
        // reuses mProducts and the existing adapter with no network call.
        if(!mIsFromBackStack) {
            if(!mSearchKeyword.isEmpty()) {
                etxtSearchFragmentKeyword.setText(mSearchKeyword);
                apiSearchProduct(mSearchKeyword);
                mSearchKeyword = "";
            }
        } else {
            // No request is running on this path, so the content must be made visible again.
            hideLoading();
            if(mProducts.size() == 0) {
                txtvSearchFragmentNoProductFound.setVisibility(View.VISIBLE);
                rcvSearchFragmentResults.setVisibility(View.GONE);
            } else {
                txtvSearchFragmentNoProductFound.setVisibility(View.GONE);
                rcvSearchFragmentResults.setVisibility(View.VISIBLE);
                rcvSearchFragmentResults.setAdapter(productListRecyclerViewAdapter);
            }
        }
    }

    @Override public void onDestroyView() {
        // Set before the view is destroyed so the next onResume knows mProducts still holds the
        // last results.
        mIsFromBackStack = true;
        View appBarLayout = getActivity().findViewById(R.id.appbarMain);
        // Restores the value saved in onResume. The app bar therefore stays flat only while this
        // view exists.
        ViewCompat.setElevation(appBarLayout, appBarElevation);
        super.onDestroyView();
    }

    private void onSearchButtonPressed() {
        if(etxtSearchFragmentKeyword.getText() != null && !etxtSearchFragmentKeyword.getText().toString().isEmpty()) {
            UIHelper.hideSoftKeyboard(getActivity(), etxtSearchFragmentKeyword);
            if(mProducts !=null || mProducts.size() >0) {
                // Emptying the list makes onSuccess take its first branch and build a new adapter,
                // instead of appending to the previous results.
                mProducts.clear();
            }

            // Stays disabled until one of the callbacks re-enables it. This keeps a second tap
            // from starting an overlapping request.
            btnSearchFragmentSearch.setEnabled(false);
            apiSearchProduct(etxtSearchFragmentKeyword.getText().toString());
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener. Any other host fails at attach time.
        if (context instanceof OnSearchFragmentInteractionListener) {
            mListener = (OnSearchFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBrandListFragmentInteractionListener");
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // The cast assumes the context is an Activity.
        firebaseAnalytics.setCurrentScreen((Activity) context, "Search", null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so no detached activity is referenced. Later callbacks are filtered by isAdded.
        mListener = null;
    }


    /***
     * @Note: This method is a Web Service API call method.
     * This method is a method that call "Product/All" Web Service
     * @method apiSearchProduct
     */
    private void apiSearchProduct(String keyword) {
        showLoading();

        // Example: "  red   cup " becomes "red cup" here and "red%20cup" on the next line.
        keyword = keyword.trim().replaceAll(" +", " "); // this will remove duplicated spaces from string
        // Spaces and reserved characters are percent-encoded before going into the query string.
        keyword = Uri.encode(keyword); // this will percent-encode spaces and reserved characters
        // Only the first page is requested, with at most 100 products.
        String url = "Product/All?pageSize=100&pageIndex=0&keyword=" + keyword;
        // The TypeToken keeps the List element type so Gson can build ProductOverviewModel items.
        Type responseModelListProductOverviewModel = new TypeToken<List<ProductOverviewModel>>(){}.getType();
        webServiceConnector.WebServiceRequest(getContext(), 1, url, "GET", null, "apiSearchProduct", responseModelListProductOverviewModel);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnSearchFragmentInteractionListener {
        void onSearchFragmentClickedScan();
        void onSearchFragmentOpenItemDetail(String productId);
    }

    /***
     * @param endpoint (This variable is endpoint url of WebService)
     * @param methodName (This variable is the method name of the API call)
     * @param response response object of anonymous API call
     * @param <T> Any object that used on as response object of API call
     * @return void
     * @Note This method is overrided method of IWebServiceCallback interface that
     * catch API call results on Successful response
     */
    @Override
    public <T> void onSuccess(String endpoint, String methodName, T response) {
        // A response can arrive after the fragment has been removed. Its views must not be touched
        // then.
        if(isAdded() && !methodName.equals("apiSearchProduct")) {
            // A wishlist add or delete: the heart of the row tapped in onProductFavoriteClicked follows.
            boolean added = methodName.equals("apiAddToWishlist");
            Toasty.success(getContext(), getString(added ? R.string.product_detail_added_to_wishlist : R.string.product_deleted_from_wishlist), Toast.LENGTH_SHORT, true).show();
            mProducts.get(posFavoriteUpdated).setFavorite(added);
            rcvSearchFragmentResults.getAdapter().notifyItemChanged(posFavoriteUpdated);
        } else if(isAdded()) {
            // Unchecked cast that depends on the TypeToken passed in apiSearchProduct.
            WebServiceResponseModel<List<ProductOverviewModel>> searchResponse = (WebServiceResponseModel<List<ProductOverviewModel>>) response;
            hideLoading();
            btnSearchFragmentSearch.setEnabled(true);
            // An empty result list shows the no-product text and hides the grid.
            if(searchResponse.getData().size()==0) {
                txtvSearchFragmentNoProductFound.setVisibility(View.VISIBLE);
                rcvSearchFragmentResults.setVisibility(View.GONE);
            } else {
                txtvSearchFragmentNoProductFound.setVisibility(View.GONE);
                rcvSearchFragmentResults.setVisibility(View.VISIBLE);
                // After a new search mProducts is empty, so this branch fills it and attaches a
                // new adapter over it.
                if (mProducts == null || mProducts.size()==0) {
                    mProducts.addAll(searchResponse.getData());
                    rcvSearchFragmentResults.hasFixedSize();
                    productListRecyclerViewAdapter = new ProductListRecyclerViewAdapter(mProducts, getContext(), null, mListener);
                    productListRecyclerViewAdapter.productListItemActionsCallback = this;
                    rcvSearchFragmentResults.setAdapter(productListRecyclerViewAdapter);
                } else {
                    if(rcvSearchFragmentResults.getAdapter() != null) {
                        rcvSearchFragmentResults.setVisibility(View.VISIBLE);
                        mProducts.addAll(searchResponse.getData());
                    } else {
                        // The adapter built over mProducts when it was filled, as onResume reattaches it.
                        rcvSearchFragmentResults.setAdapter(productListRecyclerViewAdapter);
                    }
                }
            }
        }
    }

    /***
     * @param endpoint (This variable is endpoint url of WebService)
     * @param methodName (This variable is the method name of the API call)
     * @param response response object of anonymous API call
     * @param <T> Any object that used on as response object of API call
     * @return void
     * @Note This method is overrided method of IWebServiceCallback interface that
     * catch API call results on failure situation
     */
    @Override
    public <T> void onFail(String endpoint, String methodName, T response) {
        // Every search failure ends loading and re-enables the search button. The empty state is
        // shown instead of stale results. A failed wishlist call leaves the results as they are.
        if(isAdded() && methodName.equals("apiSearchProduct")) {
            hideLoading();
            btnSearchFragmentSearch.setEnabled(true);
            txtvSearchFragmentNoProductFound.setVisibility(View.VISIBLE);
            rcvSearchFragmentResults.setVisibility(View.GONE);
        }
    }

    /***
     * @param endpoint (This variable is endpoint url of WebService)
     * @param methodName (This variable is the method name of the API call)
     * @param response response object of anonymous API call
     * @param <T> Any object that used on as response object of API call
     * @return void
     * @Note This method is overrided method of IWebServiceCallback interface that
     * catch API call results on connection fail exceptions
     */
    @Override
    public <T> void onConnectionFail(String endpoint, String methodName, T response) {
        if(isAdded() && methodName.equals("apiSearchProduct")) {
            hideLoading();
            btnSearchFragmentSearch.setEnabled(true);
            txtvSearchFragmentNoProductFound.setVisibility(View.VISIBLE);
            rcvSearchFragmentResults.setVisibility(View.GONE);
            // Connection, service and unhandled failures also show a dialog. onFail shows only the
            // empty state.
            DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
        }
    }

    /***
     * @param endpoint (This variable is endpoint url of WebService)
     * @param methodName (This variable is the method name of the API call)
     * @param response response object of anonymous API call
     * @param <T> Any object that used on as response object of API call
     * @return void
     * @Note This method is overrided method of IWebServiceCallback interface that
     * catch API call results on service fail situation
     */
    @Override
    public <T> void onServiceFail(String endpoint, String methodName, T response) {
        if(isAdded() && methodName.equals("apiSearchProduct")) {
            hideLoading();
            btnSearchFragmentSearch.setEnabled(true);
            txtvSearchFragmentNoProductFound.setVisibility(View.VISIBLE);
            rcvSearchFragmentResults.setVisibility(View.GONE);
            DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
        }
    }

    /***
     * @param endpoint (This variable is endpoint url of WebService)
     * @param methodName (This variable is the method name of the API call)
     * @param response response object of anonymous API call
     * @param <T> Any object that used on as response object of API call
     * @return void
     * @Note This method is overrided method of IWebServiceCallback interface that
     * catch API call results on unhandled exceptions
     */
    @Override
    public <T> void onUnhandledException(String endpoint, String methodName, T response) {
        if(isAdded() && methodName.equals("apiSearchProduct")) {
            hideLoading();
            btnSearchFragmentSearch.setEnabled(true);
            txtvSearchFragmentNoProductFound.setVisibility(View.VISIBLE);
            rcvSearchFragmentResults.setVisibility(View.GONE);
            DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
        }
    }

    /**
     * A guest is warned; otherwise the product is added to or removed from the wishlist, as in
     * ProductListFragment.
     */
    @Override
    public void onProductFavoriteClicked(int posFavoriteUpdated) {
        this.posFavoriteUpdated = posFavoriteUpdated;
        String customerGuid = new PreferenceHelper().GetCustomPreferences(getContext()).getString("customerGuid", "");
        ProductOverviewModel product = mProducts.get(posFavoriteUpdated);
        Type type = new TypeToken<String>(){}.getType();
        if (product.isFavorite()) {
            webServiceConnector.WebServiceRequest(getContext(), 1, "Customer/Wishlist/Item/" + product.getProductGuid(), "DELETE", null, "apiDeleteFromWishlist", type);
        } else if (customerGuid != null && !customerGuid.equals("") && !customerGuid.equals("0")) {
            JsonObject postParams = new Gson().toJsonTree(new ShoppingCartAddItemModel(product.getProductGuid(), new ArrayList<>(), 1)).getAsJsonObject();
            webServiceConnector.WebServiceRequest(getContext(), 1, "Customer/Wishlist/Item", "POST", postParams, "apiAddToWishlist", type);
        } else {
            new MaterialDialog.Builder(getContext())
                    .title("Uyarı")
                    .content("Favori listenize ürün eklemeden önce üye olmalısınız veya giriş yapmalısınız")
                    .autoDismiss(false)
                    .negativeText("GERİ DÖN")
                    .onNegative((dialog, which) -> dialog.dismiss())
                    .build().show();
        }
    }

    private void showLoading() {
        // INVISIBLE hides the content but keeps its layout space while the indicator runs.
        layoutSearchFragment.setVisibility(View.INVISIBLE);
        searchFragmentLoadingIndicator.show();
    }

    private void hideLoading() {
        searchFragmentLoadingIndicator.hide();
        layoutSearchFragment.setVisibility(View.VISIBLE);
    }
}
