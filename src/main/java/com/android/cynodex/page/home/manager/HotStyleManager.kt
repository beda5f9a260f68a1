/*
 * Builds the hot-style list UI. A lazily inflated binding wraps a layout that holds a
 * RecyclerView, and the inner adapter turns HotStyleBean entries into image-and-name cards. Each
 * card's holder gets a click listener built from the card binding, this manager and the adapter.
 * On bind, the numeric style code picks a name string from a fixed table, and Glide loads the
 * image URL.
 */
package com.android.cynodex.page.home.manager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.aiartgenerator.cynodex.R
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import databinding.HotStyleBinding
import databinding.LayoutItemHotStyleBinding
import listener.ItemClickListener

/**
 * 热门样式管理器
 */
class HotStyleManager(val context: Context) {
    
    // 懒加载view binding
    private val bindingLazy = lazy { 
        // Inflated once without a parent on the first access of binding; every later read reuses
        // the same view.
        val view = LayoutInflater.from(context).inflate(R.layout.item_home_hot_style, null, false)
        val recyclerView = ViewBindings.findChildViewById<View>(view, R.id.recyclerview) as RecyclerView?
        if (recyclerView == null) {
            // Fails fast, naming the resource, when the inflated layout lacks the list view.
            val resourceName = view.resources.getResourceName(R.id.recyclerview)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // The layout root must be a FrameLayout, or this cast throws.
        HotStyleBinding(view as FrameLayout, recyclerView)
    }
    val binding by bindingLazy
    
    // 点击事件回调
    var onStyleClick: ((Int) -> Unit)? = null

    /**热门样式实体*/
  @Keep
  data class HotStyleBean(val styleCode: String, val name: String, val hotImage: String)

  /**
   * Maps style codes 0 to 15 to name strings; any code outside that range has no entry.
   */
  private val styleNameResIds =
    hashMapOf(
      0 to R.string.realistic_style,
      1 to R.string.two_dimensional_style,
      2 to R.string.cyberpunk_style,
      3 to R.string.watercolor_painting_style,
      4 to R.string.painting_style,
      5 to R.string.concept_art_style,
      6 to R.string.low_poly_style,
      7 to R.string.ukiyo_e_style,
      8 to R.string.pixel_style,
      9 to R.string.futurism_style,
      10 to R.string.classical_style,
      11 to R.string.vaporwave_art_style,
      12 to R.string.baroque_style,
      13 to R.string.surrealism_style,
      14 to R.string.cartoon_style,
      15 to R.string.lolita_style,
    )

    /**热门样式适配器*/
    inner class HotStyleAdapter(val hotStyles: ArrayList<HotStyleBean>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
          val view = LayoutInflater.from(context).inflate(R.layout.layout_item_hot_style, parent, false)
          // Id of the first child view that could not be found
          var missingId = R.id.iv_item_hot_img
          // missingId is moved forward before each lookup, so the thrown error names the first
          // view that was absent.
          val imageView = ViewBindings.findChildViewById<View>(view, R.id.iv_item_hot_img) as ShapeableImageView?
          if (imageView != null) {
            missingId = R.id.tv_item_hot_name
            val nameView = ViewBindings.findChildViewById<View>(view, R.id.tv_item_hot_name) as AppCompatTextView?
            if (nameView != null) {
              val itemBinding = LayoutItemHotStyleBinding(view as ConstraintLayout, imageView, nameView)
              itemBinding.apply {
                // The listener is attached once per created holder rather than on each bind, and
                // receives the card binding, the manager and the adapter.
                ivItemHotImg.setOnClickListener(ItemClickListener(this, this@HotStyleManager, this@HotStyleAdapter))
              }
              return HotStyleViewHolder(itemBinding)
            }
          }
          // Reached only when one of the two lookups returned null.
          val resourceName = view.resources.getResourceName(missingId)
          throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        override fun getItemCount(): Int {
            return hotStyles.size
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            if (holder is HotStyleViewHolder) {
                // Rewritten on every bind because recycled holders move between positions.
                holder.binding.root.tag = position
                val item = hotStyles[position]
                // styleCode must parse as an integer or toInt throws. For example, "7" selects
                // ukiyo_e_style, while "20" has no entry and falls back to realistic_style.
                holder.binding.tvItemHotName.setText(
                    styleNameResIds[item.styleCode.toInt()] ?: R.string.realistic_style,
                )
                // Glide cancels any earlier load aimed at this recycled image view before showing
                // the new item.
                Glide.with(holder.binding.root.context).load(item.hotImage).into(holder.binding.ivItemHotImg)
            }
        }
    }

    /**热门样式viewHolder*/
    inner class HotStyleViewHolder(val binding: LayoutItemHotStyleBinding) : RecyclerView.ViewHolder(binding.root)
}
