/*
 * Shows the tourism screen as a grid filled by a TourismAdapter, with the column count taken from
 * Utils.calculateNoOfColumns.
 */
package es.dravafen.lanzadera.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.adapter.TourismAdapter
import es.dravafen.lanzadera.utils.Utils

class TourismActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tourism)
        setTitle(R.string.tourism)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.tourism__list)
        // The layout manager takes its context from the recycler view. TourismAdapter is built
        // with no arguments, so this activity gives it no data.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, Utils.calculateNoOfColumns())
        recyclerView.adapter = TourismAdapter()
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            // Opens the screen with no extras; this activity reads none.
            val intent = Intent(context, TourismActivity::class.java)
            context.startActivity(intent)
        }
    }
}
