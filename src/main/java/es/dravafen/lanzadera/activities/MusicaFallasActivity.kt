/*
 * Plays a bundled audio track with play and pause images that swap visibility. The player is
 * released whenever the activity leaves the foreground (pause, stop, back or destroy). onResume or
 * onRestart then recreates it, so a returning user gets a new player positioned at the start of
 * the track.
 */
package es.dravafen.lanzadera.activities

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import es.dravafen.lanzadera.R

class MusicaFallasActivity : BaseActivity() {
    private var mediaPlayer: MediaPlayer? = null

    /**
     * This can run several times in one teardown, such as onPause then onStop then onDestroy.
     * After the first release the field is null, so later calls do nothing.
     */
    private fun endPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    private fun initPlayer() {
        // A player is only created when none exists, so onResume and onRestart running back to
        // back still leave a single instance.
        if (mediaPlayer == null) mediaPlayer = MediaPlayer.create(this, R.raw.bajoquetarock)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_musica_fallas)
        title = intent.getStringExtra("title")
        val play = findViewById<ImageView>(R.id.play)
        val pause = findViewById<ImageView>(R.id.pause)
        mediaPlayer = MediaPlayer.create(this, R.raw.bajoquetarock)
        play.setOnClickListener { view -> onPlayClicked(play, pause, this, view) }
        pause.setOnClickListener { view -> onPauseClicked(play, pause, this, view) }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        endPlayer()
    }

    override fun onPause() {
        super.onPause()
        endPlayer()
    }

    override fun onResume() {
        super.onResume()
        initPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        endPlayer()
    }

    override fun onStop() {
        super.onStop()
        endPlayer()
    }

    override fun onRestart() {
        super.onRestart()
        initPlayer()
    }

    companion object {
        @JvmStatic
        private fun onPauseClicked(play: ImageView, pause: ImageView, activity: MusicaFallasActivity, view: View?) {
            play.visibility = View.VISIBLE
            pause.visibility = View.GONE
            if (activity.mediaPlayer != null) activity.mediaPlayer?.pause()
        }

        @JvmStatic
        private fun onPlayClicked(play: ImageView, pause: ImageView, activity: MusicaFallasActivity, view: View?) {
            play.visibility = View.GONE
            pause.visibility = View.VISIBLE
            if (activity.mediaPlayer != null) activity.mediaPlayer?.start()
        }
    }
}
