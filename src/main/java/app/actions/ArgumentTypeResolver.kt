/*
 * Packs one of two jobs behind a no-argument call, chosen by kind: kinds 0 and 1 pass a song list
 * and start index to the activity's queueController.setQueue, and every other kind takes a
 * reflective branch that resolves a Type for an argument index. Both constructors fill the same
 * four loosely typed fields, so each branch casts them back.
 */
package app.actions

import app.data.Song
import com.lansafen.music.ui.MainActivity
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

class ArgumentTypeResolver : () -> Any {

    val source: Any
    val index: Int
    val typeList: Any
    /**
     * The first constructor always stores 2; the second keeps the caller's value.
     */
    val kind: Int

    constructor(source: Z4.u0_2, index: Int, typeList: Lazy<*>) {
        this.kind = 2
        this.source = source
        this.index = index
        this.typeList = typeList
    }

    constructor(activity: MainActivity, songs: List<Song>, index: Int, kind: Int) {
        this.kind = kind
        this.source = activity
        this.typeList = songs
        this.index = index
    }

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val mixView = (source as MainActivity).queueController
                val searchResults = typeList as List<Song>
                mixView.setQueue(index, searchResults, true)
                return Unit
            }
            1 -> {
                val mixView = (source as MainActivity).queueController
                val playlist = typeList as ArrayList<Song>
                mixView.setQueue(index, playlist, true)
                return Unit
            }
            else -> {
                val source = source as Z4.u0_2
                val type1 = source.p
                val type2 = type1?.invoke() as Type?
                val componentType = when {
                    // A plain Class gives its element class if it is an array, so String[] yields
                    // String, otherwise Object.
                    type2 is Class<*> -> if (type2.isArray) type2.componentType!! else Any::class.java
                    type2 is GenericArrayType -> {
                        if (index != 0) {
                            throw O4.a_2("Array type has been queried for a non-0th argument: $source")
                        }
                        type2.genericComponentType
                    }
                    type2 is ParameterizedType -> {
                        val types = typeList as Lazy<*>
                        val actionTypes = types.value as List<*>
                        val argType = actionTypes[index] as Type
                        // A wildcard takes its first lower bound, else its first upper bound: ?
                        // super Song and ? extends Song both give Song, and a bare ? gives Object.
                        if (argType is WildcardType) argType.lowerBounds.firstOrNull() ?: argType.upperBounds.first()
                        else argType
                    }
                    else -> throw O4.a_2("Non-generic type has been queried for arguments: $source")
                }
                return componentType
            }
        }
    }
}
