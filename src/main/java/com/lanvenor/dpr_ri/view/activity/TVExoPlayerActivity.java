/*
 * Plays a stream URL in a VideoView on top of TVActivity's screen. It swaps TVActivity's layout
 * for its own through setContentView, so the title view and the video view exist once
 * super.onCreate returns. It then wires the player's listeners to the inherited progressDialog,
 * shows the dialog and starts playback. The dialog follows the player: it shows until the stream
 * is prepared, shows again while buffering, and is dismissed on error and on destroy.
 */
package com.lanvenor.dpr_ri.view.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.view.widget.DprTextView;

/**
 * The live TV screen: TVActivity's toolbar, header and Buffering dialog, with the stream played
 * by the platform VideoView. The dialog shows while the stream buffers.
 */
public class TVExoPlayerActivity extends TVActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_TYPE = "type";

    VideoView videoView;

    public static Intent newIntent(Context context, String title, String url, String name, int type) {
        Intent intent = new Intent(context, TVExoPlayerActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    /**
     * TVActivity sets activity_tv; this screen uses the same toolbar block with a video below it.
     */
    @Override
    public void setContentView(int layoutResID) {
        // Any other layout id passes through unchanged.
        super.setContentView(layoutResID == R.layout.activity_tv ? R.layout.activity_tv_exo_player : layoutResID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TVActivity sets the content view inside onCreate, so the layout swap above has happened
        // by the time this returns.
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((DprTextView) findViewById(R.id.tv_exo_player_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));

        videoView = findViewById(R.id.tv_exo_player_video);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                progressDialog.dismiss();
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    progressDialog.show();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    progressDialog.dismiss();
                }
                return false;
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // The dialog cannot be cancelled, so it must go for the user to leave.
                progressDialog.dismiss();
                // Returning false leaves the error unhandled, so VideoView goes on to its own
                // error handling, which includes its message to the user.
                return false;
            }
        });

        // The dialog is shown before the URI is set, so it covers the whole wait until onPrepared.
        progressDialog.show();
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(EXTRA_URL)));
        // VideoView records a start called before preparation finishes and acts on it once the
        // player is prepared.
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to a
        // finishing activity; stopPlayback releases the player.
        progressDialog.dismiss();
        videoView.stopPlayback();
        super.onDestroy();
    }
}
