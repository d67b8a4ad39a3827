/*
 * Collects a feedback message with a category chosen from a two-entry spinner and sends both to
 * the server. onCreateView inflates the layout. initViews then finds the widgets and applies
 * colors, the spinner gets its entries, and the listeners are attached last. Picking a spinner
 * entry stores its text in item. The send button checks the text and connectivity, then fires a
 * request whose callbacks, onResponse or onErrorResponse, both hide the progress dialog the send
 * step showed.
 */
package com.mibevo.internal.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.adapters.CustomSpinnerAdapter;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.BaseResponse;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.view.widgets.ATCButton;
import com.mibevo.internal.view.widgets.ATCEditText;

import java.util.ArrayList;

public class YourVoiceFragment extends BaseFragment
        implements View.OnClickListener, AdapterView.OnItemSelectedListener, Response.ErrorListener, Response.Listener<BaseResponse> {

    private RelativeLayout yourVoiceRelativeLayout;
    private Spinner yourVoiceSpinner;
    private ATCEditText yourVoiceEditText;
    private ATCButton sendYourVoiceButton;
    /**
     * Text of the spinner entry last selected; it is sent as the category and prefixed to the
     * success toast.
     */
    private String item;
    public final String TAG = getClass().getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_your_voice, container, false);
        initViews(parent);
        initCustomSpinner();
        attachListeners();
        return parent;
    }

    /**
     * The entries are fixed here, and their display strings are exactly what item holds and what
     * the server receives as the category.
     */
    private void initCustomSpinner(){
        ArrayList<String> items = new ArrayList<>();
        items.add("Complaint");
        items.add("Suggestions");

        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(getContext(), items);
        yourVoiceSpinner.setAdapter(adapter);
    }

    @Override
    public void onLowMemory() {}

    @Override
    public void initViews(View parent) {
        yourVoiceRelativeLayout = (RelativeLayout) parent.findViewById(R.id.rl_your_voice);
        yourVoiceSpinner = (Spinner) parent.findViewById(R.id.spinner_your_voice);
        yourVoiceEditText = (ATCEditText) parent.findViewById(R.id.edt_your_voice);
        sendYourVoiceButton = (ATCButton) parent.findViewById(R.id.btn_send_your_voice);
        // Asks the host window to show the soft keyboard when this screen opens and to resize its
        // layout to fit above it; the setting is made on the activity's window, so it outlasts
        // this fragment.
        getBaseActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setColor();
    }

    @Override
    public void attachListeners() {
        sendYourVoiceButton.setOnClickListener(this);
        yourVoiceSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onResponse(BaseResponse response) {
        getBaseActivity().hideProgressDialog();
        if(response != null){
            // The toast and the clearing of the text happen only when the error field equals a
            // single space; any other value, or a null response, just closes the progress dialog
            // and keeps the text.
            if(response.error.equals(" ")){
                getBaseActivity().showToast(item+" "+getString(R.string.your_voice_sent_successfully));
                yourVoiceEditText.setText("");
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        getBaseActivity().hideProgressDialog();
        // Every Volley failure, whatever its cause, is reported as no internet connection.
        getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
    }

    @Override
    public void onClick(View v) {
        getBaseActivity().hideKeyboard();
        submitYourVoice();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        item = parent.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    private void submitYourVoice() {
        // Whitespace-only text counts as empty, so "   " shows the empty-message error; the
        // untrimmed text is what gets sent.
        if (!TextUtils.isEmpty(yourVoiceEditText.getText().toString().trim())) {
            // With no connectivity nothing is sent and no progress dialog appears;
            // checkConnectivity is inherited from the base fragment.
            if (checkConnectivity()) {
                getBaseActivity().showProgressDialog();
                NetworkManager.getInstance().yourVoice(item,
                        yourVoiceEditText.getText().toString(), this, this).setTag(TAG);
            }

        } else {
            getBaseActivity().displayError(getString(R.string.empty_voice_message));
        }
    }

    private void setColor(){
        yourVoiceRelativeLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
        yourVoiceSpinner.setBackgroundColor(ColorUtils.getInstance().getForegroundColor());
        sendYourVoiceButton.setBackgroundColor(ColorUtils.getInstance().getForegroundColor());
        sendYourVoiceButton.setTextColor(ColorUtils.getInstance().getTextForegroundColor());
    }

}
