/*
 * Asks for a quantity and a measurement unit for the OrderProduct passed under OBJECT. The
 * spinner's choices come from Measurement, based on that product's measurementUnit. Save checks
 * the field by hand, since this class does not use the form validation base. When the field is
 * non-empty and passes isSignedDouble, the text and the chosen unit go to the listener and the
 * dialog closes; otherwise a message is shown and the dialog stays open.
 */
package in.co.minedor.pa23.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.OrderProduct;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.Measurement;

public class SelectQuantityDialog extends AbstractDialogFragment implements View.OnClickListener {
    private EditText quantityET;
    private Spinner measurementSpinner;
    private OnDialogFragmentListener mListener;
    private OrderProduct orderProduct;

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.c_quantity_measurement_selector, container, false);
        getDialog().setTitle("Select Quantity");

        // getArguments() and the OBJECT parcelable must both be present, and orderProduct.product
        // must be non-null, because the next lines use them directly.
        orderProduct = getArguments().getParcelable("OBJECT");
        quantityET = (EditText) view.findViewById(R.id.qms_et_quantity);
        measurementSpinner = (Spinner) view.findViewById(R.id.qms_spinner_measurement);
        ArrayAdapter<String> measurementAdapter = Measurement.getMeasurementArrayAdapter(orderProduct.product.measurementUnit, getActivity());
        // Only the drop-down layout is set here; the closed spinner's layout comes from the
        // adapter Measurement builds.
        measurementAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        measurementSpinner.setAdapter(measurementAdapter);

        view.findViewById(R.id.qms_button_cancel).setOnClickListener(this);
        view.findViewById(R.id.qms_button_save).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.qms_button_cancel:
                dismiss();
                break;
            case R.id.qms_button_save:
                processQuantitySelection();
                break;
        }
    }

    private void processQuantitySelection() {
        // An empty field gets its own message before the number format is checked.
        if (AppValidate.isEmpty(quantityET)) {
            AppUtilities.showUserMessage("Please provide quantity.");
        } else {
            if (AppValidate.isSignedDouble(quantityET.getText().toString())) {
                // The quantity goes out as the raw text the user typed, unparsed, together with
                // the selected spinner item's string, so the listener does any numeric conversion.
                // setListener must have been called first.
                mListener.onQuantityDialogInteraction(quantityET.getText().toString(), measurementSpinner.getSelectedItem().toString());
                dismiss();
            } else {
                AppUtilities.showUserMessage("Invalid quantity value.");
            }
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setListener(OnDialogFragmentListener mListener) {
        this.mListener = mListener;
    }

    public interface OnDialogFragmentListener {
        void onQuantityDialogInteraction(String quantity, String measurement);
    }
}
