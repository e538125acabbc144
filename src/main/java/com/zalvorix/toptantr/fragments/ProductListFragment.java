/*
 * Shows a two-column grid of products loaded page by page from the web service, for one of the
 * purposes 0 to 4 passed in the arguments; each purpose adds its value as its own query parameter
 * (manufacturerIds, categoryIds, keyword, campaignGuid or filterSpecIds). onResume sends the first
 * request unless the view is being rebuilt from the back stack, when it shows the kept mProducts
 * and adapter again. All requests go through one WebServiceConnector whose replies return to
 * onSuccess or a failure callback, told apart by service name. The scroll listener asks for
 * further pages, and the filter panel is rebuilt from each reply and turns checked rows into a
 * query string for apiSearchProduct. The host activity must implement
 * OnProductListFragmentProductClickedListener and IWhatsAppCallback, and it handles navigation and
 * the scanner.
 */
package com.zalvorix.toptantr.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.adapters.ProductListRecyclerViewAdapter;
import com.zalvorix.toptantr.interfaces.IProductListItemActionsCallback;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.interfaces.IWhatsAppCallback;
import com.zalvorix.toptantr.models.CategoryFilterListModel;
import com.zalvorix.toptantr.models.FilterItemsModel;
import com.zalvorix.toptantr.models.FilterTypeValueModel;
import com.zalvorix.toptantr.models.ManufacturerFilterListModel;
import com.zalvorix.toptantr.models.ProductOverviewModel;
import com.zalvorix.toptantr.models.ProductOverviewWithFiltersModel;
import com.zalvorix.toptantr.models.ShoppingCartAddItemModel;
import com.zalvorix.toptantr.models.SpecificationFilterGroupListModel;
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
import java.util.UUID;

/**
 * Acts as the connector's reply target and as the adapter's item-action callback, so network
 * results and favorite taps from list rows both come back into this fragment.
 */
public class ProductListFragment extends Fragment implements IWebServiceCallback, IProductListItemActionsCallback {
    // the fragment initialization parameters
    private static final String ARG_PURPOSE = "argPurpose";
    /**
     * Bundle keys read once in onCreate; the value under ARG_VALUE is an id list, a keyword or a
     * campaign guid depending on the purpose.
     */
    private static final String ARG_VALUE = "argValue";
    private static final String ARG_DESCRIPTION = "argDescription";
    private boolean scrolled = true;
    private OnProductListFragmentProductClickedListener mCallback;
    private FirebaseAnalytics firebaseAnalytics;
    private IWhatsAppCallback whatsAppCallback;
    /**
     * Type and id pairs of the filter rows checked at the last apply; setPreviousFilterValues
     * re-checks matching rows after createFilterView has replaced all the rows.
     */
    private ArrayList<FilterTypeValueModel> previousFilterChoiceNameValues;
    /**
     * Every filter row built by the latest createFilterView call, checked or not; it stays null
     * until the first successful reply builds the panel.
     */
    private ArrayList<CheckedTextView> checkedTextViews;
    /**
     * Set true in onDestroyView, so an onResume that follows a rebuilt view reuses the kept list
     * instead of requesting page 0 again.
     */
    private Boolean mIsFromBackStack;
    /**
     * Selects the query parameter that mValue is sent under: 0 manufacturerIds, 1 categoryIds, 2
     * keyword, 3 campaignGuid, 4 filterSpecIds. onSearchButtonPressed switches it to 2.
     */
    private int mPurpose;
    /**
     * Sent as the sortBy query value on every list request; the three sort buttons set 0x19, 0xB
     * and 0xA, and applying an empty filter panel sets 5.
     */
    private int mProductSorting;
    private String mValue;
    /**
     * True after apiSearchProduct and false after apiGetProductList, so the scroll listener asks
     * for the next page with whichever request built the current list.
     */
    private boolean productSearch = false;
    private String mDescription;
    private Context mContext;
    /**
     * Holds the products shown so far plus the filter lists of the latest reply; an empty product
     * list makes the next successful reply replace it instead of being appended.
     */
    private ProductOverviewWithFiltersModel mProducts;
    private ProductListRecyclerViewAdapter productListRecyclerViewAdapter;
    private FrameLayout layoutProductListRoot;
    private RecyclerView productListRecyclerView;
    private GridLayoutManager mLayoutManager;
    /**
     * One connector for the whole fragment; onCreate registers this fragment as its callback
     * before any request is sent.
     */
    private WebServiceConnector webServiceConnector = new WebServiceConnector();
    /**
     * Position of the latest tapped favorite; onSuccess reads it back when the wishlist reply
     * arrives to flip that row's flag and refresh only that row.
     */
    private int posFavoriteUpdated;
    private TextView txtvProductListFragmentProductCount;
    private LinearLayout layoutProductListFragmentOpenFilters;
    private LinearLayout layoutProductListFragmentFilters;
    private LinearLayout linearLayoutProductListEmpty;
    private Button btnProductListEmptyGoCategory;
    private Button btnProductListEmptyGoManufacturer;
    private Button btnProductListEmptyGoCampaign;
    private Button btnProductListFragmentFiltersApply;
    private LinearLayout layoutProductListFiltersOrderDefault, layoutProductListFiltersOrderPriceDesc, layoutProductListFiltersOrderPriceAsc;
    private ImageView imgvProductListFiltersOrderDefaultImage, imgvProductListFiltersOrderPriceDescImage, imgvProductListFiltersOrderPriceAscImage;
    private LinearLayout linearLayoutWhatsApp;
    private ImageView imgvProductListFilterExistsIndicator;
    private AVLoadingIndicatorView productListFragmentLoadingIndicator;
    private RelativeLayout layoutSearchFragmentTop;
    private EditText etxtSearchFragmentKeyword;
    private RelativeLayout layoutProductListAll;
    private ImageButton btnSearchFragmentSearch;
    private ImageButton btnSearchFragmentScan;
    /**
     * Rebuilt by the apply button on each press: the three id lists are comma joined with the
     * trailing comma removed, and searchMethod is the "&name=value" string appended to the request
     * path.
     */
    private String filterCategoryIds, filterManufacturerIds, filterSpecIds, searchMethod;
    private FrameLayout layoutProductListFragmentSearchFiltersContainer;
    private CardView cardProducListFragmentCampaignDescription;
    private WebView txtvProductListFragmentCampaignDescription;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to start
     * the scanner once the camera is allowed.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 109;

    private int previousTotal = 0; // The total number of items in the dataset after the last load
    private boolean loading = true; // True if we are still waiting for the last set of data to load.
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    /**
     * Page number of the last page requested; it rises by one per scroll-triggered load and goes
     * back to 0 whenever a new list or search starts.
     */
    int mPageIndex = 0;

    public ProductListFragment() {
        // Required empty public constructor
    }

    /**
     * Asks for the next page when the end of the list comes close. For example, with 50 items, 8
     * laid out and the first visible at position 32, 50 - 8 = 42 is at most 32 + 10 = 42, so page
     * mPageIndex + 1 is requested.
     */
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            visibleItemCount = productListRecyclerView.getChildCount();  //number of child views currently laid out
            totalItemCount = mLayoutManager.getItemCount(); //total number of items
            firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition(); //position of the first visible item
            int visibleThreshold = 10;  //how close to the end of the list the next page is requested

            // While a page is pending, the request counts as done once the item count grows past
            // previousTotal; this stops every scroll event from sending a new request for the same
            // page.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }
            if (!loading && (totalItemCount - visibleItemCount)
                    <= (firstVisibleItem + visibleThreshold)) {  //near the end of the list: load the next page
                // Marks a page as pending before the request is sent, so the next scroll events
                // wait until the item count grows.
                loading = true;
                mPageIndex++;
                scrolled = false;
                // Later pages reuse the current searchMethod when the list came from a search, so
                // filters and keywords stay applied while scrolling.
                if (productSearch) {
                    apiSearchProduct(searchMethod, mPageIndex, false);
                } else {
                    apiGetProductList(mPageIndex, 50, false);
                }
            }
        }
    };

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param purpose     Kind of list to show.
     * @param value       Value used for the list request.
     * @param description Campaign description shown above the list.
     * @return A new instance of fragment ProductListFragment.
     */
    public static ProductListFragment newInstance(int purpose, String value, String description) {
        // Arguments are stored in a Bundle rather than in fields, so the framework can rebuild the
        // fragment with the same purpose, value and description.
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PURPOSE, purpose);
        args.putString(ARG_VALUE, value);
        args.putString(ARG_DESCRIPTION, description);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPurpose = getArguments().getInt(ARG_PURPOSE);
            mValue = getArguments().getString(ARG_VALUE);
            mDescription = getArguments().getString(ARG_DESCRIPTION);
        }

        // Starts with an empty model, so the first successful reply takes the first-page branch in
        // onSuccess and builds the adapter.
        mProducts = new ProductOverviewWithFiltersModel(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        previousFilterChoiceNameValues = new ArrayList<>();
        // Registers this fragment before any request so replies reach onSuccess and the failure
        // callbacks.
        webServiceConnector.iWebServiceCallbackDelegate = this;
        // Default sort code sent until a sort button or the apply button changes it.
        mProductSorting = 0x19;
        // False on first creation, so the first onResume sends the page-0 request.
        mIsFromBackStack = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has assigned layoutSearchFragmentTop; only keyword searches show
        // the search bar.
        if (mPurpose == 2)
            layoutSearchFragmentTop.setVisibility(View.VISIBLE);
        else
            layoutSearchFragmentTop.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Finds every view and wires its listeners; the spinner is shown at once and the list area
        // stays hidden until a reply arrives.
        View rootView = inflater.inflate(R.layout.fragment_product_list, container, false);
        productListFragmentLoadingIndicator = rootView.findViewById(R.id.productListFragmentLoadingIndicator);
        productListFragmentLoadingIndicator.show();
        layoutProductListAll = rootView.findViewById(R.id.layoutProductListAll);

        layoutSearchFragmentTop = rootView.findViewById(R.id.layoutSearchFragmentTop);
        linearLayoutProductListEmpty = rootView.findViewById(R.id.linearLayoutProductListEmpty);
        // The empty-state panel stays hidden until a reply or a back-stack resume finds no
        // products.
        linearLayoutProductListEmpty.setVisibility(View.GONE);
        btnProductListEmptyGoCategory = rootView.findViewById(R.id.btnProductListEmptyGoCategory);
        btnProductListEmptyGoManufacturer = rootView.findViewById(R.id.btnProductListEmptyGoManufacturer);
        btnProductListEmptyGoCampaign = rootView.findViewById(R.id.btnProductListEmptyGoCampaign);
        layoutProductListRoot = rootView.findViewById(R.id.layoutProductListRoot);
        cardProducListFragmentCampaignDescription = rootView.findViewById(R.id.cardProducListFragmentCampaignDescription);
        txtvProductListFragmentCampaignDescription = rootView.findViewById(R.id.txtvProductListFragmentCampaignDescription);
        txtvProductListFragmentProductCount = rootView.findViewById(R.id.txtvProductListFragmentProductCount);
        imgvProductListFilterExistsIndicator = rootView.findViewById(R.id.imgvProductListFilterExistsIndicator);
        layoutProductListFragmentSearchFiltersContainer = rootView.findViewById(R.id.layoutProductListFragmentSearchFiltersContainer);

        layoutProductListFragmentOpenFilters = rootView.findViewById(R.id.layoutProductListFragmentOpenFilters);
        // Opens the filter panel; onSuccess and the failure callbacks close it again when a
        // request ends.
        layoutProductListFragmentOpenFilters.setOnClickListener(view ->
                layoutProductListFragmentSearchFiltersContainer.setVisibility(View.VISIBLE));

        layoutProductListFragmentFilters = rootView.findViewById(R.id.layoutProductListFragmentFilters);
        btnProductListFragmentFiltersApply = rootView.findViewById(R.id.btnProductListFragmentFiltersApply);
        linearLayoutWhatsApp = rootView.findViewById(R.id.linearLayoutWhatsApp);
        linearLayoutWhatsApp.setOnClickListener(view ->
                whatsAppCallback.openWhatsApp());

        // Turns the checked filter rows plus the fragment's own purpose value into one query
        // string and requests page 0. For example, checked spec rows 7 and 9 in category list
        // purpose 1 with value 12 give "&filterSpecIds=7,9&categoryIds=12".
        btnProductListFragmentFiltersApply.setOnClickListener(view -> {
            // Until the panel has been built, the list is null and the button stays enabled; after
            // that it is disabled here and onSuccess or a failure callback enables it again.
            btnProductListFragmentFiltersApply.setEnabled(checkedTextViews == null);

            filterCategoryIds = "";
            filterManufacturerIds = "";
            filterSpecIds = "";
            searchMethod = "";

            // Starts a fresh choice list, so only rows checked in this press are restored after
            // the panel is rebuilt.
            previousFilterChoiceNameValues = new ArrayList<>();

            if (checkedTextViews != null) {
                if (checkedTextViews.size() > 0) {
                    // Any built panel counts as a filter here, so the indicator is shown even if
                    // no row is checked.
                    imgvProductListFilterExistsIndicator.setVisibility(View.VISIBLE);
                    for (CheckedTextView checkedTextView : checkedTextViews) {
                        if (checkedTextView.isChecked()) {
                            // The tags were stored as boxed ints by createCheckedTextView; the
                            // casts unbox them.
                            int value = (int) checkedTextView.getTag(R.string.CTV_TAG_FILTER_VALUE_ID);
                            int filterType = (int) checkedTextView.getTag(R.string.CTV_TAG_FILTER_TYPE_ID);
                            // Type 1 rows go to filterSpecIds, 2 to filterCategoryIds and 3 to
                            // filterManufacturerIds; each id is followed by a comma that is
                            // trimmed once the loop ends.
                            switch (filterType) {
                                case 1:
                                    filterSpecIds = filterSpecIds.concat(String.valueOf(value));
                                    filterSpecIds = filterSpecIds.concat(",");
                                    previousFilterChoiceNameValues.add(new FilterTypeValueModel(1, value));
                                    break;
                                case 2:
                                    filterCategoryIds = filterCategoryIds.concat(String.valueOf(value));
                                    filterCategoryIds = filterCategoryIds.concat(",");
                                    previousFilterChoiceNameValues.add(new FilterTypeValueModel(2, value));
                                    break;
                                case 3:
                                    filterManufacturerIds = filterManufacturerIds.concat(String.valueOf(value));
                                    filterManufacturerIds = filterManufacturerIds.concat(",");
                                    previousFilterChoiceNameValues.add(new FilterTypeValueModel(3, value));
                                    break;
                            }
                        }
                    }

                    Log.d("PURPOSE", "btnProductListFragmentFiltersApply: " + mPurpose);
                    // Adds the fragment's own purpose value to the matching list, so applying
                    // filters never drops the manufacturer, category, keyword, campaign or spec
                    // the list was opened for.
                    switch (mPurpose) {
                        case 0:
                            filterManufacturerIds = filterManufacturerIds.concat(mValue).concat(",");
                            break;
                        case 1:
                            filterCategoryIds = filterCategoryIds.concat(mValue).concat(",");
                            break;
                        case 2:
                            // Collapse runs of spaces and show the cleaned text, then encode it
                            // for the URL. For example, "  red   shoe " becomes "red shoe"
                            // in the field and "red%20shoe" in the query.
                            mValue = mValue.trim().replaceAll(" +", " ");
                            etxtSearchFragmentKeyword.setText(mValue);
                            searchMethod = searchMethod + "&keyword=" + Uri.encode(mValue);
                            break;
                        case 3:
                            searchMethod = searchMethod + "&campaignGuid=" + mValue;
                            break;
                        case 4:
                            filterSpecIds = filterSpecIds.concat(mValue).concat(",");
                            break;
                    }

                    // Each non-empty list loses its trailing comma before it is appended; empty
                    // lists add no parameter at all.
                    if (!filterSpecIds.isEmpty()) {
                        filterSpecIds = filterSpecIds.substring(0, filterSpecIds.length() - 1);
                        searchMethod = searchMethod + "&filterSpecIds=" + filterSpecIds;
                    }
                    if (!filterCategoryIds.isEmpty()) {
                        filterCategoryIds = filterCategoryIds.substring(0, filterCategoryIds.length() - 1);
                        searchMethod = searchMethod +"&categoryIds=" + filterCategoryIds;
                    }
                    if (!filterManufacturerIds.isEmpty()) {
                        filterManufacturerIds = filterManufacturerIds.substring(0, filterManufacturerIds.length() - 1);
                        searchMethod = searchMethod + "&manufacturerIds=" + filterManufacturerIds;
                    }

                    // Resets the paging counters so the scroll listener counts the new result from
                    // page 0.
                    mPageIndex = 0;
                    totalItemCount = 0;
                    previousTotal = 0;

                    // The true flag empties mProducts first, so the reply replaces the list
                    // instead of being appended.
                    apiSearchProduct(searchMethod, 0, true);
                } else {
                    // A built panel with no rows has nothing to send, so the plain purpose list is
                    // reloaded with sort code 5.
                    imgvProductListFilterExistsIndicator.setVisibility(View.GONE);
                    mProductSorting = 5;
                    apiGetProductList(0, 50, true);
                }

            }
        });

        layoutProductListFiltersOrderDefault = rootView.findViewById(R.id.layoutProductListFiltersOrderDefault);
        layoutProductListFiltersOrderPriceDesc = rootView.findViewById(R.id.layoutProductListFiltersOrderPriceDesc);
        layoutProductListFiltersOrderPriceAsc = rootView.findViewById(R.id.layoutProductListFiltersOrderPriceAsc);
        imgvProductListFiltersOrderDefaultImage = rootView.findViewById(R.id.imgvProductListFiltersOrderDefaultImage);
        imgvProductListFiltersOrderPriceDescImage = rootView.findViewById(R.id.imgvProductListFiltersOrderPriceDescImage);
        imgvProductListFiltersOrderPriceAscImage = rootView.findViewById(R.id.imgvProductListFiltersOrderPriceAscImage);

        // Each sort button only stores its code and marks its circle filled; the code takes effect
        // on the next request, such as the one the apply button sends.
        layoutProductListFiltersOrderDefault.setOnClickListener(view -> {
            mProductSorting = 0x19;
            imgvProductListFiltersOrderDefaultImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.toptantr_circle_filled_bg));
            imgvProductListFiltersOrderPriceDescImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.toptantr_circle_button_bg));
            imgvProductListFiltersOrderPriceAscImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.toptantr_circle_button_bg));
        });
        layoutProductListFiltersOrderPriceDesc.setOnClickListener(view -> {
            mProductSorting = 0xB;
            imgvProductListFiltersOrderDefaultImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.toptantr_circle_button_bg));
            imgvProductListFiltersOrderPriceDescImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.toptantr_circle_filled_bg));
            imgvProductListFiltersOrderPriceAscImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.toptantr_circle_button_bg));
        });
        layoutProductListFiltersOrderPriceAsc.setOnClickListener(view -> {
            mProductSorting = 0xA;
            imgvProductListFiltersOrderDefaultImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.toptantr_circle_button_bg));
            imgvProductListFiltersOrderPriceDescImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.toptantr_circle_button_bg));
            imgvProductListFiltersOrderPriceAscImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.toptantr_circle_filled_bg));
        });

        // Shows the count held before any reply; on a fresh fragment that is the empty model's
        // total.
        String productCount;
        if (mProducts != null) {
            productCount = mProducts.getTotalCount() + getResources().getString(R.string.product_count);
        } else {
            productCount = "0" + getResources().getString(R.string.product_count);
        }
        txtvProductListFragmentProductCount.setText(productCount);

        btnProductListEmptyGoCategory.setOnClickListener(v -> {
            mCallback.onProductListFragmentGoCategory();
        });

        btnProductListEmptyGoManufacturer.setOnClickListener(v -> {
            mCallback.onProductListFragmentGoManufacturer();
        });

        btnProductListEmptyGoCampaign.setOnClickListener(v -> {
            mCallback.onProductListFragmentGoCampaign();
        });

        // Only campaign lists with a description show the card; the description is loaded into the
        // WebView as HTML with no base URL.
        if (mPurpose == 3) {
            if (mDescription != null) {
                cardProducListFragmentCampaignDescription.setVisibility(View.VISIBLE);
                txtvProductListFragmentCampaignDescription.loadDataWithBaseURL(null, mDescription, "text/html", "utf-8", null);
            } else {
                cardProducListFragmentCampaignDescription.setVisibility(View.GONE);
            }
        } else {
            cardProducListFragmentCampaignDescription.setVisibility(View.GONE);
        }

        productListRecyclerView = (RecyclerView) rootView.findViewById(R.id.productListRecyclerView);
        // Two columns; the scroll listener reads item counts and the first visible position from
        // this manager.
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        productListRecyclerView.setLayoutManager(mLayoutManager);

        etxtSearchFragmentKeyword = rootView.findViewById(R.id.etxtSearchFragmentKeyword);
        btnSearchFragmentSearch = rootView.findViewById(R.id.btnSearchFragmentSearch);
        btnSearchFragmentScan = rootView.findViewById(R.id.btnSearchFragmentScan);

        btnSearchFragmentSearch.setOnClickListener(view ->
                onSearchButtonPressed());

        // Hides the keyboard, then asks for the camera before starting the scanner; once the user
        // answers, onRequestPermissionsResult starts the scanner or shows an error.
        btnSearchFragmentScan.setOnClickListener(view -> {
            UIHelper.hideSoftKeyboard(getActivity(), etxtSearchFragmentKeyword);
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
            } else {
                mCallback.onSearchFragmentClickedScan();
            }
        });

        // The keyboard's search action does the same as the search button and consumes the event;
        // other actions go on to the default handling.
        etxtSearchFragmentKeyword.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSearchButtonPressed();
                return true;
            }
            return false;
        });

        return rootView;
    }

    /**
     * Starts a new keyword search from the search field: it clears the shown products, collapses
     * spaces, resets paging and requests page 0. Blank input does nothing.
     */
    private void onSearchButtonPressed() {
        if (etxtSearchFragmentKeyword.getText() != null && !etxtSearchFragmentKeyword.getText().toString().isEmpty()) {
            productListFragmentLoadingIndicator.show();
            UIHelper.hideSoftKeyboard(getActivity(), etxtSearchFragmentKeyword);

            if (mProducts != null || mProducts.getProductOverviewList().size() > 0)
                mProducts.getProductOverviewList().clear();
            // Makes the search count as a keyword purpose, so paging, the apply button and a later
            // reload send it under keyword.
            mPurpose = 2;

            // Collapses runs of spaces and writes the cleaned text back into the field before it
            // is read into mValue.
            String keyword = etxtSearchFragmentKeyword.getText().toString().trim().replaceAll(" +", " ");
            etxtSearchFragmentKeyword.setText(keyword);
            // searchMethod gets the URL-encoded keyword, while mValue keeps the spaced text
            // shown in the field.
            searchMethod = "&keyword=" + Uri.encode(keyword);
            mValue = etxtSearchFragmentKeyword.getText().toString();
            mPageIndex = 0;
            totalItemCount = 0;
            previousTotal = 0;
            apiSearchProduct(searchMethod, 0, false);
            // The search button stays blocked until a reply or failure callback unblocks it, which
            // stops a second search from starting while one is pending.
            btnSearchFragmentSearch.setClickable(false);
            btnSearchFragmentSearch.setFocusable(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept for dialogs, drawables and sizes; the host must implement the
        // listener and is cast to IWhatsAppCallback too, which throws ClassCastException if it
        // does not implement it.
        mContext = context;
        if (context instanceof OnProductListFragmentProductClickedListener) {
            mCallback = (OnProductListFragmentProductClickedListener) context;
            whatsAppCallback = (IWhatsAppCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBrandListFragmentInteractionListener");
        }
        // Reports the screen to Firebase Analytics under the name ProductList, with the activity
        // as the screen owner.
        firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        firebaseAnalytics.setCurrentScreen((Activity) mContext, "ProductList", null /* class override */);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference when the fragment leaves the activity.
        mCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh fragment requests page 0; a rebuilt view shows the kept list, filters and count
        // without any request.
        if (!mIsFromBackStack) {
            apiGetProductList(0, 50, true);
        } else {
            productListFragmentLoadingIndicator.hide();
            layoutProductListAll.setVisibility(View.VISIBLE);
            // With nothing kept, campaign lists show the ended-campaign dialog while other
            // purposes show the empty panel.
            if (mProducts.getProductOverviewList().size() == 0) {
                productListRecyclerView.setVisibility(View.GONE);
                if (mPurpose == 3) {
                    linearLayoutProductListEmpty.setVisibility(View.GONE);
                    showAlertDialogProductNotFound();
                } else
                    linearLayoutProductListEmpty.setVisibility(View.VISIBLE);
                String productCount;
                if (mProducts != null) {
                    productCount = mProducts.getTotalCount() + getResources().getString(R.string.product_count);
                } else {
                    productCount = "0" + getResources().getString(R.string.product_count);
                }
                txtvProductListFragmentProductCount.setText(productCount);
            } else {
                productListRecyclerView.setVisibility(View.VISIBLE);
                // The rebuilt RecyclerView gets the kept adapter and a single scroll listener
                // again; clearing first keeps the listener from being added twice.
                productListRecyclerView.setAdapter(productListRecyclerViewAdapter);
                productListRecyclerView.clearOnScrollListeners();
                productListRecyclerView.addOnScrollListener(recyclerViewOnScrollListener);
                if (productListRecyclerView.getAdapter() != null) {
                    productListRecyclerView.getAdapter().notifyDataSetChanged();
                }
                String productCount = mProducts.getTotalCount() + " " + getResources().getString(R.string.product_count);
                txtvProductListFragmentProductCount.setText(productCount);
                linearLayoutProductListEmpty.setVisibility(View.GONE);
                // Rebuilds the filter rows from the kept model and re-checks the last applied
                // choices.
                createFilterView(mProducts);
                setPreviousFilterValues();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Marked before the super call; the fragment object survives while its view is destroyed,
        // and the next onResume reads this flag.
        mIsFromBackStack = true;
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST: {
                // An empty result array counts as a denial, so the scanner starts only when the
                // first result is a grant.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    mCallback.onSearchFragmentClickedScan();
                } else {
                    // permission denied
                    DialogHelper.CreateSignupOrLoginErrorPopUp("Kamera kullan\u0131m\u0131na izin vermeden barkod okuma \u00f6zelli\u011fini kullanamazs\u0131n\u0131z. L\u00fctfen telefon ayarlar\u0131n\u0131zdan ToptanTR uygulamas\u0131na izin verip tekrar deneyiniz.", getContext());
                }
            }
        }
    }

    /**
     * Builds the request for the plain purpose list. mValue must be non-null for every purpose it
     * appends. For purpose 2 it must also be non-blank, or the keyword dialog is shown and nothing
     * is sent. Purpose 2 also collapses mValue's spaces; only the request carries them encoded, so
     * the field never shows "%20" when a later page is asked for.
     */
    private void apiGetProductList(int pageIndex, int pageSize, boolean isClearList) {

        // A blank keyword never reaches the server; the dialog asks for one and the method returns
        // before any state changes.
        if (mPurpose == 2 && mValue.trim().isEmpty()) {
            showAlertDialogEnterKeyword();
            return;
        }

        // Resets paging and swaps in an empty model so the reply takes the first-page branch in
        // onSuccess; the swap only happens when products are shown and an adapter exists.
        if (isClearList) {
            mPageIndex = 0;
            totalItemCount = 0;
            previousTotal = 0;
            if (mProducts != null) {
                if (mProducts.getProductOverviewList().size() > 0) {
                    if (productListRecyclerView.getAdapter() != null) {
                        productListRecyclerView.setVisibility(View.VISIBLE);
                        mProducts = new ProductOverviewWithFiltersModel(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
                        productListRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        }

        // Later pages of this list go through this method again, not through apiSearchProduct.
        productSearch = false;

        // Without a stored customer guid, an all-zero UUID takes its place in the path.
        String customerGuid = new PreferenceHelper().GetCustomPreferences(getContext()).getString("customerGuid", "");
        if(customerGuid.isEmpty()){
            customerGuid = new UUID(0,0).toString();
        }
        // Every request carries page, size and sort; for example page 2 of size 50 with sort 0xA
        // gives "pageIndex=2&pageSize=50&sortBy=10" before the purpose parameter.
        String requestPath = customerGuid + "/Products?pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&sortBy=" + mProductSorting;
        Log.d("PURPOSE", "apiGetProductList: " + mPurpose);
        switch (mPurpose) {
            case 0:
                requestPath = requestPath + "&manufacturerIds=" + mValue;
                break;
            case 1:
                requestPath = requestPath + "&categoryIds=" + mValue;
                break;
            case 2:
                // Only the request carries the encoded keyword; mValue and the field keep the
                // plain spaced text, so later pages send the same keyword.
                mValue = mValue.trim().replaceAll(" +", " ");
                etxtSearchFragmentKeyword.setText(mValue);
                requestPath = requestPath + "&keyword=" + Uri.encode(mValue);
                break;
            case 3:
                requestPath = requestPath + "&campaignGuid=" + mValue;
                break;
            case 4:
                requestPath = requestPath + "&filterSpecIds=" + mValue;
                break;
        }

        final Type type = new TypeToken<ProductOverviewWithFiltersModel>() {
        }.getType();

        // The list area hides while the request is pending and comes back in onSuccess.
        productListFragmentLoadingIndicator.show();
        layoutProductListAll.setVisibility(View.GONE);

        // The service name "apiGetProductList" routes the reply to the list branch of onSuccess
        // and the failure callbacks.
        webServiceConnector.WebServiceRequest(getContext(), 0,
                requestPath, "GET", null, "apiGetProductList", type);
    }

    /**
     * Requests a page with the prepared searchMethod appended to the fixed page size of 50 and the
     * current sort. Unlike apiGetProductList, it does not reset the paging counters; callers reset
     * them before asking for page 0.
     */
    private void apiSearchProduct(String searchMethod, int pageIndex, boolean isClearList) {

        if (mPurpose == 2 && mValue.trim().isEmpty()) {
            showAlertDialogEnterKeyword();
            return;
        }

        // Empties mProducts so the reply replaces the list; this only happens when products are
        // shown and an adapter exists.
        if (isClearList) {
            if (mProducts != null) {
                if (mProducts.getProductOverviewList().size() > 0) {
                    if (productListRecyclerView.getAdapter() != null) {
                        productListRecyclerView.setVisibility(View.VISIBLE);
                        mProducts = new ProductOverviewWithFiltersModel(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
                        productListRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        }

        productSearch = true;

        String customerGuid = new PreferenceHelper().GetCustomPreferences(getContext()).getString("customerGuid", "");
        if(customerGuid.isEmpty()){
            customerGuid = new UUID(0,0).toString();
        }
        // searchMethod already starts with "&", so it follows sortBy directly, as in
        // "...&sortBy=5&categoryIds=12".
        String requestPath = customerGuid + "/Products?pageIndex=" + pageIndex + "&pageSize=50&sortBy=" + mProductSorting + searchMethod;

        final Type type = new TypeToken<ProductOverviewWithFiltersModel>() {
        }.getType();

        productListFragmentLoadingIndicator.show();
        layoutProductListAll.setVisibility(View.GONE);

        // Uses the same service name as apiGetProductList, so both requests are handled by the
        // same branch of onSuccess.
        webServiceConnector.WebServiceRequest(getContext(), 0,
                requestPath, "GET", null, "apiGetProductList", type);
    }

    @Override
    public <T> void onSuccess(String intentTypeName, String serviceName, T data) {
        // Views are touched only while the fragment is attached; the button and spinner lines
        // after this block run either way.
        if (isAdded()) {

            productListFragmentLoadingIndicator.hide();
            layoutProductListAll.setVisibility(View.VISIBLE);
            switch (serviceName) {
                case "apiGetProductList":
                    linearLayoutProductListEmpty.setVisibility(View.GONE);
                    WebServiceResponseModel<ProductOverviewWithFiltersModel> productListModel = (WebServiceResponseModel<ProductOverviewWithFiltersModel>) data;
                    ProductOverviewWithFiltersModel productList = productListModel.getData();
                    // A total of zero shows the empty state and leaves mProducts unchanged.
                    if (productList.getTotalCount() > 0) {
                        layoutProductListFragmentOpenFilters.setClickable(true);
                        String productCount = productList.getTotalCount() + " " + getResources().getString(R.string.product_count);
                        txtvProductListFragmentProductCount.setText(productCount);
                        productListRecyclerView.setVisibility(View.VISIBLE);

                        // An empty mProducts means a first page: the reply becomes mProducts and a
                        // new adapter is built over its product list.
                        if (mProducts == null || mProducts.getProductOverviewList().size() == 0) {
                            mProducts = productList;
                            productListRecyclerView.hasFixedSize();
                            productListRecyclerViewAdapter = new ProductListRecyclerViewAdapter((ArrayList<ProductOverviewModel>) mProducts.getProductOverviewList(), mContext, mCallback, null);
                            productListRecyclerViewAdapter.productListItemActionsCallback = this;
                            productListRecyclerView.setAdapter(productListRecyclerViewAdapter);
                            productListRecyclerView.addOnScrollListener(recyclerViewOnScrollListener);
                        } else {
                            if (productListRecyclerView.getAdapter() != null) {
                                productListRecyclerView.setVisibility(View.VISIBLE);
                                // Later pages add their products to the end of the kept list, then
                                // the adapter is told to redraw.
                                mProducts.getProductOverviewList().addAll(productList.getProductOverviewList());
                                productListRecyclerView.getAdapter().notifyDataSetChanged();
                            } else {
                                productListRecyclerViewAdapter = new ProductListRecyclerViewAdapter((ArrayList<ProductOverviewModel>) mProducts.getProductOverviewList(), mContext, mCallback, null);
                                productListRecyclerViewAdapter.productListItemActionsCallback = this;
                                productListRecyclerView.setAdapter(productListRecyclerViewAdapter);
                                productListRecyclerView.clearOnScrollListeners();
                                productListRecyclerView.addOnScrollListener(recyclerViewOnScrollListener);
                            }
                        }

                        // The filter panel is rebuilt from the latest reply's filter lists each
                        // time, then the last applied choices are re-checked.
                        createFilterView(productList);
                        setPreviousFilterValues();

                        btnProductListFragmentFiltersApply.setEnabled(true);
                        if (layoutProductListFragmentSearchFiltersContainer.getVisibility() == View.VISIBLE) {
                            layoutProductListFragmentSearchFiltersContainer.setVisibility(View.GONE);
                        }
                    } else {
                        layoutProductListFragmentOpenFilters.setClickable(false);
                        String productCount;
                        if (mProducts != null) {
                            productCount = mProducts.getTotalCount() + getResources().getString(R.string.product_count);
                        } else {
                            productCount = "0" + getResources().getString(R.string.product_count);
                        }
                        txtvProductListFragmentProductCount.setText(productCount);
                        productListRecyclerView.setVisibility(View.GONE);
                        // Campaign lists with no products show the ended-campaign dialog, whose OK
                        // button goes to the campaign screen; other purposes show the empty panel
                        // with its navigation buttons.
                        if (mPurpose == 3) {
                            linearLayoutProductListEmpty.setVisibility(View.GONE);
                            showAlertDialogProductNotFound();
                        } else
                            linearLayoutProductListEmpty.setVisibility(View.VISIBLE);
                        btnProductListFragmentFiltersApply.setEnabled(true);
                        if (layoutProductListFragmentSearchFiltersContainer.getVisibility() == View.VISIBLE) {
                            layoutProductListFragmentSearchFiltersContainer.setVisibility(View.GONE);
                        }
                    }
                    break;
                case "apiAddToWishlist":
                    Toasty.success(mContext, getString(R.string.product_detail_added_to_wishlist), Toast.LENGTH_SHORT, true).show();
                    // Uses the position stored by onProductFavoriteClicked; only that row is
                    // redrawn.
                    ProductOverviewModel productOverviewModel = mProducts.getProductOverviewList().get(posFavoriteUpdated);
                    productOverviewModel.setFavorite(true);
                    if (productListRecyclerView.getAdapter() != null) {
                        productListRecyclerView.getAdapter().notifyItemChanged(posFavoriteUpdated);
                    }
                    break;
                case "apiDeleteFromWishlist":
                    Toasty.success(mContext, getString(R.string.product_deleted_from_wishlist), Toast.LENGTH_SHORT, true).show();
                    ProductOverviewModel productOverviewModelDelete = mProducts.getProductOverviewList().get(posFavoriteUpdated);
                    productOverviewModelDelete.setFavorite(false);
                    if (productListRecyclerView.getAdapter() != null) {
                        productListRecyclerView.getAdapter().notifyItemChanged(posFavoriteUpdated);
                    }
                    break;
            }
        }
        // Runs even when the fragment is detached, so the search button is always usable again
        // after a reply.
        productListFragmentLoadingIndicator.hide();
        btnSearchFragmentSearch.setClickable(true);
        btnSearchFragmentSearch.setFocusable(true);
    }

    @Override
    public <T> void onFail(String intentTypeName, String serviceName, T data) {
        if (isAdded()) {

            switch (serviceName) {
                case "apiGetProductList":
                    productListFragmentLoadingIndicator.hide();
                    btnProductListFragmentFiltersApply.setEnabled(true);
                    if (layoutProductListFragmentSearchFiltersContainer.getVisibility() == View.VISIBLE) {
                        layoutProductListFragmentSearchFiltersContainer.setVisibility(View.GONE);
                    }
                    WebServiceResponseModel apiResponseModel = (WebServiceResponseModel) data;
                    // A failed list request shows the server's return message in a dialog.
                    DialogHelper.CreateSignupOrLoginErrorPopUp(apiResponseModel.getReturnMessage(), getContext());
                    break;
            }
        }
        btnSearchFragmentSearch.setClickable(true);
        btnSearchFragmentSearch.setFocusable(true);
    }

    @Override
    public <T> void onConnectionFail(String intentTypeName, String serviceName, T data) {
        if (isAdded()) {

            switch (serviceName) {
                case "apiGetProductList":
                    productListFragmentLoadingIndicator.hide();
                    btnProductListFragmentFiltersApply.setEnabled(true);
                    if (layoutProductListFragmentSearchFiltersContainer.getVisibility() == View.VISIBLE) {
                        layoutProductListFragmentSearchFiltersContainer.setVisibility(View.GONE);
                    }
                    // A connection failure shows the unavailable dialog, whose button closes this
                    // screen through the host.
                    createMaterialDialogForEmptyListError();
                    break;
            }
        }
        btnSearchFragmentSearch.setClickable(true);
        btnSearchFragmentSearch.setFocusable(true);
    }

    @Override
    public <T> void onServiceFail(String intentTypeName, String serviceName, T data) {
        if (isAdded()) {

            switch (serviceName) {
                case "apiGetProductList":
                    productListFragmentLoadingIndicator.hide();
                    btnProductListFragmentFiltersApply.setEnabled(true);
                    if (layoutProductListFragmentSearchFiltersContainer.getVisibility() == View.VISIBLE) {
                        layoutProductListFragmentSearchFiltersContainer.setVisibility(View.GONE);
                    }
                    // Handled like a connection failure: the spinner stops, the filter panel
                    // closes and the dialog offers to leave.
                    createMaterialDialogForEmptyListError();
                    break;
            }
        }
        btnSearchFragmentSearch.setClickable(true);
        btnSearchFragmentSearch.setFocusable(true);
    }

    @Override
    public <T> void onUnhandledException(String intentTypeName, String serviceName, T data) {
        if (isAdded()) {

            switch (serviceName) {
                case "apiGetProductList":
                    productListFragmentLoadingIndicator.hide();
                    btnProductListFragmentFiltersApply.setEnabled(true);
                    if (layoutProductListFragmentSearchFiltersContainer.getVisibility() == View.VISIBLE) {
                        layoutProductListFragmentSearchFiltersContainer.setVisibility(View.GONE);
                    }
                    // Handled like the other failures, so any kind of failure re-enables the apply
                    // button and the search button.
                    createMaterialDialogForEmptyListError();
                    break;
            }
        }
        btnSearchFragmentSearch.setClickable(true);
        btnSearchFragmentSearch.setFocusable(true);
    }

    /**
     * Shows the service-unavailable message; dismissing it with the button also asks the host to
     * pop this fragment.
     */
    public void createMaterialDialogForEmptyListError() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext)
                .content(getResources().getString(R.string.err_webservice_unavailable))
                .negativeText("TAMAM")
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                    mCallback.onProductListFragmentPop();
                });
        builder.build().show();
    }

    /**
     * Rebuilds the filter panel from a reply: categories first, then manufacturers, then one block
     * per spec group. Each row is added to checkedTextViews, which is replaced here, so earlier
     * check states are lost until setPreviousFilterValues runs.
     */
    private void createFilterView(ProductOverviewWithFiltersModel productOverviewWithFiltersModel) {
        if (layoutProductListFragmentFilters.getChildCount() > 0) {
            layoutProductListFragmentFilters.removeAllViews();
        }
        checkedTextViews = new ArrayList<>();
        List<CategoryFilterListModel> categoryFilterList = productOverviewWithFiltersModel.getCategoryFilterList();
        // Category and manufacturer blocks are added only when they have items; each spec group
        // gets its title and block even with no items.
        if (categoryFilterList.size() > 0) {
            // title will be shown only if items exist
            LinearLayout filterLayout = createFilterLayout();
            TextView titleTextView = createTitleTextView(getResources().getString(R.string.menu_categories));
            layoutProductListFragmentFilters.addView(titleTextView);
            layoutProductListFragmentFilters.addView(filterLayout);
            for (CategoryFilterListModel categoryFilterListModel : categoryFilterList) {
                createCheckedTextView(categoryFilterListModel.getName(), categoryFilterListModel.getId(), categoryFilterListModel.getFilterItemType(), filterLayout);
            }
        }
        List<ManufacturerFilterListModel> manufacturerFilterList = productOverviewWithFiltersModel.getManufacturerFilterList();
        if (manufacturerFilterList.size() > 0) {
            // title will be shown only if items exist
            LinearLayout filterLayout = createFilterLayout();
            TextView titleTextView = createTitleTextView(getResources().getString(R.string.menu_Manufacturers));
            layoutProductListFragmentFilters.addView(titleTextView);
            layoutProductListFragmentFilters.addView(filterLayout);
            for (ManufacturerFilterListModel manufacturerFilterListModel : manufacturerFilterList) {
                createCheckedTextView(manufacturerFilterListModel.getName(), manufacturerFilterListModel.getId(), manufacturerFilterListModel.getFilterItemType(), filterLayout);
            }
        }
        List<SpecificationFilterGroupListModel> specificationFilterGroupList = productOverviewWithFiltersModel.getSpecificationFilterGroupList();
        if (specificationFilterGroupList.size() > 0) {
            for (SpecificationFilterGroupListModel specificationFilterGroupListModel : specificationFilterGroupList) {
                TextView titleTextView = createTitleTextView(specificationFilterGroupListModel.getName());
                layoutProductListFragmentFilters.addView(titleTextView);
                LinearLayout filterLayout = createFilterLayout();
                layoutProductListFragmentFilters.addView(filterLayout);
                for (FilterItemsModel filterItemsModel : specificationFilterGroupListModel.getFilterItems()) {
                    createCheckedTextView(filterItemsModel.getName(), filterItemsModel.getId(), filterItemsModel.getFilterItemType(), filterLayout);
                }
            }
        }
    }

    /**
     * Inflates one checkable row into parent, tags it with its id and filter type for the apply
     * button, and adds it to checkedTextViews.
     */
    private void createCheckedTextView(String name, int value, int filterType, ViewGroup parent) {
        int layoutIdForListItem = R.layout.item_checked_text_view_for_filters;
        LayoutInflater inflater = LayoutInflater.from(getContext());

        View view = inflater.inflate(layoutIdForListItem, parent, false);
        CheckedTextView checkedTextView = (CheckedTextView) view
                .findViewById(R.id.itemCheckedTextViewForFilters);
        checkedTextView.setText(name);
        // The resource ids only serve as unique tag keys; the ints are boxed and read back with
        // casts.
        checkedTextView.setTag(R.string.CTV_TAG_FILTER_VALUE_ID, value); //set the value as a tag for later use
        checkedTextView.setTag(R.string.CTV_TAG_FILTER_TYPE_ID, filterType); //set the type as a tag for later use
        checkedTextViews.add(checkedTextView);
        checkedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CheckedTextView) v).toggle();
            }
        });
        parent.addView(view);
    }

    /**
     * Builds a bold 14sp title with 16dp left and 26dp top margins, placed above each filter
     * block.
     */
    private TextView createTitleTextView(String name) {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(dpToPx(16), dpToPx(26), 0, 0);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextFormSubtitle));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        textView.setText(name);
        return textView;
    }

    /**
     * Builds the vertical container that createCheckedTextView fills with rows, 12dp below its
     * title.
     */
    private LinearLayout createFilterLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.setMargins(0, dpToPx(12), 0, 0);
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        return linearLayout;
    }

    /**
     * Brings the panel back in line with the last apply: the indicator, the checked rows and the
     * filled sort circle.
     */
    private void setPreviousFilterValues() {
        // With no applied choices, the indicator still shows for any sort other than 5, the code
        // set when an empty panel is applied.
        if (previousFilterChoiceNameValues.size() == 0) {
            if (mProductSorting != 5) {
                imgvProductListFilterExistsIndicator.setVisibility(View.VISIBLE);
            } else {
                imgvProductListFilterExistsIndicator.setVisibility(View.GONE);
            }
        } else {
            imgvProductListFilterExistsIndicator.setVisibility(View.VISIBLE);
        }

        // A row is re-checked only when both its type tag and its id tag match a stored choice.
        for (FilterTypeValueModel previousFilterChoiceModel : previousFilterChoiceNameValues) {
            for (CheckedTextView checkedTextView : checkedTextViews) {
                if ((int) checkedTextView.getTag(R.string.CTV_TAG_FILTER_TYPE_ID) == previousFilterChoiceModel.getFilterType()) {
                    if ((int) checkedTextView.getTag(R.string.CTV_TAG_FILTER_VALUE_ID) == previousFilterChoiceModel.getFilterValue()) {
                        checkedTextView.setChecked(true);
                    }
                }
            }
        }

        // Cases 11 and 10 are the 0xB and 0xA codes set by the price sort buttons; case 5 fills
        // the default circle.
        switch (mProductSorting) {
            case 5:
                imgvProductListFiltersOrderDefaultImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.toptantr_circle_filled_bg));
                imgvProductListFiltersOrderPriceDescImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.toptantr_circle_button_bg));
                imgvProductListFiltersOrderPriceAscImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.toptantr_circle_button_bg));
                break;
            case 11:
                imgvProductListFiltersOrderDefaultImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.toptantr_circle_button_bg));
                imgvProductListFiltersOrderPriceDescImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.toptantr_circle_filled_bg));
                imgvProductListFiltersOrderPriceAscImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.toptantr_circle_button_bg));
                break;
            case 10:
                imgvProductListFiltersOrderDefaultImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.toptantr_circle_button_bg));
                imgvProductListFiltersOrderPriceDescImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.toptantr_circle_button_bg));
                imgvProductListFiltersOrderPriceAscImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.toptantr_circle_filled_bg));
                break;
        }
    }

    /**
     * Scales dp by the screen's horizontal dots per inch over 160; for example, xdpi 320 gives a
     * factor of 2, so 16dp becomes 32px.
     */
    private int dpToPx(int dp) {
        Resources resources = mContext.getResources();
        return Math.round(dp * (resources.getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    public void onProductFavoriteClicked(int posFavoriteUpdated) {
        // Stored so the reply can find the row; this holds only the latest tap.
        this.posFavoriteUpdated = posFavoriteUpdated;
        String customerGuid = new PreferenceHelper().GetCustomPreferences(mContext).getString("customerGuid", "");
        String productGuid = mProducts.getProductOverviewList().get(posFavoriteUpdated).getProductGuid();
        if (mProducts.getProductOverviewList().get(posFavoriteUpdated).isFavorite()) {
            apiDeleteFromWishlist(productGuid, customerGuid);
        } else {
            // An empty or "0" guid counts as no account here, so no add request is sent.
            if (customerGuid != null && !customerGuid.equals("") && !customerGuid.equals("0")) {
                apiAddToWishlist(productGuid, customerGuid);
            } else {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext)
                        .title("Uyarı")
                        .content("Favori listenize ürün eklemeden önce üye olmalısınız veya giriş yapmalısınız")
                        .autoDismiss(false)
                        .negativeText("GERİ DÖN")
                        .onNegative((dialog, which) -> dialog.dismiss());
                builder.build().show();
            }
        }
    }

    public void apiAddToWishlist(String productGuid, String customerGuid) {
        // Posts the product with an empty option list and a quantity of 1, converted from the
        // model to a JsonObject through Gson.
        ShoppingCartAddItemModel shoppingCartAddItemModel = new ShoppingCartAddItemModel(productGuid, new ArrayList<>(), 1);
        Gson gson = new Gson();
        JsonObject postParams = gson.fromJson(gson.toJson(shoppingCartAddItemModel), JsonObject.class);
        final Type type = new TypeToken<String>() {
        }.getType();
        // The reply arrives in onSuccess as "apiAddToWishlist", which marks the row at
        // posFavoriteUpdated as a favorite.
        webServiceConnector.WebServiceRequest(mContext, 1,
                "Customer/Wishlist/Item", "POST", postParams, "apiAddToWishlist", type);
    }

    public void apiDeleteFromWishlist(String productGuid, String customerGuid) {
        // The product guid goes in the path; the reply arrives as "apiDeleteFromWishlist" and
        // clears the row's favorite flag.
        String url = "Customer/Wishlist/Item/" + productGuid;
        final Type type = new TypeToken<String>() {
        }.getType();
        webServiceConnector.WebServiceRequest(mContext, 1,
                url, "DELETE", null, "apiDeleteFromWishlist", type);
    }

    /**
     * Cannot be dismissed except with OK, which sends the user to the campaign screen through the
     * host.
     */
    private void showAlertDialogProductNotFound() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(requireContext())
                .autoDismiss(false)
                .cancelable(false)
                .content(getResources().getString(R.string.campaign_end))
                .positiveText(getResources().getString(R.string.button_ok_title))
                .onPositive((dialog, which) -> {
                    mCallback.onProductListFragmentGoCampaign();
                    dialog.dismiss();
                });
        builder.build().show();
    }

    /**
     * Shown when a keyword request would be sent with a blank keyword; OK only closes it.
     */
    private void showAlertDialogEnterKeyword() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(requireContext())
                .autoDismiss(false)
                .cancelable(false)
                .content(getResources().getString(R.string.productlist_search_keyword_empty))
                .positiveText(getResources().getString(R.string.button_ok_title))
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                });
        builder.build().show();
    }

    /**
     * The host activity implements these to open a product, leave this screen, go to the category,
     * manufacturer or campaign screen, or start the scanner.
     */
    public interface OnProductListFragmentProductClickedListener {
        void OnProductListFragmentProductClicked(String productGuid, ArrayList<ProductOverviewModel> mProductOverviewModelList, int selectedProduct);

        void onProductListFragmentPop();

        void onProductListFragmentGoCategory();

        void onProductListFragmentGoManufacturer();

        void onProductListFragmentGoCampaign();

        void onSearchFragmentClickedScan();
    }
}
