/*
 * Gathers unrelated static helpers and a few interface callbacks on one class that has no instance
 * fields. The static initializer builds four shared instances, the attribute arrays, a three-entry
 * flag array and a key made from "RESUME_TOKEN". The helpers pin a widget's edges in a constraint
 * system, search a view's children, route coroutine exceptions and show a no-network toast. Others
 * wrap sockets and streams, and failure and throwOnFailure box a throwable and later rethrow it.
 * The last three methods run script-style method calls, filters and reductions over a w4.e_2 array
 * by calling an i_2 callback through a k0_2 runtime.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.k0_2;

import b5.k2_2;
import b5.l2_2;
import b5.m2_2;

import com.aiartgenerator.cynodex.R;
import com.android.cynodex.App;

import f2.e0_2;

import f7.h_2;

import i9.s_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import o3.f_2;

import o9.a0_2;
import o9.b0_2;
import o9.g_2;
import o9.o_2;
import o9.p_2;
import o9.r_2;
import o9.t_2;
import o9.u_2;
import o9.y;
import o9.z_2;

import q.d;

import q7.j_2;

import s.c_2;
import s.e_2;

import s8.n;

import t8.x_2;

import w4.i_2;
import w4.k_2;
import w4.l4_2;
import w4.w9_2;

import x7.b_2;

import y8.q_2;

/**
 * g, d and c read no instance state, so any instance gives the same results. The separate static
 * instances differ only in the interface each caller uses them through.
 */
public final class AppHelpers implements k2_2, e0_2, h_2, s_2, j_2 {

    public static AppHelpers sInstance;

    public static final AppHelpers FLAG_SUPPLIER;
    public static final AppHelpers FLOAT_PARSER;
    public static final AppHelpers DEQUE_CONSTRUCTOR;
    public static final AppHelpers LANGUAGE_INSTANCE;
    public static final int[] CARD_VIEW_FONT_ATTRS;
    public static final int[] MULTI_STATE_VIEW_ATTRS;
    public static final int[] CARD_VIEW_ATTRS;
    /**
     * Starts as three false entries, Java's default. The field is not final, so the whole array
     * can be replaced.
     */
    public static boolean[] sFlags;
    public static final q_2 RESUME_TOKEN_KEY;
    public static final int[] GRADIENT_COLOR_ATTRS;
    public static final int[] FONT_PROVIDER_ATTRS;
    public static final int[] FONT_FAMILY_ATTRS;
    public static final int[] GRADIENT_ATTRS;
    public static final int[] COLOR_OFFSET_ATTRS;

    static {
        FLAG_SUPPLIER = new AppHelpers();
        FLOAT_PARSER = new AppHelpers();
        DEQUE_CONSTRUCTOR = new AppHelpers();
        // Each array mixes platform android.R attributes with app and library R attributes. When
        // such an array is passed to obtainStyledAttributes, each value is read back by its
        // position here, so reordering entries shifts every index a reader relies on.
        CARD_VIEW_FONT_ATTRS = new int[]{R.attr.china_use_font, R.attr.useFontName};
        MULTI_STATE_VIEW_ATTRS = new int[]{R.attr.msv_contentView, R.attr.msv_emptyView, R.attr.msv_errorView, R.attr.msv_loadingView, R.attr.msv_noNetworkView};
        CARD_VIEW_ATTRS = new int[]{android.R.attr.minWidth, android.R.attr.minHeight, R.attr.cardBackgroundColor, R.attr.cardCornerRadius, R.attr.cardElevation, R.attr.cardMaxElevation, R.attr.cardPreventCornerOverlap, R.attr.cardUseCompatPadding, R.attr.contentPadding, R.attr.contentPaddingBottom, R.attr.contentPaddingLeft, R.attr.contentPaddingRight, R.attr.contentPaddingTop};
        sFlags = new boolean[3];
        LANGUAGE_INSTANCE = new AppHelpers();
        RESUME_TOKEN_KEY = new q_2("RESUME_TOKEN");
        GRADIENT_COLOR_ATTRS = new int[]{android.R.attr.color, android.R.attr.alpha, android.R.attr.lStar, com.youth.banner.R.attr.alpha, R.attr.lStar};
        FONT_PROVIDER_ATTRS = new int[]{com.youth.banner.R.attr.fontProviderAuthority, com.youth.banner.R.attr.fontProviderCerts, com.youth.banner.R.attr.fontProviderFetchStrategy, com.youth.banner.R.attr.fontProviderFetchTimeout, com.youth.banner.R.attr.fontProviderPackage, com.youth.banner.R.attr.fontProviderQuery, R.attr.fontProviderSystemFontFamily};
        FONT_FAMILY_ATTRS = new int[]{android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, com.youth.banner.R.attr.font, com.youth.banner.R.attr.fontStyle, com.youth.banner.R.attr.fontVariationSettings, com.youth.banner.R.attr.fontWeight, com.youth.banner.R.attr.ttcIndex};
        GRADIENT_ATTRS = new int[]{android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type, android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode, android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX, android.R.attr.endY};
        COLOR_OFFSET_ATTRS = new int[]{android.R.attr.color, android.R.attr.offset};
    }

    public static final Iterator arrayIterator(Object[] array) {
        f_2.k(array, "array");
        return new l8.a_2<>(array);
    }

    /**
     * Works on each axis separately. It runs only when the container's U entry for that axis is
     * not 2 and the widget's entry is 4. Then both edges get fixed positions: the near edge at its
     * anchor's g, and the far edge at container.r() or k() minus the far anchor's g. Example:
     * r()=500, J.g=20, L.g=30 gives left 20, right 470 and width 450. If d0 were 500, W would
     * become 500.
     */
    public static void resolveConstraints(e_2 container, d system, s.d widget) {
        // Reset first so that an axis which is not pinned below keeps -1, and only pinned axes end
        // up as 2.
        widget.o = -1;
        widget.p = -1;
        if (container.U[0] != 2 && widget.U[0] == 4) {
            int left = widget.J.g;
            int right = container.r() - widget.L.g;
            c_2 anchor = widget.J;
            anchor.i = system.l(anchor);
            anchor = widget.L;
            anchor.i = system.l(anchor);
            system.e(widget.J.i, left);
            system.e(widget.L.i, right);
            widget.o = 2;
            widget.a0 = left;
            int width = right - left;
            int minWidth = widget.d0;
            // The width is only raised to the minimum d0, never capped, so W can exceed the space
            // between the edges.
            width = width < minWidth ? minWidth : width;
            widget.W = width;
        }

        if (container.U[1] != 2 && widget.U[1] == 4) {
            int top = widget.K.g;
            int bottom = container.k() - widget.M.g;
            c_2 anchor = widget.K;
            anchor.i = system.l(anchor);
            anchor = widget.M;
            anchor.i = system.l(anchor);
            system.e(widget.K.i, top);
            system.e(widget.M.i, bottom);
            // The N anchor is also fixed, at top plus c0, when c0 is positive or i0 is 8. For
            // example, top 10 and c0 12 put it at 22.
            if (widget.c0 > 0 || widget.i0 == 8) {
                anchor = widget.N;
                anchor.i = system.l(anchor);
                system.e(widget.N.i, top + widget.c0);
            }

            widget.p = 2;
            widget.b0 = top;
            int height = bottom - top;
            int minHeight = widget.e0;
            height = height < minHeight ? minHeight : height;
            widget.X = height;
        }

    }

    /**
     * Searches only the children, in child order, and returns the first non-null findViewById
     * result. Because the loop skips the view itself, a match on the passed view is not found, and
     * a view that is not a ViewGroup always yields null.
     */
    public static View findViewInTree(View view, int id) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();

            for (int index = 0; index < childCount; ++index) {
                View found;
                if ((found = group.getChildAt(index).findViewById(id)) != null) {
                    return found;
                }
            }
        }

        return null;
    }

    /**
     * Uses the handler stored in the context under x_2.a_2.a, if there is one, and stops there.
     * With no handler, or if getting or running it throws, the exception goes to t8.y.a instead.
     */
    public static final void handleCoroutineException(d8.f_2 context, Throwable exception) {
        try {
            x_2 handler = (x_2) context.get(x_2.a_2.a);
            if (handler != null) {
                handler.handleException(context, exception);
                return;
            }
        } catch (Throwable handlerError) {
            // A handler that rethrows the very same exception is not wrapped. Any other error
            // becomes the cause of a new RuntimeException, which is passed to a3.a_2.k together
            // with the original.
            if (exception != handlerError) {
                RuntimeException wrapped = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
                a3.a_2.k(wrapped, exception);
                exception = wrapped;
            }

            t8.y.a(context, exception);
            return;
        }

        t8.y.a(context, exception);
    }

    /**
     * Returns true only when the error has a cause and a non-null message that n.f0 matches
     * against "getsockname failed". An error with no cause is false whatever its message.
     */
    public static final boolean isSocketNameFailure(AssertionError error) {
        Logger logger = p_2.a;
        boolean result = false;
        if (error.getCause() != null) {
            String message = error.getMessage();
            if (message != null && n.f0(message, "getsockname failed")) {
                result = true;
            }
        }

        return result;
    }

    public static final void showNoNetworkToast(Context context) {
        f_2.k(context, "context");
        String message = context.getString(R.string.not_net);
        // With a null root, the layout parameters of the layout's top element are not applied to
        // the inflated view.
        View customView = LayoutInflater.from(context).inflate(R.layout.mi_toast_layout, null);
        ((TextView) customView.findViewById(R.id.mi_toast_msg)).setText(message);
        b_2.a_2 toastHelper = b_2.b;
        Toast toast = new Toast(context);
        toast.setView(customView);
        // 0 is Toast.LENGTH_SHORT.
        toast.setDuration(0);
        View toastView = toast.getView();
        f_2.h(toastView);
        // The view is read back from the toast, the one set just above, and given to b_2.b's a
        // with an x7.a_2 built from the same context and toast. Only after that is the toast shown
        // through a b_2 wrapper rather than directly.
        toastHelper.a(toastView, new x7.a_2(context, toast));
        (new b_2(context, toast)).show();
    }

    public static final o9.h_2 buffer(a0_2 source) {
        return new u_2(source);
    }

    public static final g_2 buffer(y sink) {
        f_2.k(sink, "$this$buffer");
        return new t_2(sink);
    }

    /**
     * One z_2 built from the socket is passed to both the r_2 over the output stream and the
     * o9.c_2 wrapper around it. The source(Socket) method below does the same for input.
     */
    public static final y sink(Socket socket) throws IOException {
        Logger logger = p_2.a;
        z_2 timeout = new z_2(socket);
        OutputStream outputStream = socket.getOutputStream();
        f_2.j(outputStream, "getOutputStream()");
        r_2 streamSink = new r_2(outputStream, timeout);
        return new o9.c_2(timeout, streamSink);
    }

    public static final a0_2 source(InputStream stream) {
        Logger logger = p_2.a;
        f_2.k(stream, "$this$source");
        // Unlike source(Socket), this version gets a fresh b0_2 rather than a z_2 tied to a
        // socket.
        return new o_2(stream, new b0_2());
    }

    public static final a0_2 source(Socket socket) throws IOException {
        Logger logger = p_2.a;
        z_2 timeout = new z_2(socket);
        InputStream inputStream = socket.getInputStream();
        f_2.j(inputStream, "getInputStream()");
        o_2 streamSource = new o_2(inputStream, timeout);
        return new o9.d(timeout, streamSource);
    }

    /**
     * The paired throwOnFailure rethrows the exception held by the a8.e_2.a_2 this returns.
     */
    public static final Object failure(Throwable exception) {
        f_2.k(exception, "exception");
        return new a8.e_2.a_2(exception);
    }

    public static final float dpToPx(float dp) {
        Resources system = Resources.getSystem();
        f_2.g(system, "Resources.getSystem()");
        // Uses the system display density, not a given context's. The added 0.5 rounds to nearest
        // when the caller truncates to int: density 2.75 and 10 dp give 27.5 + 0.5 = 28.0.
        return dp * system.getDisplayMetrics().density + 0.5F;
    }

    public static final boolean hasFlag(int value, int flag) {
        // True only if every bit of flag is set in value: 0b110 with flag 0b010 is true, with flag
        // 0b011 false. A flag of 0 is always true.
        return (value & flag) == flag;
    }

    /**
     * Any value that is not an a8.e_2.a_2 returns normally. A wrapped throwable is thrown as is,
     * even a checked one, since the catch hands it straight to sneakyThrow.
     */
    public static final void throwOnFailure(Object result) {
        try {
            if (result instanceof a8.e_2.a_2) {
                throw ((a8.e_2.a_2) result).a;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Maps 0 through 4 to 1 through 5, and every other input, negatives included, to 0.
     */
    public static int mapIndex(int index) {
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        if (index != 4) {
                            return 0;
                        } else {
                            return 5;
                        }
                    } else {
                        return 4;
                    }
                } else {
                    return 3;
                }
            } else {
                return 2;
            }
        } else {
            return 1;
        }
    }

    @Override
    public Object g() {
        // Each call returns a new empty deque, so callers never share one.
        return new ArrayDeque<>();
    }

    /**
     * True for the same reference, both null included. A null first with a non-null second is
     * false, and otherwise the result is first.equals(second), so an asymmetric equals on first
     * decides.
     */
    public static boolean equalsNullable(Object first, Object second) {
        if (first != second) {
            if (first == null) {
                return false;
            }

            if (!first.equals(second)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public Object d(g2.c_2 reader, float scale) throws g2.b_2 {
        // Returns the value that f2.o_2.d reads from the reader multiplied by scale, boxed as an
        // Object.
        return f2.o_2.d(reader) * scale;
    }

    @Override
    public Object c() {
        l2_2 supplier = m2_2.b;
        return w9_2.b.c().b();
    }

    /**
     * The name comes from field a of nameValue cast to w4.s_2. When target.d(name) holds, the
     * member must be an i_2 and is called with runtime and args, so a member named hasOwnProperty
     * beats the built-in one below. Otherwise only "hasOwnProperty" is handled: it resolves
     * args[0] through runtime.m, checks target.d on its zzi() and returns R or S. Any other name
     * throws.
     */
    public static w4.o_2 callFunction(k_2 target, w4.o_2 nameValue, k0_2 runtime, List args) {
        String name = ((w4.s_2) nameValue).a;
        if (target.d(name)) {
            w4.o_2 member = target.f(name);
            if (member instanceof i_2) {
                return ((i_2) member).c(runtime, args);
            } else {
                throw new IllegalArgumentException(String.format("%s is not a function", name));
            }
        } else if ("hasOwnProperty".equals(name)) {
            l4_2.h("hasOwnProperty", 1, args);
            return target.d(runtime.m((w4.o_2) args.get(0)).zzi()) ? w4.o_2.R : w4.o_2.S;
        } else {
            throw new IllegalArgumentException(String.format("Object has no function %s", name));
        }
    }

    /**
     * Visits indices in the order of array.r() and skips those where y is false. The callback gets
     * the element, the index as a w4.h_2 double, and the array. A result whose zzg() equals
     * stopValue ends the loop before it is stored. Otherwise the result, not the original element,
     * is stored at the same index when keepValue is null or equal, so the output keeps the
     * original positions with gaps.
     */
    public static w4.e_2 filterArray(w4.e_2 array, k0_2 runtime, i_2 callback, Boolean stopValue, Boolean keepValue) {
        w4.e_2 result = new w4.e_2();

        for (Iterator indices = array.r(); indices.hasNext(); ) {
            int index = (Integer) indices.next();
            if (array.y(index)) {
                w4.o_2 value = callback.c(runtime, Arrays.asList(new w4.o_2[]{array.m(index), new w4.h_2((double) index), array}));
                if (value.zzg().equals(stopValue)) {
                    break;
                }

                if (keepValue == null || value.zzg().equals(keepValue)) {
                    result.x(index, value);
                }
            }
        }

        return result;
    }

    /**
     * args[0] is resolved through runtime.m and must be an i_2. An initial value is taken only
     * when exactly two args are given, and a w4.g_2 initial value is rejected. Without one, an
     * array whose j() is 0 throws before any callback runs.
     */
    public static w4.o_2 reduceArray(w4.e_2 array, k0_2 runtime, List args, boolean forward) {
        l4_2.i("reduce", 1, args);
        l4_2.j("reduce", 2, args);
        w4.o_2 callbackValue = runtime.m((w4.o_2) args.get(0));
        if (callbackValue instanceof i_2) {
            w4.o_2 accumulator;
            if (args.size() == 2) {
                accumulator = runtime.m((w4.o_2) args.get(1));
                if (accumulator instanceof w4.g_2) {
                    throw new IllegalArgumentException("Failed to parse initial value");
                }
            } else {
                if (array.j() == 0) {
                    throw new IllegalStateException("Empty array with no initial value error");
                }

                accumulator = null;
            }

            i_2 callback = (i_2) callbackValue;
            int length = array.j();
            int index;
            if (forward) {
                index = 0;
            } else {
                index = length - 1;
            }

            int end;
            if (forward) {
                end = length - 1;
            } else {
                end = 0;
            }

            // This flip and the XOR below cancel out, so ascending, and then forward again, end up
            // equal to the caller's forward argument.
            if (!forward) {
                forward = true;
            } else {
                forward = false;
            }

            boolean ascending = forward ^ true;
            // Without an initial value the first visited element seeds the accumulator.
            if (accumulator == null) {
                // Example, forward with length 3 and no initial value: element 0 seeds the
                // accumulator, index becomes 1, and the loop calls the callback for 1 and 2. With
                // length 1 the loop never runs and element 0 is returned.
                accumulator = array.m(index);
                if (ascending) {
                    ++index;
                } else {
                    --index;
                }
            }

            forward = ascending;

            // The sign turns the bound check around for each direction: forward runs while index ≤
            // end, and backward while index ≥ 0. Going backward over length 3 with no initial
            // value, element 2 seeds the accumulator and indices 1 and 0 are visited.
            while ((end - index) * (forward ? 1 : -1) >= 0) {
                if (array.y(index)) {
                    // The callback gets the accumulator, the element, the index as a double and
                    // the array. Its result replaces the accumulator, and a w4.g_2 result aborts
                    // the reduction.
                    accumulator = callback.c(runtime, Arrays.asList(new w4.o_2[]{accumulator, array.m(index), new w4.h_2((double) index), array}));
                    if (accumulator instanceof w4.g_2) {
                        throw new IllegalStateException("Reduce operation failed");
                    }
                }

                if (forward) {
                    ++index;
                } else {
                    --index;
                }
            }

            return accumulator;
        } else {
            throw new IllegalArgumentException("Callback should be a method");
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call in throwOnFailure, T is inferred as RuntimeException, so no throws clause is
        // needed there. The cast is erased at run time, so the original throwable leaves
        // unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...), because the method never returns.
        throw (T) thrown;
    }
}
