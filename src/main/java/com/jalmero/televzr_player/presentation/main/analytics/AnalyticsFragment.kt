/*
 * Shows the local analytics log as a list, reading the stored entries once when the view is
 * created. The adapter reads that same list for its count and its rows. Each row shows the entry's
 * date and its data parsed as HTML. Entries logged later appear only once the view is created
 * again.
 */
package com.jalmero.televzr_player.presentation.main.analytics

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.analitycs.RealmManager
import com.jalmero.televzr_player.analitycs.local.LogEven
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The hidden screen of the local analytics log: every stored event, oldest first, with its date
 * and its HTML text.
 */
class AnalyticsFragment : Fragment() {

    companion object {
        fun newInstance() = AnalyticsFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_analytics, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This read runs on the main thread, once per view creation.
        val events = RealmManager().get()
        // One formatter serves all rows. Its pattern gives a 24-hour time to the second, in the
        // device's default locale.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        view.findViewById<RecyclerView>(R.id.analyticsList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = events.size

                // The anonymous ViewHolder only wraps the inflated row, and binding finds the
                // row's views by id each time.
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.list_item_analytics, parent, false)) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val event: LogEven = events[position]
                    // Date(long) takes milliseconds since the epoch, so the stored date is read as
                    // that.
                    holder.itemView.findViewById<TextView>(R.id.date).text = format.format(Date(event.date))
                    // The stored text is parsed as HTML, so its tags format the row instead of
                    // showing as text.
                    holder.itemView.findViewById<TextView>(R.id.data).text = Html.fromHtml(event.data)
                }
            }
        }
    }
}
