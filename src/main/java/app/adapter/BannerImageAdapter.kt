/*
 * Feeds a banner carousel: each page is an ImageView inflated from banner_item, and each data
 * string is loaded into it by Glide with a center crop.
 */
package app.adapter

import android.os.Build
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.brarovik.tptp.R
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

import java.util.ArrayList

class BannerImageAdapter(list: ArrayList<String?>?) :
    BannerAdapter<String?, BannerImageAdapter.BannerViewHolder?>(list) {
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        val imageView: ImageView =
            BannerUtils.getView(parent!!, R.layout.banner_item) as ImageView
        // Rounded 30f corners are applied only from API level 21 on, so older devices show square
        // images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BannerUtils.setBannerRound(imageView, 30f)
        }
        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder?, data: String?, position: Int, size: Int) {
        // Glide.with on the item view ties the request to that view's lifecycle, and into replaces
        // any earlier load on a recycled view.
        Glide.with(holder!!.itemView)
            .load(data)
            .apply(RequestOptions.bitmapTransform(CenterCrop()))
            .into(holder.imageView)
    }

    class BannerViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
