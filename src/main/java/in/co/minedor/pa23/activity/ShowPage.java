/*
 * Shows a single layout chosen by the caller's LAYOUT_NAME extra, with f_contact_us as the
 * default. It does no network work and puts no items in the options menu.
 */
package in.co.minedor.pa23.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import in.co.minedor.pa23.co.NetworkResult;

public class ShowPage extends AbstractActivity implements View.OnClickListener {

	private static final String TAG = ShowPage.class.getSimpleName();

	@Override
	protected boolean isRefresheable() {
		return false;
	}

	@Override
	protected void initializeUIValues() {}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent supplies a layout resource id. Without the extra, the contact-us layout is
		// shown.
		setContentView(getIntent().getIntExtra("LAYOUT_NAME", R.layout.f_contact_us));
		
		setToolbarBgColor();
		createCustomTAG(TAG);
		initializeUIValues();
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult response) {
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Nothing is inflated, so the returned true gives an empty options menu.
		return true;
	}

	@Override
	public void onClick(View v) {}

}
