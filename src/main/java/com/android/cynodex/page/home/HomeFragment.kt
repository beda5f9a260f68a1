/*
 * Hosts the home screen: it inflates and caches a toolbar layout whose status container wraps a
 * content layout, then fills that content with a slideshow banner and a horizontal hot-style list
 * built from two API calls, falling back to a network-error state when either call fails. The root
 * view survives view recreation through rootView, and viewsInitialized limits onViewCreated's
 * child attachment, listeners and first fetch to one run. onResume logs a show event, may open the
 * create flow once, and refreshes the VIP icon.
 */
package com.android.cynodex.page.home

import app.home.actions.openCreateFromStartup
import app.home.actions.WaitClickListener
import analytics.AnalyticsTracker
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.aiartgenerator.cynodex.R
import com.android.cynodex.App
import com.android.cynodex.page.create.CancelClickListener
import com.android.cynodex.page.home.manager.HotStyleManager
import com.android.aipaint.view.FontTextView
import com.youth.banner.util.BannerUtils
import app.state.AppState
import databinding.ContentBinding
import databinding.HomeBinding
import app.ui.events.PopupClickListener
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.network.ApiClient
import app.popup.HomePopupWindow
import slideshow.SlideShowBinding

class HomeFragment : Fragment() {

    /**
     * Assigned only in the first onCreateView; onResume and sendNet read it, so they depend on a
     * view having been created first.
     */
    lateinit var binding: HomeBinding
    /**
     * Inflated with no parent so it can be handed to the status view later. The do/while(false)
     * block lets each failed lookup break to one error path, with missingId holding the last ID
     * tried: if slideshow_container is absent, the exception names that resource. tv_hot_info is
     * only checked for, not kept.
     */
    private val contentBinding: ContentBinding by lazy {
        val view = layoutInflater.inflate(R.layout.fragment_content_ap_home, null)
        var missingId = R.id.hot_style_container
        do {
            val hotStyleContainer = view.findViewById<FrameLayout>(missingId) ?: break
            missingId = R.id.slideshow_container
            val slideshowContainer = view.findViewById<FrameLayout>(missingId) ?: break
            missingId = R.id.tv_hot_info
            if (view.findViewById<AppCompatTextView>(missingId) == null) break
            return@lazy ContentBinding(view as ConstraintLayout, hotStyleContainer, slideshowContainer)
        } while (false)
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    /**
     * Kept as a Lazy object and read through value; if construction throws, for example
     * requireContext on a detached fragment, the null result is cached and never retried.
     */
    private val slideshowBinding = lazy {
        try {
            SlideShowBinding(requireContext())
        } catch (e: Exception) {
            null
        }
    }
    /**
     * Same null-on-failure caching as slideshowBinding; the style click callback is wired before
     * the manager is first read.
     */
    private val hotStyleManager = lazy {
        try {
            HotStyleManager(requireContext()).apply {
                onStyleClick = HomeTabNavigator(this@HomeFragment)
            }
        } catch (e: Exception) {
            null
        }
    }
    /**
     * Public and built with the same null-on-failure rule; both callbacks are set at creation.
     */
    val popupWindow = lazy {
        try {
            HomePopupWindow(requireContext()).apply {
                onAboutClick = HomeAboutMeGuard(this@HomeFragment)
                onVipClick = SubManagerLinkOpener(this@HomeFragment)
            }
        } catch (e: Exception) {
            null
        }
    }
    /**
     * Holds the inflated hierarchy across view recreation, so onCreateView hands back the same
     * views with their adapters and binding.
     */
    private var rootView: View? = null
    /**
     * Guards the one-time startup navigation in onResume.
     */
    private var firstResume = true
    /**
     * True once onViewCreated has attached children and listeners; because rootView is reused,
     * adding the same children again would fail in ViewGroup.addView since they already have a
     * parent.
     */
    private var viewsInitialized = false

    /**
     * Runs both requests concurrently and waits for both; content is shown only when both report
     * success, otherwise the network state is. Any thrown exception, including a request failure
     * or a hot style with an empty imageUrls list, reaches the handler, which also shows the
     * network state.
     */
    fun sendNet() {
        lifecycleScope.launch(CoroutineExceptionHandler { _, throwable ->
            throwable.message
            binding.multipleLayout.showState(MultipleStatusView.NETWORK)
        }) {
            val hotStyleTask = async { ApiClient.api.getHotStyle() }
            val slideShowTask = async { ApiClient.api.getSlideShow() }

            val hotStyleResponse = hotStyleTask.await()
            val slideShowResponse = slideShowTask.await()

            if (hotStyleResponse.isSuccess() && slideShowResponse.isSuccess()) {
                binding.multipleLayout.showState(MultipleStatusView.SUCCESS)

                val imageLists = slideShowResponse.imageLists

                val hotStyleList = ArrayList<HotStyleManager.HotStyleBean>()

                // Keeps only the first image of each style, in response order.
                for (bean in hotStyleResponse.hotStyleLists) {
                    val hotStyleBean = HotStyleManager.HotStyleBean(
                        bean.styleCode,
                        bean.name,
                        bean.imageUrls[0]
                    )
                    hotStyleList.add(hotStyleBean)
                }
                slideshowBinding.value?.let {
                    it.binding.banner.apply {
                        setAdapter(it.SlideShowAdapter(imageLists))
                        setBannerGalleryEffect(30, 30, 5, 0.9f)
                        setIndicator(it.binding.indicator, false)
                        setIndicatorSelectedWidth(BannerUtils.dp2px(15F))

                        // Banner height is the device's full physical width minus 35 dp on each
                        // side: at density 3.0 the margin is (105 + 0.5).toInt() = 105 px, so a
                        // 1080 px wide screen gives 1080 - 210 = 870 px.
                        val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
                        val size = Point()
                        val windowManager =
                            App.getInstance().getSystemService(Context.WINDOW_SERVICE) as WindowManager
                        windowManager.defaultDisplay.getRealSize(size)
                        val marginInPixels =
                            (35f * App.getInstance().resources.displayMetrics.density + 0.5f).toInt()
                        layoutParams.height = size.x - 2 * marginInPixels
                        this.layoutParams = layoutParams
                    }
                }

                // Sets a new adapter on every successful load, so a reload rebuilds the list
                // instead of appending to it.
                hotStyleManager.value?.let {
                    it.binding.recyclerView.adapter = it.HotStyleAdapter(hotStyleList)
                    it.binding.recyclerView.layoutManager =
                        LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
                }

            } else {
                binding.multipleLayout.showState(MultipleStatusView.NETWORK)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates and validates only once; later calls return the cached rootView.
        if (rootView == null) {
            val view = inflater.inflate(R.layout.fragment_create_img_home, container, false)
            // Same break-to-error pattern as contentBinding; the toolbar, scroll view and title
            // are only checked to exist.
            var missingId = R.id.cl_home_toolbar
            do {
                if (view.findViewById<ConstraintLayout>(missingId) == null) break
                missingId = R.id.iv_home_menu
                val homeMenu = view.findViewById<AppCompatImageView>(missingId) ?: break
                missingId = R.id.iv_home_vip_state
                val vipState = view.findViewById<AppCompatImageView>(missingId) ?: break
                missingId = R.id.iv_issue
                val issue = view.findViewById<AppCompatImageView>(missingId) ?: break
                missingId = R.id.multiple_layout
                val multipleLayout = view.findViewById<MultipleStatusView>(missingId) ?: break
                missingId = R.id.scroll_home_view
                if (view.findViewById<NestedScrollView>(missingId) == null) break
                missingId = R.id.tv_home_title
                if (view.findViewById<FontTextView>(missingId) == null) break
                binding = HomeBinding(view as ConstraintLayout, homeMenu, vipState, issue, multipleLayout)

                val content = contentBinding.root
                // The content starts hidden inside the status view and appears only when sendNet
                // calls showState with SUCCESS.
                binding.multipleLayout.setContentView(content)

                rootView = binding.root
                return rootView
            } while (false)
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        return rootView
    }

    override fun onDestroy() {
        // Clearing the flag lets a later onViewCreated repeat the setup.
        viewsInitialized = false
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only the first.
        AnalyticsTracker.logEvent("home_show", Bundle().apply {
            putString("params_home_show", "default")
        })

        if (firstResume) {
            firstResume = false

            val navController = findNavController()
            // Runs only while home is the current destination, so it is skipped if navigation has
            // already moved elsewhere.
            if (navController.currentDestination?.id == R.id.home_fragment) {
                openCreateFromStartup()
            }

        }

        // compile-time constant comparison, always true in this build
        if (AppState.isSubscribed && "gp" == "gp") {
            // Rechecked on every resume, so the icon follows subscription changes made while the
            // fragment was paused.
            binding.vipState.visibility = View.INVISIBLE
        } else {
            binding.vipState.visibility = View.VISIBLE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A reused rootView reaches here again after view recreation; returning early avoids
        // re-adding children, re-registering listeners and refetching.
        if (viewsInitialized) return

        contentBinding.slideshowContainer.addView(slideshowBinding.value?.binding?.root)
        contentBinding.hotStyleContainer.addView(hotStyleManager.value?.binding?.root)
        // Registers the fragment as the lifecycle owner the banner observes.
        slideshowBinding.value?.binding?.banner?.addBannerLifecycleObserver(this)
        binding.issue.setOnClickListener(PopupClickListener(this, 1))
        binding.homeMenu.setOnClickListener(CancelClickListener(this, 1))
        binding.vipState.setOnClickListener(WaitClickListener(this, 0))

        // A reload from the status view repeats the whole fetch.
        binding.multipleLayout.setOnReloadListener(object : MultipleStatusView.OnReloadListener {
            override fun onReload() {
                sendNet()
            }
        })

        // Initial fetch; the status view stays in its LOADING state until this resolves.
        sendNet()

        viewsInitialized = true
    }
}
