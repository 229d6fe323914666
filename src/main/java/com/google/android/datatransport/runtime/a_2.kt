package com.google.android.datatransport.runtime

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.text.Editable
import android.util.Log
import android.view.View

import androidx.activity.result.ActivityResultCallback
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.ClampedCornerSize
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textfield.TextInputLayout
import com.google.common.base.Function
import com.google.common.collect.ImmutableMultiset
import com.google.common.net.MediaType
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.appcheck.AppCheckTokenResult
import com.google.firebase.appcheck.interop.AppCheckTokenListener
import com.google.firebase.auth.internal.IdTokenListener
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.ComponentRegistrarProcessor
import com.google.firebase.database.collection.ImmutableSortedMap
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.firestore.FirestoreRegistrar
import com.google.firebase.firestore.auth.User
import com.google.firebase.firestore.core.SQLiteComponentProvider
import com.google.firebase.firestore.util.Listener
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.platforminfo.LibraryVersionComponent

import io.grpc.ClientCall

import okhttp3.EventListener
import okhttp3.internal.Util
import okhttp3.internal.connection.RealCall

/**
 * Each interface method either ignores k and behaves the same for every instance, or branches on
 * k, the value fixed at construction.
 */
class a_2(@JvmField val k: Int) : TransportScheduleCallback, ShapeAppearanceModel.CornerSizeUnaryOperator,
    TextInputLayout.LengthCounter, Function<Any?, Any?>, LibraryVersionComponent.VersionExtractor<Context>,
    ComponentRegistrarProcessor, Deferred.DeferredHandler<Any?>, ImmutableSortedMap.Builder.KeyTranslator<Any?, Any?>,
    com.google.firebase.firestore.util.Function<Any?, Any?>, ComponentFactory<Any?>, AppCheckTokenListener,
    Continuation<Any?, Any?>, IdTokenListener, Listener<User>, OnSuccessListener<Any?>,
    TabLayoutMediator.TabConfigurationStrategy, OnApplyWindowInsetsListener, OnCompleteListener<Void>,
    ActivityResultCallback<Boolean>, EventListener.Factory {

    override fun a(o: ComponentRegistrar): List<Component<*>> {
        return o.getComponents()
    }

    /**
     * Cases 3, 4 and 5 each cast o to a different type, and any other k expects
     * FirebaseFirestoreSettings, so a mismatched argument throws ClassCastException.
     */
    override fun apply(o: Any?): Any? {
        val result: Any?
        when (k) {
            3 -> {
                result = (o as Iterable<*>).iterator()
            }
            4 -> {
                var string = o as String
                // Quote the value unless it is a non-empty token
                if (!MediaType.g.n(string) || string.isEmpty()) {
                    // The extra 16 chars leave room for the two quotes and a few escapes; the
                    // builder grows if more are needed.
                    val sb = StringBuilder(string.length + 16)
                    sb.append('"')
                    for (i in 0 until string.length) {
                        val ch = string[i]
                        // Only CR, backslash and double quote get a leading backslash, so a"b
                        // becomes "a\"b" and other characters are copied unchanged.
                        if (ch == '\r' || ch == '\\' || ch == '"') {
                            sb.append('\\')
                        }
                        sb.append(ch)
                    }
                    string = sb.append('"').toString()
                }
                result = string
            }
            5 -> {
                result = ImmutableMultiset.o(o as Collection<*>)
            }
            else -> {
                val firestoreSettings = o as FirebaseFirestoreSettings
                result = SQLiteComponentProvider(firestoreSettings)
            }
        }
        return result
    }

    override fun b(cornerSize: CornerSize): CornerSize {
        val t = MaskableFrameLayout.n
        val result: CornerSize
        // Only absolute sizes are wrapped in ClampedCornerSize; every other CornerSize is returned
        // as the same object.
        if (cornerSize is AbsoluteCornerSize) {
            result = ClampedCornerSize(cornerSize.a)
        } else {
            result = cornerSize
        }
        return result
    }

    override fun c(o: Boolean) {
        // The permission result is not acted upon
    }

    /**
     * Only 14, 20, 22 and 23 pick a specific factory; every other k, including unexpected ones,
     * falls through to TransportRegistrar.a.
     */
    override fun d(container: ComponentContainer): Any? {
        val result: Any?
        when (k) {
            14 -> result = FirestoreRegistrar.a(container)
            20 -> result = FirebaseInstallationsRegistrar.a(container)
            22 -> result = TransportRegistrar.c(container)
            23 -> result = TransportRegistrar.b(container)
            else -> result = TransportRegistrar.a(container)
        }
        return result
    }

    override fun e(editable: Editable?): Int {
        val lengthCounter = TextInputLayout.N0
        // A null editable counts as length 0.
        return editable?.length ?: 0
    }

    override fun f(context: Context): String {
        val result: String
        when (k) {
            // For k 6 and 7, a missing applicationInfo yields an empty string instead of a version
            // number.
            6 -> {
                val applicationInfo: ApplicationInfo? = context.applicationInfo
                result = if (applicationInfo != null) {
                    applicationInfo.targetSdkVersion.toString()
                } else {
                    ""
                }
            }
            7 -> {
                val applicationInfo: ApplicationInfo? = context.applicationInfo
                result = if (applicationInfo != null) {
                    applicationInfo.minSdkVersion.toString()
                } else {
                    ""
                }
            }
            8 -> {
                val sdkVersion = Build.VERSION.SDK_INT
                val packageManager = context.packageManager
                // Checks run in this order, so a device reporting several types gets the first
                // match; the embedded feature is only queried on API 26 and later.
                result = when {
                    packageManager.hasSystemFeature("android.hardware.type.television") -> "tv"
                    packageManager.hasSystemFeature("android.hardware.type.watch") -> "watch"
                    packageManager.hasSystemFeature("android.hardware.type.automotive") -> "auto"
                    sdkVersion >= 26 && packageManager.hasSystemFeature("android.hardware.type.embedded") -> "embedded"
                    else -> ""
                }
            }
            else -> {
                val packageManager = context.packageManager
                val packageName = context.packageName
                // A null installer name gives an empty string without calling
                // FirebaseCommonRegistrar.a.
                val installerPackageName: String? = packageManager.getInstallerPackageName(packageName)
                result = if (installerPackageName != null) FirebaseCommonRegistrar.a(installerPackageName) else ""
            }
        }
        return result
    }

    override fun g(realCall: RealCall): EventListener {
        val d = Util.a
        return EventListener.a
    }

    override fun h(task: Task<Any?>): Any? {
        // On success only the token string is carried forward; on failure task.j() is passed to
        // Tasks.d.
        return if (task.o()) {
            val tokenResult = task.k() as AppCheckTokenResult
            val token = tokenResult.a()
            Tasks.e(token)
        } else {
            Tasks.d(task.j())
        }
    }

    override fun i(task: Task<Void>) {
        // The outcome is only logged; nothing retries a failed subscription.
        if (task.o()) {
            Log.d("FCM", "Subscribed to topic: all ✅")
        } else {
            Log.e("FCM", "Failed to subscribe ❌", task.j())
        }
    }

    /**
     * This callback does nothing for any k.
     */
    override fun j(provider: Provider<Any?>) {}

    override fun k(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Pad the bottom by the bottom inset
        val bars: Insets = insets.d(519)
        // Only the bottom padding changes; returning the same insets leaves them unconsumed for
        // child views.
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bars.d)
        return insets
    }

    override fun l(user: User?) {
        val s = user as Any? as String?
    }

    /**
     * o must be a ClientCall, otherwise the cast throws ClassCastException.
     */
    override fun onSuccess(o: Any?) {
        (o as ClientCall<*, *>).b()
    }
}
