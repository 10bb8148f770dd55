package app.actions

import android.content.Context
import android.os.Build

import androidx.compose.foundation.layout.FillElement

import app.data.LifecycleHooks
import app.data.ParkedQueueEntity
import app.data.RowMapper
import app.data.ScannedSong
import app.data.Track
import app.download.DismissActions
import app.download.Suppliers
import app.listen.ListenStats
import app.notice.Notice
import app.ui.SlideOffset
import com.lansafen.music.App
import com.lansafen.music.ui.MainActivity

class HomeScreenContent(
    val id: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * An id of 0 builds three text fields bound to first, second and third. Any other id builds
     * the home screen, with first as a Context, second as the MainActivity and third as a P1.L_2.
     */
    override fun invoke(composerObject: Any?, changedObject: Any?): Any? {
        // Reads that equal this marker mean nothing has been stored yet, so the value must be
        // created and saved with composer.l0.
        val empty = O.l_2.a
        when (id) {
            0 -> {
                val composer = composerObject as O.r_2
                val changed = changedObject as Int
                val key = MainActivity.contentKey
                // When this test fails, none of the content below runs; only composer.V() is
                // called.
                if (composer.S(changed and 1, (3 and changed) != 2)) {
                    val top = y.j.a
                    val spacing = y.g_2(8)
                    val modifier = a0.n_2.a
                    val measurePolicy = y.t_2.a(spacing, a0.b_2.C, composer, 6)
                    val hash = composer.S.hashCode()
                    val locals = composer.l()
                    val materialized = a0.a_2.d(composer, modifier)
                    val constructor = y0.i_2.b
                    composer.e0()
                    if (composer.R) {
                        composer.k(constructor)
                    } else {
                        composer.o0()
                    }
                    O.b_2.v(composer, y0.i_2.e, measurePolicy)
                    O.b_2.v(composer, y0.i_2.d, locals)
                    val setHash = y0.i_2.f
                    // The hash step runs on the first pass, or when the value read back differs
                    // from the current hash.
                    if (composer.R || composer.P() != hash) {
                        org.schabi.newpipe.extractor.services.youtube.d_2.m(hash, composer, hash, setHash)
                    }
                    O.b_2.v(composer, y0.i_2.c, materialized)

                    val firstField = first as O.c0_2
                    val firstValue = firstField.value as String
                    var firstChange = composer.P()
                    // The setter is created once while the slot is still at the marker. It
                    // captures firstField, so typing writes straight into that field's value.
                    if (firstChange == empty) {
                        firstChange = { text: String -> firstField.value = text }
                        composer.l0(firstChange)
                    }
                    L.d1_2.a(firstValue, firstChange as Function1<*, *>, null, false, false, null,
                            HomeScreenParts.firstFieldLabel, null, null, null, null, null,
                            null, false, null, null, null, false, 0, 0, null, null, null, composer, 1572912, 0, 0,
                            8388540)

                    val secondField = second as O.c0_2
                    val secondValue = secondField.value as String
                    var secondChange = composer.P()
                    // Same pattern as the first field. This lambda writes only into secondField.
                    if (secondChange == empty) {
                        secondChange = { text: String -> secondField.value = text }
                        composer.l0(secondChange)
                    }
                    L.d1_2.a(secondValue, secondChange as Function1<*, *>, null, false, false, null,
                            HomeScreenParts.secondFieldLabel, null, null, null, null, null,
                            null, false, null, null, null, false, 0, 0, null, null, null, composer, 1572912, 0, 0,
                            8388540)

                    val thirdField = third as O.c0_2
                    val thirdValue = thirdField.value as String
                    var thirdChange = composer.P()
                    // Same pattern again, bound to thirdField.
                    if (thirdChange == empty) {
                        thirdChange = { text: String -> thirdField.value = text }
                        composer.l0(thirdChange)
                    }
                    L.d1_2.a(thirdValue, thirdChange as Function1<*, *>, null, false, false, null,
                            HomeScreenParts.thirdFieldLabel, null, null, null, null, null,
                            null, false, null, null, null, false, 0, 0, null, null, null, composer, 1572912, 0, 0,
                            8388540)
                    // Matches the composer.e0() call above. The three text fields must stay
                    // between these two calls.
                    composer.p(true)
                } else {
                    composer.V()
                }
                return Unit
            }
            else -> {
                val composer = composerObject as O.r_2
                val changed = changedObject as Int
                val key = MainActivity.contentKey
                val threshold = n3.q_2.b(1, 1)
                // Same skip test as the id 0 branch; on failure only composer.V() runs.
                if (composer.S(changed and 1, (changed and 3) != 2)) {
                    var tabInit = composer.P()
                    if (tabInit == empty) {
                        tabInit = Suppliers(18)
                        composer.l0(tabInit)
                    }
                    val selectedTab = X.j.b(arrayOf<Any?>(), tabInit as Function0<*>, composer) as O.h0_2

                    // Two separate flags, overlayShown and overlayExpanded, both start false.
                    // Visibility below is driven only by overlayShown.
                    var overlayShownHolder = composer.P()
                    if (overlayShownHolder == empty) {
                        overlayShownHolder = O.b_2.r(false)
                        composer.l0(overlayShownHolder)
                    }
                    val overlayShown = overlayShownHolder as O.c0_2

                    var overlayExpandedHolder = composer.P()
                    if (overlayExpandedHolder == empty) {
                        overlayExpandedHolder = O.b_2.r(false)
                        composer.l0(overlayExpandedHolder)
                    }
                    val overlayExpanded = overlayExpandedHolder as O.c0_2

                    val activity = second as MainActivity
                    var disclaimerHolder = composer.P()
                    if (disclaimerHolder == empty) {
                        // The disclaimer starts visible when "disclaimer_ok" is false or was never
                        // written, because the lookup defaults to false.
                        disclaimerHolder = O.b_2.r(!activity.prefs().getBoolean("disclaimer_ok", false))
                        composer.l0(disclaimerHolder)
                    }
                    val showDisclaimer = disclaimerHolder as O.c0_2

                    var noticeHolder = composer.P()
                    if (noticeHolder == empty) {
                        noticeHolder = O.b_2.r(null)
                        composer.l0(noticeHolder)
                    }
                    val notice = noticeHolder as O.c0_2

                    var noticeHandledHolder = composer.P()
                    if (noticeHandledHolder == empty) {
                        noticeHandledHolder = O.b_2.r(null)
                        composer.l0(noticeHandledHolder)
                    }
                    val noticeHandled = noticeHandledHolder as O.c0_2

                    var noticeStatusHolder = composer.P()
                    if (noticeStatusHolder == empty) {
                        noticeStatusHolder = O.b_2.r(null)
                        composer.l0(noticeStatusHolder)
                    }
                    val noticeStatus = noticeStatusHolder as O.c0_2

                    // first must be a Context in this branch and second a MainActivity; any other
                    // type fails the cast.
                    val context = first as Context
                    val contextChanged = composer.h(context)
                    var noticeLoader = composer.P()
                    // A new NoticeLoader is built only for a new context; it always writes into
                    // the same notice holder.
                    if (contextChanged || noticeLoader == empty) {
                        noticeLoader = NoticeLoader(null, notice, context)
                        composer.l0(noticeLoader)
                    }
                    O.b_2.e(composer, noticeLoader as Function2<*, *, *>, Unit)

                    // Uses `or` rather than `||` so that composer.h runs for both activity and
                    // context on every pass; short-circuiting would skip the second check whenever
                    // the first reports a change.
                    val hooksChanged = composer.h(activity) or composer.h(context)
                    var hooks = composer.P()
                    if (hooksChanged || hooks == empty) {
                        hooks = LifecycleHooks(13, activity, context)
                        composer.l0(hooks)
                    }
                    O.b_2.c(Unit, hooks as Function1<*, *>, composer)

                    var linksFlow = composer.P()
                    if (linksFlow == empty) {
                        val app = App.instance
                        // The flow watches the "links" table, with rows converted by RowMapper(3).
                        // It is built once and then reused.
                        val linkDao = q0.c_2.t().database().linkDao()
                        val tables = arrayOf("links")
                        val mapper = RowMapper(3)
                        linksFlow = l3.a_2.l(linkDao.db, tables, mapper)
                        composer.l0(linksFlow)
                    }
                    val linkCount = O.b_2.j(linksFlow as v6.f_2, 0, null, composer, 48, 2)

                    var linkedSongsHolder = composer.P()
                    // The same empty list is the starting value for both linkedSongs and
                    // localSongs.
                    val none = emptyList<Any?>()
                    if (linkedSongsHolder == empty) {
                        linkedSongsHolder = O.b_2.r(none)
                        composer.l0(linkedSongsHolder)
                    }
                    val linkedSongs = linkedSongsHolder as O.c0_2
                    // The link count and the permission version are passed with the loader, so a
                    // change in either reaches that call.
                    val linkCountKey: Int = (linkCount.value as Number).toInt()
                    val permissionKey: Int = activity.permissionVersion.i()
                    val linksContextChanged = composer.h(context)
                    var linksLoader = composer.P()
                    if (linksContextChanged || linksLoader == empty) {
                        linksLoader = LinksLoader(null, linkedSongs, context)
                        composer.l0(linksLoader)
                    }
                    // The loader is rebuilt only on a new context. Its target state, linkedSongs,
                    // stays the same holder.
                    O.b_2.f(linkCountKey, permissionKey, linksLoader as Function2<*, *, *>, composer)

                    // Re-checked each time the activity reports a new permission result
                    val permissionChanged = composer.d(activity.permissionVersion.i())
                    var granted = composer.P()
                    if (permissionChanged || granted == empty) {
                        // On SDK 33 and above the audio-only permission is checked; older releases
                        // check external storage read. Only a result equal to 0 counts as granted.
                        granted = q0.c_2.j(context,
                                if (Build.VERSION.SDK_INT >= 33) "android.permission.READ_MEDIA_AUDIO"
                                else "android.permission.READ_EXTERNAL_STORAGE") == 0
                        composer.l0(granted)
                    }
                    val permissionResult = granted as Boolean
                    val hasAudioPermission: Boolean = permissionResult

                    var localSongsHolder = composer.P()
                    if (localSongsHolder == empty) {
                        localSongsHolder = O.b_2.r(none)
                        composer.l0(localSongsHolder)
                    }
                    val localSongs = localSongsHolder as O.c0_2

                    var localLoadingHolder = composer.P()
                    if (localLoadingHolder == empty) {
                        localLoadingHolder = O.b_2.r(false)
                        composer.l0(localLoadingHolder)
                    }
                    val localLoading = localLoadingHolder as O.c0_2

                    var contentInit = composer.P()
                    if (contentInit == empty) {
                        contentInit = Suppliers(20)
                        composer.l0(contentInit)
                    }
                    val contentState = X.j.b(arrayOf<Any?>(), contentInit as Function0<*>, composer) as O.c0_2

                    var menuTrackHolder = composer.P()
                    if (menuTrackHolder == empty) {
                        menuTrackHolder = O.b_2.r(null)
                        composer.l0(menuTrackHolder)
                    }
                    val menuTrack = menuTrackHolder as O.c0_2

                    var scopeHolder = composer.P()
                    if (scopeHolder == empty) {
                        scopeHolder = O.b_2.l(composer)
                        composer.l0(scopeHolder)
                    }
                    val scope = scopeHolder as s6.A_2

                    val localChanged = composer.f(localSongs.value as List<*>)
                    var localItems = composer.P()
                    if (localChanged || localItems == empty) {
                        // Excluded scanned songs are dropped before taking each one's song. This
                        // list is rebuilt only when the localSongs value changes, or when nothing
                        // has been stored yet.
                        localItems = (localSongs.value as List<ScannedSong>)
                                .filter { !it.excluded }
                                .map { it.song }
                        composer.l0(localItems)
                    }
                    val localList = localItems as List<*>

                    // `or` keeps both composer.f calls running on every pass, in the same order,
                    // even when the linked list alone has already changed.
                    val combinedChanged = composer.f(linkedSongs.value as List<*>) or composer.f(localList)
                    var combined = composer.P()
                    if (combinedChanged || combined == empty) {
                        // Linked songs come first and local songs follow. The result is rebuilt
                        // when either input list changes.
                        combined = R4.a_2.K(linkedSongs.value as List<*>, localList)
                        composer.l0(combined)
                    }
                    val allItems = combined as List<*>

                    // Both composer.h calls always run, so the sync is rebuilt when either the
                    // activity or the combined list differs.
                    val syncChanged = composer.h(activity) or composer.h(allItems)
                    var listSync = composer.P()
                    if (syncChanged || listSync == empty) {
                        listSync = ListSync(activity, allItems, null)
                        composer.l0(listSync)
                    }
                    O.b_2.e(composer, listSync as Function2<*, *, *>, allItems)

                    var parkedFlow = composer.P()
                    if (parkedFlow == empty) {
                        val app = App.instance
                        // The flow watches the "parked_queues" table, with rows converted by
                        // RowMapper(12), and is created only once.
                        val parkedQueueDao = q0.c_2.t().database().parkedQueueDao()
                        val tables = arrayOf("parked_queues")
                        val mapper = RowMapper(12)
                        parkedFlow = l3.a_2.l(parkedQueueDao.db, tables, mapper)
                        composer.l0(parkedFlow)
                    }
                    val parkedQueues = O.b_2.j(parkedFlow as v6.f_2, none, null, composer, 48, 2)
                    // parkedLabel stays null when B4.s_2.W0 yields no entity for the parked list.
                    val parked = B4.s_2.W0(parkedQueues.value as List<*>) as ParkedQueueEntity?
                    val parkedLabel: String?
                    if (parked != null) {
                        // queueIndex counts from zero, but the label counts from one. For example,
                        // label "Mix" with queueIndex 4 gives "Mix · song 5".
                        val position = parked.queueIndex + 1
                        parkedLabel = parked.label + " \u00b7 song " + position
                    } else {
                        parkedLabel = null
                    }

                    var listenStartHolder = composer.P()
                    if (listenStartHolder == empty) {
                        val statsFormat = ListenStats.format
                        listenStartHolder = O.b_2.r(HomeScreenParts.fromListenStart(
                                context.getSharedPreferences("lansafen_listen", 0).getLong("global_start", 0L)))
                        composer.l0(listenStartHolder)
                    }
                    val listenStart = listenStartHolder as O.c0_2

                    // Both checks always run; a new LocalScan is built when the permission result
                    // flips or the context changes, so a scan can follow a later grant.
                    val scanChanged = composer.g(hasAudioPermission) or composer.h(context)
                    var localScan = composer.P()
                    if (scanChanged || localScan == empty) {
                        localScan = LocalScan(hasAudioPermission, context, localSongs, localLoading, null)
                        composer.l0(localScan)
                    }
                    O.b_2.e(composer, localScan as Function2<*, *, *>, permissionResult)

                    val fill: FillElement = androidx.compose.foundation.layout.c_2.b
                    val boxPolicy = y.o_2.e(a0.b_2.f, false)
                    val hash = composer.S.hashCode()
                    val locals = composer.l()
                    val materialized = a0.a_2.d(composer, fill)
                    val constructor = y0.i_2.b
                    composer.e0()
                    if (composer.R) {
                        composer.k(constructor)
                    } else {
                        composer.o0()
                    }
                    O.b_2.v(composer, y0.i_2.e, boxPolicy)
                    O.b_2.v(composer, y0.i_2.d, locals)
                    val setHash = y0.i_2.f
                    // Same rule as the column above: this runs on the first pass or when the
                    // stored hash differs.
                    if (composer.R || composer.P() != hash) {
                        org.schabi.newpipe.extractor.services.youtube.d_2.m(hash, composer, hash, setHash)
                    }
                    O.b_2.v(composer, y0.i_2.c, materialized)
                    ScreenDecorations.show(null, composer, 0)
                    val containerColor = h0.u_2.f
                    L.w1_2.a(null, null,
                            W.h_2.d(-874152411,
                                    ActionSlots(third as P1.L_2, activity, selectedTab, overlayExpanded, overlayShown, 1),
                                    composer),
                            null, null, 0, containerColor, 0L, null,
                            W.h_2.d(736692207,
                                    ScaffoldBody(activity, allItems, parkedLabel, parkedQueues, context,
                                            hasAudioPermission, contentState, scope, selectedTab, linkedSongs,
                                            listenStart, localSongs, localLoading, menuTrack, showDisclaimer, notice),
                                    composer),
                            composer, 806879616)

                    // Enter and exit each use their own SlideOffset(8) instance, a 400f spec and a
                    // fade from 0.0f. Only overlayVisible controls the switch.
                    val overlayVisible = overlayShown.value as Boolean
                    var enterOffset = composer.P()
                    if (enterOffset == empty) {
                        enterOffset = SlideOffset(8)
                        composer.l0(enterOffset)
                    }
                    val enterOffsetFn = enterOffset as Function1<*, *>
                    val defaultSpring = s.p_2.a
                    val visibilityKey = t.x0_2.a
                    // Enter and exit share the threshold from n3.q_2.b(1, 1), which is computed
                    // before the skip test.
                    val enterSlideSpec = t.e_2.m(400.0f, T0.h_2(threshold), 1)
                    val enterSlide = s.o_2(0, enterOffsetFn)
                    val slideIn = s.u_2(s.D_2(null, s.B_2(enterSlide, enterSlideSpec), null, false, null, 61))
                    val fadeInSpec = t.e_2.m(400.0f, null, 5)
                    val enter = slideIn.a(s.u_2(s.D_2(s.w_2(0.0f, fadeInSpec), null, null, false, null, 62)))

                    var exitOffset = composer.P()
                    if (exitOffset == empty) {
                        exitOffset = SlideOffset(8)
                        composer.l0(exitOffset)
                    }
                    val exitOffsetFn = exitOffset as Function1<*, *>
                    val exitSlideSpec = t.e_2.m(400.0f, T0.h_2(threshold), 1)
                    val exitSlide = s.o_2(1, exitOffsetFn)
                    val slideOut = s.v_2(s.D_2(null, s.B_2(exitSlide, exitSlideSpec), null, false, null, 61))
                    val fadeOutSpec = t.e_2.m(400.0f, null, 5)
                    androidx.compose.animation.a_2.b(overlayVisible, null, enter,
                            slideOut.a(s.v_2(s.D_2(s.w_2(0.0f, fadeOutSpec), null, null, false, null, 62))), null,
                            W.h_2.d(-1792872520, OverlayContent(1, activity, overlayShown, overlayExpanded), composer),
                            composer, 200064)
                    // Matches the composer.e0() call made before boxPolicy. Every call between the
                    // two belongs inside this box, so nothing may move past this line.
                    composer.p(true)

                    // Each branch opens a group with its own key through composer.a0. The
                    // composer.p(false) after the if/else closes whichever group was opened, so
                    // the two calls must stay paired.
                    if (showDisclaimer.value as Boolean) {
                        composer.a0(-186866639)
                        var onDismiss = composer.P()
                        if (onDismiss == empty) {
                            onDismiss = Suppliers(21)
                            composer.l0(onDismiss)
                        }
                        L.m0_2.a(onDismiss as Function0<*>,
                                W.h_2.d(-898239059, ConfirmButtons(2, activity, showDisclaimer), composer), null, null,
                                null, HomeScreenParts.disclaimerTitle, HomeScreenParts.disclaimerText, null,
                                0L, 0L, 0L, 0L, 0.0f, null, composer, 1769526, 0, 16284)
                    } else {
                        composer.a0(-1515603448)
                    }
                    composer.p(false)

                    val noticeValue = notice.value as Notice?
                    if (noticeValue == null) {
                        // The null and non-null cases use neighbouring keys, and each case closes
                        // its own group with composer.p(false).
                        composer.a0(-1497329476)
                        composer.p(false)
                    } else {
                        composer.a0(-1497329475)
                        val noticeChanged = composer.f(noticeValue)
                        var onDismiss = composer.P()
                        if (noticeChanged || onDismiss == empty) {
                            // The dismiss action is rebuilt when the notice changes, so it
                            // captures the notice being shown and not a previous one.
                            onDismiss = DismissActions(1, noticeValue, noticeHandled, notice)
                            composer.l0(onDismiss)
                        }
                        L.m0_2.a(onDismiss as Function0<*>,
                                W.h_2.d(1794263338,
                                        ActionSlots(scope, context, noticeValue, noticeHandled, noticeStatus, 0),
                                        composer),
                                null, W.h_2.d(519339692, NoticeParts(noticeValue, noticeHandled, notice, 0), composer),
                                null,
                                W.h_2.d(-755583954, DialogTexts(noticeValue, 0), composer),
                                W.h_2.d(754437871, NoticeParts(noticeValue, noticeStatus, noticeHandled, 1), composer),
                                null, 0L, 0L, 0L, 0L, 0.0f,
                                null, composer, 1772592, 0, 16276)
                        composer.p(false)
                    }

                    // The pending-action dialog appears only while activity.pendingAction holds a
                    // value.
                    val pending = activity.pendingAction.value as PendingAction?
                    if (pending == null) {
                        composer.a0(-1495255855)
                        composer.p(false)
                    } else {
                        composer.a0(-1495255854)
                        val activityChanged = composer.h(activity)
                        var onDismiss = composer.P()
                        // Rebuilt when the activity changes, so the action always refers to the
                        // current activity.
                        if (activityChanged || onDismiss == empty) {
                            onDismiss = ActivityActions(activity, 4)
                            composer.l0(onDismiss)
                        }
                        L.m0_2.a(onDismiss as Function0<*>,
                                W.h_2.d(1940466315, ConfirmButtons(0, activity, pending), composer), null,
                                W.h_2.d(804521869, PendingActionDismiss(pending, context, activity, scope), composer),
                                null, HomeScreenParts.pendingActionTitle,
                                W.h_2.d(-899394800, DialogTexts(pending, 1), composer), null,
                                0L, 0L, 0L, 0L, 0.0f, null, composer,
                                1772592, 0, 16276)
                        composer.p(false)
                    }

                    val menuValue = menuTrack.value as Track?
                    if (menuValue == null) {
                        composer.a0(-1494011887)
                        composer.p(false)
                    } else {
                        composer.a0(-1494011886)
                        var onDismiss = composer.P()
                        if (onDismiss == empty) {
                            // Built once and kept, since it only captures the menuTrack holder,
                            // which never changes.
                            onDismiss = StateActions(menuTrack, 9)
                            composer.l0(onDismiss)
                        }
                        activity.trackMenu(menuValue, onDismiss as Function0<*>, composer, 48)
                        composer.p(false)
                    }

                    // The add-to-list dialog receives allItems, the combined linked and local
                    // list.
                    val toAdd = activity.trackToAdd.value as Track?
                    if (toAdd == null) {
                        composer.a0(-1493934139)
                        composer.p(false)
                    } else {
                        composer.a0(-1493934138)
                        val activityChanged = composer.h(activity)
                        var onDismiss = composer.P()
                        if (activityChanged || onDismiss == empty) {
                            onDismiss = ActivityActions(activity, 6)
                            composer.l0(onDismiss)
                        }
                        HomeScreenParts.addToListDialog(toAdd, allItems, onDismiss as Function0<*>, composer, 0)
                        composer.p(false)
                    }

                    // Unlike the branches above, both cases here share the single
                    // composer.p(false) that follows.
                    val info = activity.trackInfo.value as Track?
                    if (info == null) {
                        composer.a0(-1493843309)
                    } else {
                        composer.a0(-1493843308)
                        val activityChanged = composer.h(activity)
                        var onDismiss = composer.P()
                        if (activityChanged || onDismiss == empty) {
                            onDismiss = ActivityActions(activity, 7)
                            composer.l0(onDismiss)
                        }
                        HomeScreenParts.trackInfoDialog(info, onDismiss as Function0<*>, composer, 0)
                    }
                    // Closes the group opened in whichever branch ran above.
                    composer.p(false)
                } else {
                    composer.V()
                }
                return Unit
            }
        }
    }
}
