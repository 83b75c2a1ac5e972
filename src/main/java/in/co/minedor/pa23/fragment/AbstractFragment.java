/*
 * Base class for the app's screen fragments. It inflates the subclass layout, then runs a fixed
 * setup sequence from onViewCreated, and it adds share, refresh and search entries to the options
 * menu. It navigates by replacing fragments in the main frame and recording each on the back
 * stack. Cloud calls run through AsyncTasks or Volley, and each result is routed back to
 * overridable hooks. Three fields are shared across these paths: rootView decides whether messages
 * appear as Toasts or Snackbars, optionMenu lets resetRefresh stop the refresh spinner, and TAG is
 * used both for logging and for cancelling pending Volley requests in onStop.
 */
package in.co.minedor.pa23.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.ads.AdView;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.AppAdCO;
import in.co.minedor.pa23.co.AudioMetaDataCO;
import in.co.minedor.pa23.co.FileInfoCO;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppException;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.ConnectPrivateCloudVolley;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.IConstants;
import in.co.minedor.pa23.constants.IErrorCodes;
import in.co.minedor.pa23.constants.ISysCodes;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

/**
 * Base fragment providing shared navigation, user messaging, option menu and
 * cloud interaction helpers.
 */
public abstract class AbstractFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set to the host activity in onAttach and reset to null in onDetach, so it is only usable
	 * while the fragment is attached.
	 */
	protected OnFragmentInteractionListener mListener;

	/**
	 * Holds the menu captured at the end of onCreateOptionsMenu. resetRefresh uses it to find the
	 * refresh item again later. It stays null until the menu has been built, and while it is null
	 * resetRefresh does nothing.
	 */
	private Menu optionMenu;

	/** For showing the messages. */
	protected View rootView;

	/** TAG for logs. */
	private String TAG = AbstractFragment.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call onCreateOptionsMenu is never invoked. The share, refresh and search
		// entries would then never appear, and optionMenu would stay null.
		setHasOptionsMenu(true); // Required for option menu
		// Runs on every fragment creation. Background registration is started only when no
		// registration id is stored yet.
		checkForGcmReg();
		Utilities.logMessage(TAG, "onCreate called", ISysCodes.LOG_MODE_INFO);

		// A previous screen can pass a "USER_MESSAGE" argument to have it shown on arrival. At
		// this point rootView is still null for the new fragment, so the message goes out as a
		// long Toast rather than a Snackbar.
		if(getArguments() != null && AppValidate.isNotEmpty(getArguments().getString("USER_MESSAGE"))) {
			showUserMessage(getArguments().getString("USER_MESSAGE"));
		}

	}
	
    private void checkForGcmReg() {
		String regId = AppUtilities.getRegistrationId();
		if(AppValidate.isEmpty(regId)){
			AppUtilities.registerInBackground(true);
		}
	}

    /**
     * Every navigation overload targets R.id.home_main_frame. The clear variants empty the whole
     * back stack first, so the new fragment becomes its only entry.
     */
    protected void clearAndLoadFragment(AbstractFragment fragment, String fragmentTag, Bundle inBundle) {

        loadFragment(fragment, fragmentTag, R.id.home_main_frame, inBundle, true);
    }

    protected void clearAndLoadFragment(AbstractFragment fragment, String fragmentTag) {

        loadFragment(fragment, fragmentTag, R.id.home_main_frame, null, true);
    }

    protected void loadFragment(AbstractFragment fragment, String fragmentTag, Bundle inBundle) {

        loadFragment(fragment, fragmentTag, R.id.home_main_frame, inBundle, false);
    }

    protected void loadFragment(AbstractFragment fragment, String fragmentTag) {

        loadFragment(fragment, fragmentTag, R.id.home_main_frame, null, false);
    }

    /**
     * Replaces whatever occupies contentViewId with the given fragment. The transaction is
     * recorded on the back stack under the same name as the fragment tag. A null inBundle simply
     * leaves the fragment without arguments.
     */
    protected void loadFragment(AbstractFragment fragment, String fragmentTag, int contentViewId, Bundle inBundle,
                                boolean clearStack) {
        // When the fragment is detached there is no FragmentManager to use, so no navigation
        // happens and only a short message is shown.
        if (getActivity() == null) {
            showQuickUserMessage("Some unexpected error occurred while navigating. Please try again..");
        } else {

            if (clearStack) {
                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. Both this pop and
                // the commit below are queued, the pop first, so the stack is already empty when
                // the replacement is recorded.
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

            fragment.setArguments(inBundle);
            FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction();
            tx.replace(contentViewId, fragment, fragmentTag);
            // The back stack entry uses the fragment tag as its name. This is what lets
            // removeFragmentFromBackStack later pop back to this screen by tag.
            tx.addToBackStack(fragmentTag);
            tx.commit();
        }
    }

    protected void removeFragmentFromBackStack(String fragmentTag) {
        if (getActivity() == null) {
            showQuickUserMessage("Some unexpected error occurred while navigating. Please try again...");
        } else {
            // INCLUSIVE pops the entry named fragmentTag and every entry above it. The name
            // matches because loadFragment records each transaction under its tag.
            getActivity().getSupportFragmentManager().popBackStack(fragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Layout resource inflated by onCreateView for this screen.
     */
    protected abstract int getViewResource();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the FragmentManager attaches the returned view to the
		// container itself.
		return inflater.inflate(getViewResource(), container, false);

	}

	/**
	 * The default null makes updateCartCount hide the cart icon. A subclass returns its
	 * organisation id here to show the cart with its count.
	 */
	protected String getOrgId() {
		return null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		// onCreateExtra runs first so the subclass setup, including rootView and the UI values, is
		// complete before the toolbar cart count is refreshed.
		onCreateExtra();
		updateCartCount(getOrgId());
	}

	/**
	 * The hosting activity must implement {@link OnFragmentInteractionListener}.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the cast fails, it is rethrown with a message that names the host activity, so a
			// host missing the interface fails as soon as the fragment attaches.
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
		}

	}

	@Override
	public void onStop() {
		// Requests are cancelled under the current TAG, which is the same tag
		// processVolleySilentCloudInteraction gives Volley. Requests sent after createCustomTAG
		// are therefore cancelled under the extended tag.
		super.onStop();

		//  It is helpful to cancel of any pending request as user has navigated away from screen
		AppController.getInstance().cancelPendingRequests(TAG);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	/**
	 * Exceptions raised while handling a view click are reported here and
	 * shown to the user instead of being propagated.
	 */
	@Override
	public void onClick(View view) {
		// Subclasses register this fragment as the click listener on their views. Every click goes
		// through onViewClick, and any exception becomes a user message plus an error report
		// instead of reaching the framework.
		try {
			onViewClick(view);
		} catch (Exception e) {
			showUserMessage(R.string.unexpected_error_send_error_report);
			// The fragment arguments are dumped into the report so the screen state that led to
			// the failure can be seen.
			AppUtilities.processException(e, "onViewClick", null, TAG + " : " + AppUtilities.dumpBundle(getArguments()));
		}

	}

	/**
	 * Invoked from onViewCreated. Implementations are expected to call onCreateExtra(String), or
	 * its ad variant, with their own tag.
	 */
	protected abstract void onCreateExtra();

    /**
     * Called by derived classes to pass their tag, which is used for the
     * login check and appended to the log TAG.
     *
     * @param TAG
     */
	protected void onCreateExtra(String TAG) {
		// The order matters. The login check uses the raw tag, TAG is extended before any later
		// logging, and rootView is set before toolbar and UI setup so that their messages can use
		// Snackbars.
		try {
			Utilities.logMessage(TAG,"onCreateExtra called",ISysCodes.LOG_MODE_INFO);
			// The raw subclass tag is passed because the check compares it exactly with "Login".
			// The extended TAG would never match.
			checkIfUserLoggedIn(TAG);
			// Appends the subclass tag to the log TAG. For example, "AbstractFragment" becomes
			// "AbstractFragment_Home" when the tag is "Home". Calling this twice appends twice.
			createCustomTAG(TAG);
			quickCheckGCMRegistration();
			// From here on, the message helpers anchor Snackbars to the activity's main frame
			// instead of showing Toasts.
			rootView = getActivity().findViewById(R.id.home_main_frame);

			manipulateToolbar();

			initializeUIValues(getView());
		} catch (Exception e) {
			AppUtilities.processException(e, "onCreateExtra", null, TAG + " : " + AppUtilities.dumpBundle(getArguments()));
			// The exception is reported and then rethrown, so a broken setup still stops the
			// screen rather than leaving it half initialised.
			throw e;
		}
	}

	/**
	 * Same as {@link #onCreateExtra(String)} and additionally loads the ad
	 * into the given AdView.
	 * 
	 * @param adResID
	 *            the ad ID.
	 */

	protected void onCreateExtra(String TAG, int adResID) {
		// Base setup runs before the ad is loaded, so getView() already holds the inflated layout
		// when the ad view is looked up.
		onCreateExtra(TAG);
		loadAd(adResID);
	}

	protected void loadAd(int adResID) {
		// adResID must be the id of an AdView inside this fragment's own layout, because the found
		// view is cast to AdView without a check.
		AppUtilities.loadAd((AdView) getView().findViewById(adResID));
	}

	protected void setToolbarBgColor() {
		// Only changes the status bar colour, and only on API 21 and later, where
		// Window.setStatusBarColor exists. Older versions are left untouched.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getActivity().getWindow();

			// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			// finally change the color
			window.setStatusBarColor(getResources().getColor(R.color.app_dark_primary_color));
		}
	}

	/**
	 * Called from {@link #onCreateExtra(String)} with the fragment's view to
	 * set up its UI.
	 * 
	 * @param yourView
	 */
	protected abstract void initializeUIValues(View yourView);
	
	/**
	 * Hook called from onCreateExtra(String) after rootView is set. The default does nothing.
	 */
	protected void manipulateToolbar() {}

	protected abstract void onViewClick(View view);

	/**
	 * Decides whether the refresh item is added, whether it handles taps, and whether resetRefresh
	 * runs after each AsyncTask network result.
	 */
	protected abstract boolean isRefresheable();

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// The share and refresh items are added in code. The search item, by contrast, must come
		// from a menu resource already inflated into this menu.
		if (isSharable()) {
			// SHARE_OPTION_MENU_ID and REFRESH_OPTION_MENU_ID are matched in onOptionsItemSelected
			// and resetRefresh and must not collide with menu resource ids.
			menu.add(0, IConstants.SHARE_OPTION_MENU_ID, 1, "Share").setIcon(R.drawable.ic_action_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}

		if (isRefresheable()) {
			menu.add(0, IConstants.REFRESH_OPTION_MENU_ID, 1, "Refresh").setIcon(R.drawable.ic_action_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}

		// The menu must contain R.id.action_search, because searchMenuItem is used without a null
		// check in both branches below.
		MenuItem searchMenuItem = menu.findItem(R.id.action_search);

		if (isSearchable()) {
			// The item's action view has to be the support-library SearchView for this cast to
			// hold.
			SearchView searchView = (android.support.v7.widget.SearchView) MenuItemCompat.getActionView(searchMenuItem);
			android.support.v7.widget.SearchView.OnQueryTextListener queryTextListener = new android.support.v7.widget.SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String query) {
					// Returning false leaves the SearchView default submit behaviour in place.
					// Filtering happens on every text change instead.
					return false;
				}

				@Override
				public boolean onQueryTextChange(String newText) {
					// Each keystroke is passed to filter(), and its return value tells the
					// SearchView whether the change was handled.
					return filter(newText);
				}
			};

			searchView.setOnQueryTextListener(queryTextListener);
			searchMenuItem.setVisible(true);
		} else {

			searchMenuItem.setVisible(false);
		}

		// Saved so resetRefresh can later find the refresh item and stop its spinner.
		optionMenu = menu;
	}

	protected boolean isSharable() {
		return false;
	}

	protected boolean isSearchable() {
		return false;
	}

	/**
	 * Default that filters nothing and reports the text change as handled. Searchable subclasses
	 * override it.
	 */
	protected boolean filter(String searchText) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		try {

			// Only the share and refresh ids are consumed here, and both return true even when the
			// matching flag is off. Every other id falls through to the superclass.
			switch (item.getItemId()) {
			case IConstants.SHARE_OPTION_MENU_ID:

				if (isSharable()) {
					processShare();
				}

				return true;
			case IConstants.REFRESH_OPTION_MENU_ID:

				if (isRefresheable()) {
					// The tapped item is passed on so its icon can be replaced by a spinning view.
					processRefresh(item);
				}
				return true;
			}
		} catch (Exception e) {
			AppUtilities.processException(e, "onOptionsItemSelected", null, TAG);
			throw e;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Quick variants use short durations and the showUserMessage variants use long ones. Each
	 * variant shows a Toast while rootView is null and a Snackbar on rootView after
	 * onCreateExtra(String) has set it.
	 */
	protected void showQuickUserMessage(int resStringId) {
		if (rootView == null) {
			AppUtilities.showUserMessage(resStringId, Toast.LENGTH_SHORT);
		} else {
			AppUtilities.showUserMessage(rootView, resStringId, Snackbar.LENGTH_SHORT);
		}
	}

	protected void showQuickUserMessage(String message) {
		if (rootView == null) {
			AppUtilities.showUserMessage(message, Toast.LENGTH_SHORT);
		} else {
			AppUtilities.showUserMessage(rootView, message, Snackbar.LENGTH_SHORT);
		}
	}

	protected void showUserMessage(String message) {
		if (rootView == null) {
			AppUtilities.showUserMessage(message, Toast.LENGTH_LONG);
		} else {
			AppUtilities.showUserMessage(rootView, message, Snackbar.LENGTH_LONG);
		}
	}

	protected void showUserMessage(int resStringId) {
		if (rootView == null) {
			// Unlike the other three helpers, this Toast path passes no duration, so the length is
			// left to AppUtilities.
			AppUtilities.showUserMessage(resStringId);
		} else {
			AppUtilities.showUserMessage(rootView, resStringId, Snackbar.LENGTH_LONG);
		}
	}
	
	protected void processShare() {
		// To be overridden by subclasses.
	}

	private void processRefresh(MenuItem item) {
		try {
			// Shows refreshing icon
			ImageView iv = (ImageView) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.c_refresh_layout, null);

			// Infinite repetition keeps the icon spinning until resetRefresh clears the animation.
			Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_refresh);
			rotation.setRepeatCount(Animation.INFINITE);
			iv.startAnimation(rotation);
			// The inflated rotating image temporarily replaces the item's normal refresh icon.
			item.setActionView(iv);
			// The subclass refresh runs after the spinner starts. The spinner stops when
			// processNetworkPostExecute calls resetRefresh for a refreshable screen, or at once
			// when processCloudInteraction finds no connection.
			processRefreshSpecific();
		} catch (Exception e) {
			AppUtilities.processException(e, "processRefresh", null, TAG);
			throw e;
		}

	}

	/** To be overridden by subclasses to get the desired refresh */
	protected void processRefreshSpecific() {
	}

	/**
	 * Stops the rotation and removes the action view, so the item shows its normal icon again. It
	 * does nothing if the menu or the spinning view is absent.
	 */
	protected void resetRefresh() {
		if (optionMenu != null) {
			MenuItem m = optionMenu.findItem(IConstants.REFRESH_OPTION_MENU_ID);
			if (m != null && m.getActionView() != null) {
				m.getActionView().clearAnimation();
				m.setActionView(null);
			}
		}
	}

	/**
     * Called with a successful response from the cloud server. Runs on the UI
     * thread.
     * 
     * @param networkResult
     */
	protected abstract void onNetworkSuccessResponse(NetworkResult networkResult);

	/**
	 * A result whose action equals the logout role goes to logoutFromApp instead of the subclass
	 * hook. Any exception here, including one from a null action, ends in a generic error message
	 * and a report that holds the result as JSON.
	 */
	private void onNetworkSuccessResponseCommon(NetworkResult networkResult) {
		try {
			if (networkResult.getAction().equals(NetworkInteractionActivities.logout.mobRole)) {
				logoutFromApp();
			} else {
				onNetworkSuccessResponse(networkResult);
			}
		} catch (Exception ourException) {
			showUserMessage(R.string.unexpected_server_data_processing_app_exception);
			AppUtilities.processException(ourException, "onNetworkSuccessResponseCommon", null, TAG + " : "
					+ AppController.gson.toJson(networkResult));
		}

	}

	/**
	 * The dialog cannot be cancelled, and the success hook runs only when OK is pressed. Subclass
	 * handling of the result is therefore held back until the user has read the server message.
	 */
	private void showUserPopUpMessage(String userMessage, final NetworkResult networkResult) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage(userMessage).setTitle(R.string.server_message);

		builder.setCancelable(false);
		builder.setInverseBackgroundForced(true);
		builder.setIcon(R.drawable.ic_action_light_email);

		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				onNetworkSuccessResponseCommon(networkResult);
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * An empty message shows no dialog at all. OK only dismisses the dialog, with no further
	 * processing.
	 */
	private void showUserPopUpMessage(String userMessage) {
		if (!AppValidate.isEmpty(userMessage)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage(userMessage).setTitle(R.string.server_message);

			builder.setCancelable(false);
			builder.setInverseBackgroundForced(true);
			builder.setIcon(R.drawable.ic_action_light_email);

			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
     * Runs the cloud interaction with a progress dialog.
     * 
     * @param connectPrivateCloudBasic
     */
	protected void processCloudInteraction(ConnectPrivateCloudBasic connectPrivateCloudBasic) {
		// Default call shape: a visible, determinate progress dialog.
		processCloudInteraction(connectPrivateCloudBasic, false, false);
	}

	protected void processCloudInteraction(ConnectPrivateCloudBasic connectPrivateCloudBasic, boolean isSilentNetworkCall,
			boolean isIndeterminate) {
		// With no connection, no task is started. The only effect is that a running refresh
		// spinner is stopped, and no message is shown here.
		if (!AppUtilities.isInternetConnectionAvailable()) {
			onUnsuccessfulNetworkCall();
		} else {
			// AsyncTask.execute runs tasks one at a time on a shared background executor, so
			// overlapping calls queue up behind each other.
			new PrivateCloudInteractionTask(connectPrivateCloudBasic, isSilentNetworkCall, isIndeterminate).execute();
		}
	}

	/**
	 * onPreExecute builds the dialog on the UI thread, doInBackground performs the blocking cloud
	 * call, and onPostExecute closes the dialog and passes the result to
	 * processNetworkPostExecute.
	 */
	private class PrivateCloudInteractionTask extends AsyncTask<Object, Integer, NetworkResult> {
		final ConnectPrivateCloudBasic connectPrivateCloudBasic;
		ProgressDialog progressDialog;
		private final boolean isSilentNetworkCall;
		private final boolean isIndeterminate;

		private PrivateCloudInteractionTask(ConnectPrivateCloudBasic connectPrivateCloudBasic, boolean isSilentNetworkCall,
				boolean isIndeterminate) {
			this.connectPrivateCloudBasic = connectPrivateCloudBasic;
			this.isIndeterminate = isIndeterminate;
			this.isSilentNetworkCall = isSilentNetworkCall;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// For silent calls progressDialog stays null. Every later use of it is guarded by the
			// same isSilentNetworkCall flag.
			if (!isSilentNetworkCall) {
				progressDialog = new ProgressDialog(getContext());
				initializeDialog(progressDialog, isIndeterminate);
			}
		}

		/**
		 * The cloud interaction is a single call that cannot be tracked, so the
		 * published progress values only indicate that work is going on.
		 */
		@Override
		protected NetworkResult doInBackground(Object... inputs) {
			// The bar steps 0, 30 and 70, and the dialog is dismissed without ever reaching 100.
			publishProgress(30);
			connectPrivateCloudBasic.processCloudInteraction();
			publishProgress(70);
			return connectPrivateCloudBasic.getNetworkResult();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if (!isSilentNetworkCall) {
				// An indeterminate dialog has no numeric progress to set, so the values are
				// ignored.
				if (!isIndeterminate) {
					progressDialog.setProgress(values[0]);
				}
			}
		}

		@Override
		protected void onPostExecute(NetworkResult response) {
			if (!isSilentNetworkCall) {
				// The dialog is closed before the result is handled, so any server popup opened by
				// processNetworkPostExecute is not hidden behind it.
				progressDialog.dismiss();
			}
			processNetworkPostExecute(response);
		}
	}
	
	private void quickCheckGCMRegistration() {
	}

	/**
	 * Every screen whose tag is not exactly "Login" sends a cloud logout while the
	 * IS_USER_LOGGED_IN preference is false, or absent, since absent reads as false.
	 */
	private void checkIfUserLoggedIn(String TAG) {

		if (!TAG.equals("Login") && !AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false)) {
			logoutFromCloud();
		}
	}

	/**
	 * The logout request runs with a visible progress dialog. Its success result is diverted to
	 * logoutFromApp by onNetworkSuccessResponseCommon.
	 */
	protected void logoutFromCloud() {
		ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.logout);
		processCloudInteraction(connectPrivateCloudBasic);
	}

	private void logoutFromApp() {
	}

	protected void shareImageWithTextOnWhatsApp(Uri imageUri, String imageTitle, String imageBody) {
		// When the helper reports the target app missing, a text-only share is sent through the
		// chooser and the image is left out.
		if (AppUtilities.isWhatsAppInstalled()) {
			shareImageWithText(imageUri, imageTitle, imageBody, "com.whatsapp");
		} else {
			shareText(imageTitle, imageBody);
		}
	}

	protected void shareImage(Uri imageUri) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		// The MIME type is fixed to image/jpeg whatever the Uri actually points to.
		sharingIntent.setType("image/jpeg");
		sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	protected void shareImageWithText(Uri imageUri, String imageTitle, String imageBody, String packageName) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		// The wildcard type lets one intent carry both the text extras and the image stream.
		sharingIntent.setType("*/*");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, imageTitle);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, Utilities.addDefaultShareBodyStart(imageBody));
		sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
		// A non-empty package name restricts the send to that app. With a null or empty name,
		// every matching app is offered.
		if (AppValidate.isNotEmpty(packageName)) {
			sharingIntent.setPackage(packageName);
		}

		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	protected void shareText(String imageTitle, String imageBody) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, imageTitle);
		// The same body prefixing is used in shareImageWithText, so text-only and image shares
		// start the same way.
		sharingIntent.putExtra(Intent.EXTRA_TEXT, Utilities.addDefaultShareBodyStart(imageBody));
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	protected void setVolleyImageUrl(NetworkImageView nImageView, String url) {

		// Images load through the app-wide Volley ImageLoader, and the launcher icon serves both
		// as placeholder and as error image.
		nImageView.setImageUrl(url, AppController.getInstance().getImageLoader());
		nImageView.setDefaultImageResId(R.mipmap.ic_launcher);
		nImageView.setErrorImageResId(R.mipmap.ic_launcher);
	}

	private void initializeDialog(ProgressDialog progressDialog, boolean isIndeterminate) {
		progressDialog.setMessage(AppController.getInstance().getString(R.string.default_progress_dialog_message));
		// Every dialog built here is horizontal, non-cancelable and shown immediately. A
		// determinate dialog starts at 0 of the default maximum of 100.
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIcon(R.drawable.ic_light_action_settings);
		progressDialog.setIndeterminate(isIndeterminate);
		progressDialog.setCancelable(false);
		if (isIndeterminate) { // Making sure these settings are done after
								// setting
								// Indeterminate.
			progressDialog.setProgressPercentFormat(null);
			// Nulling both formats hides the percentage and count texts, which would be
			// meaningless for an indeterminate bar.
			progressDialog.setProgressNumberFormat(null);
		} else {
			progressDialog.setProgress(0);
		}
		progressDialog.show();
	}

	protected void processCloudFileDownloadInteraction(ConnectPrivateCloudBasic connectPrivateCloudBasic,
			ProgressBar circularProgressBar) {
		// Without a connection the download is skipped silently, with no message and no callback.
		if (AppUtilities.isInternetConnectionAvailable()) {
			new PrivateCloudFileDownloadInteractionTask(connectPrivateCloudBasic, circularProgressBar).execute();
		}
	}

	/**
	 * Reports download progress either on the caller's ProgressBar or, when none is given, on a
	 * determinate progress dialog.
	 */
	private class PrivateCloudFileDownloadInteractionTask extends AsyncTask<Object, Integer, NetworkResult> {
		final ConnectPrivateCloudBasic connectPrivateCloudBasic;
		ProgressDialog progressDialog;
		ProgressBar progressBar;

		private PrivateCloudFileDownloadInteractionTask(ConnectPrivateCloudBasic connectPrivateCloudBasic, ProgressBar progressBar) {
			this.connectPrivateCloudBasic = connectPrivateCloudBasic;
			this.progressBar = progressBar;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is constructed in both cases but configured and shown only when no
			// ProgressBar was supplied.
			progressDialog = new ProgressDialog(getContext());
			if (progressBar == null) {
				initializeDialog(progressDialog, false);
			}
		}

		@Override
		protected NetworkResult doInBackground(Object... inputs) {
			connectPrivateCloudBasic.processCloudFileDownloadInteraction(new ConnectPrivateCloudBasic.ProgressListener() {
				@Override
				public void progress(int progress) {
					// The listener is called on the background thread. publishProgress hands each
					// value to onProgressUpdate on the UI thread.
					publishProgress(progress);
				}
			});

			return connectPrivateCloudBasic.getNetworkResult();
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			if (progressBar == null) {
				progressDialog.setProgress(progress[0]);
			} else {
				progressBar.setProgress(progress[0]);
			}
		}

		@Override
		protected void onPostExecute(NetworkResult response) {

			if (progressBar == null) {
				progressDialog.dismiss();
			} else {
				// The caller's bar is forced to 100 when the task ends, whatever the last reported
				// value was.
				progressBar.setProgress(100);
			}

			// Download results do not pass through processNetworkPostExecute, so no messages or
			// popups are shown. Only a "SUCCESS" response reaches onSuccessfulFileDownload.
			if ("SUCCESS".equals(response.getResponseType())) {
				onSuccessfulFileDownload(connectPrivateCloudBasic);
			}
		}
	}

	/**
	 * Called after a file download succeeds. To be overridden by subclasses.
	 */
	protected void onSuccessfulFileDownload(ConnectPrivateCloudBasic connectPrivateCloudBasic) {
	}

	/**
	 * Multipart calls always show a progress dialog. Without a connection they are skipped
	 * silently.
	 */
	protected void processCloudMultiPartInteraction(ConnectPrivateCloudBasic connectPrivateCloudBasic, boolean isIndeterminate) {
		if (AppUtilities.isInternetConnectionAvailable()) {
			new PrivateCloudMultiPartInteractionTask(connectPrivateCloudBasic, isIndeterminate).execute();
		}
	}

	protected void processCloudMultiPartInteraction(ConnectPrivateCloudBasic connectPrivateCloudBasic) {
		// The short form uses an indeterminate dialog.
		processCloudMultiPartInteraction(connectPrivateCloudBasic, true);
	}

	/**
	 * Same flow as PrivateCloudInteractionTask, except that progress comes from the multipart
	 * upload's listener instead of fixed values.
	 */
	private class PrivateCloudMultiPartInteractionTask extends AsyncTask<Object, Integer, NetworkResult> {
		final ConnectPrivateCloudBasic connectPrivateCloudBasic;
		ProgressDialog progressDialog;
		final boolean isIndeterminate;

		private PrivateCloudMultiPartInteractionTask(ConnectPrivateCloudBasic connectPrivateCloudBasic, boolean isIndeterminate) {
			this.connectPrivateCloudBasic = connectPrivateCloudBasic;
			this.isIndeterminate = isIndeterminate;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getContext());
			initializeDialog(progressDialog, isIndeterminate);
		}

		@Override
		protected NetworkResult doInBackground(Object... inputs) {
			connectPrivateCloudBasic.processMultipartCloudInteraction(new ConnectPrivateCloudBasic.ProgressListener() {
				@Override
				public void progress(int progress) {
					publishProgress(progress);
				}
			});
			return connectPrivateCloudBasic.getNetworkResult();
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			// Upload percentages reach the dialog only in determinate mode.
			if (!isIndeterminate) {
				progressDialog.setProgress(progress[0]);
			}
		}

		@Override
		protected void onPostExecute(NetworkResult response) {
			progressDialog.dismiss();
			processNetworkPostExecute(response);
		}
	}

	/**
	 * On "SUCCESS" the response message is shown, then the result goes straight to the success
	 * hook, or through an OK popup when a user message is present. Any other response type shows
	 * the response message and, if non-empty, the user message in a plain popup, and no hook runs.
	 * For example, SUCCESS with a user message gives a Snackbar or Toast, then a dialog, and
	 * onNetworkSuccessResponse runs only after OK.
	 */
	private void processNetworkPostExecute(NetworkResult networkResult) {

		try {
			if ("SUCCESS".equals(networkResult.getResponseType())) {

				showUserMessage(networkResult.getResponseMessage());

				if (AppValidate.isEmpty(networkResult.getUserMessage())) {
					onNetworkSuccessResponseCommon(networkResult);
				} else {
					showUserPopUpMessage(networkResult.getUserMessage(), networkResult);
				}
			} else {
				showUserMessage(networkResult.getResponseMessage());
				showUserPopUpMessage(networkResult.getUserMessage());
			}

			// The refresh spinner stops as soon as any result arrives, even while a popup is still
			// waiting for OK.
			if (isRefresheable()){
				resetRefresh();
			}
		} catch (Exception ourException) {
			showUserMessage(R.string.unexpected_server_data_processing_app_exception);
			AppUtilities.processException(ourException, "processNetworkPostExecute", null, TAG + " : "
					+ AppController.gson.toJson(networkResult));
		}
	}

	protected void createCustomTAG(String TAG) {
		// Each call appends again, so this is meant to run once per fragment, from
		// onCreateExtra(String).
		this.TAG = this.TAG + "_" + TAG;
	}

	/**
	 * A handy method to get colors for Charts.
	 * 
	 * @return the colors for this app
	 */
	protected int[] getColorListForCharts() {

		// Returns eleven colours in a fixed order, resolved from resources on every call.
		return new int[] { getResources().getColor(R.color.light_blue_color), getResources().getColor(R.color.red_color),
				getResources().getColor(R.color.light_orange_color), getResources().getColor(R.color.light_green_color),
				getResources().getColor(R.color.light_yellow_color), getResources().getColor(R.color.light_green_color),
				getResources().getColor(R.color.light_pink_color), getResources().getColor(R.color.yellow_color),
				getResources().getColor(R.color.green_color), getResources().getColor(R.color.blue_color),
				getResources().getColor(R.color.light_red_color) };
	}

	protected void resetApp() {
		// Keep the user id across the database reset

		String user_id = AppUtilities.readFromPref("USER_ID");

		AppUtilities.clearDatabase();

		AppUtilities.writeToPref("USER_ID", user_id);

		// The reset ends with a cloud logout, shown with a progress dialog.
		logoutFromCloud();
	}

	public interface OnFragmentInteractionListener {
		/**
		 * Host activities must implement this interface, or onAttach throws.
		 */
		public Object onAbstractFragmentInteraction(int interactionCode, Object interactionData);
	}

	protected void showDummyImplementationMessage() {
		showQuickUserMessage(R.string.feature_dummy_implementation);
	}

	private void onUnsuccessfulNetworkCall() {
		resetRefresh();
	}

	/**
	 * Yes runs the caller's listener. No has a null listener, so it only closes the dialog.
	 */
	protected void showConfirmDialog(int confirmDialogMessageResId, DialogInterface.OnClickListener dOnClickListener) {
		new android.support.v7.app.AlertDialog.Builder(getActivity()).setTitle(R.string.message_string).setMessage(confirmDialogMessageResId)
				.setIcon(R.drawable.ic_info2).setPositiveButton(android.R.string.yes, dOnClickListener)
				.setNegativeButton(android.R.string.no, null).show();
	}

	protected void showConfirmDialog(DialogInterface.OnClickListener dOnClickListener) {
		showConfirmDialog(R.string.confirm_dialog_description, dOnClickListener);
	}

	/**
	 * A null default becomes the not-null value from Utilities before display. OK hands the
	 * entered text to the listener with code -1. The dialog cannot be dismissed by touching
	 * outside it or pressing back, only by its buttons.
	 */
	protected void showSelectTextDialog(String defaultTextToDisplay, final InteractionListener interactionListener) {
		LayoutInflater li = LayoutInflater.from(getContext());
		View promptView = li.inflate(R.layout.c_select_text_dialog, null);

		android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());

		// set the prompt view as the layout of the alert dialog builder
		alertDialogBuilder.setView(promptView);

		final EditText editText = (EditText) promptView.findViewById(R.id.std_et_text);
		editText.setText(Utilities.getNotNullValue(defaultTextToDisplay));

		// setup a dialog window
		alertDialogBuilder.setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				interactionListener.onInteraction(Utilities.getNotNullValue(editText.getText()), -1);
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		// create an alert dialog
		android.support.v7.app.AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}

	protected void showSelectTextDialog(final InteractionListener interactionListener) {
		showSelectTextDialog(null, interactionListener);
	}

	/**
	 * Same flow as showSelectTextDialog, but it uses the number layout and shows no default text.
	 */
	protected void showSelectNumberDialog(final InteractionListener interactionListener) {
		LayoutInflater li = LayoutInflater.from(getContext());
		View promptView = li.inflate(R.layout.c_select_number_dialog, null);

		android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());

		// set the prompt view as the layout of the alert dialog builder
		alertDialogBuilder.setView(promptView);

		final EditText editText = (EditText) promptView.findViewById(R.id.snd_et_number);

		// setup a dialog window
		alertDialogBuilder.setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				interactionListener.onInteraction(Utilities.getNotNullValue(editText.getText()), -1);
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		// create an alert dialog
		android.support.v7.app.AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}

	protected void clearAndLoadOrgDashboardOnSuccess(final String orgID) {

		// Once the user presses OK, the back stack is cleared and the dashboard is loaded with
		// ORG_ID. getDashboardClassInfo(true) supplies the fragment and
		// getDashboardClassInfo(false) supplies its tag.
		showMessageDialog(R.string.operation_successfully_done_and_navigating, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Bundle bundle = new Bundle();
				bundle.putString("ORG_ID",orgID);
				loadFragment((AbstractFragment) Utilities.getDashboardClassInfo(true), (String) Utilities.getDashboardClassInfo(false),
						R.id.home_main_frame, bundle, true);
			}
		});

	}

	/**
	 * The dialog cannot be cancelled, so the only way out is OK, which runs the given listener.
	 */
	protected void showMessageDialog(int msgResId, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage(msgResId).setTitle(R.string.message_string);

		builder.setCancelable(false);
		builder.setInverseBackgroundForced(true);
		builder.setIcon(R.drawable.ic_action_light_email);

		builder.setPositiveButton(R.string.ok, listener);

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public interface InteractionListener {
		/**
		 * Called to have the required action It is the responsibility of the
		 * implementing class to determine the behavior.
		 * 
		 * @param interactionData
		 * @param interactionCode
		 *            any int value which can code of the operation
		 */
		public void onInteraction(Object interactionData, int interactionCode);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	protected void setAdView(String adFor, RelativeLayout adContainerView) {
		// Looks up the stored ad for adFor. A null result leads setAdView to the default ad.
		setAdView(AppDbUtilities.getAppAdByAdFor(adFor), adContainerView);
	}

	protected void setAdView(final AppAdCO appAdCO, RelativeLayout adContainerView) {
		View adLayout;
		LayoutInflater inflater = LayoutInflater.from(AppController.getInstance());

		try {
			// Both a missing AppAdCO and an exception while building its view fall back to the
			// default ad layout.
			if (appAdCO == null) {
				adLayout = AppUtilities.getDefaultAd(inflater);
			} else {
				adLayout = AppUtilities.prepareAdViewByAppAdCO(inflater, appAdCO);
			}
		} catch (Exception ourException) {
			adLayout = AppUtilities.getDefaultAd(inflater);
		}

		// If even the default ad yields no layout, the container is hidden. Otherwise the layout
		// is added and a tap on the container opens AdDetail with the AppAdCO under "OBJECT".
		if (adLayout == null) {
			adContainerView.setVisibility(View.GONE);
		} else {
			adContainerView.addView(adLayout);
			adContainerView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putParcelable("OBJECT",appAdCO);
					loadFragment(
							new AdDetail(), AdDetail.class.getName(),bundle);
				}
			});
		}
	}
	
	protected void processVolleySilentCloudInteraction(ConnectPrivateCloudVolley connectPrivateCloudVolley,Response.ErrorListener errorListener) {
		if (!AppUtilities.isInternetConnectionAvailable()) {
			// With no connection, a VolleyError carrying the "INTERNET_NOT_AVAILABLE" message is
			// passed straight to the error listener on the calling thread, and handleVolleyError
			// shows nothing for that message.
			errorListener.onErrorResponse(new VolleyError("INTERNET_NOT_AVAILABLE"));
		} else {
			// The request is tagged with TAG so onStop can cancel it. Every response has its
			// message shown through AppUtilities before onVolleyNetworkSuccessResponse runs.
			connectPrivateCloudVolley.processCloudInteraction(TAG,errorListener,new Response.Listener<NetworkResult>() {
				@Override
				public void onResponse(NetworkResult response) {
					AppUtilities.showUserMessage(response.getResponseMessage());
					onVolleyNetworkSuccessResponse(response);
				}
			} );
		}
	}
	
	protected void processVolleySilentCloudInteraction(ConnectPrivateCloudVolley connectPrivateCloudVolley) {
		
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handleVolleyError(error);
			}
		};
		
		processVolleySilentCloudInteraction(connectPrivateCloudVolley, errorListener);

	}

	/**
	 * Branch order matters: the connection, server and timeout error types are checked first, then
	 * a missing message, then the offline sentinel, and only then the cause. For example, a plain
	 * VolleyError with the "INTERNET_NOT_AVAILABLE" message matches none of the types and shows
	 * nothing.
	 */
	protected void handleVolleyError(VolleyError error) {
		if (error instanceof NoConnectionError) {
			showUserMessage(R.string.internet_connection_unavailable);
		} else if (error instanceof ServerError) {
			// 100018 and SOME_NETWORK_ERROR only let a server error and a message-less error be told
			// apart in the shown text.
			showUserMessage( AppUtilities.getMessage(R.string.general_connection_exception,new Object[]{"100018"}) );
		} else if (error instanceof TimeoutError) {
			showUserMessage(R.string.connection_timed_out);
		} else if (error.getMessage() == null) {
			showUserMessage( AppUtilities.getMessage(R.string.general_connection_exception,new Object[]{IErrorCodes.SOME_NETWORK_ERROR}) );
		} else if ("INTERNET_NOT_AVAILABLE".equals(error.getMessage())) {
			// Already handled. Remove from queue
		} else {
			// An AppException cause means the message is meant for the user and is shown as is.
			// Any other cause is reported and replaced by a generic message.
			if (error.getCause() instanceof AppException) {
				showUserMessage(error.getMessage());
			} else {
				// Unexpected
				AppUtilities.processException(error, "onErrorResponse(VolleyError error)", null,
						null);
				showUserMessage(R.string.unexpected_error_send_error_report);
			}
		}
	}

	/**
	 * Hook for Volley successes. The default does nothing.
	 */
	protected void onVolleyNetworkSuccessResponse(NetworkResult response) {
	}
	
	/**
	 * Opens ViewImage with the code under "CODE" only when the code is non-empty and FileInfoCO
	 * marks that file as downloaded. Otherwise nothing happens and no message is shown.
	 */
	protected void handleViewImageClick(String fileInfoCode) {
		boolean isViewImageWorking = true;
		
		if(AppValidate.isEmpty(fileInfoCode)) {
			isViewImageWorking = false;
		} else if(!FileInfoCO.getFileInfoCO(fileInfoCode).isDownloaded) {
			isViewImageWorking = false;
		}
		
		if(isViewImageWorking) {
			Bundle bundle = new Bundle();
			bundle.putString("CODE",fileInfoCode);
			loadFragment(new ViewImage(), ViewImage.class.getName(),bundle);
		}
	}
	
	/**
	 * The clicked view must be an ImageView. A BitmapDrawable's bitmap is passed on directly, and
	 * any other drawable is first rendered into a new ARGB_8888 bitmap of its intrinsic size. The
	 * bitmap travels to ViewImage under "OBJECT".
	 */
	protected View.OnClickListener getViewImageListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap imageBitmap;
				Drawable drawable = ((ImageView)v).getDrawable();
				if (drawable instanceof BitmapDrawable) {
					imageBitmap = ((BitmapDrawable)drawable).getBitmap();
				} else {
					// Draw the drawable onto a new bitmap
					Bitmap  bitmap = Bitmap.createBitmap(
							drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight(),
							Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bitmap);
					// The bounds are set to the full canvas so the drawable fills the new bitmap
					// when drawn.
					drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
					drawable.draw(canvas);
					imageBitmap = bitmap;
				}
				Bundle bundle = new Bundle();
				bundle.putParcelable("OBJECT", imageBitmap);
				loadFragment(new ViewImage(), ViewImage.class.getName(), bundle);
			}
		};
	}
	
	/**
	 * The audio dialog is added to the activity's FragmentManager with no container id, under the
	 * tag "Play Audio", with CLICKED_FOR 0 and the metadata under "OBJECT".
	 */
	protected void startPlayAudio(AudioMetaDataCO audioMetaDataCO) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		PlayAudioDialog playAudioDialog = new PlayAudioDialog();
		
		Bundle bundle = new Bundle();
		bundle.putInt("CLICKED_FOR",0);
		bundle.putParcelable("OBJECT",audioMetaDataCO);
		playAudioDialog.setArguments(bundle);

		fragmentTransaction.add(playAudioDialog, "Play Audio");
		fragmentTransaction.commit();
	}

	/**
	 * A null bundle is replaced by a new one. CLICKED_FOR is always overwritten with 1, and a
	 * caller's bundle is modified in place.
	 */
	protected void startImageSelector(Bundle bundle, FetchImage.ImageSelectionListener listener) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		FetchImage fetchImageFragment = new FetchImage();
		fetchImageFragment.setListener(listener);

		if(bundle == null) {
			bundle = new Bundle();
		}
		bundle.putInt("CLICKED_FOR", 1);

		fetchImageFragment.setArguments(bundle);

		fragmentTransaction.add(fetchImageFragment, "Select Image");
		fragmentTransaction.commit();
	}

	protected void startProfileImageSelector(Bundle bundle, FetchImage.ImageSelectionListener listener) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		FetchImage fetchImageFragment = new FetchImage();
		fetchImageFragment.setListener(listener);

		if(bundle == null) {
			bundle = new Bundle();
		}
		// The profile variant fixes the requested size at 400 by 400 and overwrites CLICKED_FOR
		// with the profile-image constant.
		bundle.putInt("IMAGE_WIDTH",400);
		bundle.putInt("IMAGE_HEIGHT",400);
		bundle.putInt("CLICKED_FOR",IConstants.CLICKED_FOR_PROFILE_IMAGE);

		fetchImageFragment.setArguments(bundle);

		fragmentTransaction.add(fetchImageFragment,"Select Profile Image");
		fragmentTransaction.commit();
	}

	/**
	 * The listener is set before show so the picker can report its date. The view argument v is
	 * not used.
	 */
	public void showDatePickerDialog(View v,AppDatePickerDialog.OnAppDatePickerDialogListener onAppDatePickerDialogListener) {
		AppDatePickerDialog newFragment = new AppDatePickerDialog();
		newFragment.setListener(onAppDatePickerDialogListener);
		newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
	}

	/**
	 * Shows the cart item count for the organisation in the toolbar, or hides
	 * the cart icon when there is no organisation.
	 * @param orgId
	 */
	protected void updateCartCount(final String orgId) {

		// If the activity has no toolbar, or the toolbar has no count view, nothing changes.
		View toolbar = getActivity().findViewById(R.id.app_toolbar);

		if(null != toolbar) {
			final View mcwb_tv_cart_item_count =  toolbar.findViewById(R.id.mcwb_tv_cart_item_count);

			if (mcwb_tv_cart_item_count != null) {
				// Without an org id the icon is hidden and the count text is left as it was. With
				// one, the icon is shown and its click listener is replaced on every call.
				if(AppValidate.isEmpty(orgId)) {
					toolbar.findViewById(R.id.toolbar_iv_my_cart).setVisibility(View.GONE);
				} else {
					((TextView)mcwb_tv_cart_item_count).setText(Long.toString(AppDbUtilities.getMyCartProductsCount(orgId)));
					toolbar.findViewById(R.id.toolbar_iv_my_cart).setVisibility(View.VISIBLE);

					// The listener captures orgId, and a tap opens MyCart for that organisation
					// under ORG_ID.
					toolbar.findViewById(R.id.toolbar_iv_my_cart).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putString("ORG_ID",orgId);
							loadFragment(new MyCart(), MyCart.class.getName(),bundle);
						}
					});
				}
			}
		}
	}

	protected void showSelectFamilyMemberDialog(Bundle argumentsBundle,SelectFamilyMemberDialog.OnDialogFragmentListener onDialogFragmentListener) {

		// A null bundle is replaced by a new one. CLICKED_FOR is overwritten with 0 in the
		// caller's bundle, and the dialog is shown under the tag "LOCAL_DIALOG".
		if(null == argumentsBundle) {
			argumentsBundle = new Bundle();
		}

		argumentsBundle.putInt("CLICKED_FOR", 0);
		FragmentManager fm = getActivity().getSupportFragmentManager();
		SelectFamilyMemberDialog selectFamilyMemberDialog = new SelectFamilyMemberDialog();
		selectFamilyMemberDialog.setArguments(argumentsBundle);
		selectFamilyMemberDialog.setOnDialogClickListener(onDialogFragmentListener);

		selectFamilyMemberDialog.show(fm, "LOCAL_DIALOG");
	}
}
