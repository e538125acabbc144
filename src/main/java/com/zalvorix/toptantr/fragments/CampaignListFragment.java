/*
 * Shows a slider entry followed by sale campaigns that arrive as fragment arguments, and routes
 * taps, sharing and errors back to the host activity. newInstance stores the campaigns, a list
 * position and the slider in the arguments, and onCreate reads them back. Both onCreateView and
 * onResume build listItems from these values and install a MainPageRecyclerViewAdapter, giving it
 * the listener and this fragment as the share callback. The web service callbacks handle responses
 * tagged apiGetAllCampaigns. They either fill a CampaignListRecyclerViewAdapter, show an empty
 * state, or show an error dialog whose button asks the host to pop this screen.
 */
package com.zalvorix.toptantr.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.ShareActionProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.adapters.CampaignListRecyclerViewAdapter;
import com.zalvorix.toptantr.adapters.MainPageRecyclerViewAdapter;
import com.zalvorix.toptantr.interfaces.IShareCallback;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.models.ListItem;
import com.zalvorix.toptantr.models.SaleCampaignModel;
import com.zalvorix.toptantr.models.SliderModel;
import com.zalvorix.toptantr.models.WebServiceResponseModel;
import com.zalvorix.toptantr.utilities.connectors.WebServiceConnector;
import com.zalvorix.toptantr.utilities.helpers.ValidationHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.reflect.TypeToken;
import com.smarteist.autoimageslider.SliderView;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CampaignListFragment extends Fragment implements IWebServiceCallback, IShareCallback {

    private boolean mIsRestoredFromBackstack;

    private WebServiceConnector webServiceConnector;
    private AVLoadingIndicatorView loadingIndicatorView;
    private RecyclerView campaignsRecyclerView;
    private LinearLayout linearLayoutCampaignListEmpty;
    private Button btnCampaignlistEmptyGoCategory;
    private Button btnCampaignlistEmptyGoManufacturer;
    /**
     * Host activity, required in onAttach and cleared in onDetach. The empty-state buttons, the
     * error dialog and the adapters built here all reach it, so they rely on it still being
     * attached.
     */
    private OnCampaignListFragmentClickButtonListener mListener;
    /**
     * Campaigns gathered from web service responses. It is separate from mSaleCampaignBundleList,
     * which holds the campaigns passed in the arguments.
     */
    private List<SaleCampaignModel> saleCampaigns;
    private CampaignListRecyclerViewAdapter campaignListRecyclerViewAdapter;
    private SliderView imageSlider;

    private FirebaseAnalytics firebaseAnalytics;

    private SliderModel sliderModel;

    private MainPageRecyclerViewAdapter mainPageRecyclerViewAdapter;

    /**
     * Campaigns from the arguments. It starts as an empty list and is replaced by the deserialized
     * argument list when arguments exist.
     */
    private ArrayList<SaleCampaignModel> mSaleCampaignBundleList;

    /**
     * Passed unchanged to MainPageRecyclerViewAdapter. Nothing else in this fragment reads it.
     */
    private int listPosition;

    /**
     * Items for the main adapter: index 0 is sliderModel, followed by every campaign from the
     * arguments. It is cleared before each refill, so rebuilding in both onCreateView and onResume
     * never duplicates entries.
     */
    ArrayList<ListItem> listItems = new ArrayList<>();

    private ShareActionProvider mShareActionProvider;
    private Intent shareIntent;

    /**
     * The keys written here must match the ones onCreate reads. The list and the slider go in as
     * Serializable, so their element types must be serializable when the Bundle is saved.
     */
    public static CampaignListFragment newInstance(ArrayList<SaleCampaignModel> campaignList, int position, SliderModel sliderModel) {
        CampaignListFragment fragment = new CampaignListFragment();
        Bundle args = new Bundle();
        args.putSerializable("argSaleCampaignList",campaignList);
        args.putInt("argSaleCampaignListPosition", position);
        args.putSerializable("argSaleCampaignListSlider",sliderModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSaleCampaignBundleList = new ArrayList<>();
        // Without arguments, the campaign list stays empty, listPosition stays 0 and sliderModel
        // stays null. That null then becomes the first entry of listItems.
        if (getArguments() != null) {
            mSaleCampaignBundleList = (ArrayList<SaleCampaignModel>) getArguments().getSerializable("argSaleCampaignList");
            listPosition = getArguments().getInt("argSaleCampaignListPosition");
            sliderModel = (SliderModel) getArguments().getSerializable("argSaleCampaignListSlider");
        }
        mIsRestoredFromBackstack = false;
        // Created once per fragment instance. It reports back to this fragment through
        // iWebServiceCallbackDelegate.
        webServiceConnector = new WebServiceConnector();
        webServiceConnector.iWebServiceCallbackDelegate = this;
        saleCampaigns = new ArrayList<>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnCampaignListFragmentClickButtonListener) {
            mListener = (OnCampaignListFragmentClickButtonListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnProductListFragmentInteractionListener");
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // The cast means the host must be an Activity.
        firebaseAnalytics.setCurrentScreen((Activity) context,"CampaignList", null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, rebuilds listItems and a fresh adapter from the arguments and replaces
        // the adapter set in onCreateView. It then hides the loading indicator shown there and
        // makes the list visible.
        listItems.clear();
        listItems.add(sliderModel);
        listItems.addAll(mSaleCampaignBundleList);
        mainPageRecyclerViewAdapter = new MainPageRecyclerViewAdapter(listItems,listPosition,getContext(),mListener);
        mainPageRecyclerViewAdapter.shareCallbackDelegate = this;
        campaignsRecyclerView.hasFixedSize();
        campaignsRecyclerView.setAdapter(mainPageRecyclerViewAdapter);
        loadingIndicatorView.hide();
        campaignsRecyclerView.setVisibility(View.VISIBLE);
        if (mShareActionProvider != null) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            mShareActionProvider.setShareIntent(shareIntent);
        }
    }

    @Override
    public void onDestroyView() {
        mIsRestoredFromBackstack = true;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_campaign_list, container, false);
        linearLayoutCampaignListEmpty = view.findViewById(R.id.linearLayoutCampaignListEmpty);
        btnCampaignlistEmptyGoCategory = view.findViewById(R.id.btnCampaignlistEmptyGoCategory);
        btnCampaignlistEmptyGoManufacturer = view.findViewById(R.id.btnCampaignlistEmptyGoManufacturer);
        imageSlider = view.findViewById(R.id.imageSlider);
        campaignsRecyclerView = view.findViewById(R.id.campaignRecyclerView);
        // Setting the adapter here gives the list content as soon as the view exists. onResume
        // then swaps in a new adapter built from the same data.
        listItems.clear();
        listItems.add(sliderModel);
        listItems.addAll(mSaleCampaignBundleList);
        mainPageRecyclerViewAdapter = new MainPageRecyclerViewAdapter(listItems,listPosition,getContext(),mListener);
        mainPageRecyclerViewAdapter.shareCallbackDelegate = this;
        mainPageRecyclerViewAdapter.notifyDataSetChanged();
        campaignsRecyclerView.setHasFixedSize(true);
        campaignsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Clearing the recycled view pool drops row views kept from an earlier adapter, so the new
        // adapter creates its own rows.
        campaignsRecyclerView.getRecycledViewPool().clear();
        campaignsRecyclerView.setAdapter(mainPageRecyclerViewAdapter);
        loadingIndicatorView = view.findViewById(R.id.campaignListFragmentLoadingIndicator);
        // Shown here and hidden again in onResume or in the web service callbacks.
        loadingIndicatorView.show();

        // Both buttons belong to the empty-state layout that onFail reveals, and they forward
        // straight to the host.
        btnCampaignlistEmptyGoCategory.setOnClickListener(v -> {
            mListener.OnCampaignListGoCategory();
        });

        btnCampaignlistEmptyGoManufacturer.setOnClickListener(v -> {
            mListener.OnCampaignListGoManufacturer();
        });

        return view;
    }

    private void apiGetAllCampaigns(int pictureSize, int pageIndex, int pageSize) {
        String urlPath = "SaleCampaign/All?pictureSize="+pictureSize+"&pageIndex="+pageIndex+"&pageSize="+pageSize;
        Type typeBundle = new TypeToken<List<SaleCampaignModel>>() {
        }.getType();
        webServiceConnector.WebServiceRequest(getContext(), 0, urlPath, "GET",null,"apiGetAllCampaigns",typeBundle);
    }

    @Override
    public <T> void onSuccess(String url, String className, T response) {
        // isAdded keeps responses that arrive after removal from touching views or the listener.
        if(isAdded()) {
            switch (className) {
                case "apiGetAllCampaigns":
                    loadingIndicatorView.hide();
                    campaignsRecyclerView.setVisibility(View.VISIBLE);
                    List<SaleCampaignModel> responseSaleCampaign = (List<SaleCampaignModel>) ((WebServiceResponseModel) response).getData();
                    // While saleCampaigns is empty, the response fills it and a
                    // CampaignListRecyclerViewAdapter built on it replaces the current adapter,
                    // using ValidationHelper.mContext as its context.
                    if(saleCampaigns == null || saleCampaigns.size() == 0) {
                        saleCampaigns.addAll(responseSaleCampaign);
                        campaignsRecyclerView.hasFixedSize();
                        campaignListRecyclerViewAdapter = new CampaignListRecyclerViewAdapter(saleCampaigns, ValidationHelper.mContext,mListener);
                        campaignListRecyclerViewAdapter.shareCallbackDelegate = this;
                        campaignsRecyclerView.setAdapter(campaignListRecyclerViewAdapter);
                    }
                    else {
                        // Once saleCampaigns has items, a response is appended only if an adapter
                        // is attached. Otherwise a new adapter is set over the existing list, and
                        // that response's items are not added.
                        if(campaignsRecyclerView.getAdapter() != null) {
                            campaignsRecyclerView.setVisibility(View.VISIBLE);
                            saleCampaigns.addAll(responseSaleCampaign);
                        }
                        else {
                            campaignsRecyclerView.setAdapter(new CampaignListRecyclerViewAdapter(saleCampaigns, ValidationHelper.mContext,mListener));
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public <T> void onFail(String url, String className, T response) {
        // A plain failure hides both the loader and the list, then reveals the empty layout with
        // its two navigation buttons.
        if(isAdded()) {
            switch (className) {
                case "apiGetAllCampaigns":
                    loadingIndicatorView.hide();
                    campaignsRecyclerView.setVisibility(View.GONE);
                    linearLayoutCampaignListEmpty.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public <T> void onConnectionFail(String url, String className, T response) {
        // Connection failures, unhandled exceptions and service failures all behave the same for
        // every tag: the loader is hidden and the error dialog is shown.
        if(isAdded()) {
            switch (className) {
                case "apiGetAllCampaigns":
                    loadingIndicatorView.hide();
                    createMaterialDialogForEmptyListError();
                    break;
                default:
                    loadingIndicatorView.hide();
                    createMaterialDialogForEmptyListError();
                    break;
            }
        }
    }

    @Override
    public <T> void onUnhandledException(String url, String className, T response) {
        if(isAdded()) {
            switch (className) {
                case "apiGetAllCampaigns":
                    loadingIndicatorView.hide();
                    createMaterialDialogForEmptyListError();
                    break;
                default:
                    loadingIndicatorView.hide();
                    createMaterialDialogForEmptyListError();
                    break;
            }
        }
    }

    @Override
    public <T> void onServiceFail(String url, String className, T response) {
        if(isAdded()) {
            switch (className) {
                case "apiGetAllCampaigns":
                    loadingIndicatorView.hide();
                    createMaterialDialogForEmptyListError();
                    break;
                default:
                    loadingIndicatorView.hide();
                    createMaterialDialogForEmptyListError();
                    break;
            }
        }
    }

    /**
     * Shows the web-service-unavailable text with a single negative button. Pressing it dismisses
     * the dialog and asks the host to pop this screen, so mListener must still be set at that
     * moment.
     */
    public void createMaterialDialogForEmptyListError() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(getContext())
                .content(getResources().getString(R.string.err_webservice_unavailable))
                .negativeText("TAMAM")
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                    mListener.OnCampaignListPop();
                }).build();
        materialDialog.show();
    }

    @Override
    public void onShareText(String code) {
        // Builds a plain-text share whose body is a fixed campaign page address with the code
        // appended and whose subject is a fixed label. The user then picks the target app through
        // a chooser. For example, code X1 gives a body ending in /kampanya/X1.
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareBody = "https://www.shop.example/tr/kampanya/"+code;
        String shareSub = "Referans Kodu";
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    /**
     * Implemented by the host. The first two methods serve the empty-state buttons and the third
     * serves the dialog's pop request. The remaining three are not called in this fragment; the
     * adapters receive the listener. The campaign click is overloaded to take either a whole model
     * or its name, id and date as strings.
     */
    public interface OnCampaignListFragmentClickButtonListener {
        void OnCampaignListGoCategory();
        void OnCampaignListGoManufacturer();
        void OnCampaignListPop();
        void OnCampaignListAdapterCampaignClicked(SaleCampaignModel campaignModel);
        void OnCampaignListAdapterCampaignClicked(String campaignName, String campaignId, String campaignDate);
        void OnCampaignListSliderClicked(String code);
    }
}
