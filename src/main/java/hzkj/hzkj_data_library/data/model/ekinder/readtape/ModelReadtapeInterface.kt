/*
 * Declares the readtape count query; callers may omit the string array, which then defaults to
 * empty.
 */
package hzkj.hzkj_data_library.data.model.ekinder.readtape

interface ModelReadtapeInterface
{
    fun _get_readtape_count(_map: Map<String, Any>,_array: Array<String> = arrayOf()): Any?
}
