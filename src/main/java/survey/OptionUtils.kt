package survey

import com.garlevio.dsapi.v1.type.DsApiOption

/**
 * Lookups over a survey question's options.
 */
object OptionUtils {

    /** The index of the option with [optionId] in [options], or -1. */
    @JvmStatic
    fun indexOfOptionId(options: List<DsApiOption>, optionId: Long): Int =
        options.indexOfFirst { it.optionId == optionId }

    /** Puts the options in a random order, so that no option is favoured by its place. */
    @JvmStatic
    fun shuffle(options: MutableList<DsApiOption>) {
        options.shuffle()
    }
}
