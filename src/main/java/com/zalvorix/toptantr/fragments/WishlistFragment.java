/*
 * Shows the customer's wishlist in a RecyclerView and lets each row be opened or removed.
 * onCreateView requests the wishlist. Its success builds a WishlistItemsRecyclerViewAdapter over
 * the returned items with this fragment as listener, so row taps and delete taps come back through
 * IWishlistItemCallback. Opening a row passes its product guid to the host. Deleting records the
 * row position, shows the loader and sends a DELETE; the row is dropped locally only when the
 * server reports success. Three UI methods switch between loader, empty view and list, and every
 * failure callback shows the empty view.
 */
package com.zalvorix.toptantr.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.adapters.WishlistItemsRecyclerViewAdapter;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.interfaces.IWishlistItemCallback;
import com.zalvorix.toptantr.models.ShoppingCartItemModel;
import com.zalvorix.toptantr.models.ShoppingCartModel;
import com.zalvorix.toptantr.models.WebServiceResponseModel;
import com.zalvorix.toptantr.utilities.connectors.WebServiceConnector;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.google.gson.reflect.TypeToken;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Type;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link WishlistFragment.OnWishlistFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link WishlistFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WishlistFragment extends Fragment implements IWebServiceCallback, IWishlistItemCallback {


    private OnWishlistFragmentInteractionListener mListener;
    private WebServiceConnector webServiceConnector;
    /**
     * Most recent wishlist from the server; its items are indexed by the adapter positions that
     * the item callbacks report.
     */
    private ShoppingCartModel wishlistItems;
    private WishlistItemsRecyclerViewAdapter recyclerViewAdapter;
    private RecyclerView rcvWishlistFragmentWishlist;
    private AVLoadingIndicatorView actindWishlistFragmentLoader;
    private RelativeLayout rlayoutEmptyWishList;
    /**
     * Position of the row whose DELETE is in flight, read back in onSuccess to know which item to
     * drop.
     */
    private int itemToRemovePosition;

    public WishlistFragment() {
        // Required empty public constructor
    }

    public static WishlistFragment newInstance() {
        WishlistFragment fragment = new WishlistFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webServiceConnector = new WebServiceConnector();

        webServiceConnector.iWebServiceCallbackDelegate = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wishlist, container, false);

        rlayoutEmptyWishList = view.findViewById(R.id.rlayoutEmptyWishList);
        actindWishlistFragmentLoader = view.findViewById(R.id.actindWishlistFragmentLoader);

        rcvWishlistFragmentWishlist = view.findViewById(R.id.rcvWishlistFragmentWishlist);

        rcvWishlistFragmentWishlist.hasFixedSize();

        // use a linear layout manager
        rcvWishlistFragmentWishlist.setLayoutManager(new LinearLayoutManager(getContext()));

        PreferenceHelper preferenceHelper = new PreferenceHelper();

        // Uses the customer guid from preferences, or an empty string when none is stored.
        apiGetWishlist(preferenceHelper.GetCustomPreferences(getContext()).getString("customerGuid", ""));

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, otherwise attaching throws.
        if (context instanceof OnWishlistFragmentInteractionListener) {
            mListener = (OnWishlistFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    //<editor-fold desc="Fragment Interfaces">
    public interface OnWishlistFragmentInteractionListener {
        public void onWishlistFragmentItemClicked(String productGuid);
    }
    //</editor-fold>

    //<editor-fold desc="Web Service Methods">
    public void apiGetWishlist(String customerGuid) {
        Type classType = new TypeToken<ShoppingCartModel>() {

        }.getType();
        // GET with no body; the data is parsed into a ShoppingCartModel.
        webServiceConnector.WebServiceRequest(getContext(), 1, "Customer/Wishlist", "GET", null, "apiGetWishlist", classType);
    }

    public void apiRemoveItemFromWishlist(String customerGuid, String productGuid) {
        Type classType = new TypeToken<String>() {

        }.getType();
        // The product guid is appended to the path. The success handler does not read the
        // response, only that the call succeeded.
        webServiceConnector.WebServiceRequest(getContext(), 1, "Customer/Wishlist/Item/" + productGuid, "DELETE", null, "apiRemoveItemFromWishlist", classType);
    }
    //</editor-fold>

    //<editor-fold desc="Web Service Callbacks">
    @Override
    public <T> void onSuccess(String serviceUrl, String reqName, T response) {
        // Skips responses that arrive after the fragment has been removed, when its views and
        // context may no longer be usable.
        if(!isAdded()){
            return;
        }

        switch (reqName) {

            case "apiGetWishlist":
                WebServiceResponseModel<ShoppingCartModel> webServiceResponseModel = (WebServiceResponseModel<ShoppingCartModel>)response;

                wishlistItems = webServiceResponseModel.getData();

                // A new adapter is built on each load, and its listener is set so row clicks and
                // deletes reach this fragment.
                recyclerViewAdapter = new WishlistItemsRecyclerViewAdapter(wishlistItems.getItems());

                recyclerViewAdapter.listener = this;

                rcvWishlistFragmentWishlist.setLayoutManager(new LinearLayoutManager(getContext()));
                rcvWishlistFragmentWishlist.setAdapter(recyclerViewAdapter);

                showItems();
                break;
            case "apiRemoveItemFromWishlist":
                // Example: with 3 items and a delete at position 1, item 1 is removed, row 1 is
                // announced as removed and rows from 1 onward are rebound. With 1 item the list
                // becomes empty, so the empty view is shown instead.
                wishlistItems.getItems().remove(itemToRemovePosition);

                if(wishlistItems.getItems().size() > 0) {
                    recyclerViewAdapter.notifyItemRemoved(itemToRemovePosition);
                    // Rebinds the rows below, whose click handlers hold the positions of their last bind.
                    recyclerViewAdapter.notifyItemRangeChanged(itemToRemovePosition, wishlistItems.getItems().size());
                    showItems();
                } else {
                    showNoItemsView();
                }
                break;
        }
    }

    /**
     * Any failure of either request, including a delete, hides the loader and shows the empty
     * view.
     */
    @Override
    public <T> void onFail(String serviceUrl, String reqName, T response) {
        showNoItemsView();
    }

    @Override
    public <T> void onConnectionFail(String serviceUrl, String reqName, T response) {
        showNoItemsView();
    }

    @Override
    public <T> void onServiceFail(String serviceUrl, String reqName, T response) {
        showNoItemsView();
    }

    @Override
    public <T> void onUnhandledException(String serviceUrl, String reqName, T response) {
        showNoItemsView();
    }
    //</editor-fold>

    //<editor-fold desc="IWishlistItemCallback Implementations">
    @Override
    public void onWishlistRecyclerViewItemClicked(int position) {
        // Looks up the item at the tapped position and hands its product guid to the host.
        mListener.onWishlistFragmentItemClicked(((ShoppingCartItemModel) wishlistItems.getItems().get(position)).getProductGuid());
    }

    @Override
    public void onWishlistRecyclerViewItemDelete(int position) {
        // The loader replaces both the list and the empty view until the delete finishes.
        showLoadingIndicator();

        itemToRemovePosition = position;

        PreferenceHelper preferenceHelper = new PreferenceHelper();

        apiRemoveItemFromWishlist(preferenceHelper.GetCustomPreferences(getContext()).getString("customerGuid", ""), ((ShoppingCartItemModel) wishlistItems.getItems().get(itemToRemovePosition)).getProductGuid());
    }
    //</editor-fold>

    //<editor-fold desc="UI Methods">
    private void showNoItemsView() {
        // The list is set to GONE so it takes no space while the empty view is shown.
        actindWishlistFragmentLoader.hide();

        rlayoutEmptyWishList.setVisibility(View.VISIBLE);

        rcvWishlistFragmentWishlist.setVisibility(View.GONE);
    }

    private void showLoadingIndicator() {
        // Showing the loader hides both content panes, so only one of the three is ever visible.
        actindWishlistFragmentLoader.show();

        rlayoutEmptyWishList.setVisibility(View.GONE);

        rcvWishlistFragmentWishlist.setVisibility(View.GONE);
    }

    private void showItems() {
        actindWishlistFragmentLoader.hide();

        rlayoutEmptyWishList.setVisibility(View.GONE);

        rcvWishlistFragmentWishlist.setVisibility(View.VISIBLE);
    }
    //</editor-fold>

}
