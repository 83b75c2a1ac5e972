/*
 * Form dialog that creates an Address or edits one passed in its arguments. onCreateView reads the
 * "CODE" argument: "ADD" starts from a new Address, and any other value loads the "OBJECT"
 * parcelable and prefills the seven fields from it. The save button goes through the base class's
 * validateAndProcessSubmit, and customValidateData checks each field's bounds. processSubmit then
 * copies the text back into that same Address, saves it, tells the listener and dismisses the
 * dialog. The listener must be registered through setOnDialogClickListener before a save, because
 * processSubmit calls it without a null check.
 */
package in.co.minedor.pa23.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.Address;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.ShopAppCustomizations;
import in.co.minedor.pa23.common.UserException;
import in.co.minedor.pa23.common.Utilities;

import java.util.Arrays;

/**
 * Dialog to add a new address or change an existing one.
 */
public class AddNewAddressDialog extends AbstractFormDialogFragment implements View.OnClickListener{
	/**
	 * Length bounds handed to runValidation in customValidateData; phone and pincode use the same
	 * value for minimum and maximum (10 and 6).
	 */
	private static final int PERSON_NAME_MAX_LENGTH = 20;
	private static final int PERSON_NAME_MIN_LENGTH = 0;
	private static final int PHONE_MAX_LENGTH = 10;
	private static final int PHONE_MIN_LENGTH = 10;
	private static final int ADDRESS_LINE_MAX_LENGTH = 50;
	private static final int ADDRESS_LINE_MIN_LENGTH = 0;
	private static final int PINCODE_MAX_LENGTH = 6;
	private static final int PINCODE_MIN_LENGTH = 6;
	private static final int EMAIL_MAX_LENGTH = 50;
	private static final int EMAIL_MIN_LENGTH = 6;
	private static final int CITY_MAX_LENGTH = 20;
	private static final int CITY_MIN_LENGTH = 0;

    /**
     * Set only by setOnDialogClickListener and null until then.
     */
    private OnDialogFragmentListener mListener;
	private EditText nameET;
	private EditText phoneET;
	private EditText emailET;
	private EditText firstLineET;
	private EditText secondLineET;
	private EditText pincodeET;
	private EditText cityET;
	/**
	 * Mode taken from the "CODE" argument; "ADD" means a new address, and any other value means an
	 * edit.
	 */
	private String action;
	/**
	 * The object processSubmit fills and saves: a new Address in add mode, otherwise the one
	 * unparcelled from "OBJECT".
	 */
	private Address address;
	
	@Override
	protected void onNetworkSuccessResponse(NetworkResult networkResult) {}

	@Override
	protected void customValidateData() throws UserException {
		// Fields are checked in form order, each with its label resource and length bounds; the
		// two flags and the final number are passed to runValidation as given.
		runValidation(R.string.name_string, nameET, true, true, PERSON_NAME_MIN_LENGTH, PERSON_NAME_MAX_LENGTH, 18);
		runValidation(R.string.mobile_number_string, phoneET, true, true, PHONE_MIN_LENGTH,PHONE_MAX_LENGTH, 5);
		runValidation(R.string.email_id_string, emailET, true, true, EMAIL_MIN_LENGTH, EMAIL_MAX_LENGTH, 6);
		runValidation(R.string.address_1st_line_string, firstLineET, true, false, ADDRESS_LINE_MIN_LENGTH, ADDRESS_LINE_MAX_LENGTH, 18);
		runValidation(R.string.address_2nd_line_string, secondLineET, true, false, ADDRESS_LINE_MIN_LENGTH, ADDRESS_LINE_MAX_LENGTH, 18);
		runValidation(R.string.pincode_string, pincodeET, false, true, PINCODE_MIN_LENGTH, PINCODE_MAX_LENGTH, 18);
		runValidation(R.string.city_string, cityET, true, false, CITY_MIN_LENGTH, CITY_MAX_LENGTH, 18);
		// pincode restriction only applies to one client app
		if("5".equals("4") && ShopAppCustomizations.allowedPinCodesForDelivery.length>0
				&& !Arrays.asList(ShopAppCustomizations.allowedPinCodesForDelivery)
				.contains(pincodeET.getText().toString())){
			isValidData = false;
			Object[] arguments = {Arrays.asList(ShopAppCustomizations.allowedPinCodesForDelivery).toString()};
			String errMsg = AppUtilities.getMessage(R.string.allowed_pincodes_error_msg_prefix, arguments);
			setError(pincodeET, errMsg);
		}
	}
	@Override
	protected void processSubmit(){
		// getNotNullValue is applied to every field's text before it is stored on the address.
		address.name = Utilities.getNotNullValue(nameET.getText());
		address.phone = Utilities.getNotNullValue(phoneET.getText());
		address.emailID = Utilities.getNotNullValue(emailET.getText());
		address.firstLine = Utilities.getNotNullValue(firstLineET.getText());
		address.secondLine = Utilities.getNotNullValue(secondLineET.getText());
		address.pincode = Utilities.getNotNullValue(pincodeET.getText());
		address.city = Utilities.getNotNullValue(cityET.getText());
		// In edit mode this is the object read from "OBJECT", so its fields are overwritten in
		// place before saveInDB.
		address.saveInDB();

		// Only the message differs between the two modes; both paths then notify the listener and
		// dismiss.
		if(action.equals("ADD")){
			AppUtilities.showUserMessage(R.string.address_added_successfully_msg);
		}else{
			AppUtilities.showUserMessage(R.string.address_changed_successfully_msg);
		}
		
		// request the listener to refresh addresses
		mListener.onAddressAddedInteraction();
		
		dismiss();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView =  inflater.inflate(R.layout.f_add_new_address, container, false);
		// find controls
		nameET = (EditText) rootView.findViewById(R.id.ana_et_name);
		phoneET = (EditText) rootView.findViewById(R.id.ana_et_phone);
		emailET = (EditText) rootView.findViewById(R.id.ana_et_email);
		firstLineET = (EditText) rootView.findViewById(R.id.ana_et_first_line);
		secondLineET = (EditText) rootView.findViewById(R.id.ana_et_second_line);
		pincodeET = (EditText) rootView.findViewById(R.id.ana_et_pincode);
		cityET = (EditText) rootView.findViewById(R.id.ana_et_city);
				
		// set listeners
		setListeners(rootView);
		
		// get data from bundle
        action = getArguments().getString("CODE");
		// getArguments() and its "CODE" entry must be present, since a null action fails on
		// equals.
		if(action.equals("ADD")){
			getDialog().setTitle(R.string.add_address_title);
			address = new Address();
		}else{
			getDialog().setTitle(R.string.change_address_title);
			address = getArguments().getParcelable("OBJECT");
			nameET.setText(address.name);
			emailET.setText(address.emailID);
			firstLineET.setText(address.firstLine);
			secondLineET.setText(address.secondLine);
			phoneET.setText(address.phone);
			pincodeET.setText(address.pincode);
			cityET.setText(address.city);
		}

		// All seven fields are handed to the base class's setAllEditableViews after any
		// prefilling.
		setAllEditableViews(nameET,phoneET,emailET,firstLineET,secondLineET,pincodeET,cityET);
		return rootView;
	}
	private void setListeners(View view) {
		view.findViewById(R.id.ana_button_cancel).setOnClickListener(this);
		view.findViewById(R.id.ana_button_save).setOnClickListener(this);
    }
	/**
     * Callback notified when an address has been saved from this dialog.
     */
    public interface OnDialogFragmentListener {
        public void onAddressAddedInteraction();
    }
    public void setOnDialogClickListener(OnDialogFragmentListener iListener){
    	this.mListener = iListener;
    }
	@Override
	public void onClick(View view) {
		// Runs before either branch, so it happens on cancel as well as on save.
		removeViewValidationErrors();
		switch (view.getId()) {
		case R.id.ana_button_cancel:
			dismiss();
			break;
		case R.id.ana_button_save:
			validateAndProcessSubmit();
			break;
		default:
			break;
		}
	}
}
