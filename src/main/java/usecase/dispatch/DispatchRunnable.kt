/*
 * Packs a receiver, two arguments and an integer kind into one Runnable, so one class can carry
 * thirty unrelated deferred tasks. When run, each branch casts the three fields to the types its
 * kind expects. It then either does the work inline or forwards the values to a static helper of
 * the owning class. Kinds 0 to 28 are matched explicitly, and every other value falls through to
 * the external-parser branch. A kind paired with fields of the wrong types fails with a
 * ClassCastException only when run, not when constructed.
 */
package usecase.dispatch

import camera.LiveDataHolder
import camera.PostedRunnable
import camera.RenderRequest
import camera.SurfaceOutputNode

import player.PlaybackPlayer

import collect.FrozenList
import collect.ListBuilder

import exo.PlayerImpl
import exo.PlayerListener

import tracking.QueueTracker
import source.PeriodId

import audio.ReleaseCallback
import sink.AudioSinkImpl

import processing.OutputEdge
import processing.SurfaceProcessor
import effects.EffectProcessor

import sync.SyncFlavor
import sync.UpdateDispatcher

import emoji.BackgroundFontLoader
import fonts.DefaultFontConfig

import state.EntryData
import state.EntryUpdater
import state.StateEntry
import state.StreamWriter

import channel.PendingResult

import android.content.Context
import android.media.AudioTrack
import android.os.Handler
import android.view.View
import android.view.ViewGroup

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import androidx.fragment.app.K0_2
import androidx.fragment.app.e_2
import androidx.fragment.app.n_2
import androidx.lifecycle.Observer

import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.session.SessionManager
import com.google.firebase.perf.transport.TransportManager
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.GaugeMetric
import com.google.firebase.perf.v1.NetworkRequestMetric
import com.google.firebase.perf.v1.TraceMetric
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler

import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import io.flutter.plugins.firebase.firebaseremoteconfig.FirebaseRemoteConfigPlugin
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin
import io.flutter.plugins.firebase.performance.FlutterFirebasePerformancePlugin
import io.flutter.plugins.firebase.performance.HttpMetricOptions

import java.io.InputStream
import java.util.concurrent.ThreadPoolExecutor

import org.apache.tika.metadata.Metadata
import org.apache.tika.parser.external.ExternalParser

/**
 * Runs one of several deferred tasks, selected by [kind], on the three captured values.
 */
class DispatchRunnable(
    @JvmField val receiver: Any?,
    @JvmField val arg1: Any?,
    @JvmField val arg2: Any?,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            // The executor is set on the metadata loader, under its lock, before load starts.
            // FontLoadCallback then receives both init and that executor.
            0 -> {
                val task = receiver as BackgroundFontLoader
                val init = arg1 as com.bumptech.glide.c_2
                val executor = arg2 as ThreadPoolExecutor
                try {
                    // A null provider is turned into a RuntimeException, so it takes the same
                    // catch path as any load failure.
                    val provider = DefaultFontConfig.create(task.context)
                        ?: throw RuntimeException(
                            "EmojiCompat font provider not available on this device."
                        )
                    val compat = provider.metadataLoader
                    synchronized(compat.lock) { compat.executor = executor }
                    provider.metadataLoader.load(FontLoadCallback(init, executor))
                } catch (t: Throwable) {
                    // Any Throwable, including the missing-provider exception, is passed to init,
                    // and the executor is shut down because no load will go on to use it.
                    init.r(t)
                    executor.shutdown()
                }
            }
            // Exactly one listener method is called. A non-null error wins and goes to onError;
            // otherwise the update list, which may itself be null, goes to onResult.
            1 -> {
                val error = receiver as Throwable?
                val self = arg1 as UpdateDispatcher
                val updates = arg2 as List<*>?
                if (error != null) {
                    self.listener.onError(error)
                } else {
                    self.listener.onResult(updates)
                }
            }
            // Detaches observer from the LiveData of the first flavor whose name equals the given
            // one. If no flavor matches, the safe calls make this branch do nothing.
            2 -> {
                val flavorList = receiver as java.util.ArrayList<*>
                val observer = arg1 as Observer<Any>
                val flavorNameCapitalized = arg2 as String?
                try {
                    // Each element is cast to SyncFlavor for the name check and the match to
                    // LiveDataHolder, so matching elements must be both.
                    val syncFlavor = flavorList.firstOrNull {
                        (it as SyncFlavor).flavorName() == flavorNameCapitalized
                    } as LiveDataHolder?
                    syncFlavor?.liveData()?.removeObserver(observer)
                } catch (_: IllegalArgumentException) {
                    // an observer that cannot be removed is ignored
                }
            }
            // Runs exactly one of the two runnables, picked by the released flag as read at run
            // time rather than when the task was built.
            3 -> {
                val self = receiver as SurfaceProcessor
                val releasedCase = arg1 as Runnable
                val notReleasedCase = arg2 as Runnable
                if (self.released) releasedCase.run() else notReleasedCase.run()
            }
            // The completer is settled with null on success or with a RuntimeException from init.
            // Other throwables are not caught and leave the completer unset.
            4 -> {
                val self = receiver as SurfaceProcessor
                val request = arg1 as RenderRequest
                val completer = arg2 as Completer<Void?>
                try {
                    self.renderer.init(request)
                    completer.set(null)
                } catch (th: RuntimeException) {
                    completer.setException(th)
                }
            }
            // Hands the edge and one map entry to sendOutput; the entry's key and value types are
            // not checked here.
            5 -> {
                val self = receiver as SurfaceOutputNode
                val edge = arg1 as OutputEdge
                val entry = arg2 as Map.Entry<*, *>
                self.sendOutput(edge, entry)
            }
            // Same renderer setup and completer handling as kind 4, for an EffectProcessor.
            6 -> {
                val self = receiver as EffectProcessor
                val request = arg1 as RenderRequest
                val completer = arg2 as Completer<Void?>
                try {
                    self.renderer.init(request)
                    completer.set(null)
                } catch (th: RuntimeException) {
                    completer.setException(th)
                }
            }
            // Same released check as kind 3, for an EffectProcessor.
            7 -> {
                val self = receiver as EffectProcessor
                val releasedCase = arg1 as Runnable
                val notReleasedCase = arg2 as Runnable
                if (self.released) releasedCase.run() else notReleasedCase.run()
            }
            // Rebuilds the tracked period queue from builder. The first built period becomes the
            // playing period and readingPeriod the reading one, but only when the list is
            // non-empty.
            8 -> {
                val self = receiver as PlayerListener
                val builder = arg1 as ListBuilder
                val readingPeriod = arg2 as PeriodId?
                val playerWrapper = self.collector
                val periods = builder.build()
                // Player and tracker must already be set; otherwise checkNotNull throws
                // IllegalStateException before any tracker field changes.
                checkNotNull(playerWrapper.player)
                checkNotNull(playerWrapper.tracker)

                playerWrapper.tracker.queue = FrozenList.copyOf(periods)

                if (!periods.isEmpty()) {
                    playerWrapper.tracker.playingPeriod = periods[0] as PeriodId
                    // A null reading period is allowed only with an empty list. With periods
                    // present it throws, after queue and playingPeriod have already been replaced.
                    checkNotNull(readingPeriod)
                    playerWrapper.tracker.readingPeriod = readingPeriod
                }

                // currentPeriod is computed only when unset, from the player, the new queue, the
                // playing period and the tracker's period, so an existing value is kept.
                if (playerWrapper.tracker.currentPeriod == null) {
                    playerWrapper.tracker.currentPeriod =
                        QueueTracker.findCurrentPeriod(
                            playerWrapper.player as PlaybackPlayer,
                            playerWrapper.tracker.queue,
                            playerWrapper.tracker.playingPeriod,
                            playerWrapper.tracker.period
                        )
                }
                // Runs after all queue fields are set. The player must be a PlayerImpl here as
                // well as a PlaybackPlayer above.
                playerWrapper.tracker.updateTimelines((playerWrapper.player as PlayerImpl).currentTimeline())
            }
            // The finally block runs even if flush or release throws, so the callback post and the
            // pending-release count are always handled.
            9 -> {
                val track = receiver as AudioTrack
                val handler = arg1 as Handler
                val releaseProcessor = arg2 as ReleaseCallback
                try {
                    track.flush()
                    track.release()
                } finally {
                    // The release callback is posted only while the handler's looper thread is
                    // alive; otherwise it is skipped.
                    if (handler.looper.thread.isAlive) {
                        handler.post(PostedRunnable(releaseProcessor, 28))
                    }
                    // the shared release executor is shut down once no release is pending
                    synchronized(AudioSinkImpl.releaseLock) {
                        // Example: with two releases pending, the first to finish leaves 1 and the
                        // executor running. The second drops the count to 0, shuts the executor
                        // down and sets the field to null.
                        AudioSinkImpl.pendingReleaseCount--
                        if (AudioSinkImpl.pendingReleaseCount == 0) {
                            AudioSinkImpl.releaseExecutor!!.shutdown()
                            AudioSinkImpl.releaseExecutor = null
                        }
                    }
                }
            }
            10 -> {
                val parent = receiver as ViewGroup
                val viewToAnimate = arg1 as View
                val effect = arg2 as e_2

                // The view transition ends before the call on effect runs.
                parent.endViewTransition(viewToAnimate)
                effect.c.a.c(effect)
            }
            11 -> {
                val inHolder = receiver as K0_2
                val outHolder = arg1 as K0_2
                val startingTransition = arg2 as n_2

                val inFragment = inHolder.c
                val outFragment = outHolder.c
                val isPop = startingTransition.o
                val callbacks = if (isPop) {
                    outFragment.getEnterTransitionCallback()
                } else {
                    inFragment.getEnterTransitionCallback()
                }
            }
            // Kinds 12 to 17, 20 to 28 and the fallback only cast their fields and pass them on to
            // a static helper. Each branch's argument order must therefore match that helper's
            // parameters.
            12 -> {
                val self = receiver as CrashlyticsCore
                val eventToRecord = arg1 as Throwable
                val keys = arg2 as Map<String?, String?>
                CrashlyticsCore.i(self, eventToRecord, keys)
            }
            13 -> {
                val self = receiver as SessionManager
                val context = arg1 as Context
                val perfSession = arg2 as PerfSession
                SessionManager.a(self, context, perfSession)
            }
            14 -> {
                val self = receiver as TransportManager
                val gaugeMetric = arg1 as GaugeMetric
                val completeAppState = arg2 as ApplicationProcessState
                TransportManager.f(self, gaugeMetric, completeAppState)
            }
            15 -> {
                val self = receiver as TransportManager
                val traceMetric = arg1 as TraceMetric
                val completeAppState = arg2 as ApplicationProcessState
                TransportManager.c(self, traceMetric, completeAppState)
            }
            16 -> {
                val self = receiver as TransportManager
                val networkRequestMetric = arg1 as NetworkRequestMetric
                val completeAppState = arg2 as ApplicationProcessState
                TransportManager.d(self, networkRequestMetric, completeAppState)
            }
            // The receiver here is a BiConsumer, not a ConfigGetParameterHandler, and it goes in
            // first.
            17 -> {
                val self = receiver as BiConsumer<String, ConfigContainer>
                val key = arg1 as String
                val configContainer = arg2 as ConfigContainer
                ConfigGetParameterHandler.a(self, key, configContainer)
            }
            // The key is assigned unconditionally. The cache gets an item, and the registry is
            // marked dirty, only when entry holds a value.
            18 -> {
                val self = receiver as EntryUpdater
                val key = arg1 as String
                val entry = arg2 as EntryData

                val internalEntry = self.holder.target as StateEntry

                val registry = internalEntry.registry
                internalEntry.key = key

                val value = entry.valueOrNull()

                value?.let {
                    registry.store.cache.items.put(entry.entryId(), it)
                    registry.dirty = true
                }

                // refresh runs even when nothing was stored, and then the dirty flag is as it was
                // before this task.
                registry.refresh()
            }
            // Writes all of newData to the writer's output in one call, on whichever thread runs
            // this task.
            19 -> {
                val self = receiver as StreamWriter
                val newData = arg1 as ByteArray
                self.output.write(newData)
            }
            20 -> {
                val self = receiver as FlutterFirebaseAnalyticsPlugin
                val activityName = arg1 as String
                val taskCompletionSource = arg2 as TaskCompletionSource<Void?>
                FlutterFirebaseAnalyticsPlugin.e(self, activityName, taskCompletionSource)
            }
            21 -> {
                val self = receiver as FlutterFirebaseCorePlugin
                val firebaseApp = arg1 as FirebaseApp
                val taskCompletionSource = arg2 as TaskCompletionSource<Void?>
                FlutterFirebaseCorePlugin.n(self, firebaseApp, taskCompletionSource)
            }
            22 -> {
                val self = receiver as FlutterFirebaseCrashlyticsPlugin
                val call = arg1 as Map<String?, Any?>
                val taskCompletionSource = arg2 as TaskCompletionSource<Void?>
                FlutterFirebaseCrashlyticsPlugin.d(self, call, taskCompletionSource)
            }
            // Unlike kind 22, the completion source comes before the FirebaseApp, to match the
            // helper's parameter order.
            23 -> {
                val self = receiver as FlutterFirebaseCrashlyticsPlugin
                val taskCompletionSource = arg1 as TaskCompletionSource<Void?>
                val firebaseApp = arg2 as FirebaseApp
                FlutterFirebaseCrashlyticsPlugin.a(self, taskCompletionSource, firebaseApp)
            }
            // The receiver here is a nested map, not a plugin instance.
            24 -> {
                val self = receiver as Map<String?, Map<String?, Any?>?>
                val remoteConfig = arg1 as FirebaseRemoteConfig
                val taskCompletionSource = arg2 as TaskCompletionSource<Void?>
                FirebaseRemoteConfigPlugin.i(self, remoteConfig, taskCompletionSource)
            }
            25 -> {
                val self = receiver as FirebaseApp
                val plugin = arg1 as FirebaseRemoteConfigPlugin
                val taskCompletionSource = arg2 as TaskCompletionSource<Void?>
                FirebaseRemoteConfigPlugin.f(self, plugin, taskCompletionSource)
            }
            26 -> {
                val self = receiver as FlutterFirebaseMessagingPlugin
                val taskData: Map<String?, Any?> = arg1 as Map<String?, Any?>
                val taskCompletionSource = arg2 as TaskCompletionSource<Void?>

                FlutterFirebaseMessagingPlugin.p(self, taskData, taskCompletionSource)
            }
            // The receiver is a String and the plugin comes last.
            27 -> {
                val traceCache = receiver as String
                val result = arg1 as PendingResult
                val plugin = arg2 as FlutterFirebasePerformancePlugin

                FlutterFirebasePerformancePlugin.g(traceCache, result, plugin)
            }
            28 -> {
                val options = receiver as HttpMetricOptions
                val result = arg1 as PendingResult
                val plugin = arg2 as FlutterFirebasePerformancePlugin

                FlutterFirebasePerformancePlugin.d(options, result, plugin)
            }
            else -> {
                val self = receiver as ExternalParser
                val stream = arg1 as InputStream
                val metadata = arg2 as Metadata
                ExternalParser.c(self, stream, metadata)
            }
        }
    }

    /**
     * Fixes kind 4, so a SurfaceProcessor setup task cannot be built with the wrong kind.
     */
    constructor(self: SurfaceProcessor, request: RenderRequest, completer: Completer<Void?>) : this(
        self, request, completer, 4
    )

    /**
     * Fixes kind 6 for the EffectProcessor variant of the same setup.
     */
    constructor(self: EffectProcessor, request: RenderRequest, completer: Completer<Void?>) : this(
        self, request, completer, 6
    )
}
