/*
 * Shows the order-completed screen. It has the layout's completion text with the last order number
 * appended, and two buttons that hand navigation back to the host. For payment methods other than
 * ThreeDPos it also shows a bank transfer form button with an expiry countdown. onAttach requires
 * the host to implement the listener and logs the screen to Firebase Analytics. onCreateView binds
 * the views, keeps the original text and clears the host's cart icon. onResume, which
 * setUserVisibleHint also runs, reads lastOrderNumber, paymentMethodSystemName and
 * bankTransferExpiryTimeMinutes from preferences and fills the screen.
 */
package com.zalvorix.toptantr.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FinishOrderProcessFragment extends Fragment {

    private Button btnFromFinishPaymentToMainScreen;
    private Button btnFromFinishPaymentToOrderScreen;
    private TextView txtvFinishOrderFragmentCompletedText;
    private OnFinishOrderProcessFragmentInteractionListener mCallback;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * FinishOrderProcessFragment_ViewBinding fills these when onCreateView calls ButterKnife.bind.
     * They are not private because that class assigns them directly.
     */
    @BindView(R.id.textvwBankTransferFormDescription) TextView textvwBankTransferFormDescription;
    @BindView(R.id.bankTransferSeparator) View bankTransferSeparator;
    /**
     * Created in onResume's visible branch. The bank transfer click handler reads the order GUID
     * through it.
     */
    private PreferenceHelper mPreferenceHelper;
    private Button btnFinishOrderProcessBankTransferForm;
    /**
     * At most one countdown is kept. onResume cancels the old one before starting another, and
     * onDestroyView cancels it.
     */
    private CountDownTimer timer;
    // The completed text as the layout has it; each visible onResume appends the order number to this.
    private String completedTextWithoutNumber;

    public static FinishOrderProcessFragment newInstance() {
        FinishOrderProcessFragment fragment = new FinishOrderProcessFragment();
        return fragment;
    }

    /**
     * type is 1 from the main-screen button and 2 from the order-screen button. onCreateView calls
     * the cart method with (true, 0), and the bank transfer method receives the stored order GUID.
     */
    public interface OnFinishOrderProcessFragmentInteractionListener {
        void onFinishOrderProcessFragmentInteraction(int type);
        void onFinishOrderProcessFragmentSetCartIcon(boolean clearCart,int itemSize);
        void onFinishOrderProcessFragmentOpenBankTransfer(String orderGuid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_finish_order_process, container, false);
        ButterKnife.bind(this,rootView);

        btnFromFinishPaymentToMainScreen = (Button) rootView.findViewById(R.id.btnFromFinishPaymentToMainScreen);
        btnFromFinishPaymentToMainScreen.setOnClickListener(v -> {
            mCallback.onFinishOrderProcessFragmentInteraction(1);
        });

        btnFromFinishPaymentToOrderScreen = (Button) rootView.findViewById(R.id.btnFromFinishPaymentToOrderScreen);
        btnFromFinishPaymentToOrderScreen.setOnClickListener(v -> {
            mCallback.onFinishOrderProcessFragmentInteraction(2);
        });

        txtvFinishOrderFragmentCompletedText = (TextView) rootView.findViewById(R.id.txtvFinishOrderFragmentCompletedText);
        // Captured before any onResume edits the view, so a second visible resume still shows one
        // number, not two.
        completedTextWithoutNumber = txtvFinishOrderFragmentCompletedText.getText().toString();
        // Each newly created view tells the host to clear the cart and show zero items.
        mCallback.onFinishOrderProcessFragmentSetCartIcon(true,0);

        btnFinishOrderProcessBankTransferForm = rootView.findViewById(R.id.btnFinishOrderProcessBankTransferForm);
        btnFinishOrderProcessBankTransferForm.setOnClickListener(v -> {
            if(mCallback != null){
                // Gets an empty string when no order GUID is stored.
                String currentOrderGuid = mPreferenceHelper.GetCustomPreferences(getContext()).getString("lastOrderGuid", "");
                mCallback.onFinishOrderProcessFragmentOpenBankTransfer(currentOrderGuid);
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FinishOrderProcessFragment.OnFinishOrderProcessFragmentInteractionListener) {
            mCallback = (FinishOrderProcessFragment.OnFinishOrderProcessFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnBrandListFragmentInteractionListener");
        }

//        Firebase Analytics Open Screen
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setCurrentScreen((Activity) context, "FinishOrderProcess", null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }


    /**
     * Also called from setUserVisibleHint. The work runs only while the visible hint is true, so a
     * page not yet shown is filled in when it becomes visible.
     */
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            mPreferenceHelper = new PreferenceHelper();
            // A stored number such as 1042 adds the line "#1042". With nothing stored, the line is
            // just "#".
            String textFilling = "\n#" + mPreferenceHelper.GetCustomPreferences(getContext()).getString("lastOrderNumber","");
            String completedText = completedTextWithoutNumber;
            completedText = completedText.concat(textFilling);
            txtvFinishOrderFragmentCompletedText.setTypeface(null, Typeface.BOLD);
            txtvFinishOrderFragmentCompletedText.setText(completedText);

            String paymentSystemName = mPreferenceHelper.GetCustomPreferences(getContext()).getString("paymentMethodSystemName","");
            String bankTransferExpiryTimeMinutesStringValue = mPreferenceHelper.GetCustomPreferences(getContext()).getString("bankTransferExpiryTimeMinutes","");
            if(isAdded())
            {
                // Only the ThreeDPos method hides the bank transfer button, description and
                // separator. Any other value, including the empty default, shows them.
                if(paymentSystemName == null || paymentSystemName.equals("Payments.ThreeDPos"))
                {
                    btnFinishOrderProcessBankTransferForm.setVisibility(View.GONE);
                    textvwBankTransferFormDescription.setVisibility(View.GONE);
                    bankTransferSeparator.setVisibility(View.GONE);
                }
                else
                {
                    // With no expiry stored, the button is shown without a countdown. A value that
                    // is not an integer makes parseInt throw NumberFormatException.
                    if(bankTransferExpiryTimeMinutesStringValue != null && !bankTransferExpiryTimeMinutesStringValue.isEmpty()){
                        if(timer != null){
                            timer.cancel();
                        }
                        // Minutes become milliseconds in long arithmetic. For example, 30 gives 30
                        // * 1000 * 60 = 1,800,000 ms, ticking once a second.
                        timer = new CountDownTimer((Integer.parseInt(bankTransferExpiryTimeMinutesStringValue) * 1000L * 60L), 1000L) {
                            public void onTick(long millisUntilFinished) {
                                // Seconds left are rounded down: 125,400 ms gives 125 s, which is
                                // shown as "02:05".
                                String timerSpanInString = convertSecondsToReadableDate(millisUntilFinished / 1000);
                                String spannedText = "HAVALE/EFT FORMU G\u00d6NDER (" + timerSpanInString + ")";
                                btnFinishOrderProcessBankTransferForm.setText(spannedText);
                            }

                            // When time runs out, the label loses its countdown and the button is
                            // disabled. Nothing in this class enables it again.
                            public void onFinish() {
                                btnFinishOrderProcessBankTransferForm.setText("HAVALE/EFT FORMU G\u00d6NDER");
                                btnFinishOrderProcessBankTransferForm.setEnabled(false);
                            }
                        }.start();
                    }

                    btnFinishOrderProcessBankTransferForm.setVisibility(View.VISIBLE);
                    textvwBankTransferFormDescription.setVisibility(View.VISIBLE);
                    bankTransferSeparator.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs onResume only when the fragment is already resumed. Otherwise the normal onResume
        // runs later with the new hint.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    /**
     * Splits seconds into days, hours, minutes and seconds. Under an hour it gives MM:SS (125
     * gives "02:05"). Under a day it gives H:MM:SS with unpadded hours (3725 gives "1:02:05").
     * Otherwise it prefixes a day count, so 90061 gives "1 gün 1:01:01".
     */
    private String convertSecondsToReadableDate(long time){
        int days;
        int hours;
        int minutes;
        int seconds;
        int totalSeconds = (int) time;
        minutes = totalSeconds / 60;
        seconds =  totalSeconds % 60;
        hours = minutes / 60;
        minutes = minutes % 60;
        days = hours / 24;
        hours = hours % 24;

        if(days == 0 && hours == 0){
            return String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        }   else if(days == 0){
            return hours + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        }   else {
            return days + " g\u00fcn " + hours + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelled before the view goes, so ticks don't write to a button that is no longer
        // shown.
        if(timer!=null){timer.cancel();}
        super.onDestroyView();
    }
}
