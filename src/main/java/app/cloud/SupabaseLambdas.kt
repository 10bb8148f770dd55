/*
 * Packs many small callbacks into one ValueCallback: the selector fixed at construction picks a
 * when branch, and invoke casts its input to the type that branch expects. The branches cover auth
 * setup, song label fallbacks, key extractors, track time copies, hex and key-value text,
 * serializer lookup, reading database rows, fan-out to registered callbacks and delegated
 * configure calls. The selector is the only field, but branch 23 works on the shared
 * CallbackRegistry under its lock.
 */
package app.cloud

import collections.IntArrayList
import core.IndexedItem
import coroutines.CoroutineUtils
import db.DbStatement
import descriptors.SerialDescriptorBuilder
import functions.ValueCallback
import icons.CopyIconCache
import io.github.jan.supabase.SupabaseClientBuilder
import io.github.jan.supabase.auth.AuthConfig
import io.github.jan.supabase.auth.FlowType
import io.github.jan.supabase.auth.mfa.MfaApi
import io.github.jan.supabase.auth.providers.builtin.OTP
import io.github.jan.supabase.configureJson
import json.ConfigBuilder
import json.DeferredDescriptor
import json.ItemKeyHelper
import jsonio.StringQuoting
import app.data.DeviceTrack
import app.data.LinkEntity
import app.data.PlaylistEntity
import app.data.Song
import medialibrary.TrackMeta
import polymorph.ExportedMix
import polyserial.PolySerializer
import app.download.SingletonProvider
import reflection.TypeRef
import registry.CallbackRegistry
import registry.Registration
import repository.CountRepositoryFlow
import saveable.MapBackedRegistry
import serializers.SerializerWrappers
import strings.StringUtils

/**
 * An input of the wrong type for the chosen branch fails the cast with a ClassCastException before
 * any work is done.
 */
class SupabaseLambdas(
    val selector: Int,
) : ValueCallback<Any?, Any?> {
    override fun invoke(input: Any?): Any? =
        when (selector) {
            0 -> {
                // Sets the auth redirect scheme and host and selects the PKCE flow, then returns
                // Unit.
                input as AuthConfig
                input.scheme = "sampleapp"
                input.host = "login-callback"
                input.flowType = FlowType.PKCE
                Unit
            }
            1 -> {
                input as Song
                val artist = input.artist
                // When StringUtils.isBlank reports the artist as blank, a fixed placeholder is
                // returned instead; branches 2 and 3 do the same for album and genre.
                if (StringUtils.isBlank(artist)) "Unknown artist" else artist
            }
            2 -> {
                input as Song
                val album = input.album
                if (StringUtils.isBlank(album)) "Unknown album" else album
            }
            3 -> {
                input as Song
                val genre = input.genre
                if (StringUtils.isBlank(genre)) "Unknown genre" else genre
            }
            4 -> {
                input as Song
                CountRepositoryFlow.groupLabel(input)
            }
            5 -> {
                // Branches 5 to 7 return a single identifying field, index or id, for use as a
                // key.
                input as IndexedItem
                input.index
            }
            6 -> {
                input as LinkEntity
                input.id
            }
            7 -> {
                input as PlaylistEntity
                input.id
            }
            8 -> {
                // The cast makes sure the input is an Int; the value itself is returned unchanged.
                input as Int
                input
            }
            9 -> {
                input as TrackMeta
                // Returns a copy with startMs set to -1, while branch 10 sets it to 0.
                input.copy(startMs = -1L)
            }
            10 -> {
                input as TrackMeta
                input.copy(startMs = 0L)
            }
            11 -> {
                // Builds a key from the song uri with an "h:" prefix; branch 12 gives the bare uri
                // string.
                input as DeviceTrack
                "h:" + input.song.uri
            }
            12 -> {
                input as DeviceTrack
                input.song.uri.toString()
            }
            13 -> {
                input as Byte
                // Gives two lowercase hex digits per byte, and a negative byte is formatted
                // unsigned: 10 gives "0a" and -1 gives "ff".
                val hexString = String.format("%02x", input)
                hexString
            }
            14 -> {
                input as TypeRef
                // The cache is tried first, then a PolySerializer for polymorphic types, and null
                // if neither applies.
                CopyIconCache.serializerOrNull(input) ?: if (ExportedMix.isPolymorphic(input)) {
                    PolySerializer(input)
                } else {
                    null
                }
            }
            15 -> {
                input as TypeRef
                val orNull1 =
                    CopyIconCache.serializerOrNull(input) ?: if (ExportedMix.isPolymorphic(input)) {
                        PolySerializer(input)
                    } else {
                        null
                    }
                // Same lookup as branch 14, but a serializer that is found is wrapped to accept
                // null, and a missing one stays null.
                if (orNull1 != null) SerializerWrappers.nullable(orNull1) else null
            }
            16 -> {
                input as SerialDescriptorBuilder
                Unit
            }
            17 -> {
                input as SerialDescriptorBuilder
                // Adds five named elements in the order shown, each described by a
                // DeferredDescriptor around its own SingletonProvider number, 25 to 29.
                val deferredDescriptor = DeferredDescriptor(SingletonProvider(25))
                input.element("JsonPrimitive", deferredDescriptor)
                val deferredDescriptor1 = DeferredDescriptor(SingletonProvider(26))
                input.element("JsonNull", deferredDescriptor1)
                val deferredDescriptor2 = DeferredDescriptor(SingletonProvider(27))
                input.element("JsonLiteral", deferredDescriptor2)
                val deferredDescriptor3 = DeferredDescriptor(SingletonProvider(28))
                input.element("JsonObject", deferredDescriptor3)
                val deferredDescriptor4 = DeferredDescriptor(SingletonProvider(29))
                input.element("JsonArray", deferredDescriptor4)
                Unit
            }
            18 -> {
                input as Map.Entry<*, *>
                val key = input.key as String
                val value = input.value as ItemKeyHelper
                val stringBuilder = StringBuilder()
                // The result is the key as printed by StringQuoting.printQuoted, then ':', then
                // value's toString; key a with a value printing v gives the key's quoted form
                // followed by ":v".
                StringQuoting.printQuoted(key, stringBuilder)
                stringBuilder.append(':')
                stringBuilder.append(value)
                val string = stringBuilder.toString()
                string
            }
            19 -> {
                // Advances the statement once and returns whatever step reports.
                val demo = (input as DbStatement).step()
                demo
            }

            20 -> {
                val statement = input as DbStatement
                val list = IntArrayList()
                // Reads column 0 of every row until step returns false; toInt keeps only the low
                // 32 bits of each long.
                while (statement.step()) {
                    val long = statement.getLong(0)
                    list.add(long.toInt())
                }
                CoroutineUtils.build(list)
            }

            21 -> {
                MapBackedRegistry(input as Map<*, *>)
            }

            22 -> {
                input
            }

            23 -> {
                // Each registered callback gets the same input in list order while the lock is
                // held, and the size is read once before the loop.
                synchronized(CallbackRegistry.lock) {
                    val callbacks = CallbackRegistry.callbacks
                    val size = callbacks.size
                    var moduleIndex = 0
                    while (moduleIndex < size) {
                        val element = callbacks[moduleIndex] as ValueCallback<Any?, Any?>
                        element.invoke(input)
                        moduleIndex++
                    }
                }
                Unit
            }
            24 -> {
                // Only checks the input type and does nothing else.
                input as Registration
                Unit
            }

            25 -> {
                // Branches 25 to 28 and the else branch hand the input to a library configure call
                // and return its result.
                SupabaseClientBuilder.configureJson(input as ConfigBuilder)
            }
            26 -> {
                SupabaseClientBuilder.configure(input)
            }
            27 -> {
                configureJson(input as ConfigBuilder)
            }
            28 -> {
                MfaApi.configure(input)
            }

            else -> {
                OTP.configure(input as OTP.Config)
            }
        }
}
