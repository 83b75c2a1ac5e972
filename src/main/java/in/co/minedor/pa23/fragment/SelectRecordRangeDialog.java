/*
 * Lets the user pick which slice of a record list to view, either by stepping one chunk back or
 * forward or by typing a start and an end. The caller supplies a RecordRangeCO under OBJECT and a
 * tag under CLICKED_FOR, and registers a listener with setOnDialogClickListener. The Previous,
 * Next and View paths each fill nextStartRange and nextEndRange on that same object and check them
 * in validateNextRange. Only if the check passes is the object handed to the listener with the
 * tag, and the dialog dismissed.
 */
package in.co.minedor.pa23.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.RecordRangeCO;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.UserException;

public class SelectRecordRangeDialog extends AbstractFormDialogFragment implements View.OnClickListener {

	public interface OnDialogFragmentListener {
		/**
		 * Receives the shared RecordRangeCO, whose next range fields hold the accepted choice,
		 * together with the tag the dialog was opened with.
		 */
		public void onInteraction(RecordRangeCO mRecordRangeCO, int clickedFor);
	}

	// Passed back to the listener, tells what this dialog was opened for
	private int clickedFor;
	private Button previousButton, nextButton;
	private EditText startRangeET, endRangeET;
	private RecordRangeCO recordRangeCO;
	/**
	 * Dereferenced whenever a range is accepted, so it must be set before any button can succeed.
	 */
	private OnDialogFragmentListener mListener;

	@Override
	protected void onNetworkSuccessResponse(NetworkResult mNetworkResult) {

	}

	@Override
	protected void customValidateData() throws UserException {
		// The digit count of totalRecords is passed as a bound, for example 4 when there are 1250
		// records.
		runValidation(R.string.start_range_string, startRangeET, true, true, 1, recordRangeCO.totalRecords.toString().length(),
				21);
		runValidation(R.string.end_range_string, endRangeET, true, true, 1, recordRangeCO.totalRecords.toString().length(),
				21);
	}

	@Override
	protected void processSubmit() {
		// Parses the typed text directly; Long.valueOf throws NumberFormatException for empty or
		// non-numeric text.
		recordRangeCO.nextStartRange = Long.valueOf(startRangeET.getText().toString());
		recordRangeCO.nextEndRange = Long.valueOf(endRangeET.getText().toString());
		if (validateNextRange()) {
			mListener.onInteraction(recordRangeCO, clickedFor);
			dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.f_select_record_range, container, false);
		getDialog().setTitle(R.string.select_record_range);

		clickedFor = getArguments().getInt("CLICKED_FOR");
		recordRangeCO = getArguments().getParcelable("OBJECT");
		previousButton = (Button) v.findViewById(R.id.srr_button_previous);
		nextButton = (Button) v.findViewById(R.id.srr_button_next);
		startRangeET = (EditText) v.findViewById(R.id.srr_et_start_index);
		endRangeET = (EditText) v.findViewById(R.id.srr_et_end_index);

		((TextView) v.findViewById(R.id.srr_tv_cur_record_range)).setText(Long.toString(recordRangeCO.currStartRange) + " - "
				+ Long.toString(recordRangeCO.currEndRange));
		((TextView) v.findViewById(R.id.srr_tv_total_records)).setText(Long.toString(recordRangeCO.totalRecords));

		// At the first record there is nothing before, so Previous is hidden.
		if (recordRangeCO.currStartRange == 1) {
			previousButton.setVisibility(View.GONE);
		} else {
			previousButton.setVisibility(View.VISIBLE);
		}

		// Both fields are boxed Long, and == on two Long objects compares references, so the
		// values are unboxed before comparing.
		if (recordRangeCO.currEndRange.longValue() == recordRangeCO.totalRecords.longValue()) {
			nextButton.setVisibility(View.GONE);
		} else {
			nextButton.setVisibility(View.VISIBLE);
		}

		setListeners(v);
		// Set all the Editable Views, which are common for all the Layout and
		// used in this Fragment, like EditText, TextView, Spinner, DatePickerDialog etc
		setAllEditableViews(startRangeET, endRangeET);

		return v;
	}

	private void setListeners(View v) {
		v.findViewById(R.id.srr_button_cancel).setOnClickListener(this);
		v.findViewById(R.id.srr_button_next).setOnClickListener(this);
		v.findViewById(R.id.srr_button_previous).setOnClickListener(this);
		v.findViewById(R.id.srr_button_view).setOnClickListener(this);
	}

	public void setOnDialogClickListener(OnDialogFragmentListener mListener) {
		this.mListener = mListener;
	}

	@Override
	public void onClick(View v) {
		// Clears error marks left by an earlier failed typed entry before acting on the new click.
		removeViewValidationErrors();
		long tempStart, tempEnd;

		switch (v.getId()) {
		case R.id.srr_button_cancel:
			dismiss();
			break;
		case R.id.srr_button_previous:
			// Steps back one chunk, ending just before the current start. With start 51 and chunk
			// 50 this gives 1 to 50, while start 21 gives -29 to 20, which the clamp below turns
			// into 1 to 20.
			tempStart = recordRangeCO.currStartRange - recordRangeCO.recordChunkSize;
			tempEnd = recordRangeCO.currStartRange - 1;

			// Minimum value will be 1, so if tempstart will be negative or zero, assign 1 to it
			if (tempStart < 1) {
				tempStart = 1;
			}
			if (tempEnd < 1) {
				tempEnd = 1;
			}

			recordRangeCO.nextStartRange = tempStart;
			recordRangeCO.nextEndRange = tempEnd;
			if (validateNextRange()) {
				mListener.onInteraction(recordRangeCO, clickedFor);
				dismiss();
			}
			break;
		case R.id.srr_button_next:
			// Steps forward one chunk after the current end. With end 100, chunk 50 and 120
			// records this gives 101 to 150, which the clamp below turns into 101 to 120.
			tempStart = recordRangeCO.currEndRange + 1;
			tempEnd = recordRangeCO.currEndRange + recordRangeCO.recordChunkSize;

			// Maximum value will be the number of records
			if (tempStart > recordRangeCO.totalRecords) {
				tempStart = recordRangeCO.totalRecords;
			}

			if (tempEnd > recordRangeCO.totalRecords) {
				tempEnd = recordRangeCO.totalRecords;
			}

			recordRangeCO.nextStartRange = tempStart;
			recordRangeCO.nextEndRange = tempEnd;
			if (validateNextRange()) {
				mListener.onInteraction(recordRangeCO, clickedFor);
				dismiss();
			}
			break;
		case R.id.srr_button_view:
			validateAndProcessSubmit();
			break;
		}
	}

	/**
	 * Checks in order: start below 1, end above the total, then start after end; the first failure
	 * shows its message and returns false. A range wider than one chunk is not rejected but
	 * trimmed, and the end-above-total check runs before the trim, so a typed end past the total
	 * is refused even when the trimmed range would fit.
	 */
	private boolean validateNextRange() {
		boolean isValid = true;

		if (recordRangeCO.nextStartRange < 1) {
			isValid = false;
			AppUtilities.showUserMessage(R.string.minimum_record_range_less_than_one);
		} else if (recordRangeCO.nextEndRange > recordRangeCO.totalRecords) {
			isValid = false;
			AppUtilities.showUserMessage(R.string.maximum_record_range_greater_than_records_size);
		} else if (recordRangeCO.nextStartRange > recordRangeCO.nextEndRange) {
			isValid = false;
			AppUtilities.showUserMessage(R.string.minimum_record_range_greater_than_maximum_range);
		} else if ((recordRangeCO.nextEndRange - recordRangeCO.nextStartRange) >= recordRangeCO.recordChunkSize) {
			// Trims the range to exactly one chunk: start 1, end 200 and chunk 50 become 1 to 50,
			// and the method still returns true.
			recordRangeCO.nextEndRange = recordRangeCO.nextStartRange + recordRangeCO.recordChunkSize - 1;
			AppUtilities.showUserMessage(R.string.records_are_shown_in_limit, new Object[] { recordRangeCO.recordChunkSize });
		}
		return isValid;
	}

}
