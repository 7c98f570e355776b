package com.jalmero.televzr_player.presentation.collectionVideo.shows.showDetail.showDetailSeasons.common

import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalmero.televzr_player.presentation.collectionVideo.R
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentSeason
import com.jalmero.televzr_player.presentation.updatableAdapter.BindableHolder
import net.cachapa.expandablelayout.ExpandableLayout

//A Viewholder holds the views of one list item, which the user sees on screen.
//Viewholders provide a smoother user experience
class SeasonViewHolder(view: View) : BindableHolder<PresentSeason>(view), View.OnClickListener {

    //Companion object holding the const property
    companion object {
        /**
         * The arrow animation length in milliseconds, as passed to setDuration.
         */
        private const val ROTATION_DURATION = 150L
    }

    //Adapter 'lazily' used to manage episodes list
    private val adapter by lazy { EpisodeAdapter() }

    /**
     * The episodes list is set up once per holder, not in bind. A recycled holder keeps its layout
     * manager and adapter, and bind only swaps the data.
     */
    init {
        //Recycler View is set for use using a linear layout manager and adapter it to the view
        itemView.findViewById<RecyclerView>(R.id.episodes_container).run {
            layoutManager = LinearLayoutManager(itemView.context)
            // Inside run, a bare adapter would mean RecyclerView.adapter, so the holder's own
            // property has to be named with this@SeasonViewHolder.
            adapter = this@SeasonViewHolder.adapter
        }

        //Expandable Layout is set for use to view season details
        itemView.findViewById<ExpandableLayout>(R.id.expander)
            .setInterpolator(OvershootInterpolator()) // overshoot interpolator used to simulate 'spring'
        // The whole row container takes the click, not just the arrow icon.
        itemView.findViewById<ConstraintLayout>(R.id.container).setOnClickListener(this)
    }

    //The season title and its episodes are bound to this holder
    override fun bind(item: PresentSeason, position: Int) {
        itemView.findViewById<TextView>(R.id.title).text =
            itemView.resources.getString(R.string.seasone_title, item.seasonNumber)
        // The same EpisodeAdapter is used for the holder's whole life, and setData replaces its
        // episodes.
        adapter.setData(item.episodes)
    }

    //if season is clicked, the episodes list is collapsed or expanded and the arrow rotated
    override fun onClick(v: View?) {
        // The itemView's isSelected flag records whether the list is expanded. bind never changes
        // it, so the state belongs to the holder rather than to a season.
        if (itemView.isSelected) {
            itemView.findViewById<ExpandableLayout>(R.id.expander).collapse()
            // Rotation is absolute, so clicking again does not add up: 0f is the resting arrow and
            // 180f is the flipped one.
            itemView.findViewById<AppCompatImageView>(R.id.iv_expander).rotate(0f)
            itemView.isSelected = false
        } else {
            itemView.findViewById<ExpandableLayout>(R.id.expander).expand()
            itemView.findViewById<AppCompatImageView>(R.id.iv_expander).rotate(180f)
            itemView.isSelected = true
        }
    }

    //Used by onClick to animate the expander arrow to the given angle
    fun View.rotate(angle: Float) {
        animate().rotation(angle).setDuration(ROTATION_DURATION).start()
    }

}
