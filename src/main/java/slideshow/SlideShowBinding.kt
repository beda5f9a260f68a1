/*
 * Inflates the slide show layout once per instance and binds its root, banner and circle indicator
 * by id. The inner adapter takes a list of image URLs and, for each page the banner binds, loads
 * that page's URL into the holder's image view with Glide.
 */
package slideshow

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.aiartgenerator.cynodex.R
import com.bumptech.glide.Glide
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator

/** The home banner of slide images. */
class SlideShowBinding(context: Context) {

    class Binding(
        val root: ConstraintLayout,
        val banner: Banner<String, BannerImageAdapter<String>>,
        val indicator: CircleIndicator
    )

    /**
     * The layout is inflated with no parent, so binding.root stays detached until a caller adds it
     * to a container.
     */
    val binding: Binding = LayoutInflater.from(context).inflate(R.layout.layout_slide_show, null, false).let {
        Binding(it as ConstraintLayout, it.findViewById(R.id.banner), it.findViewById(R.id.indicator))
    }

    /** Loads each slide URL into its page with Glide. */
    inner class SlideShowAdapter(urls: List<String>) : BannerImageAdapter<String>(urls) {
        /**
         * Glide is scoped to the holder's image view, and each bind starts a fresh load into that
         * same view.
         */
        override fun onBindView(holder: BannerImageHolder, data: String, position: Int, size: Int) {
            Glide.with(holder.imageView).load(data).into(holder.imageView)
        }
    }
}
