/*
 * One playlist entry: its title, its file name in the music folder and a loop flag.
 */
package focustimer

data class Track(val title: String, val file: String, val loop: Boolean)
