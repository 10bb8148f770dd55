/*
 * Each method casts target to the type it needs and does a single task. The tasks include a codec
 * match test, attaching a surface, applying a connection result, scaling a time value, building a
 * track-info list, visiting HTML nodes and deriving timing from the display refresh rate. Methods
 * that have more than one task branch on kind. If kind and target don't match, the error appears
 * only when the method runs, as a ClassCastException.
 */
package app.media

import P1.Q_2
import P1.b0_2
import P1.n0_2
import P1.s0_2

import R2.C1_2
import R2.H0_2
import R2.J1_2
import R2.K1_2
import R2.M1_2
import R2.S0_2
import R2.V_2
import R2.i0_2
import R2.p1_2
import R2.r1_2
import R2.s1_2
import R2.v1_2
import R2.x0_2

import android.content.Context
import android.os.RemoteException
import android.view.Display
import android.view.Surface

import b2.x_2
import b2.y_2

import java.util.Arrays

import n4.C_2
import n4.F_2
import n4.I_2
import n4.d0_2

import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal._UtilJvmKt

import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.select.NodeVisitor

/**
 * Shared implementation of many single-method callbacks; [kind] selects the one an instance performs
 * and [target] holds the value it works on.
 */
@Suppress("UNCHECKED_CAST")
class DispatchAdapter(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : m4.e_2<Any?, Any?>,
    S1.d_2<Any?>,
    i0_2,
    S0_2,
    r1_2,
    p1_2,
    EventListener.Factory,
    S1.i_2<Any?>,
    x_2<Any?>,
    f2.l_2,
    j2.f_2,
    f3.d_2,
    NodeVisitor {

    /**
     * Kind 17 makes invoke add the event's g and e to the x and y of the object it receives.
     */
    constructor(source: X1.a_2, event: W1.e_2) : this(event, 17)

    constructor(source: X1.a_2, target: Any?, time: Long) : this(target, 18)

    override fun a(o: Any?): Int {
        val codecInfo = o as b2.m_2
        val format = target as P1.s_2
        val mimeType = codecInfo.b
        // Returns 1 only when the codec's b equals the format's C or y_2.b(format) and c(format,
        // false) accepts the format.
        return if ((mimeType == format.C || mimeType == y_2.b(format)) && codecInfo.c(format, false)) 1 else 0
    }

    override fun accept(o: Any?) {
        when (kind) {
            1 -> (target as F_2<Any?>).a(o as F2.a_2)
            else -> {
                val controller = o as C1_2
                val surface = target as Surface?
                controller.e2()
                val player = controller.i as W1.w_2
                player.b2()
                player.U1(surface)
                // A null surface passes 0, 0 to K1; a non-null surface passes -1, -1.
                val size = if (surface == null) 0 else -1
                player.K1(size, size)
            }
        }
    }

    override fun apply(o: Any?): Any? {
        val result = o as C2.t_2
        // The cast throws ClassCastException if target has the wrong type; o is returned
        // unchanged.
        target as C2.n_2
        return result
    }

    override fun b(controller: x0_2) {
        (target as H0_2).f(controller)
    }

    override fun c(impl: V_2) {
        when (kind) {
            3 -> {
                val instance = impl.a
                // If a connection result arrives when s is already set, it is logged and handed to
                // instance.s() instead of being applied.
                if (impl.s != null) {
                    S1.b_2.p(
                        "MCImplBase",
                        "Cannot be notified about the connection result many times. Probably a bug or malicious app.",
                    )
                    instance.s()
                } else {
                    val result = target as R2.h_2
                    impl.s = result.p
                    impl.o = result.u
                    impl.p = result.v
                    impl.q = result.w
                    val commands = V_2.X(impl.p, impl.q)
                    impl.r = commands
                    impl.n = R2.a_2.d(result.A, impl.o, commands)
                    impl.m = result.z
                    try {
                        // If the binder is already dead, RemoteException leads to instance.s(),
                        // and the remaining setup, including instance.r(), is skipped.
                        result.p.asBinder().linkToDeath(impl.g, 0)
                    } catch (e: RemoteException) {
                        instance.s()
                        return
                    }
                    val token = impl.e
                    M1_2(token.f.a(), result.f, result.i, token.f.l(), result.p, result.x)
                    instance.r()
                }
            }
            else -> {
                if (impl.c() && impl.j.isEmpty()) {
                    val current = impl.m.p
                    val update = target as J1_2
                    // The update is applied only when its p is strictly greater than the current
                    // p. For example, current 4 and update 5 passes this check, but an update of 4
                    // again does not.
                    if (current.p < update.p && v1_2.a(update, current)) {
                        impl.m = impl.m.i(update)
                    }
                }
            }
        }
    }

    override fun create(call: Call): EventListener = _UtilJvmKt.b(target as EventListener, call)

    override fun d(value: Long): Long {
        val metadata = target as j2.s_2
        // Multiplying before dividing keeps precision. For example, value 2,000,000 with e 44,100
        // gives 88,200, which then goes to S1.x_2.i with 0 and j - 1.
        return S1.x_2.i(value * metadata.e / 1000000L, 0L, metadata.j - 1L)
    }

    override fun e(rendererIndex: Int, group: n0_2, formatSupports: IntArray): d0_2 {
        I_2.i
        n4.q_2.e(4, "initialCapacity")
        var elements = arrayOfNulls<Any>(4)
        var size = 0
        // formatSupports needs at least group.f entries, or indexing throws.
        for (index in 0 until group.f) {
            val support = formatSupports[index]
            val info = f2.f_2(rendererIndex, group, index, target as f2.i_2, support)
            val needed = size + 1
            if (elements.size < needed) {
                elements = Arrays.copyOf(elements, C_2.f(elements.size, needed))
            }
            elements[size] = info
            size = needed
        }
        return I_2.k(size, elements)
    }

    override fun f(session: H0_2, controller: x0_2, sequence: Int): Any? {
        // Only a session whose h() is false gets the g call and a K1_2(0) result for this
        // sequence; q4.v_2.i is returned in either case.
        if (!session.h()) {
            (target as p1_2).g(session.o, controller)
            s1_2.Z0(controller, sequence, K1_2(0))
        }
        return q4.v_2.i
    }

    override fun g(player: C1_2, controller: x0_2) {
        (target as S1.d_2<Any?>).accept(player)
    }

    fun h() {
        val observer = target as Function2<*, *, *>
        // Holding Y.n_2.c means two callers of h can't interleave reading and reassigning the
        // list.
        synchronized(Y.n_2.c) {
            Y.n_2.h = B4.s_2.f1(Y.n_2.h as List<Any?>, observer)
        }
    }

    override fun head(node: Node, depth: Int) {
        Element.d(target as StringBuilder, node, depth)
    }

    override fun i(configuration: f3.c_2): f3.e_2 {
        val context = target as Context
        val callback = configuration.e as C2.c_2
        val name = configuration.d as String?
        if (name == null || name.isEmpty()) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        return g3.i_2(context, name, callback, true, true)
    }

    override fun invoke(o: Any?) {
        // Kinds 10 to 15 each call a different b0_2 method with target; kind 13 passes target's
        // a.c0 instead. Kind 17 adds values, and any other kind only casts o.
        when (kind) {
            10 -> (o as b0_2).t(target as P1.f_2)
            11 -> (o as b0_2).P(target as s0_2)
            12 -> (o as b0_2).q(target as R1.c_2)
            13 -> (o as b0_2).C((target as W1.t_2).a.c0)
            14 -> (o as b0_2).p(target as Q_2)
            15 -> (o as b0_2).K(target as List<Nothing>)
            17 -> {
                val event = o as X1.i_2
                val update = target as W1.e_2
                event.x += update.g
                event.y += update.e
            }
            else -> o as X1.i_2
        }
    }

    fun j(display: Display?) {
        val helper = target as h2.u_2
        // k is the frame period in nanoseconds and l is 80% of it; at 60 Hz this gives k
        // 16,666,666 and l 13,333,332. Without a display, a message is logged and both get the
        // same fixed negative value.
        if (display != null) {
            helper.k = (1E09 / display.refreshRate).toLong()
            helper.l = helper.k * 80L / 100L
        } else {
            S1.b_2.D("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            helper.k = -9223372036854775807L
            helper.l = -9223372036854775807L
        }
    }
}
