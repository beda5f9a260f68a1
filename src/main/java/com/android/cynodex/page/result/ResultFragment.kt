/*
 * Shows generated images in a swipeable pager with dot indicators, and lets the user save the
 * shown image or repaint it. Images come from one of three sources: in tryOut mode the taskId
 * argument itself is the single image URL; otherwise a static list on CreateCynoDexViewModel is
 * used once and cleared; if that list is empty, the fragment waits on the view model through a
 * collector and an observer. currentUrl is the shared state: it is set when images load and on
 * every page change, and saveImage reads it. The loading spinner starts in onCreateView and stops
 * only when initPager runs.
 */
package com.android.cynodex.page.result

import analytics.AnalyticsTracker
import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.aiartgenerator.cynodex.R
import com.android.cynodex.page.create.CreateCynoDexViewModel
import com.android.cynodex.page.create.CreatePopupClickListener
import databinding.ResultBinding
import app.ui.events.PopupClickListener
import app.handlers.BackPressCallback
import app.handlers.FileUtils
import app.handlers.InitViewCollector
import app.handlers.PermissionsDialogFragment
import app.handlers.ResultActionHandler
import app.handlers.ResultDataHandler
import app.handlers.ResultItemFragment
import app.handlers.ResultStateHandler
import app.handlers.ResultViewModel
import app.torlevel.PageClickListener
import java.io.File

class ResultFragment : Fragment() {

    companion object {
        private const val DEFAULT_TYPE = 0
    }

    /**
     * In tryOut mode this value is used directly as an image URL, not as an id.
     */
    val taskId: String? by lazy { arguments?.getString("taskId") }
    /**
     * Falls back to false both when there are no arguments and when the key is absent.
     */
    private val tryOut: Boolean by lazy { arguments?.getBoolean("tryOut", false) ?: false }
    val viewModel: ResultViewModel by viewModels()
    /**
     * Passed unchanged into every page fragment's arguments by initPager.
     */
    val type: Int by lazy { arguments?.getInt("type", DEFAULT_TYPE) ?: DEFAULT_TYPE }


    lateinit var viewBinding: ResultBinding
    /**
     * Lazy because a context exists only after attach. The same instance is started in
     * onCreateView and cancelled in initPager.
     */
    private val loadingAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(
            context,
            R.anim.loading_rotate
        )
    }

    var hasImageUrls = false
    /**
     * The image that saveImage downloads. It is null until a source supplies images, and while it
     * is null saving does nothing.
     */
    var currentUrl: String? = null
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment reaches STARTED.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(), ResultDataHandler(this)
    )

    val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), ResultActionHandler(this)
    )

    /**
     * With write permission granted, downloads currentUrl into a jpg in the save directory, named
     * by the current millisecond time. The callback then registers the file with the media store
     * and shows a toast. Without permission it asks for it, showing the explanatory dialog first
     * when the system says a rationale is due.
     */
    fun saveImage() {
        if (ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            currentUrl?.let {
                FileUtils.download(
                    it, File(
                        FileUtils.getSaveDirectory(), "${System.currentTimeMillis()}.jpg"
                    )
                ) { file ->
                    FileUtils.getOrInsertMediaUri(file)
                    Toast.makeText(context, R.string.save_success, Toast.LENGTH_LONG).show()
                }
            }
        } else {
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The request is launched only from onGrant, so closing the dialog any other way
                // leaves the permission unrequested.
                PermissionsDialogFragment().apply {
                    this.listener =
                        object : PermissionsDialogFragment.PermissionListener {
                            override fun onGrant() {
                                permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            }
                        }
                }.show(childFragmentManager, "res")
            } else
                permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * Each page gets a ResultItemFragment carrying type and its URL. Indicator widths are dp
     * values converted to pixels and rounded by adding 0.5 before truncating. For example, at
     * density 2.75 the selected dot is 20*2.75+0.5=55.5, giving 55px, and the others are
     * 3*2.75+0.5=8.75, giving 8px.
     */
    fun initPager(type: Int, imageUrls: List<String>) {
        val pager = viewBinding.vp
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return imageUrls.size
            }

            override fun createFragment(position: Int): Fragment {
                return ResultItemFragment().apply {
                    arguments = Bundle().apply {
                        putInt("type", type)
                        putString("reUrl", imageUrls[position])
                    }
                }
            }
        }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // With a single image no indicators were added, so getChildAt yields null and
                // nothing is resized.
                for (i in 0..viewBinding.tips.childCount) {
                    viewBinding.tips.getChildAt(i)?.apply {
                        layoutParams.width =
                            (((if (i == position) 20f else 3f) * pager.context.resources.displayMetrics.density) + 0.5f).toInt()
                    }
                }
                // Changing layoutParams.width in place does not trigger a relayout on its own, so
                // one is requested.
                viewBinding.tips.requestLayout()
                // Keeps the save target in step with the visible page.
                currentUrl = imageUrls[position]
            }
        })
        viewBinding.tips.let { parent ->
            if (imageUrls.size > 1) {
                // Dots are added only for two or more images, and the first one starts as the
                // wide, selected dot to match the pager's initial position 0.
                imageUrls.forEachIndexed { i, item ->
                    layoutInflater.inflate(R.layout.view_normal, parent, false).apply {
                        layoutParams.width =
                            (((if (i == 0) 20f else 3f) * this.context.resources.displayMetrics.density) + 0.5f).toInt()
                        parent.addView(this)
                    }
                }
            }
        }

        viewBinding.loading.visibility = View.GONE
        loadingAnimation.cancel()
    }


    /**
     * Views are bound by hand. missingId is updated before each lookup, so if a lookup returns
     * null the exception names the resource that was not found. bt, title and title_info are only
     * checked for presence and are not passed to ResultBinding.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        val rootView = inflater.inflate(R.layout.fragment_result, container, false)
        // Look up every required view; the first missing one is reported by its resource name
        var missingId = R.id.back
        viewBinding = run {
            val back = ViewBindings.findChildViewById<ImageView>(rootView, R.id.back) ?: return@run null
            missingId = R.id.bt
            ViewBindings.findChildViewById<LinearLayoutCompat>(rootView, R.id.bt) ?: return@run null
            missingId = R.id.icon_loading
            val iconLoading =
                ViewBindings.findChildViewById<ImageView>(rootView, R.id.icon_loading) ?: return@run null
            missingId = R.id.loading
            val loading = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.loading) ?: return@run null
            missingId = R.id.re_paint
            val rePaint = ViewBindings.findChildViewById<TextView>(rootView, R.id.re_paint) ?: return@run null
            missingId = R.id.save
            val save = ViewBindings.findChildViewById<TextView>(rootView, R.id.save) ?: return@run null
            missingId = R.id.space_statusbar
            val space = ViewBindings.findChildViewById<Space>(rootView, R.id.space_statusbar) ?: return@run null
            missingId = R.id.tips
            val tips = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.tips) ?: return@run null
            missingId = com.youth.banner.R.id.title
            ViewBindings.findChildViewById<LinearLayoutCompat>(rootView, com.youth.banner.R.id.title)
                ?: return@run null
            missingId = R.id.title_info
            ViewBindings.findChildViewById<TextView>(rootView, R.id.title_info) ?: return@run null
            missingId = R.id.vp
            val vp = ViewBindings.findChildViewById<ViewPager2>(rootView, R.id.vp) ?: return@run null
            ResultBinding(rootView as ConstraintLayout, back, iconLoading, loading, rePaint, save, space, tips, vp)
        } ?: throw NullPointerException(
            "Missing required view with ID: ".plus(rootView.resources.getResourceName(missingId))
        )
        // 启动 Loading 动画
        viewBinding.iconLoading.animation = loadingAnimation
        viewBinding.iconLoading.startAnimation(loadingAnimation)
        viewBinding.back.setOnClickListener(PageClickListener(this@ResultFragment, 2))

        // Sizes the spacer to the system status_bar_height dimension. Reassigning layoutParams
        // makes the view apply the changed height.
        viewBinding.space.apply {
            val context = requireContext()
            layoutParams.height =
                context.resources.getDimensionPixelSize(context.resources.getIdentifier("status_bar_height","dimen","android"))
            layoutParams = layoutParams
        }

        viewBinding.rePaint.setOnClickListener(
            CreatePopupClickListener(
                this, 2
            )
        )

        viewBinding.save.setOnClickListener(PopupClickListener(this, 3))

        // If taskId is null here, no pager is built and the loading spinner keeps running.
        if (tryOut) {
            hasImageUrls = true
            currentUrl = taskId
            taskId?.let { initPager(type, listOf(it)) }
        } else {
            // Expects the static list to be non-null. A non-empty list is used once and then
            // replaced with an empty list, so a later ResultFragment instance takes the view model
            // path instead.
            if (CreateCynoDexViewModel.imageUrls?.size!! > 0) {
                hasImageUrls = true
                currentUrl = CreateCynoDexViewModel.imageUrls!!.first()
                initPager(type, CreateCynoDexViewModel.imageUrls!!)
                CreateCynoDexViewModel.imageUrls = emptyList()
            } else {
                // The collection runs only while the fragment is at least STARTED and is scoped to
                // the fragment's lifecycle, not the view's.
                lifecycleScope.launchWhenStarted { InitViewCollector(this@ResultFragment).collect(this) }
                // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and do
                // not touch a stale binding.
                viewModel.images.observe(viewLifecycleOwner, ResultStateHandler(this))
            }
        }

        // Tied to the view lifecycle, so the callback is removed along with the view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            BackPressCallback(
                this
            )
        )
        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, including when returning from other screens, and tags whether the
        // images came from tryOut or from creation.
        val from = if (tryOut) "try_out" else "create"
        AnalyticsTracker.logEvent("result_sw", Bundle().apply {
            putString("from", from)
        })
    }
}
