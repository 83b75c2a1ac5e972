/*
 * Collects a repeat schedule: a switch chooses monthly ("M") or daily ("D"), a text field holds
 * the count, and a date picker sets the start. All three write into one FrequencyCO, and its
 * description text is refreshed after each change. resetLayout runs when the view is built and on
 * Reset; it replaces the FrequencyCO with one whose count is 1 and whose start is tomorrow.
 * Continue runs the base class validation, where customValidateData checks the count range for the
 * chosen type and the start-date window. After that, processSubmit passes the FrequencyCO to the
 * listener.
 */
package in.co.minedor.pa23.fragment;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.FrequencyCO;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.UserException;
import in.co.minedor.pa23.common.Utilities;

import java.util.Date;

public class SelectFrequencyDialog extends AbstractFormDialogFragment implements View.OnClickListener {
    private SwitchCompat frequencyTypeSC;
    private EditText frequencyET;
    private TextView selectedStartDateTV;
    private TextView frequencyDescriptionTV;
    private OnDialogFragmentListener mListener;
    private FrequencyCO frequencyCO;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_select_frequency, container, false);

        getDialog().setTitle(R.string.select_frequency_string);
        // Makes sure frequencyCO is non-null from the moment the listeners are attached, before
        // resetLayout replaces it.
        frequencyCO = new FrequencyCO();

        frequencyTypeSC = (SwitchCompat) view.findViewById(R.id.sf_sc_frequency_type);
        frequencyET = (EditText) view.findViewById(R.id.sf_et_frequency);
        selectedStartDateTV = (TextView) view.findViewById(R.id.sf_tv_start_date);
        frequencyDescriptionTV = (TextView) view.findViewById(R.id.sf_tv_frequency_description);

        setListeners(view);

        setAllEditableViews(frequencyTypeSC, frequencyET);
        resetLayout();
        return view;
    }

    @Override
    protected void resetLayout() {
        super.resetLayout();
        // The new object must exist before setText("1"), because that call fires afterTextChanged,
        // which writes the count into whatever frequencyCO is current.
        frequencyCO = new FrequencyCO();
        frequencyET.setText("1");
        // Stored as epoch milliseconds in a string: now plus one day, keeping the current time of
        // day.
        frequencyCO.startFrom = Long.toString(Utilities.addDays(new Date(), 1).getTime());
        selectedStartDateTV.setText(Utilities.getDateString(Long.valueOf(frequencyCO.startFrom)));
        // Called last so fType is taken from the switch's current state and the description shows
        // both the count and the type.
        setFrequencyType();
    }

    private void setListeners(View view) {
        view.findViewById(R.id.sf_button_reset).setOnClickListener(this);
        view.findViewById(R.id.sf_button_continue).setOnClickListener(this);
        view.findViewById(R.id.sf_button_start_date).setOnClickListener(this);
        // Each click re-reads isChecked, so fType always follows the switch.
        frequencyTypeSC.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                setFrequencyType();
            }
        });

        frequencyET.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                // Every edit, including an empty field, is copied into frequency right away, so
                // the description and the later validation see the live text.
                frequencyCO.frequency = Utilities.getNotNullValue(frequencyET.getText());
                frequencyDescriptionTV.setText(frequencyCO.getFrequencyRepresentation());
            }
        });
    }

    /**
     * Checked means monthly and unchecked means daily; the description is rebuilt because the same
     * count reads differently per type.
     */
    private void setFrequencyType() {
        if (frequencyTypeSC.isChecked()) {
            frequencyCO.fType = "M";
        } else {
            frequencyCO.fType = "D";
        }
        frequencyDescriptionTV.setText(frequencyCO.getFrequencyRepresentation());
    }

    public void setOnDialogClickListener(OnDialogFragmentListener mListener) {
        this.mListener = mListener;
    }

    public interface OnDialogFragmentListener {
        void onInteraction(FrequencyCO fCO);
    }

    /**
     * Checks the start date in day units: it fails if comparing tomorrow with it gives a positive
     * result. Otherwise a daily start is compared with now plus 10 days and a monthly start with
     * now plus one month, and a negative result fails. For example, a daily start picked 12 days
     * ahead is measured against the 10-day limit, and that limit date is shown in the message. Any
     * other fType has no upper limit. The method only shows a message and returns false.
     */
    private boolean isValidStartDate() {
        boolean isValid = true;
        int result = Utilities.compareTillDay(Utilities.addDays(new Date(), 1), new Date(Long.valueOf(frequencyCO.startFrom)));
        if (result > 0) {
            isValid = false;
            AppUtilities.showUserMessage(R.string.start_date_lesser_than_tomorrow_msg);
        } else if ("D".equals(frequencyCO.fType)) {
            if (Utilities.compareTillDay(Utilities.addDays(new Date(), 10), new Date(Long.valueOf(frequencyCO.startFrom))) < 0) {
                isValid = false;
                AppUtilities.showUserMessage(R.string.start_date_very_late_msg, Utilities.getDateString(Utilities.addDays(new Date(), 10)));
            }
        } else {
            if ("M".equals(frequencyCO.fType)) {
                if (Utilities.compareTillDay(Utilities.addMonths(new Date(), 1), new Date(Long.valueOf(frequencyCO.startFrom))) < 0) {
                    isValid = false;
                    AppUtilities.showUserMessage(R.string.start_date_very_late_msg, Utilities.getDateString(Utilities.addMonths(new Date(), 1)));
                }
            }
        }

        return isValid;
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
    }

    @Override
    protected void customValidateData() throws UserException {
        // The count limits depend on the type: daily takes 1 to 50 and monthly 1 to 6 through
        // checkIntRange. If fType is neither value, the count is not checked at all.
        if ("D".equals(frequencyCO.fType)) {
            runValidation(R.string.frequency_string, frequencyET, true, true, 1, 2, 9);
            checkIntRange(R.string.frequency_string, frequencyET, true, 1, 50);
        } else if ("M".equals(frequencyCO.fType)) {
            runValidation(R.string.frequency_string, frequencyET, true, true, 1, 1, 9);
            checkIntRange(R.string.frequency_string, frequencyET, true, 1, 6);
        }

        // A bad start date clears the base form's isValidData flag instead of throwing
        // UserException; its message was already shown by isValidStartDate.
        if (!isValidStartDate()) {
            isValidData = false;
        }
    }

    @Override
    protected void processSubmit() {
        // The same FrequencyCO instance the dialog has been editing is passed on, and mListener
        // must have been set.
        mListener.onInteraction(frequencyCO);
        dismiss();
    }

    @Override
    public void onClick(View v) {
        removeViewValidationErrors();
        switch (v.getId()) {
            case R.id.sf_button_start_date:
                showDatePickerDialog(v, new AppDatePickerDialog.OnAppDatePickerDialogListener() {
                    @Override
                    public void onDateSelected(Date selectedDate) {
                        frequencyCO.startFrom = Long.toString(selectedDate.getTime());
                        selectedStartDateTV.setText(Utilities.getDateString(selectedDate));
                        // Run here only to warn at once about a bad date; the return value is
                        // ignored, and only customValidateData blocks the submit.
                        isValidStartDate();
                    }
                });
                break;
            case R.id.sf_button_reset:
                resetLayout();
                break;
            case R.id.sf_button_continue:
                validateAndProcessSubmit();
                break;
        }
    }
}
