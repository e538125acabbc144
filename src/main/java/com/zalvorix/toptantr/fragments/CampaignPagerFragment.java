/*
 * Shows sale campaigns grouped by category as tabbed pages, with an optional slider handed to
 * every page. The requests run in a fixed chain: onCreateView asks for the home-page slider, and
 * only when that call returns, whether it succeeds or fails, are the campaigns by category
 * requested. When the campaign list arrives, the adapter is built from it and from sliderModel,
 * and the tabs are attached. While the fragment is resumed, the activity's toolbar search box is
 * shown, and it is hidden again when the view is destroyed; a tap on the WhatsApp row is passed to
 * the host activity.
 */
package com.zalvorix.toptantr.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.adapters.CampaignPagerFragmentCampaignsByCategoryAdapter;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.interfaces.IWhatsAppCallback;
import com.zalvorix.toptantr.models.SaleCampaignsByCategoryModel;
import com.zalvorix.toptantr.models.SliderModel;
import com.zalvorix.toptantr.models.WebServiceResponseModel;
import com.zalvorix.toptantr.utilities.connectors.WebServiceConnector;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.zalvorix.toptantr.utilities.helpers.UIHelper;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CampaignPagerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CampaignPagerFragment extends Fragment implements IWebServiceCallback {

    private ViewPager viewpagerCampaignPager;
    private TabLayout tabLayout;

    private WebServiceConnector webServiceConnector;

    /**
     * Reset to an empty model before each slider request and replaced only by a usable slider, so
     * the adapter built later always receives a non-null model.
     */
    private SliderModel sliderModel;

    private OnFragmentInteractionListener mListener;
    private LinearLayout linearLayoutWhatsApp;

    /**
     * The host activity, cast in onAttach; only the WhatsApp row's click listener uses it.
     */
    private IWhatsAppCallback whatsAppCallback;

    public CampaignPagerFragment() {
        // Required empty public constructor
    }


    public static CampaignPagerFragment newInstance() {
        return new CampaignPagerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One connector for the fragment's lifetime; setting the delegate routes every response to
        // the callbacks below, which branch on the callback token string.
        webServiceConnector = new WebServiceConnector();
        webServiceConnector.iWebServiceCallbackDelegate = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_campaign_pager, container, false);

        viewpagerCampaignPager = (ViewPager)view.findViewById(R.id.viewpagerCampaignPager);
        tabLayout = (TabLayout)view.findViewById(R.id.slidingTabsCampaignPager);

        // Starts the request chain; the campaign request is issued from the slider callbacks, so
        // the slider result is already known when the adapter is built.
        apiGetHomePageSlider();

        linearLayoutWhatsApp=(LinearLayout)view.findViewById(R.id.linearLayoutWhatsApp);
        // onAttach runs before onCreateView, so whatsAppCallback is already set when this listener
        // can fire.
        linearLayoutWhatsApp.setOnClickListener(view1 -> {
            whatsAppCallback.openWhatsApp();
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener, and the same context is also kept
        // as the WhatsApp callback.
        if (context instanceof OnFragmentInteractionListener) {
            whatsAppCallback=(IWhatsAppCallback)context;
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBrandListFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The search container belongs to the activity layout, not this fragment; showing it here
        // and hiding it in onDestroyView ties its visibility to this screen.
        RelativeLayout layoutToolbarSearchContainer=(RelativeLayout ) getActivity().findViewById(R.id.layoutToolbarSearchContainer);
        layoutToolbarSearchContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        RelativeLayout layoutToolbarSearchContainer=(RelativeLayout ) getActivity().findViewById(R.id.layoutToolbarSearchContainer);
        layoutToolbarSearchContainer.setVisibility(View.GONE);
        // The pager serves only as the view whose window the soft keyboard is hidden from.
        UIHelper.hideSoftKeyboard(getActivity(),viewpagerCampaignPager);
        super.onDestroyView();

    }

    private void apiGetHomePageSlider() {
        String resource = "BannerAndSlider/mobile_home_page_main_slider";

        // An empty model is the fallback when the slider response is empty, has no images or
        // fails.
        sliderModel = new SliderModel();

        // The TypeToken keeps the generic List<SliderModel> type, which erasure would otherwise
        // lose, and passes it to the connector with the request.
        Type callbackTokenType = new TypeToken<List<SliderModel>>(){}.getType();

        // The token "apiGetHomePageSlider" must match the case labels in onSuccess and in the
        // failure callbacks, or the response is dropped.
        webServiceConnector.WebServiceRequest(getContext(), 0, resource, "GET", null,"apiGetHomePageSlider", callbackTokenType);
    }

    private void apiGetAllCampaignsByCategory(int pictureSize,int pageIndex,int pageSize){
            // Example: (750, 0, 1000) gives
            // "SaleCampaign/All/ByCategory?pictureSize=750&pageIndex=0&pageSize=1000".
            String resource = "SaleCampaign/All/ByCategory?pictureSize="+String.valueOf(pictureSize)+"&pageIndex="+String.valueOf(pageIndex)+"&pageSize="+String.valueOf(pageSize);
        PreferenceHelper preferenceHelper = new PreferenceHelper();
        SharedPreferences customPreferences = preferenceHelper.GetCustomPreferences(getContext());
        String customerGuid = customPreferences.getString("customerGuid", "");
        // A missing customerGuid key reads as "", which counts as a guest.
        boolean isLoggedIn = !customerGuid.isEmpty();

        // For a logged-in user the path gains a "4/" prefix, giving for example
        // "4/SaleCampaign/All/ByCategory?pictureSize=750&pageIndex=0&pageSize=1000".
        if(isLoggedIn)
            resource = 4 + "/"+resource;


        Type callbackTokenType = new TypeToken<ArrayList<SaleCampaignsByCategoryModel>>(){}.getType();

        webServiceConnector.WebServiceRequest(getContext(), 0, resource, "GET", null,"apiGetAllCampaignsByCategory", callbackTokenType);
    }

    @Override
    public <T> void onSuccess(String connectRequest, String callbackToken, T response) {
        // Responses can arrive after the fragment has left its activity; the isAdded check stops
        // getContext and getChildFragmentManager from being used then.
        if(isAdded()){
            switch (callbackToken){

                case "apiGetHomePageSlider":
                    WebServiceResponseModel<List<SliderModel>> brandSliderResponse = (WebServiceResponseModel<List<SliderModel>>)response;
                    List<SliderModel> mSlider=brandSliderResponse.getData();
                    // The first slider is kept only if the list is non-null and non-empty and its
                    // first entry has at least one image; otherwise the empty model stays.
                    if(mSlider != null && !mSlider.isEmpty() && mSlider.get(0).getSliderImages()!= null && mSlider.get(0).getSliderImages().size() > 0){
                        sliderModel= mSlider.get(0);
                    }
                    // Picture size 750 and a single page of up to 1000 entries; the same call is
                    // made from every slider failure path.
                    apiGetAllCampaignsByCategory(750,0,1000);
                    break;

                case "apiGetAllCampaignsByCategory":
                    WebServiceResponseModel<ArrayList<SaleCampaignsByCategoryModel>> apiGetAllCampaignsByCategoryResponse = (WebServiceResponseModel<ArrayList<SaleCampaignsByCategoryModel>>)response;
                    ArrayList<SaleCampaignsByCategoryModel> mSaleCampaignsByCategories = apiGetAllCampaignsByCategoryResponse.getData();
                    // The child fragment manager makes any fragments the adapter creates belong to
                    // this fragment rather than the activity.
                    CampaignPagerFragmentCampaignsByCategoryAdapter campaignPagerFragmentCampaignsByCategoryAdapter = new CampaignPagerFragmentCampaignsByCategoryAdapter(getChildFragmentManager(),mSaleCampaignsByCategories,sliderModel);
                    viewpagerCampaignPager.setAdapter(campaignPagerFragmentCampaignsByCategoryAdapter);
                    // The tabs are built from the adapter's pages, so this call must come after
                    // setAdapter.
                    tabLayout.setupWithViewPager(viewpagerCampaignPager);
                    break;
            }
        }
    }

    @Override
    public <T> void onFail(String connectRequest, String callbackToken, T response) {
        // Only a slider failure is handled: it still moves on to the campaign request. A failed
        // campaign request leaves the pager without an adapter.
        if(isAdded()){
            switch (callbackToken){
                case "apiGetHomePageSlider":
                    apiGetAllCampaignsByCategory(750,0,1000);
                    break;
            }
        }
    }

    @Override
    public <T> void onConnectionFail(String connectRequest, String callbackToken, T response) {
        // A connection failure on the slider also falls through to the campaign request.
        if(isAdded()){
            switch (callbackToken){
                case "apiGetHomePageSlider":
                    apiGetAllCampaignsByCategory(750,0,1000);
                    break;
            }
        }
    }

    @Override
    public <T> void onServiceFail(String connectRequest, String callbackToken, T response) {
        // A service failure on the slider is treated the same way.
        if(isAdded()){
            switch (callbackToken){
                case "apiGetHomePageSlider":
                    apiGetAllCampaignsByCategory(750,0,1000);
                    break;
            }
        }
    }

    @Override
    public <T> void onUnhandledException(String connectRequest, String callbackToken, T response) {
        // An unhandled exception on the slider request also continues the chain.
        if(isAdded()){
            switch (callbackToken){
                case "apiGetHomePageSlider":
                    apiGetAllCampaignsByCategory(750,0,1000);
                    break;
            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * The onAttach check requires hosts to implement this interface.
         */
        void onFragmentInteraction(Uri uri);
    }
}
