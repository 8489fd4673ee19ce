/*
 * Lists videos with a thumbnail, a title and a duration, and opens a video when its row is tapped.
 * The row's tag is the only link between binding and clicking: onBindViewHolder stores the video
 * URL there, and the click handler reads it back to build the view intent.
 */
package co.telvemex.vaatsalyam.health

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.telvemex.vaatsalyam.R
import co.telvemex.vaatsalyam.data.local.entity.VideoEntity
import co.telvemex.vaatsalyam.utils.GlideApp

class VideoAdapter(
        val mContext: Context
): RecyclerView.Adapter<VideoAdapter.VideoViewHolder>() {

    private val mVideoList = ArrayList<VideoEntity>()

    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        val ivThumbnail: ImageView = itemView.findViewById(R.id.thumbnail_video)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tvDuration: TextView = itemView.findViewById(R.id.tv_duration)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // The tag is the videoUrl set in onBindViewHolder, so a click needs the row to have
            // been bound first.
            val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse(v.tag.toString()))
            // If no installed app can handle the URL, the tap does nothing rather than starting an
            // activity.
            if (appIntent.resolveActivity(mContext.packageManager) != null) {
                mContext.startActivity(appIntent)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_video, parent, false)
        return VideoViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mVideoList.size
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val video = mVideoList[position]
        GlideApp.with(mContext)
                .load(video.thumbnailURL)
                .dontAnimate()
                .into(holder.ivThumbnail)
        holder.tvTitle.text = video.title
        holder.tvDuration.text = video.durationString
        // Stores the URL on the recycled view so that the click handler opens the video shown
        // there now.
        holder.itemView.tag = video.videoUrl
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    fun setVideoList(videoList: List<VideoEntity>) {
        mVideoList.clear()
        mVideoList.addAll(videoList)
        notifyDataSetChanged()
    }
}
