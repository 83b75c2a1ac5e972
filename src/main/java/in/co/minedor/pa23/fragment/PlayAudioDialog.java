/*
 * Plays a local audio file inside a dialog that has play, pause and stop buttons, a seek bar and a
 * share action. onCreateView reads the file's path and size from the "OBJECT" argument, fills in
 * the views and calls startPlaying, which prepares a MediaPlayer asynchronously. When preparation
 * finishes, the seek bar is set up, and continuePlaying starts playback along with a 100 ms
 * handler loop that moves the seek bar. The flags isPlaying, isPaused and isStopped record the
 * player state; each state change sets them and then calls manipulateButtons to recolor the
 * buttons. Completion, the stop button and onPause all release the player and set it to null, so
 * the next play builds a fresh one.
 */
package in.co.minedor.pa23.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.AudioMetaDataCO;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.Utilities;

import java.io.File;
import java.io.IOException;

/**
 * Dialog that plays an audio file and lets the user pause, stop or share it.
 **/

public class PlayAudioDialog extends AbstractDialogFragment implements View.OnClickListener {

	private int clickedFor;
	private AudioMetaDataCO audioMetaDataCO;

	private ImageButton playAudioIB;
	private ImageButton pauseAudioIB;
	private ImageButton stopAudioIB;
	private SeekBar progressSB;
	private LinearLayout playerButtonContainerLL;
	private LinearLayout extraButtonContainerLL;
	private TextView currDurationTV;
	private TextView durationTV;
	private ProgressBar loadingPB;

	/**
	 * Null before the first start and after each stopPlaying; startPlaying creates a player only
	 * when this is null.
	 */
	private MediaPlayer mPlayer = null;
	/**
	 * All three flags start false, which manipulateButtons shows as every button gray; each later
	 * transition leaves at most one of them true.
	 */
	private boolean isPlaying = false;
	private boolean isPaused = false;
	private boolean isStopped = false;
	/**
	 * Posts run every 100 ms while audio plays, to keep the seek bar in step with the player.
	 */
	Handler seekHandler = new Handler();

	// ====================================================================
	// Constructors
	// ====================================================================

	public PlayAudioDialog() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.f_play_audio, container, false);

		getDialog().setTitle("Playing Audio");

		clickedFor = getArguments().getInt("CLICKED_FOR");
		audioMetaDataCO = getArguments().getParcelable("OBJECT");

		playAudioIB = (ImageButton) view.findViewById(R.id.pa_ib_play);
		pauseAudioIB = (ImageButton) view.findViewById(R.id.pa_ib_pause);
		stopAudioIB = (ImageButton) view.findViewById(R.id.pa_ib_stop);
		progressSB = (SeekBar) view.findViewById(R.id.pa_sb_seek_bar);
		playerButtonContainerLL = (LinearLayout) view.findViewById(R.id.pa_ll_button_container);
		extraButtonContainerLL = (LinearLayout) view.findViewById(R.id.pa_ll_extra_button_container);

		playAudioIB.setOnClickListener(this);
		pauseAudioIB.setOnClickListener(this);
		stopAudioIB.setOnClickListener(this);
		view.findViewById(R.id.pa_ib_share).setOnClickListener(this);

		currDurationTV = (TextView) view.findViewById(R.id.pa_tv_current_duration);
		durationTV = (TextView) view.findViewById(R.id.pa_tv_duration);
		((TextView) view.findViewById(R.id.pa_tv_location)).setText(audioMetaDataCO.fileInfoCO.localPath);
		((TextView) view.findViewById(R.id.pa_tv_size)).setText(Utilities.getReadableFileSize(Long.valueOf(audioMetaDataCO.fileInfoCO.fileSize)));

		loadingPB = (ProgressBar) view.findViewById(R.id.pa_pb_loading);

		loadingPB.setVisibility(View.GONE);
		currDurationTV.setVisibility(View.GONE);
		
		// Every flag is still false here, so all buttons show gray while the file loads.
		manipulateButtons();
		startPlaying();

		return view;
	}

	// ====================================================================
	// Functions
	// ====================================================================

	private void setSeekBarListener() {
		// The maximum is the duration in milliseconds, so every progress value is a playback
		// position that continuePlaying can pass straight to seekTo.
		progressSB.setMax(mPlayer.getDuration());
		progressSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Grabbing the thumb pauses playback, and releasing it does nothing. The user
				// presses play to resume, and continuePlaying then seeks to the dragged position.
				processPause();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// progress is in milliseconds, so a value such as 65000 is shown as a
				// minutes-and-seconds text.
				currDurationTV.setText(Utilities.getMinutesSecondsFromMilliSeconds(progress));
			}
		});
	}

	private void continuePlaying() {
		mPlayer.start();
		// Seeking after start resumes from whatever the seek bar holds: 0 on a fresh start, or the
		// pause point or the dragged position after a pause.
		mPlayer.seekTo(progressSB.getProgress());

		isPlaying = true;
		isPaused = false;
		isStopped = false;
		// Starts the polling loop, which reschedules itself only while isPlaying is true.
		seekUpdation();
		manipulateButtons();
	}

	// Start Player
	private void startPlaying() {
		if (AppValidate.isNotEmpty(audioMetaDataCO.fileInfoCO.localPath)) {
			try {
				if (mPlayer == null) {
					mPlayer = new MediaPlayer();
					mPlayer.setDataSource(audioMetaDataCO.fileInfoCO.localPath);
					progressSB.setProgress(0);
				}

				// prepareAsync returns at once; the prepared and error listeners registered below
				// do the rest later.
				mPlayer.prepareAsync();
				isStopped = false;
				manipulateButtons();
				loadingPB.setVisibility(View.VISIBLE);
				currDurationTV.setVisibility(View.GONE);

				mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
							AppUtilities.showUserMessage("Unknown media error");
						}
						playerButtonContainerLL.setVisibility(View.GONE);
						extraButtonContainerLL.setVisibility(View.GONE);
						loadingPB.setVisibility(View.GONE);
						// Returning false lets MediaPlayer go on to call the completion listener,
						// if onPrepared already set one, and that listener runs stopPlaying.
						return false;
					}
				});

				mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						//Play audio
						setSeekBarListener();
						durationTV.setText(Utilities.getMinutesSecondsFromMilliSeconds(mPlayer.getDuration()));

						loadingPB.setVisibility(View.GONE);
						currDurationTV.setVisibility(View.VISIBLE);

						continuePlaying();
						
						// When the track ends, stopPlaying resets the seek bar to 0, releases the
						// player and marks the state stopped, so play restarts through
						// startPlaying.
						mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								stopPlaying();
							}
						});
					}
				});
			} catch (IOException e) {
				AppUtilities.showUserMessage("Unable to play audio");
				// setDataSource is what threw here, so a player exists and is released. The
				// controls are then hidden, leaving only the file details visible.
				mPlayer.release();
				mPlayer = null;
				playerButtonContainerLL.setVisibility(View.GONE);
				extraButtonContainerLL.setVisibility(View.GONE);
				loadingPB.setVisibility(View.GONE);
			}
		} else {
			// With an empty path no player is created, and the flags and button colors stay as
			// they were.
			AppUtilities.showUserMessage(R.string.nothing_to_process);
		}
	}

	/**
	 * Checks the flags in priority order: playing, then paused, then stopped, then none. A gray
	 * button is an unavailable action; for example, when paused, play is positive, pause is gray
	 * and stop stays red.
	 */
	private void manipulateButtons() {
		if (isPlaying) {
			playAudioIB.setColorFilter(getResources().getColor(R.color.gray_color), PorterDuff.Mode.SRC_ATOP);
			pauseAudioIB.setColorFilter(getResources().getColor(R.color.positive_color), PorterDuff.Mode.SRC_ATOP);
			stopAudioIB.setColorFilter(getResources().getColor(R.color.critical_button_color), PorterDuff.Mode.SRC_ATOP);
		} else if (isPaused) {
			playAudioIB.setColorFilter(getResources().getColor(R.color.positive_color), PorterDuff.Mode.SRC_ATOP);
			pauseAudioIB.setColorFilter(getResources().getColor(R.color.gray_color), PorterDuff.Mode.SRC_ATOP);
			stopAudioIB.setColorFilter(getResources().getColor(R.color.critical_button_color), PorterDuff.Mode.SRC_ATOP);
		} else if (isStopped) {
			playAudioIB.setColorFilter(getResources().getColor(R.color.positive_color), PorterDuff.Mode.SRC_ATOP);
			pauseAudioIB.setColorFilter(getResources().getColor(R.color.gray_color), PorterDuff.Mode.SRC_ATOP);
			stopAudioIB.setColorFilter(getResources().getColor(R.color.gray_color), PorterDuff.Mode.SRC_ATOP);
		} else {
			playAudioIB.setColorFilter(getResources().getColor(R.color.gray_color), PorterDuff.Mode.SRC_ATOP);
			pauseAudioIB.setColorFilter(getResources().getColor(R.color.gray_color), PorterDuff.Mode.SRC_ATOP);
			stopAudioIB.setColorFilter(getResources().getColor(R.color.gray_color), PorterDuff.Mode.SRC_ATOP);
		}
	}

	// Stop Player
	private void stopPlaying() {
		progressSB.setProgress(0);
		if (mPlayer != null) {
			// stop is called only while playing, but release runs in every case, so a paused
			// player is freed too.
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			mPlayer.release();
		}

		isPlaying = false;
		isPaused = false;
		isStopped = true;

		manipulateButtons();

		// Clearing the reference makes the next startPlaying build a new player. Because isPlaying
		// is now false, any pending run call does nothing and never reads this null player.
		mPlayer = null;
	}

	/* AUDIO PLAY CODE ENDS */

	// //// IMPL FOR RUNNABLE
	public void seekUpdation() {
		// getCurrentPosition is in milliseconds, the same scale that setSeekBarListener used for
		// the maximum.
		progressSB.setProgress(mPlayer.getCurrentPosition());
		seekHandler.postDelayed(run, 100);
	}
	

	Runnable run = new Runnable() {
		@Override
		public void run() {
			// The isPlaying check ends the loop after a pause or stop, since run is never posted
			// again.
			if (isPlaying) {
				seekUpdation();
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the dialog always ends playback and frees the player; afterwards play goes down
		// the isStopped branch and prepares the file again.
		stopPlaying();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pa_ib_play:
			// Pressing play while audio is already playing or still loading falls through both
			// branches and has no effect.
			if (isPaused) {
				continuePlaying();
			} else if (isStopped) {
				startPlaying();
			}
			break;

		case R.id.pa_ib_pause:
			processPause();
			break;

		case R.id.pa_ib_stop:
			// Stop is ignored before playback first starts and when already stopped.
			if (isPlaying || isPaused) {
				stopPlaying();
			}
			break;

		case R.id.pa_ib_share:
			// Playback pauses before the chooser opens; the file is shared as a file Uri built
			// from its local path.
			processPause();
			Uri uri = Uri.fromFile(new File(audioMetaDataCO.fileInfoCO.localPath));
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("audio/*");
			share.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(share, "Share Audio..."));
			break;

		default:
			break;
		}
	}

	/**
	 * Acts only while playing, so repeated calls, or a pause while loading or stopped, change
	 * nothing.
	 */
	private void processPause() {
		if (isPlaying) {
			mPlayer.pause();
			isPlaying = false;
			isPaused = true;
			isStopped = false;
			manipulateButtons();
		}
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult result) {
	}
}
