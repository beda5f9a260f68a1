/*
 * Displays one result image. The fragment inflates fragment_item_result and wraps its three image
 * views in a ResultItemBinding. Based on the type argument, it makes one of them visible and loads
 * the reUrl argument into it with Glide.
 */
package app.handlers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.aiartgenerator.cynodex.R
import com.bumptech.glide.Glide
import databinding.ResultItemBinding

class ResultItemFragment : Fragment() {

    private lateinit var viewBinding: ResultItemBinding
    /**
     * Both arguments are read once, on first use, and then cached; a missing reUrl gives null.
     */
    private val reUrlLazy by lazy { arguments?.getString("reUrl") }
    /**
     * A missing type key, or no arguments at all, falls back to 0, the first case below.
     */
    private val typeLazy by lazy { arguments?.getInt("type") ?: 0 }

    companion object {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_item_result, container, false)
        val con1 = view.findViewById<ImageView>(R.id.con_1)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.con_1))
        val con2 = view.findViewById<ImageView>(R.id.con_2)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.con_2))
        val con3 = view.findViewById<ImageView>(R.id.con_3)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.con_3))
        viewBinding = ResultItemBinding(
            view as ConstraintLayout,
            con1,
            con2,
            con3
        )
        // Type 0 uses con_1, 1 uses con_3 and 2 uses con_2; any other value loads nothing and
        // changes no visibility.
        when (typeLazy) {
            0 -> {
                viewBinding.con1.visibility = View.VISIBLE
                // Glide.with(this) ties the load to this fragment's lifecycle, so the load is
                // cancelled when the fragment is destroyed.
                Glide.with(this).load(getUrl()).into(viewBinding.con1)
            }
            1 -> {
                viewBinding.con3.visibility = View.VISIBLE
                Glide.with(this).load(getUrl()).into(viewBinding.con3)
            }
            2 -> {
                viewBinding.con2.visibility = View.VISIBLE
                Glide.with(this).load(getUrl()).into(viewBinding.con2)
            }
        }
        return viewBinding.root
    }

    /**
     * Returns the cached reUrl argument, or null when none was passed.
     */
    fun getUrl(): String? {
        return reUrlLazy
    }
}
