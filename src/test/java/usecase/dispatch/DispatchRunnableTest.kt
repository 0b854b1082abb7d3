/*
 * Robolectric tests that run DispatchRunnable one kind at a time against the objects that kind
 * expects and check what those objects received. Most targets keep what they are handed in lists
 * or fields, which the asserts read. Font loading and audio release finish on executors, and
 * renderer setup reports through a future, so those tests wait before asserting. Shared fixtures
 * are the app context, three period ids and a tracker builder for kind 8.
 */
package usecase.dispatch

import android.app.SharedElementCallback
import android.content.Intent
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.media.AudioTrack
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.*
import androidx.lifecycle.Observer
import camera.RenderRequest
import camera.SurfaceOutputNode
import channel.PendingResult
import collect.ListBuilder
import com.bumptech.glide.c_2
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.FirebaseApp
import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.session.SessionManager
import com.google.firebase.perf.transport.TransportManager
import com.google.firebase.perf.v1.*
import com.google.firebase.perf.v1.ApplicationProcessState.*
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import effects.EffectProcessor
import emoji.BackgroundFontLoader
import exo.PlayerImpl
import exo.PlayerListener
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import io.flutter.plugins.firebase.firebaseremoteconfig.FirebaseRemoteConfigPlugin
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin
import io.flutter.plugins.firebase.performance.FlutterFirebasePerformancePlugin
import io.flutter.plugins.firebase.performance.HttpMetricOptions
import java.io.*
import java.util.concurrent.*
import java.util.concurrent.TimeUnit.SECONDS
import java.util.regex.Pattern
import org.apache.tika.metadata.Metadata
import org.apache.tika.parser.external.ExternalParser
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.junit.Test
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.Shadows.shadowOf
import processing.OutputEdge
import processing.SurfaceProcessor
import sink.AudioSinkImpl
import source.PeriodId
import state.*
import sync.SyncFlavor
import sync.UpdateDispatcher
import tracking.QueueTracker

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
    /**
     * Robolectric's application, used as Context and to reach the shadowed package manager and
     * content resolver.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs kind 0 with a fresh one-thread executor and returns what init got: the throwable, or
     * the bytes as a List<Byte>, since ByteArray equality is by identity.
     */
    private fun loadFont(): Any {
        // One thread and an unbounded queue; the loader's callback shuts it down, which is what
        // lets awaitTermination return true.
        val executor = ThreadPoolExecutor(1, 1, 0, SECONDS, LinkedBlockingQueue())
        // Completed on the executor thread and read only after termination, so get does not block.
        val loaded = CompletableFuture<Any>()
        val init = object : c_2 {
            override fun r(throwable: Throwable) { loaded.complete(throwable) }
            override fun s(font: ByteArray) { loaded.complete(font.toList()) }
        }
        // Kind 0 starts the load from the loader's context on this executor.
        DispatchRunnable(BackgroundFontLoader(app), init, executor, 0).run()
        // Fails when no callback ran within five seconds, since the callbacks are what shut the
        // executor.
        assertTrue(executor.awaitTermination(5, SECONDS))
        return loaded.get()
    }

    @Test
    fun loadsEmojiFontOrFailsWithoutProvider() {
        // Nothing answers the emoji-font intent yet, so the load must report a RuntimeException
        // rather than bytes.
        assertTrue(loadFont() is RuntimeException)
        val provider = ResolveInfo().apply { providerInfo = ProviderInfo().apply { authority = "fonts.test" } }
        // Registered for the same action DefaultFontConfig queries, so create now finds it.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent("androidx.content.action.LOAD_EMOJI_FONT"), provider)
        // These two bytes are what the second load must hand back.
        shadowOf(app.contentResolver).registerInputStream(Uri.parse("content://fonts.test"), byteArrayOf(7, 8).inputStream())
        assertEquals(listOf<Byte>(7, 8), loadFont())
    }

    @Test
    fun deliversErrorOrUpdates() {
        // Results and errors go into one list, so their order is checked as well.
        val got = ArrayList<Any?>()
        val dispatcher = UpdateDispatcher(object : UpdateDispatcher.Listener {
            override fun onResult(updates: List<*>?) { got.add(updates) }
            override fun onError(error: Throwable) { got.add(error) }
        })
        val error = IllegalStateException()
        // A null error sends the updates to onResult.
        DispatchRunnable(null, dispatcher, listOf("a"), 1).run()
        // An error takes precedence, so listOf("b") never reaches onResult.
        DispatchRunnable(error, dispatcher, listOf("b"), 1).run()
        assertEquals(listOf(listOf("a"), error), got)
    }

    @Test
    fun removesObserverFromFirstFlavorWithName() {
        val observer = Observer<Any> {}
        // Two flavors share the name Paid, showing that only the first match loses the observer.
        val flavors = arrayListOf(SyncFlavor("Free"), SyncFlavor("Paid"), SyncFlavor("Paid"))
        flavors.forEach { it.liveData().observeForever(observer) }
        // No flavor is named Gold, so every observer stays.
        DispatchRunnable(flavors, observer, "Gold", 2).run()
        // Only the first Paid flavor drops the observer; the second Paid keeps it.
        DispatchRunnable(flavors, observer, "Paid", 2).run()
        // Free keeps it, the first Paid lost it, the second Paid keeps it.
        assertEquals(listOf(true, false, true), flavors.map { it.liveData().hasObservers() })
    }

    @Test
    fun runsOneRunnableByReleaseState() {
        val ran = ArrayList<String>()
        val whenReleased = Runnable { ran.add("released") }
        val whenLive = Runnable { ran.add("live") }
        // Kind 3 on a SurfaceProcessor that is not released runs the live runnable.
        DispatchRunnable(SurfaceProcessor(), whenReleased, whenLive, 3).run()
        // Kind 7 on a released EffectProcessor runs the released runnable; neither call runs both.
        DispatchRunnable(EffectProcessor().apply { released = true }, whenReleased, whenLive, 7).run()
        assertEquals(listOf("live", "released"), ran)
    }

    @Test
    fun setsUpRendererOrFailsTheCompleter() {
        val request = RenderRequest()
        val surface = SurfaceProcessor()
        val effect = EffectProcessor()
        // getFuture calls its resolver at once, so each DispatchRunnable runs with the completer
        // before the future is returned.
        fun setUp(task: (CallbackToFutureAdapter.Completer<Void?>) -> DispatchRunnable) =
            CallbackToFutureAdapter.getFuture<Void?> { task(it).run() }
        // The surface's setup resolves the future with null.
        assertNull(setUp { DispatchRunnable(surface, request, it) }.get())
        // The renderer was handed this very request.
        assertSame(request, surface.renderer.request)
        // A first setup on the effect also succeeds.
        assertNull(setUp { DispatchRunnable(effect, request, it) }.get())
        // Setting up the same effect a second time fails the completer, so get throws
        // ExecutionException.
        val failed = setUp { DispatchRunnable(effect, request, it) }
        assertThrows(ExecutionException::class.java) { failed.get() }
    }

    @Test
    fun sendsOutputAlongEdge() {
        val edge = OutputEdge()
        // Kind 5 sends the single entry out to 1 along the edge.
        DispatchRunnable(SurfaceOutputNode(), edge, mapOf("out" to 1).entries.first(), 5).run()
        assertEquals(mapOf("out" to 1), edge.outputs)
    }

    /**
     * Three period ids with uids a, b and c, shared by the queue tests.
     */
    private val a = PeriodId("a")
    private val b = PeriodId("b")
    private val c = PeriodId("c")

    /**
     * Builds a tracker, lets prepare seed its fields first, then runs kind 8 with the listener,
     * the queue builder and the reading period.
     */
    private fun tracker(player: PlayerImpl?, periods: ListBuilder, reading: PeriodId?, prepare: QueueTracker.() -> Unit = {}) =
        QueueTracker().apply(prepare).also {
            // The collector points back at this tracker; player may be null to test the failure
            // path.
            val listener = PlayerListener(PlayerListener.Collector(it).apply { this.player = player })
            DispatchRunnable(listener, periods, reading, 8).run()
        }

    @Test
    fun updatesPeriodQueue() {
        // The player sits at index 1 of [a, b], so its current uid is b.
        val tracker = tracker(PlayerImpl(listOf("a", "b"), 1), ListBuilder().add(a).add(b).add(c), b)
        assertEquals(listOf(a, b, c), tracker.queue)
        // Playing is the queue's first entry, reading is the b passed in, and current is b found
        // in the queue.
        assertEquals(listOf(a, b, b), listOf(tracker.playingPeriod, tracker.readingPeriod, tracker.currentPeriod))
        // findCurrentPeriod left uid b in the shared period.
        assertEquals("b", tracker.period.uid)
        // c's uid is not in [a, b], so only a and b are mapped; b as both reading and current
        // still gives one key.
        assertEquals(mapOf(a to listOf("a", "b"), b to listOf("a", "b")), tracker.timelines)
    }

    @Test
    fun periodQueueEdgeCases() {
        val player = PlayerImpl(listOf("a", "b"), 1)
        // With no player, kind 8 throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { tracker(null, ListBuilder().add(a), a) }
        // A non-empty queue with no reading period throws too.
        assertThrows(IllegalStateException::class.java) { tracker(player, ListBuilder().add(a), null) }

        // Empty queue with seeded playing b and reading a.
        val empty = tracker(player, ListBuilder(), null) { playingPeriod = b; readingPeriod = a }
        // Both seeds survive, and current falls back to playing b because the queue is empty and b
        // matches the player's uid.
        assertEquals(listOf(b, a, b), listOf(empty.playingPeriod, empty.readingPeriod, empty.currentPeriod))
        // Queue [a] with a seeded current c.
        val kept = tracker(player, ListBuilder().add(a), a) { currentPeriod = c }
        // No b in [a] and the queue is not empty, so no current period is found and the seeded c
        // stays.
        assertEquals(c, kept.currentPeriod)
        // c's uid is not in [a, b], so only a is mapped.
        assertEquals(mapOf(a to listOf("a", "b")), kept.timelines)
    }

    @Test
    fun releasesAudioTracksOffThePlaybackThread() {
        // Main-looper handler, so callbacks wait until the looper is idled.
        val handler = Handler(Looper.getMainLooper())
        val tracks = List(2) { AudioTrack.Builder().build() }
        var callbacks = 0
        // Counted down by the blocker once it starts, which is after the first release finished.
        val firstDone = CountDownLatch(1)
        // Holds the blocker, and the second release behind it, until the test opens it.
        val gate = CountDownLatch(1)
        // Both are pending before the first release can count itself done.
        synchronized(AudioSinkImpl.releaseLock) {
            AudioSinkImpl.releaseAudioTrackAsync(tracks[0], handler) { callbacks++ }
            // Queued between the two releases on the same single thread, so the second cannot
            // start until gate opens.
            AudioSinkImpl.releaseExecutor!!.execute { firstDone.countDown(); gate.await() }
            AudioSinkImpl.releaseAudioTrackAsync(tracks[1], handler) { callbacks++ }
        }
        val executor = AudioSinkImpl.releaseExecutor!!
        // The blocker has started, so the first release is done.
        assertTrue(firstDone.await(5, SECONDS))
        // Only the second release, stuck behind the gate, is still pending.
        assertEquals(1, AudioSinkImpl.pendingReleaseCount)
        // The executor stays up while any release is pending.
        assertFalse(executor.isShutdown)
        gate.countDown()
        // Once the last release finishes, the executor shuts itself down.
        assertTrue(executor.awaitTermination(5, SECONDS))
        // The shared field is cleared, so a later release will build a fresh executor.
        assertNull(AudioSinkImpl.releaseExecutor)
        // Both tracks ended up released, which leaves them uninitialized.
        assertTrue(tracks.all { it.state == AudioTrack.STATE_UNINITIALIZED })
        // Runs the callbacks posted to the main looper; one per track is expected.
        ShadowLooper.idleMainLooper()
        assertEquals(2, callbacks)
    }

    @Test
    fun storesStateEntry() {
        val registry = StateRegistry(StateStore())
        val entry = StateEntry(registry)
        val updater = EntryUpdater(EntryUpdater.Holder(entry))
        // Kind 18 with a null value sets the entry's key but caches nothing.
        DispatchRunnable(updater, "empty", EntryData("id1", null), 18).run()
        assertEquals("empty", entry.key)
        assertTrue(registry.store.cache.items.isEmpty())
        // A non-null value ends up saved under its id, with the registry left clean as after
        // refresh.
        DispatchRunnable(updater, "full", EntryData("id2", "value"), 18).run()
        assertEquals(mapOf("id2" to "value"), registry.store.saved)
        assertFalse(registry.dirty)
    }

    @Test
    fun writesBytesAndReportsFailingStream() {
        val output = ByteArrayOutputStream()
        // Kind 19 writes the bytes unchanged.
        DispatchRunnable(StreamWriter(output), byteArrayOf(1, 2), null, 19).run()
        assertArrayEquals(byteArrayOf(1, 2), output.toByteArray())
        // Every write fails, so the first byte already throws.
        val failing = object : OutputStream() {
            override fun write(b: Int) = throw IOException("closed")
        }
        // The IOException propagates out of run.
        assertThrows(IOException::class.java) { DispatchRunnable(StreamWriter(failing), byteArrayOf(1), null, 19).run() }
    }

    @Test
    fun endsViewTransitionThenCompletesEffect() {
        // The operation wraps a fragment and records every effect it completes.
        val operation = K0_2(Fragment())
        // The effect's info points back at that operation.
        val effect = e_2(e_2.Info(operation))
        val view = View(app)
        var ended = listOf<Any>()
        // Records, as the transition ends, the view and any effects completed so far.
        val parent = object : FrameLayout(app) {
            override fun endViewTransition(view: View) {
                ended = listOf(view) + operation.completedEffects
            }
        }
        // Kind 10 ends the view's transition on the parent, then completes the effect.
        DispatchRunnable(parent, view, effect, 10).run()
        // Only the view was seen, so the effect was still incomplete when the transition ended.
        assertEquals(listOf(view), ended)
        // Afterwards the effect is completed exactly once on its operation.
        assertEquals(listOf(effect), operation.completedEffects)
    }

    @Test
    fun asksOutFragmentOnPopElseInFragment() {
        val asked = ArrayList<String>()
        // Each fragment logs its name when asked for its enter transition callback.
        fun fragment(name: String) = K0_2(object : Fragment() {
            override fun getEnterTransitionCallback(): SharedElementCallback? = null.also { asked.add(name) }
        })
        // A pop record asks the out fragment.
        DispatchRunnable(fragment("in"), fragment("out"), n_2(true), 11).run()
        // Otherwise the in fragment is asked.
        DispatchRunnable(fragment("in"), fragment("out"), n_2(false), 11).run()
        assertEquals(listOf("out", "in"), asked)
    }

    @Test
    fun recordsNonFatalEvent() {
        val core = CrashlyticsCore()
        val event = RuntimeException("non-fatal")
        val keys = mapOf<String?, String?>("screen" to "main")
        // Kind 12 passes the event and its custom keys to the core, recorded once as a pair.
        DispatchRunnable(core, event, keys, 12).run()
        assertEquals(listOf(event to keys), core.events)
    }

    @Test
    fun setsUpSessionGauges() {
        val manager = SessionManager()
        val session = PerfSession()
        // Kind 13 hands the app context and the session to the manager.
        DispatchRunnable(manager, app, session, 13).run()
        assertSame(app, manager.gaugeContext)
        assertSame(session, manager.gaugeSession)
    }

    @Test
    fun logsEachMetricWithItsAppState() {
        val transport = TransportManager()
        // Metric and app state pairs, run as kinds 14, 15 and 16 in this order.
        val logged = listOf(GaugeMetric() to FOREGROUND, TraceMetric() to BACKGROUND, NetworkRequestMetric() to FOREGROUND)
        // Kind 14 plus the index picks the handler matching each metric's type.
        logged.forEachIndexed { i, (metric, state) -> DispatchRunnable(transport, metric, state, 14 + i).run() }
        // Each metric is logged with its own state, in call order.
        assertEquals(logged, transport.logged)
    }

    @Test
    fun tellsListenerOfParameter() {
        val heard = ArrayList<Any>()
        val container = ConfigContainer()
        // Kind 17 calls the listener with the key first, then the container.
        DispatchRunnable(BiConsumer<String, ConfigContainer> { key, got -> heard.add(key to got) }, "color", container, 17).run()
        assertEquals(listOf("color" to container), heard)
    }

    @Test
    fun completesPluginCalls() {
        // One source for each call that completes a task; kinds 27 and 28 answer through
        // PendingResult instead.
        val sources = List(7) { TaskCompletionSource<Void?>() }
        // Hides the class's app property inside this test; here app is a FirebaseApp.
        val app = FirebaseApp()
        val call = mapOf<String?, Any?>("enabled" to true)
        val analytics = FlutterFirebaseAnalyticsPlugin()
        val core = FlutterFirebaseCorePlugin()
        val crashlytics = FlutterFirebaseCrashlyticsPlugin()
        val config = FirebaseRemoteConfig()
        val remoteConfig = FirebaseRemoteConfigPlugin()
        val messaging = FlutterFirebaseMessagingPlugin()
        val performance = FlutterFirebasePerformancePlugin()
        val answers = ArrayList<Any?>()
        val result = PendingResult { answers.add(it) }
        val options = HttpMetricOptions()
        // Argument order follows each target: kind 23 takes the source before the app, kinds 24
        // and 25 put the values or the app first, and kinds 27 and 28 lead with what the plugin
        // receives.
        listOf(
            DispatchRunnable(analytics, "MainActivity", sources[0], 20),
            DispatchRunnable(core, app, sources[1], 21),
            DispatchRunnable(crashlytics, call, sources[2], 22),
            DispatchRunnable(crashlytics, sources[3], app, 23),
            DispatchRunnable(mapOf("color" to call), config, sources[4], 24),
            DispatchRunnable(app, remoteConfig, sources[5], 25),
            DispatchRunnable(messaging, call, sources[6], 26),
            DispatchRunnable("trace", result, performance, 27),
            DispatchRunnable(options, result, performance, 28),
        ).forEach { it.run() }

        assertEquals(listOf("MainActivity"), analytics.received)
        assertEquals(listOf(app), core.received)
        // Both Crashlytics calls land in one list, the call before the app, as they ran.
        assertEquals(listOf(call, app), crashlytics.received)
        assertEquals(listOf(mapOf("color" to call)), config.received)
        assertEquals(listOf(app), remoteConfig.received)
        assertEquals(listOf(call), messaging.received)
        // Kind 27 passed the trace name and kind 28 the options.
        assertEquals(listOf("trace", options), performance.received)
        // Every source's task completed.
        assertTrue(sources.all { it.task.isDone })
        // Kinds 27 and 28 each answered with null.
        assertEquals(listOf(null, null), answers)
    }

    @Test
    fun readsMetadataFromToolOutput() {
        // Maps each line pattern to a metadata key; the assertions show the second pattern naming
        // the key from its first group.
        val parser = ExternalParser(
            mapOf(Pattern.compile("^Title: (.*)$") to "title", Pattern.compile("^(\\w+)=(.*)$") to "")
        )
        val metadata = Metadata()
        // Kind -1 parses the tool's output line by line into metadata.
        DispatchRunnable(parser, "Title: Report\nAuthor=Ann\n-- no match --\n".byteInputStream(), metadata, -1).run()
        assertEquals("Report", metadata.get("title"))
        assertEquals("Ann", metadata.get("Author"))
        // The unmatched line adds nothing, leaving two entries.
        assertEquals(2, metadata.size())
    }
}
