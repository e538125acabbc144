/*
 * Shows the child categories of a parent category in a two-column grid and decides what to open
 * when one is tapped. The first list request fills mCategoryList, and the adapter holds and
 * renders that same list. A tap comes back through onCategoryListFragmentControlSubCategory, which
 * stores the position and asks for that category's children: if it has any, the host opens another
 * category list, otherwise its product list. When the fragment returns from the back stack with a
 * filled list, the cached list and adapter are reused instead of being fetched again. Connection,
 * service and unexpected errors show a dialog whose button asks the host to pop this fragment.
 */
package com.zalvorix.toptantr.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.adapters.CategoryListRecyclerViewAdapter;
import com.zalvorix.toptantr.interfaces.IControlCategoryCallback;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.models.CategoryModel;
import com.zalvorix.toptantr.models.WebServiceResponseModel;
import com.zalvorix.toptantr.utilities.connectors.WebServiceConnector;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.reflect.TypeToken;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CategoryListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CategoryListFragment extends Fragment implements IWebServiceCallback, IControlCategoryCallback {
    /**
     * Argument keys; newInstance writes them and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "categoryGuid";
    private static final String ARG_PARAM2 = "categoryNameTitle";

    private String mCategoryGuid;
    private String mTitle;

    /**
     * Filled once from the first non-empty response and never cleared; taps are resolved by their
     * index into this list.
     */
    private ArrayList<CategoryModel> mCategoryList;
    private RecyclerView categoryListRecyclerView;
    private CategoryListRecyclerViewAdapter categoryListRecyclerViewAdapter;
    private WebServiceConnector webServiceConnector;
    private OnCategoryListFragmentInteractionListener mListener;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Stays false until the view is destroyed with mCategoryList filled. After that, onResume
     * reuses mCategoryList and the adapter instead of fetching again.
     */
    private boolean mIsRestoredFromBackstack;

    private AVLoadingIndicatorView categoryListFragmentLoadingIndicator;

    /**
     * Set before each child check request and read when its answer arrives. A second tap before
     * the answer overwrites it, so the answer then applies to the later category.
     */
    private int positionOfClickedCategory;

    private LinearLayout linearLayoutCategoryListEmpty;
    private Button btnCategoryListEmptyGoManufacturer;
    private Button btnManufacturerListEmptyGoCampaign;

    private ArrayList<CategoryModel> mParentCategoryList;

    public CategoryListFragment() {
        // Required empty public constructor
    }

    /**
     * Both values travel in the arguments Bundle, so the fragment can be recreated through the
     * empty constructor.
     */
    public static CategoryListFragment newInstance(String categoryGuid, String categoryNameTitle) {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, categoryGuid);
        args.putString(ARG_PARAM2, categoryNameTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments mCategoryGuid stays null, and apiCategoryByParentGuid then leaves out
        // the parentGuid parameter.
        if (getArguments() != null) {
            mCategoryGuid = getArguments().getString(ARG_PARAM1);
            mTitle = getArguments().getString(ARG_PARAM2);
        }
        webServiceConnector = new WebServiceConnector();
        webServiceConnector.iWebServiceCallbackDelegate = this;

        // State created here belongs to the instance, so it survives view destruction while the
        // fragment sits on the back stack.
        mCategoryList = new ArrayList<>();
        mParentCategoryList=new ArrayList<>();
        mIsRestoredFromBackstack = false;
    }

    @Override
    public void onDestroyView() {
        // The fragment instance survives on the back stack while its view is destroyed. Its cached
        // list, once filled, is still valid when the view comes back.
        mIsRestoredFromBackstack = mCategoryList.size() > 0;
        super.onDestroyView();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)  {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_category_list, container, false);

        linearLayoutCategoryListEmpty = (LinearLayout) view.findViewById(R.id.linearLayoutCategoryListEmpty);

        btnCategoryListEmptyGoManufacturer = (Button) view.findViewById(R.id.btnCategoryListEmptyGoManufacturer);
        btnManufacturerListEmptyGoCampaign = (Button) view.findViewById(R.id.btnManufacturerListEmptyGoCampaign);

        this.categoryListFragmentLoadingIndicator = view.findViewById(R.id.categoryListFragmentLoadingIndicator);
        this.categoryListFragmentLoadingIndicator.show();

        categoryListRecyclerView = (RecyclerView) view.findViewById(R.id.categoryListRecyclerView);
        // Two columns per row.
        categoryListRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // These buttons sit in the empty-state layout and only forward the choice to the host.
        btnCategoryListEmptyGoManufacturer.setOnClickListener(clickedView -> {
            mListener.onCategoryListFragmentGoManufacturer();
        });

        btnManufacturerListEmptyGoCampaign.setOnClickListener(clickedView -> {
            mListener.onCategoryListFragmentGoCampaign();
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is the listener, and the context is also cast to Activity to report the screen
        // name to Firebase Analytics on every attach.
        if (context instanceof OnCategoryListFragmentInteractionListener) {
            mListener = (OnCategoryListFragmentInteractionListener) context;
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);

            firebaseAnalytics.setCurrentScreen((Activity) context, "CategoryList", null /* class override */);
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
    public void onResume() {
        super.onResume();
        // A fresh fragment, or one whose list stayed empty, fetches the whole level in one page of
        // up to 5000 categories.
        this.categoryListFragmentLoadingIndicator.hide();
        if (!mIsRestoredFromBackstack) {
            apiCategoryByParentGuid(mCategoryGuid, 0, 5000);
        } else {
            // When the view comes back, the activity toolbar title is set again from the stored
            // title.
            TextView txtvToolbarTitle = (TextView) getActivity().findViewById(R.id.txtvToolbarTitle);
            txtvToolbarTitle.setText(mTitle);
            if (mCategoryList.size() == 0){
                categoryListRecyclerView.setVisibility(View.GONE);
                linearLayoutCategoryListEmpty.setVisibility(View.VISIBLE);
            }else {
                categoryListRecyclerView.setVisibility(View.VISIBLE);
                // The restored view is a new RecyclerView, so the kept adapter has to be attached
                // again.
                categoryListRecyclerView.setAdapter(categoryListRecyclerViewAdapter);
            }
        }
    }


    private void apiCategoryByParentGuid(String parentGuid,int pageIndex,int pageSize) {
        Log.d("PARENT GUID:",parentGuid + "apiCategoryByParentGuid");
        // Example: with pageIndex 0, pageSize 5000 and parentGuid "abc" this gives
        // "Category?pageIndex=0&pageSize=5000&parentGuid=abc"; a null or empty guid leaves out the
        // last parameter.
        String resource = "Category?pageIndex=" + String.valueOf(pageIndex) + "&pageSize=" + String.valueOf(pageSize);
        if (parentGuid != null && !parentGuid.isEmpty()){
            Log.d("PARENT GUID 2:",parentGuid + "!!!!!!!!!!!");
            resource = resource + "&parentGuid=" + parentGuid;

        }


        Type callbackTokenType = new TypeToken<ArrayList<CategoryModel>>(){}.getType();

        webServiceConnector.WebServiceRequest(getContext(), 0, resource, "GET", null,"apiCategoryByParentGuid", callbackTokenType);

    }


    /**
     * Builds the same URL as apiCategoryByParentGuid but with its own callback token, so onSuccess
     * can tell a child check from a list load. parentGuid must not be null here, since isEmpty is
     * called on it directly.
     */
    private void apiCategoryByParentGuidForControl(String parentGuid, int pageIndex, int pageSize) {
        Log.d("PARENT GUID:",parentGuid + "apiCategoryByParentGuidForControl");
        String resource = "Category?pageIndex=" + String.valueOf(pageIndex) + "&pageSize=" + String.valueOf(pageSize);
        if (!parentGuid.isEmpty()) {
            Log.d("PARENT GUID 2:", parentGuid + "!!!!!!!!!!!");
            resource = resource + "&parentGuid=" + parentGuid;
        }

        Type callbackTokenType = new TypeToken<ArrayList<CategoryModel>>(){}.getType();

        // Only the number of children returned matters; the next category list fetches them again
        // itself.
        webServiceConnector.WebServiceRequest(getContext(), 0, resource, "GET", null, "apiCategoryByParentGuidForControl", callbackTokenType);

    }

    @Override
    public <T> void onSuccess(String connectRequest, String callbackToken, T response) {
        // Answers can arrive after detach, when mListener and the views are no longer usable.
        if (isAdded()) {
            switch (callbackToken) {
                case "apiCategoryByParentGuidForControl":
                    this.categoryListFragmentLoadingIndicator.hide();
                    WebServiceResponseModel<ArrayList<CategoryModel>> categoryResponse = (WebServiceResponseModel<ArrayList<CategoryModel>>) response;
                    ArrayList<CategoryModel> pCategories = categoryResponse.getData();
                    // The decision uses positionOfClickedCategory, which was stored before this
                    // request was sent.
                    if (pCategories.size()>0){
                        // Children exist, so another category list opens for the clicked category.
                        mListener.onCategoryListFragmentGetCategoryList(mCategoryList.get(positionOfClickedCategory).getGuid(),mCategoryList.get(positionOfClickedCategory).getName());

                    } else {
                        // No children: the clicked category is a leaf, so its products open.
                        mListener.onCategoryListFragmentGetProductList(mCategoryList.get(positionOfClickedCategory).getId(),mCategoryList.get(positionOfClickedCategory).getName());
                    }
                    break;
                case "apiCategoryByParentGuid":
                    this.categoryListFragmentLoadingIndicator.hide();
                    WebServiceResponseModel<ArrayList<CategoryModel>> responseCategoryList = (WebServiceResponseModel<ArrayList<CategoryModel>>) response;
                    ArrayList<CategoryModel> responseCategories = responseCategoryList.getData();
                    // A non-empty response goes on to display; an empty one shows the empty state
                    // with its navigation buttons.
                    if (responseCategories.size()>0){
                        // If the list already has data, the response is not appended again, so
                        // categories are not duplicated; the adapter is created only when the view
                        // has none.
                        if (mCategoryList != null && mCategoryList.size() != 0) {
                            if (categoryListRecyclerView.getAdapter() == null) {
                                categoryListRecyclerViewAdapter = new CategoryListRecyclerViewAdapter(mCategoryList, mListener);
                                categoryListRecyclerViewAdapter.categoryControlCallbackDelegate = this;
                                categoryListRecyclerView.setAdapter(categoryListRecyclerViewAdapter);
                            } else {
                                categoryListRecyclerViewAdapter.categoryControlCallbackDelegate = this;
                                categoryListRecyclerView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // addAll fills the same list instance that the adapter is given and
                            // that tap positions index into.
                            mCategoryList.addAll(responseCategories);
                            categoryListRecyclerView.hasFixedSize();
                            categoryListRecyclerViewAdapter = new CategoryListRecyclerViewAdapter(mCategoryList, mListener);
                            categoryListRecyclerViewAdapter.categoryControlCallbackDelegate = this;
                            categoryListRecyclerView.setAdapter(categoryListRecyclerViewAdapter);
                        }
                    }else {
                        // An empty level hides the grid and shows the empty-state buttons.
                        categoryListRecyclerView.setVisibility(View.GONE);
                        linearLayoutCategoryListEmpty.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    @Override
    public <T> void onFail(String connectRequest, String callbackToken, T response) {
        if (isAdded()) {
            switch (callbackToken) {
                // If the child check fails, the tapped category is opened as a product list.
                case "apiCategoryByParentGuidForControl":
                    categoryListFragmentLoadingIndicator.hide();
                    mListener.onCategoryListFragmentGetProductList(mCategoryList.get(positionOfClickedCategory).getId(),mCategoryList.get(positionOfClickedCategory).getName());
                    break;
                // A failed list load shows the same empty state as an empty response.
                case "apiCategoryByParentGuid":
                    categoryListFragmentLoadingIndicator.hide();
                    categoryListRecyclerView.setVisibility(View.GONE);
                    linearLayoutCategoryListEmpty.setVisibility(View.VISIBLE);
                    break;
            }

        }
    }

    @Override
    public <T> void onConnectionFail(String connectRequest, String callbackToken, T response) {
        // Every request token is handled alike here: the indicator is hidden and the error dialog
        // is shown.
        if (isAdded()) {
            categoryListFragmentLoadingIndicator.hide();
            createMaterialDialogForEmptyListError();
        }
    }

    @Override
    public <T> void onServiceFail(String connectRequest, String callbackToken, T response) {

        if (isAdded()) {
            // Service failures use the same dialog-and-pop path.
            categoryListFragmentLoadingIndicator.hide();
            createMaterialDialogForEmptyListError();
        }
    }

    @Override
    public <T> void onUnhandledException(String connectRequest, String callbackToken, T response) {
        if (isAdded()) {
            // Unexpected exceptions use the same path as well.
            categoryListFragmentLoadingIndicator.hide();
            createMaterialDialogForEmptyListError();
        }
    }

    @Override
    public void onCategoryListFragmentControlSubCategory(int position) {
        this.positionOfClickedCategory = position;
        apiCategoryByParentGuidForControl(mCategoryList.get(position).getGuid(), 0, 5000);
    }

    /**
     * The single button ("TAMAM") dismisses the dialog and asks the host to pop this screen. The
     * null check covers a dialog that is still showing after onDetach has cleared mListener.
     */
    public void createMaterialDialogForEmptyListError() {
        new MaterialDialog.Builder(getContext())
                .content(getResources().getString(R.string.err_webservice_unavailable))
                .negativeText("TAMAM")
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                    if (mListener != null) {
                        mListener.onCategoryListFragmentPop();
                    }
                })
                .build()
                .show();

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnCategoryListFragmentInteractionListener {
        /**
         * Called when the tapped category has children, with its guid and name.
         */
        void onCategoryListFragmentGetCategoryList(String parentGuid, String title);

        /**
         * Called when the tapped category has no children or the child check fails.
         */
        void onCategoryListFragmentGetProductList(int categoryId, String categoryNameTitle);

        void onCategoryListFragmentGoManufacturer();

        void onCategoryListFragmentGoCampaign();

        /**
         * Requested from the error dialog's button.
         */
        void onCategoryListFragmentPop();
    }
}
