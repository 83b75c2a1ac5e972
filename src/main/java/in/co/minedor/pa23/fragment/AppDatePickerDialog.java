package in.co.minedor.pa23.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker opening on today. The picked day is handed to the listener as a Date at midnight,
 * local time.
 */
public class AppDatePickerDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private OnAppDatePickerDialogListener listener;

    public AppDatePickerDialog() {
    }

    /**
     * Must be called before show(); the listener is not kept when the dialog is recreated.
     */
    public void setListener(OnAppDatePickerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        if (listener != null) {
            listener.onDateSelected(calendar.getTime());
        }
    }

    public interface OnAppDatePickerDialogListener {
        void onDateSelected(Date selectedDate);
    }
}
